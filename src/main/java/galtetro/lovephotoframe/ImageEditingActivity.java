/*
 * Runs the photo-frame editor. It shows a frame drawable over a photo received from the frame
 * picker, and lets the user replace the photo from the gallery, tint it with a brightness seek bar
 * or one of nineteen effects, and layer image and text stickers on top. Tool buttons go through
 * onClick, which checks runtime permissions on API 23 and later. Work resumes in
 * onRequestPermissionsResult or onActivityResult by request code: 1 gallery, 5 read permission, 6
 * write permission, 7 text sticker, 112 share screen. Saving renders mainFrame to a JPEG and opens
 * the share screen, and an OK result from it finishes this activity.
 */
package galtetro.lovephotoframe;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import galtetro.lovephotoframe.sticker.ImageStickerView;
import galtetro.lovephotoframe.sticker.StickerView;
import galtetro.lovephotoframe.touch.ImageTouchListener;

public class ImageEditingActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout camGalIcon, brightnessIcon, effectIcon, textIcon, stickerIcon, saveIcon;
    private LinearLayout seekbarBrightnessLayout, toolsLayout;

    private SeekBar brightnessSeekBar;
    private HorizontalListView effectList, stickerList;
    private FrameLayout mainFrame, stickerFrame;

    private ImageView mainFrameImage, pickImage;

    private boolean isInitialized = true;
    /**
     * The untouched photo. Every effect is computed from this bitmap, not from what pickImage
     * currently shows, so picking a second effect replaces the first instead of stacking on it.
     */
    public static Bitmap frameBitmap;
    /**
     * Holds image stickers and text stickers together, in the order they were added. bringToFront
     * only reorders this list, moving the entry to its end.
     */
    private ArrayList<View> stickerViews = new ArrayList<>();

    /**
     * Text stickers and image stickers each keep their own current pointer, so one of each kind
     * can be in edit mode at once.
     */
    private StickerView currentStickerView;
    private boolean hasNewSticker = true;
    private int selectedStickerResource;
    private ImageStickerView currentImageSticker;
    ArrayList<Integer> stickerResources, effectThumbs;

    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    private com.facebook.ads.InterstitialAd fbInterstitialAd;

    /**
     * Public static, and set by saveAndShare before ShareActivity is started, so the composite is
     * already in place when that screen opens.
     */
    public static Bitmap captureBitmap;

    /**
     * Called on touches on the frame image, through ImageTouchListener on the photo, on resume,
     * and before the text, sticker and save actions. Before a capture it takes both current
     * stickers out of edit mode.
     */
    EditModeCallback editModeCallback = new EditModeCallback() {
        @Override
        public void clearEdit() { // clear editing mode of the current stickers
            if (currentImageSticker != null)
                currentImageSticker.setInEdit(false);
            if (currentStickerView != null)
                currentStickerView.setInEdit(false);
        }
    };

    /***** Capture Bitmap from View ... *****/
    private Bitmap captureView(View v) {
        // The bitmap takes the view's laid-out width and height, so the view must already be
        // measured; createBitmap throws IllegalArgumentException for a zero size. ARGB_8888 keeps
        // transparency, and draw renders the view together with its children.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    /***** get path from uri *****/
    private String getPathFromUri(Uri uri) {
        // Reads the MediaStore DATA column, the file path on disk, from the first row the content
        // resolver returns for the picked uri.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
        cursor.moveToFirst();
        int column_index = cursor.getColumnIndex(proj[0]);
        String picPath = cursor.getString(column_index);
        cursor.close();
        return picPath;
    }

    /***** save cached image *****/
    private void saveImage(Bitmap b) {
        Log.e("TAG", "saveImageInCache is called");
        // The target folder sits under the external storage root and is named by
        // AppUtils.folderName. mkdirs creates it when it is missing.
        File extStorageDirectory = Environment.getExternalStorageDirectory();
        OutputStream outStream = null;
        File dir = new File(extStorageDirectory.getAbsolutePath() + "/" + AppUtils.folderName);
        dir.mkdirs();
        // The name has one-second resolution, so a second save within the same second reuses the
        // name, and FileOutputStream overwrites that file.
        String fileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        File file = new File(dir, fileName);
        String path = "file://" + extStorageDirectory.getAbsolutePath() + "/" + AppUtils.folderName + "/" + fileName;
        AppUtils.savedImagePath = extStorageDirectory.getAbsolutePath() + "/" + AppUtils.folderName + "/" + fileName;
        Log.e("cache uri=", path);
        try {
            outStream = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting. JPEG has no alpha channel, so transparent
            // pixels in the capture do not survive.
            b.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();
            // Asks the media scanner to index the new file so it appears in gallery apps.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(path)));
        } catch (Exception e) {
            // Any failure while writing shows a short "Error!" toast. The finally block then
            // closes the stream if the try block stopped before its own close; closing an already
            // closed FileOutputStream again has no effect.
            e.printStackTrace();
            Toast.makeText(this, "Error!", Toast.LENGTH_SHORT).show();
        } finally {
            try {
                if (outStream != null) outStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /***** show confirmation dialog *****/
    private void showConfirmDialog(String msg, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // OK and Cancel share one listener, which tells them apart by the button argument
        // (BUTTON_POSITIVE or BUTTON_NEGATIVE).
        alertDialogBuilder.setMessage(msg).setPositiveButton("OK", listener)
                .setNegativeButton("Cancel", listener).create().show();
    }

    /***** set current sticker view *****/
    private void setCurrentStickerView(StickerView stickerView) {
        // The previous text sticker leaves edit mode before the new one enters it, so this path
        // leaves at most one text sticker in edit.
        if (currentStickerView != null) {
            currentStickerView.setInEdit(false);
        }
        currentStickerView = stickerView;
        stickerView.setInEdit(true);
    }

    /***** set current image sticker *****/
    private void setCurrentImageSticker(ImageStickerView stickerView) {
        // Same handoff as setCurrentStickerView, applied to the image sticker pointer.
        if (currentImageSticker != null) {
            currentImageSticker.setInEdit(false);
        }
        currentImageSticker = stickerView;
        stickerView.setInEdit(true);
    }

    /***** controls image brightness by decreasing and increasing alpha... *****/
    public static PorterDuffColorFilter getBrightnessFilter(int value) {
        PorterDuffColorFilter colorFilter;
        // Progress 100 is neutral, because alpha works out to 0. Above 100, white is laid over the
        // image with SRC_OVER, which also lightens transparent pixels. Below 100, black is drawn
        // with SRC_ATOP, which darkens only where the image has pixels. For example, 150 gives
        // ((150-100)*200)/100 = 100 white alpha, and 40 gives ((100-40)*200)/100 = 120 black
        // alpha.
        if (value >= 100) {     //Increase brightness
            int filterValue = ((value - 100) * 200) / 100;
            colorFilter = new PorterDuffColorFilter(Color.argb(filterValue, 255, 255, 255), PorterDuff.Mode.SRC_OVER);
        } else {                //Reduce Brightness
            int filterValue = ((100 - value) * 200) / 100;
            colorFilter = new PorterDuffColorFilter(Color.argb(filterValue, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
        }
        return colorFilter;
    }

    /***** create admob interstitial ad *****/
    private com.google.android.gms.ads.InterstitialAd createInterstitialAd() {
        // The ad unit id comes from a string resource. Reloading in onAdClosed means a fresh ad is
        // requested after each one is shown.
        com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        return interstitialAd;
    }

    /***** load admob ad *****/
    private void loadInterstitialAd() {
        // Uses the interstitialAd field, so createInterstitialAd's result must be stored in that
        // field first, as onCreate does.
        interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }

    /***** show admob ad *****/
    private void showInterstitialAd() {
        // When no ad has finished loading, nothing is shown and the caller carries on.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /***** initialize views *****/
    private void initViews() {
        // setFrameImage runs right after mainFrameImage and pickImage are found, because it writes
        // into both.
        mainFrame = (FrameLayout) findViewById(R.id.mainFrame);
        mainFrameImage = (ImageView) findViewById(R.id.mainFrameImage);
        pickImage = (ImageView) findViewById(R.id.pickImage);
        setFrameImage();

        camGalIcon = (LinearLayout) findViewById(R.id.camGalIcon);
        camGalIcon.setOnClickListener(this);

        brightnessIcon = (LinearLayout) findViewById(R.id.brightnessIcon);
        brightnessIcon.setOnClickListener(this);

        toolsLayout = (LinearLayout) findViewById(R.id.llTools);
        seekbarBrightnessLayout = (LinearLayout) findViewById(R.id.seekbarBrightness);
        brightnessSeekBar = (SeekBar) findViewById(R.id.sb_brightness);
        // Starts at the neutral brightness value. No listener is attached yet, so no filter is
        // applied until the brightness tool is opened.
        brightnessSeekBar.setProgress(100);

        textIcon = (LinearLayout) findViewById(R.id.textIcon);
        textIcon.setOnClickListener(this);

        effectIcon = (LinearLayout) findViewById(R.id.effectIcon);
        effectIcon.setOnClickListener(this);

        stickerFrame = (FrameLayout) findViewById(R.id.fl_Sticker);

        stickerIcon = (LinearLayout) findViewById(R.id.stickerIcon);
        stickerIcon.setOnClickListener(this);
        stickerList = (HorizontalListView) findViewById(R.id.hlv_stickerList);
        setupStickerList();

        saveIcon = (LinearLayout) findViewById(R.id.saveIcon);
        saveIcon.setOnClickListener(this);

        effectList = (HorizontalListView) findViewById(R.id.hlv_effectList);
        setupEffectList();

        // Touching the frame image ends sticker editing. Returning false leaves the event
        // unconsumed, so other handlers still get it.
        mainFrameImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                editModeCallback.clearEdit();
                return false;
            }
        });
    }

    /***** set image to frame image and image frame *****/
    private void setFrameImage() {
        // The frame drawable comes from the "frameResource" intent extra. The photo is read from
        // SelectFrameActivity's static selectedBitmap, which must be set before this screen
        // starts.
        int resource = getIntent().getIntExtra("frameResource", 0);
        mainFrameImage.setImageResource(resource);
        pickImage.setImageBitmap(SelectFrameActivity.selectedBitmap);
        frameBitmap = SelectFrameActivity.selectedBitmap;
    }

    /***** initialize effects list *****/
    private void setupEffectList() {
        loadEffectThumbs();
        EffectAdapter effectAdapter = new EffectAdapter(getApplicationContext(), effectThumbs);
        effectList.setAdapter(effectAdapter);

        effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The list position picks applyEffect0 through applyEffect18, and each one is
                // applied to frameBitmap. The brightness color filter lives on the pickImage view,
                // so it stays on top of whichever effect bitmap is set.
                EffectFilters effectFilters = new EffectFilters();
                if (i == 0)
                    pickImage.setImageBitmap(effectFilters.applyEffect0(frameBitmap));
                else if (i == 1)
                    pickImage.setImageBitmap(effectFilters.applyEffect1(frameBitmap));
                else if (i == 2)
                    pickImage.setImageBitmap(effectFilters.applyEffect2(frameBitmap));
                else if (i == 3)
                    pickImage.setImageBitmap(effectFilters.applyEffect3(frameBitmap));
                else if (i == 4)
                    pickImage.setImageBitmap(effectFilters.applyEffect4(frameBitmap));
                else if (i == 5)
                    pickImage.setImageBitmap(effectFilters.applyEffect5(frameBitmap));
                else if (i == 6)
                    pickImage.setImageBitmap(effectFilters.applyEffect6(frameBitmap));
                else if (i == 7)
                    pickImage.setImageBitmap(effectFilters.applyEffect7(frameBitmap));
                else if (i == 8)
                    pickImage.setImageBitmap(effectFilters.applyEffect8(frameBitmap));
                else if (i == 9)
                    pickImage.setImageBitmap(effectFilters.applyEffect9(frameBitmap));
                else if (i == 10)
                    pickImage.setImageBitmap(effectFilters.applyEffect10(frameBitmap));
                else if (i == 11)
                    pickImage.setImageBitmap(effectFilters.applyEffect11(frameBitmap));
                else if (i == 12)
                    pickImage.setImageBitmap(effectFilters.applyEffect12(frameBitmap));
                else if (i == 13)
                    pickImage.setImageBitmap(effectFilters.applyEffect13(frameBitmap));
                else if (i == 14)
                    pickImage.setImageBitmap(effectFilters.applyEffect14(frameBitmap));
                else if (i == 15)
                    pickImage.setImageBitmap(effectFilters.applyEffect15(frameBitmap));
                else if (i == 16)
                    pickImage.setImageBitmap(effectFilters.applyEffect16(frameBitmap));
                else if (i == 17)
                    pickImage.setImageBitmap(effectFilters.applyEffect17(frameBitmap));
                else if (i == 18)
                    pickImage.setImageBitmap(effectFilters.applyEffect18(frameBitmap));
            }
        });
    }

    /***** load effect list items *****/
    private void loadEffectThumbs() {
        // Nineteen identical thumbnails. The list length sets how many effect items appear, and it
        // matches indices 0 to 18 in the click handler.
        effectThumbs = new ArrayList<>();
        effectThumbs.add(R.drawable.effect_thumb);
        effectThumbs.add(R.drawable.effect_thumb);
        effectThumbs.add(R.drawable.effect_thumb);
        effectThumbs.add(R.drawable.effect_thumb);
        effectThumbs.add(R.drawable.effect_thumb);
        effectThumbs.add(R.drawable.effect_thumb);
        effectThumbs.add(R.drawable.effect_thumb);
        effectThumbs.add(R.drawable.effect_thumb);
        effectThumbs.add(R.drawable.effect_thumb);
        effectThumbs.add(R.drawable.effect_thumb);
        effectThumbs.add(R.drawable.effect_thumb);
        effectThumbs.add(R.drawable.effect_thumb);
        effectThumbs.add(R.drawable.effect_thumb);
        effectThumbs.add(R.drawable.effect_thumb);
        effectThumbs.add(R.drawable.effect_thumb);
        effectThumbs.add(R.drawable.effect_thumb);
        effectThumbs.add(R.drawable.effect_thumb);
        effectThumbs.add(R.drawable.effect_thumb);
        effectThumbs.add(R.drawable.effect_thumb);
    }

    /***** initialize sticker list *****/
    private void setupStickerList() {
        loadStickerResources();

        StickerAdapter stickerAdapter = new StickerAdapter(getApplicationContext(), stickerResources);
        stickerList.setAdapter(stickerAdapter);


        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each tap builds a new image sticker from the tapped position's drawable, so
                // tapping the same item twice adds two stickers.
                final ImageStickerView imageStickerView = new ImageStickerView(ImageEditingActivity.this);
                selectedStickerResource = stickerResources.get(i);
                imageStickerView.setImageResource(selectedStickerResource);

                imageStickerView.setOperationListener(new ImageStickerView.ImageStickerOperationListener() {
                    @Override
                    public void remove() {
                        // Removal drops the sticker from both the tracking list and the sticker
                        // frame.
                        stickerViews.remove(imageStickerView);
                        stickerFrame.removeView(imageStickerView);
                    }

                    @Override
                    public void select(ImageStickerView sticker) {
                        currentImageSticker.setInEdit(false);
                        currentImageSticker = sticker;
                        currentImageSticker.setInEdit(true);
                    }

                    @Override
                    public void bringToFront(ImageStickerView sticker) {
                        // For a list of three with the tapped sticker at index 0, it is removed
                        // and appended, giving the order 1, 2, 0. A sticker already at the last
                        // index is left in place.
                        int pos = stickerViews.indexOf(sticker);
                        int lastPos = stickerViews.size() - 1;
                        if (pos != lastPos) {// if current sticker is not the last sticker
                            ImageStickerView s = (ImageStickerView) stickerViews.remove(pos);
                            stickerViews.add(stickerViews.size(), s);
                        }
                    }
                });

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                imageStickerView.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
                // The sticker is added to fill the sticker frame and appended to the tracking
                // list. It then becomes the current image sticker, which takes the previous one
                // out of edit, and the tools bar is hidden.
                stickerFrame.addView(imageStickerView, layoutParams);
                stickerViews.add(imageStickerView);
                setCurrentImageSticker(imageStickerView);
                toolsLayout.setVisibility(View.GONE);
                hasNewSticker = true;
            }
        });
    }

    /***** load sticker list items *****/
    private void loadStickerResources() {
        // Twenty-seven drawables, s26 to s52. A position in this list is the position the sticker
        // click handler receives.
        stickerResources = new ArrayList<>();
        stickerResources.add(R.drawable.s26);
        stickerResources.add(R.drawable.s27);
        stickerResources.add(R.drawable.s28);
        stickerResources.add(R.drawable.s29);
        stickerResources.add(R.drawable.s30);
        stickerResources.add(R.drawable.s31);
        stickerResources.add(R.drawable.s32);
        stickerResources.add(R.drawable.s33);
        stickerResources.add(R.drawable.s34);
        stickerResources.add(R.drawable.s35);
        stickerResources.add(R.drawable.s36);
        stickerResources.add(R.drawable.s37);
        stickerResources.add(R.drawable.s38);
        stickerResources.add(R.drawable.s39);
        stickerResources.add(R.drawable.s40);
        stickerResources.add(R.drawable.s41);
        stickerResources.add(R.drawable.s42);
        stickerResources.add(R.drawable.s43);
        stickerResources.add(R.drawable.s44);
        stickerResources.add(R.drawable.s45);
        stickerResources.add(R.drawable.s46);
        stickerResources.add(R.drawable.s47);
        stickerResources.add(R.drawable.s48);
        stickerResources.add(R.drawable.s49);
        stickerResources.add(R.drawable.s50);
        stickerResources.add(R.drawable.s51);
        stickerResources.add(R.drawable.s52);
    }

    /***** save and show image in share activity *****/
    private void saveAndShare() {
        // Captures mainFrame as it is currently drawn and writes it to storage. It then starts the
        // share screen with request code 112, which onActivityResult handles, and afterwards shows
        // the Facebook ad if one is loaded.
        captureBitmap = captureView(mainFrame);
        saveImage(captureBitmap);
        startActivityForResult(new Intent(ImageEditingActivity.this, ShareActivity.class), 112);
        showFacebookAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editing);
        // The ad field is assigned before loadInterstitialAd uses it. The photo's touch listener
        // is set after initViews, because pickImage is only found there.
        interstitialAd = createInterstitialAd();
        loadInterstitialAd();
        loadFacebookAd();
        initViews();
        pickImage.setOnTouchListener(new ImageTouchListener(editModeCallback));
    }

    /***** for permission checking *****/
    private boolean checkPermissions() {
        // Requests only the missing permissions, write storage and camera, under request code 4.
        // It returns true only when both are already granted.
        int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int writeStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (writeStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (camera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat
                    .requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                            4);
            return false;
        }
        return true;
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // Request codes: 4 is the camera and storage pair from checkPermissions, 5 is read storage
        // for the gallery, and 6 is write storage for saving.
        switch (requestCode) {
            case 4:
                // Each entry is pre-filled as granted, then overwritten by the actual results. A
                // permission absent from the results therefore counts as granted; for example, a
                // result holding only CAMERA denied fails the check only because of CAMERA.
                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with both permissions
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }
                    if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        // All Permissions Granted
                        Log.d("ImageEditingActivity", "sms & location services permission granted");
                    } else {
                        // Permission Denied
                        Log.d("ImageEditingActivity", "Some permissions are not granted ask again ");
                        // a rationale can be shown, so explain the usage and ask again
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // OK calls checkPermissions again, which re-requests the missing ones
                            // under code 4. Cancel falls through the switch and does nothing.
                            showConfirmDialog("SMS and Location Services Permission required for this app",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            switch (i) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    checkPermissions();
                                                    break;
                                            }
                                        }
                                    });
                        } else {
                            // no rationale can be shown, the user has to enable the permissions in settings
                            Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
            case 5:
                // When granted, the gallery opens straight away. When denied, the request is
                // repeated only while the system still allows a rationale; otherwise nothing
                // happens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    getImageFromGallery();


                } else {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                5);
                    }
                }
                break;
            case 6:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The save runs only once write access is granted. A denial ends the flow
                    // silently.
                    saveAndShare();
                }
                break;
        }
    }

    /***** get image from gallery *****/
    private void getImageFromGallery() {
        // Opens a picker over external images. The choice comes back under request code 1.
        startActivityForResult(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                1);
    }

    /***** create and load facebook interstitial ad *****/
    private void loadFacebookAd() {
        // The placement id comes from a string resource. The listener reloads after each
        // dismissal, and the final loadAd starts the first load.
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_interstitial));
        fbInterstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                fbInterstitialAd.loadAd();
            }
        });
        fbInterstitialAd.loadAd();
    }

    /***** show facebook interstitial ad *****/
    private void showFacebookAd() {
        // Shows the ad only once it has loaded; otherwise nothing is shown.
        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
            fbInterstitialAd.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled pick, text screen or share screen leaves the
        // editor unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The picked photo replaces frameBitmap, so later effects start from the new
                    // photo. Any brightness filter stays on the view.
                    frameBitmap = BitmapFactory.decodeFile(getPathFromUri(data.getData()));
                    pickImage.setImageBitmap(frameBitmap);
                    showInterstitialAd();
                    break;
                case 112:
                    // Passes OK back to the screen that opened this one, then closes the editor.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 7:
                    // The text sticker's bitmap is read from AddTextActivity's static
                    // croppedBitmap. The sticker fills the sticker frame and is tracked like an
                    // image sticker.
                    final StickerView stickerView = new StickerView(this);
                    stickerView.setBitmap(AddTextActivity.croppedBitmap);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    stickerFrame.addView(stickerView, params);

                    stickerViews.add(stickerView);
                    stickerView.setInEdit(true);
                    // setCurrentStickerView takes the previous text sticker out of edit before
                    // this one becomes current.
                    setCurrentStickerView(stickerView);

                    stickerView.setOperationListener(new StickerView.StickerOperationListener() {
                        @Override
                        public void remove() {
                            stickerViews.remove(stickerView);
                            stickerFrame.removeView(stickerView);
                        }

                        @Override
                        public void select(StickerView sticker) {
                            currentStickerView.setInEdit(false);
                            currentStickerView = sticker;
                            currentStickerView.setInEdit(true);
                        }

                        @Override
                        public void bringToFront(StickerView sticker) {
                            // Same list reordering as the image sticker's bringToFront.
                            int pos = stickerViews.indexOf(sticker);
                            int lastPos = stickerViews.size() - 1;
                            if (pos != lastPos) {// if current sticker is not the last sticker
                                StickerView s = (StickerView) stickerViews.remove(pos);
                                stickerViews.add(stickerViews.size(), s);
                            }
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // No setResult is called here, so the caller receives the default RESULT_CANCELED.
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.camGalIcon:
                toolsLayout.setVisibility(View.GONE);
                // Runtime permission checks exist only from API 23. Below that, the manifest grant
                // is enough, so the gallery opens directly. A denied read request comes back under
                // code 5.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        getImageFromGallery();


                    } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                5);
                    }
                } else {
                    getImageFromGallery();
                }

                break;

            case R.id.brightnessIcon:
                // Shows only the seek bar. Every progress change, whether from the user or not,
                // replaces the photo's color filter with a fresh one from getBrightnessFilter. The
                // listener is attached again on each tap.
                toolsLayout.setVisibility(View.VISIBLE);
                effectList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                seekbarBrightnessLayout.setVisibility(View.VISIBLE);
                brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                        pickImage.setColorFilter(getBrightnessFilter(i));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                break;

            case R.id.effectIcon:
                // Shows only the effect list.
                toolsLayout.setVisibility(View.VISIBLE);
                seekbarBrightnessLayout.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                effectList.setVisibility(View.VISIBLE);
                break;
            case R.id.textIcon:
                // Ends sticker editing and hides the tools. It then opens the text screen, whose
                // result comes back as request code 7.
                editModeCallback.clearEdit();
                toolsLayout.setVisibility(View.GONE);
                startActivityForResult(new Intent(this, AddTextActivity.class), 7);
                break;
            case R.id.stickerIcon:
                // Ends sticker editing and shows only the sticker list.
                editModeCallback.clearEdit();
                toolsLayout.setVisibility(View.VISIBLE);
                seekbarBrightnessLayout.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                stickerList.setVisibility(View.VISIBLE);
                break;
            case R.id.saveIcon:
                // Editing is cleared before any capture can happen in saveAndShare.
                toolsLayout.setVisibility(View.GONE);
                editModeCallback.clearEdit();
                // Same API 23 split as the gallery path, here for writing to storage. The result
                // comes back as request code 6 in onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        saveAndShare();
                    } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 6);
                    }
                } else {
                    saveAndShare();
                }

                break;
        }
    }

    @Override
    protected void onResume() {
        // onActivityResult runs before onResume, so a text sticker just added under request code 7
        // is taken out of edit mode here.
        super.onResume();
        editModeCallback.clearEdit();
    }
}
