/*
 * Draws the exit screen's second grid with AppGridAdapter's cells unchanged, only forwarding the
 * context and the app list.
 */
package galtetro.lovephotoframe.adapter;

import android.content.Context;

import java.util.ArrayList;

import galtetro.lovephotoframe.model.AppItem;

/**
 * The exit screen's second grid, drawn as the first is.
 */
public class SecondAppGridAdapter extends AppGridAdapter {
    public SecondAppGridAdapter(Context context, ArrayList<AppItem> apps) {
        super(context, apps);
    }
}
