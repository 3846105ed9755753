/*
 * Pages through AppUtils.imageList in a ViewPager, starting at the "position" extra, or 0 if it is
 * absent. Previous and next step one page, clamped to the ends. Each step hides the step's own
 * button at the matching end and updates the other button too. Back finishes, and home starts
 * MainActivity without finishing this activity.
 */
package galtetro.lovephotoframe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

public class FullScreenActivity extends AppCompatActivity
{
	private ViewPager viewPager;
	int currentPosition, lastIndex, imageCount;
	private ImageView backButton, homeButton,prevButton,nextButton;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_full_screen);

		currentPosition = getIntent().getIntExtra("position",0);
		imageCount = AppUtils.imageList.size();
		// An empty image list makes this -1.
		lastIndex = imageCount - 1;

		backButton = (ImageView) findViewById(R.id.icBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		homeButton = (ImageView) findViewById(R.id.icHome);
		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(FullScreenActivity.this, MainActivity.class);
				startActivity(i);
			}
		});

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		prevButton = (ImageView) findViewById(R.id.ivBackImage);
		prevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the pager's current item because swiping changes the page without updating
				// currentPosition.
				currentPosition = viewPager.getCurrentItem();
				// Clamped at the first page, so pressing previous on page 0 stays on 0.
				currentPosition = Math.max(currentPosition - 1, 0);
				viewPager.setCurrentItem(currentPosition);
				if(currentPosition == 0)
					prevButton.setVisibility(View.GONE);
				else
					prevButton.setVisibility(View.VISIBLE);
				nextButton.setVisibility(currentPosition == lastIndex ? View.GONE : View.VISIBLE);
			}
		});
		nextButton = (ImageView) findViewById(R.id.ivNextImage);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentPosition = viewPager.getCurrentItem();
				// With 5 images, lastIndex is 4, so pressing next on page 4 stays on page 4.
				currentPosition = Math.min(currentPosition + 1, lastIndex);
				viewPager.setCurrentItem(currentPosition);
				if(currentPosition == lastIndex)
					nextButton.setVisibility(View.GONE);
				else
					nextButton.setVisibility(View.VISIBLE);
				prevButton.setVisibility(currentPosition == 0 ? View.GONE : View.VISIBLE);
			}
		});
		ImagePagerAdapter adapter = new ImagePagerAdapter(getApplicationContext(), AppUtils.imageList);
		viewPager.setAdapter( adapter );
		// Called after setAdapter so the starting position applies to pages that already exist.
		viewPager.setCurrentItem(currentPosition);
	}

}
