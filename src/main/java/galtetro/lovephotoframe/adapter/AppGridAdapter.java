/*
 * Binds each promoted app to an inflated item_app cell, setting only the name text.
 */
package galtetro.lovephotoframe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import galtetro.lovephotoframe.R;
import galtetro.lovephotoframe.model.AppItem;

/**
 * A grid cell for each promoted app: its name under a placeholder icon.
 */
public class AppGridAdapter extends ArrayAdapter<AppItem> {
    public AppGridAdapter(Context context, ArrayList<AppItem> apps) {
        super(context, 0, apps);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses any recycled cell; inflating with attachToRoot false takes layout params from the
        // grid without adding the cell, which the grid does itself.
        View cell = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_app, parent, false);
        ((TextView) cell.findViewById(R.id.tvAppName)).setText(getItem(position).getName());
        return cell;
    }
}
