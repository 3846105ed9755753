/*
 * Tapping a frame remembers its drawable id and launches the gallery. The picked image is decoded
 * into the static selectedBitmap, and the editor is started with the frame id as the
 * "frameResource" extra. Request code 1 is the gallery and 2 the editor; any result other than
 * RESULT_OK is ignored.
 */
package galtetro.lovephotoframe;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Frame selection: a tap on a frame opens the gallery, and the picked photo goes with the frame
 * into the editor. When the editor finishes with RESULT_OK, this screen closes too.
 */
public class SelectFrameActivity extends AppCompatActivity {
    /** The picked photo, which the editor reads. */
    public static Bitmap selectedBitmap;
    /**
     * Frame drawables in grid order; the tapped grid position indexes straight into this list.
     */
    private final ArrayList<Integer> frames = new ArrayList<>(Arrays.asList(
            R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4));
    /**
     * Set on each tap and read when the gallery answers, so it holds the frame chosen last.
     */
    private int selectedFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_frame);
        GridView frameGrid = (GridView) findViewById(R.id.gvFrames);
        frameGrid.setAdapter(new EffectAdapter(this, frames));
        frameGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedFrame = frames.get(position);
                // The result comes back as request code 1 in onActivityResult.
                startActivityForResult(
                        new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled gallery, or an editor that closes without RESULT_OK, leaves this screen
        // open.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == 1) {
            Bitmap picked = null;
            // Any failure opening or decoding the stream is logged and leaves picked null, which
            // the check below turns into a toast.
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                picked = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (picked == null) {
                Toast.makeText(this, "Error!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Handed over through a static field instead of the intent; the editor reads it from
            // here.
            selectedBitmap = picked;
            Intent editor = new Intent(this, ImageEditingActivity.class);
            editor.putExtra("frameResource", selectedFrame);
            startActivityForResult(editor, 2);
        } else if (requestCode == 2) {
            finish();
        }
    }
}
