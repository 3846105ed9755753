/*
 * A Matrix maps bitmap coordinates to view coordinates; onDraw renders through it and onTouchEvent
 * edits it. A down event chooses delete, resize or drag by hit-testing the corner handles and the
 * bitmap. Move events then translate, or scale and rotate, the matrix about the bitmap's centre,
 * and up or cancel ends the gesture, with listener calls reporting deletion, selection and
 * stacking.
 */
package galtetro.lovephotoframe.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a bitmap that the user moves by dragging it, scales and rotates with the handle at its
 * bottom right corner, and deletes with the handle at its top left. The border and the handles
 * show only in edit mode. Touches outside the bitmap fall through to the views below.
 */
public class StickerView extends View {

    public interface StickerOperationListener {
        void remove();

        void select(StickerView sticker);

        void bringToFront(StickerView sticker);
    }

    /**
     * Gesture state, set on ACTION_DOWN and cleared to NONE on up or cancel.
     */
    private static final int NONE = 0, DRAG = 1, RESIZE = 2;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    /**
     * True once the bitmap has been centred; setBitmap clears it so the next image is centred too.
     */
    private boolean placed;
    private boolean inEdit;
    private int mode = NONE;
    /**
     * The previous touch point, updated after every event including the down, so the first move's
     * delta is measured from where the finger landed.
     */
    private float lastX, lastY;
    private final float handleRadius;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint resizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private StickerOperationListener operationListener;

    public StickerView(Context context) {
        super(context);
        // 14 dp in pixels: at density 3.0 a handle has a 42-pixel radius.
        handleRadius = 14 * context.getResources().getDisplayMetrics().density;
        borderPaint.setColor(Color.DKGRAY);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        deletePaint.setColor(Color.RED);
        resizePaint.setColor(Color.BLUE);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        matrix.reset();
        placed = false;
        placeBitmap();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /** Centres the bitmap once the view has its size. */
    private void placeBitmap() {
        // Waits until the view has a width, so a setBitmap before layout leaves placed false and
        // onSizeChanged centres the bitmap later. A 100 by 50 bitmap in a 400 by 300 view is moved
        // to (150, 125).
        if (!placed && bitmap != null && getWidth() > 0) {
            matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
            placed = true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeBitmap();
    }

    /** The bitmap's corners on screen: top left, top right, bottom right, bottom left. */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    private float[] center() {
        float[] point = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(point);
        return point;
    }

    private boolean onHandle(float[] corners, int corner, float x, float y) {
        // corner is 0..3 in the order corners returns; a touch hits when it lies within
        // handleRadius of that corner.
        return Math.hypot(x - corners[2 * corner], y - corners[2 * corner + 1]) <= handleRadius;
    }

    private boolean onBitmap(float x, float y) {
        // Maps the touch back into bitmap space with the inverse matrix, so the test follows
        // rotation and scale instead of a screen-aligned box.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null)
            return;
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 4; i++)
                canvas.drawLine(c[2 * i], c[2 * i + 1], c[(2 * i + 2) % 8], c[(2 * i + 3) % 8], borderPaint);
            canvas.drawCircle(c[0], c[1], handleRadius, deletePaint);
            canvas.drawCircle(c[4], c[5], handleRadius, resizePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null)
            return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // Delete is checked before resize, and both handles count only in edit mode.
                if (inEdit && onHandle(c, 0, x, y)) {
                    if (operationListener != null)
                        operationListener.remove();
                    return true;
                }
                if (inEdit && onHandle(c, 2, x, y)) {
                    mode = RESIZE;
                } else if (onBitmap(x, y)) {
                    mode = DRAG;
                    // Touching a sticker that is not in edit mode asks the listener to select it.
                    if (!inEdit && operationListener != null)
                        operationListener.select(this);
                } else {
                    // Returning false on a down outside the bitmap lets the touch reach the views
                    // underneath, and this view gets no further events of that gesture.
                    return false;
                }
                bringToFront();
                if (operationListener != null)
                    operationListener.bringToFront(this);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == RESIZE) {
                    float[] m = center();
                    // Scale is the ratio of distances from the centre: a finger moving from 100 to
                    // 150 pixels away scales by 1.5, and a zero old distance skips scaling to
                    // avoid dividing by zero.
                    double oldDistance = Math.hypot(lastX - m[0], lastY - m[1]);
                    double newDistance = Math.hypot(x - m[0], y - m[1]);
                    if (oldDistance > 0) {
                        float scale = (float) (newDistance / oldDistance);
                        matrix.postScale(scale, scale, m[0], m[1]);
                    }
                    // Rotation is the change in the finger's angle about the centre: moving from
                    // (100, 0) to (0, 100) relative to it rotates by 90 degrees.
                    double angle = Math.atan2(y - m[1], x - m[0]) - Math.atan2(lastY - m[1], lastX - m[0]);
                    matrix.postRotate((float) Math.toDegrees(angle), m[0], m[1]);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
