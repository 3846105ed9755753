/*
 * A content provider that answers a gallery pick in tests. pick writes a 120 by 90 JPEG to the
 * cache folder, registers the provider and returns an intent holding a content Uri. query then
 * hands back that file's path in a DATA row, and openFile opens the file read-only; both ignore
 * the Uri they are given.
 */
package galtetro.lovephotoframe;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Plays the system's gallery in tests: the picked photo is a real JPEG, served as a media-store
 * row with its path in the DATA column and as a stream.
 */
public class GalleryProvider extends ContentProvider {
    static final String AUTHORITY = "galtetro.test.gallery";
    /**
     * Set by the latest pick and shared by query and openFile, so every Uri gets the last photo
     * written.
     */
    static File photo;

    /** Writes a photo of the given colour and answers an ACTION_PICK with it. */
    static Intent pick(int color) throws IOException {
        Robolectric.setupContentProvider(GalleryProvider.class, AUTHORITY);
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 120; x++)
            for (int y = 0; y < 90; y++)
                bitmap.setPixel(x, y, x < 60 ? color : 0xFF3366CC + (y << 1));
        // The colour is part of the name, so two picks in one test write separate files.
        photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + color + ".jpg");
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        // Only the authority matters, because the path is never read.
        return new Intent().setData(Uri.parse("content://" + AUTHORITY + "/images/1"));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Always one row with one column, whatever projection or selection is asked for.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        cursor.addRow(new Object[]{photo.getAbsolutePath()});
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
