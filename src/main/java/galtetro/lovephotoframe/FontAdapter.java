/*
 * Lists font asset paths as cells that each render a fixed white "Abc" sample in the font loaded
 * from that path.
 */
package galtetro.lovephotoframe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * A cell for each font file, in the order given, showing a sample in that font.
 */
public class FontAdapter extends ArrayAdapter<String> {
    public FontAdapter(Context context, String[] fontFiles) {
        super(context, 0, fontFiles);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused only when it is a TextView; its text and styling are set again
        // every time.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
        cell.setText("Abc");
        cell.setTextSize(22);
        cell.setTextColor(Color.WHITE);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(8, 16, 8, 16);
        // The item is an asset path, and the typeface is created from the assets anew on each
        // getView call, even for reused cells.
        cell.setTypeface(Typeface.createFromAsset(getContext().getAssets(), getItem(position)));
        return cell;
    }
}
