// Stand-in for Google Maps for Android (com.google.android.gms.maps), written for this project:
// the real map needs Google Play services, which these machines lack.
package com.google.android.gms.maps.model;

/** A marker on a map; made by GoogleMap.addMarker. */
public final class Marker {

    private final LatLng position;
    private final String title;
    private final String snippet;
    private final Runnable onRemove;

    /** Stand-in only: GoogleMap makes markers with this; onRemove takes the marker off that map. */
    public Marker(MarkerOptions options, Runnable onRemove) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.onRemove = onRemove;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void remove() {
        if (onRemove != null) {
            onRemove.run();
        }
    }
}
