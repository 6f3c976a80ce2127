/*
 * Robolectric tests drive the start screen, the score screens between levels and the level timers,
 * and check the Intents each screen starts next and the dialogs it shows. Temelj keeps its
 * achievement queue and record count in static fields, and these outlive a single test, so setUp
 * resets them before every test and then calls Ekrani.pocetak. The helpers build a Temelj from
 * string extras, click dialog buttons and read the Rezultati Intent. Time moves only through
 * Ekrani's idle and cekaj, so level timers fire exactly when a test advances the clock.
 */
package com.aldeto.braingames;

import static com.aldeto.braingames.Ekrani.cekaj;
import static com.aldeto.braingames.Ekrani.idle;
import static com.aldeto.braingames.Ekrani.sledeci;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** The start, the intro and score screens (Temelj) and the levels' ends. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemeljTest {

    @Before
    public void setUp() {
        // Only the first brojachivemnta entries of mapaachivmenta count as queued, which is why
        // the tests read subList(0, brojachivemnta) rather than the whole list.
        Temelj.mapaachivmenta.clear();
        Temelj.brojachivemnta = 0;
        Temelj.brrekorda = 0;
        Ekrani.pocetak();
    }

    /**
     * The extra arguments fill "prvi", "drugi" and "treci" in that order, so at most three fit; a
     * fourth would index past kljucevi.
     */
    private static Temelj ekran(String kujnivo, String plus, String minus, String... raniji) {
        Intent intent = new Intent().putExtra("kujnivo", kujnivo).putExtra("plus", plus)
                .putExtra("minus", minus);
        String[] kljucevi = {"prvi", "drugi", "treci"};
        for (int i = 0; i < raniji.length; i++) {
            intent.putExtra(kljucevi[i], raniji[i]);
        }
        // setup() takes the activity through create, start and resume, so any dialog the screen
        // opens is already there when this returns.
        return Robolectric.buildActivity(Temelj.class, intent).setup().get();
    }

    private static void dugme(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    /** Whether the dialog's window shows the text, as its title does. */
    private static boolean prikazuje(Dialog dialog, String tekst) {
        ArrayList<View> nadjeni = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(nadjeni, tekst, View.FIND_VIEWS_WITH_TEXT);
        // Only the first match is checked, and it must be a TextView that is actually shown, not
        // just present in the window.
        return !nadjeni.isEmpty() && nadjeni.get(0) instanceof TextView && nadjeni.get(0).isShown();
    }

    /** Checks that the screen asked for Rezultati last, with these four scores. */
    private static void otvaraRezultate(Activity ekran, String... bodovi) {
        Intent rezultati = shadowOf(ekran).getNextStartedActivity();
        assertEquals(Rezultati.class.getName(), rezultati.getComponent().getClassName());
        // The order is prvi, drugi, treci, cetvrti: the four levels' scores.
        assertEquals(Arrays.asList(bodovi), Arrays.asList(
                rezultati.getStringExtra("prvi"), rezultati.getStringExtra("drugi"),
                rezultati.getStringExtra("treci"), rezultati.getStringExtra("cetvrti")));
    }

    @Test
    public void startStoresDefaultsAndOpensTheFirstIntro() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(SharedPreferencesd.MyPREFERENCES, Context.MODE_PRIVATE);
        // Clearing first forces AjdePocetak to write its defaults itself; commit() writes
        // synchronously, so the checks below see the result.
        prefs.edit().clear().commit();

        AjdePocetak start = Robolectric.setupActivity(AjdePocetak.class);

        assertTrue(prefs.contains("highscore") && prefs.contains("achhsmath"));
        assertEquals(1, SharedPreferencesd.brojacrater);
        assertTrue(AjdePocetak.screenWidth >= AjdePocetak.sirinaZaBouncing
                && AjdePocetak.sirinaZaBouncing > 0);
        assertTrue(start.isFinishing());
        Temelj prvi = sledeci(start, Temelj.class);
        assertEquals("1", prvi.getIntent().getStringExtra("kujnivo"));
        assertTrue(prvi.findViewById(R.id.start1) != null);
    }

    @Test
    public void aGameFromTheStartReachesTheResultsWithItsFourScores() throws Exception {
        Temelj ekran = sledeci(Robolectric.setupActivity(AjdePocetak.class), Temelj.class);
        Class<?>[] nivoi = {Nivoprvi.class, Nivodrugi.class, Nivotreci.class, Nivocetvrti.class};
        int[] uvodi = {R.id.pricaprvinivo, R.id.pricadruginivo, R.id.pricatrecinivo,
                R.id.pricacetvrtinivo};
        // Each pass clicks the previous score dialog's button (from the second level on), taps the
        // intro, plays out the level's time and expects a Temelj for the next level: i = 0 leads
        // to kujnivo "2", and i = 3 leads to "5".
        for (int i = 0; i < 4; i++) {
            if (i > 0) {
                dugme(ShadowDialog.getLatestDialog(), R.id.dugmepretrazibod);
            }
            ekran.findViewById(uvodi[i]).performClick();
            Activity nivo = sledeci(ekran, nivoi[i].asSubclass(Activity.class));
            // Only level one gets a move, one tap on the sign it asks for, so the results read
            // "1", "0", "0", "0".
            if (i == 0) {
                Sabiranje igra = (Sabiranje) ((ViewGroup) nivo.findViewById(android.R.id.content))
                        .getChildAt(0);
                IgreTest.znak(igra, igra.znak).performClick();
            }
            // Every level is run for Nivoprvi.TRAJANJE.
            idle(Nivoprvi.TRAJANJE);
            assertTrue(ekran.isFinishing() && nivo.isFinishing());
            ekran = sledeci(nivo, Temelj.class);
            assertEquals("" + (i + 2), ekran.getIntent().getStringExtra("kujnivo"));
        }
        dugme(ShadowDialog.getLatestDialog(), R.id.dugmepretrazibod);

        otvaraRezultate(ekran, "1", "0", "0", "0");
    }

    @Test
    public void aLevelEndsAfterItsTimeWithItsPointsAndTheEarlierScores() {
        ekran("1", "0", "0");
        Intent intent = new Intent().putExtra("prvi", "4").putExtra("drugi", "6")
                .putExtra("treci", "2");
        Nivocetvrti nivo = Robolectric.buildActivity(Nivocetvrti.class, intent).setup().get();
        // plus and minus are set after the level has started, yet they reach the extras as "3" and
        // "1", so the level reads them only when its time runs out.
        KolkoIma.plus = 3;
        KolkoIma.minus = 1;

        // One second before the end nothing has started yet; one more second ends the level.
        idle(Nivoprvi.TRAJANJE - 1000);
        assertNull(shadowOf(nivo).getNextStartedActivity());
        idle(1000);

        assertTrue(Nivocetvrti.stanide);
        Intent sledeci = shadowOf(nivo).getNextStartedActivity();
        assertEquals(Temelj.class.getName(), sledeci.getComponent().getClassName());
        // After the fourth level comes kujnivo "5", and the earlier scores 4, 6 and 2 pass through
        // unchanged.
        assertEquals(Arrays.asList("5", "3", "1", "4", "6", "2"), Arrays.asList(
                sledeci.getStringExtra("kujnivo"), sledeci.getStringExtra("plus"),
                sledeci.getStringExtra("minus"), sledeci.getStringExtra("prvi"),
                sledeci.getStringExtra("drugi"), sledeci.getStringExtra("treci")));
    }

    @Test
    public void scoreScreensShowThePointsAndQueueTheirAchievements() {
        // Temelj is expected to clear this flag when it opens.
        Nivoprvi.stanide = true;
        Temelj drugi = ekran("2", "35", "2");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("35", ((TextView) dialog.findViewById(R.id.plusbodovi)).getText().toString());
        assertEquals("2", ((TextView) dialog.findViewById(R.id.minusbodovi)).getText().toString());
        // 35 points against 2 queue "achhsmath" alone.
        assertEquals(Arrays.asList("achhsmath"), Temelj.mapaachivmenta.subList(0, Temelj.brojachivemnta));
        assertTrue(!Nivoprvi.stanide);
        drugi.findViewById(R.id.pricadruginivo).performClick();
        // The score sent on is plus minus minus: 35 − 2 = "33".
        assertEquals("33", shadowOf(drugi).getNextStartedActivity().getStringExtra("prvi"));

        ekran("2", "35", "5");
        // No setUp runs between these screens, so the 0 shows that each new screen restarts the
        // queue count itself.
        assertEquals(0, Temelj.brojachivemnta);
        ekran("2", "4", "4");
        assertEquals("achwormath", Temelj.mapaachivmenta.get(0));
        assertEquals(1, Temelj.brojachivemnta);

        // Once "achwormath" is stored as true, the same 4/4 score no longer queues it.
        SharedPreferencesd.TrpajBoolean("achwormath", true);
        ekran("2", "4", "4");
        assertEquals(0, Temelj.brojachivemnta);
    }

    @Test
    public void theLastScreenCountsTheGameAndOpensTheResults() {
        // The last screen gets 9 and 2 plus the three earlier scores 30, 45 and 10.
        Temelj peti = ekran("5", "9", "2", "30", "45", "10");
        assertEquals(1, SharedPreferencesd.launch_count);
        assertEquals(2, SharedPreferencesd.brojacrater);
        assertEquals(Arrays.asList("achfirsttime"), Temelj.mapaachivmenta.subList(0, Temelj.brojachivemnta));
        // Nothing starts until the dialog's button is clicked.
        assertNull(shadowOf(peti).getNextStartedActivity());

        dugme(ShadowDialog.getLatestDialog(), R.id.dugmepretrazibod);

        // The fourth score is 9 − 2 = 7.
        otvaraRezultate(peti, "30", "45", "10", "7");
        assertTrue(peti.isFinishing());
    }

    @Test
    public void theRecordDialogLeadsOnOnce() throws Exception {
        // A stored fourth-level best of 5 sits below this game's 7, and brrekorda starts at 2.
        SharedPreferencesd.TrpajInt("launch_count", 1);
        SharedPreferencesd.TrpajInt("hscetvrti", 5);
        Temelj.brrekorda = 2;
        ekran("2", "3", "1");
        assertTrue(prikazuje(ShadowDialog.getLatestDialog(), "Math results"));
        Temelj peti = ekran("5", "9", "2", "30", "45", "10");
        dugme(ShadowDialog.getLatestDialog(), R.id.dugmepretrazibod);

        Dialog rekord = ShadowDialog.getLatestDialog();
        assertTrue(prikazuje(rekord, "New record!"));
        // Showing the record dialog lowers brrekorda from 2 to 1.
        assertEquals(1, Temelj.brrekorda);
        assertNull(shadowOf(peti).getNextStartedActivity());

        dugme(rekord, R.id.dugmepretrazirekord);
        assertEquals(Rezultati.class.getName(),
                shadowOf(peti).getNextStartedActivity().getComponent().getClassName());
        // After 5.2 seconds no second Rezultati start has come and the dialog is closed, so the
        // record dialog leads on only once.
        cekaj(5200);
        assertNull(shadowOf(peti).getNextStartedActivity());
        assertTrue(!rekord.isShowing());
    }
}
