/*
 * Declares paired getters and setters for four on/off map UI options: compass, multi-touch
 * controls, scale bar and zoom controls.
 */
package org.osmdroid.api;

public interface IUiSetting {
    boolean isCompassEnable();

    boolean isMultiTouchControls();

    boolean isScaleBarEnable();

    boolean isZoomControlEnable();

    void setCompassEnable(boolean enabled);

    void setMultiTouchControls(boolean enabled);

    void setScaleBarEnable(boolean enabled);

    void setZoomControlEnable(boolean enabled);
}
