/*
 * Shows one content item passed in through the launching intent, loads its visible comments from a
 * SOAP web service into a list, and lets a verified account post a new comment. Every service call
 * goes through one AsyncTask. Callers store a method name and up to three arguments in shared
 * fields, then call AsyncTask_WebService_Runner, and both the background step and the result
 * handler dispatch on that stored name. Loading shows a waiting panel and hides the list until
 * parsing succeeds. Failures come back as exception message strings and are sorted by substring
 * into no-data, no-network or generic outcomes, and a successful post collapses the input panel
 * and reloads the list.
 */
package ir.synovo.mojtabaansari.mahakpublic;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

/**
 * Views and the current item's identifiers are kept as fields so that click listeners and the
 * AsyncTask result handler can update them after onCreate returns.
 */
public class CommentsActivity extends AppCompatActivity {
    private SharedPref sharedPref;
    Button button_more;
    Button button_less;
    LinearLayout linearLayout_more;
    LinearLayout linearLayout_moreNew;
    Button button_refresh_title;
    Button button_back;
    Button button_exit;
    ProgressBar progressBar_waiting;
    TextView textView_waitingOrError;
    LinearLayout linearLayout_waitingOrError;
    Button button_refresh_inpage;
    ListView listView;

    TextView titleView;
    TextView descriptionView;
    TextView otherView;
    ImageView imageView;
    String app_cms_Id;
    String doc_type;
    String doc_address;
    /**
     * Numeric form of app_cms_Id, parsed once in onCreate and sent as the _app_cms_Id argument of
     * both service calls.
     */
    Integer app_cms_Id__Integer;
    /**
     * Read from shared preferences in onCreate and sent as the _username of a posted comment.
     */
    String Account_Phone;

    Button linearLayout_moreNew_button_accept;


