/*
 * Declares a single callback method that receives a MotionEvent.
 */
package org.osmdroid.events;

import android.view.MotionEvent;

public interface MapMoveCallBack {
    void moveCallBack(MotionEvent motionEvent);
}
