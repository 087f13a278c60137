/*
 * Shows the intro layout, then starts the main screen after 1.7 seconds and finishes itself half a
 * second later.
 */
package com.evvelin.app.myplank;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class IntroActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);

		// The single null item acts only as a timer tick, so creation to finish() takes 1700 + 500
		// = 2200 ms in all.
		Observable.just(null)
				.delay(1700, TimeUnit.MILLISECONDS)
				.map(new Func1<Object, Object>() {
					@Override
					public Object call(Object o) {
						startActivity(new Intent(IntroActivity.this, MainActivity.class));
						return null;
					}
				})
				.delay(500, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Object>() {
					@Override
					public void call(Object o) {
						finish();
					}
				});
	}
}
