/*
 * Stand-in for Google Play services' GoogleApiClient: the real one can't connect without the
 * Google Play services app, which this host hasn't. GameHelper (the sign-in stand-in) connects it
 * while the player is signed in.
 */
package com.google.android.gms.common.api;

public class GoogleApiClient {

    private boolean connected;

    public boolean isConnected() {
        return connected;
    }

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }
}
