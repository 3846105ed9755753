/*
 * Lets the user type a caption in a full-screen dialog and turn it into a bitmap trimmed to its
 * visible pixels. The caption can be styled with a font from assets, a color from a generated HSV
 * palette and a right, left or center alignment. onCreate opens the dialog straight away. The
 * keyboard, font grid and color grid buttons switch between those three panels so that only one is
 * open at a time. On done, captureView renders the styled text and cropToContent trims its
 * transparent border; the result goes into the static croppedBitmap and the activity finishes with
 * RESULT_OK.
 */
package galtetro.lovephotoframe;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class AddTextActivity extends Activity {

	/**
	 * Last color picked in the palette, starting as white; the same value is pushed straight onto
	 * textInput and previewText when a cell is clicked.
	 */
	private int selectedColor = Color.WHITE;
    private EditText textInput;
    InputMethodManager inputMethodManager;
    private Typeface currentTypeface;
    /**
     * Width and height, in pixels, given to every palette cell, so each cell is an 80x80 px
     * square.
     */
    private static int colorCellSize=80;
    private Dialog textDialog;
    private LinearLayout fontListLayout, colorListLayout;
    GridView fontGrid, colorGrid;
    /**
     * Asset file names for the font grid; the grid's adapter is built from this same array, so a
     * clicked position indexes straight into it.
     */
    String[] fontFiles = { "font22.ttf", "font23.ttf", "font24.ttf",
            "font25.ttf", "font26.ttf", "font27.ttf", "font28.TTF",
            "font29.ttf", "font30.ttf", "font31.otf", "font32.ttf",
            "font33.ttf", "font34.ttf", "font35.TTF", "font36.TTF",
            "font37.OTF", "font38.ttf", "font39.otf", "font1.ttf",
            "font2.ttf", "font3.ttf", "font4.TTF" ,"font5.ttf" ,"font6.TTF", "font9.ttf", "font11.ttf", "font12.ttf", "font14.TTF", "font16.TTF", "font17.ttf", "font20.ttf"};
    ImageView keyboardButton, fontStyleButton, colorButton, doneButton;
    private ImageView gravityButton;
    /**
     * Picks the alignment the next gravity click applies: 0 goes to right, 1 to left and 2 to
     * center, then the cycle repeats.
     */
    private int gravityState = 0;
    /**
     * textBitmap and textCanvas are replaced on every captureView call; croppedBitmap holds the
     * trimmed caption after done is pressed, or null if the render had no visible pixels.
     */
    public static Bitmap textBitmap, croppedBitmap;
    public static Canvas textCanvas;


    /**
     * Returns an opaque color. Hue is between 0 deg and 360 deg.
     * Saturation and value are between 0 and 1.
     */

    public static int toHsvColor( float hue, float saturation, float value) {
        return Color.HSVToColor(0xFF, new float[] { hue, saturation, value });
    }
    /**
     * Draws the view into a new ARGB_8888 bitmap, so untouched areas keep alpha 0 for
     * cropToContent. An unmeasured view (height 0 or less) is first measured and laid out from the
     * origin at its measured size; a measured one is drawn at its current size and bounds. A zero
     * width or height makes Bitmap.createBitmap throw.
     */
    public static Bitmap captureView(View view)
    {
            if(view.getMeasuredHeight() <= 0)
            {

                view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textBitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                        view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                textCanvas = new Canvas(textBitmap);
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                view.draw(textCanvas);
                return textBitmap;
            }

        else
            {
                textBitmap = Bitmap.createBitmap(view.getWidth(),
                        view.getHeight(), Bitmap.Config.ARGB_8888);
                textCanvas = new Canvas(textBitmap);
                view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                view.draw(textCanvas);
                return textBitmap;
            }

    }

    /**
     * Each hue loop runs 0, 20, ..., 360, which is 19 hues, and 360 is the same HSV hue as 0, so
     * every band starts and ends on red. The three hue bands add 19 + 57 + 38 = 114 colors,
     * followed by grays stepping up from black by 0.1 in value; the list grows past its initial
     * capacity of 50.
     */
    public static ArrayList buildColorList() {
        ArrayList colorList = new ArrayList(50);
        for (int hue = 0; hue <= 360; hue += 20) {
            colorList.add(toHsvColor( hue, 1, 1));
            /* text color attributes: saturation = 1, value = 1 */
        }
        for (int hue = 0; hue <= 360; hue += 20) {
            colorList.add(toHsvColor(hue, .25f, 1));
            colorList.add(toHsvColor(hue, .5f, 1));
            colorList.add(toHsvColor(hue, .75f, 1));
    		/* text color attributes: saturation = .25/.5/.75. value = 1 */
        }
        for (int hue = 0; hue <= 360; hue += 20) {
            colorList.add(toHsvColor(hue, 1, .5f));
            colorList.add(toHsvColor(hue, 1, .75f));
    		/* text color attributes: saturation = 1. value = .5/.75 */
        }
        for (float value = 0; value <= 1; value += 0.1f) {
            colorList.add(toHsvColor( 0, 0, value));
    		/* text color attributes: saturation = 0, hue = 0 */
        }

        return colorList;

    }

    /**
     * Finds the smallest box that holds every pixel with a nonzero alpha byte. It reads each pixel
     * through getPixel and widens left, right, top and bottom as visible pixels turn up. Example:
     * on a 10x10 bitmap whose only visible pixels are (2,3) and (5,7), the result is the 4x5
     * region starting at (2,3).
     */
    Bitmap cropToContent(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // The sentinels start inverted (top = height, bottom = -1, and the same for left and
        // right), so they only cross once a visible pixel is seen.
        int top = height;
        int bottom = -1;
        int left = width;
        int right = -1;
        for(int y=0; y<bmp.getHeight(); ++y){
            for(int x=0; x<bmp.getWidth(); ++x){
                if(((bmp.getPixel(x, y) >> 24) & 0xff) > 0){
                    if(x < left){
                        left = x;
                    }
                    if(x > right){
                        right = x;
                    }
                    if(y < top){
                        top = y;
                    }
                    if(y > bottom){
                        bottom = y;
                    }
                }
            }
        }
        // Still-inverted bounds mean that no pixel had any alpha, so the result is null rather
        // than an empty bitmap.
        if(right < left || bottom < top){
            return null;
        }
        return Bitmap.createBitmap(bmp, left, top, right-left+1, bottom-top+1);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

	/**
	 * Builds the whole editing UI on a Dialog; the activity sets no content view of its own.
	 */
	protected void showTextDialog() {
        textDialog = new Dialog(this);

        // requestWindowFeature has to come before setContentView, or the title feature can no
        // longer be removed.
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textDialog.setContentView(R.layout.text_layout);
        // A transparent window background, so only what the text_layout itself draws is visible.
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard opens with the dialog.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        // Not placed in any layout here; the font, color and gravity handlers keep it in step with
        // textInput.
        final TextView previewText = new TextView(this);

        textInput = (EditText) textDialog.findViewById(R.id.edittext);
        textInput.requestFocus();
        fontListLayout = (LinearLayout) textDialog.findViewById(R.id.lyfontlist);
        // Both pickers start hidden, so the keyboard is the first panel shown.
        fontListLayout.setVisibility(View.GONE);
        fontGrid = (GridView) textDialog.findViewById(R.id.gvfontlist);
        fontGrid.setAdapter(new FontAdapter(this,fontFiles));
        fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new Typeface is loaded from assets on every click, and the last one chosen is
                // kept in currentTypeface.
                currentTypeface = Typeface.createFromAsset(getAssets(), fontFiles[position]);
                textInput.setTypeface(currentTypeface);
                previewText.setTypeface(currentTypeface);
            }
        });
        colorListLayout = (LinearLayout) textDialog.findViewById(R.id.lycolorlist);
        colorListLayout.setVisibility(View.GONE);
        colorGrid = (GridView) textDialog.findViewById(R.id.gvcolorlist);
        final ArrayList list = buildColorList();
        // simple_list_item_1 inflates a TextView, which is why getView can cast it. Its text is
        // cleared so that only the background color shows, and its size is forced to colorCellSize
        // on both sides.
        ArrayAdapter colorAdapter = new ArrayAdapter<Integer>(
                    getApplicationContext(), android.R.layout.simple_list_item_1,
                    list) {
                @Override
                public View getView(int position, View convertView,
                        ViewGroup parent) {
                    TextView cellView = (TextView) super.getView(position, convertView,
                            parent);
                    cellView.setBackgroundColor((Integer) list.get(position));
                    cellView.setText("");
                    cellView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                    AbsListView.LayoutParams param =(AbsListView.LayoutParams)cellView.getLayoutParams();              //Grab-copy the layout params from the view
                    param.width=colorCellSize;                      //Change the width
                    param.height=colorCellSize;
                    cellView.setLayoutParams(param);
                    cellView.requestLayout();

                    return cellView;
                }

            };
        colorGrid.setAdapter(colorAdapter);
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is backed by the list from buildColorList, so the item is the
                // Integer color at that position.
                selectedColor = (Integer) parent.getItemAtPosition(position);
                textInput.setTextColor(selectedColor);
                previewText.setTextColor(selectedColor);
            }
        });
        keyboardButton = (ImageView) textDialog.findViewById(R.id.iv_keyboard);
        keyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Showing the keyboard closes both pickers; the font and color buttons below do
                // the reverse and hide the keyboard.
                inputMethodManager.showSoftInput(textInput, InputMethodManager.SHOW_FORCED);
                fontListLayout.setVisibility(View.GONE);
                colorListLayout.setVisibility(View.GONE);

            }
        });
        fontStyleButton = (ImageView) textDialog.findViewById(R.id.iv_fontstyle);
        fontStyleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontListLayout.setVisibility(View.VISIBLE);
                colorListLayout.setVisibility(View.GONE);
                inputMethodManager.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
            }
        });

        colorButton = (ImageView) textDialog.findViewById(R.id.iv_color);
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                colorListLayout.setVisibility(View.VISIBLE);
                fontListLayout.setVisibility(View.GONE);

            }
        });


        gravityButton = (ImageView) textDialog.findViewById(R.id.iv_gravity);
        gravityButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The button image is set to the alignment just applied: right, then left, then
                // center.
                if (gravityState == 0) {
                    gravityState = 1;
                    gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.alignright));
                    textInput.setGravity(Gravity.RIGHT);
                    previewText.setGravity(Gravity.RIGHT);
                } else if (gravityState == 1) {
                    gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.alignleft));
                    textInput.setGravity(Gravity.LEFT);
                    previewText.setGravity(Gravity.LEFT);
                    gravityState = 2;
                } else if (gravityState == 2) {
                    gravityState = 0;
                    gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.aligncenter));
                    textInput.setGravity(Gravity.CENTER);
                    previewText.setGravity(Gravity.CENTER);
                }
            }
        });

        doneButton = (ImageView) textDialog.findViewById(R.id.iv_done);
        final TextView enteredTextView = (TextView) textDialog.findViewById(R.id.txtEnteredText);
        // The drawing cache is turned on early so that buildDrawingCache in the done handler has
        // something to build.
        enteredTextView.setDrawingCacheEnabled(true);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager
                        .hideSoftInputFromWindow(v.getWindowToken(), 0);
                String label = textInput.getText().toString();
                // Only a zero-length string is refused; text made only of spaces gets past this
                // check and is rendered.
                if (!label.isEmpty()) {
                    enteredTextView.setText(label);
                    // Copying the typeface, colors and gravity from textInput makes the rendered
                    // caption look like what the user typed.
                    enteredTextView.setTypeface(textInput.getTypeface());
                    enteredTextView.setTextColor(textInput.getTextColors());
                    enteredTextView.setGravity(textInput.getGravity());
                    ImageView tempimage = new ImageView(AddTextActivity.this);
                    // The cache bitmap is wrapped in a new ImageView that is not attached to any
                    // window, so captureView takes its measure-and-layout branch.
                    enteredTextView.buildDrawingCache();
                    tempimage.setImageBitmap(enteredTextView.getDrawingCache());
                    croppedBitmap = captureView(tempimage);
                    // Can leave croppedBitmap null when the render has no visible pixels.
                    croppedBitmap = cropToContent(croppedBitmap);
                    // This runs only after captureView has drawn the cached bitmap, because
                    // turning the cache off discards it.
                    enteredTextView.setDrawingCacheEnabled(false);
                    inputMethodManager.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                    // The result is set before finish so that the caller receives RESULT_OK; every
                    // other exit path leaves the default RESULT_CANCELED.
                    setResult(RESULT_OK);

                    textDialog.dismiss();
                    finish();

                } else {

                    Toast.makeText(AddTextActivity.this, "text empty",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Without this, back would only cancel the dialog and leave the empty activity open behind
        // it. Acting only on an uncancelled ACTION_UP means the dialog and the activity close
        // together on one press.
        textDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                    KeyEvent event) {
                switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getAction() == KeyEvent.ACTION_UP
                            && !event.isCanceled()) {
                        textDialog.cancel();
                        finish();

                        return true;
                    }
                }
                // Other keys, and the ACTION_DOWN half of back, fall through to this line so the
                // dialog handles them normally.
                return false;

            }
        });
        textDialog.show();
        // Runs after show(), copies the window's current attributes and stretches the dialog to
        // fill the screen in both directions.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = textDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(lp);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextDialog();
    }
}
