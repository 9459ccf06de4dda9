/*
 * Shows the user's vehicle insurance records fetched from a SOAP web service and lets the user
 * submit a new record through an inline form. onCreate binds the views and listeners, picks the
 * active filter and calls WebService_get_webservice. That method shows the waiting panel, sets
 * methodName_AsyncTask_WebService_Runner and starts AsyncTask_WebService. Its doInBackground
 * branches on that field: a list load refreshes four cached lookup lists, fills the five spinners
 * and then fetches the records; a submit sends the values that WebService_set_webservice copied
 * into the parameter fields. onPostExecute caches the list JSON, builds rows with Persian dates
 * and expiry state, filters them by the selected tab button and raises an alert for policies near
 * or past expiry. The method-name field and the parameter fields are shared with the background
 * thread, so they must all be set before AsyncTask_WebService_Runner is called.
 */
package ir.synovo.mojtabaansari.mahakpublic;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alirezaafkar.sundatepicker.DatePicker;
import com.alirezaafkar.sundatepicker.components.DateItem;
import com.alirezaafkar.sundatepicker.interfaces.DateSetListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * One activity holds every view as a field so that click listeners, spinner listeners and the
 * background task can all reach them. Most fields are written on the UI thread and read from
 * doInBackground, or the other way round.
 */
public class BimeActivity extends AppCompatActivity {

    Button
            button_showAddNew, button_refresh_title, button_back, button_exit, button_refresh_inpage;
    /**
     * linearLayout_moreNew is the entry form; linearLayout_more is shown in its place whenever the
     * list is visible, and the two are always switched together.
     */
    LinearLayout
            linearLayout_moreNew, linearLayout_more, linearLayout_waitingOrError;

    /**
     * Name of the selected filter button, stored as the button's field name. setBimeStateViews
     * reads it to highlight that button, and onPostExecute compares it with each row's
     * keyword_BimeState_Now. onCreate sets it to the active filter before the first load.
     */
    String button_BimeState_Now;
    /**
     * Key-value store for the cached lookup lists, the cached record list and the account phone.
     * onCreate assigns it twice, and the second assignment, made with the activity context, is the
     * one that stays.
     */
    private SharedPref sharedPref;

    /**
     * Replaced each time a date field gains focus, so the start and end pickers share this one
     * object. Each picker callback writes into it and reads the formatted text back out of it.
     */
    private Date mDate;
    /**
     * Persian date parts chosen in the pickers. A zero in any part means no pick was made, and
     * WebService_set_app_userBime then parses the field text instead.
     */
    int
            day_dateStart, month_dateStart, year_dateStart,
            day_dateEnd, month_dateEnd, year_dateEnd;

    ProgressBar progressBar_waiting;
    ListView listView;
    TextView textView_waitingOrError;
    EditText
            editText_userName, editText_shomareBimeName, editText_dateStart, editText_dateEnd,
            editText_car_name, editText_codeYekta, editText_ShomareEntezami,
            editText_pelakLeftNo, editText_pelakMiddleCode, editText_pelakRightNo;
    Button
            linearLayout_moreNew_button_accept, linearLayout_moreNew_button_cancel;
    Spinner
            s1, s2, s3, s4, s5;
    /**
     * Values sent to the server as ids. Spinners 1, 3 and 4 store position plus one. Spinners 2
     * and 5 store the id read from ArrayList_InId_ID or ArrayList_NpId_ID at the selected
     * position, because those id sequences have gaps.
     */
    int
            selectedItem_Spinner1, selectedItem_Spinner2, selectedItem_Spinner3, selectedItem_Spinner4, selectedItem_Spinner5;

    /**
     * listViewOnItemClick_Intent_ArrayListById is filled in step with the rows handed to the list
     * adapter, so row position n opens record id n. The other two lists are filled in step with
     * the names in spinners 2 and 5.
     */
    ArrayList<String>
            listViewOnItemClick_Intent_ArrayListById, ArrayList_InId_ID, ArrayList_NpId_ID;

    LinearLayout
            linearLayout_Pelak_Machine, linearLayout_Pelak_Motor, linearLayout_Pelak_Other;
    EditText
            editText_Pelak_DownNo, editText_Pelak_TopNo;
    /**
     * Plate layout picked through spinner 3: "", "Other", "Motor" or "Machine". It decides which
     * plate panel is visible, which plate fields WebService_set_webservice checks, and how the
     * plate parts are mapped into the request.
     */
    String selectedItem_Spinner_Pelak = "";

    Button
            button_BimeState_0all, button_BimeState_1active, button_BimeState_2expired, button_BimeState_3alert;
    /**
     * Per-row results computed in onPostExecute and reset before each row: the state keyword that
     * the row matches, and whether the row belongs in the expiry alert.
     */
    boolean keyword_BimeState_Now_IsAlertForExpired = false;
    /**
     * all_Bime_expired gathers the title and vehicle text of every flagged row during one list
     * load. It is cleared at the start of each load and shown as a dialog once the rows are built.
     */
    String keyword_BimeState_Now, all_Bime_expired = "";

    /**
     * Phone number read from preferences in onCreate. It is the user name for both the record
     * fetch and the submit, whatever the user-name field contains.
     */
    String Account_Phone;

    /**
     * Decides which branch doInBackground and onPostExecute take. It must hold
     * "WebService_get_webservice" or "WebService_set_app_userBime" before the task starts; any
     * other value makes doInBackground return an empty string and makes onPostExecute do nothing
     * after dismissing the dialog.
     */
    String methodName_AsyncTask_WebService_Runner;
    /**
     * Snapshot of the form values, taken on the UI thread by WebService_set_webservice and read by
     * doInBackground for the submit call.
     */
    String
            parameter_String_userName____AsyncTask_WebService_Runner,
            parameter_String_shomareBimeName___AsyncTask_WebService_Runner,
            parameter_String__DateStart___AsyncTask_WebService_Runner,
            parameter_String__DateEnd___AsyncTask_WebService_Runner,
            parameter_String_CodeYekta___AsyncTask_WebService_Runner,
            parameter_String_ShomareEntezami___AsyncTask_WebService_Runner,
            parameter_String_PelakLeftNo___AsyncTask_WebService_Runner,
            parameter_String_PelakRightNo___AsyncTask_WebService_Runner,
            parameter_String_PelakMiddleCode___AsyncTask_WebService_Runner,
            parameter_String_car_name___AsyncTask_WebService_Runner;
    /**
     * Boxed ids taken from the spinner selections. They are unboxed into the int parameters of
     * WebService_set_app_userBime, so they have to be assigned before a submit run.
     */
    Integer
            parameter_Integer_inid___AsyncTask_WebService_Runner,
            parameter_Integer_NoeBime_HadeseId___AsyncTask_WebService_Runner,
            parameter_Integer_npid___AsyncTask_WebService_Runner,
            parameter_Integer_Seri_PelakId___AsyncTask_WebService_Runner,
            parameter_Integer_NoeKhodroId___AsyncTask_WebService_Runner;
    /**
     * The only assignment in the shown code is in WebService_set_webservice, and it sets this to
     * false.
     */
    boolean parameter_boolean_needVerify___AsyncTask_WebService_Runner;


