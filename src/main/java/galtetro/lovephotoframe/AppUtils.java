package galtetro.lovephotoframe;

import java.util.ArrayList;

/**
 * Values shared by the editor, the share screen and the saved-pictures viewer.
 */
public class AppUtils {
    /** The folder under external storage that the editor saves into. */
    public static String folderName = "LovePhotoFrame";
    /** The path of the last saved picture, which the share screen sends. */
    public static String savedImagePath;
    /** The paths of the saved pictures, which the viewer pages through. */
    public static ArrayList<String> imageList = new ArrayList<>();
}
