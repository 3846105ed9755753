/*
 * Drives the app as the system would under Robolectric: finds the launcher activity from the
 * manifest, clicks the main screen's buttons and checks which activities they start, then follows
 * Back into the exit screen and hands its answer back to the main screen, which must then finish.
 */
package galtetro.lovephotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The launcher, its buttons, and Back through the exit screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the activity that the manifest names as the launcher, as the system would. */
    static ActivityController<MainActivity> launch() {
        // setPackage limits the query to this app, so no other launcher can come first in the
        // list.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // Fails if no launcher is declared (get(0) throws) or another activity comes first.
        assertEquals(MainActivity.class.getName(), found.get(0).activityInfo.name);
        return Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }

    @Test
    public void buttonsOpenTheirScreensAndYesOnTheExitScreenEndsTheApp() {
        MainActivity main = launch().get();
        main.findViewById(R.id.btnStart).performClick();
        // getNextStartedActivity takes the intent off the queue, so the next check sees only the
        // My Photos intent.
        assertEquals(SelectFrameActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btnMyPhotos).performClick();
        assertEquals(FullScreenActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.onBackPressed();
        // Back does not finish the main screen; it starts the exit screen for a result.
        Intent exitIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ExitActivity.class.getName(), exitIntent.getComponent().getClassName());
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();
        exit.findViewById(R.id.btnYes).performClick();
        assertTrue(exit.isFinishing());
        // Robolectric passes no result between activities by itself, so the exit screen's code and
        // data are delivered to the main screen by hand.
        shadowOf(main).receiveResult(exitIntent, shadowOf(exit).getResultCode(), shadowOf(exit).getResultIntent());
        assertTrue(main.isFinishing());
    }
}
