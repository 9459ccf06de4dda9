package ir.synovo.mojtabaansari.mahakpublic;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one private preferences file. A key that was never written reads as "".
 */
public class SharedPref {
    private static final String PREFERENCES_NAME = "MahakPublic";

    private final SharedPreferences sharedPreferences;

    public SharedPref(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public String readSharedPreferences(String key) {
        return sharedPreferences.getString(key, "");
    }

    public void writeSharedPreferences(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }
}
