/*
 * Robolectric tests of the add-text screen. One enters text, styles it through the dialog's font,
 * colour and gravity pickers, then checks the returned bitmap and the sticker it adds to the
 * editor. The other checks that empty text is refused and that Back cancels. Both reach the screen
 * through openFromEditor, which keeps the editor and its request so results can be delivered back.
 */
package galtetro.lovephotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import galtetro.lovephotoframe.sticker.ImageStickerView;
import galtetro.lovephotoframe.sticker.StickerView;

/** The add-text screen, reached from the editor's Text icon, and its sticker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddTextActivityTest {
    private ImageEditingActivity editor;
    private ShadowActivity.IntentForResult request;

    /**
     * The Text icon must start the screen for a result with request code 7, and the screen is
     * built from that very intent.
     */
    private AddTextActivity openFromEditor() throws Exception {
        editor = ImageEditingActivityTest.openEditor();
        editor.findViewById(R.id.textIcon).performClick();
        request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(7, request.requestCode);
        return Robolectric.buildActivity(AddTextActivity.class, request.intent).setup().get();
    }

    @Test
    public void doneRendersTheStyledTextIntoATextSticker() throws Exception {
        AddTextActivity addText = openFromEditor();
        // The text box and pickers live in a dialog that is shown while the screen is set up.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText("Hello");
        dialog.findViewById(R.id.iv_fontstyle).performClick();
        GridView fonts = (GridView) dialog.findViewById(R.id.gvfontlist);
        assertEquals(31, fonts.getAdapter().getCount());
        // Picks the last of the 31 fonts.
        fonts.performItemClick(null, 30, 30);
        dialog.findViewById(R.id.iv_color).performClick();
        ((GridView) dialog.findViewById(R.id.gvcolorlist)).performItemClick(null, 0, 0);
        dialog.findViewById(R.id.iv_gravity).performClick();
        dialog.findViewById(R.id.iv_done).performClick();

        assertTrue(addText.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(addText).getResultCode());
        // The rendered text comes back through this static field, not through the result intent.
        Bitmap text = AddTextActivity.croppedBitmap;
        int red = 0;
        for (int x = 0; x < text.getWidth(); x++)
            for (int y = 0; y < text.getHeight(); y++) {
                int p = text.getPixel(x, y);
                // Every mostly opaque pixel must be red; edge pixels that blend with transparency
                // are skipped.
                if (Color.alpha(p) > 200) {
                    assertTrue(Color.red(p) > 200 && Color.green(p) < 60 && Color.blue(p) < 60);
                    red++;
                }
            }
        // Requires some red pixels, so an empty bitmap can't pass the loop without checking
        // anything.
        assertTrue(red > 20);
        // The small bounds show the bitmap is cut down to about the size of the text.
        assertTrue(text.getWidth() < 300 && text.getHeight() < 80);
        // Trimmed: the first and last columns hold text.
        assertTrue(Color.alpha(column(text, 0)) > 0 && Color.alpha(column(text, text.getWidth() - 1)) > 0);

        // No data intent is passed, yet a sticker must still appear in the editor.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, null);
        FrameLayout stickers = (FrameLayout) editor.findViewById(R.id.fl_Sticker);
        assertTrue(stickers.getChildAt(0) instanceof StickerView);
        // A plain StickerView, rather than an image sticker, marks the text sticker.
        assertFalse(stickers.getChildAt(0) instanceof ImageStickerView);
    }

    /** The strongest alpha of a column, as a colour. */
    private static int column(Bitmap b, int x) {
        // Starts from colour 0, whose alpha is 0, so an all-transparent column gives 0; alphas of
        // 0, 120 and 255 give the 255 pixel.
        int best = 0;
        for (int y = 0; y < b.getHeight(); y++)
            if (Color.alpha(b.getPixel(x, y)) > Color.alpha(best))
                best = b.getPixel(x, y);
        return best;
    }

    @Test
    public void emptyTextToastsAndBackCloses() throws Exception {
        AddTextActivity addText = openFromEditor();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_done).performClick();
        assertEquals("text empty", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(addText.isFinishing());

        // Back reaches the dialog as a bare ACTION_UP and finishes the screen with
        // RESULT_CANCELED.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(addText.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(addText).getResultCode());
    }
}
