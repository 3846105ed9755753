/*
 * Robolectric tests of the photo editor: its tool strips, brightness, effects and stickers, moving
 * and zooming the photo, replacing it from the gallery, and saving. The static helpers are shared
 * with other test classes. openEditor walks from the start screen to an editor holding frame2 and
 * a GalleryProvider photo, touch builds multi-finger MotionEvents, and tapItem clicks an entry of
 * a horizontal strip. The permission tests call onRequestPermissionsResult directly after granting
 * permissions through the shadow application.
 */
package galtetro.lovephotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import galtetro.lovephotoframe.sticker.ImageStickerView;

/** The photo editor's tools, saving included. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditingActivityTest {

    /**
     * The frame selection screen behind the last editor opened, kept for tests that deliver the
     * editor's result to it.
     */
    static SelectFrameActivity select;

    /** From the start screen: choose a frame, pick a photo in the gallery, and open the editor. */
    static ImageEditingActivity openEditor() throws Exception {
        MainActivity main = MainActivityTest.launch().get();
        main.findViewById(R.id.btnStart).performClick();
        select = Robolectric.buildActivity(SelectFrameActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        GridView frames = (GridView) select.findViewById(R.id.gvFrames);
        // Picking frame 1 starts a gallery ACTION_PICK for a result.
        frames.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult pick = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Answers the pick with a photo whose left half is in the given colour; the selection
        // screen then starts the editor for a result.
        shadowOf(select).receiveResult(pick.intent, Activity.RESULT_OK, GalleryProvider.pick(0xFFCC3322));
        Intent editor = shadowOf(select).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ImageEditingActivity.class, editor).setup().get();
    }

    static Bitmap shownPhoto(Activity editor) {
        // Throws if the photo view holds anything other than a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.pickImage)).getDrawable()).getBitmap();
    }

    static MotionEvent touch(int action, float... xy) {
        // Coordinates come in x, y pairs, one pointer each: (50, 100, 250, 100) gives two fingers
        // 200 px apart, with ids 0 and 1.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; metaState and buttonState are 0, both precisions
        // are 1, and deviceId, edgeFlags, source and flags are 0.
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static void tapItem(Activity editor, int list, int position) {
        ((ViewGroup) ((ViewGroup) editor.findViewById(list)).getChildAt(0)).getChildAt(position).performClick();
    }

    @Test
    public void toolsOpenTheirStripsAndBrightnessFiltersThePhoto() throws Exception {
        ImageEditingActivity editor = openEditor();
        View tools = editor.findViewById(R.id.llTools);
        editor.findViewById(R.id.effectIcon).performClick();
        // The Effect icon shows the tools panel and its 19-entry strip, and each later icon hides
        // the strip opened before it.
        assertEquals(View.VISIBLE, tools.getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.hlv_effectList).getVisibility());
        assertEquals(19, ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.hlv_effectList)).getChildAt(0)).getChildCount());
        editor.findViewById(R.id.stickerIcon).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.hlv_effectList).getVisibility());
        assertEquals(27, ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.hlv_stickerList)).getChildAt(0)).getChildCount());

        editor.findViewById(R.id.brightnessIcon).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.seekbarBrightness).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.hlv_stickerList).getVisibility());
        SeekBar seekBar = (SeekBar) editor.findViewById(R.id.sb_brightness);
        ImageView photo = (ImageView) editor.findViewById(R.id.pickImage);
        assertEquals(200, seekBar.getMax());
        // Each progress value sets exactly the filter that getBrightnessFilter gives for it, both
        // above and below the midpoint of 100.
        seekBar.setProgress(150);
        assertEquals(ImageEditingActivity.getBrightnessFilter(150), photo.getColorFilter());
        seekBar.setProgress(40);
        assertEquals(ImageEditingActivity.getBrightnessFilter(40), photo.getColorFilter());
    }

    @Test
    public void eachEffectShowsItsOwnPixelsFromTheUnfilteredPhoto() throws Exception {
        ImageEditingActivity editor = openEditor();
        editor.findViewById(R.id.effectIcon).performClick();
        Bitmap source = shownPhoto(editor);
        Set<Integer> looks = new HashSet<>();
        // The unfiltered photo counts as one look, so 20 distinct pixel hashes mean that every one
        // of the 19 effects differs from the photo and from every other effect.
        looks.add(Arrays.hashCode(pixels(source)));
        for (int i = 0; i < 19; i++) {
            tapItem(editor, R.id.hlv_effectList, i);
            assertEquals(source.getWidth(), shownPhoto(editor).getWidth());
            looks.add(Arrays.hashCode(pixels(shownPhoto(editor))));
        }
        assertEquals(20, looks.size());
        // Applying effects must leave the stored source bitmap in place.
        assertSame(source, ImageEditingActivity.frameBitmap);
    }

    static int[] pixels(Bitmap b) {
        int[] p = new int[b.getWidth() * b.getHeight()];
        // Row-major, with a stride of one row width.
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return p;
    }

    @Test
    public void stickersMoveSelectComeToFrontScaleAndDelete() throws Exception {
        ImageEditingActivity editor = openEditor();
        FrameLayout stickers = (FrameLayout) editor.findViewById(R.id.fl_Sticker);
        editor.findViewById(R.id.stickerIcon).performClick();
        tapItem(editor, R.id.hlv_stickerList, 0);
        tapItem(editor, R.id.hlv_stickerList, 5);
        // Lets anything queued on the main looper run before the stickers are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Picking a sticker closes the tools panel.
        assertEquals(View.GONE, editor.findViewById(R.id.llTools).getVisibility());
        View first = stickers.getChildAt(0), second = stickers.getChildAt(1);
        assertTrue(first instanceof ImageStickerView);
        // Both stickers start centred in the layer, and the offsets below are measured from this
        // centre.
        float cx = stickers.getWidth() / 2f, cy = stickers.getHeight() / 2f;

        // Drag the second one aside; a tap where it was then reaches the first, below it.
        stickers.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, cx, cy));
        stickers.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, cx + 80, cy));
        stickers.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, cx + 80, cy));
        stickers.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, cx, cy));
        stickers.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, cx, cy));
        // Touching the first sticker brought it to the top, as the last child.
        assertSame(first, stickers.getChildAt(1));

        // The first is now selected: its delete handle, at its top left corner, removes it.
        stickers.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, cx - 24, cy - 24));
        assertEquals(1, stickers.getChildCount());
        assertSame(second, stickers.getChildAt(0));

        // Select the second, scale it to twice its size with its corner handle, then delete it at
        // its new corner.
        stickers.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, cx + 80, cy));
        stickers.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, cx + 80, cy));
        stickers.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, cx + 104, cy + 24));
        stickers.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, cx + 128, cy + 48));
        stickers.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, cx + 128, cy + 48));
        stickers.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, cx + 32, cy - 48));
        assertEquals(0, stickers.getChildCount());
    }

    @Test
    public void draggingAndPinchingThePhotoMoveAndZoomIt() throws Exception {
        ImageEditingActivity editor = openEditor();
        ImageView photo = (ImageView) editor.findViewById(R.id.pickImage);
        View frame = editor.findViewById(R.id.mainFrame);
        // Touches on mainFrame reach the photo's listener. Moving from (50,50) to (80,70) leaves a
        // (30,20) translation, so the photo began untranslated.
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 80, 70));
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 80, 70));
        float[] values = new float[9];
        photo.getImageMatrix().getValues(values);
        assertEquals(30, values[Matrix.MTRANS_X], 0.01);
        assertEquals(20, values[Matrix.MTRANS_Y], 0.01);

        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The second finger comes in at pointer index 1, 100 px from the first.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        // A spacing of 200 over 100 gives a scale of 2 about the fingers' midpoint.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
        photo.getImageMatrix().getValues(values);
        assertEquals(2, values[Matrix.MSCALE_X], 0.01);
    }

    @Test
    public void galleryAsksForPermissionThenReplacesThePhoto() throws Exception {
        ImageEditingActivity editor = openEditor();
        Bitmap before = shownPhoto(editor);
        editor.findViewById(R.id.camGalIcon).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Denied for good: no new request.
        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(request, shadowOf(editor).getLastRequestedPermission());
        shadowOf(editor.getApplication()).grantPermissions(request.requestedPermissions);
        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Once permission is granted, the gallery pick starts straight away.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, GalleryProvider.pick(0xFF22CC44));
        // A new bitmap replaces the old one, and its left half shows the new colour.
        assertNotEquals(before, shownPhoto(editor));
        int pixel = shownPhoto(editor).getPixel(10, 10);
        assertTrue(Color.green(pixel) > 180 && Color.red(pixel) < 60);
    }

    @Test
    public void saveAsksForPermissionThenWritesAJpegAndOpensTheShareScreen() throws Exception {
        ImageEditingActivity editor = openEditor();
        editor.findViewById(R.id.saveIcon).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(editor.getApplication()).grantPermissions(request.requestedPermissions);
        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The saved file is a JPEG directly inside the app's folder on external storage, and it
        // decodes back to a bitmap.
        File saved = new File(AppUtils.savedImagePath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), AppUtils.folderName), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpg"));
        assertNotNull(android.graphics.BitmapFactory.decodeFile(saved.getPath()));
        // Saving then opens the share screen with request code 112.
        ShadowActivity.IntentForResult share = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ShareActivity.class.getName(), share.intent.getComponent().getClassName());
        assertEquals(112, share.requestCode);
    }
}
