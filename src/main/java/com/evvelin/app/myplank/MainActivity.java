/*
 * Hosts three tab pages (exercise, records, information) in one fragment container, swapping them
 * on tab clicks and highlighting the chosen tab's icon and label. Startup sets up crash reporting,
 * analytics, the Database singleton and the ad manager before the first page is shown. On first
 * use the information page opens instead of exercise. Fragments are created lazily and cached in
 * an array indexed by the page constants, so switching back reuses the same fragment instance with
 * its fields. Leaving with the back key takes two presses within 1.2 seconds.
 */
package com.evvelin.app.myplank;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evvelin.app.myplank.fragment.exercise.ExerciseFragment;
import com.evvelin.app.myplank.fragment.info.InformationFragment;
import com.evvelin.app.myplank.fragment.records.RecordsFragment;
import com.evvelin.app.myplank.model.Database;
import com.evvelin.app.myplank.utils.Settings;
import com.evvelin.app.myplank.utils.VungleManager;
import com.jakewharton.rxbinding.view.RxView;

import io.fabric.sdk.android.Fabric;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class MainActivity extends AppCompatActivity {

	public static final int FRAGMENT_PAGE_EXERCISE = 0;
	public static final int FRAGMENT_PAGE_RECORDS = 1;
	public static final int FRAGMENT_PAGE_INFORMATION = 2;

	@BindViews({R.id.main_tab_exercise_icon, R.id.main_tab_records_icon, R.id.main_tab_information_icon})
	List<ImageView> icons;

	@BindViews({R.id.main_tab_exercise_text, R.id.main_tab_records_text, R.id.main_tab_information_text})
	List<TextView> texts;

	private FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * Set by the first back press and cleared 1.2 seconds later from a delayed RxJava callback,
	 * which runs off the main thread, hence volatile.
	 */
	private volatile boolean backKeyPressed = false;
	/**
	 * Lazily filled cache with one slot per page constant; a slot stays null until that page is
	 * first shown.
	 */
	private Fragment pages[] = new Fragment[3];

	/*
	 * 라이프 사이클
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		setContentView(R.layout.activity_main);
		ButterKnife.bind(this);

		// Obtain the FirebaseAnalytics instance.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		// Database and the ad manager are set up before initTabs and showPage, so any fragment
		// created for the first page finds them ready.
		Database.getInstance().init(this);

		VungleManager.getInstance().init(getApplicationContext());

		initTabs();

		if (Settings.getInstance(this).checkFirstUse()) {
			showPage(FRAGMENT_PAGE_INFORMATION);
		} else {
			showPage(FRAGMENT_PAGE_EXERCISE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ad playback is paused and resumed with the activity; resuming happens in onPostResume,
		// after the activity's resume has completed.
		VungleManager.getInstance().pause();
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		VungleManager.getInstance().resume();
	}

	/*
	 * 초기화
	 */

	private void initTabs() {
		// Tab order here matches the page constants, and each click stream just calls showPage
		// with its index.
		View[] tabs = new View[]{
				findViewById(R.id.main_tab_exercise),
				findViewById(R.id.main_tab_records),
				findViewById(R.id.main_tab_information)
		};

		RxView.clicks(tabs[0])
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						showPage(FRAGMENT_PAGE_EXERCISE);
					}
				});
		RxView.clicks(tabs[1])
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						showPage(FRAGMENT_PAGE_RECORDS);
					}
				});
		RxView.clicks(tabs[2])
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						showPage(FRAGMENT_PAGE_INFORMATION);
					}
				});
	}

	/*
	 * Public Method
	 */

	public FirebaseAnalytics getFirebaseAnalytics() {
		return this.mFirebaseAnalytics;
	}

	/*
	 * Android Event
	 */

	@Override
	public void onBackPressed() {
		// A second press while the flag is still set falls through to the default back handling;
		// tab switches are never added to a back stack, so this leaves the screen.
		if (backKeyPressed) {
			super.onBackPressed();
		} else {
			Toast toast = Toast.makeText(this, R.string.back_press_again, Toast.LENGTH_LONG);
			toast.show();

			backKeyPressed = true;
			// The toast is passed through the delay so the same instance can be cancelled after
			// 1.2 seconds, when the flag is also cleared and the next press shows the toast again.
			Observable.just(toast)
					.delay(1200, TimeUnit.MILLISECONDS)
					.subscribe(new Action1<Toast>() {
						@Override
						public void call(Toast toast) {
							toast.cancel();
							backKeyPressed = false;
						}
					});
		}
	}

	/**
	 * fragmentIndex must be one of the page constants; any other value indexes outside pages and
	 * throws before anything is shown.
	 */
	public void showPage(int fragmentIndex) {
		if(pages[fragmentIndex] == null) {
			switch (fragmentIndex) {
				case FRAGMENT_PAGE_EXERCISE:
					pages[FRAGMENT_PAGE_EXERCISE] = new ExerciseFragment();
					break;
				case FRAGMENT_PAGE_RECORDS:
					pages[FRAGMENT_PAGE_RECORDS] = new RecordsFragment();
					break;
				case FRAGMENT_PAGE_INFORMATION:
					pages[FRAGMENT_PAGE_INFORMATION] = new InformationFragment();
					break;
			}
		}
		// replace removes whatever fragment is in the container, and because nothing is added to
		// the back stack the back key does not return to the previous tab.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_fragment_layout, pages[fragmentIndex])
				.commit();

		// Alpha 255 makes the selected icon fully opaque, and 153 (60%) dims the rest; for
		// example, showPage(1) highlights only the records tab.
		for (int i = 0; i < icons.size(); i++) {
			if (i == fragmentIndex) {
				icons.get(i).setAlpha(255);
				texts.get(i).setTextColor(ContextCompat.getColor(this, R.color.clear_text));
			} else {
				icons.get(i).setAlpha(153);
				texts.get(i).setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDim));
			}
		}

		// Opening records stores any pending exercise time as a record, but only if the exercise
		// page has been created.
		if(fragmentIndex == FRAGMENT_PAGE_RECORDS && pages[FRAGMENT_PAGE_EXERCISE] != null) {
			((ExerciseFragment)pages[FRAGMENT_PAGE_EXERCISE]).addRecordIfTraining();
		}
	}
}
