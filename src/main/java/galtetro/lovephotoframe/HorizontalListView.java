/*
 * Lays out every adapter cell at once in one LinearLayout inside a horizontal scroll view and
 * wires each cell's click to the item click listener. There is no recycling, and the row changes
 * only when setAdapter is called again.
 */
package galtetro.lovephotoframe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontally scrolling row with a cell for each item of its adapter. A tap on a cell reports
 * its position to the item click listener.
 */
public class HorizontalListView extends HorizontalScrollView {
    private final LinearLayout itemLayout;
    private AdapterView.OnItemClickListener onItemClickListener;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemLayout = new LinearLayout(context);
        addView(itemLayout);
    }

    public void setAdapter(ListAdapter adapter) {
        // Clears the previous cells first, so calling setAdapter again rebuilds the row instead of
        // appending to it.
        itemLayout.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final long id = adapter.getItemId(i);
            // A null convertView asks the adapter for a fresh cell each time.
            View item = adapter.getView(i, null, itemLayout);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so it can be set before or after
                    // setAdapter; the AdapterView argument passed on is always null.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(null, v, position, id);
                }
            });
            itemLayout.addView(item);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}
