// Stand-in for osmdroid's org.osmdroid.util.BoundingBox: a latitude / longitude box, in osmdroid's
// constructor order (north, east, south, west).
package org.osmdroid.util;

public class BoundingBox {
    private final double latNorth;
    private final double lonEast;
    private final double latSouth;
    private final double lonWest;

    public BoundingBox(double north, double east, double south, double west) {
        latNorth = north;
        lonEast = east;
        latSouth = south;
        lonWest = west;
    }

    public double getLatNorth() {
        return latNorth;
    }

    public double getLonEast() {
        return lonEast;
    }

    public double getLatSouth() {
        return latSouth;
    }

    public double getLonWest() {
        return lonWest;
    }
}
