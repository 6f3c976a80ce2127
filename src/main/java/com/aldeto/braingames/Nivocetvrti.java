package com.aldeto.braingames;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * The reaction level: KolkoIma for the level's time, then Temelj's last screen with its points.
 */
public class Nivocetvrti extends Activity {

	/**
	 * Set when the time is up; KolkoIma takes no input while it is true.
	 */
	public static boolean stanide;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Nivoprvi.Prozor(this);
		super.onCreate(savedInstanceState);
		setContentView(new KolkoIma(this));

		new Handler().postDelayed(new Runnable() {
			public void run() {
				stanide = true;
				Nivoprvi.Zavrsava(Nivocetvrti.this, "5", KolkoIma.plus, KolkoIma.minus);
			}
		}, Nivoprvi.TRAJANJE);
	}
}
