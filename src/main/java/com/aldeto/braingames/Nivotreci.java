package com.aldeto.braingames;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * The memory level: HelloGridView for the level's time, then Temelj's fourth screen with its
 * points.
 */
public class Nivotreci extends Activity {

	/**
	 * Set when the time is up; HelloGridView takes no input while it is true.
	 */
	public static boolean stanide;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Nivoprvi.Prozor(this);
		super.onCreate(savedInstanceState);
		setContentView(new HelloGridView(this));

		new Handler().postDelayed(new Runnable() {
			public void run() {
				stanide = true;
				Nivoprvi.Zavrsava(Nivotreci.this, "4", HelloGridView.plus, 0);
			}
		}, Nivoprvi.TRAJANJE);
	}
}
