/*
 * Opens Rezultati under Robolectric with four level scores, plays the host's part around its
 * sign-in request, and checks the shown total, its buttons and menu, the rating dialog and what
 * SharedPreferencesd stores. setUp resets the statics one test would otherwise leave for the next:
 * the sign-in, Temelj's achievement queue and count, and AppRater's last dialog. Every screen test
 * goes through rezultati, which returns the screen resumed, its timers run for 2500 ms and no
 * later activity requested.
 */
package com.aldeto.braingames;

import static com.aldeto.braingames.Ekrani.cekaj;
import static com.aldeto.braingames.Ekrani.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.ShareActionProvider;
import android.widget.GridView;
import android.widget.TextView;

import com.aldeto.braingames.utils.GameHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;

/** The results screen, its sign-in, menu and rating prompt, and the stored progress. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RezultatiTest {

    private static final String NISI_PRIJAVLJEN = "You are not logged in. \nPlease login first.";

    @Before
    public void setUp() {
        Ekrani.pocetak();
        new GameHelper(null, GameHelper.CLIENT_GAMES).signOut();
        Temelj.mapaachivmenta.clear();
        Temelj.brojachivemnta = 0;
        // app_launched shows no dialog while pitanje is showing, so a dialog left from another
        // test could hide a new prompt.
        AppRater.pitanje = null;
    }

    private static Rezultati rezultati(String... bodovi) throws Exception {
        return rezultati(true, bodovi);
    }

    /**
     * Opens Rezultati with four scores, and plays the host's part in its sign-in: Logingin runs
     * for request 90 and its answer comes back after Rezultati has started again, or, without
     * prijava, the player leaves Logingin with back.
     */
    private static Rezultati rezultati(boolean prijava, String... bodovi) throws Exception {
        Intent intent = new Intent().putExtra("prvi", bodovi[0]).putExtra("drugi", bodovi[1])
                .putExtra("treci", bodovi[2]).putExtra("cetvrti", bodovi[3]);
        ActivityController<Rezultati> ekran = Robolectric.buildActivity(Rezultati.class, intent).setup();
        // After idle(10) Rezultati must have asked for Logingin with request 90, passing the
        // scores on.
        idle(10);
        Rezultati rezultati = ekran.get();
        ShadowActivity.IntentForResult zahtev = shadowOf(rezultati).getNextStartedActivityForResult();
        assertEquals(90, zahtev.requestCode);
        assertEquals(Logingin.class.getName(), zahtev.intent.getComponent().getClassName());
        assertEquals(bodovi[3], zahtev.intent.getStringExtra("cetvrti"));
        // Robolectric lists the request among plain started activities too; popping it leaves the
        // final check to see only later ones.
        shadowOf(rezultati).getNextStartedActivity();
        ekran.pause().stop();

        if (prijava) {
            // Logingin runs on the very intent it was sent and must finish itself with RESULT_OK
            // within 10 ms; Rezultati then restarts and gets the result before resuming, the order
            // a device uses.
            Logingin login = Robolectric.buildActivity(Logingin.class, zahtev.intent).setup().get();
            idle(10);
            assertTrue(login.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
            ekran.restart();
            shadowOf(rezultati).receiveResult(zahtev.intent, Activity.RESULT_OK,
                    shadowOf(login).getResultIntent());
        } else {
            // Back from Logingin: RESULT_CANCELED and no data.
            ekran.restart();
            shadowOf(rezultati).receiveResult(zahtev.intent, Activity.RESULT_CANCELED, null);
        }
        ekran.resume();
        // 2500 ms of real and clock time let the screen's timers run; it must start nothing more.
        cekaj(2500);
        assertNull(shadowOf(rezultati).getNextStartedActivity());
        return rezultati;
    }

    private static String ukupno(Activity ekran) {
        return ((TextView) ekran.findViewById(R.id.minuss2)).getText().toString();
    }

    @Test
    public void signedOutTheResultsShowAllTheSame() throws Exception {
        Rezultati ekran = rezultati("10", "20", "5", "7");

        // 10+20+5+7 makes 42. Signed out, the achievements button, the share button and the
        // dostignuca item give three toasts in all and start nothing.
        assertEquals("42", ukupno(ekran));
        assertEquals(4, ((GridView) ekran.findViewById(R.id.gridviewjes)).getAdapter().getCount());
        ekran.findViewById(R.id.achButton).performClick();
        assertEquals(NISI_PRIJAVLJEN, ShadowToast.getTextOfLatestToast());
        ekran.findViewById(R.id.shareButton).performClick();
        shadowOf(ekran).clickMenuItem(R.id.dostignuca);
        assertEquals(3, ShadowToast.shownToastCount());
        assertNull(shadowOf(ekran).getNextStartedActivity());
    }

    @Test
    public void backFromTheSignInScreenTheResultsShow() throws Exception {
        // 3+4+5+6 makes 18, with sign-in declined.
        assertEquals("18", ukupno(rezultati(false, "3", "4", "5", "6")));
    }

    @Test
    public void signedInTheQueuedAchievementsAndBetterScoresAreKept() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // An account is added to AccountManager for the sign-in; two achievements are queued and a
        // math high score of 50 is stored.
        shadowOf(AccountManager.get(app)).addAccount(new Account("igrac@example.com", "com.google"));
        Temelj.mapaachivmenta.addAll(Arrays.asList("achhsmath", "achfirsttime"));
        Temelj.brojachivemnta = 2;
        SharedPreferencesd.TrpajInt("hsprvi", 50);

        Rezultati ekran = rezultati("10", "20", "5", "7");

        // Signed in, the same scores show 62 instead of 42; the queued achievements are stored,
        // highscore becomes 62, hsprvi keeps the better 50 and hsdrugi takes the new 20.
        assertEquals("62", ukupno(ekran));
        assertTrue(SharedPreferencesd.achhsmath && SharedPreferencesd.achfirsttime);
        assertEquals(62, SharedPreferencesd.highscore);
        assertEquals(50, SharedPreferencesd.hsprvi);
        assertEquals(20, SharedPreferencesd.hsdrugi);

        // The achievements button passes both achievements' resource strings in queue order;
        // prazno2 opens the high-score leaderboard with 62.
        ekran.findViewById(R.id.achButton).performClick();
        Intent dostignuca = shadowOf(ekran).getNextStartedActivity();
        assertEquals(Arrays.asList(app.getString(R.string.achievement_the_best_in_math),
                app.getString(R.string.achievement_first_time_playing)),
                dostignuca.getStringArrayListExtra("achievements"));
        ekran.findViewById(R.id.prazno2).performClick();
        Intent lestvica = shadowOf(ekran).getNextStartedActivity();
        assertEquals(app.getString(R.string.leaderboard_high_score), lestvica.getStringExtra("leaderboard_id"));
        assertEquals(62L, lestvica.getLongExtra("score", 0));
        // The highscore item's intent carries accuracy's 20 but no math entry, this game's 10
        // being below the stored 50.
        shadowOf(ekran).clickMenuItem(R.id.highscore);
        Intent sve = shadowOf(ekran).getNextStartedActivity();
        assertEquals(20L, sve.getLongExtra(app.getString(R.string.leaderboard_accuracy_high_score), 0));
        assertFalse(sve.hasExtra(app.getString(R.string.leaderboard_math_high_score)));
    }

    @Test
    public void theMenuPlaysSharesAndRates() throws Exception {
        Rezultati ekran = rezultati("1", "2", "3", "4");

        // Play starts Temelj on its first screen, kujnivo "1", as AjdePocetak.NovaIgra does.
        shadowOf(ekran).clickMenuItem(R.id.menu_play);
        Intent igra = shadowOf(ekran).getNextStartedActivity();
        assertEquals(Temelj.class.getName(), igra.getComponent().getClassName());
        assertEquals("1", igra.getStringExtra("kujnivo"));

        // The share intent is read through ActivityChooserModel by reflection, with setAccessible
        // letting the test invoke its methods from another package; the text must end with the
        // app's store link.
        MenuBuilder meni = new MenuBuilder(ekran);
        ekran.onCreateOptionsMenu(meni);
        ShareActionProvider deli = (ShareActionProvider) MenuItemCompat.getActionProvider(
                meni.findItem(R.id.menu_share));
        Class<?> model = Class.forName("android.support.v7.widget.ActivityChooserModel");
        Method get = model.getMethod("get", Context.class, String.class);
        Method getIntent = model.getMethod("getIntent");
        get.setAccessible(true);
        getIntent.setAccessible(true);
        Intent poruka = (Intent) getIntent.invoke(get.invoke(null, ekran,
                ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME));
        assertTrue(deli != null && poruka.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                "https://play.google.com/store/apps/details?id=com.aldeto.braingames"));

        // With the count at 3, the rate item leaves it at 1; the dialog's Rate button then stores
        // -1 and opens the market page, and a second rate item leaves -1.
        SharedPreferencesd.TrpajInt("brojacrater", 3);
        shadowOf(ekran).clickMenuItem(R.id.menu_rate);
        assertEquals(1, SharedPreferencesd.brojacrater);
        AlertDialog ocena = ShadowAlertDialog.getLatestAlertDialog();
        ocena.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals(-1, SharedPreferencesd.brojacrater);
        Intent prodavnica = shadowOf(ekran).getNextStartedActivity();
        assertEquals("market://details?id=com.aldeto.braingames", prodavnica.getDataString());
        shadowOf(ekran).clickMenuItem(R.id.menu_rate);
        assertEquals(-1, SharedPreferencesd.brojacrater);
    }

    @Test
    public void theRatingPromptComesAtTheSetNumberOfGamesAndNeverAfterNoThanks() {
        Activity ekran = Robolectric.setupActivity(Activity.class);
        // One game below IGARA_DO_PITANJA brings no dialog; at the threshold two calls show only
        // one, since the first is still showing.
        SharedPreferencesd.TrpajInt("brojacrater", AppRater.IGARA_DO_PITANJA - 1);
        AppRater.app_launched(ekran);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        SharedPreferencesd.TrpajInt("brojacrater", AppRater.IGARA_DO_PITANJA);
        AppRater.app_launched(ekran);
        AppRater.app_launched(ekran);
        AlertDialog ocena = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ocena.isShowing());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ocena.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle(10);
        assertEquals(1, SharedPreferencesd.brojacrater);

        SharedPreferencesd.TrpajInt("brojacrater", AppRater.IGARA_DO_PITANJA + 1);
        AppRater.app_launched(ekran);
        ocena = ShadowAlertDialog.getLatestAlertDialog();
        // No thanks stores the choice, and ShadowAlertDialog.reset clears the latest dialog for
        // the last check.
        ocena.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertTrue(AppRater.izabro);
        ShadowAlertDialog.reset();

        // Seven raises take the count from -1 to 6, past the threshold at 5, yet the stored izabro
        // keeps every later call from asking.
        for (int igre = 0; igre <= AppRater.IGARA_DO_PITANJA + 1; igre++) {
            SharedPreferencesd.TrpajInt("brojacrater", SharedPreferencesd.brojacrater + 1);
            AppRater.app_launched(ekran);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void storedProgressIsReadBackAndClearedToTheDefaults() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(SharedPreferencesd.MyPREFERENCES, Context.MODE_PRIVATE);
        // After setUp's DefoltPreferences the defaults hold: brojacrater 1 and hsprvi 0.
        assertEquals(1, SharedPreferencesd.brojacrater);
        assertEquals(0, SharedPreferencesd.hsprvi);

        // Trpaj writes the store and, as the reads show, updates the int and boolean statics at
        // once; the string is checked in the store itself.
        SharedPreferencesd.TrpajInt("hsprvi", 12);
        SharedPreferencesd.TrpajBoolean("achhsmath", true);
        SharedPreferencesd.TrpajString("ime", "Ana");
        SharedPreferencesd.TrpajInt("launch_count", 4);
        assertEquals(12, SharedPreferencesd.hsprvi);
        assertTrue(SharedPreferencesd.achhsmath);
        assertEquals("Ana", prefs.getString("ime", null));

        // Reading the store again keeps what was written: launch_count 4 and hsprvi 12.
        SharedPreferencesd.DefoltPreferences(RuntimeEnvironment.getApplication());
        assertEquals(4, SharedPreferencesd.launch_count);
        assertEquals(12, SharedPreferencesd.hsprvi);

        // BriseSve returns the statics to their defaults and drops ime, yet the highscore key
        // stays in the store.
        SharedPreferencesd.BriseSve();
        assertEquals(0, SharedPreferencesd.hsprvi);
        assertFalse(SharedPreferencesd.achhsmath);
        assertNull(prefs.getString("ime", null));
        assertEquals(1, SharedPreferencesd.brojacrater);
        assertTrue(prefs.contains("highscore"));
    }
}
