// Stand-in for Google Maps for Android (com.google.android.gms.maps), written for this project:
// the real map needs Google Play services, which these machines lack.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