    /**
     * Binds every view, wires the listeners, resets the picked dates and spinner selections to
     * zero, shows the stored phone number, and finally starts the first load with the active
     * filter. Because that load happens at the end, every listener and field it relies on is
     * already set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bime);

        sharedPref = new SharedPref(getApplicationContext());

        button_showAddNew = (Button) findViewById(R.id.button_showAddNew);
        button_refresh_title = (Button) findViewById(R.id.button_refresh_title);
        button_back = (Button) findViewById(R.id.button_back);
        button_exit = (Button) findViewById(R.id.button_exit);
        linearLayout_more = (LinearLayout) findViewById(R.id.linearLayout_more);
        linearLayout_moreNew = (LinearLayout) findViewById(R.id.linearLayout_moreNew);
        button_refresh_inpage = (Button) findViewById(R.id.button_refresh_inpage);
        linearLayout_waitingOrError = (LinearLayout) findViewById(R.id.linearLayout_waitingOrError);
        progressBar_waiting = (ProgressBar) findViewById(R.id.progressBar_waiting);
        textView_waitingOrError = (TextView) findViewById(R.id.textView_waitingOrError);

        editText_userName = (EditText) findViewById(R.id.editText_userName);
        editText_shomareBimeName = (EditText) findViewById(R.id.editText_shomareBimeName);
        editText_dateStart = (EditText) findViewById(R.id.editText_dateStart);
        editText_dateEnd = (EditText) findViewById(R.id.editText_dateEnd);
        editText_car_name = (EditText) findViewById(R.id.editText_car_name);
        editText_codeYekta = (EditText) findViewById(R.id.editText_codeYekta);
        editText_ShomareEntezami = (EditText) findViewById(R.id.editText_ShomareEntezami);
        editText_pelakRightNo = (EditText) findViewById(R.id.editText_pelakRightNo);
        editText_pelakMiddleCode = (EditText) findViewById(R.id.editText_pelakMiddleCode);
        editText_pelakLeftNo = (EditText) findViewById(R.id.editText_pelakLeftNo);
        linearLayout_moreNew_button_accept = (Button) findViewById(R.id.linearLayout_moreNew_button_accept);
        linearLayout_moreNew_button_cancel = (Button) findViewById(R.id.linearLayout_moreNew_button_cancel);
        listView = (ListView) findViewById(R.id.listView);
        editText_Pelak_TopNo = (EditText) findViewById(R.id.editText_Pelak_TopNo);
        editText_Pelak_DownNo = (EditText) findViewById(R.id.editText_Pelak_DownNo);
        linearLayout_Pelak_Motor = (LinearLayout) findViewById(R.id.linearLayout_Pelak_Motor);
        linearLayout_Pelak_Machine = (LinearLayout) findViewById(R.id.linearLayout_Pelak_Machine);
        linearLayout_Pelak_Other = (LinearLayout) findViewById(R.id.linearLayout_Pelak_Other);
        button_BimeState_0all = (Button) findViewById(R.id.button_BimeState_0all);
        button_BimeState_1active = (Button) findViewById(R.id.button_BimeState_1active);
        button_BimeState_2expired = (Button) findViewById(R.id.button_BimeState_2expired);
        button_BimeState_3alert = (Button) findViewById(R.id.button_BimeState_3alert);

        // Each filter button records its own name and then runs a full reload from the server. The
        // row filtering is only applied while onPostExecute builds the rows, so changing the
        // filter always goes through the network.
        button_BimeState_0all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button_BimeState_Now = "button_BimeState_0all";
                WebService_get_webservice();
            }
        });
        button_BimeState_1active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button_BimeState_Now = "button_BimeState_1active";
                WebService_get_webservice();
            }
        });
        button_BimeState_2expired.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button_BimeState_Now = "button_BimeState_2expired";
                WebService_get_webservice();
            }
        });
        button_BimeState_3alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button_BimeState_Now = "button_BimeState_3alert";
                WebService_get_webservice();
            }
        });

        // Switches between list mode and form mode. The separator and the tab strip are looked up
        // on each click. Form mode hides the list, the tab strip, the separator and
        // linearLayout_more; list mode shows them again and hides the form.
        button_showAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View
                        View_Seprator = findViewById(R.id.View_Seprator);
                HorizontalScrollView
                        HorizontalScrollView_Tab = (HorizontalScrollView) findViewById(R.id.HorizontalScrollView_Tab);
                if (linearLayout_moreNew.getVisibility() == View.GONE) {
                    linearLayout_more.setVisibility(View.GONE);
                    linearLayout_moreNew.setVisibility(View.VISIBLE);
                    View_Seprator.setVisibility(View.GONE);
                    HorizontalScrollView_Tab.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                } else {
                    linearLayout_more.setVisibility(View.VISIBLE);
                    linearLayout_moreNew.setVisibility(View.GONE);
                    View_Seprator.setVisibility(View.VISIBLE);
                    HorizontalScrollView_Tab.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                }
            }
        });

        // The header refresh and the in-page retry button both run the same reload as the filter
        // buttons, keeping the current filter.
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

        // Shows a fixed diagnostic toast and then finishes this activity.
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

        // Validates the form on the UI thread and, when every check passes, starts the submit
        // task.
        linearLayout_moreNew_button_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebService_set_webservice();
            }
        });

        // Runs the same visibility toggle as button_showAddNew. Since the form is visible whenever
        // this button can be tapped, the toggle takes the branch that brings back the list.
        linearLayout_moreNew_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View
                        View_Seprator = findViewById(R.id.View_Seprator);
                HorizontalScrollView
                        HorizontalScrollView_Tab = (HorizontalScrollView) findViewById(R.id.HorizontalScrollView_Tab);
                if (linearLayout_moreNew.getVisibility() == View.GONE) {
                    linearLayout_more.setVisibility(View.GONE);
                    linearLayout_moreNew.setVisibility(View.VISIBLE);
                    View_Seprator.setVisibility(View.GONE);
                    HorizontalScrollView_Tab.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                } else {
                    linearLayout_more.setVisibility(View.VISIBLE);
                    linearLayout_moreNew.setVisibility(View.GONE);
                    View_Seprator.setVisibility(View.VISIBLE);
                    HorizontalScrollView_Tab.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                }
            }
        });




        // Zero in all three parts marks the start date as not picked, so submission falls back to
        // parsing the field text.
        day_dateStart = 0;
        month_dateStart = 0;
        year_dateStart = 0;
        // The picker opens when the field gains focus, not on a click, so it appears again every
        // time focus comes back. The picker allows years 1350 to 1450 in its own calendar and
        // accepts future dates.
        editText_dateStart.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    DatePicker.Builder builder = new DatePicker.Builder()
                            .theme(R.style.DialogTheme).future(true)
                            .minYear(1350).maxYear(1450);
                    mDate = new Date();
                    // Seeds the picker with the day, month and year of the Date object created
                    // just above.
                    builder.date(mDate.getDay(), mDate.getMonth(), mDate.getYear());
                    builder.build(new DateSetListener() {
                        @Override
                        public void onDateSet(int id, @Nullable Calendar calendar, int day, int month, int year) {
                            // Saves the pick in three places: mDate for formatting, the text field
                            // via getDate as "year/month/day", and the three int fields that
                            // WebService_set_app_userBime converts to Gregorian.
                            mDate.setDate(day, month, year);
                            editText_dateStart.setText(mDate.getDate());
                            day_dateStart=day;
                            month_dateStart=month;
                            year_dateStart=year;
                        }
                    }).show(getSupportFragmentManager(), "");
                }
            }
        });

        // Same zero reset as for the start date; a zero in any end part makes submission parse the
        // end field text.
        day_dateEnd = 0;
        month_dateEnd = 0;
        year_dateEnd = 0;
        // Mirrors the start-date picker but writes the end-date fields. The pickers share mDate,
        // and that works because each focus event replaces mDate before its picker opens.
        editText_dateEnd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    DatePicker.Builder builder = new DatePicker.Builder()
                            .theme(R.style.DialogTheme).future(true)
                            .minYear(1350).maxYear(1450);
                    mDate = new Date();
                    builder.date(mDate.getDay(), mDate.getMonth(), mDate.getYear());
                    builder.build(new DateSetListener() {
                        @Override
                        public void onDateSet(int id, @Nullable Calendar calendar, int day, int month, int year) {
                            mDate.setDate(day, month, year);
                            editText_dateEnd.setText(mDate.getDate());
                            day_dateEnd=day;
                            month_dateEnd=month;
                            year_dateEnd=year;
                        }
                    }).show(getSupportFragmentManager(), "");
                }
            }
        });

        // Read once here. Later submits and fetches use this value even if the user edits the
        // user-name field.
        Account_Phone = sharedPref.readSharedPreferences("Account_Phone");
        editText_userName.setText(Account_Phone);


        s1 = (Spinner) findViewById(R.id.Spinner1);
        s2 = (Spinner) findViewById(R.id.Spinner2);
        s3 = (Spinner) findViewById(R.id.Spinner3);
        s4 = (Spinner) findViewById(R.id.Spinner4);
        s5 = (Spinner) findViewById(R.id.Spinner5);

        // These zeros are what gets sent until the spinner listeners fire. The listeners only
        // exist after the lookup lists load in the background task.
        selectedItem_Spinner1 = 0;
        selectedItem_Spinner2 = 0;
        selectedItem_Spinner3 = 0;
        selectedItem_Spinner4 = 0;
        selectedItem_Spinner5 = 0;

        // Replaces the instance created from the application context at the top of onCreate. Both
        // point at the same store as long as SharedPref resolves its file the same way for either
        // context.
        sharedPref = new SharedPref(BimeActivity.this);
        // The first load shows active policies. setBimeStateViews needs this value to be set
        // before WebService_get_webservice runs.
        button_BimeState_Now = "button_BimeState_1active";
        WebService_get_webservice();
    }

    /**
     * Delegates to the default back handling, so the back button in the layout behaves like the
     * system back key.
     */
    private void onBackPressed_ByMA() {
        onBackPressed();
    }


    /**
     * Prepares the screen for a list load and starts the task. It hides the form and the list,
     * shows the progress bar with the waiting text, and hides the retry button until a failure
     * brings it back. onPostExecute hides the waiting panel again once rows are rendered; on the
     * early return for an empty reply with no cache, the panel stays visible.
     */
    private void WebService_get_webservice() {
        linearLayout_moreNew.setVisibility(View.GONE);

        progressBar_waiting.setVisibility(View.VISIBLE);
        textView_waitingOrError.setText(getApplicationContext().getString(R.string.waiting));
        button_refresh_inpage.setVisibility(View.GONE);
        linearLayout_waitingOrError.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);

