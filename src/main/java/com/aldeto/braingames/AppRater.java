package com.aldeto.braingames;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks the player to rate the app once enough games were played. SharedPreferencesd keeps the
 * count in brojacrater, which Temelj's last screen raises by one a game; -1 there, or the stored
 * "izabro", means the player has chosen.
 */
public class AppRater {

	/**
	 * The value of brojacrater from which the player is asked.
	 */
	static final int IGARA_DO_PITANJA = 5;
	/**
	 * The player has chosen, by rating or declining.
	 */
	static boolean izabro;
	/**
	 * The prompt shown last; app_launched shows no second one while it is up.
	 */
	static AlertDialog pitanje;

	/**
	 * Called each time the results are shown, which may be twice a visit. The stored choice is
	 * kept apart from brojacrater, since each finished game raises that one past -1.
	 */
	public static void app_launched(Context mContext) {
		izabro = SharedPreferencesd.brojacrater == -1 || mContext.getSharedPreferences(
				SharedPreferencesd.MyPREFERENCES, Context.MODE_PRIVATE).getBoolean("izabro", false);
		if (!izabro && SharedPreferencesd.brojacrater >= IGARA_DO_PITANJA
				&& (pitanje == null || !pitanje.isShowing())) {
			showRateDialog(mContext);
		}
	}

	public static void showRateDialog(final Context mContext) {
		pitanje = new AlertDialog.Builder(mContext)
				.setTitle("Rate BrainGames")
				.setMessage("If you enjoy BrainGames, please take a moment to rate it. Thanks for your support!")
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Izabrao();
						mContext.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + mContext.getPackageName())));
					}
				})
				.setNeutralButton("Remind me later", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						SharedPreferencesd.TrpajInt("brojacrater", 1);
					}
				})
				.setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Izabrao();
					}
				})
				.show();
	}

	private static void Izabrao() {
		izabro = true;
		SharedPreferencesd.TrpajBoolean("izabro", true);
		SharedPreferencesd.TrpajInt("brojacrater", -1);
	}
}
