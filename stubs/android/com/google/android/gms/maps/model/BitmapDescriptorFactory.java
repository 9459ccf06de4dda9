// Stand-in for Google Maps for Android (com.google.android.gms.maps), written for this project:
// the real map needs Google Play services, which these machines lack.
package com.google.android.gms.maps.model;

import android.graphics.Color;

public final class BitmapDescriptorFactory {

    public static final float HUE_AZURE = 210.0f;
    public static final float HUE_VIOLET = 270.0f;

    // Markers from an image resource get this colour; no image is loaded.
    private static final int RESOURCE_MARKER_COLOR = Color.rgb(33, 33, 33);

    private BitmapDescriptorFactory() {
    }

    /** A marker of that hue (0..360), fully saturated and bright. */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(Color.HSVToColor(new float[]{hue, 1f, 1f}));
    }

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(RESOURCE_MARKER_COLOR);
    }
}
