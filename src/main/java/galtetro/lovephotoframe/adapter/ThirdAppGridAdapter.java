/*
 * Identical to AppGridAdapter apart from its type; the constructor just forwards the context and
 * the app list.
 */
package galtetro.lovephotoframe.adapter;

import android.content.Context;

import java.util.ArrayList;

import galtetro.lovephotoframe.model.AppItem;

/**
 * The exit screen's third grid, drawn as the first is.
 */
public class ThirdAppGridAdapter extends AppGridAdapter {
    public ThirdAppGridAdapter(Context context, ArrayList<AppItem> apps) {
        super(context, apps);
    }
}
