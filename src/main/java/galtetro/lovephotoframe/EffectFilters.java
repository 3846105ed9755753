/*
 * Each public method picks a colour matrix, a channel curve or both, and hands them to filter.
 * Filter reads every pixel of the source into an array, transforms red, green and blue, keeps
 * alpha, and writes the array into a fresh bitmap the size of the source. A matrix is 12 floats,
 * three rows of weights plus an offset, and channel clamps each row's result.
 */
package galtetro.lovephotoframe;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The editor's photo effects. Each returns a new bitmap and leaves its source as it is. The
 * pixels are computed here, one by one: a colour matrix first, then a curve on each channel.
 */
public class EffectFilters {

    /** Maps one channel value, 0..255, to another. */
    private interface Curve {
        /**
         * Receives a channel value in 0..255 and must return one in the same range, since filter
         * passes the result to Color.argb without clamping it.
         */
        int apply(int value);
    }

    /** Black below the middle, white above it. */
    private static final Curve THRESHOLD = new Curve() {
        @Override
        public int apply(int value) {
            return value < 128 ? 0 : 255;
        }
    };

    /** Four levels a channel. */
    private static final Curve POSTERIZE = new Curve() {
        @Override
        public int apply(int value) {
            // Keeps the top two bits and adds 32 to land mid-band: 200 & 0xC0 is 192, giving 224,
            // and 100 gives 64 + 32 = 96, so outputs are always 32, 96, 160 or 224.
            return (value & 0xC0) + 32;
        }
    };

    /** Inverts the bright half. */
    private static final Curve SOLARIZE = new Curve() {
        @Override
        public int apply(int value) {
            // Folds values at 128: 100 stays 100 and 200 becomes 55, so the output never exceeds
            // 127.
            return value < 128 ? value : 255 - value;
        }
    };

    /**
     * Every output row uses the same weights, so red, green and blue all become one brightness:
     * (200, 100, 50) gives 59.8 + 58.7 + 5.7, rounded to 124.
     */
    private static final float[] GREY = {
            .299f, .587f, .114f, 0, .299f, .587f, .114f, 0, .299f, .587f, .114f, 0};

