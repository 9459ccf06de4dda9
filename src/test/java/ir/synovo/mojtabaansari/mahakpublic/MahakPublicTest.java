/*
 * Checks how the MahakPublic application handles location. Without ACCESS_FINE_LOCATION it shows
 * the permission hint toast at startup and keeps no location. Once the permission is granted and
 * the engine is initialized again, a simulated fix becomes locationOfLast.
 */
package ir.synovo.mojtabaansari.mahakpublic;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.Html;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MahakPublicTest extends BackendTestSupport {

    @Test
    public void withoutALocationPermissionTheHintShows() {
        // The application is created before each test body runs, so its startup toast is already
        // recorded here.
        MahakPublic app = (MahakPublic) RuntimeEnvironment.getApplication();
        assertEquals(Html.fromHtml(app.getString(R.string.hint_permission_maps)).toString(), ShadowToast.getTextOfLatestToast());
        assertNull(app.locationOfLast);
    }

    @Test
    public void withAPermissionTheListenerTakesTheLocation() {
        MahakPublic app = (MahakPublic) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        // Granting the permission alone is not enough; the engine has to be started again so it
        // can register its listener.
        app.initializeLocationEngine();

        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        // The fix is reported on the enabled provider that a coarse criteria picks, so it reaches
        // a listener registered on that provider.
        Location location = new Location(locationManager.getBestProvider(criteria, true));
        location.setLatitude(35.7);
        location.setLongitude(51.4);
        shadowOf(locationManager).simulateLocation(location);
        // Idling the main looper delivers the update to the listener before the asserts read it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(35.7, app.locationOfLast.getLatitude(), 1e-9);
        assertEquals(51.4, app.locationOfLast.getLongitude(), 1e-9);
    }
}
