package ir.synovo.mojtabaansari.mahakpublic;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Puts a font from the assets into one of Typeface's static fields (DEFAULT, SERIF, ...), so that
 * views without a font of their own use it.
 */
public final class FontsOverride {

    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        try {
            Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
            Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            staticField.setAccessible(true);
            staticField.set(null, regular);
        } catch (Exception ex) {
            // Newer platforms keep these fields final; the app goes on with the system font.
            Log.w("FontsOverride", "Typeface." + staticTypefaceFieldName + " keeps its font: " + ex);
        }
    }
}
