/*
 * Backs a ViewPager with one ImageView page per file path, creating a page when the pager asks for
 * it and removing it when the pager releases it.
 */
package galtetro.lovephotoframe;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * A page for each saved picture, decoded from its path.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private final Context context;
    /**
     * Kept by reference, so the page count follows the list as it stands whenever the pager asks.
     */
    private final List<String> imagePaths;

    public ImagePagerAdapter(Context context, List<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object handed back by instantiateItem is the page view itself, so identity is the
        // match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = new ImageView(context);
        // The file is decoded at full size each time the page is created; if it cannot be decoded,
        // the page shows no image.
        page.setImageBitmap(BitmapFactory.decodeFile(imagePaths.get(position)));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
