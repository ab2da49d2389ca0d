/*
 * An AndroidViewModel that is also a lifecycle observer. Every callback is empty, so subclasses
 * override only the events they need. The Application goes to the superclass, while setContext
 * supplies a separate context.
 */
package com.ellevik.txaflyer.mvvm.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.content.Context;
import android.support.annotation.NonNull;

import com.ellevik.txaflyer.mvvm.ILifecycleObserver;

/**
 * View model bound to its activity's lifecycle. context is the activity, set by BaseActivity.
 */
public class BaseViewModel extends AndroidViewModel implements ILifecycleObserver {

    /**
     * Null until setContext runs; a subclass reading it earlier gets null.
     */
    protected Context context;

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
