package com.aldeto.braingames;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * The launcher: measures the screen, loads the stored preferences and opens Temelj's first intro
 * screen.
 */
public class AjdePocetak extends Activity {

	/**
	 * The display's width in landscape, its longer side, in pixels.
	 */
	public static int screenWidth;
	/**
	 * The display's shorter side in pixels; the games size their pictures by it.
	 */
	public static int sirinaZaBouncing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DisplayMetrics ekran = getResources().getDisplayMetrics();
		screenWidth = Math.max(ekran.widthPixels, ekran.heightPixels);
		sirinaZaBouncing = Math.min(ekran.widthPixels, ekran.heightPixels);

		SharedPreferencesd.DefoltPreferences(this);

		startActivity(NovaIgra(getBaseContext()));
		finish();
	}

	/**
	 * A new game: Temelj's first screen, with every counter and score "0", the string form that
	 * Temelj and Rezultati parse.
	 */
	static Intent NovaIgra(Context context) {
		Intent myIntent = new Intent(context, Temelj.class);
		myIntent.putExtra("kujnivo", "1");
		myIntent.putExtra("plus", "0");
		myIntent.putExtra("minus", "0");
		myIntent.putExtra("prvi", "0");
		myIntent.putExtra("drugi", "0");
		myIntent.putExtra("treci", "0");
		myIntent.putExtra("cetvrti", "0");
		return myIntent;
	}
}
