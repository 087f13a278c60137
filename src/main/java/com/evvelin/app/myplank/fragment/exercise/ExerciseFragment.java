/*
 * Runs a plank timer. The user sets a target by circling a wheel and starts it with a whistle.
 * When the countdown reaches zero, a break message blinks, an ad plays, and the screen offers
 * another set or a slide to finish. The int state field drives the start button through hold,
 * started, ads and again via changeState, and onActionButton reads it to decide what a press does.
 * Completed sets add their target to trainingTime, which addRecordIfTraining turns into one stored
 * record plus analytics events before resetting it; the 10 ms countdown subscription is cancelled
 * in onPause.
 */
package com.evvelin.app.myplank.fragment.exercise;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.evvelin.app.myplank.MainActivity;
import com.evvelin.app.myplank.R;
import com.evvelin.app.myplank.model.Database;
import com.evvelin.app.myplank.model.PlankRecord;
import com.evvelin.app.myplank.utils.Blinker;
import com.evvelin.app.myplank.utils.Settings;
import com.evvelin.app.myplank.utils.SoundEffect;
import com.evvelin.app.myplank.utils.VungleManager;
import com.jakewharton.rxbinding.view.RxView;
import com.ssomai.android.scalablelayout.ScalableLayout;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class ExerciseFragment extends Fragment {

	private static final int STATE_EXERCISE_HOLD = 0;
	private static final int STATE_EXERCISE_STARTED = 1;
	private static final int STATE_REST = 2;
	private static final int STATE_ADS = 3;
	private static final int STATE_AGAIN = 4;

	@BindView(R.id.timerTextView)
	TextView timerText;

	@BindView(R.id.wheelTracker)
	ImageView wheelTracker;

	@BindView(R.id.startButton)
	Button startButton;

	@BindView(R.id.breakMessageTextView)
	TextView breakMessage;

	@BindView(R.id.enoughMessageView)
	ScalableLayout enoughSlideView;

	@BindView(R.id.enoughSlideBack)
	View enoughSlideBack;

	@BindView(R.id.enoughSlideButton)
	ImageView enoughSlideButton;

	@BindView(R.id.tutorialCover)
	View tutorialCover;

	/**
	 * Target duration in milliseconds, loaded from Settings when the view is created; the wheel
	 * changes it in 1000 ms steps and never lowers it below 30000.
	 */
	private long targetTime = 30000;
	private int state = STATE_EXERCISE_HOLD;

	/**
	 * Sum of targetTime over sets completed since the last record; only the STATE_ADS branch adds
	 * to it, so a set stopped early adds nothing.
	 */
	private long trainingTime = 0;
	/**
	 * Counts presses of the again button for analytics; nothing in this class resets it.
	 */
	private int trainingCount = 0;
	/**
	 * Wall-clock time at which the running countdown started, set just before the interval
	 * subscribes.
	 */
	private long lastTimeChecked;
	/**
	 * Countdown ticker, cancelled on an early stop, before a new start, when it reaches zero and
	 * in onPause.
	 */
	Subscription intervalSubs;

	/**
	 * The host, kept because addRecordIfTraining also runs after another page has replaced this
	 * one, when getActivity() is null.
	 */
	private MainActivity host;

	/**
	 * Does nothing until a set has completed; otherwise it logs and stores one record whose lap is
	 * the accumulated trainingTime, then zeroes it so a repeated call stores nothing.
	 */
	public void addRecordIfTraining() {
		if (this.trainingTime > 0) {

			Bundle bundle = new Bundle();
			bundle.putString("trainingTime", "" + this.trainingTime);
			host.getFirebaseAnalytics().logEvent("trainingTime", bundle);
			Answers.getInstance().logContentView(new ContentViewEvent()
					.putCustomAttribute("trainingTime", this.trainingTime));

			Database.getInstance().addRecord(new Action1<PlankRecord>() {
				@Override
				public void call(PlankRecord plankRecord) {
					plankRecord.setLap(trainingTime);
				}
			});

			this.trainingTime = 0;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_exercise, container, false);
		ButterKnife.bind(this, rootView);
		host = (MainActivity) getActivity();

		targetTime = Settings.getInstance(getActivity()).loadTargetTime();

		initTutorialUI();
		initTouchWheelEvent();
		initEnoughSlider();

		// Starting in hold sets the start label, hides the finish slider and shows targetTime.
		changeState(STATE_EXERCISE_HOLD);

		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only the ticker is cancelled here; state and the button text are left as they were.
		if (this.intervalSubs != null && !this.intervalSubs.isUnsubscribed()) {
			this.intervalSubs.unsubscribe();
		}
	}

	private void initTutorialUI() {
		// The cover stays up until its first tap, after which Settings records that the tutorial
		// is no longer needed.
		if (Settings.getInstance(getActivity()).checkTutorialNeed()) {
			tutorialCover.setVisibility(View.VISIBLE);
			RxView.clicks(tutorialCover)
					.subscribe(new Action1<Void>() {
						@Override
						public void call(Void aVoid) {
							tutorialCover.setVisibility(View.GONE);
							Settings.getInstance(getActivity()).noMoreTutorial();
						}
					});
		}
	}

	private void initTouchWheelEvent() {
		RxView.touches(wheelTracker)
				.map(new Func1<MotionEvent, Integer>() {
					float prevAngle = 0;

					// Angle of the touch around the wheel centre in degrees, from -180 to 180,
					// computed as atan2(dx, dy) with offsets from the touch to the centre. A touch
					// straight above the centre gives 0, and one to the left gives 90.
					private float calcAngle(MotionEvent motionEvent) {
						float cx = wheelTracker.getWidth() / 2;
						float cy = wheelTracker.getHeight() / 2;
						float dx = cx - motionEvent.getX();
						float dy = cy - motionEvent.getY();
						return (float) Math.toDegrees(Math.atan2(dx, dy));
					}

					@Override
					public Integer call(MotionEvent motionEvent) {
						// Maps each touch event to a step of 1, -1 or 0. Only ACTION_MOVE can
						// yield a non-zero step; ACTION_DOWN just records the starting angle.
						if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL ||
								motionEvent.getAction() == MotionEvent.ACTION_UP) {
							return 0;
						} else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
							prevAngle = calcAngle(motionEvent);
						} else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
							float currentAngle = calcAngle(motionEvent);

							float diff = Math.abs(currentAngle - prevAngle);

							int direction = 0;
							// Crossing the ±180 seam below the centre is judged by sign alone. For
							// example, 170 to -175 gives -1, whereas the comparison further down
							// would have counted that 345-degree jump as +1.
							if (prevAngle > 90 && currentAngle < -90) {
								direction = -1;
							} else if (prevAngle < -90 && currentAngle > 90) {
								direction = 1;
							} else if (diff < 3) {
								return 0;
							} else if (prevAngle > currentAngle) {
								direction = 1;
							} else {
								direction = -1;
							}
							// prevAngle moves only after a counted step, so each step is measured
							// from the last counted position.
							prevAngle = currentAngle;

							return direction;
						}

						return 0;
					}
				})
				.subscribe(new Action1<Integer>() {
					@Override
					public void call(Integer changeTimeValue) {

						// Each counted step changes the target by one second, and only decreases
						// are clamped (at 30000 ms). The text is refreshed even for a 0 step.
						if (changeTimeValue == 1) {
							targetTime += 1000;
						} else if (changeTimeValue == -1) {
							targetTime -= 1000;
							if (targetTime <= 30000) targetTime = 30000;
						}

						updateTimeText(targetTime);
					}
				});
	}

	private void initEnoughSlider() {
		RxView.touches(enoughSlideBack)
				.subscribe(new Action1<MotionEvent>() {
					@Override
					public void call(MotionEvent motionEvent) {
						if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
							float mx = motionEvent.getX();
							// Touch x is scaled to the layout's 284-unit width, shifted by 30,
							// clamped to 3..221 and offset by 46, so the button sits between 49
							// and 267. For example, on a 568 px track, x=300 gives 300*0.5-30=120,
							// placing the button at 166.
							float scaleRatio = 284f / enoughSlideBack.getWidth();
							mx = 46f + Math.min(Math.max(mx * scaleRatio - 30f, 3), 221);
							enoughSlideView.requestLayout();
							enoughSlideView.moveChildView(enoughSlideButton, mx, 3);

							// Reaching the right end, 267, ends the workout: the button snaps back
							// to 49, the timer returns to hold, pending time is stored, and the
							// records page opens. There showPage calls addRecordIfTraining again,
							// which finds trainingTime already zero.
							if (mx == 267) {
								enoughSlideView.requestLayout();
								enoughSlideView.moveChildView(enoughSlideButton, 49, 3);

								changeState(STATE_EXERCISE_HOLD);
								addRecordIfTraining();

								((MainActivity) getActivity()).showPage(MainActivity.FRAGMENT_PAGE_RECORDS);
							}
						} else if (motionEvent.getAction() == MotionEvent.ACTION_UP ||
								motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
							// Releasing anywhere short of the end returns the button to its start
							// position, 49.
							enoughSlideView.requestLayout();
							enoughSlideView.moveChildView(enoughSlideButton, 49, 3);
						}
					}
				});
	}

	/*
	 * Action Method
	 */

	@OnClick(R.id.startButton)
	public void onActionButton() {
		// An again press counts a set, logs it and resets to hold, then falls through to the hold
		// branch so the next set starts on the same press. Presses in STATE_ADS match no branch
		// and do nothing.
		if (state == STATE_AGAIN) {
			// 또! 버튼을 누르면 로깅 실행

			this.trainingCount += 1;
			Bundle bundle = new Bundle();
			bundle.putString("trainingSet", "" + this.trainingCount);
			((MainActivity) getActivity()).getFirebaseAnalytics().logEvent("trainingSet", bundle);
			Answers.getInstance().logContentView(new ContentViewEvent()
					.putCustomAttribute("trainingSet", this.trainingCount));

			changeState(STATE_EXERCISE_HOLD);
		}

		if (state == STATE_EXERCISE_HOLD) {
			// On start, any earlier ticker is cancelled and the target is saved and reported. The
			// button stays disabled while the whistle plays, so presses during it are ignored.
			if (this.intervalSubs != null && !this.intervalSubs.isUnsubscribed()) {
				this.intervalSubs.unsubscribe();
			}
			updateTimeText(targetTime);

			Settings.getInstance(getActivity()).saveTargetTime(targetTime);
			((MainActivity) getActivity()).getFirebaseAnalytics().setUserProperty("targetTime", "" + targetTime);
			Answers.getInstance().logContentView(new ContentViewEvent()
					.putCustomAttribute("targetTime", targetTime));

			startButton.setEnabled(false);
			SoundEffect.getInstance(getActivity())
					.playWhistle()
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<Void>() {
						@Override
						public void call(Void result) {
							changeState(STATE_EXERCISE_STARTED);

							// Remaining time comes from wall-clock elapsed time rather than a tick
							// count, so ticks dropped by onBackpressureDrop do not skew it. For
							// example, a 30000 ms target with 12345 ms elapsed shows 00:17.65.
							lastTimeChecked = System.currentTimeMillis();
							intervalSubs = Observable.interval(10, TimeUnit.MILLISECONDS)
									.onBackpressureDrop()
									.observeOn(AndroidSchedulers.mainThread())
									.subscribe(new Action1<Long>() {
										@Override
										public void call(Long aLong) {
											long newTime = System.currentTimeMillis();
											long timer = targetTime - (newTime - lastTimeChecked);

											// At zero the ticker stops, 00:00.00 is shown, and a
											// second whistle leads into STATE_ADS.
											if (timer <= 0) {
												intervalSubs.unsubscribe();
												updateTimeText(0);
												SoundEffect.getInstance(getActivity())
														.playWhistle()
														.observeOn(AndroidSchedulers.mainThread())
														.subscribe(new Action1<Void>() {
															@Override
															public void call(Void aVoid) {
																changeState(STATE_ADS);
															}
														});
											} else {
												updateTimeText(timer);
											}
										}
									});
							startButton.setEnabled(true);
						}
					});
		} else if (state == STATE_EXERCISE_STARTED) {
			// Stopping early cancels the ticker and returns to hold without adding anything to
			// trainingTime.
			if (this.intervalSubs != null && !this.intervalSubs.isUnsubscribed()) {
				this.intervalSubs.unsubscribe();
			}
			changeState(STATE_EXERCISE_HOLD);
		}
	}

	private void updateTimeText(long timerMills) {
		// Formats milliseconds as mm:ss.cc with hundredths; for example, 75430 gives 01:15.43.
		// Minutes are not capped at 59.
		int min = (int) (timerMills / 1000 / 60);
		int sec = (int) (timerMills / 1000 % 60);
		int mills = (int) ((timerMills % 1000) / 10);

		timerText.setText(String.format("%02d:%02d.%02d", min, sec, mills));
	}

	/**
	 * Applies the UI for nextState, then stores it. The ads branch chains the blink, the ad and a
	 * beep asynchronously, and re-enters with STATE_AGAIN once the ad observable emits.
	 */
	private void changeState(final int nextState) {
		if (nextState == STATE_EXERCISE_HOLD) {
			startButton.setText(getActivity().getText(R.string.button_start));
			enoughSlideView.setVisibility(View.INVISIBLE);
			updateTimeText(targetTime);
		} else if (nextState == STATE_EXERCISE_STARTED) {
			startButton.setText(getActivity().getText(R.string.button_stop));
		} else if (nextState == STATE_ADS) {
			// The set's full target is credited here, because this state is reached only after the
			// countdown hits zero.
			this.trainingTime += targetTime;

			startButton.setText(getActivity().getText(R.string.button_relax));
			Blinker.blink(breakMessage)
					.interval(500)
					.duration(3000)
					.start()
					.subscribe(new Action1<Void>() {
						@Override
						public void call(Void aVoid) {
							VungleManager.getInstance().play()
									.observeOn(AndroidSchedulers.mainThread())
									.subscribe(new Action1<Boolean>() {
										@Override
										public void call(Boolean aBoolean) {
											SoundEffect.getInstance(getActivity()).playBeep();
											changeState(STATE_AGAIN);
										}
									});
						}
					});
		} else if (nextState == STATE_AGAIN) {
			updateTimeText(targetTime);
			startButton.setText(getActivity().getText(R.string.button_again));
			enoughSlideView.setVisibility(View.VISIBLE);
		}
		// state is written last, so code inside a branch still sees the previous state.
		state = nextState;
	}

}
