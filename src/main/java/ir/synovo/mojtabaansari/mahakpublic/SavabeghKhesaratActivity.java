/*
 * Shows the user's loss reports, fetched from a SOAP web service, filtered by a status picked with
 * six buttons. Each fetch runs through WebService_get_webservice, which shows the waiting panel,
 * highlights the chosen button and sets keyword_SavabeghState_Now, then starts
 * AsyncTask_WebService. That task calls WebService_get_ElameKhesarat in the background. Its
 * onPostExecute sorts the reply into failure or data, stores a JSON-array reply in shared
 * preferences, and always builds the list from that stored copy, so a failed call can still show
 * the last good list. A CountDownTimer started in onResume repeats the request once a minute while
 * no task is running. A tapped row opens ScrollingActivity with that row's fid.
 */
package ir.synovo.mojtabaansari.mahakpublic;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SavabeghKhesaratActivity extends AppCompatActivity {
    LinearLayout linearLayout_waitingOrError;
    ProgressBar progressBar_waiting;
    TextView textView_waitingOrError;
    Button button_refresh_inpage;
    Button button_SavabeghState_0all;
    Button button_SavabeghState_1eelam;
    Button button_SavabeghState_2inprosess;
    Button button_SavabeghState_3insurer;
    Button button_SavabeghState_4end;
    Button button_SavabeghState_5deleted;
    Button button_refresh_title;
    Button button_showAddNew;
    Button button_back;
    Button button_exit;
    /**
     * Status text that an item's "status" must equal to be listed; the empty string turns the
     * filter off. Only setSavabeghStateViews sets it.
     */
    String keyword_SavabeghState_Now;
    /**
     * Name of the selected state button, stored as a string. setSavabeghStateViews switches on it,
     * so it must not be null before the first fetch, because a switch on a null String throws.
     */
    String button_SavabeghState_Now;
    /**
     * Read once in onCreate and sent as the _username property of every request.
     */
    String Account_Phone;
    /**
     * fid of each listed row in list order, so ListView position pos maps to index pos here. A
     * missing fid makes getString throw while the description is built, before either list grows,
     * so this list and aList stay the same length.
     */
    ArrayList<String> listViewOnItemClick_Intent_ArrayListById;
    private SharedPref sharedPref;

    @Override
    protected void attachBaseContext (Context newBase){
        // Wraps the base context with the Calligraphy library so views inflated by this activity
        // get the font it is set up with.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    ListView listView;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every id looked up below must exist in this layout, or findViewById returns null and the
        // later listener and visibility calls throw.
        setContentView(R.layout.activity_savabegh_khesarat);

        button_showAddNew=findViewById(R.id.button_showAddNew);
        button_refresh_title=findViewById(R.id.button_refresh_title);
        button_back=findViewById(R.id.button_back);
        button_exit=findViewById(R.id.button_exit);
        progressBar_waiting=findViewById(R.id.progressBar_waiting);
        textView_waitingOrError=findViewById(R.id.textView_waitingOrError);
        button_refresh_inpage=findViewById(R.id.button_refresh_inpage);
        linearLayout_waitingOrError=findViewById(R.id.linearLayout_waitingOrError);
        listView=findViewById(R.id.listView);
        button_SavabeghState_0all=findViewById(R.id.button_SavabeghState_0all);
        button_SavabeghState_1eelam=findViewById(R.id.button_SavabeghState_1eelam);
        button_SavabeghState_2inprosess=findViewById(R.id.button_SavabeghState_2inprosess);
        button_SavabeghState_3insurer=findViewById(R.id.button_SavabeghState_3insurer);
        button_SavabeghState_4end=findViewById(R.id.button_SavabeghState_4end);
        button_SavabeghState_5deleted=findViewById(R.id.button_SavabeghState_5deleted);



        // Each state button only records its own name and refetches; the actual filtering happens
        // in onPostExecute, using the keyword that setSavabeghStateViews derives from this name.
        button_SavabeghState_0all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button_SavabeghState_Now="button_SavabeghState_0all";
                WebService_get_webservice();
            }
        });
        button_SavabeghState_1eelam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button_SavabeghState_Now="button_SavabeghState_1eelam";
                WebService_get_webservice();
            }
        });
        button_SavabeghState_2inprosess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button_SavabeghState_Now="button_SavabeghState_2inprosess";
                WebService_get_webservice();
            }
        });
        button_SavabeghState_3insurer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button_SavabeghState_Now="button_SavabeghState_3insurer";
                WebService_get_webservice();
            }
        });
        button_SavabeghState_4end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button_SavabeghState_Now="button_SavabeghState_4end";
                WebService_get_webservice();
            }
        });
        button_SavabeghState_5deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button_SavabeghState_Now="button_SavabeghState_5deleted";
                WebService_get_webservice();
            }
        });






        intent = getIntent();
        sharedPref = new SharedPref(this);


        // Opens MapsActivity for a new report; this page's list is not changed until the next
        // fetch.
        button_showAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MapsActivity.class);
                startActivity(intent);
            }
        });

        // The title refresh button and the in-page refresh button both refetch with the currently
        // selected state.
        button_refresh_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebService_get_webservice();
            }
        });

        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed_ByMA();
            }
        });

        button_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "Result: button_exit.setOnClickListener", Toast.LENGTH_LONG).show();
                finish();
            }
        });

        button_refresh_inpage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebService_get_webservice();
            }
        });

        // Account_Phone must be read before the first WebService_get_webservice call, because that
        // call copies it into the task's parameter field.
        Account_Phone=sharedPref.readSharedPreferences("Account_Phone");
        button_SavabeghState_Now="button_SavabeghState_0all"; //Default first clicked button
        // First fetch. Because onPreExecute runs inside execute, the running flag is already true
        // when onResume starts the timer, so a tick that arrives while this task runs does not
        // start a second one.
        WebService_get_webservice();
    }//onCreate

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // startCountDown cancels any earlier timer first, so repeated resumes keep only one timer.
        startCountDown();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the timer here means no request starts while the page is hidden; onResume
        // creates a fresh timer.
        if (_countDownTimer != null) {
            _countDownTimer.cancel();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (_countDownTimer != null) {
            _countDownTimer.cancel();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (_countDownTimer != null) {
            _countDownTimer.cancel();
        }
        // Dismisses the dialog of the most recent task so it does not outlive this activity's
        // window. progressDialog is already set, because onPreExecute runs synchronously inside
        // execute.
        if (runner_AsyncTask_WebService != null) {
            runner_AsyncTask_WebService.progressDialog.dismiss();
        }
    }

    CountDownTimer _countDownTimer;
    /**
     * Gap between ticks: 60000 ms, so one request attempt per minute at most.
     */
    int timeIntervalRunInMiliSec = 60000; //Default= 60sec =60000 mili second
    /**
     * Total timer length: Integer.MAX_VALUE ms, 2147483647 ms, is about 24.8 days. After that,
     * onFinish shows its toast and polling stops until the page resumes again.
     */
    int timeUntilRunInMiliSec = Integer.MAX_VALUE;
    public void startCountDown(){
        //WebService Continues Timer Function start:
        if (_countDownTimer != null) {
            _countDownTimer.cancel();
        }
        _countDownTimer = new CountDownTimer(timeUntilRunInMiliSec,timeIntervalRunInMiliSec) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A tick is skipped while a task is still running, so timed requests never stack.
                // A tick reuses the method name and parameter that the last
                // WebService_get_webservice left, and it neither shows the waiting panel nor
                // recolors the buttons.
                if(!isRunning_AsyncTask_WebService_Runner) {
                    AsyncTask_WebService_Runner();
                }
            }

            @Override
            public void onFinish() {
                Toast.makeText(getApplicationContext(), "Result: CountDownTimer.onFinish; Please close and open this page.", Toast.LENGTH_LONG).show();
            }
        }.start();
    }

