/*
 * Shows one multimedia item, a video when doc_type is "film" or a PDF when it is "ganon", whose
 * title, description, ids and media address arrive as Intent extras. onCreate binds views and
 * listeners, fills the header, then calls WebService_get_webservice, which the refresh buttons
 * also call. That method resets the waiting panel and then follows the offline switch: it either
 * streams the video in the VideoView or loads the PDF in the WebView through an online viewer
 * page, or it downloads the file with DownloadFile and hands it to an external app. Each such call
 * also records a visit on a SOAP service through AsyncTask_WebService, which reads its method name
 * and argument from two activity fields set just before it starts. The waiting/error panel,
 * spinner, message and in-page refresh button are UI state shared by every path, which toggle them
 * to show loading, success or failure.
 */
package ir.synovo.mojtabaansari.mahakpublic;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Most fields are views bound in onCreate; the rest hold Intent extras or state shared with the
 * two background tasks.
 */
public class MultimediaDetailActivity extends AppCompatActivity {
    ImageView imageView;
    TextView titleView;
    TextView descriptionView;
    TextView otherView;
    VideoView videoView;
    WebView webView;
    Switch switch_offline;
    Button button_less, button_more, button_refresh_title, button_comments, button_back, button_exit, button_refresh_inpage;
    LinearLayout linearLayout_more, linearLayout_waitingOrError;
    TextView textView_waitingOrError;
    ProgressBar progressBar_waiting;

    /**
     * Raw extras copied in onCreate. doc_type selects the branch in WebService_get_webservice and
     * also names the download subfolder. doc_address is the media URL. otherVariable__date_cms
     * comes from the "dateUpdate" extra and decides whether a cached download is fetched again.
     */
    String app_cms_Id;
    String doc_type;
    String doc_address;
    String otherVariable__date_cms;

    Intent intent;
    /**
     * Created anew by each offline download path with a non-cancelable preparing message,
     * replacing any earlier instance.
     */
    private ProgressDialog progressDialog;

    private SharedPref sharedPref;

    /**
     * Numeric form of app_cms_Id, parsed once in onCreate and sent as the visit-count argument.
     */
    Integer app_cms_Id__Integer;

        /* START - Variables From <AsyncTask_WebService> action+Child */

    String methodName_AsyncTask_WebService_Runner;

    /**
     * Together with methodName_AsyncTask_WebService_Runner, this forms the request that
     * AsyncTask_WebService reads on its worker thread. Both must be assigned before
     * AsyncTask_WebService_Runner is called, and a later request overwrites them.
     */
    Integer parameter1_AsyncTask_WebService_Runner;

        /* FINISH - Variables From <AsyncTask_WebService> action+Child */

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font configuration applies to the views
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are found before any listener is attached and before the final load, because every
        // listener below and WebService_get_webservice touch them.
        setContentView(R.layout.activity_multimedia_detail);

        intent = getIntent();
        sharedPref = new SharedPref(this);

        button_more = (Button) findViewById(R.id.button_more);
        linearLayout_more = (LinearLayout) findViewById(R.id.linearLayout_more);
        button_less = (Button) findViewById(R.id.button_less);
        button_refresh_title = (Button) findViewById(R.id.button_refresh_title);
        button_comments = (Button) findViewById(R.id.button_comments);
        button_back = (Button) findViewById(R.id.button_back);
        button_exit = (Button) findViewById(R.id.button_exit);
        progressBar_waiting = (ProgressBar) findViewById(R.id.progressBar_waiting);
        textView_waitingOrError = (TextView) findViewById(R.id.textView_waitingOrError);
        button_refresh_inpage = (Button) findViewById(R.id.button_refresh_inpage);
        linearLayout_waitingOrError = (LinearLayout) findViewById(R.id.linearLayout_waitingOrError);
        videoView = (VideoView) findViewById(R.id.videoView);
        webView = (WebView) findViewById(R.id.webView);
        switch_offline = (Switch) findViewById(R.id.switch_offline);

