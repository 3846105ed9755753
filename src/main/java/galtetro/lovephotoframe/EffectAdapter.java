/*
 * Shows each drawable resource id of a list as a fixed-size square image cell for adapter-backed
 * views.
 */
package galtetro.lovephotoframe;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * A square cell showing each drawable of the list.
 */
public class EffectAdapter extends ArrayAdapter<Integer> {
    public EffectAdapter(Context context, ArrayList<Integer> drawables) {
        super(context, 0, drawables);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is already an ImageView; anything else gets a new
        // cell.
        ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
        // 64 density-independent pixels in raw pixels: at density 2.0 a cell is 128 by 128.
        int size = (int) (64 * getContext().getResources().getDisplayMetrics().density);
        cell.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        cell.setPadding(4, 4, 4, 4);
        cell.setImageResource(getItem(position));
        return cell;
    }
}
