/*
 * Runs a five-slide introductory tour on top of the AppTour base class. init builds the slides and
 * styles the buttons and indicator dots, and the base class then calls back into onSkipPressed or
 * onDonePressed. The skip button is relabelled to open a guide PDF in an external viewer, and the
 * tour stays open behind it. Done stores a preference, shows a welcome toast and closes the
 * activity. attachBaseContext wraps the context so that Calligraphy fonts apply to the tour's
 * views.
 */
package ir.synovo.mojtabaansari.mahakpublic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.vlonjatg.android.apptourlibrary.AppTour;
import com.vlonjatg.android.apptourlibrary.MaterialSlide;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class IntroActivity extends AppTour {
    private SharedPref sharedPref;

    @Override
    public void init(Bundle savedInstanceState) {
        // Each colour is passed with one slide in the addSlide calls below. parseColor throws
        // IllegalArgumentException on a malformed hex string, which would abort init.
        int firstColor = Color.parseColor("#03a9f4");
        int secondColor = Color.parseColor("#ff9800");
        int thirdColor = Color.parseColor("#f44336");
        int fourthColor = Color.parseColor("#8bc34a");
        int customSlideColor = Color.parseColor("#9c27b0");

        Fragment firstSlide = MaterialSlide.newInstance(R.drawable.mahaklogo1, "معرفی نمونه", "موسسه نمونه در تاریخ اسفند ماه ۱۳۹۳ موفق به اخذ پروانه ارزیابی خسارت در رشته اتومبیل از بیمه مرکزی جمهوری اسلامی شد", -1, -1);
        Fragment secondSlide = MaterialSlide.newInstance(R.drawable.mahaklocation, "آدرس و نشانی", "شهر نمونه، خیابان اول، کوچه دوم، پلاک ۱، طبقه ۱", -1, -1);
        Fragment thirdSlide = MaterialSlide.newInstance(R.drawable.mahaklogo1, "تلفن تماس", "۰۲۱-۵۵۵۰۰۰۰\n۰۲۱-۵۵۵۰۰۰۱", -1, -1);
        Fragment fourthSlide = MaterialSlide.newInstance(R.drawable.mahaklogo1, "ساعات کاری", "ساعات کاری شرکت : از شنبه تا پنج شنبه ۸ الی ۵ بعدازظهر", -1, -1);

        // Slides are added in this order, so the colours stay matched only while each addSlide
        // call keeps its own slide and colour together.
        addSlide(firstSlide, firstColor);
        addSlide(secondSlide, secondColor);
        addSlide(thirdSlide, thirdColor);
        addSlide(fourthSlide, fourthColor);
        addSlide(new CustomSlide(), customSlideColor);

        //Set Skip button text color
        setSkipButtonTextColor(Color.WHITE);

        //Change the skip button to navigate to next slide color to white
        setNextButtonColorToWhite();

        //Set Done button text color
        setDoneButtonTextColor(Color.WHITE);

        // Both labels replace the library defaults. The skip label describes what onSkipPressed
        // actually does: it opens the guide file rather than skipping the tour.
        setDoneText("پایان آموزش");
        setSkipText("فایل راهنما");

        //Set inactive indicator (dots at bottom) colour
        setInactiveDocsColor(Color.GRAY);

        //Set active indicator (dots at bottom) colour
        setActiveDotColor(Color.WHITE);
    }

    @Override
    public void onSkipPressed() {
        try {
            // Open the guide PDF through the Google Docs viewer
            String doc_address="http://files.example/Images/app/app_c_am.pdf";
            // The PDF address is appended after url= without encoding. This works only while the
            // address contains no characters, such as &, that would split the viewer's query
            // string.
            String Google_Docs="https://docs.google.com/gview?embedded=true&url=";
            Intent i = new Intent(Intent.ACTION_VIEW);
            // The intent is started from the Application context rather than from the activity,
            // and Android requires FLAG_ACTIVITY_NEW_TASK for that. Without the flag,
            // startActivity throws.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.parse(Google_Docs+doc_address),"text/html");
            getApplication().startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Exception: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDonePressed() {
        // The value is written as the string "0", not a boolean, so whatever reads this key has to
        // compare it as text.
        sharedPref = new SharedPref(this);
        sharedPref.writeSharedPreferences("Intro_ShowInStartup", "0");
        Toast.makeText(this, "به نرم افزار نمونه خوش آمدید", Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
