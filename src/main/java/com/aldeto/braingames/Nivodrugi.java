package com.aldeto.braingames;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * The accuracy level: BouncingBallView for the level's time, then Temelj's third screen with its points.
 */
public class Nivodrugi extends Activity {

	/**
	 * Set when the time is up; BouncingBallView takes no input while it is true.
	 */
	public static boolean stanide;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Nivoprvi.Prozor(this);
		super.onCreate(savedInstanceState);
		setContentView(new BouncingBallView(this, null));

		new Handler().postDelayed(new Runnable() {
			public void run() {
				stanide = true;
				Nivoprvi.Zavrsava(Nivodrugi.this, "3", BouncingBallView.plus, BouncingBallView.minus);
			}
		}, Nivoprvi.TRAJANJE);
	}
}
