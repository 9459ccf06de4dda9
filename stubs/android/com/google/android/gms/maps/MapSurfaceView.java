// Stand-in for Google Maps for Android (com.google.android.gms.maps), written for this project:
// the real map needs Google Play services, which these machines lack.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.Map;

/**
 * The map view of a SupportMapFragment: a plain background with each marker as a filled circle.
 * Web-Mercator: at zoom z the world is 256 * 2^z pixels wide, and the camera's target is at the
 * view's centre. A long press gives the map's listener the LatLng under the finger (the last
 * ACTION_DOWN point), or the target when the long click came without a touch (performLongClick()).
 */
final class MapSurfaceView extends View {

    private static final int BACKGROUND = Color.rgb(232, 230, 223);

    private final GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float markerRadius;
    private boolean hasDown;
    private float downX;
    private float downY;

    MapSurfaceView(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        markerRadius = 8 * context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
        setLongClickable(true);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                float x = hasDown ? downX : getWidth() / 2f;
                float y = hasDown ? downY : getHeight() / 2f;
                hasDown = false;
                return MapSurfaceView.this.map.dispatchLongClick(toLatLng(x, y));
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                hasDown = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                hasDown = false;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        CameraPosition camera = map.getCameraPosition();
        double world = worldSize(camera.zoom);
        double centreX = lngToX(camera.target.longitude, world);
        double centreY = latToY(camera.target.latitude, world);
        for (Map.Entry<Marker, Integer> entry : map.markerColors().entrySet()) {
            LatLng p = entry.getKey().getPosition();
            float x = (float) (getWidth() / 2.0 + lngToX(p.longitude, world) - centreX);
            float y = (float) (getHeight() / 2.0 + latToY(p.latitude, world) - centreY);
            paint.setColor(entry.getValue());
            canvas.drawCircle(x, y, markerRadius, paint);
        }
    }

    /** The LatLng at (x, y) in this view's own pixels. */
    LatLng toLatLng(float x, float y) {
        CameraPosition camera = map.getCameraPosition();
        double world = worldSize(camera.zoom);
        double worldX = lngToX(camera.target.longitude, world) + (x - getWidth() / 2.0);
        double worldY = latToY(camera.target.latitude, world) + (y - getHeight() / 2.0);
        worldY = Math.max(0, Math.min(world, worldY));
        double longitude = worldX / world * 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY / world))));
        return new LatLng(latitude, longitude);
    }

    private static double worldSize(float zoom) {
        return 256.0 * Math.pow(2.0, zoom);
    }

    private static double lngToX(double longitude, double world) {
        return (longitude + 180.0) / 360.0 * world;
    }

    private static double latToY(double latitude, double world) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
    }
}
