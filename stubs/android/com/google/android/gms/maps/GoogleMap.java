// Stand-in for Google Maps for Android (com.google.android.gms.maps), written for this project:
// the real map needs Google Play services, which these machines lack.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The map of one SupportMapFragment: its camera, its markers and its long-press listener. Camera
 * moves apply at once.
 */
public final class GoogleMap {

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    private static final int DEFAULT_MARKER_COLOR = Color.RED;

    private CameraPosition camera = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(2f).build();
    // Markers in the order added, each with the colour it is drawn in.
    private final Map<Marker, Integer> markers = new LinkedHashMap<>();
    private OnMapLongClickListener longClickListener;
    private boolean myLocationEnabled;
    private View view;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("no position in marker options");
        }
        final Marker[] added = new Marker[1];
        added[0] = new Marker(options, new Runnable() {
            @Override
            public void run() {
                markers.remove(added[0]);
                redraw();
            }
        });
        markers.put(added[0], options.getIcon() != null ? options.getIcon().getColor() : DEFAULT_MARKER_COLOR);
        redraw();
        return added[0];
    }

    public void clear() {
        markers.clear();
        redraw();
    }

    public void animateCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
        redraw();
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Stand-in only: the markers now on the map, in the order added. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers.keySet()));
    }

    // ---- for the map view ----

    void attach(View mapView) {
        view = mapView;
    }

    Map<Marker, Integer> markerColors() {
        return markers;
    }

    /** True when a listener took the long press. */
    boolean dispatchLongClick(LatLng point) {
        if (longClickListener == null) {
            return false;
        }
        longClickListener.onMapLongClick(point);
        return true;
    }

    private void redraw() {
        if (view != null) {
            view.postInvalidate();
        }
    }
}
