/*
 * loadLinks starts a thread that GETs the server path and reads the body. It parses the "data"
 * array through parseLinks, caches the raw text, and posts the list or null back to the listener
 * on the main thread.
 */
package galtetro.lovephotoframe.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import galtetro.lovephotoframe.AppConfig;
import galtetro.lovephotoframe.gcm_notification.AppPreferences;
import galtetro.lovephotoframe.model.AppItem;

/**
 * Fetches the promoted apps from the server on a background thread and hands them to the
 * listener on the main thread. The raw JSON is kept in AppPreferences under "exit_json" for
 * offline use.
 */
public class AppLinkLoader {

    public interface AppLinkListener {
        void onLinksLoaded(ArrayList<AppItem> mList);

        /**
         * Gets null when the request or the parse failed, and otherwise a list that may be empty.
         */
        void onLinksReceived(ArrayList<AppItem> mList);
    }

    /** Turns the server's "data" array into apps. */
    public ArrayList<AppItem> parseLinks(JSONArray jsonArray) throws JSONException {
        ArrayList<AppItem> links = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // Each element must be an object with "name" and "link"; one missing key throws
            // JSONException and the whole list fails, not just that item.
            JSONObject app = jsonArray.getJSONObject(i);
            links.add(new AppItem(app.getString("name"), app.getString("link")));
        }
        return links;
    }

    /**
     * GETs AppConfig.serverUrl + path. The listener, the screen that asks, is also the context
     * whose preferences hold the cache. It gets null when the load fails.
     */
    public void loadLinks(final AppLinkListener listener, final String path) {
        // Requires the listener to be a Context, or this cast throws; the preferences are fetched
        // here, before the thread starts.
        final AppPreferences preferences = AppPreferences.getInstance((Context) listener);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<AppItem> links = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.serverUrl + path).openConnection();
                    // Ten seconds each to connect and to wait between reads.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    // The whole body is buffered and only then decoded as UTF-8, so a multi-byte
                    // character split across two reads is not broken.
                    for (int n; (n = in.read(buffer)) != -1; )
                        body.write(buffer, 0, n);
                    in.close();
                    connection.disconnect();
                    String json = body.toString("UTF-8");
                    links = parseLinks(new JSONObject(json).getJSONArray("data"));
                    // Cached only after parsing succeeded, so an unreachable server or a malformed
                    // response leaves the previous cache in place.
                    preferences.putString("exit_json", json);
                } catch (Exception e) {
                    Log.e("AppLinkLoader", "loading " + path + " failed", e);
                }
                // A final copy lets the posted runnable capture the result.
                final ArrayList<AppItem> result = links;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLinksReceived(result);
                    }
                });
            }
        }).start();
    }
}
