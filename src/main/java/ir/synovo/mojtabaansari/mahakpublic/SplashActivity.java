/*
 * Shows a splash screen with a progress bar, starts a SOAP version check on a separate thread, and
 * opens MainActivity after eight seconds whether or not the check has finished. The worker thread
 * stores an accepted reply in SharedPref under WebService_Static_Variable__get_versionControl;
 * otherwise it sets the static nowStep_StatusText to a service, network or unknown error hint.
 * onPause cancels the pending launch, so only a splash that is in the foreground moves on.
 */
package ir.synovo.mojtabaansari.mahakpublic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SplashActivity extends AppCompatActivity {

    /**
     * Set by the worker thread on failure; because it is static, it keeps its value after this
     * activity finishes.
     */
    public static String nowStep_StatusText = "";
    String DrpName_Value;


    private SharedPref sharedPref;

    private ProgressBar progressBar;

    private final Handler handler = new Handler();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font settings apply to this screen's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        sharedPref = new SharedPref(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

    }

    @Override
    protected void onResume() {
        super.onResume();
        progressBar.setVisibility(View.VISIBLE);

        // Each resume starts a new version-check thread and posts a new delayed launch.
        startNextActivity();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume posts the launch again
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Starts the version check and opens MainActivity after a delay
     */
    private void startNextActivity() {

        UpdateFromWebService_Thread();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // finish removes the splash, so pressing Back in MainActivity does not return
                // here.
                finish();
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(i);
            }
        }, 8000);  // 8000  is the delayed time in milliseconds

    }

    private void UpdateFromWebService_Thread() {
        Thread t = new Thread() {
            @Override
            public void run() {
                UpdateFromWebService();
            }
        };
        t.start();
    }

    private void UpdateFromWebService() {

        // Set before the call because CheckForResultOfWebService uses it to build the SharedPref
        // key.
        DrpName_Value = "get_versionControl";
        String result_WebService = WebService_app_k_fid__get_versionControl_appc();

        CheckForResultOfWebService(result_WebService);
    }

    private void CheckForResultOfWebService(String result) {
        // The reply is accepted when it contains the start of a JSON array of objects or an
        // appVersion key, and it is then stored unchanged.
        if (result.contains("[{\"") | result.contains("\"appVersion\"")) {

            String variableOnSharedPreferences = "WebService_Static_Variable__" + DrpName_Value;
            sharedPref.writeSharedPreferences(variableOnSharedPreferences, result);

        } else {

            // Failures are graded in order: a JSON Error object gives the service hint, a known
            // network fragment gives the network hint, and anything else gives the unknown hint.
            if (result.contains("{\"Error\":")) {

                nowStep_StatusText = (getApplicationContext().getString(R.string.hint_ServiceError));

            } else {

                if ((result).contains("connect timed out") |
                        (result).contains("unexpected end of stream on Connection") |
                        (result).contains("Unable to resolve host") |
                        (result).contains("No address associated with hostname") |
                        (result).contains("failed to connect") |
                        (result).contains("timeout") |
                        (result).contains("Cleartext HTTP traffic to") |
                        (result).contains("sendto failed") |
                        (result).contains("ECONNRESET") |
                        (result).contains("Connection reset")) {

                    nowStep_StatusText = (getApplicationContext().getString(R.string.hint_NetworkError));

                } else {

                    nowStep_StatusText = (getApplicationContext().getString(R.string.hint_UnknownError));

                }
            }
        }

    }

    /*region Web service*/

    public static String WebService_app_k_fid__get_versionControl_appc() {
        String SOAP_ACTION = "http://tempuri.org/get_versionControl_appc";
        String METHOD_NAME = "get_versionControl_appc";
        String NAMESPACE = "http://tempuri.org/";
        String URL = "http://mahakserver.example/services/app_k_fid.asmx";
        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            int version = SoapSerializationEnvelope.VER11;
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(version);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.call(SOAP_ACTION, soapEnvelope);
            SoapPrimitive resultString = (SoapPrimitive) soapEnvelope.getResponse();
            return resultString.toString();
        } catch (Exception ex) {
            // String.valueOf turns a null message into the text null, so the contains checks in
            // the caller never receive null.
            return String.valueOf(ex.getMessage());
        }
    }

    /*endregion Web service*/

}
