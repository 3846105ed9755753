/*
 * A single no-argument callback for leaving sticker edit mode.
 */
package galtetro.lovephotoframe;

/**
 * Takes the stickers out of edit mode, for instance when the photo is touched.
 */
public interface EditModeCallback {
    void clearEdit();
}
