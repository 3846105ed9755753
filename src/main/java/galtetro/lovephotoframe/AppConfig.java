package galtetro.lovephotoframe;

import java.util.ArrayList;

import galtetro.lovephotoframe.model.AppItem;

/**
 * Settings and state of the promoted-apps list.
 */
public class AppConfig {
    /** The promoted-apps server: the stand-in in stubs/, served on this machine (see README). */
    public static String serverUrl = "http://127.0.0.1:8088";
    /** The last list that the server sent. */
    public static ArrayList<AppItem> exitAppList = new ArrayList<>();
}