        // Reads button_BimeState_Now, which the caller must set first so that the highlighted
        // button matches the filter that onPostExecute will apply.
        setBimeStateViews();
        // Must be assigned before AsyncTask_WebService_Runner, because doInBackground reads it as
        // soon as the task begins.
        methodName_AsyncTask_WebService_Runner = "WebService_get_webservice";
        AsyncTask_WebService_Runner();
    }

    /**
     * Turns the NoeBime_HadeseId text of a record into a label for its row title. The server value
     * arrives through getString, so a numeric 3 is matched as "3". Any value outside "1" to "4",
     * including "null", gives the hint_Unknown resource string.
     */
    private String getNoeBime_HadeseIdState(String NoeBime_HadeseId) {
        String returnValue = "";
        switch (NoeBime_HadeseId) {
            case "1":
                returnValue = "نامشخص";
                break;
            case "2":
                returnValue = "ثالث مالی";
                break;
            case "3":
                returnValue = "مالی بدنه";
                break;
            case "4":
                returnValue = "ثالث جانی";
                break;
            default:
                returnValue = getApplicationContext().getString(R.string.hint_Unknown);
                break;
        }
        return returnValue;
    }

    /**
     * First tints all four filter buttons light grey, then darkens the one named in
     * button_BimeState_Now. Each button gets both a colour filter on its background drawable and a
     * background colour. An unknown or empty name falls to the default branch, which highlights
     * the "all" button.
     */
    private void setBimeStateViews(){
        button_BimeState_0all.getBackground().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
        button_BimeState_1active.getBackground().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
        button_BimeState_2expired.getBackground().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
        button_BimeState_3alert.getBackground().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);

        button_BimeState_0all.setBackgroundColor(Color.LTGRAY);
        button_BimeState_1active.setBackgroundColor(Color.LTGRAY);
        button_BimeState_2expired.setBackgroundColor(Color.LTGRAY);
        button_BimeState_3alert.setBackgroundColor(Color.LTGRAY);

        switch (button_BimeState_Now){
            case "button_BimeState_0all":
                button_BimeState_0all.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                button_BimeState_0all.setBackgroundColor(Color.GRAY);
                break;

            case "button_BimeState_1active":
                button_BimeState_1active.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                button_BimeState_1active.setBackgroundColor(Color.GRAY);
                break;

            case "button_BimeState_2expired":
                button_BimeState_2expired.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                button_BimeState_2expired.setBackgroundColor(Color.GRAY);
                break;

            case "button_BimeState_3alert":
                button_BimeState_3alert.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                button_BimeState_3alert.setBackgroundColor(Color.GRAY);
                break;

            default:
                button_BimeState_0all.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                button_BimeState_0all.setBackgroundColor(Color.GRAY);
                break;
        }
    }


    /**
     * Runs on the AsyncTask's background thread. For each of four lookup lists it optionally
     * fetches from the service, stores the reply only if it passes the acceptance test, writes a
     * built-in default when the reply is null or empty, then reads the stored copy back and parses
     * it. The parsed lists are handed to the UI thread at the end, because spinners may only be
     * touched there.
     */
    private void WebService_loadOtherData_Spinners(boolean isInOnlineMode) {
        /**
         ArrayList_NoeBime_HadeseId
         */
        ArrayList<String>
                ArrayList_NoeBime_HadeseId = new ArrayList<>();
        // The first spinner's list is built locally from three fixed entries and never fetched. A
        // pick at position p is sent as p plus one.
        try {
            ArrayList_NoeBime_HadeseId.add("--");
            ArrayList_NoeBime_HadeseId.add("بیمه شخص ثالث");
            ArrayList_NoeBime_HadeseId.add("بیمه نامه بدنه");
        } catch (Exception e) {
            runOnUiThread(() -> Toast.makeText(getApplicationContext(), "ReadJSONTask; Result: " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show());
        }
        /**
         ArrayList_InId
         * [{"inid":1,"in_name":"---"},{"inid":2,"in_name":"آسیا"},{"inid":3,"in_name":"البرز"},{"inid":4,"in_name":"دانا"},{"inid":5,"in_name":"سینا"},{"inid":6,"in_name":"سامان"},{"inid":7,"in_name":"کارآفرین"},{"inid":8,"in_name":"ملت"},{"inid":9,"in_name":"آرمان"},{"inid":10,"in_name":"کوثر"},{"inid":11,"in_name":"ما"},{"inid":12,"in_name":"نوین"},{"inid":13,"in_name":"رازی"},{"inid":14,"in_name":"خدمات بیمه ای ایران خودرو"},{"inid":15,"in_name":"معلم"},{"inid":16,"in_name":"دی"},{"inid":17,"in_name":"پارسیان"},{"inid":18,"in_name":"پاسارگاد"},{"inid":20,"in_name":"میهن"},{"inid":21,"in_name":"شهر"},{"inid":22,"in_name":"حافظ"},{"inid":23,"in_name":"امید"},{"inid":24,"in_name":"ایران معین"},{"inid":25,"in_name":"ایران"},{"inid":26,"in_name":"تعاون"},{"inid":27,"in_name":"آسماری"},{"inid":28,"in_name":"سرمد"},{"inid":29,"in_name":"تجارت نو"}]
         */
        String
                Account_InId = "";
        // With isInOnlineMode false, Account_InId stays "" and the default-writing branch below
        // replaces whatever was cached. The only call shown passes true.
        if (isInOnlineMode) {
            Account_InId = WebService_get_inid();
        }
        // Acceptance test for a fresh list. It rejects null, empty and "[]", any text containing
        // one of the listed network-error fragments (the fetch methods return exception messages
        // as their result), and anything not starting with "[". For example, a reply "failed to
        // connect to ..." is rejected, and the previously stored list stays in use.
        if (!(Account_InId == null || Account_InId.equals("") || Account_InId.equals("[]")
                || Account_InId.contains("connect timed out") || Account_InId.contains("unexpected end of stream on Connection")
                || Account_InId.contains("Unable to resolve host") || Account_InId.contains("No address associated with hostname")
                || Account_InId.contains("failed to connect") || Account_InId.contains("timeout")
                || Account_InId.contains("Cleartext HTTP traffic to") || Account_InId.contains("sendto failed")
                || Account_InId.contains("ECONNRESET") || Account_InId.contains("Connection reset")
                || !Account_InId.startsWith("[")
        )) {
            sharedPref.writeSharedPreferences("Account_InId", Account_InId);
        }
        // The default list is written only for a null or empty result. A rejected reply that is
        // non-empty, such as "[]" or an error message, leaves the stored value unchanged.
        if (Account_InId == null || Account_InId.equals("")) {
            sharedPref.writeSharedPreferences("Account_InId", "[{\"inid\":1,\"in_name\":\"---\"},{\"inid\":2,\"in_name\":\"آسیا\"},{\"inid\":3,\"in_name\":\"البرز\"},{\"inid\":4,\"in_name\":\"دانا\"},{\"inid\":5,\"in_name\":\"سینا\"},{\"inid\":6,\"in_name\":\"سامان\"},{\"inid\":7,\"in_name\":\"کارآفرین\"},{\"inid\":8,\"in_name\":\"ملت\"},{\"inid\":9,\"in_name\":\"آرمان\"},{\"inid\":10,\"in_name\":\"کوثر\"},{\"inid\":11,\"in_name\":\"ما\"},{\"inid\":12,\"in_name\":\"نوین\"},{\"inid\":13,\"in_name\":\"رازی\"},{\"inid\":14,\"in_name\":\"خدمات بیمه ای ایران خودرو\"},{\"inid\":15,\"in_name\":\"معلم\"},{\"inid\":16,\"in_name\":\"دی\"},{\"inid\":17,\"in_name\":\"پارسیان\"},{\"inid\":18,\"in_name\":\"پاسارگاد\"},{\"inid\":20,\"in_name\":\"میهن\"},{\"inid\":21,\"in_name\":\"شهر\"},{\"inid\":22,\"in_name\":\"حافظ\"},{\"inid\":23,\"in_name\":\"امید\"},{\"inid\":24,\"in_name\":\"ایران معین\"},{\"inid\":25,\"in_name\":\"ایران\"},{\"inid\":26,\"in_name\":\"تعاون\"},{\"inid\":27,\"in_name\":\"\u0622\u0633\u0645\u0627\u0631\u06cc\"},{\"inid\":28,\"in_name\":\"سرمد\"},{\"inid\":29,\"in_name\":\"تجارت نو\"}]");
        }

        // Always parses the stored copy, so the spinner shows the fresh list, the previous cache
        // or the default, depending on which branch ran above.
        Account_InId = sharedPref.readSharedPreferences("Account_InId");
        ArrayList<String>
                ArrayList_InId = new ArrayList<>();
        // Rebuilt on every load in parallel with the names: index i holds the inid of name i. With
        // the default list, position 0 gives "1", and because that list has no inid 19, position
        // 18 gives "20".
        ArrayList_InId_ID = new ArrayList<>();

        try {
            // A parse failure is reported through runOnUiThread because this code runs in the
            // background. Entries parsed before the failing element stay in both lists.
            JSONArray jsonObjectItems = new JSONArray(Account_InId);
            for (int i = 0; i < jsonObjectItems.length(); i++) {
                JSONObject jsonObjectItem = jsonObjectItems.getJSONObject(i);
                ArrayList_InId.add(jsonObjectItem.getString("in_name"));
                ArrayList_InId_ID.add(jsonObjectItem.getString("inid"));
            }
        } catch (Exception e) {
            runOnUiThread(() -> Toast.makeText(getApplicationContext(), "ReadJSONTask; Result: " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show());
        }
        /**
         ArrayList_Seri_Pelak
         * [{"Id":1,"tbl_Seri_Pelak1":"الف"},{"Id":2,"tbl_Seri_Pelak1":"ب"},{"Id":3,"tbl_Seri_Pelak1":"ج"},{"Id":4,"tbl_Seri_Pelak1":"د"},{"Id":5,"tbl_Seri_Pelak1":"م"},{"Id":6,"tbl_Seri_Pelak1":"ن"},{"Id":7,"tbl_Seri_Pelak1":"ه"},{"Id":8,"tbl_Seri_Pelak1":"و"},{"Id":9,"tbl_Seri_Pelak1":"ق"},{"Id":10,"tbl_Seri_Pelak1":"ل"},{"Id":11,"tbl_Seri_Pelak1":"ی"},{"Id":12,"tbl_Seri_Pelak1":"س"},{"Id":13,"tbl_Seri_Pelak1":"ص"},{"Id":14,"tbl_Seri_Pelak1":"ط"},{"Id":15,"tbl_Seri_Pelak1":"ت"},{"Id":16,"tbl_Seri_Pelak1":"ع"},{"Id":17,"tbl_Seri_Pelak1":"پ"},{"Id":18,"tbl_Seri_Pelak1":"ژ"},{"Id":19,"tbl_Seri_Pelak1":"ک"},{"Id":20,"tbl_Seri_Pelak1":"ویلچر"}]
         */
        String Account_Seri_Pelak = "";
        if (isInOnlineMode) {
            Account_Seri_Pelak = WebService_get_Seri_Pelak();
        }
        // Same acceptance test as for the insurer list, applied to the plate-series reply.
        if (!(Account_Seri_Pelak == null || Account_Seri_Pelak.equals("") || Account_Seri_Pelak.equals("[]")
                || Account_Seri_Pelak.contains("connect timed out") || Account_Seri_Pelak.contains("unexpected end of stream on Connection")
                || Account_Seri_Pelak.contains("Unable to resolve host") || Account_Seri_Pelak.contains("No address associated with hostname")
                || Account_Seri_Pelak.contains("failed to connect") || Account_Seri_Pelak.contains("timeout")
                || Account_Seri_Pelak.contains("Cleartext HTTP traffic to") || Account_Seri_Pelak.contains("sendto failed")
                || Account_Seri_Pelak.contains("ECONNRESET") || Account_Seri_Pelak.contains("Connection reset")
                || !Account_Seri_Pelak.startsWith("[")
        )) {
            sharedPref.writeSharedPreferences("Account_Seri_Pelak", Account_Seri_Pelak);
        }
        // Written only when the reply is null or empty. A rejected non-empty reply keeps the
        // stored plate series.
        if (Account_Seri_Pelak == null || Account_Seri_Pelak.equals("")) {
            sharedPref.writeSharedPreferences("Account_Seri_Pelak", "[{\"Id\":1,\"tbl_Seri_Pelak1\":\"الف\"},{\"Id\":2,\"tbl_Seri_Pelak1\":\"ب\"},{\"Id\":3,\"tbl_Seri_Pelak1\":\"ج\"},{\"Id\":4,\"tbl_Seri_Pelak1\":\"د\"},{\"Id\":5,\"tbl_Seri_Pelak1\":\"م\"},{\"Id\":6,\"tbl_Seri_Pelak1\":\"ن\"},{\"Id\":7,\"tbl_Seri_Pelak1\":\"ه\"},{\"Id\":8,\"tbl_Seri_Pelak1\":\"و\"},{\"Id\":9,\"tbl_Seri_Pelak1\":\"ق\"},{\"Id\":10,\"tbl_Seri_Pelak1\":\"ل\"},{\"Id\":11,\"tbl_Seri_Pelak1\":\"ی\"},{\"Id\":12,\"tbl_Seri_Pelak1\":\"س\"},{\"Id\":13,\"tbl_Seri_Pelak1\":\"ص\"},{\"Id\":14,\"tbl_Seri_Pelak1\":\"ط\"},{\"Id\":15,\"tbl_Seri_Pelak1\":\"ت\"},{\"Id\":16,\"tbl_Seri_Pelak1\":\"ع\"},{\"Id\":17,\"tbl_Seri_Pelak1\":\"پ\"},{\"Id\":18,\"tbl_Seri_Pelak1\":\"ژ\"},{\"Id\":19,\"tbl_Seri_Pelak1\":\"ک\"},{\"Id\":20,\"tbl_Seri_Pelak1\":\"ویلچر\"}]\n");
        }

        Account_Seri_Pelak = sharedPref.readSharedPreferences("Account_Seri_Pelak");
        ArrayList<String>
                ArrayList_Seri_Pelak = new ArrayList<>();

        // Only the series names are kept, so spinner 4 sends position plus one. With the default
        // list that equals the Id, because its Ids run 1 to 20 without gaps.
        try {
            JSONArray jsonObjectItems = new JSONArray(Account_Seri_Pelak);
            for (int i = 0; i < jsonObjectItems.length(); i++) {
                JSONObject jsonObjectItem = jsonObjectItems.getJSONObject(i);
                ArrayList_Seri_Pelak.add(jsonObjectItem.getString("tbl_Seri_Pelak1"));
            }
        } catch (Exception e) {
            runOnUiThread(() -> Toast.makeText(getApplicationContext(), "ReadJSONTask; Result: " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show());
        }
        /**
         ArrayList_NoeKhodroId
         * [{"Id":1,"NoeKhodro":"--"},{"Id":2,"NoeKhodro":"سایر"},{"Id":3,"NoeKhodro":"سواری"},{"Id":4,"NoeKhodro":"مینی بوس"},{"Id":5,"NoeKhodro":"سواری کار"},{"Id":6,"NoeKhodro":"کامیون"},{"Id":7,"NoeKhodro":"تراکتور"},{"Id":8,"NoeKhodro":"ویژه"},{"Id":9,"NoeKhodro":"ترانزیت - منطقه آزاد-سایر"},{"Id":10,"NoeKhodro":"موتور سیکلت"},{"Id":11,"NoeKhodro":"وانت بار"},{"Id":12,"NoeKhodro":"اتوبوس"},{"Id":13,"NoeKhodro":"کامیونت"},{"Id":14,"NoeKhodro":"کشنده"}]
         */
        String Account_NoeKhodroId = "";
        if (isInOnlineMode) {
            Account_NoeKhodroId = WebService_get_NoeKhodroId();
        }
        // Same acceptance test applied to the vehicle-type reply.
        if (!(Account_NoeKhodroId == null || Account_NoeKhodroId.equals("") || Account_NoeKhodroId.equals("[]")
                || Account_NoeKhodroId.contains("connect timed out") || Account_NoeKhodroId.contains("unexpected end of stream on Connection")
                || Account_NoeKhodroId.contains("Unable to resolve host") || Account_NoeKhodroId.contains("No address associated with hostname")
                || Account_NoeKhodroId.contains("failed to connect") || Account_NoeKhodroId.contains("timeout")
                || Account_NoeKhodroId.contains("Cleartext HTTP traffic to") || Account_NoeKhodroId.contains("sendto failed")
                || Account_NoeKhodroId.contains("ECONNRESET") || Account_NoeKhodroId.contains("Connection reset")
                || !Account_NoeKhodroId.startsWith("[")
        )) {
            sharedPref.writeSharedPreferences("Account_NoeKhodroId", Account_NoeKhodroId);
        }
        if (Account_NoeKhodroId == null || Account_NoeKhodroId.equals("")) {
            sharedPref.writeSharedPreferences("Account_NoeKhodroId", "[{\"Id\":1,\"NoeKhodro\":\"--\"},{\"Id\":2,\"NoeKhodro\":\"سایر\"},{\"Id\":3,\"NoeKhodro\":\"سواری\"},{\"Id\":4,\"NoeKhodro\":\"مینی بوس\"},{\"Id\":5,\"NoeKhodro\":\"سواری کار\"},{\"Id\":6,\"NoeKhodro\":\"کامیون\"},{\"Id\":7,\"NoeKhodro\":\"تراکتور\"},{\"Id\":8,\"NoeKhodro\":\"ویژه\"},{\"Id\":9,\"NoeKhodro\":\"ترانزیت - منطقه آزاد-سایر\"},{\"Id\":10,\"NoeKhodro\":\"موتور سیکلت\"},{\"Id\":11,\"NoeKhodro\":\"وانت بار\"},{\"Id\":12,\"NoeKhodro\":\"اتوبوس\"},{\"Id\":13,\"NoeKhodro\":\"کامیونت\"},{\"Id\":14,\"NoeKhodro\":\"کشنده\"}]\n");
        }

        Account_NoeKhodroId = sharedPref.readSharedPreferences("Account_NoeKhodroId");
        ArrayList<String>
                ArrayList_NoeKhodroId = new ArrayList<>();

        // Only names are kept. Spinner 3 therefore sends position plus one, and its listener picks
        // the plate layout by position.
        try {
            JSONArray jsonObjectItems = new JSONArray(Account_NoeKhodroId);
            for (int i = 0; i < jsonObjectItems.length(); i++) {
                JSONObject jsonObjectItem = jsonObjectItems.getJSONObject(i);
                ArrayList_NoeKhodroId.add(jsonObjectItem.getString("NoeKhodro"));
            }
        } catch (Exception e) {
            runOnUiThread(() -> Toast.makeText(getApplicationContext(), "ReadJSONTask; Result: " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show());
        }

        /**
         ArrayList_NpId
         * [{"Id":1,"NoePelak":"--"},{"Id":2,"NoePelak":"عمومی"},{"Id":3,"NoePelak":"دولتی"},{"Id":4,"NoePelak":"گذر موقت"},{"Id":5,"NoePelak":"تعمیر"},{"Id":6,"NoePelak":"نظامی"},{"Id":7,"NoePelak":"انتظامی"},{"Id":8,"NoePelak":"سرویس"},{"Id":9,"NoePelak":"کنسولی"},{"Id":10,"NoePelak":"سیاسی"},{"Id":11,"NoePelak":"بین المللی"},{"Id":12,"NoePelak":"سایر"},{"Id":13,"NoePelak":"شخصی "},{"Id":16,"NoePelak":"معلولین"},{"Id":18,"NoePelak":"تاکسی"},{"Id":19,"NoePelak":"مناطق آزاد"},{"Id":20,"NoePelak":"فاقد پلاک"}]
         */
        String Account_NpId = "";
        if (isInOnlineMode) {
            Account_NpId = WebService_get_npid();
        }
        // Same acceptance test applied to the plate-type reply.
        if (!(Account_NpId == null || Account_NpId.equals("") || Account_NpId.equals("[]")
                || Account_NpId.contains("connect timed out") || Account_NpId.contains("unexpected end of stream on Connection")
                || Account_NpId.contains("Unable to resolve host") || Account_NpId.contains("No address associated with hostname")
                || Account_NpId.contains("failed to connect") || Account_NpId.contains("timeout")
                || Account_NpId.contains("Cleartext HTTP traffic to") || Account_NpId.contains("sendto failed")
                || Account_NpId.contains("ECONNRESET") || Account_NpId.contains("Connection reset")
                || !Account_NpId.startsWith("[")
        )) {
            sharedPref.writeSharedPreferences("Account_NpId", Account_NpId);
        }
        if (Account_NpId == null || Account_NpId.equals("")) {
            sharedPref.writeSharedPreferences("Account_NpId", "[{\"Id\":1,\"NoePelak\":\"--\"},{\"Id\":2,\"NoePelak\":\"عمومی\"},{\"Id\":3,\"NoePelak\":\"دولتی\"},{\"Id\":4,\"NoePelak\":\"گذر موقت\"},{\"Id\":5,\"NoePelak\":\"تعمیر\"},{\"Id\":6,\"NoePelak\":\"نظامی\"},{\"Id\":7,\"NoePelak\":\"انتظامی\"},{\"Id\":8,\"NoePelak\":\"سرویس\"},{\"Id\":9,\"NoePelak\":\"کنسولی\"},{\"Id\":10,\"NoePelak\":\"سیاسی\"},{\"Id\":11,\"NoePelak\":\"بین المللی\"},{\"Id\":12,\"NoePelak\":\"سایر\"},{\"Id\":13,\"NoePelak\":\"شخصی \"},{\"Id\":16,\"NoePelak\":\"معلولین\"},{\"Id\":18,\"NoePelak\":\"تاکسی\"},{\"Id\":19,\"NoePelak\":\"مناطق آزاد\"},{\"Id\":20,\"NoePelak\":\"فاقد پلاک\"}]");
        }

        Account_NpId = sharedPref.readSharedPreferences("Account_NpId");
        ArrayList<String>
                ArrayList_NpId = new ArrayList<>();
        // Ids are kept for this list because they have gaps in the default data (13, then 16, then
        // 18). Sending position plus one would give wrong ids: position 13 must send "16", not 14.
        ArrayList_NpId_ID = new ArrayList<>();

        try {
            JSONArray jsonObjectItems = new JSONArray(Account_NpId);
            for (int i = 0; i < jsonObjectItems.length(); i++) {
                JSONObject jsonObjectItem = jsonObjectItems.getJSONObject(i);
                ArrayList_NpId.add(jsonObjectItem.getString("NoePelak"));
                ArrayList_NpId_ID.add(jsonObjectItem.getString("Id"));
            }
        } catch (Exception e) {
            runOnUiThread(() -> Toast.makeText(getApplicationContext(), "ReadJSONTask; Result: " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show());
        }

        // Spinner: this runs in doInBackground, and views may only be changed on the UI thread
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initSpinner(ArrayList_NoeBime_HadeseId, s1, "1");
                initSpinner(ArrayList_InId, s2, "2.1");
                initSpinner(ArrayList_NoeKhodroId, s3, "3");
                initSpinner(ArrayList_Seri_Pelak, s4, "4");
                initSpinner(ArrayList_NpId, s5, "5");
            }
        });
    }

    /**
     * Checks the form on the UI thread. Every failed check shows a toast naming the field and
     * returns before any request is made. It requires the user-name field and the policy number;
     * the plate checks depend on selectedItem_Spinner_Pelak; the dates are not checked here and
     * fail later inside WebService_set_app_userBime if they cannot be read. On success it copies
     * the values into the shared parameter fields and starts the task.
     */
    private void WebService_set_webservice() {
        // check for inputs
        if (editText_userName.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), Html.fromHtml(getApplicationContext().getString(R.string.title_lable_require)
                    + "\n\n" + getApplicationContext().getString(R.string.title_lable_field)
                    + ": " + getApplicationContext().getString(R.string.hint_input_phone)), Toast.LENGTH_LONG).show();
            return;
        }
        if (editText_shomareBimeName.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), Html.fromHtml(getApplicationContext().getString(R.string.title_lable_require)
                    + "\n\n" + getApplicationContext().getString(R.string.title_lable_field)
                    + ": " + getApplicationContext().getString(R.string.hint_input_shomareBimeName)), Toast.LENGTH_LONG).show();
            return;
        }
        // Motorcycle layout: the top number must be exactly 3 characters and the bottom number
        // exactly 5. Length counts characters, so letters or spaces also pass.
        if (selectedItem_Spinner_Pelak.equals("Motor")) {
            String temp = editText_Pelak_TopNo.getText().toString();
            if (temp.equals("")) {
                Toast.makeText(getApplicationContext(), Html.fromHtml(getApplicationContext().getString(R.string.title_lable_require)
                        + "\n\n" + getApplicationContext().getString(R.string.title_lable_field)
                        + ": " + getApplicationContext().getString(R.string.hint_input_pelakTopNo)), Toast.LENGTH_LONG).show();
                return;
            }
            if (temp.length() != 3) {
                Toast.makeText(getApplicationContext(), Html.fromHtml(getApplicationContext().getString(R.string.title_lable_lengthNotCorrcet)
                        + "\n\n" + getApplicationContext().getString(R.string.title_lable_field)
                        + ": " + getApplicationContext().getString(R.string.hint_input_pelakTopNo)), Toast.LENGTH_LONG).show();
                return;
            }
            temp = editText_Pelak_DownNo.getText().toString();
            if (temp.equals("")) {
                Toast.makeText(getApplicationContext(), Html.fromHtml(getApplicationContext().getString(R.string.title_lable_require)
                        + "\n\n" + getApplicationContext().getString(R.string.title_lable_field)
                        + ": " + getApplicationContext().getString(R.string.hint_input_pelakDownNo)), Toast.LENGTH_LONG).show();
                return;
            }
            if (temp.length() != 5) {
                Toast.makeText(getApplicationContext(), Html.fromHtml(getApplicationContext().getString(R.string.title_lable_lengthNotCorrcet)
                        + "\n\n" + getApplicationContext().getString(R.string.title_lable_field)
                        + ": " + getApplicationContext().getString(R.string.hint_input_pelakDownNo)), Toast.LENGTH_LONG).show();
                return;
            }
        }
        // Car layout: right number 2 characters, middle code 3 and left number 2, each required
        // and each of exact length.
        if (selectedItem_Spinner_Pelak.equals("Machine")) {
            String temp = editText_pelakRightNo.getText().toString();
            if (temp.equals("")) {
                Toast.makeText(getApplicationContext(), Html.fromHtml(getApplicationContext().getString(R.string.title_lable_require)
                        + "\n\n" + getApplicationContext().getString(R.string.title_lable_field)
                        + ": " + getApplicationContext().getString(R.string.hint_input_pelakRightNo)), Toast.LENGTH_LONG).show();
                return;
            }
            if (temp.length() != 2) {
                Toast.makeText(getApplicationContext(), Html.fromHtml(getApplicationContext().getString(R.string.title_lable_lengthNotCorrcet)
                        + "\n\n" + getApplicationContext().getString(R.string.title_lable_field)
                        + ": " + getApplicationContext().getString(R.string.hint_input_pelakRightNo)), Toast.LENGTH_LONG).show();
                return;
            }
            temp = editText_pelakMiddleCode.getText().toString();
            if (temp.equals("")) {
                Toast.makeText(getApplicationContext(), Html.fromHtml(getApplicationContext().getString(R.string.title_lable_require)
                        + "\n\n" + getApplicationContext().getString(R.string.title_lable_field)
                        + ": " + getApplicationContext().getString(R.string.hint_input_pelakMiddleCode)), Toast.LENGTH_LONG).show();
                return;
            }
            if (temp.length() != 3) {
                Toast.makeText(getApplicationContext(), Html.fromHtml(getApplicationContext().getString(R.string.title_lable_lengthNotCorrcet)
                        + "\n\n" + getApplicationContext().getString(R.string.title_lable_field)
                        + ": " + getApplicationContext().getString(R.string.hint_input_pelakMiddleCode)), Toast.LENGTH_LONG).show();
                return;
            }
            temp = editText_pelakLeftNo.getText().toString();
            if (temp.equals("")) {
                Toast.makeText(getApplicationContext(), Html.fromHtml(getApplicationContext().getString(R.string.title_lable_require)
                        + "\n\n" + getApplicationContext().getString(R.string.title_lable_field)
                        + ": " + getApplicationContext().getString(R.string.hint_input_pelakLeftNo)), Toast.LENGTH_LONG).show();
                return;
            }
            if (temp.length() != 2) {
                Toast.makeText(getApplicationContext(), Html.fromHtml(getApplicationContext().getString(R.string.title_lable_lengthNotCorrcet)
                        + "\n\n" + getApplicationContext().getString(R.string.title_lable_field)
                        + ": " + getApplicationContext().getString(R.string.hint_input_pelakLeftNo)), Toast.LENGTH_LONG).show();
                return;
            }
        }
        // The "Other" layout only requires the ShomareEntezami text and has no length rule. With
        // an empty layout value, no plate field is checked.
        if (selectedItem_Spinner_Pelak.equals("Other")) {
            String temp = editText_ShomareEntezami.getText().toString();
            if (temp.equals("")) {
                Toast.makeText(getApplicationContext(), Html.fromHtml(getApplicationContext().getString(R.string.title_lable_require)
                        + "\n\n" + getApplicationContext().getString(R.string.title_lable_field)
                        + ": " + getApplicationContext().getString(R.string.hint_input_ShomareEntezami)), Toast.LENGTH_LONG).show();
                return;
            }
        }

        String
                userName, shomareBimeName, _DateStart, _DateEnd, CodeYekta, ShomareEntezami, PelakLeftNo, PelakRightNo, PelakMiddleCode, car_name;
        Integer
                inid, NoeBime_HadeseId, npid, Seri_PelakId, NoeKhodroId;
        boolean
                needVerify;

        // The user name sent is the stored phone number; the user-name field only has to be
        // non-empty to pass validation.
        userName = Account_Phone;


        shomareBimeName = editText_shomareBimeName.getText().toString();


        // Copies the visible date texts. WebService_set_app_userBime reads the picked parts or the
        // date fields themselves when it builds the request.
        _DateStart = editText_dateStart.getText().toString();
        _DateEnd = editText_dateEnd.getText().toString();

        // inid is the real insurer id taken from ArrayList_InId_ID; NoeBime_HadeseId is position
        // plus one in the fixed three-entry list.
        inid = selectedItem_Spinner2;
        NoeBime_HadeseId = selectedItem_Spinner1;
        CodeYekta = editText_codeYekta.getText().toString();


        needVerify = false;

        // All plate parts are read first in the car layout. The Motor branch then remaps them: for
        // example, top "123" and bottom "45678" are sent as PelakLeftNo "123", PelakRightNo
        // "45678" and an empty PelakMiddleCode.
        npid = selectedItem_Spinner5;
        ShomareEntezami = editText_ShomareEntezami.getText().toString();
        Seri_PelakId = selectedItem_Spinner4;
        PelakLeftNo = editText_pelakLeftNo.getText().toString();
        PelakRightNo = editText_pelakRightNo.getText().toString();
        PelakMiddleCode = editText_pelakMiddleCode.getText().toString();
        if (selectedItem_Spinner_Pelak.equals("Motor")) {
            PelakRightNo = editText_Pelak_DownNo.getText().toString();
            PelakLeftNo = editText_Pelak_TopNo.getText().toString();
            PelakMiddleCode = "";
        }
        NoeKhodroId = selectedItem_Spinner3;
        car_name = editText_car_name.getText().toString();


        // Set along with all the parameter fields before the task starts, so that doInBackground
        // takes the submit branch and sees a complete snapshot.
        methodName_AsyncTask_WebService_Runner = "WebService_set_app_userBime";

        parameter_String_userName____AsyncTask_WebService_Runner = userName;
        parameter_String_shomareBimeName___AsyncTask_WebService_Runner = shomareBimeName;
        parameter_String__DateStart___AsyncTask_WebService_Runner = _DateStart;
        parameter_String__DateEnd___AsyncTask_WebService_Runner = _DateEnd;
        parameter_Integer_inid___AsyncTask_WebService_Runner = inid;
        parameter_Integer_NoeBime_HadeseId___AsyncTask_WebService_Runner = NoeBime_HadeseId;
        parameter_boolean_needVerify___AsyncTask_WebService_Runner = needVerify;
        parameter_String_CodeYekta___AsyncTask_WebService_Runner = CodeYekta;
        parameter_Integer_npid___AsyncTask_WebService_Runner = npid;
        parameter_String_ShomareEntezami___AsyncTask_WebService_Runner = ShomareEntezami;
        parameter_Integer_Seri_PelakId___AsyncTask_WebService_Runner = Seri_PelakId;
        parameter_String_PelakLeftNo___AsyncTask_WebService_Runner = PelakLeftNo;
        parameter_String_PelakRightNo___AsyncTask_WebService_Runner = PelakRightNo;
        parameter_String_PelakMiddleCode___AsyncTask_WebService_Runner = PelakMiddleCode;
        parameter_Integer_NoeKhodroId___AsyncTask_WebService_Runner = NoeKhodroId;
        parameter_String_car_name___AsyncTask_WebService_Runner = car_name;

        // و بعد از آنالیز، ارسال به وبسرویس
        AsyncTask_WebService_Runner();
    }

    /**
     * Get get_NoeBime_HadeseId method.
     */
    public String WebService_get_NoeBime_HadeseId() {
        // Every lookup method below follows one pattern: build a SOAP 1.1 request for a named
        // operation, set ksoap2's dotNet flag for an ASP.NET style service, call it, and return
        // the response primitive as text. Any exception, including a failed cast when the reply is
        // not a primitive, is turned into its message, which callers recognise by text and which
        // can be null.
        String
                NAMESPACE = "http://tempuri.org/",
                URL = "http://appserver.example/services/app_userRegister.asmx",

                SOAP_ACTION = "http://tempuri.org/get_NoeBime_HadeseId",

                METHOD_NAME = "get_NoeBime_HadeseId",

                result = "";
        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.call(SOAP_ACTION, soapEnvelope);
            SoapPrimitive resultstring = (SoapPrimitive) soapEnvelope.getResponse();
            result = resultstring.toString();
        } catch (Exception ex) {
            result = ex.getMessage();
        }
        return result;
    }

    /**
     * Get get_NoeKhodroId method.
     */
    public String WebService_get_NoeKhodroId() {
        // Vehicle-type list, requested with no parameters. It returns the JSON array text or an
        // exception message, which WebService_loadOtherData_Spinners filters with its acceptance
        // test.
        String
                NAMESPACE = "http://tempuri.org/",
                URL = "http://appserver.example/services/app_userRegister.asmx",

                SOAP_ACTION = "http://tempuri.org/get_NoeKhodroId",

                METHOD_NAME = "get_NoeKhodroId",

                result = "";
        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.debug = true;
            transport.call(SOAP_ACTION, soapEnvelope);
            SoapPrimitive resultstring = (SoapPrimitive) soapEnvelope.getResponse();
            result = resultstring.toString();
        } catch (Exception ex) {
            result = ex.getMessage();
        }
        return result;
    }

    /**
     * Get get_Seri_Pelak method.
     */
    public String WebService_get_Seri_Pelak() {
        // Plate-series list, requested with no parameters. The reply is only kept if it begins
        // with "[" and contains none of the network-error fragments.
        String
                NAMESPACE = "http://tempuri.org/",
                URL = "http://appserver.example/services/app_userRegister.asmx",

                SOAP_ACTION = "http://tempuri.org/get_Seri_Pelak",

                METHOD_NAME = "get_Seri_Pelak",

                result = "";
        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.debug = true;
            transport.call(SOAP_ACTION, soapEnvelope);
            SoapPrimitive resultstring = (SoapPrimitive) soapEnvelope.getResponse();
            result = resultstring.toString();
        } catch (Exception ex) {
            result = ex.getMessage();
        }
        return result;
    }

    /**
     * Get get_app_userBime method.
     */
    public String WebService_get_app_userBime(String userName) {
        // Fetches the user's records as a JSON array text, keyed by the "_userName" parameter. The
        // result feeds onPostExecute, which caches it only if it begins with "[".
        String
                NAMESPACE = "http://tempuri.org/",
                URL = "http://appserver.example/services/app_userRegister.asmx",

                SOAP_ACTION = "http://tempuri.org/get_app_userBime",

                METHOD_NAME = "get_app_userBime",

                result = "";
        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("_userName", userName);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.debug = true;
            transport.call(SOAP_ACTION, soapEnvelope);
            SoapPrimitive resultstring = (SoapPrimitive) soapEnvelope.getResponse();
            result = resultstring.toString();
        } catch (Exception ex) {
            result = ex.getMessage();
        }
        return result;
    }

    /**
     * Get get_inid method.
     */
    public String WebService_get_inid() {
        // Insurer list; spinner 2 maps each name to the inid at the same index.
        String
                NAMESPACE = "http://tempuri.org/",
                URL = "http://appserver.example/services/app_userRegister.asmx",

                SOAP_ACTION = "http://tempuri.org/get_inid",

                METHOD_NAME = "get_inid",

                result = "";
        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.debug = true;
            transport.call(SOAP_ACTION, soapEnvelope);
            SoapPrimitive resultstring = (SoapPrimitive) soapEnvelope.getResponse();
            result = resultstring.toString();
        } catch (Exception ex) {
            result = ex.getMessage();
        }
        return result;
    }

    /**
     * Get get_npid method.
     */
    public String WebService_get_npid() {
        // Plate-type list; spinner 5 maps each name to the Id at the same index.
        String
                NAMESPACE = "http://tempuri.org/",
                URL = "http://appserver.example/services/app_userRegister.asmx",

                SOAP_ACTION = "http://tempuri.org/get_npid",

                METHOD_NAME = "get_npid",

                result = "";
        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.debug = true;
            transport.call(SOAP_ACTION, soapEnvelope);
            SoapPrimitive resultstring = (SoapPrimitive) soapEnvelope.getResponse();
            result = resultstring.toString();
        } catch (Exception ex) {
            result = ex.getMessage();
        }
        return result;
    }

    /**
     * Lets onPostExecute tell an exception message from a server reply, since both come back as
     * plain strings. It is cleared at the start of each submit and set in its catch block.
     */
    boolean isFailed_WebService_set_app_userBime;

    /**
     * Get set_app_userBime method.
     */
    public String WebService_set_app_userBime(String userName, String shomareBimeName, String _DateStart, String _DateEnd, int inid, int NoeBime_HadeseId, boolean needVerify, String CodeYekta, int npid, String ShomareEntezami, int Seri_PelakId, String PelakLeftNo, String PelakRightNo, String PelakMiddleCode, int NoeKhodroId, String car_name) {
        // Builds and sends the submit request on the background thread. The two dates are
        // converted from Persian to Gregorian first. Any exception, including the
        // IllegalArgumentException raised for an unreadable date, ends in the catch block: the
        // message becomes the result and the failure flag is set.
        String
                NAMESPACE = "http://tempuri.org/",
                URL = "http://appserver.example/services/app_userRegister.asmx",
                SOAP_ACTION = "http://tempuri.org/set_app_userBime",
                METHOD_NAME = "set_app_userBime",

                result = "";
        isFailed_WebService_set_app_userBime = false;
        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("userName", userName);
            Request.addProperty("shomareBimeName", shomareBimeName);

            // Dates are picked in the Persian calendar and sent as Gregorian
            calendarRoozh jCal = new calendarRoozh();
            // Both dates go through one calendarRoozh instance, so each toString must be taken
            // right after its own conversion, before the next conversion overwrites it.
            String _DateStart_Tuned, _DateEnd_Tuned;
            // A complete pick from the date picker takes precedence over the text in the field.
            if (!(year_dateStart == 0 || month_dateStart == 0 || day_dateStart == 0)) {
                jCal.PersianToGregorian(year_dateStart, month_dateStart, day_dateStart);
            } else {
                // Fallback parse of the field text, for example "1399/5/20" gives year 1399, month
                // 5 and day 20. Text with neither "/" nor "-" leaves the array null; each parse
                // then throws and is swallowed, all parts stay zero, and the check below rejects
                // the date.
                int year_dateStart_Temp = 0, month_dateStart_Temp = 0, day_dateStart_Temp = 0;
                String[] tempStringArray = null;
                String tempString = editText_dateStart.getText().toString();
                if (tempString.contains("/")) {
                    tempStringArray = tempString.split("/");
                } else if (tempString.contains("-")) {
                    tempStringArray = tempString.split("-");
                }
                try {
                    year_dateStart_Temp = Integer.parseInt(tempStringArray[0]);
                } catch (Exception e) {
                }
                try {
                    month_dateStart_Temp = Integer.parseInt(tempStringArray[1]);
                } catch (Exception e) {
                }
                try {
                    day_dateStart_Temp = Integer.parseInt(tempStringArray[2]);
                } catch (Exception e) {
                }

                // a date that can't be read is not sent
                if (year_dateStart_Temp == 0 || month_dateStart_Temp == 0 || day_dateStart_Temp == 0) {
                    throw new IllegalArgumentException(getString(R.string.message_inputParameterError) + ": " + editText_dateStart.getHint());
                }
                jCal.PersianToGregorian(year_dateStart_Temp, month_dateStart_Temp, day_dateStart_Temp);
            }
            _DateStart_Tuned = jCal.toString();

            // The end date uses the same rule: picked parts first, otherwise a parse of the field
            // text split on "/" or "-".
            if (!(year_dateEnd == 0 || month_dateEnd == 0 || day_dateEnd == 0)) {
                jCal.PersianToGregorian(year_dateEnd, month_dateEnd, day_dateEnd);
            } else {
                int year_dateEnd_Temp = 0, month_dateEnd_Temp = 0, day_dateEnd_Temp = 0;
                String[] tempStringArray = null;
                String tempString = editText_dateEnd.getText().toString();
                if (tempString.contains("/")) {
                    tempStringArray = tempString.split("/");
                } else if (tempString.contains("-")) {
                    tempStringArray = tempString.split("-");
                }
                try {
                    year_dateEnd_Temp = Integer.parseInt(tempStringArray[0]);
                } catch (Exception e) {
                }
                try {
                    month_dateEnd_Temp = Integer.parseInt(tempStringArray[1]);
                } catch (Exception e) {
                }
                try {
                    day_dateEnd_Temp = Integer.parseInt(tempStringArray[2]);
                } catch (Exception e) {
                }

                // a date that can't be read is not sent
                if (year_dateEnd_Temp == 0 || month_dateEnd_Temp == 0 || day_dateEnd_Temp == 0) {
                    throw new IllegalArgumentException(getString(R.string.message_inputParameterError) + ": " + editText_dateEnd.getHint());
                }
                jCal.PersianToGregorian(year_dateEnd_Temp, month_dateEnd_Temp, day_dateEnd_Temp);
            }
            _DateEnd_Tuned = jCal.toString();


            // Property names must match the service's parameter names. Values are added as
            // Strings, ints and a boolean, and the ints come from the unboxed spinner selections.
            Request.addProperty("_DateStart", _DateStart_Tuned);
            Request.addProperty("_DateEnd", _DateEnd_Tuned);

            Request.addProperty("inid", inid);
            Request.addProperty("NoeBime_HadeseId", NoeBime_HadeseId);
            Request.addProperty("needVerify", needVerify);

            Request.addProperty("CodeYekta", CodeYekta);

            Request.addProperty("npid", npid);
            Request.addProperty("ShomareEntezami", ShomareEntezami);

            Request.addProperty("Seri_PelakId", Seri_PelakId);
            Request.addProperty("PelakLeftNo", PelakLeftNo);
            Request.addProperty("PelakRightNo", PelakRightNo);
            Request.addProperty("PelakMiddleCode", PelakMiddleCode);

            Request.addProperty("NoeKhodroId", NoeKhodroId);
            Request.addProperty("car_name", car_name);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.debug = true;
            // Only reached when both dates converted. A reply that is not a SoapPrimitive fails
            // the cast and is handled like any other exception.
            transport.call(SOAP_ACTION, soapEnvelope);
            SoapPrimitive resultstring = (SoapPrimitive) soapEnvelope.getResponse();
            result = resultstring.toString();
        } catch (Exception ex) {
            result = ex.getMessage();
            isFailed_WebService_set_app_userBime = true;
        }
        return result;
    }

    /**
     * Binds the given list to a spinner and records the selected item.
     */
    private void initSpinner(final ArrayList<String> input_ArrayList, Spinner input_Spinner, final String spinnerType) {
        // Creating and setting custom adapter for spinners
        CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(BimeActivity.this, input_ArrayList, spinnerType);
        // Each spinner gets its own adapter over the given list. The listener below turns a
        // selection into the value sent later, and for spinner 3 it also switches the plate
        // panels.
        input_Spinner.setAdapter(customSpinnerAdapter);

        input_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String
                        item = parent.getItemAtPosition(position).toString();
                // Position plus one is the id rule for spinners 1, 3 and 4; a selection of the
                // first entry gives 1.
                int
                        position_Spinner = (position + 1);
                if (parent.getId() == R.id.Spinner1) {
                    selectedItem_Spinner1 = position_Spinner;

                } else if (parent.getId() == R.id.Spinner2) {
                    // Reads the real inid for the chosen position from the list rebuilt on each
                    // lookup load. With the default list, position 18 gives 20.
                    selectedItem_Spinner2 = Integer.parseInt(ArrayList_InId_ID.get(position));

                } else if (parent.getId() == R.id.Spinner3) {
                    // Picks the plate layout by position in the vehicle-type list. Position 0
                    // shows no plate inputs, position 8 shows the "Other" panel, position 9 the
                    // motorcycle panel, and any other position the car panel. Because the rule is
                    // positional, it follows whatever entries sit at those positions in the loaded
                    // list; with the default list those are Ids 9 and 10.
                    selectedItem_Spinner3 = position_Spinner;
                    // Start - Show/Hide Pelak Inputs
                    linearLayout_Pelak_Motor.setVisibility(View.GONE);
                    linearLayout_Pelak_Machine.setVisibility(View.GONE);
                    linearLayout_Pelak_Other.setVisibility(View.GONE);
                    int position_Spinner_Index = (position_Spinner - 1);
                    selectedItem_Spinner_Pelak = "";
                    if (position_Spinner_Index == 0) {
                        // --
                        selectedItem_Spinner_Pelak = "";

                    } else if (position_Spinner_Index == 8) {
                        // سایر
                        linearLayout_Pelak_Other.setVisibility(View.VISIBLE);
                        selectedItem_Spinner_Pelak = "Other";

                    } else if (position_Spinner_Index == 9) {
                        // موتورسیکلت
                        linearLayout_Pelak_Motor.setVisibility(View.VISIBLE);
                        selectedItem_Spinner_Pelak = "Motor";

                    } else {
                        linearLayout_Pelak_Machine.setVisibility(View.VISIBLE);
                        selectedItem_Spinner_Pelak = "Machine";
                    }
                    // End - Show/Hide Pelak Inputs

                } else if (parent.getId() == R.id.Spinner4) {
                    // Sent as position plus one, which matches the default series Ids 1 to 20.
                    selectedItem_Spinner4 = position_Spinner;

                } else if (parent.getId() == R.id.Spinner5) {
                    // Reads the real plate-type id; with the default list, position 13 gives 16.
                    selectedItem_Spinner5 = Integer.parseInt(ArrayList_NpId_ID.get(position));

                } else {
                    // Fallback for a spinner that is not one of the five known ids; it shows the
                    // selected text.
                    Toast.makeText(parent.getContext(), "Spinner? Selected: " + item, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Adapter for spinners, using custom layout
     * This class takes a list of strings as input and displays them as spinner options
     */
    public class CustomSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
        /**
         * The context is kept but not used to draw; getView builds each row with
         * BimeActivity.this.
         */
        private final Context activity;
        private ArrayList<String> items;
        private String spinnerType;

        public CustomSpinnerAdapter(Context context, ArrayList<String> items, String spinnerType) {
            this.items = items;
            activity = context;
            this.spinnerType = spinnerType;
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int i) {
            return items.get(i);
        }

        /**
         * The row position serves as the id; the real ids live in the parallel id lists.
         */
        public long getItemId(int i) {
            return i;
        }


        /**
         * The drop-down rows use the same builder as the closed spinner, so icons appear in both.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getView(position, convertView, parent);
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            // A new TextView is created for every row.
            TextView txt = new TextView(BimeActivity.this);
            txt.setGravity(Gravity.START);
            txt.setPadding(8, 8, 8, 8);
            txt.setTextSize(16);
            // Insurer spinner types get centred text and a 64 by 64 icon in the right-hand
            // compound slot. The icon comes from WebService_get_drawable using the row position.
            if (spinnerType == "2" || spinnerType == "2.1"){
                txt.setGravity(Gravity.CENTER);

                int imgID = getImage(i, spinnerType);
                Resources res = getResources();
                Drawable img;

                img = res.getDrawable(imgID);
                img.setBounds(0, 0, 64, 64);
                txt.setCompoundDrawables(null,null,img,null);
            }
            txt.setText(items.get(i));
            txt.setTextColor(Color.parseColor("#000000"));
            return txt;
        }

        public int getImage(int i, String spinnerType) {
            return WebService_get_drawable(i, spinnerType);
        }
    }

    /**
     * Maps an insurer to its icon resource. Types other than "2" and "2.1" get the empty drawable.
     * For "2" the key is i plus one. For "2.1" i is a spinner position and the key is the inid
     * stored at that position. Keys 1 to 29 select the icon with the same number, and any other
     * key falls back to the first icon.
     */
    private int WebService_get_drawable(Integer i, String spinnerType) {
        int
                i_temp = (i + 1), returnValue = R.drawable.an_empty;

        if (spinnerType == "2" || spinnerType == "2.1"){
            if (spinnerType == "2.1"){
                // If the lookup or parse fails, the toast reports it and i_temp keeps i plus one.
                // For example, position 18 with the default list reads 20 and gives icon 20.
                try {
                    i_temp = Integer.parseInt(ArrayList_InId_ID.get(i));
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Exception in ArrayList_InId_ID; Result: " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                }
            }
            // onPostExecute passes inid minus one with type "2", so inid 7 becomes i_temp 7 and
            // icon 7. A missing or unknown inid such as 19 in the list lands on the final branch.
            if (i_temp == 1) {
                returnValue = R.drawable.bime_1;
            } else if (i_temp == 2) {
                returnValue = R.drawable.bime_2;
            } else if (i_temp == 3) {
                returnValue = R.drawable.bime_3;
            } else if (i_temp == 4) {
                returnValue = R.drawable.bime_4;
            } else if (i_temp == 5) {
                returnValue = R.drawable.bime_5;
            } else if (i_temp == 6) {
                returnValue = R.drawable.bime_6;
            } else if (i_temp == 7) {
                returnValue = R.drawable.bime_7;
            } else if (i_temp == 8) {
                returnValue = R.drawable.bime_8;
            } else if (i_temp == 9) {
                returnValue = R.drawable.bime_9;
            } else if (i_temp == 10) {
                returnValue = R.drawable.bime_10;
            } else if (i_temp == 11) {
                returnValue = R.drawable.bime_11;
            } else if (i_temp == 12) {
                returnValue = R.drawable.bime_12;
            } else if (i_temp == 13) {
                returnValue = R.drawable.bime_13;
            } else if (i_temp == 14) {
                returnValue = R.drawable.bime_14;
            } else if (i_temp == 15) {
                returnValue = R.drawable.bime_15;
            } else if (i_temp == 16) {
                returnValue = R.drawable.bime_16;
            } else if (i_temp == 17) {
                returnValue = R.drawable.bime_17;
            } else if (i_temp == 18) {
                returnValue = R.drawable.bime_18;
            }else if (i_temp == 19) {
                returnValue = R.drawable.bime_19;
            }else if (i_temp == 20) {
                returnValue = R.drawable.bime_20;
            }else if (i_temp == 21) {
                returnValue = R.drawable.bime_21;
            }else if (i_temp == 22) {
                returnValue = R.drawable.bime_22;
            }else if (i_temp == 23) {
                returnValue = R.drawable.bime_23;
            }else if (i_temp == 24) {
                returnValue = R.drawable.bime_24;
            }else if (i_temp == 25) {
                returnValue = R.drawable.bime_25;
            }else if (i_temp == 26) {
                returnValue = R.drawable.bime_26;
            }else if (i_temp == 27) {
                returnValue = R.drawable.bime_27;
            }else if (i_temp == 28) {
                returnValue = R.drawable.bime_28;
            }else if (i_temp == 29) {
                returnValue = R.drawable.bime_29;
            }else{
                returnValue = R.drawable.bime_1;
            }
        }

        return returnValue;
    }


    /**
     * Creates a new task on every call, because an AsyncTask instance can execute only once. The
     * task reads its real inputs from the activity fields, not from the string passed to execute.
     */
    public void AsyncTask_WebService_Runner() {
        AsyncTask_WebService
                runner = new AsyncTask_WebService();
        String
                sleepTime = "0";
        runner.execute(sleepTime);
    }




    //برای نمایش توسط فقط WebService_get_webservice()
    //این ورودی به تکس دریافت شده، نسبت به اطلاعات ذخیره شده در حافظه، از انگلیسی به فارسی و یا برعکس تبدیل عدد صورت می پذیرد
    private String Standardize_Number(String option_SourceLang, String input){
        // Swaps the ten digits one by one: "EnToFa" turns each ASCII digit into the matching
        // Persian digit, and "FaToEn" does the reverse. Any other option returns an empty string,
        // not the input. onPostExecute uses "EnToFa" on row text after it has been composed.
        String returnValue="";
        if (option_SourceLang.equals("EnToFa")) {
            returnValue = input.replace("0", "۰").replace("1", "۱").replace("2", "۲").replace("3", "۳").replace("4", "۴").replace("5", "۵").replace("6", "۶").replace("7", "۷").replace("8", "۸").replace("9", "۹");

        }else if (option_SourceLang.equals("FaToEn")) {
            returnValue = input.replace("۰","0").replace("۱","1").replace("۲","2").replace("۳","3").replace("۴","4").replace("۵","5").replace("۶","6").replace("۷","7").replace("۸","8").replace("۹","9");
        }
        return returnValue;
    }




    /**
     * Run web service methods by using of AsyncTask
     */
    private class AsyncTask_WebService extends AsyncTask<String, String, String> {
        /**
         * Shown in onPreExecute and dismissed at the start of onPostExecute, so it covers the
         * whole network call.
         */
        ProgressDialog
                progressDialog;
        private
        String
                resp;

        /**
         * Runs off the UI thread. The list branch first refreshes the lookups, which also queues
         * the spinner setup on the UI thread, and then fetches the records for Account_Phone. The
         * submit branch passes the stored parameter snapshot. Any exception that escapes becomes
         * its message.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                String
                        result = "";

                if (methodName_AsyncTask_WebService_Runner.equals("WebService_get_webservice")) {
                    boolean
                            isInOnlineMode = true;
                    WebService_loadOtherData_Spinners(isInOnlineMode);
                    result = WebService_get_app_userBime(Account_Phone);

                } else if (methodName_AsyncTask_WebService_Runner.equals("WebService_set_app_userBime")) {

                    // The Integer parameter fields are unboxed here, so a submit run needs
                    // WebService_set_webservice to have assigned them.
                    result = WebService_set_app_userBime(
                            parameter_String_userName____AsyncTask_WebService_Runner,
                            parameter_String_shomareBimeName___AsyncTask_WebService_Runner,
                            parameter_String__DateStart___AsyncTask_WebService_Runner,
                            parameter_String__DateEnd___AsyncTask_WebService_Runner,
                            parameter_Integer_inid___AsyncTask_WebService_Runner,
                            parameter_Integer_NoeBime_HadeseId___AsyncTask_WebService_Runner,
                            parameter_boolean_needVerify___AsyncTask_WebService_Runner,
                            parameter_String_CodeYekta___AsyncTask_WebService_Runner,
                            parameter_Integer_npid___AsyncTask_WebService_Runner,
                            parameter_String_ShomareEntezami___AsyncTask_WebService_Runner,
                            parameter_Integer_Seri_PelakId___AsyncTask_WebService_Runner,
                            parameter_String_PelakLeftNo___AsyncTask_WebService_Runner,
                            parameter_String_PelakRightNo___AsyncTask_WebService_Runner,
                            parameter_String_PelakMiddleCode___AsyncTask_WebService_Runner,
                            parameter_Integer_NoeKhodroId___AsyncTask_WebService_Runner,
                            parameter_String_car_name___AsyncTask_WebService_Runner
                    );


                }

                resp = result;
            } catch (Exception e) {
                e.printStackTrace();
                resp = e.getMessage();
            }
            return resp;
        }

        /**
         * Runs on the UI thread with the string from doInBackground. For a list load it updates
         * the cache, renders rows from the cached copy, applies the filter and raises the expiry
         * alert. For a submit it sorts the reply into a network, input, failure or success
         * message.
         */
        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // Verify result & serialize
            String
                    webservice_Result = result;
            if (methodName_AsyncTask_WebService_Runner.equals("WebService_get_webservice")) {
                // Cleared so the alert only lists policies flagged in this load.
                all_Bime_expired = "";
                String Account_App_userBime = webservice_Result;
                // A null result shows the failure text and the retry button, but does not return.
                // The cache check below can still render the last stored list.
                if (webservice_Result == null) {
                    Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.no_offlineLoad)
                            + "\n\n" + getApplicationContext().getString(R.string.title_operation_fails)
                            + "\n\n" + "webservice_Result == null", Toast.LENGTH_LONG).show();

                    progressBar_waiting.setVisibility(View.GONE);
                    textView_waitingOrError.setText(getApplicationContext().getString(R.string.no_category));
                    button_refresh_inpage.setVisibility(View.VISIBLE);

                } else {
                    // An empty reply stores nothing and shows the no-data text. A previously
                    // stored list is still rendered below, so an empty reply does not clear the
                    // screen.
                    if (webservice_Result.equals("[]") || webservice_Result.equals("")) {
                        progressBar_waiting.setVisibility(View.GONE);
                        textView_waitingOrError.setText(getApplicationContext().getString(R.string.no_category));

                    } else if (webservice_Result.contains("connect timed out")
                            || webservice_Result.contains("unexpected end of stream on Connection")
                            || webservice_Result.contains("Unable to resolve host") || webservice_Result.contains("No address associated with hostname")
                            || webservice_Result.contains("failed to connect") || webservice_Result.contains("timeout")
                            || webservice_Result.contains("Cleartext HTTP traffic to") || webservice_Result.contains("sendto failed")
                            || webservice_Result.contains("ECONNRESET") || webservice_Result.contains("Connection reset")
                            || (webservice_Result.contains("Observer android.widget.AdapterView") && webservice_Result.contains("was not registered."))
                            ) {
                        // Two toasts, then the no-internet text and the retry button. The stored
                        // list, if any, is still rendered afterwards.
                        Toast.makeText(getApplicationContext(),
                                getApplicationContext().getString(R.string.no_internetAndRecommend) + "\n\n"
                                        + getApplicationContext().getString(R.string.details) + ": " + webservice_Result,
                                Toast.LENGTH_LONG).show();

                        Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.no_offlineLoad), Toast.LENGTH_LONG).show();

                        progressBar_waiting.setVisibility(View.GONE);
                        textView_waitingOrError.setText(getApplicationContext().getString(R.string.no_internet));
                        button_refresh_inpage.setVisibility(View.VISIBLE);

                    } else if (webservice_Result.startsWith("[")) {
                        // ذخیره سازی در حافظه
                        sharedPref.writeSharedPreferences("Account_App_userBime", Account_App_userBime);
                    } else {
                        // a fault or an unexpected reply: the stored listing stays
                        Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.title_operation_fails)
                                + "\n\n" + getApplicationContext().getString(R.string.details) + ": " + webservice_Result, Toast.LENGTH_LONG).show();
                    }
                }

                // Skips rendering only when both the reply and the stored copy are empty.
                // Otherwise the rows always come from the stored copy, so after a failed fetch the
                // last good list stays on screen. The early return leaves the waiting panel
                // visible.
                if (!((Account_App_userBime == null || Account_App_userBime.equals("") || Account_App_userBime.equals("[]"))
                        && (sharedPref.readSharedPreferences("Account_App_userBime") == null
                        || sharedPref.readSharedPreferences("Account_App_userBime").equals("")))
                        ) {
                    Account_App_userBime = sharedPref.readSharedPreferences("Account_App_userBime");
                    // Retrieve and serialize
                    // باید ابتدا آنالین یا آفلاین بودن منو، و سپس پرکردن صفحه براساس موارد خوانده شده از حافظه صورت گیرد
                    List<HashMap<String, String>>
                            aList = new ArrayList<>();
                    // Rebuilt together with aList: every row added to one gets its record id added
                    // to the other in the same step.
                    listViewOnItemClick_Intent_ArrayListById = new ArrayList<String>();

                    try {
                        JSONArray jsonObjectItems = new JSONArray(Account_App_userBime);
                        for (int i = 0; i < jsonObjectItems.length(); i++) {
                            JSONObject jsonObjectItem = jsonObjectItems.getJSONObject(i);

                            HashMap<String, String> hm = new HashMap<>();

                            // The number after the label counts every record in the JSON,
                            // including rows the filter later hides. The list can therefore show
                            // numbers such as 2 and 5 with no rows in between.
                            String
                                    hm_title = "بیمه " + getNoeBime_HadeseIdState(jsonObjectItem.getString("NoeBime_HadeseId")) + " " + (i + 1),
                                    hm_description = "", hm_other = "", stringTemp = "";

                            // Description parts are appended in a fixed order (id, start, end),
                            // with the separator inserted before every part except the first.
                            if (jsonObjectItem.getString("app_users_bimeId") != "null") {
                                if (hm_description != "") {
                                    hm_description += "؛ ";
                                }
                                stringTemp = "شناسه: ";
                                hm_description += stringTemp;
                                hm_description += (jsonObjectItem.getString("app_users_bimeId"));
                                stringTemp = "";
                            }

                            // The digits between "/Date(" and ")/" are read as epoch milliseconds.
                            // They are turned into a calendar in the "Iran" time zone, the
                            // Gregorian year, month and day go through calendarRoozh into the
                            // Persian calendar, and "-" is replaced with "/".
                            if (jsonObjectItem.getString("DateStart") != "null") {
                                // .NET JSON date: "/Date(millis)/"
                                Long
                                        Value = Long.parseLong(jsonObjectItem.getString("DateStart").replace("/Date(", "").replace(")/", ""));

                                TimeZone
                                        tz = TimeZone.getTimeZone("Iran");
                                Calendar
                                        value_Date_ = Calendar.getInstance();
                                value_Date_.setTimeZone(tz);
                                value_Date_.setTimeInMillis(Value);

                                int
                                        mYear = value_Date_.get(Calendar.YEAR),
                                        mMonth = (value_Date_.get(Calendar.MONTH) + 1),
                                        mDay = value_Date_.get(Calendar.DATE);

                                calendarRoozh jCal = new calendarRoozh();
                                jCal.GregorianToPersian(mYear, mMonth, mDay);
                                String dateTime = jCal.toString();
                                dateTime = dateTime.replace("-", "/");
                                if (hm_description != "") {
                                    hm_description += "؛ ";
                                }
                                stringTemp = "شروع: ";
                                hm_description += stringTemp;
                                hm_description += dateTime;
                                stringTemp = "";
                            }

                            // Reset for every row. A record with no DateEnd keeps an empty
                            // keyword, and the filter step below lists such rows under every tab.
                            keyword_BimeState_Now = "";
                            keyword_BimeState_Now_IsAlertForExpired = false;
                            if (jsonObjectItem.getString("DateEnd") != "null") {
                                // .NET JSON date: "/Date(millis)/"
                                Long
                                        Value = Long.parseLong(jsonObjectItem.getString("DateEnd").replace("/Date(", "").replace(")/", ""));

                                TimeZone
                                        tz = TimeZone.getTimeZone("Iran");
                                Calendar
                                        value_Date_ = Calendar.getInstance();
                                value_Date_.setTimeZone(tz);
                                value_Date_.setTimeInMillis(Value);

                                int
                                        mYear = value_Date_.get(Calendar.YEAR),
                                        mMonth = (value_Date_.get(Calendar.MONTH) + 1),
                                        mDay = value_Date_.get(Calendar.DATE);

                                calendarRoozh jCal = new calendarRoozh();
                                jCal.GregorianToPersian(mYear, mMonth, mDay);
                                String dateTime = jCal.toString();
                                dateTime = dateTime.replace("-", "/");
                                if (hm_description != "") {
                                    hm_description += "؛ ";
                                }
                                stringTemp = "پایان: ";
                                hm_description += stringTemp;
                                hm_description += dateTime;
                                stringTemp = "";

                                // Positive differences mean the end date has passed. Integer
                                // division truncates toward zero: an end 36 hours ago gives 1,
                                // while ends 12 hours ago or 12 hours ahead both give 0 and are
                                // both reported as expiring today.
                                Calendar
                                        cal = Calendar.getInstance();
                                long
                                        milliSecondsDiff = cal.getTimeInMillis() - value_Date_.getTimeInMillis();

                                int
                                        day_DiffRemain = (int) (milliSecondsDiff / (24 * 1000 * 60 * 60));
                                stringTemp = "";
                                keyword_BimeState_Now_IsAlertForExpired = false;
                                // Expired rows get a red background and the expired keyword, and
                                // are flagged for the alert for 30 days. For example, 10 days past
                                // gives an alert, while 45 days past is still listed as expired
                                // but not alerted.
                                if (day_DiffRemain >= 0) {
                                    stringTemp += "[";
                                    if (day_DiffRemain == 0) {
                                        stringTemp += "امروز ";

                                    } else {
                                        stringTemp += day_DiffRemain;
                                        stringTemp += " روز ";
                                        stringTemp += " قبل ";
                                    }
                                    stringTemp += "منقضی شده";
                                    stringTemp += "]";
                                    keyword_BimeState_Now = "button_BimeState_2expired";
                                    hm.put("backgroundColor", "#ffcccc");
                                    if (day_DiffRemain < 31) {
                                        keyword_BimeState_Now_IsAlertForExpired = true;
                                    }

                                } else {
                                    // Turns the remaining days positive. Under 31 days the row is
                                    // active with a yellow background, and it is flagged only
                                    // under 8 days; for example, 5 days left gives an alert, 20
                                    // gives yellow with no alert, and 40 gives a white row.
                                    day_DiffRemain *= -1;
                                    if (day_DiffRemain < 31) {
                                        stringTemp += "[";
                                        stringTemp += day_DiffRemain;
                                        stringTemp += " روز ";
                                        stringTemp += "تا انقضا";
                                        stringTemp += "]";
                                        keyword_BimeState_Now = "button_BimeState_1active";
                                        hm.put("backgroundColor", "#fffccc");
                                        if (day_DiffRemain < 8) {
                                            keyword_BimeState_Now_IsAlertForExpired = true;
                                        }

                                    } else {
                                        stringTemp += "[";
                                        stringTemp += "معتبر";
                                        stringTemp += " تا ";
                                        stringTemp += day_DiffRemain;
                                        stringTemp += " روز ";
                                        stringTemp += "دیگر";
                                        stringTemp += "]";
                                        keyword_BimeState_Now = "button_BimeState_1active";
                                        hm.put("backgroundColor", "#ffffff");
                                    }
                                }
                                hm_title += " " + stringTemp;
                                stringTemp = "";
                            }

                            // Digits are converted after the title is complete, so the row number,
                            // day counts and dates all appear in Persian digits.
                            hm_title = Standardize_Number("EnToFa", hm_title);
                            hm.put("title", hm_title);


                            hm_description = Standardize_Number("EnToFa", hm_description);
                            hm.put("description", hm_description);


                            // The vehicle line joins car name, plate and ShomareEntezami. The
                            // plate's middle code and right number are only space-appended to
                            // whatever precedes them, so they read as a continuation of the left
                            // number.
                            hm_other = "";
                            if (jsonObjectItem.getString("car_name") != "null") {
                                if (hm_other != "") {
                                    hm_other += "؛ ";
                                }
                                stringTemp = "ماشین: ";
                                hm_other += stringTemp;
                                hm_other += jsonObjectItem.getString("car_name");
                                stringTemp = "";
                            }
                            if (jsonObjectItem.getString("PelakLeftNo") != "null") {
                                if (hm_other != "") {
                                    hm_other += "؛ ";
                                }
                                stringTemp = "پلاک: ";
                                hm_other += stringTemp;
                                hm_other += jsonObjectItem.getString("PelakLeftNo");
                                stringTemp = "";
                            }
                            if (jsonObjectItem.getString("PelakMiddleCode") != "null") {
                                hm_other += " ";
                                hm_other += jsonObjectItem.getString("PelakMiddleCode");
                                stringTemp = "";
                            }
                            if (jsonObjectItem.getString("PelakRightNo") != "null") {
                                hm_other += " ";
                                hm_other += jsonObjectItem.getString("PelakRightNo");
                                stringTemp = "";
                            }
                            if (jsonObjectItem.getString("ShomareEntezami") != "null") {
                                if (hm_other != "") {
                                    hm_other += "؛ ";
                                }
                                stringTemp = "شماره انتظامی: ";
                                hm_other += stringTemp;
                                hm_other += jsonObjectItem.getString("ShomareEntezami");
                                stringTemp = "";
                            }

                            hm_other = Standardize_Number("EnToFa", hm_other);
                            hm.put("other", hm_other);


                            // Stores the icon resource id as decimal text. Passing inid minus one
                            // with type "2" selects the icon numbered by inid, and a record
                            // without inid gets the generic bime drawable.
                            if (jsonObjectItem.getString("inid") != "null") {
                                hm.put("thumbImage", String.format("%d", WebService_get_drawable(Integer.parseInt(jsonObjectItem.getString("inid")) - 1, "2")));

                            } else {
                                hm.put("thumbImage", String.format("%d", R.drawable.bime));
                            }


                            // Flagged rows add their title and vehicle line to the alert text,
                            // each preceded by a blank line.
                            if (keyword_BimeState_Now_IsAlertForExpired) {
                                all_Bime_expired += "\n";
                                all_Bime_expired += "\n";
                                all_Bime_expired += hm_title;
                                all_Bime_expired += "\n";
                                all_Bime_expired += hm_other;
                            }


                            // An empty filter or an empty row keyword always lists the row.
                            // Otherwise the row is listed under "all", under its matching state,
                            // or under the alert tab when flagged. Because row keywords are only
                            // the expired or active names, the alert tab matches only through the
                            // flag. For example, a policy 10 days past shows under all, expired
                            // and alert.
                            if (!(button_BimeState_Now.equals("")
                                    || keyword_BimeState_Now.equals("")
                            )) {
                                if (button_BimeState_Now.equals("button_BimeState_0all")
                                        || button_BimeState_Now.equals(keyword_BimeState_Now)
                                        || (button_BimeState_Now.equals("button_BimeState_3alert") && keyword_BimeState_Now_IsAlertForExpired)
                                        ) {
                                    aList.add(hm);
                                    listViewOnItemClick_Intent_ArrayListById.add(jsonObjectItem.getString("app_users_bimeId"));
                                }
                            } else {
                                aList.add(hm);
                                listViewOnItemClick_Intent_ArrayListById.add(jsonObjectItem.getString("app_users_bimeId"));
                            }

                        }

                        // This local variable looks up the same view as the field and shadows it;
                        // the adapter gets only the rows that passed the filter.
                        ListView
                                listView = (ListView) findViewById(R.id.listView);
                        listView.setAdapter(new CustomListAdapter(getApplication(), aList));

                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                // Opens the detail screen with this screen's type tag and the
                                // record id at the tapped position, which lines up with aList
                                // because both lists grew together. If the lookup fails, the id
                                // extra is left out and the detail screen still opens.
                                Intent intent = new Intent(getApplicationContext(), ScrollingActivity.class);
                                intent.putExtra("dialogue_Type", "BimeActivity");
                                try {
                                    intent.putExtra("dialogue_Id", listViewOnItemClick_Intent_ArrayListById.get(position));
                                } catch (Exception e) {
                                    Toast.makeText(getApplicationContext(), "editText_date_vogoee_Khesarat to now persian date; Result: " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                                }

                                startActivity(intent);
                            }
                        });

                        Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.title_operation_successLoading), Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        if (!(Account_App_userBime == null || Account_App_userBime.equals("") || Account_App_userBime.equals("[]"))) {
                            Toast.makeText(getApplicationContext(), "ReadJSONTask; Result: " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    return;
                }



                // Shown after the list is built, with a fixed heading placed in front of the
                // collected entries, and only when at least one row was flagged.
                if (!TextUtils.isEmpty(all_Bime_expired)) {
                    all_Bime_expired = "بیمه نامه های زیر منقضی شده اند، یا در حال انقضا هستند. لطفا سریعا جهت تمدید آن ها اقدام نمایید" + "\n" + all_Bime_expired + "\n";

                    String
                            all_Bime_expired_Title = "";
                    all_Bime_expired_Title += "هشدار در مورد بیمه نامه های منقضی شده";

                    AlertDialog.Builder
                            builder = new AlertDialog.Builder(BimeActivity.this);
                    builder.setTitle(all_Bime_expired_Title);
                    builder.setMessage(all_Bime_expired);
                    builder.setPositiveButton(getApplicationContext().getString(R.string.button_accept),
                            null);// DialogInterface.OnClickListener
                    builder.show();
                }

                // Ends the waiting state for every list load that reaches this point, including
                // the failure paths that fell back to the stored list.
                linearLayout_waitingOrError.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);


            } else if (methodName_AsyncTask_WebService_Runner.equals("WebService_set_app_userBime")) {
                // A submit reply is sorted in order: null, a network-error fragment, the exact
                // ASP.NET null-reference fault (reported as an input error), any other caught
                // exception, and finally success. Only success switches back to list mode, and it
                // does not reload the list.
                if (webservice_Result == null) {
                    Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.title_operation_fails)
                            + "\n\n" + "webservice_Result == null", Toast.LENGTH_LONG).show();

                } else {
                    if (webservice_Result.contains("connect timed out")
                            || webservice_Result.contains("unexpected end of stream on Connection")
                            || webservice_Result.contains("Unable to resolve host") || webservice_Result.contains("No address associated with hostname")
                            || webservice_Result.contains("failed to connect") || webservice_Result.contains("timeout")
                            || webservice_Result.contains("Cleartext HTTP traffic to") || webservice_Result.contains("sendto failed")
                            || webservice_Result.contains("ECONNRESET") || webservice_Result.contains("Connection reset")
                            ) {
                        Toast.makeText(getApplicationContext(),
                                getApplicationContext().getString(R.string.no_internetAndRecommend) + "\n\n"
                                        + getApplicationContext().getString(R.string.details) + ": " + webservice_Result,
                                Toast.LENGTH_LONG).show();

                    } else {
                        // Exact match on the fault text the service returns when a required value
                        // is missing; any wording change on the server side would send it to the
                        // generic failure branch.
                        if (webservice_Result.equals("Server was unable to process request. ---> Object reference not set to an instance of an object.")) {
                            Toast.makeText(getApplicationContext(),
                                    getApplicationContext().getString(R.string.title_operation_fails) + "\n\n"
                                            + getApplicationContext().getString(R.string.message_inputParameterError) + "\n\n"
                                            + webservice_Result,
                                    Toast.LENGTH_LONG).show();

                        } else if (isFailed_WebService_set_app_userBime) {
                            Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.title_operation_fails)
                                    + "\n\n" + getApplicationContext().getString(R.string.details) + ": " + webservice_Result, Toast.LENGTH_LONG).show();

                        } else {
                            Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.title_operation_successUploading), Toast.LENGTH_LONG).show();

                            // else of linearLayout_moreNew.getVisibility() == View.GONE
                            View
                                    View_Seprator = findViewById(R.id.View_Seprator);
                            HorizontalScrollView
                                    HorizontalScrollView_Tab = (HorizontalScrollView) findViewById(R.id.HorizontalScrollView_Tab);
                            // Same state that the form toggle produces when it returns to list
                            // mode: list, tabs and separator visible, form hidden.
                            linearLayout_more.setVisibility(View.VISIBLE);
                            linearLayout_moreNew.setVisibility(View.GONE);
                            View_Seprator.setVisibility(View.VISIBLE);
                            HorizontalScrollView_Tab.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        /**
         * Runs on the UI thread before doInBackground. The dialog's two fixed Persian messages
         * stay up until onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(BimeActivity.this,
                    "در حال ارتباط با وب سرویس مرکزی",
                    "لطفا جهت تکمیل فرآیند چند لحظه شکیبا باشید");
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }
    }

    /**
     * Picker date holder built on the library's DateItem. Its text output is what the date fields
     * show and what WebService_set_app_userBime parses when no pick was recorded.
     */
    class Date extends DateItem {
        /**
         * Formats year, month and day with "/" and no zero padding, using Locale.US so the digits
         * are ASCII. For example, year 1399, month 5 and day 20 give "1399/5/20", which the submit
         * fallback splits on "/".
         */
        String getDate() {
            Calendar
                    calendar = getCalendar();
            return String.format(Locale.US, "%d/%d/%d", getYear(), getMonth(), getDay(),
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH));
        }
    }
}
