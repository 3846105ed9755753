/*
 * Robolectric tests of the exit screen's buttons and of the promoted-app grids it fills from a
 * list fetched over HTTP. Each test starts a local HTTP server that serves the current body field,
 * points AppConfig.serverUrl at it and empties AppConfig.exitAppList. It then opens the screen
 * from the main screen's Back. Connectivity is switched by swapping the active network info, and
 * gridCounts waits for the background load before reading the three grids.
 */
package galtetro.lovephotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.GridView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

/** The exit screen's buttons and its promoted apps, online and offline. */
@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
    private HttpServer server;
    private MainActivity main;
    private ConnectivityManager connectivity;
    private NetworkInfo mobile;
    /**
     * Read on every request, so a test may change it before it opens the screen.
     */
    private byte[] body;

    @Before
    public void serveStandIn() throws IOException {
        body = Files.readAllBytes(Paths.get("stubs/app_link/journey_exit"));
        // Port 0 lets the system choose a free port, which is read back to build the server URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app_link/journey_exit", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        AppConfig.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        // Static state outlives a test; emptying the list keeps one test's apps out of another's
        // grids.
        AppConfig.exitAppList = new ArrayList<>();
        connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so a test can go back online after setOnline(false) has left no active network.
        mobile = connectivity.getActiveNetworkInfo();
        main = MainActivityTest.launch().get();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Back on the main screen starts the exit screen for a result, and the exit screen is built
     * from that intent.
     */
    private ExitActivity openFromBack() {
        main.onBackPressed();
        return Robolectric.buildActivity(ExitActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
    }

    private void setOnline(boolean online) {
        shadowOf(connectivity).setActiveNetworkInfo(online ? mobile : null);
    }

    private static int[] gridCounts(Activity exit) throws InterruptedException {
        GridView third = (GridView) exit.findViewById(R.id.gvAppList2);
        // Polls up to 200 times at 20 ms each, about 4 s, idling the main looper so that results
        // posted by the load can run. The third grid's adapter is taken as the sign that all three
        // grids are filled.
        for (int i = 0; i < 200 && third.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return new int[]{((GridView) exit.findViewById(R.id.gvAppList)).getAdapter().getCount(),
                ((GridView) exit.findViewById(R.id.gvAppList1)).getAdapter().getCount(), third.getAdapter().getCount()};
    }

    private static void tap(Activity exit, int grid, int position) {
        GridView view = (GridView) exit.findViewById(grid);
        // No item view is passed, and the id equals the position.
        view.performItemClick(null, position, position);
    }

    @Test
    public void buttons() {
        ExitActivity exit = openFromBack();
        exit.onBackPressed();
        // Back on the exit screen leaves it open.
        assertFalse(exit.isFinishing());

        exit.findViewById(R.id.btnRate).performClick();
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=galtetro.lovephotoframe", store.getDataString());

        exit.findViewById(R.id.btnNo).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());
        // A cancelled exit screen leaves the main screen running.
        shadowOf(main).receiveResult(shadowOf(main).peekNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertFalse(main.isFinishing());
    }

    @Test
    public void reconnectingLoadsTheAppsAndOfflineTheCacheFillsTheGrids() throws Exception {
        setOnline(false);
        ExitActivity exit = openFromBack();
        // Offline, with no list loaded yet, the first grid gets no adapter at all.
        assertNull(((GridView) exit.findViewById(R.id.gvAppList)).getAdapter());

        setOnline(true);
        // The connectivity broadcast is what starts the load once the device is online.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The served apps fill the grids with six, four and two.
        assertEquals("[6, 4, 2]", java.util.Arrays.toString(gridCounts(exit)));
        tap(exit, R.id.gvAppList2, 1);
        Intent app = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals("https://example.com/apps/demo12", app.getDataString());

        server.stop(0);
        setOnline(false);
        // A new exit screen, with the server stopped and no network, still fills its grids from
        // what the earlier load kept.
        ExitActivity offline = openFromBack();
        assertEquals("[6, 4, 2]", java.util.Arrays.toString(gridCounts(offline)));
        // Cleared so that the null check below sees only what the tap starts.
        shadowOf(offline).clearNextStartedActivities();
        // Offline, tapping an app opens nothing and only shows a toast.
        tap(offline, R.id.gvAppList1, 0);
        assertNull(shadowOf(offline).getNextStartedActivity());
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fewerThanTenAppsFillTheGridsInTurn() throws Exception {
        // Cuts the list from the object holding demo8 through the closing bracket. The seven apps
        // left fill the first grid with six, put one in the second and none in the third.
        body = new String(body).replaceAll("(?s),\\s*\\{[^{]*demo8.*\\]", "]").getBytes();
        assertEquals("[6, 1, 0]", java.util.Arrays.toString(gridCounts(openFromBack())));
    }
}
