/*
 * Stand-in for Google's GameHelper, the Play games sign-in helper: Play games sign-in can't be had
 * here. The sign-in is the device's, shared by every screen: a user-initiated sign-in succeeds when
 * the device has a Google account, and lasts until signOut. Each helper's GoogleApiClient is
 * connected while signed in, between onStart and onStop. Results reach the listener later on the
 * main thread, as a real connection's do, never from inside the call.
 */
package com.aldeto.braingames.utils;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {

    public static final int CLIENT_GAMES = 1;

    public interface GameHelperListener {
        void onSignInSucceeded();

        void onSignInFailed();
    }

    private static boolean signedIn;

    private final Activity mActivity;
    private final GoogleApiClient mApiClient = new GoogleApiClient();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private GameHelperListener mListener;
    private boolean mDebugLog;
    private int mAutoSignInAttempts;

    public GameHelper(Activity activity, int clientsToUse) {
        mActivity = activity;
    }

    public void enableDebugLog(boolean enabled) {
        mDebugLog = enabled;
    }

    public void setMaxAutoSignInAttempts(int max) {
        mAutoSignInAttempts = max;
    }

    public void setup(GameHelperListener listener) {
        mListener = listener;
    }

    public GoogleApiClient getApiClient() {
        return mApiClient;
    }

    /** Connects when signed in and reports the state; signed out, it tries while attempts are left. */
    public void onStart(Activity act) {
        if (!signedIn && mAutoSignInAttempts > 0) {
            mAutoSignInAttempts--;
            beginUserInitiatedSignIn();
        } else {
            report();
        }
    }

    public void onStop() {
        mApiClient.disconnect();
    }

    /** No sign-in screen is ever started here, so no result belongs to this helper. */
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    }

    public void beginUserInitiatedSignIn() {
        signedIn = AccountManager.get(mActivity).getAccountsByType("com.google").length > 0;
        report();
    }

    public void signOut() {
        signedIn = false;
        mApiClient.disconnect();
    }

    private void report() {
        final boolean success = signedIn;
        if (success) {
            mApiClient.connect();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDebugLog) {
                    Log.d("GameHelper", success ? "signed in" : "sign-in failed");
                }
                if (success) {
                    mListener.onSignInSucceeded();
                } else {
                    mListener.onSignInFailed();
                }
            }
        });
    }
}
