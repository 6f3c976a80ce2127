/*
 * Plays each of the four games inside its level activity under Robolectric and checks scores,
 * difficulty and rules through the games' static counters and public fields. setUp starts the app,
 * pauses the Choreographer and clears every level's stanide flag; igra builds one level and
 * returns the game view it set as content. Ekrani.cekaj moves real and clock time together where a
 * game's timer threads must run, while idle moves only the clock.
 */
package com.aldeto.braingames;

import static com.aldeto.braingames.Ekrani.cekaj;
import static com.aldeto.braingames.Ekrani.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;

/** The four games, each played in its level screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IgreTest {

    @Before
    public void setUp() {
        Ekrani.pocetak();
        // Frames come as the clock moves, as on a device, not all at once.
        ShadowChoreographer.setPaused(true);
        // Levels set these when TRAJANJE runs out, and one test sets Nivoprvi's itself; clearing
        // all four lets each test start with every game taking input.
        Nivoprvi.stanide = Nivodrugi.stanide = Nivotreci.stanide = Nivocetvrti.stanide = false;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T igra(Class<? extends Activity> nivo) {
        // setup runs create, start and resume; each level passes its game to setContentView, so
        // the game is the first child of android.R.id.content.
        Activity ekran = Robolectric.buildActivity(nivo).setup().get();
        return (T) ((ViewGroup) ekran.findViewById(android.R.id.content)).getChildAt(0);
    }

    static TextView znak(Sabiranje igra, String znak) {
        int[] dugmad = {R.id.plussde, R.id.minussde, R.id.putasde, R.id.podeljenosde};
        return (TextView) igra.findViewById(dugmad["+-*/".indexOf(znak)]);
    }

    // ---- Math ----

    @Test
    public void mathCountsTheSignThatBuiltTheQuestion() throws Exception {
        Sabiranje igra = igra(Nivoprvi.class);
        int tezina = Sabiranje.tezina;
        String pravi = igra.znak;

        // A second click straight after a right answer must count nothing; the sign stays in
        // ovdeznak and is expected gone within 600 ms.
        znak(igra, pravi).performClick();
        znak(igra, pravi).performClick();
        assertEquals(1, Sabiranje.plus);
        assertEquals(pravi, ((TextView) igra.findViewById(R.id.ovdeznak)).getText().toString());
        cekaj(600);
        assertEquals("", ((TextView) igra.findViewById(R.id.ovdeznak)).getText().toString());

        // Any sign but the current one is wrong; over this answer and the right one the difficulty
        // should have risen by two.
        znak(igra, "+".equals(igra.znak) ? "-" : "+").performClick();
        assertEquals(1, Sabiranje.minus);
        assertEquals(tezina + 2, Sabiranje.tezina);

        // As when time runs out: even the right sign then changes neither count, and the buttons
        // are expected disabled.
        Nivoprvi.stanide = true;
        znak(igra, igra.znak).performClick();
        assertEquals(1, Sabiranje.plus);
        assertEquals(1, Sabiranje.minus);
        assertTrue(!znak(igra, "+").isEnabled());
    }

    /** Evaluates an operand as the game writes it: 12, (4+5), (64-40), (3x4) or (60/4). */
    private static long vrednost(String tekst) {
        if (!tekst.startsWith("(")) {
            return Long.parseLong(tekst);
        }
        // The scan starts at 1 so a leading minus is read as the first number's sign, not as the
        // operator. Example: (64-40) gives 64-40, the scan stops at index 2, and racun(64, '-',
        // 40) returns 24.
        String unutra = tekst.substring(1, tekst.length() - 1);
        int i = 1;
        while ("+-x/".indexOf(unutra.charAt(i)) < 0) {
            i++;
        }
        return racun(Long.parseLong(unutra.substring(0, i)), unutra.charAt(i),
                Long.parseLong(unutra.substring(i + 1)));
    }

    private static long racun(long a, char znak, long b) {
        switch (znak) {
            case '+': return a + b;
            case '-': return a - b;
            // An uneven quotient, such as 7/2, returns Long.MIN_VALUE, so it fails the comparison
            // instead of matching a truncated 3.
            case '/': return a % b == 0 ? a / b : Long.MIN_VALUE;
            default: return a * b;
        }
    }

    @Test
    public void everyLevelsQuestionIsTrueWithItsSign() {
        // One view serves all four levels: each builder is called directly 3000 times, and the
        // shown result must equal the operands combined by the game's sign.
        Sabiranje igra = igra(Nivoprvi.class);
        for (int nivo = 1; nivo <= 4; nivo++) {
            for (int i = 0; i < 3000; i++) {
                if (nivo == 1) igra.PrviNivo();
                if (nivo == 2) igra.DrugiNivo();
                if (nivo == 3) igra.TreciNivo();
                if (nivo == 4) igra.CetvrtiNivo();
                String prvo = ((TextView) igra.findViewById(R.id.textViewprvo)).getText().toString();
                String drugo = ((TextView) igra.findViewById(R.id.textViewdrugo)).getText().toString();
                String rezultat = ((TextView) igra.findViewById(R.id.textViewrezultat)).getText().toString();
                char znak = "*".equals(igra.znak) ? 'x' : igra.znak.charAt(0);
                assertEquals("level " + nivo + ": " + prvo + igra.znak + drugo + "=" + rezultat,
                        Long.parseLong(rezultat), racun(vrednost(prvo), znak, vrednost(drugo)));
            }
        }
    }

    // ---- Accuracy ----

    private static float polje(BouncingBallView igra, String ime) throws Exception {
        // Reads a private float field by name, so renaming BouncingBallView's ballX, ballY or
        // ballRadius fields fails here with NoSuchFieldException.
        Field f = BouncingBallView.class.getDeclaredField(ime);
        f.setAccessible(true);
        return f.getFloat(igra);
    }

    /** Taps the middle of ball n (1 to 6), as the player would. */
    private static void dodirni(BouncingBallView igra, int n) throws Exception {
        float x = polje(igra, "ballX" + n);
        float y = polje(igra, "ballY" + n);
        long sad = SystemClock.uptimeMillis();
        igra.dispatchTouchEvent(MotionEvent.obtain(sad, sad, MotionEvent.ACTION_DOWN, x, y, 0));
        igra.dispatchTouchEvent(MotionEvent.obtain(sad, sad, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void accuracyTakesTheBallsInAscendingOrderOfTheirNumbers() throws Exception {
        BouncingBallView igra = igra(Nivodrugi.class);
        assertTrue(polje(igra, "ballRadius1") > 0);
        for (int n = 1; n <= 6; n++) {
            for (int m = 1; m < n; m++) {
                float razmak = polje(igra, "ballRadius" + m);
                assertTrue("ball " + n + " lies under ball " + m,
                        Math.abs(polje(igra, "ballX" + n) - polje(igra, "ballX" + m)) >= razmak
                                || Math.abs(polje(igra, "ballY" + n) - polje(igra, "ballY" + m)) >= razmak);
            }
        }

        // Ball 1 first is expected to be a miss; tapping from 6 down to 1 then scores six with no
        // new miss and moves kojinivo to 2.
        dodirni(igra, 1);
        assertEquals(0, BouncingBallView.plus);
        assertEquals(1, BouncingBallView.minus);

        for (int n = 6; n >= 1; n--) {
            dodirni(igra, n);
        }
        assertEquals(6, BouncingBallView.plus);
        assertEquals(1, BouncingBallView.minus);
        assertEquals(2, BouncingBallView.kojinivo);

        // l and the isbm flags are checked only after one draw pass, with l expected to hold 7
        // entries.
        igra.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        assertEquals(7, igra.l.size());
        assertTrue(igra.isbm1 && igra.isbm6);
    }

    // ---- Memory ----

    private static int slika(ImageView karta) {
        // The resource id the drawable was made from, kept by Robolectric's shadow; karte holds
        // faces as the same ids, so the two compare directly.
        return shadowOf(karta.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void memoryKeepsPairsUpAndTurnsOtherCardsBack() throws Exception {
        HelloGridView igra = igra(Nivotreci.class);
        GridView mreza = igra.gridview;
        idle(100);
        assertEquals(18, mreza.getChildCount());

        int prva = 0;
        // Searches for card 0's face from index 1 and adds the offset back: indexOf giving 4 means
        // the pair is card 5.
        int par = igra.karte.subList(1, 18).indexOf(igra.karte.get(0)) + 1;
        int lice = igra.karte.get(prva);
        mreza.performItemClick(mreza.getChildAt(prva), prva, 0);
        cekaj(600);
        ImageView karta = (ImageView) mreza.getChildAt(prva);
        assertEquals(View.VISIBLE, karta.getVisibility());
        assertEquals(lice, slika(karta));
        Animation okret = karta.getAnimation();
        Transformation t = new Transformation();
        // At interpolatedTime 1 Flip3dAnimation turns 0 degrees and its translations by the centre
        // cancel, so an identity matrix shows the card ended flat.
        okret.getTransformation(okret.getStartTime() + okret.getDuration(), t);
        assertTrue("face-on", t.getMatrix().isIdentity());

        mreza.performItemClick(mreza.getChildAt(par), par, 0);
        cekaj(600);
        assertEquals(1, HelloGridView.plus);
        assertEquals(32, (int) igra.karte.get(prva));
        assertEquals(32, (int) igra.karte.get(par));

        // a is the first unmatched card and b the next unmatched one with another face, so opening
        // both is a mismatch.
        int a = 0;
        while (igra.karte.get(a) == 32) {
            a++;
        }
        int b = a;
        while (igra.karte.get(b) == 32 || igra.karte.get(b).equals(igra.karte.get(a))) {
            b++;
        }
        mreza.performItemClick(mreza.getChildAt(a), a, 0);
        cekaj(600);
        mreza.performItemClick(mreza.getChildAt(b), b, 0);
        cekaj(300);
        assertEquals(View.VISIBLE, mreza.getChildAt(b).getVisibility());
        assertEquals((int) igra.karte.get(b), slika((ImageView) mreza.getChildAt(b)));
        // A second later both are expected back on kvadratteget with no point, while par keeps its
        // face.
        cekaj(1000);
        assertEquals(1, HelloGridView.plus);
        assertEquals(View.VISIBLE, mreza.getChildAt(a).getVisibility());
        assertEquals(R.drawable.kvadratteget, slika((ImageView) mreza.getChildAt(a)));
        assertEquals(R.drawable.kvadratteget, slika((ImageView) mreza.getChildAt(b)));
        assertEquals(lice, slika((ImageView) mreza.getChildAt(par)));

        // A new pair chosen before a mismatch turns back stays up for its own full time.
        int c = b + 1;
        while (igra.karte.get(c) == 32 || igra.karte.get(c).equals(igra.karte.get(a))) {
            c++;
        }
        int d = c + 1;
        while (igra.karte.get(d) == 32 || igra.karte.get(d).equals(igra.karte.get(c))) {
            d++;
        }
        // Taps fall at 0, 300, 700 and 1000 ms; c and d must still show their faces at 1500 ms,
        // and d its back at 2500 ms.
        mreza.performItemClick(mreza.getChildAt(a), a, 0);
        cekaj(300);
        mreza.performItemClick(mreza.getChildAt(b), b, 0);
        cekaj(400);
        mreza.performItemClick(mreza.getChildAt(c), c, 0);
        cekaj(300);
        mreza.performItemClick(mreza.getChildAt(d), d, 0);
        cekaj(500);
        assertEquals((int) igra.karte.get(c), slika((ImageView) mreza.getChildAt(c)));
        assertEquals((int) igra.karte.get(d), slika((ImageView) mreza.getChildAt(d)));
        cekaj(1000);
        assertEquals(R.drawable.kvadratteget, slika((ImageView) mreza.getChildAt(d)));

        // The ninth pair brings the second deck, with its own back on every card.
        HelloGridView.plus = 8;
        // With plus at 8 this match is the ninth; x is the first unmatched card, y the last copy
        // of its face.
        int x = 0;
        while (igra.karte.get(x) == 32) {
            x++;
        }
        int y = igra.karte.lastIndexOf(igra.karte.get(x));
        mreza.performItemClick(mreza.getChildAt(x), x, 0);
        cekaj(300);
        mreza.performItemClick(mreza.getChildAt(y), y, 0);
        cekaj(600);
        assertEquals(9, HelloGridView.plus);
        assertTrue(igra.karte.contains(R.drawable.trougaocrven) && !igra.karte.contains(32));
        assertEquals(R.drawable.kvadratzeleni, slika((ImageView) mreza.getChildAt(x)));
    }

    // ---- Reaction ----

    private static int oznaceno(GridView mreza) {
        // A cell counts as marked when its BitmapDrawable holds a bitmap; the cells
        // ImageAdapterBroji leaves at 0 are expected to hold none.
        int broj = 0;
        for (int i = 0; i < mreza.getChildCount(); i++) {
            if (((BitmapDrawable) ((ImageView) mreza.getChildAt(i)).getDrawable()).getBitmap() != null) {
                broj++;
            }
        }
        return broj;
    }

    /**
     * With tacan true, returns the one button showing igra.tacan and fails if another shows it
     * too; with false, the first button showing another number. With no fit it returns null and
     * the caller's click throws.
     */
    private static TextView odgovor(KolkoIma igra, boolean tacan) {
        TextView nadjen = null;
        for (int id : new int[] {R.id.pluss2, R.id.minuss2, R.id.putas2, R.id.podeljenos2}) {
            TextView dugme = (TextView) igra.findViewById(id);
            if (Integer.parseInt(dugme.getText().toString()) == igra.tacan) {
                assertTrue("one button holds the answer", !tacan || nadjen == null);
                if (tacan) nadjen = dugme;
            } else if (!tacan) {
                return dugme;
            }
        }
        return nadjen;
    }

    @Test
    public void reactionCountsTheMarkedCellsAtEveryLevel() {
        KolkoIma igra = igra(Nivocetvrti.class);
        GridView mreza = igra.gridview;
        // Each difficulty is set just before a right answer, so the grid that answer brings is
        // checked at every setting; a right answer raises it by one, e.g. 6 to 7.
        int[] nivoi = {0, 6, 11, 16, 20};
        for (int i = 0; i < nivoi.length; i++) {
            KolkoIma.tezina = nivoi[i];
            if (i > 0) {
                odgovor(igra, true).performClick();
                assertEquals(i, KolkoIma.plus);
                assertEquals(nivoi[i] + 1, KolkoIma.tezina);
            }
            idle(100);
            assertEquals(48, mreza.getChildCount());
            assertEquals(igra.tacan, oznaceno(mreza));
            odgovor(igra, true);
        }

        // The last round left tezina at 21; a wrong answer counts one minus and keeps it there.
        odgovor(igra, false).performClick();
        assertEquals(1, KolkoIma.minus);
        assertEquals(21, KolkoIma.tezina);
    }
}
