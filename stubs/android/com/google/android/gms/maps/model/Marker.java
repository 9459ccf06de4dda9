// Stand-in for Google Maps for Android (com.google.android.gms.maps), written for this project:
// the real map needs Google Play services, which these machines lack.
package com.google.android.gms.maps.model;

/** A marker on a map; made by GoogleMap.addMarker. */
public final class Marker {

    private final LatLng position;
    private final Runnable onRemove;

    /** Stand-in only: GoogleMap makes markers with this; onRemove takes the marker off that map. */
    public Marker(MarkerOptions options, Runnable onRemove) {
        this.position = options.getPosition();
        this.onRemove = onRemove;
    }

    public LatLng getPosition() {
        return position;
    }

    public void remove() {
        if (onRemove != null) {
            onRemove.run();
        }
    }
}
