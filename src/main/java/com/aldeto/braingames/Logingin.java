/*
 * Signs the player in to Google Play Games through GameHelper as soon as the screen is created,
 * then reports the outcome and closes. onCreate sets automatic attempts to zero and starts a
 * user-initiated sign-in. The listener answers with "signed in" or "not signed in" through
 * Odgovara. Start, stop and activity results are forwarded to the helper. leadscore records what
 * was asked for while signed out: 1 for showing the leaderboard, 2 for submitting a score.
 */
package com.aldeto.braingames;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.games.Games;
import com.aldeto.braingames.utils.GameHelper;

public class Logingin extends Activity {

    GameHelper mHelper;
    int leadscore;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logingin);
        leadscore=0;
        mHelper = new GameHelper(this, GameHelper.CLIENT_GAMES);
        mHelper.enableDebugLog(true);

        GameHelper.GameHelperListener gameHelperListener = new GameHelper.GameHelperListener() {
            @Override
            public void onSignInSucceeded() {
                Log.d("onSignInSucceeded", "ulogovo se bate");
                // A leaderboard asked for while signed out opens now.
                if (leadscore == 1) PrikazLeaderboarda();
                Odgovara("signed in");
            }

            @Override
            public void onSignInFailed() {
                Log.d("onSignInSucceeded", "nece bate");
                Odgovara("not signed in");
            }

        };
        mHelper.setMaxAutoSignInAttempts(0);
        mHelper.setup(gameHelperListener);
        mHelper.beginUserInitiatedSignIn();


    }

    /**
     * Answers the screen that opened this one (Rezultati, request 90) with how the sign-in
     * ended, and closes.
     */
    void Odgovara(String kako) {
        Intent rezultat = new Intent();
        rezultat.putExtra("param_result", kako);
        setResult(RESULT_OK, rezultat);
        finish();
    }

    void PrikazLeaderboarda () {
        // When connected, opens the high-score leaderboard with request code 2. Otherwise it
        // starts sign-in and sets leadscore to 1, so the success handler opens the leaderboard.
        if (mHelper.getApiClient().isConnected())
            startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mHelper.getApiClient(),
                    getString(R.string.leaderboard_high_score)), 2);
        else {
            mHelper.beginUserInitiatedSignIn();
            leadscore = 1;
        }
    }
    void UbacSkorea (){
        // Only starts sign-in and marks leadscore as 2; this method submits no score itself.
        if (!mHelper.getApiClient().isConnected()) {
            mHelper.beginUserInitiatedSignIn();
            leadscore=2;
        }

    }
    void Odjava(){
        // Odjavljuje se
        mHelper.signOut();
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHelper.onStop();
    }
    @Override
    protected void onStart() {
        super.onStart();
        mHelper.onStart(this);
    }
    @Override
    protected void onActivityResult(int requestCode, int responseCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        // Each result also goes to the helper, after the default handling.
        mHelper.onActivityResult(requestCode, responseCode, intent);
    }


}
