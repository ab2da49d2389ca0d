/*
 * Keeps the running Application in a static field set during onCreate, so getApplication returns
 * null if called before onCreate.
 */
package com.ellevik.txaflyer;

import android.app.Application;

/**
 * 程序入口类
 */

public class FlyerApplication extends Application {
  private static FlyerApplication mInstance;

  @Override
  public void onCreate() {
    super.onCreate();

    //application初始化
    mInstance = this;

  }

  //application单例
  public static FlyerApplication getApplication() {
    return mInstance;
  }
}