// Local Methods Begin
    private void onBackPressed_ByMA(){
        onBackPressed();
    }
// Local Methods End


// WebService Methods Begin
    String methodName_AsyncTask_WebService_Runner;
    /**
     * The method name and first parameter are fields read by the task's background and post steps.
     * A later WebService_get_webservice call overwrites them for any task still in flight.
     */
    String parameter1_AsyncTask_WebService_Runner;
    /**
     * Puts the page into its waiting look, then starts a request for the selected state.
     */
    private void WebService_get_webservice(){
        progressBar_waiting.setVisibility(View.VISIBLE);
        textView_waitingOrError.setText(getApplicationContext().getString(R.string.waiting));
        button_refresh_inpage.setVisibility(View.GONE);
        linearLayout_waitingOrError.setVisibility(View.VISIBLE);
        // The list stays hidden until onPostExecute successfully parses the stored array and makes
        // it visible again.
        listView.setVisibility(View.GONE);



        // Must run before the task starts, because it sets keyword_SavabeghState_Now, which
        // onPostExecute reads while filtering.
        setSavabeghStateViews();
        // The flag is always true here, so the request branch always runs.
        boolean isInOnlineMode=true;

        if (isInOnlineMode) {
            methodName_AsyncTask_WebService_Runner = "WebService_get_ElameKhesarat";
            parameter1_AsyncTask_WebService_Runner = Account_Phone;
            AsyncTask_WebService_Runner();
        }
    }

    /**
     * Turns a status string from the server into its button's display label. For example, "end"
     * gives the 4end button's string. Any other value gives hint_Unknown.
     */
    private String getSavabeghState(String Savabeghstate)
    {
        String Savabeghstate_Result="";
        switch(Savabeghstate){
            case "eelam":
                Savabeghstate_Result=getApplicationContext().getString(R.string.button_SavabeghState_1eelam);
                break;
            case "inprosess":
                Savabeghstate_Result=getApplicationContext().getString(R.string.button_SavabeghState_2inprosess);
                break;
            case "deleted":
                Savabeghstate_Result=getApplicationContext().getString(R.string.button_SavabeghState_5deleted);
                break;
            case "insurer":
                Savabeghstate_Result=getApplicationContext().getString(R.string.button_SavabeghState_3insurer);
                break;
            case "end":
                Savabeghstate_Result=getApplicationContext().getString(R.string.button_SavabeghState_4end);
                break;
            default:
                Savabeghstate_Result=getApplicationContext().getString(R.string.hint_Unknown);
        }
        return Savabeghstate_Result;
    }

    private void setSavabeghStateViews(){
        // All six buttons are first reset to light grey, through both the color filter and the
        // background color, so that only the selected button looks darker afterwards.
        button_SavabeghState_0all.getBackground().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
        button_SavabeghState_1eelam.getBackground().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
        button_SavabeghState_2inprosess.getBackground().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
        button_SavabeghState_3insurer.getBackground().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
        button_SavabeghState_4end.getBackground().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
        button_SavabeghState_5deleted.getBackground().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
        button_SavabeghState_0all.setBackgroundColor(Color.LTGRAY);
        button_SavabeghState_1eelam.setBackgroundColor(Color.LTGRAY);
        button_SavabeghState_2inprosess.setBackgroundColor(Color.LTGRAY);
        button_SavabeghState_3insurer.setBackgroundColor(Color.LTGRAY);
        button_SavabeghState_4end.setBackgroundColor(Color.LTGRAY);
        button_SavabeghState_5deleted.setBackgroundColor(Color.LTGRAY);
        // Picks the darker button and the filter keyword from the selected name. For example,
        // "button_SavabeghState_3insurer" gives the keyword "insurer". An unknown name falls back
        // to the all button with the empty keyword.
        switch(button_SavabeghState_Now){
            case "button_SavabeghState_0all":
                button_SavabeghState_0all.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                button_SavabeghState_0all.setBackgroundColor(Color.GRAY);
                keyword_SavabeghState_Now="";
                break;
            case "button_SavabeghState_1eelam":
                button_SavabeghState_1eelam.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                button_SavabeghState_1eelam.setBackgroundColor(Color.GRAY);
                keyword_SavabeghState_Now="eelam";
                break;
            case "button_SavabeghState_2inprosess":
                button_SavabeghState_2inprosess.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                button_SavabeghState_2inprosess.setBackgroundColor(Color.GRAY);
                keyword_SavabeghState_Now="inprosess";
                break;
            case "button_SavabeghState_3insurer":
                button_SavabeghState_3insurer.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                button_SavabeghState_3insurer.setBackgroundColor(Color.GRAY);
                keyword_SavabeghState_Now="insurer";
                break;
            case "button_SavabeghState_4end":
                button_SavabeghState_4end.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                button_SavabeghState_4end.setBackgroundColor(Color.GRAY);
                keyword_SavabeghState_Now="end";
                break;
            case "button_SavabeghState_5deleted":
                button_SavabeghState_5deleted.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                button_SavabeghState_5deleted.setBackgroundColor(Color.GRAY);
                keyword_SavabeghState_Now="deleted";
                break;
            default:
                button_SavabeghState_0all.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                button_SavabeghState_0all.setBackgroundColor(Color.GRAY);
                keyword_SavabeghState_Now="";
        }
    }

    /**
     * Sends one SOAP 1.1 call carrying a single _username property and returns the response
     * primitive as text. Any exception is caught and its message is returned in place of data, so
     * callers tell errors from data only by the text. It does network I/O and is called from
     * doInBackground.
     */
    public String WebService_get_ElameKhesarat(String userName) {
        String result;
        String SOAP_ACTION="http://tempuri.org/get_ElameKhesarat";
        String METHOD_NAME="get_ElameKhesarat";
        String NAMESPACE="http://tempuri.org/";
        String URL="http://claims-server.example/services/app_elamekhesarat.asmx";

        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("_username", userName);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // With dotNet set, ksoap2 writes the request in the form ASMX-style .NET services
            // expect.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.debug=true;
            transport.call(SOAP_ACTION, soapEnvelope);
            SoapPrimitive resultString = null;

            // If the response is not a SoapPrimitive, the cast throws ClassCastException and the
            // catch returns that exception's message instead.
            resultString = (SoapPrimitive)soapEnvelope.getResponse();
            result = resultString.toString();
        } catch (Exception ex) {
            // getMessage can return null, which reaches onPostExecute as a null result.
            result = ex.getMessage();
        }
        return result;
    }


    /**
     * Set in onPreExecute and cleared in onPostExecute. Only the timer reads it; button-triggered
     * fetches start a task without checking it.
     */
    boolean isRunning_AsyncTask_WebService_Runner=false;
    /**
     * Most recent task, kept so onDestroy can dismiss its dialog.
     */
    AsyncTask_WebService runner_AsyncTask_WebService;
    public void AsyncTask_WebService_Runner() {
        AsyncTask_WebService runner = new AsyncTask_WebService();
        runner_AsyncTask_WebService = runner;
        String para1="0";
        // execute runs onPreExecute at once on this thread, then doInBackground on a worker
        // thread, then onPostExecute back on the main thread.
        runner.execute(para1);
    }

    /**
     * Runs one request: it shows a blocking dialog, performs the call off the main thread, then
     * updates the views and rebuilds the list on the main thread.
     */
    private class AsyncTask_WebService extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        private String resp;
        @Override
        protected void onPreExecute() {
            isRunning_AsyncTask_WebService_Runner=true;
            // Blocking dialog with a fixed title and message, shown while the request runs.
            // onPostExecute or onDestroy dismisses it.
            progressDialog = ProgressDialog.show(SavabeghKhesaratActivity.this, "در حال ارتباط با وب سرویس مرکزی", "لطفا جهت تکمیل فرآیند چند لحظه شکیبا باشید");
        }

        @Override
        protected String doInBackground(String... text) {
            try {
                String webservice_result = "";

                // Only this method name is handled. Any other name leaves the empty string, and
                // onPostExecute then does nothing beyond dismissing the dialog.
                if (methodName_AsyncTask_WebService_Runner.equals("WebService_get_ElameKhesarat")) {
                    webservice_result = WebService_get_ElameKhesarat(parameter1_AsyncTask_WebService_Runner);
                }
                resp = webservice_result;
            }
            catch (Exception e) {
                e.printStackTrace();
                // The message can be null, and it is passed on as the result.
                resp = e.getMessage();
            }
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            // Clearing the flag first lets the next timer tick start a new request.
            isRunning_AsyncTask_WebService_Runner=false;
            progressDialog.dismiss();

            if (methodName_AsyncTask_WebService_Runner.equals("WebService_get_ElameKhesarat")) {
                String webservice_Result=result;
                // A null result comes from an exception without a message. The page shows
                // no_category and the refresh button, then falls through to the stored-list step,
                // which can still show the previous list.
                if (webservice_Result==null){
                    progressBar_waiting.setVisibility(View.GONE);
                    textView_waitingOrError.setText(getApplicationContext().getString(R.string.no_category));
                    button_refresh_inpage.setVisibility(View.VISIBLE);
                }
                else if (!webservice_Result.equals("[]") &&
                        !webservice_Result.equals("")){
                    // Network failures are recognised by substrings of the exception text. For
                    // example, a message containing "Unable to resolve host" shows no_internet.
                    // Any other text not starting with "[" is treated as a failure. Only a reply
                    // starting with "[" replaces the stored list.
                    if(webservice_Result.contains("connect timed out")
                            || webservice_Result.contains("unexpected end of stream on Connection")
                            || webservice_Result.contains("Unable to resolve host")
                            || webservice_Result.contains("No address associated with hostname")
                            || webservice_Result.contains("failed to connect")
                            || webservice_Result.contains("timeout")
                            || webservice_Result.contains("Cleartext HTTP traffic to")
                            || webservice_Result.contains("sendto failed")
                            || webservice_Result.contains("ECONNRESET")
                            || webservice_Result.contains("Connection reset")) {
                        //No Internet
                        progressBar_waiting.setVisibility(View.GONE);
                        textView_waitingOrError.setText(getApplicationContext().getString(R.string.no_internet));
                        button_refresh_inpage.setVisibility(View.VISIBLE);
                    } else if (!webservice_Result.startsWith("[")) {
                        // a fault or an unexpected reply: the stored list stays
                        progressBar_waiting.setVisibility(View.GONE);
                        // The raw reply is appended under the failure title so the server's
                        // message is visible.
                        textView_waitingOrError.setText(getApplicationContext().getString(R.string.title_operation_fails) + "\n\n" + webservice_Result);
                        button_refresh_inpage.setVisibility(View.VISIBLE);
                    } else {
                        //Some thing is OK!
                        Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.title_operation_successLoading), Toast.LENGTH_LONG).show();
                        // The list below is built from this stored copy, so it always reflects the
                        // last reply that started with "[".
                        sharedPref.writeSharedPreferences("Account_Get_ElameKhesarat", webservice_Result);
                    }
                }
                else{
                    // An empty array or empty text clears the stored list and returns. The list
                    // stays hidden and the refresh button is not shown.
                    progressBar_waiting.setVisibility(View.GONE);
                    textView_waitingOrError.setText(getApplicationContext().getString(R.string.no_category));
                    sharedPref.writeSharedPreferences("Account_Get_ElameKhesarat","");
                    return;
                }



                String Account_Get_ElameKhesarat_readSharedPref;
                // Reached after a null result, a network failure, any other failure, and success
                // alike. In each failure case the previously stored list, if any, is what gets
                // shown.
                Account_Get_ElameKhesarat_readSharedPref=sharedPref.readSharedPreferences("Account_Get_ElameKhesarat");
                if (Account_Get_ElameKhesarat_readSharedPref!=null && !Account_Get_ElameKhesarat_readSharedPref.equals("")) {

                    // When stored data exists but the current reply is a network failure, two
                    // toasts tell the user that offline data is being shown, along with the
                    // failure text.
                    if (webservice_Result==null || webservice_Result.equals("") ||
                            webservice_Result.contains("connect timed out") || webservice_Result.contains("unexpected end of stream on Connection") || webservice_Result.contains("Unable to resolve host") || webservice_Result.contains("No address associated with hostname") || webservice_Result.contains("failed to connect") || webservice_Result.contains("timeout") || webservice_Result.contains("Cleartext HTTP traffic to") || webservice_Result.contains("sendto failed") || webservice_Result.contains("ECONNRESET") || webservice_Result.contains("Connection reset") ) {
                        Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.no_internetAndRecommend) + "\n\n"+getApplicationContext().getString(R.string.details) + ": " + webservice_Result, Toast.LENGTH_LONG).show();
                        Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.no_offlineLoad), Toast.LENGTH_LONG).show();
                    }

                    // Each map is one row for CustomListAdapter, with the keys title,
                    // backgroundColor, description, other and thumbImage.
                    List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
                    listViewOnItemClick_Intent_ArrayListById=new ArrayList<String>();

                    try {
                        JSONArray jsonArray = new JSONArray(Account_Get_ElameKhesarat_readSharedPref);
                        String stringTemp="";

                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            try
                            {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // With a keyword set, items whose status differs are skipped. The
                                // empty keyword lists every item.
                                if (!keyword_SavabeghState_Now.equals("")) {
                                    if (!jsonObject.getString("status").equals(keyword_SavabeghState_Now))
                                        continue;
                                }

                                HashMap<String, String> hm = new HashMap<String, String>();
                                // The number is the item's position in the whole array, not among
                                // the shown rows. For example, with filter "end" matching items 2
                                // and 5, the rows read 2 and 5.
                                hm.put("title", "خسارت " + (i + 1) + ": " +getSavabeghState( jsonObject.getString("status")));

                                // The row tint depends on the status: "end" gets light green,
                                // "deleted" gets light red, and anything else gets white.
                                if (jsonObject.getString("status") != "null") {
                                    String backgroundColor_Temp="#ffffff";
                                    switch (jsonObject.getString("status")) {
                                        case "end":
                                            backgroundColor_Temp="#ccffcc";
                                            break;
                                        case "deleted":
                                            backgroundColor_Temp="#ffcccc";
                                            break;
                                        default:
                                            backgroundColor_Temp="#ffffff";
                                    }
                                    hm.put("backgroundColor", backgroundColor_Temp);
                                }

                                // Description joins the fid and the insurance number, adding the
                                // separator "؛ " only when text is already present. A missing key
                                // makes getString throw, and the per-item catch skips that item.
                                stringTemp=""; if (jsonObject.getString("fid") != "null") { if (stringTemp!="") stringTemp+="؛ "; stringTemp += "شناسه: "; stringTemp += jsonObject.getString("fid"); }
                                if (jsonObject.getString("shomareBimeName") != "null") { if (stringTemp!="") stringTemp+="؛ "; stringTemp += "شماره بیمه: "; stringTemp += jsonObject.getString("shomareBimeName"); }
                                hm.put("description", stringTemp);

                                stringTemp=""; if (jsonObject.getString("Dateinsert") != "null") {
                                    // strip the .NET "/Date(...)/" wrapper to get epoch milliseconds
                                    Long parseLongDateDigit=Long.parseLong(jsonObject.getString("Dateinsert").replace("/Date(", "").replace(")/", ""));
                                    // The "Iran" time zone decides which calendar day the instant
                                    // falls on before conversion. For example,
                                    // "/Date(1600000000000)/" is stripped to 1600000000000 ms. Any
                                    // extra text inside the wrapper makes parseLong throw, and the
                                    // item is skipped.
                                    TimeZone timeZone=TimeZone.getTimeZone("Iran");
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTimeZone(timeZone);
                                    calendar.setTimeInMillis(parseLongDateDigit);
                                    int mYear = calendar.get(Calendar.YEAR);
                                    // Calendar.MONTH counts from 0, so adding 1 passes months as
                                    // 1–12 to GregorianToPersian.
                                    int mMonth = calendar.get(Calendar.MONTH) + 1;
                                    int mDay = calendar.get(Calendar.DAY_OF_MONTH);
                                    calendarRoozh jCal = new calendarRoozh();
                                    jCal.GregorianToPersian(mYear, mMonth, mDay);

                                    // The converted date's text has its dashes replaced by slashes
                                    // for display.
                                    String date_Tuned=jCal.toString();
                                    date_Tuned=date_Tuned.replace("-","/");

                                    if (stringTemp!="") stringTemp+="؛ "; stringTemp += "تاریخ ثبت: "; stringTemp += date_Tuned;
                                }

                                // The occurrence date is converted the same way and appended after
                                // the registration date in the same "other" text.
                                if (jsonObject.getString("Date_vogoee_Khesarat") != "null")  {
                                    // strip the .NET "/Date(...)/" wrapper to get epoch milliseconds
                                    Long parseLongDateDigit=Long.parseLong(jsonObject.getString("Date_vogoee_Khesarat").replace("/Date(", "").replace(")/", ""));
                                    TimeZone timeZone=TimeZone.getTimeZone("Iran");
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTimeZone(timeZone);
                                    calendar.setTimeInMillis(parseLongDateDigit);
                                    int mYear = calendar.get(Calendar.YEAR);
                                    int mMonth = calendar.get(Calendar.MONTH) + 1;
                                    int mDay = calendar.get(Calendar.DAY_OF_MONTH);
                                    calendarRoozh jCal = new calendarRoozh();
                                    jCal.GregorianToPersian(mYear, mMonth, mDay);

                                    String date_Tuned=jCal.toString();
                                    date_Tuned=date_Tuned.replace("-","/");
                                    if (stringTemp!="") stringTemp+="؛ "; stringTemp += "تاریخ وقوع: "; stringTemp += date_Tuned;
                                }

                                hm.put("other", stringTemp);
                                // The drawable resource id is stored as a decimal string because
                                // every value in the row map is a String.
                                hm.put("thumbImage", String.format("%d", R.drawable.elamekhesarat));
                                aList.add(hm);

                                // Added only after the row itself, so index pos here matches
                                // ListView position pos.
                                listViewOnItemClick_Intent_ArrayListById.add(jsonObject.getString("fid"));
                            }
                            catch (Exception e)
                            {
                                // A bad item shows a toast and is skipped; the loop goes on with
                                // the next index.
                                Toast.makeText(getApplicationContext(), "ReadJSONTask; Result: " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                            }

                        }

                        // This local variable shadows the listView field but refers to the same
                        // view id.
                        final ListView listView = ((ListView) findViewById(R.id.listView));
                        listView.setAdapter(new CustomListAdapter (getApplication(), aList));
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int pos, long id) {
                                Intent intent;
                                intent = new Intent(getApplicationContext(), ScrollingActivity.class);
                                intent.putExtra("dialogue_Type", "SavabeghKhesaratActivity");

                                // pos indexes the fid list built alongside the rows. Appending ""
                                // passes the extra as a String.
                                intent.putExtra("dialogue_Id", listViewOnItemClick_Intent_ArrayListById.get(pos)+"");

                                startActivity(intent);
                            }
                        });

                        // The list is shown once the stored array parses, even when the filter
                        // leaves zero rows.
                        linearLayout_waitingOrError.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                    catch (Exception e)
                    {
                        // Stored text that is not a JSON array ends here. The toast appears and
                        // the waiting panel stays in place.
                        Toast.makeText(getApplicationContext(), "ReadJSONTask; Result: " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

        }//onPostExecute

        @Override
        protected void onProgressUpdate(String... text) {
        }

    }//AsyncTask_WebService
// WebService Methods End
}
