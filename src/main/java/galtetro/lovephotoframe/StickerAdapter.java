/*
 * Reuses EffectAdapter unchanged, giving sticker drawables the same 64 dp square image cells.
 */
package galtetro.lovephotoframe;

import android.content.Context;

import java.util.ArrayList;

/**
 * The sticker strip's cells, drawn as the effect strip's are.
 */
public class StickerAdapter extends EffectAdapter {
    public StickerAdapter(Context context, ArrayList<Integer> stickers) {
        super(context, stickers);
    }
}
