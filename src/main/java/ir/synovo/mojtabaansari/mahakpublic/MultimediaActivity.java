/*
 * Fetches the full CMS document list from a SOAP service on a background task, caches the reply in
 * SharedPref under Account_CMS_doc, and lists only the active items whose doc_type equals the one
 * passed in the launching intent. onCreate reads the doc_type extra and then sets
 * methodName_AsyncTask_WebService_Runner before starting the task, because doInBackground and
 * onPostExecute both branch on that shared field. onPostExecute parses the stored JSON into
 * parallel lists indexed by list position and builds one row map per item for CustomListAdapter. A
 * row tap sends that same item's fields to MultimediaDetailActivity.
 */
package ir.synovo.mojtabaansari.mahakpublic;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MultimediaActivity extends AppCompatActivity {

    /*region Declare*/

    String doc_type;

    /**
     * Gets one empty-string entry per kept item; only its size is read, as the row count when the
     * adapter list is built.
     */
    ArrayList<String> ArrayList_CMS_doc;
    /**
     * These lists are filled in step for each kept JSON item, so index i in every list describes
     * the same item, and i equals the ListView position used in the click handler.
     */
    ArrayList<String> WebServiceResult_app_cms_Id;
    ArrayList<String> WebServiceResult_onvan;
    ArrayList<String> WebServiceResult_cms_desc;
    ArrayList<String> WebServiceResult_pdf;
    ArrayList<String> WebServiceResult_photo;
    ArrayList<String> WebServiceResult_film;
    ArrayList<String> WebServiceResult_doc_type;
    ArrayList<String> WebServiceResult_dateInsert;
    ArrayList<String> WebServiceResult_UserId;
    ArrayList<String> WebServiceResult_visit;
    ArrayList<String> WebServiceResult_isActive;
    /**
     * Per item, this holds the film value when its check passes, else the pdf value when its check
     * passes, else an empty string; it is sent to the detail screen as doc_address.
     */
    ArrayList<String> WebServiceResult_doc_address;
    ArrayList<String> WebServiceResult_dateUpdate;

    /**
     * Persistent store that holds the last accepted service reply under Account_CMS_doc;
     * onPostExecute reads it back on every load.
     */
    private SharedPref sharedPref;

    /*endregion Declare*/


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multimedia);

        // A missing extra leaves doc_type null, so the filter in onPostExecute matches no item and
        // the list stays empty.
        doc_type = getIntent().getStringExtra("doc_type");

        sharedPref = new SharedPref(this);

        /*region WebService*/

        WebService_get_webservice();

        /*endregion WebService*/

    }

    /*region Methods*/

    private void WebService_get_webservice() {

        // Must be set before the task starts, because doInBackground and onPostExecute both
        // compare against this exact text to choose the call and the result handling.
        methodName_AsyncTask_WebService_Runner = "WebService_get_CMS_doc";

        AsyncTask_WebService_Runner();

    }

    /*endregion Methods*/

    /*region WebService*/

    public String WebService_get_CMS_doc() {
        // SOAP 1.1 call with no parameters; the reply body is a single primitive value that holds
        // the JSON text.
        String SOAP_ACTION = "http://tempuri.org/get_CMS_doc";
        String METHOD_NAME = "get_CMS_doc";
        String NAMESPACE = "http://tempuri.org/";
        String URL = "http://mahakserver.example/services/app_CMS.asmx";
        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            int version = SoapSerializationEnvelope.VER11;
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(version);
            // dotNet = true makes ksoap2 encode the request in the form an ASP.NET asmx service
            // expects.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.debug = true;
            transport.call(SOAP_ACTION, soapEnvelope);
            SoapPrimitive resultString = (SoapPrimitive) soapEnvelope.getResponse();
            return resultString.toString();
        } catch (Exception ex) {
            // Failures come back as message text rather than as an exception, so onPostExecute
            // tells them apart by content. getMessage can be null, and that is the case the null
            // check there handles.
            return ex.getMessage();
        }
    }

    /*endregion WebService*/

    /*region Global Methods*/

    private String getDocTypeState(String _doc_type) {
        String _state = "";

        // Maps the two known doc_type codes to their display strings; any other code gets the
        // unknown hint.
        switch (_doc_type) {
            case "film":
                _state = getApplicationContext().getString(R.string.hint_DocType_film);
                break;
            case "ganon":
                _state = getApplicationContext().getString(R.string.hint_DocType_ganon);
                break;
            default:
                _state = getApplicationContext().getString(R.string.hint_Unknown);
                break;
        }

        return _state;
    }

    /*endregion Global Methods*/

    /*region AsyncTask*/

    String methodName_AsyncTask_WebService_Runner;
    String parameter1_AsyncTask_WebService_Runner;

    /**
     * Runs whichever call methodName_AsyncTask_WebService_Runner names, so callers set that field
     * first.
     */
    public void AsyncTask_WebService_Runner() {

        AsyncTask_WebService runner = new AsyncTask_WebService();
        String sleepTime = "0";
        runner.execute(sleepTime);

    }

    /**
     * onPreExecute shows a progress dialog on the UI thread, doInBackground makes the blocking
     * SOAP call off that thread, and onPostExecute dismisses the dialog before it updates the UI
     * with the reply.
     */
    private class AsyncTask_WebService extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        private String resp;

        @Override
        protected String doInBackground(String... params) {
            try {
                String string = "";

                // Only WebService_get_CMS_doc is dispatched; any other name returns an empty
                // string.
                if (methodName_AsyncTask_WebService_Runner.equals("WebService_get_CMS_doc"))
                    string = WebService_get_CMS_doc();

                resp = string;
            } catch (Exception e) {
                e.printStackTrace();
                resp = e.getMessage();
            }
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed first so the dialog closes whichever branch below ends the method.
            progressDialog.dismiss();

            /*region WebService_get_CMS_doc*/

            if (methodName_AsyncTask_WebService_Runner.equals("WebService_get_CMS_doc")) {

                // Null arrives here when the caught exception carried no message.
                if (result == null) {

                    Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.no_offlineLoad) + "\n\n" +
                                    getApplicationContext().getString(R.string.title_operation_fails) + "\n\n" +
                                    "activationcode_Result == null",
                            Toast.LENGTH_LONG).show();

                } else if ((result).contains("connect timed out") |
                        (result).contains("unexpected end of stream on Connection") |
                        (result).contains("Unable to resolve host") |
                        (result).contains("No address associated with hostname") |
                        (result).contains("failed to connect") |
                        (result).contains("timeout") |
                        (result).contains("Cleartext HTTP traffic to") |
                        (result).contains("sendto failed") |
                        (result).contains("ECONNRESET") |
                        (result).contains("Connection reset")) {
                    // Reached when the text contains any listed network error fragment, for
                    // example a message with Unable to resolve host. The method does not return
                    // here, so a previously cached list is still shown below.
                    Toast.makeText(getApplicationContext(),
                            getApplicationContext().getString(R.string.no_internetAndRecommend) + "\n\n" +
                                    getApplicationContext().getString(R.string.details) + ": " + result, Toast.LENGTH_LONG).show();
                } else if (!result.equals("") && !result.startsWith("[")) {
                    // a fault or an unexpected reply: the stored list stays
                    Toast.makeText(getApplicationContext(),
                            getApplicationContext().getString(R.string.title_operation_fails) + "\n\n" +
                                    getApplicationContext().getString(R.string.details) + ": " + result, Toast.LENGTH_LONG).show();
                } else {
                    // Only an empty reply or one starting with [ is stored. For example, a reply
                    // of [] replaces any older cache and then leads to the no-category toast
                    // below.
                    sharedPref.writeSharedPreferences("Account_CMS_doc", result);
                }

                // Read back after every branch, so after a network error or fault the previously
                // stored list is shown instead of nothing.
                String Account_CMS_doc = sharedPref.readSharedPreferences("Account_CMS_doc");

                // Null, empty or [] means there is nothing to show; returning here leaves the
                // ListView without an adapter.
                if ((Account_CMS_doc == null) || (Account_CMS_doc.equals("")) || (Account_CMS_doc.equals("[]"))) {
                    Toast.makeText(getApplicationContext(),
                            getApplicationContext().getString(R.string.no_category), Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // Recreated here so each parse starts from empty lists.
                    ArrayList_CMS_doc = new ArrayList<String>();
                    WebServiceResult_app_cms_Id = new ArrayList<String>();
                    WebServiceResult_onvan = new ArrayList<String>();
                    WebServiceResult_cms_desc = new ArrayList<String>();
                    WebServiceResult_pdf = new ArrayList<String>();
                    WebServiceResult_photo = new ArrayList<String>();
                    WebServiceResult_film = new ArrayList<String>();
                    WebServiceResult_doc_type = new ArrayList<String>();
                    WebServiceResult_dateInsert = new ArrayList<String>();
                    WebServiceResult_UserId = new ArrayList<String>();
                    WebServiceResult_visit = new ArrayList<String>();
                    WebServiceResult_isActive = new ArrayList<String>();
                    WebServiceResult_doc_address = new ArrayList<String>();
                    WebServiceResult_dateUpdate = new ArrayList<String>();

                    try {

                        // The stored text is parsed as a JSON array of objects. getString throws
                        // for a missing key, which ends the loop and goes to the catch below.
                        JSONArray jsonObjectItems = new JSONArray(Account_CMS_doc);

                        for (int i = 0; i < jsonObjectItems.length(); i++) {
                            JSONObject jsonObjectItem = jsonObjectItems.getJSONObject(i);

                            // from json to list
                            if ((jsonObjectItem.getString("isActive").equals("true")) &&

                                    (jsonObjectItem.getString("doc_type").equals(doc_type))
                                    ) {
                                // An item is kept only when isActive is the text true and doc_type
                                // equals the intent's value. With doc_type film, for example, an
                                // active item of type ganon is skipped.
                                ArrayList_CMS_doc.add("");

                                WebServiceResult_app_cms_Id.add(jsonObjectItem.getString("app_cms_Id"));
                                WebServiceResult_onvan.add(jsonObjectItem.getString("onvan"));
                                WebServiceResult_cms_desc.add(jsonObjectItem.getString("cms_desc"));
                                WebServiceResult_pdf.add(jsonObjectItem.getString("pdf"));
                                WebServiceResult_photo.add(jsonObjectItem.getString("photo"));
                                WebServiceResult_film.add(jsonObjectItem.getString("film"));
                                WebServiceResult_doc_type.add(jsonObjectItem.getString("doc_type"));
                                WebServiceResult_dateInsert.add(jsonObjectItem.getString("dateInsert"));
                                WebServiceResult_UserId.add(jsonObjectItem.getString("UserId"));
                                WebServiceResult_visit.add(jsonObjectItem.getString("visit"));
                                WebServiceResult_isActive.add(jsonObjectItem.getString("isActive"));

                                // pdf is checked first and film second, so when both checks pass
                                // the film value is kept.
                                String doc_address = "";
                                if (jsonObjectItem.getString("pdf") != "null")
                                    doc_address = jsonObjectItem.getString("pdf");
                                if (jsonObjectItem.getString("film") != "null")
                                    doc_address = jsonObjectItem.getString("film");

                                WebServiceResult_doc_address.add(doc_address);

                                WebServiceResult_dateUpdate.add(jsonObjectItem.getString("dateUpdate"));

                            }

                        }

                    } catch (Exception e) {
                        // Shows the JSON exception text; the adapter is still built below from
                        // whatever the lists hold.
                        Toast.makeText(getApplicationContext(), "ReadJSONTask; Result: " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }

                    /*region Set list for adapter*/

                    List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();

                    // Builds one row map per kept item, keyed title, description, other and
                    // thumbImage for CustomListAdapter.
                    for (int i = 0; i < ArrayList_CMS_doc.size(); i++) {
                        HashMap<String, String> hm = new HashMap<String, String>();

                        hm.put("title", (WebServiceResult_onvan.get(i)));
                        hm.put("description", (WebServiceResult_cms_desc.get(i)));

                        // other is built from up to four labelled parts: doc type, insert date,
                        // user id and visit count. Each part after the first is preceded by the
                        // Arabic semicolon separator, because the separator is added only once
                        // otherTemp already has text.
                        String otherTemp = "";

                        if (WebServiceResult_doc_type.get(i) != "null") {
                            if (otherTemp != "")
                                otherTemp = otherTemp + "؛ ";
                            otherTemp = otherTemp + "پیوست: ";
                            otherTemp = otherTemp + (getDocTypeState(WebServiceResult_doc_type.get(i)));
                        }

                        if (WebServiceResult_dateInsert.get(i) != "null") {
                            // Reads the 13 characters at indexes 6 to 18 as epoch milliseconds.
                            // For a value shaped like /Date(1546300800000)/ this gives
                            // 1546300800000. A value shorter than 19 characters throws here.
                            Long parseLongDateDigit = Long.parseLong((WebServiceResult_dateInsert.get(i)).substring(6, 19));
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(parseLongDateDigit);
                            int mYear = calendar.get(Calendar.YEAR);
                            // Calendar months start at 0, so 1 is added to get a month numbered 1
                            // to 12.
                            int mMonth = calendar.get(Calendar.MONTH) + 1;
                            int mDay = calendar.get(Calendar.DAY_OF_MONTH);

                            // After GregorianToPersian receives the year, month and day, jCal's
                            // toString supplies the date text.
                            calendarRoozh jCal = new calendarRoozh();
                            jCal.GregorianToPersian(mYear, mMonth, mDay);

                            String date_Tuned = jCal.toString();
                            if (otherTemp != "")
                                otherTemp = otherTemp + "؛ ";
                            otherTemp = otherTemp + "تاریخ: ";
                            otherTemp = otherTemp + (date_Tuned);
                        }

                        if (WebServiceResult_UserId.get(i) != "null") {
                            if (otherTemp != "")
                                otherTemp = otherTemp + "؛ ";
                            otherTemp = otherTemp + "شماره کاربر: ";
                            otherTemp = otherTemp + (WebServiceResult_UserId.get(i));
                        }

                        if (WebServiceResult_visit.get(i) != "null") {
                            if (otherTemp != "")
                                otherTemp = otherTemp + "؛ ";
                            otherTemp = otherTemp + "بازدید: ";
                            otherTemp = otherTemp + (WebServiceResult_visit.get(i));
                        }

                        hm.put("other", otherTemp);
                        hm.put("thumbImage", (WebServiceResult_photo.get(i)));

                        aList.add(hm);
                    }

                    /*endregion Set list for adapter*/

                    ListView listView = (ListView) findViewById(R.id.listview);
                    // Row order matches the list index, and the click handler relies on that to
                    // look up the same item by position.
                    listView.setAdapter(new CustomListAdapter(getApplication(), aList));

                    // (listView)Click event for single list row
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                            // Builds the same other text as the row does, so the detail screen
                            // gets matching metadata together with every stored field of the item
                            // at that position.
                            Intent i = new Intent(getApplicationContext(), MultimediaDetailActivity.class);
                            i.putExtra("thumbImage", WebServiceResult_photo.get(position));

                            String otherTemp = "";

                            if (WebServiceResult_doc_type.get(position) != "null") {
                                if (otherTemp != "")
                                    otherTemp = otherTemp + "؛ ";
                                otherTemp = otherTemp + "پیوست: ";
                                otherTemp = otherTemp + (getDocTypeState(WebServiceResult_doc_type.get(position)));
                            }

                            if (WebServiceResult_dateInsert.get(position) != "null") {
                                Long parseLongDateDigit = Long.parseLong((WebServiceResult_dateInsert.get(position)).substring(6, 19));
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(parseLongDateDigit);
                                int mYear = calendar.get(Calendar.YEAR);
                                int mMonth = calendar.get(Calendar.MONTH) + 1;
                                int mDay = calendar.get(Calendar.DAY_OF_MONTH);

                                calendarRoozh jCal = new calendarRoozh();
                                jCal.GregorianToPersian(mYear, mMonth, mDay);

                                String date_Tuned = jCal.toString();
                                if (otherTemp != "")
                                    otherTemp = otherTemp + "؛ ";
                                otherTemp = otherTemp + "تاریخ: ";
                                otherTemp = otherTemp + (date_Tuned);
                            }

                            if (WebServiceResult_UserId.get(position) != "null") {
                                if (otherTemp != "")
                                    otherTemp = otherTemp + "؛ ";
                                otherTemp = otherTemp + "شماره کاربر: ";
                                otherTemp = otherTemp + (WebServiceResult_UserId.get(position));
                            }

                            if (WebServiceResult_visit.get(position) != "null") {
                                if (otherTemp != "")
                                    otherTemp = otherTemp + "؛ ";
                                otherTemp = otherTemp + "بازدید: ";
                                otherTemp = otherTemp + (WebServiceResult_visit.get(position));
                            }

                            i.putExtra("title", WebServiceResult_onvan.get(position));
                            i.putExtra("description", WebServiceResult_cms_desc.get(position));
                            i.putExtra("other", otherTemp);
                            i.putExtra("app_cms_Id", WebServiceResult_app_cms_Id.get(position));
                            i.putExtra("doc_type", WebServiceResult_doc_type.get(position));
                            i.putExtra("doc_address", WebServiceResult_doc_address.get(position));
                            // dateUpdate is passed as the raw service text, unlike dateInsert,
                            // which is converted to the date label above.
                            i.putExtra("dateUpdate", WebServiceResult_dateUpdate.get(position));

                            startActivity(i);
                        }
                    });
                }
            }

            /*endregion WebService_get_CMS_doc*/

        }

        @Override
        protected void onPreExecute() {
            // Created on the UI thread before doInBackground runs; setCancelable(false) keeps the
            // dialog open until onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(MultimediaActivity.this, "در حال ارتباط با وب سرویس مرکزی",
                    "لطفا جهت تکمیل فرآیند چند لحظه شکیبا باشید");

            progressDialog.setCancelable(false);
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }
    }

    /*endregion AsyncTask*/

}
