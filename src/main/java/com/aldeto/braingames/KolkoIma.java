/*
 * Runs a counting game inside a FrameLayout: a grid shows some number of pictures, and four
 * buttons offer candidate counts. initView inflates the layout, attaches an ImageAdapterBroji to
 * the grid, resets the shared static counters and deals the first round; each button click sends
 * its number to Odgovor. Odgovor scores the answer, flashes +1 or -1 and deals the next round
 * through MesaKarte at a level chosen by tezina. MesaKarte sets the correct count tacan and calls
 * PisePonudjene to write the four choices. It then collects that many distinct grid positions and
 * passes them, with one drawable, to ia.PromeniSliku.
 */
package com.aldeto.braingames;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class KolkoIma extends FrameLayout {
    GridView gridview;
    ImageAdapterBroji ia;
    /**
     * Pictures used in rounds. Level k picks among the first k entries, so level 1 always uses
     * kvadratcrven.
     */
    private Integer[] mThumbIds = {

            R.drawable.kvadratcrven,
            R.drawable.kvadratzeleni,
            R.drawable.krugcrven,
            R.drawable.trougaoroze,
            R.drawable.krugroze,
            R.drawable.sestougaocrven,
    };
    final Random r = new Random();
    /**
     * Correct count for the current round. MesaKarte sets it before PisePonudjene reads it.
     */
    int tacan;
    List<Integer> odgovori;
    List<Integer> skupljac;
    boolean tacnode;
    /**
     * Static, so these tallies are shared by every instance of this class. initView sets them back
     * to 0, so building a new view restarts them.
     */
    public static int plus=0;
    public static int minus=0;


    /**
     * Counts only correct answers, because a wrong answer leaves it unchanged; the level therefore
     * never drops during a session.
     */
    public static int tezina=0;

    public KolkoIma(Context context) {
        super(context);
        initView(context);
    }

    public KolkoIma(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KolkoIma(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    private void initView(Context context) {
        inflate(context, R.layout.kolkoima, this);

        gridview = (GridView) findViewById(R.id.gridview2);
        ia = new ImageAdapterBroji(context);

        // The adapter must exist before MesaKarte(1), because that call passes the first round's
        // positions to ia.
        gridview.setAdapter(ia);

        plus=0;
        minus=0;
        tezina=0;
        tacnode=false;

        MesaKarte(1);

        // Inside this method and its listeners, these local TextViews hide the static counters
        // plus and minus; the counters were already reset above.
        final TextView plus = (TextView) findViewById(R.id.pluss2);
        final TextView minus = (TextView) findViewById(R.id.minuss2);
        final TextView puta = (TextView) findViewById(R.id.putas2);
        final TextView podeljeno = (TextView) findViewById(R.id.podeljenos2);

        plus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The button's text is the number PisePonudjene wrote on it, so a click answers
                // with that value.
                int odg = Integer.parseInt((String) plus.getText());
                Odgovor(odg);
            }
        });

        minus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int odg = Integer.parseInt((String) minus.getText());
                Odgovor(odg);
            }
        });
        puta.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int odg = Integer.parseInt((String) puta.getText());
                Odgovor(odg);
            }
        });
        podeljeno.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int odg = Integer.parseInt((String) podeljeno.getText());
                Odgovor(odg);
            }
        });
    }

    public void Odgovor(int odg){
        // While Nivocetvrti.stanide is true, a click only disables all four buttons and is not
        // scored.
        if (Nivocetvrti.stanide){
            final TextView plus = (TextView) findViewById(R.id.pluss2);
            final TextView minus = (TextView) findViewById(R.id.minuss2);
            final TextView puta = (TextView) findViewById(R.id.putas2);
            final TextView podeljeno = (TextView) findViewById(R.id.podeljenos2);
            plus.setEnabled(false);
            minus.setEnabled(false);
            puta.setEnabled(false);
            podeljeno.setEnabled(false);}
        else {

            if (odg == tacan){
                // Here plus and minus are the static counters, because the TextView locals from
                // the other branch are out of scope.
                tezina++;
                tacnode = true;
                plus++;}
            else{
                tacnode = false;
                minus++;}

            PlusJedan(tacnode);

            // Level by correct answers so far: 0 to 6 gives 1, 7 to 11 gives 2, 12 to 16 gives 3,
            // 17 to 20 gives 4, and above 20 gives 5. The seventh correct answer moves play to
            // level 2.
            if (tezina>=0&&tezina<=6)
                MesaKarte(1);

            if (tezina>6&&tezina<=11)
                MesaKarte(2);

            if (tezina>11&&tezina<=16)
                MesaKarte(3);

            if (tezina>16&&tezina<=20)
                MesaKarte(4);

            if (tezina>20)
                MesaKarte(5);

            // clear the +1/-1 indicator after half a second
            final Handler handler = new Handler();
            // The Timer runs its task on its own thread, so the clearing is posted through the
            // Handler created above on the thread that handled the click.
            Timer t = new Timer();
            t.schedule(new TimerTask() {
                public void run() {
                    handler.post(new Runnable() {
                        public void run() {
                            final TextView tv = (TextView) findViewById(R.id.plusjedan);
                            tv.setText("");
                        }
                    });
                    // Cancelling from inside the task stops the timer after this single run.
                    t.cancel();
                }
            }, 500);
        }}

    private void PlusJedan(boolean tacnoli){
        final TextView tv = (TextView) findViewById(R.id.plusjedan);
        if (tacnoli){
            tv.setTextColor(Color.rgb(0, 255, 0));
            tv.setText("+1");}
        else{
            tv.setTextColor(Color.rgb(196, 0, 0));
            tv.setText("-1");}
    }

    private void PisePonudjene(){

        odgovori = new ArrayList<Integer>();
        // Candidates lie one to three away from tacan and never equal it; for tacan 3 they are 4,
        // 5, 6 and 2. From 4 upward the three values below are added as well. Since tacan is at
        // least 2, every choice stays at least 1.
        if(tacan<4){
            odgovori.add(0, (tacan+1));
            odgovori.add(1, (tacan+2));
            odgovori.add(2, (tacan+3));
            odgovori.add(3, (tacan-1));
        }
        else
        {
            odgovori.add(0, (tacan+1));
            odgovori.add(1, (tacan+2));
            odgovori.add(2, (tacan+3));
            odgovori.add(3, (tacan-3));
            odgovori.add(4, (tacan-2));
            odgovori.add(5, (tacan-1));
        }
        Collections.shuffle(odgovori);
        // After the shuffle, one of the four shown slots is overwritten with tacan. Exactly one
        // button is then correct, and all four numbers differ.
        int prvo = r.nextInt(4);
        odgovori.set(prvo, tacan);

        final TextView tv = (TextView) findViewById(R.id.pluss2);
        tv.setText(odgovori.get(0).toString());
        final TextView tv1 = (TextView) findViewById(R.id.minuss2);
        tv1.setText(odgovori.get(1).toString());
        final TextView tv2 = (TextView) findViewById(R.id.putas2);
        tv2.setText(odgovori.get(2).toString());
        final TextView tv3 = (TextView) findViewById(R.id.podeljenos2);
        tv3.setText(odgovori.get(3).toString());

    }

    private void MesaKarte(int kujnivo){
        try {
        // A new list each round, so positions from the previous round are not carried over.
        skupljac= new ArrayList<Integer>();
        if(kujnivo==1){
        int a=0;
        // Level 1 asks for 2 to 5 pictures.
        int prvo = r.nextInt(4)+2;
        int b=0;
        tacan=prvo;
        PisePonudjene();

        // Each duplicate position raises the loop bound by one, so the loop ends with exactly
        // tacan distinct positions. The 16 candidate cells (offsets 4 to 7 in four bands 12 apart)
        // are always enough for at most 5.
        for(a=0;a<prvo;a++){
            int kojired = r.nextInt(4);
            int uokvir = r.nextInt(4)+4;
            int mesto = 4;
            if(kojired==0){
                mesto = uokvir + 0;}
            if(kojired==1){
                mesto = uokvir + 12;}
            if(kojired==2){
                mesto = uokvir + 24;}
            if(kojired==3){
                mesto = uokvir + 36;}
            if(kojired==4){
                mesto = uokvir + 48;}
            if(skupljac.indexOf(mesto)==-1){
                skupljac.add(b, mesto);
                b++;
            }
            else{
                prvo=prvo+1;
            }
        }
        ia.PromeniSliku(skupljac, mThumbIds[0]);

        }
        else if(kujnivo==2){
            int a=0;
            // Level 2 asks for 4 to 9 pictures from the same 16 cells and uses one of the first
            // two drawables.
            int prvo = r.nextInt(6)+4;
            int b=0;
            tacan=prvo;
            PisePonudjene();

            for(a=0;a<prvo;a++){
                int kojired = r.nextInt(4);
                int uokvir = r.nextInt(4)+4;
                int mesto = 4;
                if(kojired==0){
                    mesto = uokvir + 0;}
                if(kojired==1){
                    mesto = uokvir + 12;}
                if(kojired==2){
                    mesto = uokvir + 24;}
                if(kojired==3){
                    mesto = uokvir + 36;}
                if(kojired==4){
                    mesto = uokvir + 48;}
                if(skupljac.indexOf(mesto)==-1){
                    skupljac.add(b, mesto);
                    b++;}
                else{prvo=prvo+1;}
            }
            int menj = r.nextInt(2);
            ia.PromeniSliku(skupljac, mThumbIds[menj]);}
        else if (kujnivo==3){
            int a=0;
            // Level 3 asks for 7 to 13 pictures, still within 16 cells.
            int prvo = r.nextInt(7)+7;
            int b=0;
            tacan=prvo;
            PisePonudjene();

            for(a=0;a<prvo;a++){
                int kojired = r.nextInt(4);
                int uokvir = r.nextInt(4)+4;
                int mesto = 4;
                if(kojired==0){
                    mesto = uokvir + 0;}
                if(kojired==1){
                    mesto = uokvir + 12;}
                if(kojired==2){
                    mesto = uokvir + 24;}
                if(kojired==3){
                    mesto = uokvir + 36;}
                if(kojired==4){
                    mesto = uokvir + 48;}
                if(skupljac.indexOf(mesto)==-1){
                    skupljac.add(b, mesto);
                    b++;}
                else{prvo=prvo+1;}
            }
            int menj = r.nextInt(3);
            ia.PromeniSliku(skupljac, mThumbIds[menj]);}
        else if(kujnivo==4){
            int a=0;
            // Level 4 asks for 8 to 19 pictures over 24 cells; after the shift of -1, each band
            // covers offsets 3 to 8.
            int prvo = r.nextInt(12)+8;
            int b=0;
            tacan=prvo;
            PisePonudjene();

            for(a=0;a<prvo;a++){
                int kojired = r.nextInt(4);
                int uokvir = r.nextInt(6)+4;
                int mesto = 4;
                if(kojired==0){
                    mesto = uokvir -1;}
                if(kojired==1){
                    mesto = uokvir + 11;}
                if(kojired==2){
                    mesto = uokvir + 23;}
                if(kojired==3){
                    mesto = uokvir + 35;}
                if(kojired==4){
                    mesto = uokvir + 47;}
                if(skupljac.indexOf(mesto)==-1){
                    skupljac.add(b, mesto);
                    b++;}
                else{prvo=prvo+1;}
            }
            int menj = r.nextInt(4);
            ia.PromeniSliku(skupljac, mThumbIds[menj]);}
        else if(kujnivo==5){
            int a=0;
            // Level 5 asks for 12 to 27 pictures over 32 cells; after the shift of -2, each band
            // covers offsets 2 to 9.
            int prvo = r.nextInt(16)+12;
            int b=0;
            tacan=prvo;
            PisePonudjene();

            for(a=0;a<prvo;a++){
                int kojired = r.nextInt(4);
                int uokvir = r.nextInt(8)+4;
                int mesto = 4;
                if(kojired==0){
                    mesto = uokvir -2;}
                if(kojired==1){
                    mesto = uokvir +10;}
                if(kojired==2){
                    mesto = uokvir + 22;}
                if(kojired==3){
                    mesto = uokvir + 34;}
                if(kojired==4){
                    mesto = uokvir + 46;}
                if(skupljac.indexOf(mesto)==-1){
                    skupljac.add(b, mesto);
                    b++;}
                else{prvo=prvo+1;}
            }
            int menj = r.nextInt(5);
            ia.PromeniSliku(skupljac, mThumbIds[menj]);
        }}
        catch (Exception ex){
            // The exception is only logged under the tag greska. The choices may already be
            // written even though no positions reached ia.
            Log.d("greska", ""+ex);
        }
    }

}
