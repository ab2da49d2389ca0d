/*
 * Forwards Android lifecycle events to an ILifecycleObserver, mapping each of ON_CREATE through
 * ON_DESTROY to the observer method of the same name. Calls for the any-event pass, and events
 * with no matching branch, do nothing.
 */
package com.ellevik.txaflyer.mvvm;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class ILifecycleObserver_LifecycleAdapter implements GeneratedAdapter {
    final ILifecycleObserver observer;

    ILifecycleObserver_LifecycleAdapter(ILifecycleObserver receiver) {
        observer =  receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
                            boolean onAny, MethodCallsLogger logger) {
        // Without a logger every matching event is forwarded. With one, a method runs only when
        // approveCall allows its name, which lets the lifecycle library skip a method already
        // called for this event.
        boolean hasLogger = logger != null;
        // onAny marks the pass meant for ON_ANY handlers; this adapter handles none, so it returns
        // at once.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                observer.onCreate();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                observer.onStart();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                observer.onResume();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPause", 1)) {
                observer.onPause();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                observer.onStop();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                observer.onDestroy();
            }
            return;
        }
    }
}
