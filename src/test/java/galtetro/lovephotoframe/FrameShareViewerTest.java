/*
 * Robolectric tests that follow a photo from frame selection into the editor, through saving to
 * the share screen and back home, and through the saved-pictures viewer. The first two tests start
 * from ImageEditingActivityTest.openEditor, which picks the second frame and a photo from
 * GalleryProvider. The viewer test writes its own JPEGs into the app's folder on external storage
 * before it launches the main screen.
 */
package galtetro.lovephotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** Frame selection, the share screen and the saved-pictures viewer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameShareViewerTest {

    @Test
    public void aFrameAndAGalleryPhotoOpenTheEditorWithBoth() throws Exception {
        ImageEditingActivity editor = ImageEditingActivityTest.openEditor();
        // The second frame in the grid reaches the editor as frame2.
        assertEquals(R.drawable.frame2, editor.getIntent().getIntExtra("frameResource", 0));
        assertTrue(((ImageView) editor.findViewById(R.id.mainFrameImage)).getDrawable() instanceof BitmapDrawable);
        Bitmap photo = ImageEditingActivityTest.shownPhoto(editor);
        // The editor shows the very bitmap that the selection screen kept in its static field.
        assertSame(SelectFrameActivity.selectedBitmap, photo);
        // This is the same width as the 120 by 90 photo that GalleryProvider writes, so the photo
        // isn't rescaled.
        assertEquals(120, photo.getWidth());
        // This pixel lies in the photo's left half, which is painted in the picked colour; the
        // loose threshold allows for JPEG loss.
        assertTrue(Color.red(photo.getPixel(10, 10)) > 180);
    }

    @Test
    public void theShareScreenSharesTheSavedFileAndHomeClosesTheEditorAndTheSelection() throws Exception {
        ImageEditingActivity editor = ImageEditingActivityTest.openEditor();
        SelectFrameActivity select = ImageEditingActivityTest.select;
        // Granted up front, so Save writes the file and opens the share screen without asking.
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.saveIcon).performClick();
        ShadowActivity.IntentForResult shareRequest = shadowOf(editor).getNextStartedActivityForResult();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shareRequest.intent).setup().get();
        // The share screen shows the same bitmap object that the editor captured.
        assertSame(ImageEditingActivity.captureBitmap,
                ((BitmapDrawable) ((ImageView) share.findViewById(R.id.ivCapture)).getDrawable()).getBitmap());

        share.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND whose stream is a file Uri of the saved picture.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(new File(AppUtils.savedImagePath)), send.getParcelableExtra(Intent.EXTRA_STREAM));

        share.findViewById(R.id.btnHome).performClick();
        assertTrue(share.isFinishing());
        // Results are passed along by hand. Home's result finishes the editor, and the editor's
        // result, delivered for the intent that started it, finishes the selection screen.
        shadowOf(editor).receiveResult(shareRequest.intent, shadowOf(share).getResultCode(), null);
        assertTrue(editor.isFinishing());
        shadowOf(select).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), null);
        assertTrue(select.isFinishing());
    }

    @Test
    public void theViewerPagesThroughTheSavedPictures() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), AppUtils.folderName);
        folder.mkdirs();
        // Writes three JPEGs, 10, 20 and 30 pixels wide, named IMG_1 to IMG_3; the list must start
        // with IMG_1.
        for (int i = 1; i <= 3; i++) {
            FileOutputStream out = new FileOutputStream(new File(folder, "IMG_" + i + ".jpg"));
            Bitmap.createBitmap(10 * i, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        }
        MainActivity main = MainActivityTest.launch().get();
        main.findViewById(R.id.btnMyPhotos).performClick();
        // My Photos fills AppUtils.imageList from the folder before it starts the viewer.
        assertEquals(3, AppUtils.imageList.size());
        assertTrue(AppUtils.imageList.get(0).endsWith("IMG_1.jpg"));
        FullScreenActivity viewer = Robolectric.buildActivity(FullScreenActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());

        View next = viewer.findViewById(R.id.ivNextImage), prev = viewer.findViewById(R.id.ivBackImage);
        next.performClick();
        next.performClick();
        assertEquals(2, pager.getCurrentItem());
        // Two steps reach the last page, where the next arrow is hidden.
        assertEquals(View.GONE, next.getVisibility());
        prev.performClick();
        assertEquals(1, pager.getCurrentItem());
        // Stepping back shows the next arrow again.
        assertEquals(View.VISIBLE, next.getVisibility());

        viewer.findViewById(R.id.icHome).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        // Back closes only the viewer, and the main screen stays open.
        viewer.findViewById(R.id.icBack).performClick();
        assertTrue(viewer.isFinishing());
        assertFalse(main.isFinishing());
    }
}