        // More/less toggle: showing the extra panel disables More until Less hides the panel
        // again, so the two states cannot be stacked.
        button_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout_more.setVisibility(View.VISIBLE);
                button_more.setEnabled(false);
            }
        });

        button_less.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout_more.setVisibility(View.GONE);
                button_more.setEnabled(true);
            }
        });

        // The header refresh and the in-page refresh both rerun the whole load, including a new
        // visit-count call.
        button_refresh_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebService_get_webservice();
            }
        });

        button_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the extras this activity received so the comments screen can show the
                // same item header; "thumbImage" is read here as a string extra.
                Intent intent_Child = new Intent(getApplicationContext(), CommentsActivity.class);
                intent_Child.putExtra("title", intent.getStringExtra("title"));
                intent_Child.putExtra("description", intent.getStringExtra("description"));
                intent_Child.putExtra("other", intent.getStringExtra("other"));
                intent_Child.putExtra("app_cms_Id", intent.getStringExtra("app_cms_Id"));
                intent_Child.putExtra("doc_type", intent.getStringExtra("doc_type"));
                intent_Child.putExtra("doc_address", intent.getStringExtra("doc_address"));
                intent_Child.putExtra("thumbImage", intent.getStringExtra("thumbImage"));
                startActivity(intent_Child);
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


        // Any playback error replaces the video with the error panel, showing the no-internet
        // message and a retry button. Returning true marks the error as handled, so VideoView does
        // not show its own error dialog.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            public boolean onError(MediaPlayer mp, int what, int
                    extra) {

                progressBar_waiting.setVisibility(View.GONE);
                textView_waitingOrError.setText(getApplicationContext().getString(R.string.no_internet));
                button_refresh_inpage.setVisibility(View.VISIBLE);
                linearLayout_waitingOrError.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                return true;
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts once the media is prepared, followed by a success toast.
                videoView.start();
                Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.title_operation_successLoading), Toast.LENGTH_LONG).show();
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only a progress of 100 counts as a finished load, which reveals the WebView. A
                // lower value is treated like a failure and shows the no-internet message with a
                // retry button.
                if (webView.getProgress() == 100) {
                    linearLayout_waitingOrError.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.title_operation_successLoading), Toast.LENGTH_LONG).show();
                } else {
                    progressBar_waiting.setVisibility(View.GONE);
                    textView_waitingOrError.setText(getApplicationContext().getString(R.string.no_internet));
                    button_refresh_inpage.setVisibility(View.VISIBLE);
                    linearLayout_waitingOrError.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors reported by the WebView use the same error layout as the
                // incomplete-load case above.
                progressBar_waiting.setVisibility(View.GONE);
                textView_waitingOrError.setText(getApplicationContext().getString(R.string.no_internet));
                button_refresh_inpage.setVisibility(View.VISIBLE);
                linearLayout_waitingOrError.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        });

        switch_offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The switch only announces the chosen mode here; the mode takes effect on the
                // next WebService_get_webservice call. There, checked means stream or view online,
                // and unchecked means download to local storage.
                if (switch_offline.isChecked()) {
                    Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.text_online_detail), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.text_offline_detail), Toast.LENGTH_LONG).show();
                }
            }
        });

        titleView = (TextView) findViewById(R.id.title);
        descriptionView = (TextView) findViewById(R.id.description);
        otherView = (TextView) findViewById(R.id.other);
        imageView = (ImageView)findViewById(R.id.thumbImage);

        titleView.setText(intent.getStringExtra("title"));
        descriptionView.setText(intent.getStringExtra("description"));
        otherView.setText(intent.getStringExtra("other"));
        app_cms_Id = intent.getStringExtra("app_cms_Id");
        doc_type = intent.getStringExtra("doc_type");
        doc_address = intent.getStringExtra("doc_address");
        // Kept for DownloadFile, which compares it with the date saved after this item's last
        // download.
        otherVariable__date_cms = intent.getStringExtra("dateUpdate");


        // app_cms_Id must be a decimal integer string; Integer.parseInt throws
        // NumberFormatException for null or non-numeric text.
        app_cms_Id__Integer = Integer.parseInt(app_cms_Id);

        // A placeholder comes first, from an int extra that defaults to an_empty.
        // ImageDownloaderTask then loads the image named by the same key read as a string.
        imageView.setImageResource(intent.getIntExtra("thumbImage",R.drawable.an_empty));
        if (imageView != null) {
            new ImageDownloaderTask(imageView).execute(intent.getStringExtra("thumbImage"));
        }

        // The first load uses the same path as the refresh buttons.
        WebService_get_webservice();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Toolbar Up behaves exactly like the system back key.
        onBackPressed_ByMA();
        return true;
    }


    private void onBackPressed_ByMA() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open start drawer, and only a closed drawer lets the activity go
        // back. Any exception here, such as from a layout without that drawer, falls back to
        // finish().
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        try {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                super.onBackPressed();
            }
        } catch (Exception ex) {
            finish();
        }
    }


    private void WebService_get_webservice() {

        // Resets to the waiting state with both players hidden, so every branch below starts from
        // the same UI and reveals only the view it loads into.
        progressBar_waiting.setVisibility(View.VISIBLE);
        textView_waitingOrError.setText(getApplicationContext().getString(R.string.waiting));
        button_refresh_inpage.setVisibility(View.GONE);
        linearLayout_waitingOrError.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);

        // doc_type must be non-null here, and "film" and "ganon" are the only accepted values;
        // anything else only reports the value in a toast. Each toast takes text_preparingContent,
        // replaces its text_pleaseWait part with the type label, and adds a line for the online or
        // offline mode.
        if ( doc_type.equals("film") ) {

            if (switch_offline.isChecked()) {
                Toast.makeText(getApplicationContext(),
                        getApplicationContext().getString(R.string.text_preparingContent).replace(getApplicationContext().getString(R.string.text_pleaseWait), getApplicationContext().getString(R.string.hint_DocType_film))
                                + "\n"
                                + getApplicationContext().getString(R.string.text_online_detail_act),
                        Toast.LENGTH_LONG).show();
                WebService_get_webservice_mp4();
            } else {
                Toast.makeText(getApplicationContext(),
                        getApplicationContext().getString(R.string.text_preparingContent).replace(getApplicationContext().getString(R.string.text_pleaseWait), getApplicationContext().getString(R.string.hint_DocType_film))
                                + "\n"
                                + getApplicationContext().getString(R.string.text_offline_detail_act),
                        Toast.LENGTH_LONG).show();
                WebService_get_webservice_mp4__Offline();
            }

        } else if ( doc_type.equals("ganon") ) {

            if (switch_offline.isChecked()) {
                Toast.makeText(getApplicationContext(),
                        getApplicationContext().getString(R.string.text_preparingContent).replace(getApplicationContext().getString(R.string.text_pleaseWait), getApplicationContext().getString(R.string.hint_DocType_ganon))
                                + "\n"
                                + getApplicationContext().getString(R.string.text_online_detail_act),
                        Toast.LENGTH_LONG).show();
                WebService_get_webservice_pdf();
            } else {
                WebService_get_webservice_pdf__Offline();
                Toast.makeText(getApplicationContext(),
                        getApplicationContext().getString(R.string.text_preparingContent).replace(getApplicationContext().getString(R.string.text_pleaseWait), getApplicationContext().getString(R.string.hint_DocType_ganon))
                                + "\n"
                                + getApplicationContext().getString(R.string.text_offline_detail_act),
                        Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(getApplicationContext(), "doc_type is not valid (" + doc_type + ").\n\nPlease contact to support team.", Toast.LENGTH_LONG).show();
        }

        // The visit is recorded on every call, whatever branch ran above. The two request fields
        // are set first because the task reads them on its worker thread, and a failure to start
        // the task only produces a toast.
        try {
            methodName_AsyncTask_WebService_Runner = "WebService_set_visit_CMS";
            parameter1_AsyncTask_WebService_Runner = app_cms_Id__Integer;
            AsyncTask_WebService_Runner();
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), "Exception: " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }


    }


    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network it returns false.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean isAvailable = false;
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            // connected to the internet
            if (activeNetwork.isConnected()) {
                isAvailable = true;
            }
        }
        return  isAvailable;

    }


    private void WebService_get_webservice_mp4() {

        // Online video: the waiting panel is hidden at once and the VideoView is shown with the
        // loading drawable as background, while the listeners from onCreate handle the prepared
        // and error states.
        linearLayout_waitingOrError.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);

        // A null or empty address means there is no attachment, so the retry panel shows the
        // no-attachment message instead of playing.
        if (doc_address != null && !doc_address.equals("")) {
            Uri video = Uri.parse(doc_address);
            videoView.setVideoURI(video);
            // setZOrderOnTop places the video surface above the activity window.
            videoView.setZOrderOnTop(true);
            videoView.setBackgroundResource(R.drawable.loading);
            videoView.start();

            // Anchoring the media controller to the VideoView positions its playback bar over the
            // video.
            MediaController mediaController= new MediaController(this);
            mediaController.setAnchorView(videoView);
            //set the media controller to the VideoView
            videoView.setMediaController(mediaController);
        } else {
            progressBar_waiting.setVisibility(View.GONE);
            textView_waitingOrError.setText(getApplicationContext().getString(R.string.title_lable_noAttachment));
            button_refresh_inpage.setVisibility(View.VISIBLE);
            linearLayout_waitingOrError.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);

            Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.title_lable_noAttachment), Toast.LENGTH_LONG).show();
        }

    }

    private void WebService_get_webservice_mp4__Offline() {

        // Offline video: the file is stored as
        // <Downloads>/MahakPublic/Multimedia/film/<app_cms_Id>.mp4, so id "42" gives
        // .../film/42.mp4. DownloadFile then opens it in an external player.
        if (doc_address != null && !doc_address.equals("")) {

            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getApplicationContext().getString(R.string.text_preparingContent).replace(getApplicationContext().getString(R.string.text_pleaseWait), getApplicationContext().getString(R.string.hint_DocType_film))
                    + "\n"
                    + getApplicationContext().getString(R.string.text_offline_detail_act));
            // THREAD_POOL_EXECUTOR runs the download in parallel instead of queuing it on the
            // serial executor that plain execute() uses, so the visit-count task started
            // afterwards does not wait behind it. The arguments are URL, file name and doc_type,
            // the order in which doInBackground reads them.
            progressDialog.setCancelable(false);

            // Execute the async task
            new DownloadFile().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, doc_address, app_cms_Id + ".mp4", doc_type );

        } else {
            progressBar_waiting.setVisibility(View.GONE);
            textView_waitingOrError.setText(getApplicationContext().getString(R.string.title_lable_noAttachment));
            button_refresh_inpage.setVisibility(View.VISIBLE);
            linearLayout_waitingOrError.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);

            Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.title_lable_noAttachment), Toast.LENGTH_LONG).show();
        }

    }


    private void WebService_get_webservice_pdf() {
        
        if (doc_address != null && !doc_address.equals("")) {
            // JavaScript is enabled for the embedded viewer page, which receives doc_address as
            // its url parameter; the WebViewClient from onCreate reveals the WebView once loading
            // reaches 100.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + doc_address);
        } else {
            progressBar_waiting.setVisibility(View.GONE);
            textView_waitingOrError.setText(getApplicationContext().getString(R.string.title_lable_noAttachment));
            button_refresh_inpage.setVisibility(View.VISIBLE);
            linearLayout_waitingOrError.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);

            Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.title_lable_noAttachment), Toast.LENGTH_LONG).show();
        }

    }

    private void WebService_get_webservice_pdf__Offline() {

        // Same as the offline video path, except the file is <app_cms_Id>.pdf in the ganon folder
        // and is later opened as application/pdf.
        if (doc_address != null && !doc_address.equals("")) {

            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getApplicationContext().getString(R.string.text_preparingContent).replace(getApplicationContext().getString(R.string.text_pleaseWait), getApplicationContext().getString(R.string.hint_DocType_ganon))
                    + "\n"
                    + getApplicationContext().getString(R.string.text_offline_detail_act));
            progressDialog.setCancelable(false);

            // Execute the async task
            new DownloadFile().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, doc_address, app_cms_Id + ".pdf", doc_type );

        } else {
            progressBar_waiting.setVisibility(View.GONE);
            textView_waitingOrError.setText(getApplicationContext().getString(R.string.title_lable_noAttachment));
            button_refresh_inpage.setVisibility(View.VISIBLE);
            linearLayout_waitingOrError.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);

            Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.title_lable_noAttachment), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Downloads one file to shared storage on a worker thread and then, on the UI thread, opens it
     * with an external app. The two fields carry doc_type from doInBackground to onPostExecute,
     * which needs it to rebuild the same path.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {
        String file__doc_type;
        String file__RelativePath;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... strings) {
            String fileUrl = strings[0];
            String fileName = strings[1];
            file__doc_type = strings[2];
            // The subfolder is doc_type itself, so videos and PDFs land in separate folders.
            file__RelativePath = file__doc_type;

            // 0.For PDF/MP4 file, check current compatible <doc_type>
            if ( !(file__RelativePath.equals("film") || file__RelativePath.equals("ganon")) ) {
                Toast.makeText(getApplicationContext(), "doc_type is not valid (" + doc_type + ").\n\nPlease contact to support team.", Toast.LENGTH_LONG).show();
                return null;
            }

            // 1.Make directory of '<MyApp>/MahakPublic/Multimedia/<Relative Path>' to store MultiMedia contents
            // Assume that you have SD Card on your primary external device
            File MultimediaStorageDir = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "MahakPublic/Multimedia/" + file__RelativePath
            );
            // 1.1.Create the storage directory if it does not exist
            if ( !MultimediaStorageDir.exists() ) {
                // If mkdirs returns false, the storage hint toast is posted to the UI thread
                // because this code runs in the background. Returning early leaves onPostExecute
                // to report the missing file.
                if ( !MultimediaStorageDir.mkdirs() ) {
                    // Toasts must be shown on the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.hint_permission_storage), Toast.LENGTH_LONG).show();
                        }
                    });
                    return null;
                }
            }

            // 2.Try to create the file
            File file = new File(MultimediaStorageDir, fileName);
            // Cache rule for an existing non-empty file: the download is skipped when the item has
            // no usable date (null, the text "null" or empty). It is also skipped when the value
            // saved under MultimediaDetailActivity_<id>_otherVariable__date_cms equals that date.
            // An empty saved value counts as nothing saved, so a differing or unsaved date leads
            // to a fresh download.
            if ( file.exists() && file.length() > 0) {
                // An existing file is only downloaded again when its stored date differs
                if ( otherVariable__date_cms == null ) {
                    return null;
                } else if ( otherVariable__date_cms.equals("null") || otherVariable__date_cms.equals("") ) {
                    return null;
                } else {
                    SharedPref sharedPref = new SharedPref(MultimediaDetailActivity.this);
                    String MultimediaDetail__date_cms___Key = "MultimediaDetailActivity_" + app_cms_Id + "_" + "otherVariable__date_cms";
                    String MultimediaDetail__date_cms___Value;
                    MultimediaDetail__date_cms___Value = sharedPref.readSharedPreferences(MultimediaDetail__date_cms___Key);
                    if (!MultimediaDetail__date_cms___Value.equals("")) {
                        if (MultimediaDetail__date_cms___Value.equals(otherVariable__date_cms)) {
                            return null;
                        }
                    }
                }
            }
            try {
                // createNewFile creates an empty file only when none exists; an IOException is
                // printed and the download is still attempted.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // 3.Download the file.
            FileDownloader.downloadFile(fileUrl, file);

            // 4.If file is downloaded and existed, store its date in SharedPref
            file = new File(MultimediaStorageDir, fileName);
            // After the download, a non-empty file counts as success, and only then is the item's
            // date saved so a later run can reuse the file. Without a usable date nothing is
            // saved, and by the rule above a later run with no usable date reuses any existing
            // file.
            if ( file.exists() && file.length() > 0) {
                if ( otherVariable__date_cms == null ) {
                    return null;
                } else if ( otherVariable__date_cms.equals("null") || otherVariable__date_cms.equals("") ) {
                    return null;
                } else {
                    SharedPref sharedPref = new SharedPref(MultimediaDetailActivity.this);
                    String MultimediaDetail__date_cms___Key = "MultimediaDetailActivity_" + app_cms_Id + "_" + "otherVariable__date_cms";
                    sharedPref.writeSharedPreferences(MultimediaDetail__date_cms___Key, otherVariable__date_cms);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            String fileName = null;
            // Rebuilds the file name from doc_type and app_cms_Id exactly as the caller did, so
            // this checks the same file that doInBackground wrote or reused.
            if ( file__doc_type.equals("film") ) {
                fileName = app_cms_Id + ".mp4";
            } else if ( file__doc_type.equals("ganon") ) {
                fileName = app_cms_Id + ".pdf";
            } else {
                return;
            }

            File MultimediaStorageDir = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "MahakPublic/Multimedia/" + file__RelativePath
            );
            // Create a file for the downloaded content
            File file = new File(MultimediaStorageDir, fileName);
            //try to open the downloaded file.
            if ( file.exists() && file.length() > 0) {
                Uri path = Uri.fromFile(file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if ( file__doc_type.equals("film") ) {
                    intent.setDataAndType(path, "video/mp4");
                } else if ( file__doc_type.equals("ganon") ) {
                    intent.setDataAndType(path, "application/pdf");
                } else {
                    return;
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());

                try {
                    // On success the panel keeps showing with the success message and no retry
                    // button. If no app handles the type, ActivityNotFoundException leads to the
                    // failure text and a retry button. The WebView is hidden in both cases.
                    startActivity(intent);
                    progressBar_waiting.setVisibility(View.GONE);
                    textView_waitingOrError.setText(getApplicationContext().getString(R.string.title_operation_successLoading));
                    button_refresh_inpage.setVisibility(View.GONE);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MultimediaDetailActivity.this, getApplicationContext().getString(R.string.hint_error_data), Toast.LENGTH_LONG).show();
                    progressBar_waiting.setVisibility(View.GONE);
                    textView_waitingOrError.setText(getApplicationContext().getString(R.string.title_operation_fails));
                    button_refresh_inpage.setVisibility(View.VISIBLE);
                    linearLayout_waitingOrError.setVisibility(View.VISIBLE);
                }
                webView.setVisibility(View.GONE);

            } else {
                // A missing or empty file is shown with the title_lable_noAttachment__OnlyView
                // text and a retry button, whether the download or the directory creation failed.
                Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.title_lable_noAttachment__OnlyView), Toast.LENGTH_LONG).show();
                progressBar_waiting.setVisibility(View.GONE);
                textView_waitingOrError.setText(getApplicationContext().getString(R.string.title_lable_noAttachment__OnlyView));
                button_refresh_inpage.setVisibility(View.VISIBLE);
                linearLayout_waitingOrError.setVisibility(View.VISIBLE);
            }

        }
    }


    /**
     * Calls the set_visit_CMS SOAP 1.1 operation with the item id as _app_cms_Id and returns the
     * primitive response as text. Any failure, including a non-primitive response that fails the
     * cast, returns the exception message instead (which may be null). Callers therefore get a
     * string either way and cannot tell a result from an error by type.
     */
    public String WebService_set_visit_CMS(Integer app_cms_Id) {

        String SOAP_ACTION = "http://tempuri.org/set_visit_CMS";
        String METHOD_NAME = "set_visit_CMS";
        String NAMESPACE = "http://tempuri.org/";
         String URL = "http://cms-service.example/services/app_CMS.asmx";
        String resTxt = null;

        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

            Request.addProperty("_app_cms_Id", app_cms_Id);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet = true makes ksoap2 encode the request in the form ASP.NET web services
            // expect.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE transport = new HttpTransportSE(URL);
            // debug makes the transport keep the raw request and response text.
            transport.debug = true;
            transport.call(SOAP_ACTION, soapEnvelope);
            SoapPrimitive resultString = (SoapPrimitive)soapEnvelope.getResponse();
            resTxt =  resultString.toString();
        } catch (Exception ex) {
            resTxt = ex.getMessage();
        }
        return resTxt;

    }


    public void AsyncTask_WebService_Runner() {
        // Starts the generic background call on the default serial executor; which call it makes
        // depends on the request fields set beforehand.
        AsyncTask_WebService AsyncTask_WebService__Obj = new AsyncTask_WebService();
        String AsyncTask_WebService__Obj__SleepTime = "0";
        AsyncTask_WebService__Obj.execute(AsyncTask_WebService__Obj__SleepTime);
    }
    /**
     * Dispatches by methodName_AsyncTask_WebService_Runner; "WebService_set_visit_CMS" is the only
     * recognised name, and any other name gives an empty string.
     */
    private class AsyncTask_WebService extends AsyncTask<String,String,String> {

        ProgressDialog progressDialog;
        private String resp;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // Exceptions from the dispatched call are caught and replaced by their message, so the
            // task completes normally.
            try {
                String WebserviceWillBePosted_Result = "";
                if ( methodName_AsyncTask_WebService_Runner.equals("WebService_set_visit_CMS") ) {
                    WebserviceWillBePosted_Result = WebService_set_visit_CMS(parameter1_AsyncTask_WebService_Runner);
                }
                resp = WebserviceWillBePosted_Result;
            } catch (Exception e) {
                e.printStackTrace();
                resp = e.getMessage();
            }
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }


    }

}
