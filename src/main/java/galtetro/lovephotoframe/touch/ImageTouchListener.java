/*
 * Moves and zooms a photo by rewriting its ImageView's image matrix. The first finger copies the
 * view's matrix into matrix and savedMatrix. Every move rebuilds matrix from savedMatrix plus the
 * whole offset or scale since the gesture began, so steps never compound, and each event ends by
 * writing matrix back to the view. The mode field carries the gesture from one event to the next.
 */
package galtetro.lovephotoframe.touch;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import galtetro.lovephotoframe.EditModeCallback;

/**
 * Moves (one finger) and zooms (two fingers) the ImageView it is set on, through its image
 * matrix. Every touch first takes the stickers out of edit mode.
 */
public class ImageTouchListener implements View.OnTouchListener {
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;
    /** Fingers closer than this, in pixels, don't zoom. */
    private static final float MIN_SPACING = 10f;

    private final EditModeCallback editModeCallback;
    private final Matrix matrix = new Matrix();
    /**
     * Baseline that each move starts over from, so a move's transform is measured from the
     * gesture's start.
     */
    private final Matrix savedMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    /**
     * Finger spacing when the pinch began; a move scales by its current spacing over this, so 200
     * over 100 gives 2.
     */
    private float oldSpacing = 1f;
    private int mode = NONE;

    public ImageTouchListener(EditModeCallback editModeCallback) {
        this.editModeCallback = editModeCallback;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The cast fails unless the listener is set on an ImageView.
        ImageView view = (ImageView) v;
        editModeCallback.clearEdit();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                matrix.set(view.getImageMatrix());
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldSpacing = spacing(event);
                if (oldSpacing > MIN_SPACING) {
                    savedMatrix.set(matrix);
                    // Pivot of the pinch: fingers at (100,100) and (200,100) give (150,100), which
                    // stays put while scaling.
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture, and the remaining finger does nothing until
                // the next ACTION_DOWN.
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    // Down at (50,50) and a move to (80,70) translate by (30,20).
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM && spacing(event) > MIN_SPACING) {
                    float scale = spacing(event) / oldSpacing;
                    matrix.set(savedMatrix);
                    matrix.postScale(scale, scale, mid.x, mid.y);
                }
                break;
        }
        view.setImageMatrix(matrix);
        // Consuming ACTION_DOWN is what makes the view receive the rest of the gesture.
        return true;
    }
}
