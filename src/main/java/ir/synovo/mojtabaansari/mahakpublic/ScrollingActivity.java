/*
 * Shows the details of one insurance policy or one damage claim, picked by the dialogue_Type and
 * dialogue_Id intent extras, from a JSON array kept in SharedPref. The formFieldGenerator chain
 * reads the array for the chosen type and fills the collapsing toolbar title, the general image
 * and text, and a multi-line detail text. For a claim whose status is "inprosess", the map panel
 * stays visible. While the activity is in the foreground, a one-minute CountDownTimer then asks a
 * SOAP web service, through an AsyncTask, for a location tied to the claim's exid and moves a car
 * marker there. The fields exid_InputToWebService, latitude_ReturnFromWebService and
 * longitude_ReturnFromWebService carry data between the JSON parser, the timer and the task.
 */
package ir.synovo.mojtabaansari.mahakpublic;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ScrollingActivity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Name and single argument of the web service call that the next AsyncTask_WebService runs.
     * doInBackground and onPostExecute both read these fields rather than task parameters, so they
     * must be set before AsyncTask_WebService_Runner is called and left alone until the result is
     * handled.
     */
    String methodName_AsyncTask_WebService_Runner, parameter1_AsyncTask_WebService_Runner;
    Button button_back;
    CountDownTimer _countDownTimer;
    LinearLayout linearLayout_Map;
    CollapsingToolbarLayout toolbarLayout;
    private SharedPref sharedPref;
    /**
     * exid_InputToWebService is filled from the selected claim's exid and sent to the location
     * service. The latitude and longitude strings hold the last values the service returned and
     * are parsed on each timer tick.
     */
    String dialogue_Id, dialogue_Type, exid_InputToWebService, latitude_ReturnFromWebService, longitude_ReturnFromWebService;
    TextView textView_Detail, textView_mapDetails, textView_General;
    ImageView imageView_General;
    private GoogleMap map;
    /**
     * The single car marker currently on the map, kept so that each tick can remove it before
     * adding the new one.
     */
    Marker marker;

    /**
     * Counts timer ticks. It is used only to number the marker title and the map detail text, such
     * as Marker1, Marker2.
     */
    int markerNo = 0;
    /**
     * Interval between ticks: 60000 ms, so the location is polled once a minute.
     */
    int timeIntervalRunInMiliSec = 60000;
    /**
     * Total timer length, about 24.8 days at Integer.MAX_VALUE milliseconds, so in practice the
     * polling only ends when the timer is cancelled.
     */
    int timeUntilRunInMiliSec = Integer.MAX_VALUE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Starts empty, so a request made before any claim supplies an exid sends an empty string,
        // and parsing an empty coordinate on the first tick throws and is caught.
        exid_InputToWebService = "";
        latitude_ReturnFromWebService = "";
        longitude_ReturnFromWebService= "";

        sharedPref = new SharedPref(getApplicationContext());

        Intent intent = getIntent();
        // Either extra can be null when the caller omits it. The type is null-checked below and in
        // the switch of formFieldGenerator_1_readSharedPreferences.
        dialogue_Type = intent.getStringExtra("dialogue_Type");
        dialogue_Id = intent.getStringExtra("dialogue_Id");

        toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        imageView_General = (ImageView) findViewById(R.id.imageView_General);
        textView_General = (TextView) findViewById(R.id.textView_General);
        textView_Detail = (TextView) findViewById(R.id.textView_Detail);
        textView_mapDetails = (TextView) findViewById(R.id.textView_mapDetails);
        button_back = (Button) findViewById(R.id.button_back);
        linearLayout_Map = (LinearLayout) findViewById(R.id.linearLayout_Map);
        // The map panel is hidden by default and shown only for the claims screen. The claim
        // parser may hide it again according to the claim status, which is why formFieldGenerator
        // runs after this step.
        linearLayout_Map.setVisibility(View.GONE);
        if(dialogue_Type != null){
            if(dialogue_Type.equals("SavabeghKhesaratActivity")){
                linearLayout_Map.setVisibility(View.VISIBLE);
            }
        }

        // The back button and the floating action button both close the screen through the normal
        // back navigation.
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed_ByMA();
            }
        });
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed_ByMA();
            }
        });

        // Must run after all views are looked up and after the default map visibility is set,
        // because the parsers write to those views and may override that visibility.
        formFieldGenerator();

        // The map arrives asynchronously through onMapReady. Until then map is null, and timer
        // ticks skip their work.
        SupportMapFragment mapFragment = (SupportMapFragment)  getSupportFragmentManager().findFragmentById(R.id.mapDetails);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling starts only when the map panel is shown, which for a claim means its status was
        // "inprosess". Each resume builds a fresh timer, since onPause cancels it.
        if(linearLayout_Map.getVisibility()==View.VISIBLE){
            startCountDown();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling on pause keeps the web service from being polled while the screen is not in
        // the foreground.
        if(_countDownTimer != null){_countDownTimer.cancel();}
    }

    @Override
    public void onStop() {
        super.onStop();
        if(_countDownTimer != null){_countDownTimer.cancel();}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(_countDownTimer != null){_countDownTimer.cancel();}
        // Dismisses the progress dialog of the most recent web service task, if one was started,
        // so the dialog does not outlive the activity.
        if(runner_AsyncTask_WebService != null){runner_AsyncTask_WebService.progressDialog.dismiss();}
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Keeps the map for the timer. Ticks that fire before this point do nothing.
        map = googleMap;
    }

    /**
     * Replaces any running timer with a new one, so repeated resumes never leave two timers
     * polling at once. CountDownTimer delivers its first onTick right after start, so a request
     * goes out at once and then every minute.
     */
    public void startCountDown() {
        if(_countDownTimer != null){_countDownTimer.cancel();}
        _countDownTimer = new CountDownTimer(timeUntilRunInMiliSec, timeIntervalRunInMiliSec) {
            public void onTick(long millisUntilFinished) {
                // Counted even when the map is not ready yet, so marker numbers can skip values.
                markerNo++;
                if(map != null) {
                    // Clears every overlay from the map. The old marker reference is still removed
                    // and dropped below before the new marker is stored.
                    map.clear();
                    // Starts the request in the background and returns at once. The coordinates
                    // parsed next are those stored by an earlier response, so the map lags one
                    // tick behind the service; on the first tick they are still empty.
                    WebService_get_webservice();
                    try{
                        // Double.parseDouble throws on the empty initial strings or on any
                        // non-numeric text. The catch below then skips the rest of this tick, and
                        // the map stays cleared until a usable location arrives.
                        Double lat_tempDouble = Double.parseDouble(latitude_ReturnFromWebService);
                        Double lng_tempDouble = Double.parseDouble(longitude_ReturnFromWebService);
                        LatLng nowLocation = new LatLng(lat_tempDouble,lng_tempDouble);
                        // Zoom level 16 centres the camera closely on the returned point.
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(nowLocation, 16));
                        MarkerOptions options = new MarkerOptions()
                                .title("Marker" + markerNo)
                                .snippet(getApplicationContext().getString(R.string.hint_marker_maps_karshenas))
                                .position(new LatLng(nowLocation.latitude, nowLocation.longitude));
                        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.car);
                        options.icon(icon);
                        if (marker != null) {
                            marker.remove();
                            marker = null;
                        }
                        marker = map.addMarker(options);

                        // Shows the same point as text under the map, for example the hint string
                        // followed by latitude: 35.7, longitude: 51.4, Marker3.
                        textView_mapDetails.setText(getApplicationContext().getString(R.string.hint_marker_maps_karshenas) + " - latitude: " + nowLocation.latitude + ", longitude: " + nowLocation.longitude + ", Marker" + markerNo );
                    }catch (Exception exObject){
                        // no usable location yet; try again on the next tick
                    }
                }
            }
            @Override
            public void onFinish() {
                // Reached only if the timer runs its whole length without being cancelled. The
                // message asks the user to reopen the page, which restarts polling.
                Toast.makeText(getApplicationContext(),"Result: CountDownTimer.onFinish; Please close and open this page.", Toast.LENGTH_LONG).show();
            }
        }.start();
    }

    /**
     * Single entry point for both close buttons.
     */
    private void onBackPressed_ByMA()
    {
        onBackPressed();
    }

    /**
     * Queues the location request for the exid of the current claim. The flag is fixed to true, so
     * every call starts an AsyncTask_WebService.
     */
    private void WebService_get_webservice()
    {
        boolean isInOnlineMode=true;

        if(isInOnlineMode==true) {
            // Sets the shared method name and argument that AsyncTask_WebService reads in both
            // doInBackground and onPostExecute.
            methodName_AsyncTask_WebService_Runner="WebService_get_karshenaslocation";
            parameter1_AsyncTask_WebService_Runner = exid_InputToWebService;
            AsyncTask_WebService_Runner();
        }
    }

    /**
     * Fills the screen from stored data. It currently delegates to the SharedPref reading step
     * only.
     */
    private void formFieldGenerator()
    {
        formFieldGenerator_1_readSharedPreferences();
    }

    /**
     * Chooses the SharedPref key and the parser from dialogue_Type. A null or unknown type matches
     * neither case, leaving the views as the layout defines them.
     */
    private void formFieldGenerator_1_readSharedPreferences()
    {
        String Account_Result_Temp ="";
        switch (dialogue_Type != null ? dialogue_Type : ""){
            case "BimeActivity":
                Account_Result_Temp = sharedPref.readSharedPreferences("Account_App_userBime");
                formFieldGenerator_2_jsonObjectProcess__BimeActivity(Account_Result_Temp);
                break;
            case "SavabeghKhesaratActivity":
                Account_Result_Temp = sharedPref.readSharedPreferences("Account_Get_ElameKhesarat");
                formFieldGenerator_2_jsonObjectProcess__SavabeghKhesaratActivity(Account_Result_Temp);
                break;
            default:
                break;
        }
    }

    /**
     * Parses the stored claims array, keeps the item whose fid equals dialogue_Id, and builds the
     * title and a detail text whose fields are joined with "؛ " and later split into lines. It
     * also sets the map panel visibility from the status, starts the agent picture download and
     * stores exid for the location service. A malformed array, a missing key or a bad date jumps
     * to the catch at the end, so no view is updated and a toast shows the error.
     */
    private void formFieldGenerator_2_jsonObjectProcess__SavabeghKhesaratActivity(String Content)
    {
        String toolbarLayout_Title="";
        String textView_General_Text ="";
        String textView_Detail_Text ="";
        try
        {
            JSONArray jsonObjectItems = new JSONArray(Content);
            for (int i = 0; i < jsonObjectItems.length(); i++) {
                JSONObject jsonObjectItem = jsonObjectItems.getJSONObject(i);
                // Items whose fid matches the requested id, or whose fid reads as the text null,
                // are used. If several match, the title comes from the last one, and their details
                // are all appended to the same text.
                if((jsonObjectItem.getString("fid")=="null") || jsonObjectItem.getString("fid").equals(dialogue_Id)) {
                    // The number is the 1-based position in the array. For example, the third item
                    // gives 3, followed by the translated status from getSavabeghState.
                    toolbarLayout_Title = "خسارت " + (i+1) +": " + getSavabeghState(jsonObjectItem.getString("status"));
                    if (jsonObjectItem.getString("fid") != "null") {
                        // Adds the "؛ " separator only when text already exists, so the first
                        // field has no leading separator. Every field block below repeats this
                        // pattern.
                        if(textView_Detail_Text !=""){ textView_Detail_Text = textView_Detail_Text + "؛ ";}
                        textView_Detail_Text = textView_Detail_Text + "شناسه خسارت: ";
                        textView_Detail_Text = textView_Detail_Text + jsonObjectItem.getString("fid");
                    }
                    if (jsonObjectItem.getString("shomareBimeName") != "null") {
                        if(textView_Detail_Text !=""){ textView_Detail_Text = textView_Detail_Text + "؛ ";}
                        textView_Detail_Text = textView_Detail_Text + "شماره بیمه: ";
                        textView_Detail_Text = textView_Detail_Text + jsonObjectItem.getString("shomareBimeName");
                    }
                    if(jsonObjectItem.getString("Dateinsert") != "null"){
                        String tempString = jsonObjectItem.getString("Dateinsert");
                        // The server sends dates as /Date(milliseconds)/. For example,
                        // /Date(1500000000000)/ is stripped to 1500000000000 and parsed as epoch
                        // milliseconds. Any extra characters, such as an offset suffix, make
                        // parseLong throw into the outer catch.
                        String tempString1 = tempString.replace("/Date(", "");
                        String tempString2 = tempString1.replace(")/", "");
                        Long tempLong = Long.parseLong(tempString2);

                        // Reads the calendar fields in the "Iran" time zone ID, so the day shown
                        // is the day at that zone, not the device's zone.
                        TimeZone tz_1 = TimeZone.getTimeZone( "Iran" );
                        Calendar mydate_1 = Calendar.getInstance();
                        mydate_1.setTimeZone( tz_1 );
                        mydate_1.setTimeInMillis(tempLong);
                        int year = mydate_1.get(Calendar.YEAR);
                        // Calendar.MONTH is 0-based, so March comes back as 2 and is passed on as
                        // 3.
                        int month = mydate_1.get(Calendar.MONTH)+1;
                        int day = mydate_1.get(Calendar.DAY_OF_MONTH);
                        calendarRoozh dateTemp= new calendarRoozh();
                        // Passes the Gregorian year, month and day to calendarRoozh and takes its
                        // toString. Any - in that text is then swapped for /.
                        dateTemp.GregorianToPersian(year,month,day);
                        String date_Tuned = dateTemp.toString();
                        date_Tuned = date_Tuned.replace("-","/");

                        if(textView_Detail_Text !=""){ textView_Detail_Text = textView_Detail_Text + "؛ ";}
                        textView_Detail_Text = textView_Detail_Text + "تاریخ ثبت: ";
                        textView_Detail_Text = textView_Detail_Text + date_Tuned;
                    }
                    if(jsonObjectItem.getString("Date_vogoee_Khesarat") != "null"){

                        String tempString = jsonObjectItem.getString("Date_vogoee_Khesarat");
                        String tempString1 = tempString.replace("/Date(", "");
                        String tempString2 = tempString1.replace(")/", "");
                        Long tempLong = Long.parseLong(tempString2);

                        TimeZone tz_2 = TimeZone.getTimeZone( "Iran" );
                        Calendar mydate_2 = Calendar.getInstance();
                        mydate_2.setTimeZone( tz_2 );
                        mydate_2.setTimeInMillis(tempLong);
                        int year = mydate_2.get(Calendar.YEAR);
                        int month = mydate_2.get(Calendar.MONTH)+1;
                        int day = mydate_2.get(Calendar.DAY_OF_MONTH);
                        calendarRoozh dateTemp= new calendarRoozh();
                        dateTemp.GregorianToPersian(year,month,day);
                        String date_Tuned = dateTemp.toString();
                        date_Tuned = date_Tuned.replace("-","/");

                        if(textView_Detail_Text !=""){ textView_Detail_Text = textView_Detail_Text + "؛ ";}
                        textView_Detail_Text = textView_Detail_Text + "تاریخ وقوع: ";
                        textView_Detail_Text = textView_Detail_Text + date_Tuned;
                    }
                    // The general text holds only the status line. Reassigning it from empty means
                    // the last matching item's status wins.
                    if (jsonObjectItem.getString("status") != "null") {
                        if(textView_Detail_Text !=""){ textView_Detail_Text = textView_Detail_Text + "؛ ";}
                        textView_Detail_Text = textView_Detail_Text + "وضعیت: ";
                        textView_Detail_Text = textView_Detail_Text + getSavabeghState(jsonObjectItem.getString("status"));

                        textView_General_Text = "";
                        textView_General_Text = textView_General_Text + "وضعیت: ";
                        textView_General_Text = textView_General_Text + getSavabeghState(jsonObjectItem.getString("status"));
                        // Only "inprosess" keeps the map panel visible. onResume then starts
                        // polling. Any other status hides the panel, so no timer is started.
                        switch(jsonObjectItem.getString("status")) {
                            case "inprosess":
                                linearLayout_Map.setVisibility(View.VISIBLE);
                                break;
                            default:
                                linearLayout_Map.setVisibility(View.GONE);
                                break;
                        }
                    }
                    if (jsonObjectItem.getString("username") != "null") {
                        if(textView_Detail_Text !=""){ textView_Detail_Text = textView_Detail_Text + "؛ ";}
                        textView_Detail_Text = textView_Detail_Text + "نام کاربر: ";
                        textView_Detail_Text = textView_Detail_Text + jsonObjectItem.getString("username");
                    }
                    if (jsonObjectItem.getString("Karshenas_rezome") != "null") {
                        if(textView_Detail_Text !=""){ textView_Detail_Text = textView_Detail_Text + "؛ ";}
                        textView_Detail_Text = textView_Detail_Text + "مشخصات کارشناس: ";
                        textView_Detail_Text = textView_Detail_Text + jsonObjectItem.getString("Karshenas_rezome");
                    }
                    if (jsonObjectItem.getString("Karshenas_pic") != "null") {
                        try
                        {
                            String pictureOfKarshenas_Tuned = jsonObjectItem.getString("Karshenas_pic");
                            // The relative ../ prefix of the picture path is replaced with the
                            // service host to form a full address. A failure here is caught
                            // locally, so the rest of the claim still shows.
                            pictureOfKarshenas_Tuned = pictureOfKarshenas_Tuned.replace("../","http://insurance-app.example/");
                            new ImageDownloaderTask((ImageView) findViewById(R.id.imageView_General))
                                    .execute(pictureOfKarshenas_Tuned);
                        }
                        catch (Exception exObject)
                        {
                            // the picture is optional
                        }
                    }
                    // The exid of the matching item is what WebService_get_webservice sends to the
                    // location service on every tick.
                    if (jsonObjectItem.getString("exid") != "null") {
                        exid_InputToWebService = jsonObjectItem.getString("exid");
                    }
                }
            }

            // Views are written only after the whole array is read, so a parse error leaves all of
            // them untouched.
            toolbarLayout.setTitle(toolbarLayout_Title);
            // The general image is set to the fixed claim drawable right after the picture
            // download is started.
            imageView_General.setImageResource(R.drawable.elamekhesarat);
            textView_General.setVisibility(View.VISIBLE);
            textView_General.setText(textView_General_Text);
            // Turns every "؛ " separator into a line break, giving one field per line. A value
            // that itself contains "؛ " is split as well.
            textView_Detail_Text = textView_Detail_Text.replace("؛ ", "\n");
            textView_Detail.setText(textView_Detail_Text);
        }
        catch (Exception exObject)
        {
            // Any parse failure in this method ends here and is shown as a toast with the
            // exception message.
            Toast.makeText(getApplicationContext(), "ReadJSONTask; Result: " + exObject.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Maps a claim status code to its string resource. Codes other than the five listed, including
     * empty, fall to hint_Unknown.
     */
    private String getSavabeghState(String State)
    {
        String stringDataOut="";

        switch(State){
            case "eelam": // ایجاد شده
                stringDataOut = getApplicationContext().getString(R.string.button_SavabeghState_1eelam);
                break;
            case "inprosess": // درحال بررسی
                stringDataOut = getApplicationContext().getString(R.string.button_SavabeghState_2inprosess);
                break;
            case "deleted": // حذف شده
                stringDataOut = getApplicationContext().getString(R.string.button_SavabeghState_5deleted);
                break;
            case "insurer": // تخسیص داده شده به شرکت بیمه
                stringDataOut = getApplicationContext().getString(R.string.button_SavabeghState_3insurer);
                break;
            case "end": // پایان یافته
                stringDataOut = getApplicationContext().getString(R.string.button_SavabeghState_4end);
                break;
            default:
                stringDataOut = getApplicationContext().getString(R.string.hint_Unknown);
                break;
        }

        return stringDataOut;
    }

    /**
     * Parses the stored policy array and keeps the item whose app_users_bimeId equals dialogue_Id.
     * It builds the title, the policy image and a detail text with the start and end dates and a
     * validity line. Errors jump to the catch at the end, leaving the views unchanged and showing
     * a toast.
     */
    private void formFieldGenerator_2_jsonObjectProcess__BimeActivity(String Content)
    {
        String toolbarLayout_Title="";
        int imageView_General_ImageResource = -1;
        String textView_General_Text ="";
        String textView_Detail_Text ="";
        try
        {
            JSONArray jsonObjectItems = new JSONArray(Content);
            for (int i = 0; i < jsonObjectItems.length(); i++) {
                JSONObject jsonObjectItem = jsonObjectItems.getJSONObject(i);
                // Items are matched the same way as in the claims parser. Several matches append
                // their details, and the last one sets the title and image.
                if((jsonObjectItem.getString("app_users_bimeId")=="null") || jsonObjectItem.getString("app_users_bimeId").equals(dialogue_Id)) {
                    // The title is the policy type label from getNoeBime_HadeseIdState plus the
                    // 1-based position. For example, item index 1 with type "2" gives the
                    // second-type label and 2.
                    toolbarLayout_Title = "بیمه "+ getNoeBime_HadeseIdState(jsonObjectItem.getString("NoeBime_HadeseId")) + " "+(i+1);
                    if (jsonObjectItem.getString("app_users_bimeId") != "null") {
                        if(textView_Detail_Text !=""){ textView_Detail_Text = textView_Detail_Text + "؛ ";}
                        textView_Detail_Text = textView_Detail_Text + "شناسه بیمه: ";
                        textView_Detail_Text = textView_Detail_Text + jsonObjectItem.getString("app_users_bimeId");
                    }
                    if (jsonObjectItem.getString("app_userId") != "null") {
                        if(textView_Detail_Text !=""){ textView_Detail_Text = textView_Detail_Text + "؛ ";}
                        textView_Detail_Text = textView_Detail_Text + "شناسه کاربر: ";
                        textView_Detail_Text = textView_Detail_Text + jsonObjectItem.getString("app_userId");
                    }
                    if (jsonObjectItem.getString("shomareBimeName") != "null") {
                        if(textView_Detail_Text !=""){ textView_Detail_Text = textView_Detail_Text + "؛ ";}
                        textView_Detail_Text = textView_Detail_Text + "شماره بیمه: ";
                        textView_Detail_Text = textView_Detail_Text + jsonObjectItem.getString("shomareBimeName");
                    }
                    if (jsonObjectItem.getString("CodeYekta") != "null") {
                        if(textView_Detail_Text !=""){ textView_Detail_Text = textView_Detail_Text + "؛ ";}
                        textView_Detail_Text = textView_Detail_Text + "کد یکتا: ";
                        textView_Detail_Text = textView_Detail_Text + jsonObjectItem.getString("CodeYekta");
                    }
                    if (jsonObjectItem.getString("NoeBime_HadeseId") != "null") {
                        if(textView_Detail_Text !=""){ textView_Detail_Text = textView_Detail_Text + "؛ ";}
                        textView_Detail_Text = textView_Detail_Text + "نوع بیمه: ";
                        textView_Detail_Text = textView_Detail_Text + getNoeBime_HadeseIdState(jsonObjectItem.getString("NoeBime_HadeseId"));
                    }
                    if (jsonObjectItem.getString("inid") != "null") {
                        // inid is made 0-based here and turned back into 1-based inside
                        // WebService_get_drawable. A non-numeric inid throws into the outer catch.
                        imageView_General_ImageResource = WebService_get_drawable(Integer.parseInt(jsonObjectItem.getString("inid"))-1,"2");
                    }
                    // Same /Date(ms)/ to calendar conversion as in the claims parser, shown as the
                    // start date.
                    if(jsonObjectItem.getString("DateStart") != "null"){

                        String tempString = jsonObjectItem.getString("DateStart");
                        String tempString1 = tempString.replace("/Date(", "");
                        String tempString2 = tempString1.replace(")/", "");
                        Long tempLong = Long.parseLong(tempString2);

                        TimeZone tz_1 = TimeZone.getTimeZone( "Iran" );
                        Calendar mydate_1 = Calendar.getInstance();
                        mydate_1.setTimeZone( tz_1 );
                        mydate_1.setTimeInMillis(tempLong);
                        int year = mydate_1.get(Calendar.YEAR);
                        int month = mydate_1.get(Calendar.MONTH)+1;
                        int day = mydate_1.get(Calendar.DAY_OF_MONTH);
                        calendarRoozh dateTemp= new calendarRoozh();
                        dateTemp.GregorianToPersian(year,month,day);
                        String date_Tuned = dateTemp.toString();
                        date_Tuned = date_Tuned.replace("-","/");

                        if(textView_Detail_Text !=""){ textView_Detail_Text = textView_Detail_Text + "؛ ";}
                        textView_Detail_Text = textView_Detail_Text + "تاریخ شروع: ";
                        textView_Detail_Text = textView_Detail_Text + date_Tuned;
                    }
                    if(jsonObjectItem.getString("DateEnd") != "null"){
                        String tempString = jsonObjectItem.getString("DateEnd");
                        String tempString1 = tempString.replace("/Date(", "");
                        String tempString2 = tempString1.replace(")/", "");
                        Long tempLong = Long.parseLong(tempString2);

                        TimeZone tz_2 = TimeZone.getTimeZone( "Iran" );
                        Calendar mydate_2 = Calendar.getInstance();
                        mydate_2.setTimeZone( tz_2 );
                        mydate_2.setTimeInMillis(tempLong);
                        int year = mydate_2.get(Calendar.YEAR);
                        int month = mydate_2.get(Calendar.MONTH)+1;
                        int day = mydate_2.get(Calendar.DAY_OF_MONTH);
                        calendarRoozh dateTemp= new calendarRoozh();
                        dateTemp.GregorianToPersian(year,month,day);
                        String date_Tuned = dateTemp.toString();
                        date_Tuned = date_Tuned.replace("-","/");

                        if(textView_Detail_Text !=""){ textView_Detail_Text = textView_Detail_Text + "؛ ";}
                        textView_Detail_Text = textView_Detail_Text + "تاریخ پایان: ";
                        textView_Detail_Text = textView_Detail_Text + date_Tuned;

                        // days since the end date; negative while the insurance is still valid
                        Calendar c_rightNow = Calendar.getInstance();
                        // Whole days between now and the end instant. Integer division truncates
                        // toward zero. For example, an end 10.5 days ahead gives -10, and one 0.5
                        // days ahead gives 0, which counts as expired.
                        long timeDiff = c_rightNow.getTimeInMillis() - mydate_2.getTimeInMillis();
                        int days= (int) (timeDiff / (24 * 60 * 60 * 1000));
                        String tempString3 = "";
                        tempString3 = tempString3 + "وضعیت: ";
                        // Zero or more days means the policy has ended, shown as the number of
                        // days since it expired.
                        if(days>=0) {
                            tempString3 = tempString3 + days;
                            tempString3 = tempString3 + " روز ";
                            tempString3 = tempString3 + " قبل ";
                            tempString3 = tempString3 + "منقضی شده";
                        }
                        else{
                            // A negative count means the policy is still valid. The sign is
                            // flipped to show the days left.
                            days = days * (-1);
                            tempString3 = tempString3 + "معتبر";
                            tempString3 = tempString3 + " تا ";
                            tempString3 = tempString3 + days;
                            tempString3 = tempString3 + " روز ";
                            tempString3 = tempString3 + "دیگر";
                            // When fewer than 31 days remain, a bracketed countdown is added along
                            // with a renewal warning. The "؛ " before the warning later turns into
                            // a line break, so the warning gets its own line.
                            if(days<31) {
                                tempString3 = tempString3 + " " + "[";
                                tempString3 = tempString3 + days;
                                tempString3 = tempString3 + " روز ";
                                tempString3 = tempString3 + " مانده ";
                                tempString3 = tempString3 + "تا انقضا";
                                tempString3 = tempString3 + "]";
                                tempString3 = tempString3 + "؛ ";
                                tempString3 = tempString3 + "هشدار: لطفا جهت تمدید بیمه خود اقدام نمایید";
                            }
                        }
                        // tempString3 always holds at least the status label here, so the validity
                        // line is always appended after the end date.
                        if(tempString3 != null){
                            if(!tempString3.equals("")){
                                if(textView_Detail_Text !=""){ textView_Detail_Text = textView_Detail_Text + "؛ ";}
                                textView_Detail_Text = textView_Detail_Text + tempString3;
                            }
                        }
                    }
                    if (jsonObjectItem.getString("car_name") != "null") {
                        if(textView_Detail_Text !=""){ textView_Detail_Text = textView_Detail_Text + "؛ ";}
                        textView_Detail_Text = textView_Detail_Text + "ماشین: ";
                        textView_Detail_Text = textView_Detail_Text + jsonObjectItem.getString("car_name");
                    }
                    if (jsonObjectItem.getString("ShomareEntezami") != "null") {
                        if(textView_Detail_Text !=""){ textView_Detail_Text = textView_Detail_Text + "؛ ";}
                        textView_Detail_Text = textView_Detail_Text + "شماره انتظامی: ";
                        textView_Detail_Text = textView_Detail_Text + jsonObjectItem.getString("ShomareEntezami");
                    }
                }
            }

            toolbarLayout.setTitle(toolbarLayout_Title);
            // Shows the drawable chosen from inid.
            imageView_General.setImageResource(imageView_General_ImageResource);
            // textView_General_Text is never filled in this parser, so the general text is made
            // visible but left empty.
            textView_General.setVisibility(View.VISIBLE);
            textView_General.setText(textView_General_Text);
            // Converts the "؛ " separators into line breaks, as the claims parser does.
            textView_Detail_Text = textView_Detail_Text.replace("؛ ", "\n");
            textView_Detail.setText(textView_Detail_Text);
        }
        catch (Exception exObject)
        {
            Toast.makeText(getApplicationContext(), "ReadJSONTask; Result: " + exObject.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Calls get_karshenaslocation over SOAP 1.1 with the _exid argument and returns the response
     * primitive as text. On any failure it returns the exception message instead, which is why
     * onPostExecute scans the result for network error phrases. This method blocks, so it is run
     * only from doInBackground.
     */
    public String WebService_get_karshenaslocation(String exid) {
        String result = null;

        final String SOAP_ACTION="http://tempuri.org/get_karshenaslocation";
        final String METHOD_NAME="get_karshenaslocation";
        final String NAMESPACE="http://tempuri.org/";
        final String URL="http://insurance-app.example/services/app_elamekhesarat.asmx";

        try{
            SoapObject Request =new SoapObject(NAMESPACE,METHOD_NAME);
            Request.addProperty("_exid",exid);

            SoapSerializationEnvelope soapEnvelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 format the envelope the way an ASP.NET .asmx service expects.
            soapEnvelope.dotNet=true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE transport=new HttpTransportSE(URL);
            transport.debug =true;
            transport.call(SOAP_ACTION, soapEnvelope);

            // The cast assumes a simple value response. A complex response makes the cast throw,
            // and the message is returned instead.
            SoapPrimitive resultString = (SoapPrimitive) soapEnvelope.getResponse();
            result = resultString.toString();
        }
        catch(Exception exObject)
        {
            // The message can be null for some exceptions, so callers must handle a null result.
            result = exObject.getMessage();
        }
        return result;
    }

    /**
     * Maps a 0-based policy index to a bime_N drawable, with an_empty as the result for any stype
     * other than "2"; the only caller passes the literal "2". Indexes above 17 skip a number. For
     * example, 4 gives 5 and bime_5, 17 gives 18 and bime_18, and 18 gives 20 and bime_20, so
     * bime_19 is never chosen. Values past 29 fall back to bime_1.
     */
    private int WebService_get_drawable(Integer inputitemPicPElam,String stype)
    {
        int inputValue = inputitemPicPElam + 1;
        int resultValue = 0;

        // The skip depends on the 0-based input, but it is applied to the 1-based inputValue.
        if(inputitemPicPElam>17){
            inputValue = inputValue + 1;
        }

        resultValue= R.drawable.an_empty;

        if(stype == "2"){
            if(inputValue==1){resultValue= R.drawable.bime_1;}
            else if(inputValue==2){resultValue= R.drawable.bime_2;}
            else if(inputValue==3){resultValue= R.drawable.bime_3;}
            else if(inputValue==4){resultValue= R.drawable.bime_4;}
            else if(inputValue==5){resultValue= R.drawable.bime_5;}
            else if(inputValue==6){resultValue= R.drawable.bime_6;}
            else if(inputValue==7){resultValue= R.drawable.bime_7;}
            else if(inputValue==8){resultValue= R.drawable.bime_8;}
            else if(inputValue==9){resultValue= R.drawable.bime_9;}
            else if(inputValue==10){resultValue= R.drawable.bime_10;}
            else if(inputValue==11){resultValue= R.drawable.bime_11;}
            else if(inputValue==12){resultValue= R.drawable.bime_12;}
            else if(inputValue==13){resultValue= R.drawable.bime_13;}
            else if(inputValue==14){resultValue= R.drawable.bime_14;}
            else if(inputValue==15){resultValue= R.drawable.bime_15;}
            else if(inputValue==16){resultValue= R.drawable.bime_16;}
            else if(inputValue==17){resultValue= R.drawable.bime_17;}
            else if(inputValue==18){resultValue= R.drawable.bime_18;}
            else if(inputValue==19){resultValue= R.drawable.bime_19;}
            else if(inputValue==20){resultValue= R.drawable.bime_20;}
            else if(inputValue==21){resultValue= R.drawable.bime_21;}
            else if(inputValue==22){resultValue= R.drawable.bime_22;}
            else if(inputValue==23){resultValue= R.drawable.bime_23;}
            else if(inputValue==24){resultValue= R.drawable.bime_24;}
            else if(inputValue==25){resultValue= R.drawable.bime_25;}
            else if(inputValue==26){resultValue= R.drawable.bime_26;}
            else if(inputValue==27){resultValue= R.drawable.bime_27;}
            else if(inputValue==28){resultValue= R.drawable.bime_28;}
            else if(inputValue==29){resultValue= R.drawable.bime_29;}
            else{resultValue= R.drawable.bime_1;}
        }

        return resultValue;
    }

    /**
     * Maps a numeric code to a fixed Persian name. Codes above 18 shift up by one, so "19" reads
     * the "20" case and "18" reads its own case. Codes below 1 or past the table give
     * hint_Unknown. A non-numeric input makes parseInt throw to the caller.
     */
    private String getinid(String inputItem)
    {
        String stringDataOut="";

        int inputValue = Integer.parseInt(inputItem);
        if(inputValue>18){
            inputValue = inputValue + 1;
        }

        // The int is formatted back to a string because the switch below matches string cases.
        stringDataOut = String.format("%d",inputValue);

        switch(stringDataOut){
            case "1":
                stringDataOut = "نامشخص";
                break;
            case "2":
                stringDataOut = "آسیا";
                break;
            case "3":
                stringDataOut = "البرز";
                break;
            case "4":
                stringDataOut = "دانا";
                break;
            case "5":
                stringDataOut = "سینا";
                break;
            case "6":
                stringDataOut = "سامان";
                break;
            case "7":
                stringDataOut = "کارآفرین";
                break;
            case "8":
                stringDataOut = "ملت";
                break;
            case "9":
                stringDataOut = "آرمان";
                break;
            case "10":
                stringDataOut = "کوثر";
                break;
            case "11":
                stringDataOut = "ما";
                break;
            case "12":
                stringDataOut = "نوین";
                break;
            case "13":
                stringDataOut = "رازی";
                break;
            case "14":
                stringDataOut = "خدمات بیمه ای ایران خودر";
                break;
            case "15":
                stringDataOut = "معلم";
                break;
            case "16":
                stringDataOut = "دی";
                break;
            case "17":
                stringDataOut = "پارسیان";
                break;
            case "18":
                stringDataOut = "پاسارگاد";
                break;
            case "19":
                stringDataOut = "؟";
                break;
            case "20":
                stringDataOut = "میهن";
                break;
            case "21":
                stringDataOut = "شهر";
                break;
            case "22":
                stringDataOut = "حافظ";
                break;
            case "23":
                stringDataOut = "امید";
                break;
            case "24":
                stringDataOut = "ایران معین";
                break;
            case "25":
                stringDataOut = "ایران";
                break;
            case "26":
                stringDataOut = "تعاون";
                break;
            case "27":
                stringDataOut = "آسماری";
                break;
            case "28":
                stringDataOut = "سرمد";
                break;
            case "29":
                stringDataOut = "تجارت نو";
                break;
            default:
                stringDataOut = getApplicationContext().getString(R.string.hint_Unknown);
                break;
        }

        return stringDataOut;
    }

    /**
     * Maps a policy type code from "1" to "4" to a Persian label. Any other value, including
     * "null", gives hint_Unknown.
     */
    private String getNoeBime_HadeseIdState(String inputItem)
    {
        String stringDataOut="";

        switch(inputItem){
            case "1":
                stringDataOut = "نامشخص";
                break;
            case "2":
                stringDataOut = "ثالث مالی";
                break;
            case "3":
                stringDataOut = "مالی بدنه";
                break;
            case "4":
                stringDataOut = "ثالث جانی";
                break;
            default:
                stringDataOut = getApplicationContext().getString(R.string.hint_Unknown);
                break;
        }

        return stringDataOut;
    }

    /**
     * Runs the web service call named in methodName_AsyncTask_WebService_Runner off the main
     * thread, with a blocking progress dialog. On the main thread it copies the returned
     * coordinates into the activity fields that the next timer tick reads.
     */
    private class AsyncTask_WebService extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        private String resp;
        @Override
        protected String doInBackground(String... params) {
            try {
                String webservice_Result="";
                // Only the location method is recognised. Any other name leaves the result empty,
                // which onPostExecute ignores.
                if(methodName_AsyncTask_WebService_Runner.equals("WebService_get_karshenaslocation")){
                    webservice_Result =  WebService_get_karshenaslocation(parameter1_AsyncTask_WebService_Runner);
                }
                // Exception text replaces the result, so callers see errors as strings, not as
                // exceptions.
                resp = webservice_Result;
            } catch (Exception e) {
                e.printStackTrace();
                resp = e.getMessage();
            }
            return resp;
        }
        @Override
        protected void onPostExecute(String result) {
            // progressDialog is always set in onPreExecute, which runs before this on the main
            // thread.
            progressDialog.dismiss();

            if(methodName_AsyncTask_WebService_Runner.equals("WebService_get_karshenaslocation")){
                String webservice_Result = result;
                // A null result is possible when the call's exception had no message.
                if(webservice_Result == null){
                    Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.title_operation_fails) + "\n\nwebservice_Result == null", Toast.LENGTH_LONG).show();
                }
                else{
                    // An empty array or an empty string means no location is known, so the stored
                    // coordinates are kept. The phrases checked next are common connection failure
                    // messages returned as text by WebService_get_karshenaslocation; they produce
                    // a no-internet toast that includes the raw text.
                    if(webservice_Result.equals("[]") || webservice_Result.equals("")){
                    }
                    else if(webservice_Result.contains("connect timed out")
                            || webservice_Result.contains("unexpected end of stream on Connection")
                            || webservice_Result.contains("Unable to resolve host")
                            || webservice_Result.contains("No address associated with hostname")
                            || webservice_Result.contains("failed to connect")
                            || webservice_Result.contains("timeout")
                            || webservice_Result.contains("Cleartext HTTP traffic to")
                            || webservice_Result.contains("sendto failed")
                            || webservice_Result.contains("ECONNRESET")
                            || webservice_Result.contains("Connection reset")){
                        Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.no_internetAndRecommend) + "\n\n" + getApplicationContext().getString(R.string.details) + ": " + webservice_Result, Toast.LENGTH_LONG).show();
                    }
                    else {
                        try
                        {
                            // Each item that carries latitude or longitude overwrites the stored
                            // value, so with several items the last one present wins. A single bad
                            // item is skipped without losing the others.
                            JSONArray jsonObjectItems = new JSONArray(webservice_Result);
                            for (int i = 0; i < jsonObjectItems.length(); i++) {
                                try
                                {
                                    JSONObject jsonObjectItem = jsonObjectItems.getJSONObject(i);
                                    if(jsonObjectItem.getString("latitude") != "null"){
                                        latitude_ReturnFromWebService=jsonObjectItem.getString("latitude");}

                                    if(jsonObjectItem.getString("longitude") != "null"){
                                        longitude_ReturnFromWebService=jsonObjectItem.getString("longitude");}
                                }
                                catch (Exception exObject)
                                {
                                    // skip an incomplete item and go on with the next one
                                }
                            }
                        }
                        catch (Exception exObject)
                        {
                            // the response is not a JSON array; keep the last known location
                        }
                    }
                }
            }
        }
        @Override
        protected void onPreExecute() {
            // A modal dialog with a Persian title and message is shown for each request, so it
            // appears once a minute while the map is polling.
            progressDialog = ProgressDialog.show(ScrollingActivity.this, "در حال ارتباط با وب سرویس مرکزی", "لطفا جهت تکمیل فرآیند چند لحظه شکیبا باشید");
        }
        @Override
        protected void onProgressUpdate(String... text) {
        }
    }

    /**
     * Most recent task, kept so that onDestroy can dismiss its progress dialog.
     */
    AsyncTask_WebService runner_AsyncTask_WebService;
    /**
     * Each call creates a new task, since an AsyncTask instance can only be executed once. The
     * string passed to execute is not read by doInBackground.
     */
    public void AsyncTask_WebService_Runner() {
        String sleepTime = "0";
        AsyncTask_WebService runner = new AsyncTask_WebService();
        runner_AsyncTask_WebService = runner;
        runner.execute(sleepTime);
    }
}
