package com.aldeto.braingames;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

/**
 * The math level: Sabiranje for the level's time, then Temelj's second screen with its points.
 */
public class Nivoprvi extends Activity {

	/**
	 * Set when the time is up; Sabiranje takes no answer while it is true.
	 */
	public static boolean stanide;
	/**
	 * How long each level lasts, in milliseconds.
	 */
	static final int TRAJANJE = 60000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Prozor(this);
		super.onCreate(savedInstanceState);
		setContentView(new Sabiranje(this));

		new Handler().postDelayed(new Runnable() {
			public void run() {
				stanide = true;
				Zavrsava(Nivoprvi.this, "2", Sabiranje.plus, Sabiranje.minus);
			}
		}, TRAJANJE);
	}

	/**
	 * Full screen and landscape, as Temelj's screens are. It runs before the level's onCreate
	 * goes on, since the window feature must be requested before any content is set.
	 */
	static void Prozor(Activity nivo) {
		nivo.requestWindowFeature(Window.FEATURE_NO_TITLE);
		nivo.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		nivo.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	/**
	 * Closes the intro screen under the level and opens Temelj's next screen (kujnivo) with this
	 * game's points and, under the same keys, the earlier scores that the level was given.
	 */
	static void Zavrsava(Activity nivo, String kujnivo, int plus, int minus) {
		Temelj.Gasi();

		Intent myIntent = new Intent(nivo, Temelj.class);
		myIntent.putExtras(nivo.getIntent());
		myIntent.putExtra("kujnivo", kujnivo);
		myIntent.putExtra("plus", "" + plus);
		myIntent.putExtra("minus", "" + minus);
		nivo.startActivity(myIntent);
		nivo.finish();
	}
}
