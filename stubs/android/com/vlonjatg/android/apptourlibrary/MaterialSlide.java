// Stand-in for the AppTour library (com.vlonjatg.android.apptourlibrary), written for this project:
// a tour slide showing an image, a title and a text, built in code.
package com.vlonjatg.android.apptourlibrary;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialSlide extends Fragment {

    private static final String ARG_IMAGE = "image";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CONTENT = "content";
    private static final String ARG_TITLE_COLOR = "titleColor";
    private static final String ARG_CONTENT_COLOR = "contentColor";

    public MaterialSlide() {
    }

    /** Colours of -1 mean the default, white. */
    public static MaterialSlide newInstance(int imageRes, String title, String content, int titleColor, int contentColor) {
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE, imageRes);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CONTENT, content);
        args.putInt(ARG_TITLE_COLOR, titleColor);
        args.putInt(ARG_CONTENT_COLOR, contentColor);
        MaterialSlide slide = new MaterialSlide();
        slide.setArguments(args);
        return slide;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        float density = inflater.getContext().getResources().getDisplayMetrics().density;
        int pad = (int) (24 * density);

        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);

        ImageView image = new ImageView(inflater.getContext());
        int imageRes = args.getInt(ARG_IMAGE, 0);
        if (imageRes != 0) {
            image.setImageResource(imageRes);
        }
        image.setAdjustViewBounds(true);
        int imageSize = (int) (160 * density);
        root.addView(image, new LinearLayout.LayoutParams(imageSize, imageSize));

        TextView title = new TextView(inflater.getContext());
        title.setText(args.getString(ARG_TITLE));
        title.setTextSize(22);
        title.setTypeface(title.getTypeface(), Typeface.BOLD);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(colorOrWhite(args.getInt(ARG_TITLE_COLOR, -1)));
        title.setPadding(0, pad, 0, pad / 2);
        root.addView(title, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView content = new TextView(inflater.getContext());
        content.setText(args.getString(ARG_CONTENT));
        content.setTextSize(16);
        content.setGravity(Gravity.CENTER);
        content.setTextColor(colorOrWhite(args.getInt(ARG_CONTENT_COLOR, -1)));
        root.addView(content, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        return root;
    }

    private static int colorOrWhite(int color) {
        return color == -1 ? Color.WHITE : color;
    }
}
