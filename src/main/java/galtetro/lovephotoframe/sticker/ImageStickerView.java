/*
 * Loads its bitmap from a drawable id and adapts StickerView's generic operation listener to one
 * typed on ImageStickerView.
 */
package galtetro.lovephotoframe.sticker;

import android.content.Context;
import android.graphics.BitmapFactory;

/**
 * A sticker drawn from a drawable. It moves, scales, rotates and deletes as StickerView does, and
 * reports to its own kind of listener.
 */
public class ImageStickerView extends StickerView {

    public interface ImageStickerOperationListener {
        void remove();

        void select(ImageStickerView sticker);

        void bringToFront(ImageStickerView sticker);
    }

    public ImageStickerView(Context context) {
        super(context);
    }

    public void setImageResource(int resource) {
        // Goes through setBitmap, so the old position, scale and rotation are discarded and the
        // new image is centred again.
        setBitmap(BitmapFactory.decodeResource(getResources(), resource));
    }

    public void setOperationListener(final ImageStickerOperationListener listener) {
        // Wraps the typed listener in a StickerOperationListener; the casts hold because
        // StickerView passes itself, which here is an ImageStickerView.
        setOperationListener(new StickerOperationListener() {
            @Override
            public void remove() {
                listener.remove();
            }

            @Override
            public void select(StickerView sticker) {
                listener.select((ImageStickerView) sticker);
            }

            @Override
            public void bringToFront(StickerView sticker) {
                listener.bringToFront((ImageStickerView) sticker);
            }
        });
    }
}
