/*
 * Displays the editor's captured bitmap, offers an ACTION_SEND chooser for the saved JPEG file,
 * and on Home reports RESULT_OK to its caller.
 */
package galtetro.lovephotoframe;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the editor's capture and shares the saved picture. Home finishes with RESULT_OK, so the
 * editor and the frame selection close too.
 */
public class ShareActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The capture is read from the static field right after the layout is set, so the editor
        // must set it before starting this screen.
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.ivCapture)).setImageBitmap(ImageEditingActivity.captureBitmap);
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                // Builds a file Uri from AppUtils.savedImagePath, which the save must have set
                // before Share is tapped.
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(AppUtils.savedImagePath)));
                startActivity(Intent.createChooser(share, "Share via"));
            }
        });
        findViewById(R.id.btnHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK is what the callers check before closing themselves in turn.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
