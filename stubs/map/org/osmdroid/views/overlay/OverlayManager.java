// Stand-in for osmdroid's org.osmdroid.views.overlay.OverlayManager: a MapView's list of overlays.
package org.osmdroid.views.overlay;

import java.util.ArrayList;

public class OverlayManager extends ArrayList<Overlay> {
}
