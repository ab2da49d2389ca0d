// Stand-in for osmdroid's org.osmdroid.views.overlay.infowindow.InfoWindow: the pop-up of an overlay.
// The tree only names the type (and sets none), so it carries no members.
package org.osmdroid.views.overlay.infowindow;

public abstract class InfoWindow {
}
