/*
 * Wires each home-screen button to start a screen, then reacts to state that other screens left
 * behind. A non-empty SplashActivity.nowStep_StatusText, a static field shared across activities,
 * is shown as a long toast. The intro tour is started on top of this screen unless the stored
 * "Intro_ShowInStartup" is "0". The two buttons that open MultimediaActivity differ only in the
 * "doc_type" extra they send.
 */
package ir.synovo.mojtabaansari.mahakpublic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The home screen that SplashActivity opens: one button for each of the app's screens.
 */
public class MainActivity extends AppCompatActivity {
    private SharedPref sharedPref;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its configured font to the
        // views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        sharedPref = new SharedPref(this);

        setOpenOnClick(R.id.button_activation, ActivationActivity.class, null);
        setOpenOnClick(R.id.button_bime, BimeActivity.class, null);
        setOpenOnClick(R.id.button_maps, MapsActivity.class, null);
        setOpenOnClick(R.id.button_savabegh, SavabeghKhesaratActivity.class, null);
        setOpenOnClick(R.id.button_film, MultimediaActivity.class, "film");
        // Same target as the button above; only the extra differs, so MultimediaActivity has to
        // read "doc_type" to tell the two apart.
        setOpenOnClick(R.id.button_ganon, MultimediaActivity.class, "ganon");
        setOpenOnClick(R.id.button_intro, IntroActivity.class, null);

        // The version check of SplashActivity leaves a status text when it failed
        if (!SplashActivity.nowStep_StatusText.equals("")) {
            Toast.makeText(getApplicationContext(), SplashActivity.nowStep_StatusText, Toast.LENGTH_LONG).show();
        }

        // IntroActivity writes "0" once the tour was finished
        if (!sharedPref.readSharedPreferences("Intro_ShowInStartup").equals("0")) {
            // A key that was never written reads as "", which is not "0", so the tour opens on a
            // first launch.
            startActivity(new Intent(getApplicationContext(), IntroActivity.class));
        }
    }

    /**
     * A null doc_type leaves the intent without the extra. The class and the extra are captured
     * when the listener is made, not when the button is clicked.
     */
    private void setOpenOnClick(int buttonId, final Class<?> activityClass, final String doc_type) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), activityClass);
                if (doc_type != null) {
                    intent.putExtra("doc_type", doc_type);
                }
                startActivity(intent);
            }
        });
    }
}
