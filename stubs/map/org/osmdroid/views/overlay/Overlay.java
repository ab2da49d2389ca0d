// Stand-in for osmdroid's org.osmdroid.views.overlay.Overlay: a layer of the map that can be switched
// on and off.
package org.osmdroid.views.overlay;

public abstract class Overlay {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
