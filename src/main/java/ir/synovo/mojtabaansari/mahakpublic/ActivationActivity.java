/*
 * Runs a phone-number activation and profile screen: the user registers a mobile number, enters
 * the code the server sends, then edits a full name and e-mail. Progress is kept in SharedPref
 * under Account_Verify, Account_Phone, Account_Fullname, Account_Email and
 * Account_ActivationCodeLastSent. onCreate and the button handlers pick the visible fields from
 * those values. They store a method name and up to three parameters in fields and start
 * AsyncTask_WebService, whose doInBackground calls the matching SOAP method and whose
 * onPostExecute updates the views and preferences from the reply. The SOAP methods share one
 * pattern: build a request, send it over HTTP, and return the reply text or the exception message.
 */
package ir.synovo.mojtabaansari.mahakpublic;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivationActivity extends AppCompatActivity {

    /**
     * Preference store created in onCreate. The click handlers and onPostExecute use it to read
     * and write the account state, so it must exist before any task finishes.
     */
    private SharedPref sharedPref;
    /**
     * ed1 holds the mobile number, ed2 the activation code, ed3 the full name and ed4 the e-mail,
     * as the handlers and onPostExecute use them.
     */
    EditText ed1, ed2, ed3, ed4;
    /**
     * b1 is the main action (register, verify or save profile, depending on state), b2 clears the
     * stored login, and b4 asks the server to resend the code.
     */
    Button b1,b2,b4;
    /**
     * Found and hidden in onCreate; nothing here shows it again.
     */
    TextView tx1;
    /**
     * "yyyy-MM-dd HH:mm:ss" text of when a code was last resent. It is written in onPostExecute
     * and read back from preferences by the b4 handler.
     */
    String Account_ActivationCodeLastSent;

    // AsyncTask_WebService_Runner
    String methodName_AsyncTask_WebService_Runner;
    /**
     * Arguments for the pending web call. A handler fills them before calling
     * AsyncTask_WebService_Runner, and doInBackground reads them on the worker thread. Unused
     * slots keep values from earlier calls.
     */
    String parameter1_AsyncTask_WebService_Runner;
    String parameter2_AsyncTask_WebService_Runner;
    String parameter3_AsyncTask_WebService_Runner;

    /**
     * Filled by WebService_getProfileDetails on the worker thread and copied into ed3 and ed4 by
     * onPostExecute on the UI thread. They start empty so a failed parse shows blank fields.
     */
    String WebService_getProfileDetails__jsonObjectItem_Fullname = "";
    String WebService_getProfileDetails__jsonObjectItem_Email = "";


    //Override font
    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so views inflated later get the configured font. The
        // wrap has to happen here, before any layout is inflated.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    //Override right to left
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported()
    {
        // View.setLayoutDirection exists only from API 17, hence the version guard; older devices
        // keep the default direction.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button, enabled in onCreate, closes this screen. Other items go to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_activation);

        //Close From Start
        Intent intent = getIntent();
        // When the launching intent carries "true" here, finish() is requested. finish() only
        // schedules the close, so the rest of onCreate still runs.
        String mustExitInStart=intent.getStringExtra("MustExitInStart");
        if (mustExitInStart != null && mustExitInStart.equals("true"))
            this.finish();


        //AsyncTask And WebService Permission - Api>10
        try {
            // permitAll builds a StrictMode thread policy that flags nothing, then installs it for
            // the current (main) thread. Disk or network work on this thread is then not reported.
            if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
            {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), "Exception: " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }


        //ActionBar With Backbutton
        ActionBar actionBar = getSupportActionBar();
        // Both calls together show the up arrow and make it send android.R.id.home to
        // onOptionsItemSelected.
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);


        // These IDs must exist in activity_activation; the field-to-role mapping is given on the
        // field declarations.
        b1 = (Button) findViewById(R.id.button);
        ed1 = (EditText) findViewById(R.id.editText);
        ed2 = (EditText) findViewById(R.id.editText2);
        ed3 = (EditText) findViewById(R.id.editText3);
        ed4 = (EditText) findViewById(R.id.editText4);
        b2 = (Button) findViewById(R.id.button2);
        tx1 = (TextView) findViewById(R.id.textView3);
        tx1.setVisibility(View.GONE);
        b4 = (Button) findViewById(R.id.button4);

        WebService_AllForTest();


        //Access to The SharedPreference
        sharedPref = new SharedPref(this);
        // The values read here choose one of four layouts below. The key strings must match those
        // written in the click handlers and onPostExecute.
        String Account_Verify = sharedPref.readSharedPreferences("Account_Verify");
        String Account_Phone = sharedPref.readSharedPreferences("Account_Phone");
        String Account_Fullname = sharedPref.readSharedPreferences("Account_Fullname");
        String Account_Email = sharedPref.readSharedPreferences("Account_Email");

        // The resend button starts hidden, and only the registered-but-unverified branch below
        // shows it.
        b4.setVisibility(View.GONE);

        // "2" is written after a successful profile save. The phone is shown locked, the name and
        // e-mail are editable, and logout is offered.
        if (Account_Verify.equals("2")) {
            ed1.setText(Account_Phone);
            ed1.setEnabled(false);
            ed1.setVisibility(View.VISIBLE);
            ed2.setVisibility(View.GONE);
            ed3.setText(Account_Fullname);
            ed3.setEnabled(true);
            ed3.setFocusable(true);
            ed3.setVisibility(View.VISIBLE);
            ed4.setText(Account_Email);
            ed4.setEnabled(true);
            ed4.setFocusable(true);
            ed4.setVisibility(View.VISIBLE);
            b1.setEnabled(true);
            b1.setFocusable(true);
            b2.setVisibility(View.VISIBLE);
        }else if (Account_Verify.equals("1")) {
            ed1.setText(Account_Phone);
            ed1.setEnabled(false);
            ed1.setVisibility(View.VISIBLE);
            ed2.setVisibility(View.GONE);
            ed3.setText(Account_Fullname);
            ed3.setEnabled(true);
            ed3.setFocusable(true);
            ed3.setVisibility(View.VISIBLE);
            ed4.setText(Account_Email);
            ed4.setEnabled(true);
            ed4.setFocusable(true);
            ed4.setVisibility(View.VISIBLE);
            b1.setEnabled(true);
            b1.setFocusable(true);
            b2.setVisibility(View.VISIBLE);
        } else if (Account_Phone.length() == 11) {
            ed1.setText(Account_Phone);
            ed1.setEnabled(false );
            ed2.setVisibility(View.VISIBLE);
            ed3.setVisibility(View.INVISIBLE);
            ed4.setVisibility(View.INVISIBLE);
            b1.setEnabled(true);
            b1.setFocusable(true);
            b4.setVisibility(View.VISIBLE);
            b2.setVisibility(View.VISIBLE);
        } else {
            ed1.setText(Account_Phone);
            ed1.setEnabled(true);
            ed1.setFocusable(true);
            ed2.setVisibility(View.GONE);
            ed3.setVisibility(View.INVISIBLE);
            ed4.setVisibility(View.INVISIBLE);
            b1.setEnabled(true);
            b1.setFocusable(true);
            b2.setVisibility(View.GONE);
        }

        // An activated account gets the name and e-mail that the server holds
        if (Account_Verify.equals("1") || Account_Verify.equals("2")) {
            // Dispatched by name in doInBackground. WebService_getProfileDetails runs on the
            // worker thread, and ed3/ed4 are filled in onPostExecute, so the fields show stored
            // values until the reply arrives.
            methodName_AsyncTask_WebService_Runner = "WebService_getProfileDetails";
            AsyncTask_WebService_Runner();
        }


        // One button drives three steps depending on stored state: save the profile when verified,
        // register when no phone is stored, otherwise submit the activation code.
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Every step needs an 11-character phone entry, even when the field is locked.
                    // An entry of 10 or 12 characters stops here with a message and no request.
                    if (ed1.getText().toString().length() != 11) {
                        Toast.makeText(getApplicationContext(), "شماره تلفن باید 11 کاراکتر باشد", Toast.LENGTH_LONG).show();
                    }else {
                        //Access to The SharedPreference
                        String Account_Verify = sharedPref.readSharedPreferences("Account_Verify");
                        // Re-read at click time, because tasks finished since onCreate may have
                        // changed the verify flag or phone.
                        String Account_Phone = sharedPref.readSharedPreferences("Account_Phone");

                        // The layout is reset to the profile form, then the trimmed name, e-mail
                        // and phone are sent in that order, matching the fullname, email and
                        // mobile properties of the request.
                        if (Account_Verify.equals("1") || Account_Verify.equals("2")) {
                            ed1.setText(Account_Phone);
                            ed1.setEnabled(false);
                            ed1.setVisibility(View.VISIBLE);
                            ed2.setVisibility(View.GONE);
                            ed3.setEnabled(true);
                            ed3.setFocusable(true);
                            ed3.setVisibility(View.VISIBLE);
                            ed4.setEnabled(true);
                            ed4.setFocusable(true);
                            ed4.setVisibility(View.VISIBLE);
                            b1.setEnabled(true);
                            b1.setFocusable(true);
                            b2.setVisibility(View.VISIBLE);
                            methodName_AsyncTask_WebService_Runner = "WebService_set_app_user_Profile";
                            parameter1_AsyncTask_WebService_Runner = ed3.getText().toString().trim();
                            parameter2_AsyncTask_WebService_Runner = ed4.getText().toString().trim();
                            parameter3_AsyncTask_WebService_Runner = ed1.getText().toString().trim();
                            AsyncTask_WebService_Runner();
                        }else if (Account_Phone.length() != 11) {
                            ed1.setEnabled(false);
                            ed2.setVisibility(View.GONE);
                            ed3.setVisibility(View.INVISIBLE);
                            ed4.setVisibility(View.INVISIBLE);
                            b1.setEnabled(false);
                            methodName_AsyncTask_WebService_Runner = "WebService_Register";
                            parameter1_AsyncTask_WebService_Runner = ed1.getText().toString().trim();
                            AsyncTask_WebService_Runner();
                        } else {
                            // The length test repeats the empty-string test; either blocks sending
                            // an empty code.
                            if (ed2.getText() == null || ed2.getText().toString().equals("") || ed2.getText().toString().length() == 0) {
                                Toast.makeText(getApplicationContext(), "کد فعال سازی خالی است", Toast.LENGTH_LONG).show();
                            } else {
                                // The inputs are locked so the phone and code cannot change
                                // mid-request. Each WebService_Verify branch in onPostExecute
                                // re-enables b1 and ed2.
                                ed1.setEnabled(false );
                                ed3.setVisibility(View.INVISIBLE);
                                ed4.setVisibility(View.INVISIBLE);
                                b1.setEnabled(false );
                                ed2.setEnabled(false );
                                methodName_AsyncTask_WebService_Runner = "WebService_Verify";
                                parameter1_AsyncTask_WebService_Runner = ed1.getText().toString().trim();
                                parameter2_AsyncTask_WebService_Runner = ed2.getText().toString().trim();
                                AsyncTask_WebService_Runner();
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Exception: " + ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        // Logout resets the verify flag to "0" and the phone to "". On the next open, onCreate
        // falls to its last branch. The stored name and e-mail are left as they are.
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPref.writeSharedPreferences("Account_Verify", "0");
                sharedPref.writeSharedPreferences("Account_Phone", "");
                Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.activity_activation_logout), Toast.LENGTH_LONG).show();
                finish();
            }
        });

        // Resend handler with a one-minute throttle based on the stored timestamp. The outer catch
        // wraps the inner one, so a failure there shows only the inner message.
        b4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Cleared first so a failed read leaves an empty string rather than an older
                    // value.
                    Account_ActivationCodeLastSent = "";
                    try {
                        Account_ActivationCodeLastSent = sharedPref.readSharedPreferences("Account_ActivationCodeLastSent");
                        // A new code may only be requested one minute after the last one was sent
                        if (Account_ActivationCodeLastSent != null && !Account_ActivationCodeLastSent.equals("")) {
                            // The pattern must match the one used to write the timestamp in
                            // onPostExecute. Both sides use the device's default time zone, so the
                            // comparison stays consistent on one device.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date_ActivationCodeLastSent = null;
                            try {
                                date_ActivationCodeLastSent = sdf.parse(Account_ActivationCodeLastSent);
                                // The throttle applies while less than 60 000 ms have passed.
                                // Example: sent 20 s ago gives 20 000 ms, and 60 - 20000/1000 =
                                // 40, so the toast shows " 40 " between the two string resources
                                // and the method returns without a request.
                                if (System.currentTimeMillis() - 1 * 60 * 1000 < date_ActivationCodeLastSent.getTime()) {
                                    long interval_TotalMiliSec = System.currentTimeMillis() - date_ActivationCodeLastSent.getTime();
                                    String interval_TotalSec;
                                    if (60 - (interval_TotalMiliSec / 1000) > 0)
                                        interval_TotalSec = String.valueOf(60 - (interval_TotalMiliSec / 1000));
                                    else
                                        interval_TotalSec = "چند";
                                    interval_TotalSec=" "+interval_TotalSec+" ";
                                    Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.try_later1) + interval_TotalSec + getApplicationContext().getString(R.string.try_later2), Toast.LENGTH_LONG).show();
                                    return;
                                }
                            } catch (ParseException e) {
                                Toast.makeText(getApplicationContext(), "خطا در ارسال کد فعال سازی. Exception: " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                        // The current phone field is sent; onPostExecute records the new timestamp
                        // only when the reply is not a network-error text.
                        methodName_AsyncTask_WebService_Runner = "WebService_get_verifyCode";
                        parameter1_AsyncTask_WebService_Runner = ed1.getText().toString().trim();
                        AsyncTask_WebService_Runner();
                    } catch (Exception ex) {
                        Toast.makeText(getApplicationContext(), "خطا در ارسال کد فعال سازی. Exception: " + ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Exception: " + ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        //AsyncTask And WebService Permission - Api>10
        try {
            if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
            {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), "Exception: " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Runs on the worker thread. It fetches the profile for the phone in ed1, pulls Fullname and
     * Email from the JSON reply, stores both in preferences and in the two fields, and returns
     * "Finish" whatever happens.
     */
    public String WebService_getProfileDetails() {
        // On failure this returns the exception message instead of JSON, so the JSONObject
        // constructor throws and both values stay empty.
        String result = WebService_get_app_user_Profile(ed1.getText().toString());
        String jsonObjectItem_Fullname = "";
        String jsonObjectItem_Email = "";
        try {
            // When parsing or a lookup fails, the catch leaves both strings empty. The empty
            // values are still written to preferences below, replacing any stored name and e-mail.
            JSONObject jsonObjectItem = new JSONObject(result);
            if (jsonObjectItem.getString("Fullname")!="null")
                jsonObjectItem_Fullname = jsonObjectItem.getString("Fullname");
            if (jsonObjectItem.getString("Email")!="null")
                jsonObjectItem_Email = jsonObjectItem.getString("Email");
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), "ReadJSONTask; Result: " + ex.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        }

        // Written before the fields so preferences and the screen end up with the same values.
        sharedPref.writeSharedPreferences("Account_Fullname", jsonObjectItem_Fullname);
        sharedPref.writeSharedPreferences("Account_Email", jsonObjectItem_Email);
        WebService_getProfileDetails__jsonObjectItem_Fullname = jsonObjectItem_Fullname;
        WebService_getProfileDetails__jsonObjectItem_Email = jsonObjectItem_Email;

        // A fixed marker; the real data reaches the UI through the two fields, not through this
        // return value.
        return "Finish";
    }


    //Web Method Part ****************************************


    public String WebService_AllForTest() {
        // Returns a fixed string and makes no request.
        return "WebService started";
    }

    /**
     * Sends the phone as "mobile" to Register. onPostExecute treats "success" and "Mobile tekrari
     * ast" as accepted; any other text is an error or an exception message.
     */
    public String WebService_Register(String textInput) {
        // SOAP_ACTION is the namespace followed by the method name, the form .NET services expect
        // in the SOAPAction header.
        String METHOD_NAME = "Register";
        String NAMESPACE="http://tempuri.org/";
        String SOAP_ACTION = NAMESPACE+METHOD_NAME;
        String URL ="http://soap-backend.example/services/app_userRegister.asmx";

        String result = "";

        try{
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("mobile", textInput);

            // A SOAP 1.1 envelope; ksoap2's dotNet flag switches to the encoding .NET ASMX
            // services use for parameters.
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE transport = new HttpTransportSE(URL);
            // Blocks until the HTTP reply arrives, so it must run off the UI thread; the runner
            // executes it from doInBackground.
            transport.call(SOAP_ACTION, soapEnvelope);

            // A simple-type reply arrives as SoapPrimitive. Any other reply type throws
            // ClassCastException, which the catch turns into its message.
            SoapPrimitive resultString = (SoapPrimitive) soapEnvelope.getResponse();
            result=resultString.toString();
        }
        catch (Exception ex) {
            // Failures are returned as text, not thrown, so callers cannot tell an error from a
            // reply except by its content; onPostExecute matches known phrases.
            result = ex.getMessage();
        }

        return result;
    }

    /**
     * Sends the phone and the typed code. onPostExecute expects "success register" or "verifyCode
     * is not currect" as the exact reply.
     */
    public String WebService_Verify(String textInput1, String textInput2) {
        String METHOD_NAME = "Verify";
        String NAMESPACE="http://tempuri.org/";
        String SOAP_ACTION = NAMESPACE+METHOD_NAME;
        String URL ="http://soap-backend.example/services/app_userRegister.asmx";

        String result = "";

        try{
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("mobile", textInput1);
            Request.addProperty("verifyCode", textInput2);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.call(SOAP_ACTION, soapEnvelope);

            SoapPrimitive resultString = (SoapPrimitive) soapEnvelope.getResponse();
            result=resultString.toString();
        }
        catch (Exception ex) {
            result = ex.getMessage();
        }

        return result;
    }

    /**
     * Parameterless request to get_NoeBime_HadeseId, returning the reply text or the exception
     * message.
     */
    public String WebService_get_NoeBime_HadeseId() {
        String METHOD_NAME = "get_NoeBime_HadeseId";
        String NAMESPACE = "http://tempuri.org/";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        String URL = "http://soap-backend.example/services/app_userRegister.asmx";
        String result = "";
        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.call(SOAP_ACTION, soapEnvelope);

            SoapPrimitive resultString = (SoapPrimitive) soapEnvelope.getResponse();
            result=resultString.toString();
        }
        catch (Exception ex) {
            result = ex.getMessage();
        }
        return result;
    }

    /**
     * Parameterless request to get_NoeKhodroId. transport.debug makes ksoap2 keep the raw request
     * and response on the transport object.
     */
    public String WebService_get_NoeKhodroId() {
        String METHOD_NAME = "get_NoeKhodroId";
        String NAMESPACE = "http://tempuri.org/";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        String URL = "http://soap-backend.example/services/app_userRegister.asmx";
        String result = "";
        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.debug = true;
            transport.call(SOAP_ACTION, soapEnvelope);

            SoapPrimitive resultString = (SoapPrimitive) soapEnvelope.getResponse();
            result=resultString.toString();
        }
        catch (Exception ex) {
            result = ex.getMessage();
        }
        return result;
    }

    /**
     * Parameterless request to get_Seri_Pelak, using the same envelope and debug settings as the
     * method above.
     */
    public String WebService_get_Seri_Pelak() {
        String METHOD_NAME = "get_Seri_Pelak";
        String NAMESPACE = "http://tempuri.org/";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        String URL = "http://soap-backend.example/services/app_userRegister.asmx";
        String result = "";
        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.debug = true;
            transport.call(SOAP_ACTION, soapEnvelope);

            SoapPrimitive resultString = (SoapPrimitive) soapEnvelope.getResponse();
            result=resultString.toString();
        }
        catch (Exception ex) {
            result = ex.getMessage();
        }
        return result;
    }

    /**
     * Calls get_app_userBime with the _userName value written below rather than a caller-supplied
     * one.
     */
    public String WebService_get_app_userBime() {
        String METHOD_NAME = "get_app_userBime";
        String NAMESPACE = "http://tempuri.org/";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        String URL = "http://soap-backend.example/services/app_userRegister.asmx";
        String result = "";
        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("_userName", "09120000000");

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.debug = true;
            transport.call(SOAP_ACTION, soapEnvelope);

            SoapPrimitive resultString = (SoapPrimitive) soapEnvelope.getResponse();
            result=resultString.toString();
        }
        catch (Exception ex) {
            result = ex.getMessage();
        }
        return result;
    }

    /**
     * Sends the given phone as _userName. WebService_getProfileDetails expects a JSON object with
     * Fullname and Email keys in the reply.
     */
    public String WebService_get_app_user_Profile(String textInput) {
        String METHOD_NAME = "get_app_user_Profile";
        String NAMESPACE = "http://tempuri.org/";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        String URL = "http://soap-backend.example/services/app_userRegister.asmx";
        String result = "";
        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("_userName", textInput);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.debug = true;
            transport.call(SOAP_ACTION, soapEnvelope);

            SoapPrimitive resultString = (SoapPrimitive) soapEnvelope.getResponse();
            result=resultString.toString();
        }
        catch (Exception ex) {
            result = ex.getMessage();
        }
        return result;
    }

    /**
     * Parameterless request to get_inid on the same service URL.
     */
    public String WebService_get_inid() {
        String METHOD_NAME = "get_inid";
        String NAMESPACE = "http://tempuri.org/";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        String URL = "http://soap-backend.example/services/app_userRegister.asmx";
        String result = "";
        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.debug = true;
            transport.call(SOAP_ACTION, soapEnvelope);

            SoapPrimitive resultString = (SoapPrimitive) soapEnvelope.getResponse();
            result=resultString.toString();
        }
        catch (Exception ex) {
            result = ex.getMessage();
        }
        return result;
    }

    /**
     * Parameterless request to get_npid on the same service URL.
     */
    public String WebService_get_npid() {
        String METHOD_NAME = "get_npid";
        String NAMESPACE = "http://tempuri.org/";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        String URL = "http://soap-backend.example/services/app_userRegister.asmx";
        String result = "";
        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.debug = true;
            transport.call(SOAP_ACTION, soapEnvelope);

            SoapPrimitive resultString = (SoapPrimitive) soapEnvelope.getResponse();
            result=resultString.toString();
        }
        catch (Exception ex) {
            result = ex.getMessage();
        }
        return result;
    }

    /**
     * The property here is "_mobile", not "mobile" as in Register; the name must match the
     * server's parameter name.
     */
    public String WebService_get_verifyCode(String textInput) {
        String METHOD_NAME = "get_verifyCode";
        String NAMESPACE = "http://tempuri.org/";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        String URL = "http://soap-backend.example/services/app_userRegister.asmx";
        String result = "";
        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("_mobile", textInput);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.debug = true;
            transport.call(SOAP_ACTION, soapEnvelope);

            SoapPrimitive resultString = (SoapPrimitive) soapEnvelope.getResponse();
            result=resultString.toString();
        }
        catch (Exception ex) {
            result = ex.getMessage();
        }
        return result;
    }

    /**
     * None of the seven parameters are read; every property value comes from the literals below.
     * Integer-valued properties are added as Java ints rather than strings.
     */
    public String WebService_set_app_userBime(String textInput1, String textInput2, String textInput3, String textInput4, String textInput5, String textInput6, boolean needVerify) {
        String METHOD_NAME = "set_app_userBime";
        String NAMESPACE = "http://tempuri.org/";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        String URL = "http://soap-backend.example/services/app_userRegister.asmx";
        String result = "";
        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("userName", "09120000000");
            Request.addProperty("shomareBimeName", "1234");
            Request.addProperty("_DateStart", "2018-01-30 11:45:34.953");
            Request.addProperty("_DateEnd", "2018-01-30 11:45:34.953");
            Request.addProperty("inid", 16);
            Request.addProperty("NoeBime_HadeseId", 2);
            Request.addProperty("needVerify", false);
            Request.addProperty("CodeYekta", "0");
            Request.addProperty("npid", 2);
            Request.addProperty("ShomareEntezami", "939|س|28|88");
            Request.addProperty("Seri_PelakId", 2);
            Request.addProperty("PelakLeftNo", "0");
            Request.addProperty("PelakRightNo", "0");
            Request.addProperty("PelakMiddleCode", "0");
            Request.addProperty("NoeKhodroId", 9);
            Request.addProperty("car_name", "0");

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.debug = true;
            transport.call(SOAP_ACTION, soapEnvelope);

            SoapPrimitive resultString = (SoapPrimitive) soapEnvelope.getResponse();
            result=resultString.toString();
        }
        catch (Exception ex) {
            result = ex.getMessage();
        }
        return result;
    }

    /**
     * Sends fullname, email and mobile in that order. The reply is a complex SoapObject, so its
     * toString form, ksoap2's anyType{key=value; } text, is returned and matched whole in
     * onPostExecute.
     */
    public String WebService_set_app_user_Profile(String textInput1, String textInput2, String textInput3) {
        String METHOD_NAME = "set_app_user_Profile";
        String NAMESPACE = "http://tempuri.org/";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        String URL = "http://soap-backend.example/services/app_userRegister.asmx";
        String result = "";
        try{
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("fullname", textInput1);
            Request.addProperty("email", textInput2);
            Request.addProperty("mobile", textInput3);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.call(SOAP_ACTION, soapEnvelope);

            // A cast to SoapPrimitive here would fail, because this service answers with a
            // structure holding Error and status entries.
            SoapObject resultsString = (SoapObject) soapEnvelope.getResponse();
            result=resultsString.toString();
        }
        catch (Exception ex) {
            result = ex.getMessage();
        }
        return result;
    }

    /**
     * Uses the CMS service URL instead of the registration one, with no parameters.
     */
    public String WebService_get_CMS_doc() {
        String METHOD_NAME = "get_CMS_doc";
        String NAMESPACE = "http://tempuri.org/";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        String URL = "http://soap-backend.example/services/app_CMS.asmx";

        String result = "";
        try{
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.debug = true;
            transport.call(SOAP_ACTION, soapEnvelope);

            SoapPrimitive resultString = (SoapPrimitive) soapEnvelope.getResponse();
            result=resultString.toString();

        }catch (Exception ex) {
            result = ex.getMessage();
        }
        return result;
    }

    /**
     * Requests the vote data for the CMS item id written below.
     */
    public String WebService_get_vote_CMS() {
        String METHOD_NAME = "get_vote_CMS";
        String NAMESPACE = "http://tempuri.org/";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        String URL = "http://soap-backend.example/services/app_CMS.asmx";
        String result = "";
        try{
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("_app_cms_Id", 1);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.debug = true;
            transport.call(SOAP_ACTION, soapEnvelope);

            SoapPrimitive resultString = (SoapPrimitive) soapEnvelope.getResponse();
            result=resultString.toString();
        }catch (Exception ex) {
            result = ex.getMessage();
        }
        return result;
    }

    /**
     * Sends the CMS item id to set_visit_CMS and returns the reply text.
     */
    public String WebService_set_visit_CMS() {
        String METHOD_NAME = "set_visit_CMS";
        String NAMESPACE = "http://tempuri.org/";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        String URL = "http://soap-backend.example/services/app_CMS.asmx";
        String result = "";
        try{
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("_app_cms_Id", 1);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.debug = true;
            transport.call(SOAP_ACTION, soapEnvelope);

            SoapPrimitive resultString = (SoapPrimitive) soapEnvelope.getResponse();
            result=resultString.toString();
        }catch (Exception ex) {
            result = ex.getMessage();
        }
        return result;
    }

    /**
     * Sends a username, item id and vote text, all taken from the literals below.
     */
    public String WebService_set_vote_CMS() {
        String METHOD_NAME = "set_vote_CMS";
        String NAMESPACE = "http://tempuri.org/";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        String URL = "http://soap-backend.example/services/app_CMS.asmx";
        String result = "";
        try{
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("_username", "09120000000");
            Request.addProperty("_app_cms_Id", 1);
            Request.addProperty("_vote", "Sample Vote");

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.debug = true;
            transport.call(SOAP_ACTION, soapEnvelope);

            SoapPrimitive resultString = (SoapPrimitive) soapEnvelope.getResponse();
            result=resultString.toString();
        }catch (Exception ex) {
            result = ex.getMessage();
        }
        return result;
    }

    /**
     * Targets the damage-claim service URL with the inid value written below.
     */
    public String WebService_ShobeBimegar() {
        String METHOD_NAME = "ShobeBimegar";
        String NAMESPACE = "http://tempuri.org/";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        String URL = "http://soap-backend.example/services/app_elamekhesarat.asmx";
        String result = "";

        try{
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("inid", 2);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.debug = true;
            transport.call(SOAP_ACTION, soapEnvelope);

            SoapPrimitive resultString = (SoapPrimitive) soapEnvelope.getResponse();
            result=resultString.toString();

        }catch (Exception ex) {
            result = ex.getMessage();
        }
        return result;
    }

    /**
     * Requests get_ElameKhesarat for the _username literal below from the damage-claim service.
     */
    public String WebService_get_ElameKhesarat() {
        String METHOD_NAME = "get_ElameKhesarat";
        String NAMESPACE = "http://tempuri.org/";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        String URL = "http://soap-backend.example/services/app_elamekhesarat.asmx";
        String result = "";
        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("_username", "09120000000");

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.debug = true;
            transport.call(SOAP_ACTION, soapEnvelope);

            SoapPrimitive resultString = (SoapPrimitive) soapEnvelope.getResponse();
            result=resultString.toString();
        }
        catch (Exception ex) {
            result = ex.getMessage();
        }
        return result;
    }

    /**
     * _exid is sent as a string, not an int, so ksoap2 serialises it as text.
     */
    public String WebService_get_karshenaslocation() {
        String METHOD_NAME = "get_karshenaslocation";
        String NAMESPACE = "http://tempuri.org/";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        String URL = "http://soap-backend.example/services/app_elamekhesarat.asmx";
        String result = "";
        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("_exid", "228");

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.debug = true;
            transport.call(SOAP_ACTION, soapEnvelope);

            SoapPrimitive resultString = (SoapPrimitive) soapEnvelope.getResponse();
            result=resultString.toString();
        }
        catch (Exception ex) {
            result = ex.getMessage();
        }
        return result;
    }

    /**
     * _fid is likewise sent as a string value.
     */
    public String WebService_get_vaziatParvande() {
        String METHOD_NAME = "get_vaziatParvande";
        String NAMESPACE = "http://tempuri.org/";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        String URL = "http://soap-backend.example/services/app_elamekhesarat.asmx";
        String result = "";
        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("_fid", "127294");

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.debug = true;
            transport.call(SOAP_ACTION, soapEnvelope);

            SoapPrimitive resultString = (SoapPrimitive) soapEnvelope.getResponse();
            result=resultString.toString();
        }
        catch (Exception ex) {
            result = ex.getMessage();
        }
        return result;
    }

    /**
     * Sends a claim with the literal fields below. latitude and longitude are added as ints, so
     * the values carry no fraction.
     */
    public String WebService_set_ElameKhesarat() {
        String METHOD_NAME = "set_ElameKhesarat";
        String NAMESPACE = "http://tempuri.org/";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        String URL = "http://soap-backend.example/services/app_elamekhesarat.asmx";
        String result = "";
        try{
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("username", "09120000000");
            Request.addProperty("shomareBimeName", "1234");
            Request.addProperty("ShobeBimegarId", 2120);
            Request.addProperty("latitude", 35);
            Request.addProperty("longitude", 51);
            Request.addProperty("date_vogoee_Khesarat", "2018-01-30");
            Request.addProperty("accident_location", "0");
            Request.addProperty("NameRanande", "0");


            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.debug = true;
            transport.call(SOAP_ACTION, soapEnvelope);

            SoapPrimitive resultString = (SoapPrimitive) soapEnvelope.getResponse();
            result=resultString.toString();
        }catch (Exception ex) {
            result = ex.getMessage();
        }
        return result;
    }


    // AsyncTask_WebService Part **************************************************************************************

    public void AsyncTask_WebService_Runner() {
        // Each call creates a new task, since an AsyncTask instance can execute only once. The "0"
        // argument becomes params in doInBackground, which does not read it.
        AsyncTask_WebService task = new AsyncTask_WebService();
        String sleepTime1= "0";
        task.execute(sleepTime1);
    }

    /**
     * Non-static inner class, so it reads and writes the activity's views, preferences and call
     * fields directly. The method name is read twice: once to pick the call and again in
     * onPostExecute to pick the handling.
     */
    private class AsyncTask_WebService extends AsyncTask<String, String, String> {

        private String resp;
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            try {
                String result1="";
                //WebService part

                    if(methodName_AsyncTask_WebService_Runner.equals("WebService_Register")) {
                        // Argument order matters: each call receives the parameter fields in the
                        // order the click handler filled them.
                        result1 = WebService_Register(parameter1_AsyncTask_WebService_Runner);
                    } else if(methodName_AsyncTask_WebService_Runner.equals("WebService_Verify")) {
                        result1 = WebService_Verify(parameter1_AsyncTask_WebService_Runner, parameter2_AsyncTask_WebService_Runner);
                    } else if(methodName_AsyncTask_WebService_Runner.equals("WebService_set_app_user_Profile")) {
                        result1 = WebService_set_app_user_Profile(parameter1_AsyncTask_WebService_Runner, parameter2_AsyncTask_WebService_Runner, parameter3_AsyncTask_WebService_Runner);
                    }else if(methodName_AsyncTask_WebService_Runner.equals("WebService_get_verifyCode")) {
                        result1 = WebService_get_verifyCode(parameter1_AsyncTask_WebService_Runner);
                    }else if(methodName_AsyncTask_WebService_Runner.equals("WebService_getProfileDetails")) {
                        result1 = WebService_getProfileDetails();
                    }
                // The SOAP methods already turn their own failures into text, so this catch only
                // sees errors from the dispatch itself, such as a null method name.
                resp = result1;
            } catch (Exception e) {
                e.printStackTrace();
                resp = e.getMessage();
            }
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before the try, so the dialog closes even if the UI updates below throw;
            // exceptions there are swallowed by the empty catch.
            progressDialog.dismiss();
            try {
                // Shows output value from doInBackground((Result)), if any error then Shows error message.
                String activationcode_Result = String.valueOf(result);
                // Dispatches on the method name as it is now. A handler that starts another call
                // before this one finishes changes which branch runs.
                if(methodName_AsyncTask_WebService_Runner.equals("WebService_Register")){
                    // A code was sent. The phone is saved, and with no verify flag that puts
                    // onCreate into the code-entry layout on the next open.
                    if (activationcode_Result.equals("success")) {
                        ed1.setEnabled(false );
                        ed2.setVisibility(View.VISIBLE);
                        ed3.setVisibility(View.INVISIBLE);
                        ed4.setVisibility(View.INVISIBLE);
                        b1.setEnabled(true );
                        b1.setFocusable(true);
                        b4.setVisibility(View.VISIBLE);
                        sharedPref.writeSharedPreferences("Account_Phone", ed1.getText().toString().trim());
                        Toast.makeText(getApplicationContext(), "کد فعال سازی برای شما ارسال شد", Toast.LENGTH_LONG).show();
                    } else if (activationcode_Result.equals("Mobile tekrari ast")) {
                        ed1.setEnabled(false );
                        ed2.setVisibility(View.VISIBLE);
                        ed3.setVisibility(View.INVISIBLE);
                        ed4.setVisibility(View.INVISIBLE);
                        b1.setEnabled(true );
                        b1.setFocusable(true);
                        b4.setVisibility(View.VISIBLE);
                        sharedPref.writeSharedPreferences("Account_Phone", ed1.getText().toString().trim());
                        Toast.makeText( getApplicationContext(), "کد فعال سازی قبلا برای این شماره ارسال شده است",Toast.LENGTH_LONG).show();
                    } else if(activationcode_Result.contains("connect timed out") || activationcode_Result.contains("unexpected end of stream on Connection") || activationcode_Result.contains("Unable to resolve host") || activationcode_Result.contains("No address associated with hostname") || activationcode_Result.contains("failed to connect") || activationcode_Result.contains("timeout") || activationcode_Result.contains("Cleartext HTTP traffic to") || activationcode_Result.contains("sendto failed") || activationcode_Result.contains("ECONNRESET") || activationcode_Result.contains("Connection reset")){
                        Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.no_internetAndRecommend) + "\n\n" + getApplicationContext().getString(R.string.details) + ": " + activationcode_Result, Toast.LENGTH_LONG).show();
                        ed1.setEnabled(true );
                        b1.setEnabled(true );
                    } else {
                        ed1.setEnabled(true );
                        ed1.setFocusable(true);
                        ed2.setVisibility(View.GONE);
                        ed3.setVisibility(View.INVISIBLE);
                        ed4.setVisibility(View.INVISIBLE);
                        b1.setEnabled(true );
                        b1.setFocusable(true);
                        b4.setVisibility(View.VISIBLE);
                        // Results are unhandled, not approved by server.
                        Toast.makeText(getApplicationContext(), "Unhandled state in WebService_Register: " + activationcode_Result, Toast.LENGTH_LONG).show();
                    }

                } else if(methodName_AsyncTask_WebService_Runner.equals("WebService_Verify")) {
                    // Verified: flag "1" is stored and the screen closes. The next open shows the
                    // profile form through onCreate's "1" branch.
                    if (activationcode_Result.equals("success register")) {
                        ed1.setEnabled(false );
                        ed1.setVisibility(View.VISIBLE);
                        ed2.setVisibility(View.GONE);
                        ed3.setVisibility(View.VISIBLE);
                        ed4.setVisibility(View.VISIBLE);
                        b1.setEnabled(true );
                        b1.setFocusable(true);
                        b4.setVisibility(View.GONE);
                        sharedPref.writeSharedPreferences("Account_Verify", "1");
                        Toast.makeText(getApplicationContext(), "حساب شما با شماره " + ed1.getText().toString().trim() + " فعال شد", Toast.LENGTH_LONG).show();
                        finish();
                    } else if (activationcode_Result.equals("verifyCode is not currect")) {
                        ed1.setEnabled(false );
                        ed1.setVisibility(View.VISIBLE);
                        ed2.setText("");
                        ed2.setEnabled(true );
                        ed2.setFocusable(true);
                        ed2.setVisibility(View.VISIBLE);
                        ed3.setVisibility(View.INVISIBLE);
                        ed4.setVisibility(View.INVISIBLE);
                        b1.setEnabled(true );
                        b1.setFocusable(true);
                        b4.setVisibility(View.VISIBLE);
                        sharedPref.writeSharedPreferences("Account_Verify", "0");
                        Toast.makeText(getApplicationContext(), "کد فعال سازی اشتباه است", Toast.LENGTH_LONG).show();
                    } else if(activationcode_Result.contains("connect timed out") || activationcode_Result.contains("unexpected end of stream on Connection") || activationcode_Result.contains("Unable to resolve host") || activationcode_Result.contains("No address associated with hostname") || activationcode_Result.contains("failed to connect") || activationcode_Result.contains("timeout") || activationcode_Result.contains("Cleartext HTTP traffic to") || activationcode_Result.contains("sendto failed") || activationcode_Result.contains("ECONNRESET") || activationcode_Result.contains("Connection reset")){
                        Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.no_internetAndRecommend) + "\n\n" + getApplicationContext().getString(R.string.details) + ": " + activationcode_Result, Toast.LENGTH_LONG).show();
                        ed2.setEnabled(true );
                        b1.setEnabled(true );
                    } else {
                        ed1.setEnabled(false );
                        ed1.setVisibility(View.VISIBLE);
                        ed2.setText("");
                        ed2.setEnabled(true );
                        ed2.setFocusable(true);
                        ed2.setVisibility(View.VISIBLE);
                        ed3.setVisibility(View.INVISIBLE);
                        ed4.setVisibility(View.INVISIBLE);
                        b1.setEnabled(true );
                        b1.setFocusable(true);
                        b4.setVisibility(View.VISIBLE);
                        sharedPref.writeSharedPreferences("Account_Verify", "0");
                        // Results are unhandled, not approved by server.
                        Toast.makeText(getApplicationContext(), "Unhandled state in WebService_Verify: " + activationcode_Result, Toast.LENGTH_LONG).show();
                    }
                } else if(methodName_AsyncTask_WebService_Runner.equals("WebService_set_app_user_Profile")) {
                    // Success is recognised only by this exact text, including the message and the
                    // trailing "; }". Flag "2" and the trimmed name and e-mail are stored before
                    // the screen closes.
                    if (activationcode_Result.equals("anyType{Error=اطلاعات با موفقیت به روز رسانی شد; status=success; }")){
                        sharedPref.writeSharedPreferences("Account_Verify", "2");
                        sharedPref.writeSharedPreferences("Account_Fullname", ed3.getText().toString().trim());
                        sharedPref.writeSharedPreferences("Account_Email", ed4.getText().toString().trim());
                        Toast.makeText( getApplicationContext(),"حساب شما با شماره " + ed1.getText().toString().trim() + " به روز رسانی شد",Toast.LENGTH_LONG).show();
                        finish();
                    } else if (activationcode_Result.equals("anyType{Error=ایمیل کاربری خالی است; status=Error; }")){
                        Toast.makeText(getApplicationContext(), "ایمیل کاربری خالی است", Toast.LENGTH_LONG).show();
                    } else if (activationcode_Result.equals("anyType{Error=نام کاربری خالی است; status=Error; }")){
                        Toast.makeText(getApplicationContext(), "نام کاربری خالی است", Toast.LENGTH_LONG).show();
                    } else if (activationcode_Result.contains("connect timed out") || activationcode_Result.contains("unexpected end of stream on Connection") || activationcode_Result.contains("Unable to resolve host") || activationcode_Result.contains("No address associated with hostname") || activationcode_Result.contains("failed to connect") || activationcode_Result.contains("timeout") || activationcode_Result.contains("Cleartext HTTP traffic to") || activationcode_Result.contains("sendto failed") || activationcode_Result.contains("ECONNRESET") || activationcode_Result.contains("Connection reset")){
                        Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.no_internetAndRecommend) + "\n\n" + getApplicationContext().getString(R.string.details) + ": " + activationcode_Result, Toast.LENGTH_LONG).show();
                    } else {
                        // Results are unhandled, not approved by server.
                        Toast.makeText( getApplicationContext(),"Unhandled state in WebService_set_app_user_Profile: " + activationcode_Result,Toast.LENGTH_LONG).show();
                    }
                }else if(methodName_AsyncTask_WebService_Runner.equals("WebService_get_verifyCode")){
                    // Any reply that is not a network-error text counts as a sent code, including
                    // server error texts, and restarts the one-minute throttle.
                    if (activationcode_Result.contains("connect timed out") || activationcode_Result.contains("unexpected end of stream on Connection") || activationcode_Result.contains("Unable to resolve host") || activationcode_Result.contains("No address associated with hostname") || activationcode_Result.contains("failed to connect") || activationcode_Result.contains("timeout") || activationcode_Result.contains("Cleartext HTTP traffic to") || activationcode_Result.contains("sendto failed") || activationcode_Result.contains("ECONNRESET") || activationcode_Result.contains("Connection reset")){
                        Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.no_internetAndRecommend) + "\n\n" + getApplicationContext().getString(R.string.details) + ": " + activationcode_Result, Toast.LENGTH_LONG).show();
                    } else {
                        ed1.setEnabled(false );
                        ed2.setVisibility(View.VISIBLE);
                        ed3.setVisibility(View.INVISIBLE);
                        ed4.setVisibility(View.INVISIBLE);
                        b1.setEnabled(true );
                        b1.setFocusable(true);

                        // Formatted with the same pattern the b4 handler parses, in local time,
                        // and then persisted so the throttle also holds after the screen reopens.
                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Account_ActivationCodeLastSent = sdf.format(c.getTime());

                        sharedPref.writeSharedPreferences("Account_ActivationCodeLastSent", Account_ActivationCodeLastSent);
                        Toast.makeText(getApplicationContext(), "کد فعال سازی مجددا برای شما ارسال شد", Toast.LENGTH_LONG).show();
                    }
                }else if(methodName_AsyncTask_WebService_Runner.equals("WebService_getProfileDetails")){
                    if (activationcode_Result.contains("connect timed out") || activationcode_Result.contains("unexpected end of stream on Connection") || activationcode_Result.contains("Unable to resolve host") || activationcode_Result.contains("No address associated with hostname") || activationcode_Result.contains("failed to connect") || activationcode_Result.contains("timeout") || activationcode_Result.contains("Cleartext HTTP traffic to") || activationcode_Result.contains("sendto failed") || activationcode_Result.contains("ECONNRESET") || activationcode_Result.contains("Connection reset")){
                        Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.no_internetAndRecommend) + "\n\n" + getApplicationContext().getString(R.string.details) + ": " + activationcode_Result, Toast.LENGTH_LONG).show();
                    }
                    // Filled even after a network error; the fields then hold whatever
                    // WebService_getProfileDetails left, which is empty strings when its parse
                    // failed.
                    ed3.setText(WebService_getProfileDetails__jsonObjectItem_Fullname);
                    ed4.setText(WebService_getProfileDetails__jsonObjectItem_Email);
                }
            } catch (Exception ex) {
            }
        }

        @Override
        protected void onPreExecute() {
            // Shown on the UI thread before doInBackground starts. The dialog is not cancelable
            // through this overload of show and stays up until onPostExecute dismisses it.
            progressDialog=ProgressDialog.show(ActivationActivity.this,
                    "در حال ارتباط با وب سرویس مرکزی",
                    "لطفا جهت تکمیل فرآیند چند لحظه شکیبا باشید");
        }

        /**
         * Empty because doInBackground never calls publishProgress.
         */
        @Override
        protected void onProgressUpdate(String... text) {
        }

    }
}