    /**
     * Applies a 3x4 colour matrix (a row for each of red, green and blue: three weights and an
     * offset) and then the curve; either may be null. Alpha is kept.
     */
    private static Bitmap filter(Bitmap src, float[] m, Curve curve) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        // Reads the whole image at once with a stride equal to the width, so index i is row i /
        // width, column i % width.
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = Color.red(p), g = Color.green(p), b = Color.blue(p);
            if (m != null) {
                // Red and green go into temporaries so that all three rows read the pixel's
                // original r, g and b; writing r first would feed the new red into the green and
                // blue rows.
                int red = channel(m, 0, r, g, b), green = channel(m, 4, r, g, b);
                b = channel(m, 8, r, g, b);
                r = red;
                g = green;
            }
            // The curve runs after the matrix, on its clamped output, which is how applyEffect9
            // thresholds the grey value rather than each raw channel.
            if (curve != null) {
                r = curve.apply(r);
                g = curve.apply(g);
                b = curve.apply(b);
            }
            pixels[i] = Color.argb(Color.alpha(p), r, g, b);
        }
        // The result is always ARGB_8888, whatever the source's config.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** One row of the matrix applied to a pixel, kept within 0..255. */
    private static int channel(float[] m, int row, int r, int g, int b) {
        // Row offsets are 0, 4 and 8; the sum is rounded and clamped, so the contrast matrix's 1.5
        // * 30 - 64 = -19 becomes 0, while 1.5 * 200 - 64 = 236 stays.
        return Math.max(0, Math.min(255, Math.round(m[row] * r + m[row + 1] * g + m[row + 2] * b + m[row + 3])));
    }

    /** Grey. */
    public Bitmap applyEffect0(Bitmap src) {
        return filter(src, GREY, null);
    }

    /** Sepia. */
    public Bitmap applyEffect1(Bitmap src) {
        return filter(src, new float[]{.393f, .769f, .189f, 0, .349f, .686f, .168f, 0, .272f, .534f, .131f, 0}, null);
    }

    /** Negative. */
    public Bitmap applyEffect2(Bitmap src) {
        // Each channel becomes 255 minus itself: 200 turns into 55.
        return filter(src, new float[]{-1, 0, 0, 255, 0, -1, 0, 255, 0, 0, -1, 255}, null);
    }

    /** Warm. */
    public Bitmap applyEffect3(Bitmap src) {
        return filter(src, new float[]{1.2f, 0, 0, 10, 0, 1.05f, 0, 0, 0, 0, .8f, 0}, null);
    }

    /** Cool. */
    public Bitmap applyEffect4(Bitmap src) {
        return filter(src, new float[]{.8f, 0, 0, 0, 0, 1.05f, 0, 0, 0, 0, 1.2f, 10}, null);
    }

    /** More contrast. */
    public Bitmap applyEffect5(Bitmap src) {
        return filter(src, new float[]{1.5f, 0, 0, -64, 0, 1.5f, 0, -64, 0, 0, 1.5f, -64}, null);
    }

    /** Brighter. */
    public Bitmap applyEffect6(Bitmap src) {
        return filter(src, new float[]{1, 0, 0, 50, 0, 1, 0, 50, 0, 0, 1, 50}, null);
    }

    /** Darker. */
    public Bitmap applyEffect7(Bitmap src) {
        return filter(src, new float[]{.6f, 0, 0, 0, 0, .6f, 0, 0, 0, 0, .6f, 0}, null);
    }

    /** Vivid: saturation 1.8. */
    public Bitmap applyEffect8(Bitmap src) {
        return filter(src, new float[]{1.561f, -.47f, -.091f, 0, -.239f, 1.33f, -.091f, 0, -.239f, -.47f, 1.709f, 0}, null);
    }

    /** Black and white. */
    public Bitmap applyEffect9(Bitmap src) {
        return filter(src, GREY, THRESHOLD);
    }

    /** Poster. */
    public Bitmap applyEffect10(Bitmap src) {
        return filter(src, null, POSTERIZE);
    }

    /** Vintage. */
    public Bitmap applyEffect11(Bitmap src) {
        return filter(src, new float[]{.6f, .3f, .1f, 20, .2f, .6f, .1f, 10, .2f, .3f, .3f, 0}, null);
    }

    /** Red kept, the rest greyed. */
    public Bitmap applyEffect12(Bitmap src) {
        return filter(src, new float[]{1, 0, 0, 0, .3f, .4f, .1f, 0, .3f, .4f, .1f, 0}, null);
    }

    /** Green tint. */
    public Bitmap applyEffect13(Bitmap src) {
        return filter(src, new float[]{.8f, 0, 0, 0, 0, 1.2f, 0, 20, 0, 0, .8f, 0}, null);
    }

    /** Channels swapped. */
    public Bitmap applyEffect14(Bitmap src) {
        return filter(src, new float[]{0, 0, 1, 0, 1, 0, 0, 0, 0, 1, 0, 0}, null);
    }

    /** Purple tint. */
    public Bitmap applyEffect15(Bitmap src) {
        return filter(src, new float[]{1.1f, 0, 0, 20, 0, .8f, 0, 0, 0, 0, 1.2f, 30}, null);
    }

    /** Solarize. */
    public Bitmap applyEffect16(Bitmap src) {
        return filter(src, null, SOLARIZE);
    }

    /** Faded. */
    public Bitmap applyEffect17(Bitmap src) {
        return filter(src, new float[]{.6f, 0, 0, 60, 0, .6f, 0, 60, 0, 0, .6f, 60}, null);
    }

    /** Polaroid. */
    public Bitmap applyEffect18(Bitmap src) {
        return filter(src, new float[]{1.438f, -.062f, -.062f, -8, -.122f, 1.378f, -.122f, -8, -.016f, -.016f, 1.483f, -8}, null);
    }
}
