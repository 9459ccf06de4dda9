// Stand-in for Google Maps for Android (com.google.android.gms.maps), written for this project:
// the real map needs Google Play services, which these machines lack.
package com.google.android.gms.maps.model;

/** A marker's look. In this stand-in only a colour: markers are drawn as filled circles. */
public final class BitmapDescriptor {

    private final int color;

    BitmapDescriptor(int color) {
        this.color = color;
    }

    /** Stand-in only: the colour the map view fills the marker's circle with. */
    public int getColor() {
        return color;
    }
}
