/*
 * Sets up process-wide state once, before any activity starts. It swaps the default typefaces for
 * a bundled font, configures the CedarMaps singleton with client credentials and a map ID, and
 * then starts location tracking. Fixes arrive through the inner listener, which overwrites the
 * public locationOfLast field, so other code reads the newest fix from the application object.
 * onTerminate detaches the listener.
 */
package ir.synovo.mojtabaansari.mahakpublic;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.widget.Toast;

import com.cedarstudios.cedarmapssdk.CedarMaps;
import com.cedarstudios.cedarmapssdk.model.MapID;

public class MahakPublic extends Application {

    /**
     * Null until the first fix arrives. It stays null when permission is missing or no provider is
     * enabled, and it keeps its last value after a provider is disabled, because those callbacks
     * do nothing.
     */
    public Location locationOfLast;

    private LocationManager locationManager;
    private LocationListener locationListener;

    @Override
    public void onCreate() {
        super.onCreate();

        FontsOverride.setDefaultFont(this, "DEFAULT", "fonts/iransans.ttf");
        FontsOverride.setDefaultFont(this, "MONOSPACE", "fonts/iransans.ttf");
        FontsOverride.setDefaultFont(this, "SERIF", "fonts/iransans.ttf");
        FontsOverride.setDefaultFont(this, "SANS_SERIF", "fonts/iransans.ttf");

        String client_id="YOUR_CLIENT_ID";
        String client_secret="YOUR_CLIENT_SECRET";

        CedarMaps.getInstance()
                .setClientID(client_id)
                .setClientSecret(client_secret)
                .setContext(this)
                .setMapID(MapID.MIX);

        initializeLocationEngine();

    }

    @Override
    public void onTerminate() {
        // initializeLocationEngine assigns the listener before the manager, so a non-null manager
        // implies that the listener is set too.
        if (locationManager != null) {
            if (locationListener != null) {
                locationManager.removeUpdates(locationListener);
                locationListener = null;
                locationManager = null;
            }
        }
        super.onTerminate();
    }

    public void initializeLocationEngine() {
        // Returns early only when both fine and coarse location permissions are denied; either
        // permission alone is enough to continue.
        if (ContextCompat.checkSelfPermission(MahakPublic.this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(MahakPublic.this, ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getApplicationContext(), Html.fromHtml(getApplicationContext().getString(R.string.hint_permission_maps)), Toast.LENGTH_LONG).show();
            return;
        }
        Context context = getApplicationContext();
        locationListener = new MyLocationListener();
        // A zero interval and a zero distance ask the provider to deliver every update it
        // produces.
        long MIN_LOCATION_TIME = 0;
        float MIN_LOCATION_DISTANCE = 0;
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With enabledOnly set to true, getBestProvider returns null when no enabled provider
        // meets the coarse criteria, and then no listener is registered.
        String provider = locationManager.getBestProvider(criteria, true);
        if (provider != null) {
            locationManager.requestLocationUpdates(provider, MIN_LOCATION_TIME, MIN_LOCATION_DISTANCE, locationListener);
        }
    }

    class MyLocationListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            locationOfLast = location;
        }


        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }
}
