package galtetro.lovephotoframe;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * A square cell showing each drawable of the list.
 */
public class EffectAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Integer> drawables;

    public EffectAdapter(Context context, ArrayList<Integer> drawables) {
        this.context = context;
        this.drawables = drawables;
    }

    @Override
    public int getCount() {
        return drawables.size();
    }

    @Override
    public Object getItem(int position) {
        return drawables.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        cell.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        cell.setPadding(4, 4, 4, 4);
        cell.setImageResource(drawables.get(position));
        return cell;
    }
}
