/*
 * Forwards every broadcast it receives to the exit screen it was built with, which then reloads
 * its promoted-apps links.
 */
package galtetro.lovephotoframe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the exit screen's promoted apps when connectivity changes.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    private final ExitActivity exitActivity;

    public ConnectivityReceiver(ExitActivity exitActivity) {
        this.exitActivity = exitActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not inspected, so any action this receiver is registered for triggers a
        // reload.
        exitActivity.refreshLinks();
    }
}