    //Start: AsyncTask_WebService_Runner
    String methodName_AsyncTask_WebService_Runner;
    /**
     * Together with the method name field above, these are the arguments of the next service call,
     * read positionally by doInBackground: parameter1 is the username, parameter2 the item id and
     * parameter3 the comment text. The load call sets only parameter2, so the other two keep
     * whatever a previous post stored.
     */
    String parameter1_AsyncTask_WebService_Runner;
    Integer parameter2_AsyncTask_WebService_Runner;
    EditText linearLayout_moreNew_editText;
    String parameter3_AsyncTask_WebService_Runner;
    //End: AsyncTask_WebService_Runner

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its configured fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);

        sharedPref = new SharedPref(getApplicationContext());
        Intent intent = getIntent();
        button_more = (Button)findViewById(R.id.button_more);
        linearLayout_more = (LinearLayout)findViewById(R.id.linearLayout_more);
        linearLayout_moreNew = (LinearLayout)findViewById(R.id.linearLayout_moreNew);
        button_less = (Button)findViewById(R.id.button_less);
        button_refresh_title = (Button)findViewById(R.id.button_refresh_title);
        button_back = (Button)findViewById(R.id.button_back);
        button_exit = (Button)findViewById(R.id.button_exit);
        progressBar_waiting = (ProgressBar)findViewById(R.id.progressBar_waiting);
        textView_waitingOrError = (TextView)findViewById(R.id.textView_waitingOrError);
        button_refresh_inpage = (Button)findViewById(R.id.button_refresh_inpage);
        linearLayout_waitingOrError = (LinearLayout)findViewById(R.id.linearLayout_waitingOrError);
        linearLayout_moreNew_button_accept = (Button)findViewById(R.id.linearLayout_moreNew_button_accept);
        linearLayout_moreNew_editText = (EditText)findViewById(R.id.linearLayout_moreNew_editText);
        listView = (ListView)findViewById(R.id.listView);

        // Expanding shows both the more panel and the new-comment panel, and it disables this
        // button until button_less restores it.
        button_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearLayout_more.setVisibility(View.VISIBLE);
                linearLayout_moreNew.setVisibility(View.VISIBLE);
                button_more.setEnabled(false);
            }
        });

        button_less.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearLayout_more.setVisibility(View.GONE);
                linearLayout_moreNew.setVisibility(View.GONE);
                button_more.setEnabled(true);
            }
        });

        // Both refresh buttons rerun the full load, which resets the waiting panel before sending
        // the request.
        button_refresh_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebService_get_webservice();
            }
        });

        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed_ByMA();
            }
        });

        button_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getApplicationContext(), "Result: button_exit.setOnClickListener", Toast.LENGTH_LONG).show();
                finish();
            }
        });

        button_refresh_inpage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebService_get_webservice();
            }
        });

        linearLayout_moreNew_button_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A missing, empty or "0" Account_Verify preference counts as not activated, so
                // the post is refused with an activation toast and no request is sent.
                String Account_Verify = sharedPref.readSharedPreferences("Account_Verify");
                if(Account_Verify == null || Account_Verify.equals("") || Account_Verify.equals("0"))
                {
                    Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.activity_activation_message) +
                            "\n\n" + getApplicationContext().getString(R.string.menu_nav_title) + getApplicationContext().getString(R.string.title_lable_comments), Toast.LENGTH_LONG).show();
                    return;
                }

                String linearLayout_moreNew_editText_Temp = linearLayout_moreNew_editText.getText().toString();
                // Only an exactly empty string is refused here; any other text, including
                // whitespace, goes on to the service.
                if(linearLayout_moreNew_editText_Temp.equals("")){
                    Toast.makeText(getApplicationContext(), Html.fromHtml(
                            getApplicationContext().getString(R.string.title_lable_require) + "\n\n" +
                                    getApplicationContext().getString(R.string.title_lable_field) + ": " +
                                    getApplicationContext().getString(R.string.hint_input_commentText))
                            , Toast.LENGTH_LONG).show();
                    return;
                }

                // The shared fields must be set before AsyncTask_WebService_Runner is called,
                // because the task reads them instead of taking arguments.
                methodName_AsyncTask_WebService_Runner = "WebService_set_vote_CMS";
                parameter1_AsyncTask_WebService_Runner = Account_Phone;
                parameter2_AsyncTask_WebService_Runner = app_cms_Id__Integer;
                parameter3_AsyncTask_WebService_Runner = linearLayout_moreNew_editText_Temp;
                AsyncTask_WebService_Runner();
            }
        });

        //  -->Start: messages Tab
        titleView = (TextView)findViewById(R.id.title);
        descriptionView = (TextView)findViewById(R.id.description);
        otherView = (TextView)findViewById(R.id.other);
        imageView = (ImageView)findViewById(R.id.thumbImage);
        titleView.setText(intent.getStringExtra("title"));
        descriptionView.setText(intent.getStringExtra("description"));
        otherView.setText(intent.getStringExtra("other"));

        app_cms_Id = intent.getStringExtra("app_cms_Id");
        doc_type = intent.getStringExtra("doc_type");
        doc_address = intent.getStringExtra("doc_address");
        // The launching intent must carry a numeric app_cms_Id extra, because a missing or
        // non-numeric value makes parseInt throw and onCreate fail. This parse must also come
        // before the load at the end of onCreate, which sends the number.
        app_cms_Id__Integer = Integer.parseInt(app_cms_Id);

        // Read once here rather than in the click handler, so a phone number saved while this
        // screen is open is not used until the activity is recreated.
        Account_Phone = sharedPref.readSharedPreferences("Account_Phone");

        // The thumbImage key is read twice: as an int for the placeholder resource (an_empty when
        // it is absent or not an int), and as a string handed to ImageDownloaderTask.
        imageView.setImageResource(intent.getIntExtra("thumbImage",R.drawable.an_empty));
        if(imageView != null) {
            new ImageDownloaderTask(imageView).execute(intent.getStringExtra("thumbImage"));
        }

        // The first load starts once the views and the item id are ready.
        WebService_get_webservice();

    }


    //region Navigation Menu
    public boolean onSupportNavigateUp(){onBackPressed_ByMA(); return true;}

    private void onBackPressed_ByMA()
    {
        onBackPressed();
    }
    public void onBackPressed()
    {
        // Back first closes an open navigation drawer and otherwise does the default back. If the
        // lookup or call throws, for example when findViewById finds no drawer_layout and returns
        // null, the activity just finishes.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        try {
            if (drawer.isDrawerOpen(GravityCompat.START)) {drawer.closeDrawer(GravityCompat.START);}
            else{ super.onBackPressed(); }
        } catch (Exception ex) {finish();}
    }

    //endregion



    private void WebService_get_webservice(){

        // Resets to the waiting state: spinner and waiting text shown, refresh button hidden, and
        // the list hidden until onPostExecute parses a result.
        progressBar_waiting.setVisibility(View.VISIBLE);
        textView_waitingOrError.setText(getApplicationContext().getString(R.string.waiting));
        button_refresh_inpage.setVisibility(View.GONE);
        linearLayout_waitingOrError.setVisibility(View.VISIBLE);

        listView.setVisibility(View.GONE);

        //  -->Start: call WebService
        methodName_AsyncTask_WebService_Runner = "WebService_get_vote_CMS";
        parameter2_AsyncTask_WebService_Runner = app_cms_Id__Integer;
        AsyncTask_WebService_Runner();
        //End: WebService
    }

    //Start: WebService/Soap/NameSpace/URL
    public String WebService_get_vote_CMS(Integer app_cms_Id) {
        // Sends a SOAP 1.1 request with the item id as _app_cms_Id and returns the response
        // primitive as text, which onPostExecute parses as a JSON array. Any failure, including a
        // response that fails the SoapPrimitive cast, returns the exception message instead, which
        // may be null, so callers tell data from errors by content alone.
        String SOAP_ACTION = "http://tempuri.org/get_vote_CMS";
        String METHOD_NAME = "get_vote_CMS";
        String NAMESPACE = "http://tempuri.org/";
        String URL = "http://cms-host.example/services/app_CMS.asmx";

        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("_app_cms_Id", app_cms_Id);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // The dotNet flag makes ksoap2 serialize the request in the form an ASP.NET asmx
            // service expects.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.debug = true;
            transport.call(SOAP_ACTION, soapEnvelope);
            SoapPrimitive resultString = (SoapPrimitive) soapEnvelope.getResponse();

            return resultString.toString();
        } catch (Exception ex) {
            return ex.getMessage();
        }
    }
    /**
     * Posts a comment with the same envelope setup as the load call, sending the username, item id
     * and text. The reply is expected to read "true" or "false", and errors come back as exception
     * messages as in the load call.
     */
    public String WebService_set_vote_CMS(String username, Integer app_cms_Id, String vote) {
        String SOAP_ACTION = "http://tempuri.org/set_vote_CMS";
        String METHOD_NAME = "set_vote_CMS";
        String NAMESPACE = "http://tempuri.org/";
        String URL = "http://cms-host.example/services/app_CMS.asmx";

        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("_username", username);
            Request.addProperty("_app_cms_Id", app_cms_Id);
            Request.addProperty("_vote", vote);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.debug = true;
            transport.call(SOAP_ACTION, soapEnvelope);
            SoapPrimitive resultString = (SoapPrimitive) soapEnvelope.getResponse();

            return resultString.toString();
        } catch (Exception ex) {
            return ex.getMessage();
        }
    }
    //endregion

    //region fun: AsyncTask_WebService_Runner
    public void AsyncTask_WebService_Runner()
    {
        // A new task is built for each call, because an AsyncTask instance can execute only once.
        AsyncTask_WebService runner = new AsyncTask_WebService();
        String sleepTime = "0";
        runner.execute(sleepTime);
    }
    /**
     * Runs the call selected by the shared method name off the main thread and handles its result
     * on the main thread, with a progress dialog shown in onPreExecute and dismissed at the start
     * of onPostExecute.
     */
    private class AsyncTask_WebService extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(CommentsActivity.this,
                    "در حال ارتباط با وب سرویس مرکزی",
                    "لطفا جهت تکمیل فرآیند چند لحظه شکیبا باشید");
        }
        @Override
        protected String doInBackground(String... params) {
            try {
                String result = "";

                // An unrecognised method name returns an empty string, and neither onPostExecute
                // branch reacts to it.
                if(methodName_AsyncTask_WebService_Runner.equals("WebService_get_vote_CMS"))
                    result = WebService_get_vote_CMS(parameter2_AsyncTask_WebService_Runner);
                else if(methodName_AsyncTask_WebService_Runner.equals("WebService_set_vote_CMS"))
                    result = WebService_set_vote_CMS(parameter1_AsyncTask_WebService_Runner, parameter2_AsyncTask_WebService_Runner, parameter3_AsyncTask_WebService_Runner);

                resp = result;
            } catch (Exception e) {
                e.printStackTrace();
                resp = e.getMessage();
            }
            return resp;
        }

        protected void onProgressUpdate(String... text)
        {
        }

        @Override
        protected void onPostExecute(String result) {
            // execution of result of Long time consuming operation

            progressDialog.dismiss();

            // Dispatches on the method name field as it stands when the result arrives.
            if(methodName_AsyncTask_WebService_Runner.equals("WebService_get_vote_CMS"))
            {
                //Warnings: Null
                if(result == null){
                    // A null result comes from an exception with no message. The waiting panel
                    // switches to an error text and offers the in-page refresh button.
                    Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.title_operation_fails) + "\n\n" + "activationcode_Result == null", Toast.LENGTH_LONG).show();

                    progressBar_waiting.setVisibility(View.GONE);
                    textView_waitingOrError.setText(getApplicationContext().getString(R.string.no_category));
                    button_refresh_inpage.setVisibility(View.VISIBLE);
                }
                //Warnings: Empty
                else if(result.equals("[]")){
                    // An empty JSON array means there are no comments: the spinner stops and a
                    // text is shown, but no refresh button appears and the list stays hidden.
                    progressBar_waiting.setVisibility(View.GONE);
                    textView_waitingOrError.setText(getApplicationContext().getString(R.string.no_category));
                }
                //Warnings: No Internet
                else if(result.contains("connect timed out") || result.contains("unexpected end of stream on Connection")
                        || result.contains("Unable to resolve host")
                        || result.contains("No address associated with hostname")
                        || result.contains("failed to connect")
                        || result.contains("timeout")
                        || result.contains("Cleartext HTTP traffic to")
                        || result.contains("sendto failed") || result.contains("ECONNRESET") || result.contains("Connection reset"))
                {
                    // Substrings of common network exception messages mark connectivity failures.
                    // The toast appends the raw message and the panel offers a refresh.
                    Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.no_internetAndRecommend) +
                            "\n\n" + getApplicationContext().getString(R.string.details) + ": " + result, Toast.LENGTH_LONG).show();

                    progressBar_waiting.setVisibility(View.GONE);
                    textView_waitingOrError.setText(getApplicationContext().getString(R.string.no_internet));
                    button_refresh_inpage.setVisibility(View.VISIBLE);
                }
                else {

                    //  -->Start: JSON

                    List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
                    try{
                        // Any JSON error, including a key missing for getString, jumps to the
                        // catch below and leaves the list hidden.
                        JSONArray jsonObjectItems = new JSONArray(result);
                        for (int i = 0 ; i< jsonObjectItems.length() ; i++)
                        {
                            JSONObject jsonObjectItem = jsonObjectItems.getJSONObject(i);

                            // Only entries whose enable_for_show reads exactly "true" are listed;
                            // the rest are skipped.
                            if (jsonObjectItem.getString("enable_for_show").equals("true")) {


                                String otherTemp = "";
                                // org.json returns the text "null" for a JSON null, hence the
                                // string comparison. Each present part is joined to earlier ones
                                // with "؛ ", so app_userId 42 plus a DateInsert gives the user
                                // label and 42, the separator, then the date label and date.
                                if (!jsonObjectItem.getString("app_userId").equals("null")) {
                                    if (otherTemp != "") {otherTemp += "؛ ";}
                                    otherTemp += "شماره کاربر: ";
                                    otherTemp += jsonObjectItem.getString("app_userId");
                                }
                                if (!jsonObjectItem.getString("DateInsert").equals("null")) {
                                    // "/Date(millis)/" -> Persian date
                                    Long parseLongDateDigit = Long.parseLong(jsonObjectItem.getString("DateInsert")
                                            .replace("/Date(", "").replace(")/", ""));

                                    // DateInsert arrives as "/Date(millis)/". For
                                    // "/Date(86400000)/" the digits parse to 86400000, which in
                                    // the Iran time zone is 2 January 1970, giving mYear 1970,
                                    // mMonth 1 (the zero-based Calendar.MONTH plus 1) and mDay 2.
                                    TimeZone timeZone = TimeZone.getTimeZone("Iran");
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTimeZone(timeZone);
                                    calendar.setTimeInMillis(parseLongDateDigit);
                                    int mYear = calendar.get(Calendar.YEAR);
                                    int mMonth = calendar.get(Calendar.MONTH) + 1;
                                    int mDay = calendar.get(Calendar.DAY_OF_MONTH);

                                    calendarRoozh jCal = new calendarRoozh();
                                    jCal.GregorianToPersian(mYear, mMonth, mDay);
                                    String date_Tuned = jCal.toString();
                                    // Dashes in the calendarRoozh text are replaced with slashes
                                    // for display.
                                    String date_Tuned1 = date_Tuned.replace("-", "/");

                                    if (otherTemp != "") {otherTemp += "؛ ";}
                                    otherTemp += "تاریخ: ";
                                    otherTemp += date_Tuned1;
                                }

                                HashMap<String, String> hm = new HashMap<String, String>();
                                String stringTemp = "";

                                // title is always stored as an empty string, since stringTemp is
                                // still empty at this point.
                                hm.put("title", stringTemp);
                                // A missing, empty or "null" vote_str shows "؟" as the
                                // description; otherwise the description is the comment text
                                // itself.
                                if(jsonObjectItem.getString("vote_str") == null || jsonObjectItem.getString("vote_str").equals("") || jsonObjectItem.getString("vote_str").equals("null"))
                                {
                                    stringTemp = "";
                                    stringTemp += "؟";
                                    hm.put("description", stringTemp);
                                }
                                else
                                {
                                    stringTemp = "";
                                    stringTemp += jsonObjectItem.getString("vote_str");
                                    hm.put("description", stringTemp);
                                }

                                hm.put("other", otherTemp);


                                // The drawable id is stored as a decimal string because the row
                                // maps hold only strings.
                                hm.put("thumbImage",
                                        String.format("%d", R.drawable.comment));
                                aList.add(hm);

                            }
                        }
                        //  -->Start: Custom List View

                        ListView lv = (ListView) findViewById(R.id.listView);
                        // The adapter and click listener are replaced on every load, and tapping a
                        // row only shows a toast.
                        lv.setAdapter(new CustomListAdapter(getApplication(), aList));

                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.no_category), Toast.LENGTH_LONG).show();
                            }
                        });
                        //End: Custom List View

                        //Publish
                        linearLayout_waitingOrError.setVisibility(View.GONE);
                        lv.setVisibility(View.VISIBLE);
                    }
                    catch(Exception ex)
                    {
                        // On a parse failure the spinner stops and the refresh button appears, but
                        // the waiting text stays as it was.
                        Toast.makeText(getApplicationContext(), "ReadJSONTask; Result: " + ex.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        progressBar_waiting.setVisibility(View.GONE);
                        button_refresh_inpage.setVisibility(View.VISIBLE);
                    }


                }
            }
            else if (methodName_AsyncTask_WebService_Runner.equals("WebService_set_vote_CMS"))
            {
                if(result == null){
                    // A null or "false" result reports failure and leaves the typed text in place
                    // for another try.
                    Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.title_operation_fails) + "\n\n" + "activationcode_Result == null", Toast.LENGTH_LONG).show();
                }
                else if(result.equals("false")){
                    Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.title_operation_fails), Toast.LENGTH_LONG).show();
                }
                else if(result.equals("true")){
                    Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.title_operation_success), Toast.LENGTH_LONG).show();

                    // On "true" the panels collapse by simulating button_less, and the list
                    // reloads through a new task, which overwrites the shared method name. The
                    // field is then cleared and the keyboard hidden.
                    button_less.callOnClick();
                    WebService_get_webservice();
                    linearLayout_moreNew_editText.setText("");

                    // hide keyboard
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(linearLayout_moreNew_editText.getWindowToken(), 0);
                }
                else if(result.contains("connect timed out") || result.contains("unexpected end of stream on Connection")
                        || result.contains("Unable to resolve host")
                        || result.contains("No address associated with hostname")
                        || result.contains("failed to connect")
                        || result.contains("timeout")
                        || result.contains("Cleartext HTTP traffic to")
                        || result.contains("sendto failed") || result.contains("ECONNRESET") || result.contains("Connection reset")){

                    // These are the same network substrings as in the load branch; any other reply
                    // is shown raw as the operation result.
                    Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.no_internetAndRecommend) +
                            "\n\n" + getApplicationContext().getString(R.string.details) + ": " + result, Toast.LENGTH_LONG).show();
                }
                else{
                    Toast.makeText(getApplicationContext(), "Operation result: " + result, Toast.LENGTH_LONG).show();
                }

            }

        }
        private String resp;

    }
    //endregion
}
