/*
 * Lists what a view in the MVVM layering supplies: whether it uses data binding, its layout
 * resource id, and its view model.
 */
package com.ellevik.txaflyer.mvvm;

import android.support.annotation.LayoutRes;

import com.ellevik.txaflyer.mvvm.viewmodel.BaseViewModel;

/**
 * @description: 架构中view层需要用到的抽象方法
 */
public interface IView<VM extends BaseViewModel> {

    /**
     * 如果使用dataBinding则必须return true
     */
    boolean useDataBinding();

    /**
     * 如果使用dataBinding则可以不return 布局文件id
     */
    @LayoutRes
    int getContentLayoutId();

    VM generateViewModel();
}
