/*
 * Shows an exit confirmation with promoted app links in three grids. onCreate builds the buttons
 * and grids and calls refreshLinks. When online, refreshLinks asks AppLinkLoader for links and
 * reuses AppConfig.exitAppList if it already has entries; when offline, it parses the JSON cached
 * in AppPreferences under exit_json. Either way populateAppLists splits the list across the grids,
 * whose click handlers index the same backing lists. Yes finishes with RESULT_OK, No finishes
 * without a result, and hardware back is ignored.
 */
package galtetro.lovephotoframe;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import galtetro.lovephotoframe.adapter.AppGridAdapter;
import galtetro.lovephotoframe.adapter.SecondAppGridAdapter;
import galtetro.lovephotoframe.adapter.ThirdAppGridAdapter;
import galtetro.lovephotoframe.model.AppItem;
import galtetro.lovephotoframe.loader.AppLinkLoader;
import galtetro.lovephotoframe.gcm_notification.AppPreferences;
import galtetro.lovephotoframe.views.ExpandableGridView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends AppCompatActivity implements AppLinkLoader.AppLinkListener {
	private TextView noButton, yesButton, rateButton;
	ExpandableGridView firstAppGrid, secondAppGrid, thirdAppGrid;
	/**
	 * Backing lists for the three grids; they are cleared and refilled on every populateAppLists
	 * call.
	 */
	ArrayList<AppItem> firstRowApps, secondRowApps, thirdRowApps;
	/**
	 * A new receiver is made in each onResume and removed in onPause.
	 */
	BroadcastReceiver connectivityReceiver;
	AppLinkLoader linkLoader;
	private AppPreferences preferences;

	/**
	 * Items 0..5 go to the first grid, 6..9 to the second, and the rest to the third; a shorter
	 * list fills the grids in that order as far as it goes. Adapters are set
	 * through runOnUiThread because loader callbacks may arrive off the UI thread.
	 */
	private void populateAppLists(ArrayList<AppItem> mList) {
		// These lists are reused across calls, so clearing them first stops a later load from
		// appending duplicates. Example: an 8-item list gives 6, 2 and 0 items.
		firstRowApps.clear();
		secondRowApps.clear();
		thirdRowApps.clear();
		for (int i = 0; i < 6 && i < mList.size(); i++) {
			firstRowApps.add(mList.get(i));
			Log.d("size", "setRecyclerView: " + firstRowApps.size());
		}

		final AppGridAdapter firstAdapter = new AppGridAdapter(this, firstRowApps);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				firstAppGrid.setAdapter(firstAdapter);
			}
		});

		for (int i = 6; i < 10 && i < mList.size(); i++) {
			secondRowApps.add(mList.get(i));
			Log.d("size", "setRecyclerView: " + secondRowApps.size());
		}

		final SecondAppGridAdapter secondAdapter = new SecondAppGridAdapter(this, secondRowApps);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				secondAppGrid.setAdapter(secondAdapter);
			}
		});
		for (int i = 10; i < mList.size(); i++) {
			thirdRowApps.add(mList.get(i));
			Log.d("size", "setRecyclerView: " + thirdRowApps.size());
		}

		final ThirdAppGridAdapter thirdAdapter = new ThirdAppGridAdapter(this, thirdRowApps);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				thirdAppGrid.setAdapter(thirdAdapter);
			}
		});

	}

	private void initViews() {
		noButton = (TextView) findViewById(R.id.btnNo);
		yesButton = (TextView) findViewById(R.id.btnYes);
		rateButton  = (TextView) findViewById(R.id.btnRate);
		firstAppGrid = (ExpandableGridView) findViewById(R.id.gvAppList);
		firstAppGrid.setExpanded(true);
		secondAppGrid = (ExpandableGridView) findViewById(R.id.gvAppList1);
		secondAppGrid.setExpanded(true);
		thirdAppGrid = (ExpandableGridView) findViewById(R.id.gvAppList2);
		thirdAppGrid.setExpanded(true);
		firstRowApps = new ArrayList<>();
		secondRowApps = new ArrayList<>();
		thirdRowApps = new ArrayList<>();

		rateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens this app's own store page, built from getPackageName().
				Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
				Intent i = new Intent(Intent.ACTION_VIEW,uri);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					//if Google Play is not installed
					Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
				}
			}
		});

		yesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// RESULT_OK tells the caller that the user confirmed exiting.
				setResult(RESULT_OK);
				finish();

			}
		});
		noButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// No result is set, so the caller receives the default RESULT_CANCELED.
				finish();
				overridePendingTransition(R.anim.enter_transition, 0);

			}
		});
	}

	

	

	private void loadAppLinks() {
		// The request runs with this activity as listener, and its answer comes back through
		// onLinksReceived.
		linkLoader.loadLinks(this, "/app_link/journey_exit");

	}

	/**
	 * Left empty; only onLinksReceived updates the grids.
	 */
	@Override
	public void onLinksLoaded(ArrayList<AppItem> mList) {
	}

	@Override
	public void onLinksReceived(ArrayList<AppItem> mList) {

		// A null or empty answer is ignored, which keeps both the current grids and
		// AppConfig.exitAppList as they were.
		if (mList != null && mList.size() > 0) {
			AppConfig.exitAppList = mList;
			populateAppLists(mList);

		}
	}

	/**
	 * Reports true only if the active network is connected or connecting and, in addition, Wi-Fi
	 * or mobile data is. For example, an active network of another kind, with neither Wi-Fi nor
	 * mobile up, gives false.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
		if (isConnected) {
			NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			isConnected = (mobile != null && mobile.isConnectedOrConnecting()) || (wifi != null && wifi.isConnectedOrConnecting());
		}
		return isConnected;
	}

	/**
	 * Load cached links and show them in the UI
	 */
	private void loadCachedLinks() {

		// The cache is expected to hold an object with a "data" array. A parse error is only
		// printed, and the grids stay as they were.
		String jsonString = preferences.getString("exit_json");
		if (!TextUtils.isEmpty(jsonString)) {
			try {

				JSONObject jsonObj = new JSONObject(jsonString);
				JSONArray jsonArray = jsonObj.getJSONArray("data");

				if (jsonArray.length() != 0) {
					ArrayList<AppItem> applinks = linkLoader.parseLinks(jsonArray);
					populateAppLists(applinks);

				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

	}

	/**
	 * When online, a load is started and any list kept from an earlier load is shown right away,
	 * then replaced when onLinksReceived fires. AppConfig.exitAppList must not be null here.
	 */
	public void refreshLinks() {
		if (isNetworkAvailable()) {
			loadAppLinks();
			if (AppConfig.exitAppList.size() > 0) {
				populateAppLists(AppConfig.exitAppList);
			} else {
				loadAppLinks();
			}
		} else {
			loadCachedLinks();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit);
		linkLoader = new AppLinkLoader();

		preferences = AppPreferences.getInstance(this);
		initViews();
		refreshLinks();

		firstAppGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent, View v, int position, long id) {
				if (isNetworkAvailable()) {
					// The position indexes firstRowApps, which is the same list the grid's adapter
					// was built from.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(firstRowApps.get(position).getLink()));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// if Google Play is not installed
						Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(ExitActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
				}

			}
		});

		secondAppGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent, View v, int position, long id) {
				if (isNetworkAvailable()) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(secondRowApps.get(position).getLink()));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// if Google Play is not installed
						Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(ExitActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
				}

			}
		});

		thirdAppGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent, View v, int position, long id) {
				if (isNetworkAvailable()) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(thirdRowApps.get(position).getLink()));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// if Google Play is not installed
						Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(ExitActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so the receiver is only active while the
		// activity is in the foreground.
		unregisterReceiver(connectivityReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		connectivityReceiver = new ConnectivityReceiver(ExitActivity.this);
		registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * Empty on purpose, so the screen can only be left through Yes or No.
	 */
	@Override
	public void onBackPressed() {

	}

}
