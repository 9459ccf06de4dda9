/*
 * Turns a list of string maps into list rows. getView inflates R.layout.list_row only when no
 * recycled row is offered, then fills its three text views from the "title", "description" and
 * "other" keys. A "thumbImage" value that parses as an int is used as a drawable id at once. Any
 * other value gets R.drawable.an_empty and is passed to ImageDownloaderTask, which loads it in the
 * background.
 */
package ir.synovo.mojtabaansari.mahakpublic;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * List rows of "title", "description" and "other", with "thumbImage" as a drawable id or a
 * picture's address, and "backgroundColor" where a row has one.
 */
public class CustomListAdapter extends BaseAdapter {
    private final LayoutInflater layoutInflater;
    /**
     * Kept as the caller's list, not copied.
     */
    private final List<HashMap<String, String>> listData;

    public CustomListAdapter(Context context, List<HashMap<String, String>> listData) {
        this.layoutInflater = LayoutInflater.from(context);
        this.listData = listData;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so a row's id changes when rows before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = layoutInflater.inflate(R.layout.list_row, parent, false);
        }
        HashMap<String, String> item = listData.get(position);

        ((TextView) row.findViewById(R.id.title)).setText(item.get("title"));
        ((TextView) row.findViewById(R.id.description)).setText(item.get("description"));
        ((TextView) row.findViewById(R.id.other)).setText(item.get("other"));

        ImageView thumbImage = (ImageView) row.findViewById(R.id.thumbImage);
        String thumbImage_Value = item.get("thumbImage");
        try {
            // A null value also reaches the catch, because parseInt throws NumberFormatException
            // for null; the download task then returns early and the placeholder stays.
            thumbImage.setImageResource(Integer.parseInt(thumbImage_Value));
        } catch (NumberFormatException ex) {
            // not a drawable id: a picture's address
            thumbImage.setImageResource(R.drawable.an_empty);
            new ImageDownloaderTask(thumbImage).execute(thumbImage_Value);
        }

        String backgroundColor = item.get("backgroundColor");
        // Resetting to transparent matters for recycled rows: without it, a row with no
        // "backgroundColor" would keep the colour of the row it was reused from.
        row.setBackgroundColor(backgroundColor != null ? Color.parseColor(backgroundColor) : Color.TRANSPARENT);
        return row;
    }
}
