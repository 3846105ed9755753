/*
 * Start opens frame selection, and My Photos fills the shared saved-image list and opens the
 * full-screen viewer. Back opens the exit screen for a result instead of closing this screen
 * directly.
 */
package galtetro.lovephotoframe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.io.File;
import java.util.Arrays;

/**
 * The start screen: frame selection, the saved pictures, and the exit screen on Back.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SelectFrameActivity.class));
            }
        });
        findViewById(R.id.btnMyPhotos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is filled before the viewer starts, since the viewer pages through
                // AppUtils.imageList.
                loadSavedImages();
                startActivity(new Intent(MainActivity.this, FullScreenActivity.class));
            }
        });
    }

    /** Fills AppUtils.imageList with the JPEGs in the save folder, by name. */
    private void loadSavedImages() {
        AppUtils.imageList.clear();
        // listFiles yields null when the folder is missing or not a readable directory; the list
        // is then left empty.
        File[] files = new File(Environment.getExternalStorageDirectory(), AppUtils.folderName).listFiles();
        if (files == null)
            return;
        // Files sort by path name, so the viewer's order is alphabetical; only names ending in
        // .jpg, in any letter case, are kept.
        Arrays.sort(files);
        for (File file : files)
            if (file.getName().toLowerCase().endsWith(".jpg"))
                AppUtils.imageList.add(file.getAbsolutePath());
    }

    /**
     * super is not called, so Back alone never closes this screen; only onActivityResult does.
     */
    @Override
    public void onBackPressed() {
        // The exit screen answers RESULT_OK when the user wants to leave.
        startActivityForResult(new Intent(this, ExitActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK)
            finish();
    }
}
