package com.aldeto.braingames;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Test helper: plays the host's part between the app's screens. */
final class Ekrani {

    private Ekrani() {
    }

    /** Starts the app as in a test's set-up: the start screen's request for Temelj is let go. */
    static void pocetak() {
        Activity start = Robolectric.setupActivity(AjdePocetak.class);
        while (shadowOf(start).getNextStartedActivity() != null) {
        }
    }

    /** Creates, starts and resumes the activity that the screen asked for last. */
    static <T extends Activity> T sledeci(Activity ekran, Class<T> ocekivan) {
        Intent intent = shadowOf(ekran).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(ocekivan.getName())) {
            throw new AssertionError(ekran.getClass().getSimpleName() + " asked for " + intent
                    + ", not " + ocekivan.getSimpleName());
        }
        return Robolectric.buildActivity(ocekivan, intent).setup().get();
    }

    /**
     * Lets real time and Robolectric's clock pass together, running the main thread as it goes,
     * so that what the app's java.util.Timer threads post runs as it would on a device.
     */
    static void cekaj(long milis) throws InterruptedException {
        for (long proslo = 0; proslo < milis; proslo += 25) {
            Thread.sleep(25);
            idle(25);
        }
    }

    /** Moves Robolectric's clock on, running what falls due on the main thread. */
    static void idle(long milis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milis));
    }
}
