/*
 * Shows an arithmetic question with its operator blank and scores the player's pick of +, -, * or
 * /. Slike wires the four operator views to MenjaZnak. Each level method builds a question, stores
 * its sign in znak and writes it through Pisepitanje. A scored tap updates the static counters and
 * calls Odgovor, which after 500 ms clears the feedback and asks the next question at the level
 * that tezina selects. kliknuo and odgovorio make each question count once.
 */
package com.aldeto.braingames;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Sabiranje extends FrameLayout {

    /**
     * Counts correct picks, and minus counts wrong ones. Both are static, so all instances share
     * them, and initView resets both to zero.
     */
    public static int plus;
    public static int minus;
    /**
     * Number of answers so far, which Odgovor maps to a level: 1-6 first, 7-11 second, 12-16
     * third, above 16 fourth. initView leaves it as is, so after its first question a new instance
     * keeps the level already reached.
     */
    public static int tezina = 0;
    /**
     * Sign of the question on screen; MenjaZnak compares it with the sign string that a listener
     * passes.
     */
    String znak=null;
    boolean tacanliodgovor=false;
    public Context contekst;

    public Sabiranje(Context context){
        super(context);
        initView(context);
    }

    public Sabiranje(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context);
    }

    public Sabiranje(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initView(context);
    }
    /**
     * The layout must be inflated first, because Slike and PrviNivo find its views by id and would
     * get null before it exists.
     */
    private void initView(Context context){
        contekst=context;
        inflate(context, R.layout.nivoprvi, this);
        plus=0;
        minus=0;
        Slike();
        PrviNivo();
    }

    /**
     * Operands are 1..15 and 1..10. A non-positive difference becomes a sum, e.g. 4-7 turns into
     * 4+7=11. A factor of 1 is raised to 2, so a product never equals prvo.
     */
    void PrviNivo(){
        Random r = new Random();
        int prvo =  r.nextInt(15)+1;
        int drugo = r.nextInt(10)+1;
        int rezultat=0, rez;
        znak=null;
        rez = r.nextInt(3)+1; // 3-razlicita racuna 1=plus, 2=minus, 3=puta
        if (rez==1){ znak="+"; rezultat=prvo+drugo;}
        if (rez==2){ znak="-"; rezultat=prvo-drugo; if(rezultat<=0){znak="+";rezultat=prvo+drugo;}}
        if (rez==3){ znak="*";  if (drugo==1) drugo=2; rezultat=prvo*drugo;}
        Pisepitanje(""+prvo,""+drugo,rezultat);
    }

    /**
     * Adds division, built backwards: the shown dividend is prvo*drugo and the answer is prvo, so
     * the quotient is always whole, e.g. 6 and 4 show 24 / 4 = 6.
     */
    void DrugiNivo(){
        Random r = new Random();
        int prvo =  r.nextInt(20)+2;
        int drugo = r.nextInt(15)+2;
        int rezultat=0, rez;
        znak=null;
        rez = r.nextInt(4)+1; // 4-razlicita racuna 1=plus, 2=minus, 3=puta, 4=podeljeno
        if (rez==1){ znak="+"; rezultat=prvo+drugo;}
        if (rez==2){ znak="-"; rezultat=prvo-drugo; if(rezultat<=0){znak="+";rezultat=prvo+drugo;}}
        if (rez==3){ znak="*";  rezultat=prvo*drugo;}
        if (rez==4){znak="/"; rezultat=prvo; prvo=prvo*drugo;}

        Pisepitanje(""+prvo,""+drugo,rezultat);
    }

    /**
     * Shows the first operand as an expression that evaluates to prvo: either a split sum from
     * PraviPlus or a difference from PraviMinus. Before the difference form or a subtraction, prvo
     * is swapped to be the larger operand.
     */
    void TreciNivo(){
        Random r = new Random();
        int prvo =  r.nextInt(30)+2;
        int drugo = r.nextInt(20)+2;
        int pom=0;
        int rezultat=0, rez,dodrez;
        znak=null;
        String prvode="";
        rez = r.nextInt(4)+1; // 4-rezl racuna 1=plus, 2=minus, 3=puta, 4=podeljeno
        if (rez==1){
            znak="+";
            dodrez= r.nextInt(2)+1;
            if (dodrez==1) prvode=PraviPlus(prvo);
            if (dodrez==2){
                if (drugo>prvo){  pom=prvo; prvo=drugo; drugo=pom; } prvode=PraviMinus(prvo);}
            rezultat=prvo+drugo;
        }
        if (rez==2){
            znak="-";   if (drugo>prvo){  pom=prvo; prvo=drugo; drugo=pom; }
            dodrez= r.nextInt(2)+1;
            if (dodrez==1) prvode=PraviPlus(prvo);
            if (dodrez==2){
                if (drugo>prvo){  pom=prvo; prvo=drugo; drugo=pom; } prvode=PraviMinus(prvo);}
            rezultat=prvo-drugo;
        }
        if (rez==3){ znak="*";  dodrez= r.nextInt(2)+1;
            if (dodrez==1) prvode=PraviPlus(prvo);
            if (dodrez==2){
                if (drugo>prvo){  pom=prvo; prvo=drugo; drugo=pom; } prvode=PraviMinus(prvo);}
            rezultat=prvo*drugo;
        }
        // Builds the division from its answer: prvo 5 and drugo 3 give result 5, dividend 15 in
        // prvo and divisor 3.
        if (rez==4){     znak="/"; rezultat=prvo; pom=drugo; drugo=prvo*drugo; prvo=drugo;  drugo=pom;
            dodrez= r.nextInt(2)+1;
            if (dodrez==1) prvode=PraviPlus(prvo);
            // The difference form shows the dividend as (dividend+pom - pom) with pom in 30..59,
            // so 15 with pom 40 gives (55-40).
            if (dodrez==2) { if (drugo>prvo){  pom=prvo; prvo=drugo;  drugo=pom; }  pom=r.nextInt(30)+30; prvo=pom+prvo; prvode="("+prvo+"-"+pom+")";}
        }
        Pisepitanje(prvode,""+drugo,rezultat);
    }

    /**
     * Splits prvo into (x+y) with x in 1..prvo-1, e.g. 12 as (5+7). prvo must be at least 2, or
     * nextInt throws IllegalArgumentException.
     */
    private String PraviPlus(int prvo){
        Random r = new Random();
        int x = r.nextInt(prvo-1)+1;
        int y = prvo - x;
        return "("+x+"+"+y+")";
    }
    /**
     * Writes prvo as (x-y) with x in 30..59 and y = x-prvo, so 12 with x 40 gives (40-28).
     */
    private String PraviMinus(int prvo){
        Random r = new Random();
        int x = r.nextInt(30)+30;
        int y = x-prvo;
        return "("+x+"-"+y+")";
    }

    private String PraviPuta(int faktorA,int faktorB){
        return "("+faktorA+"x"+faktorB+")";
    }
    private String PraviPodeljeno(int deljenik, int delilac){
        return "("+deljenik+"/"+delilac+")";
    }

    /**
     * Writes broj as (broj*m/m) with m in 2..13, so 7 with m 4 gives (28/4).
     */
    private String BudziDelilac(int broj){
        Random r = new Random();
        int m = r.nextInt(12)+2;
        return "("+broj*m+"/"+m+")";
    }





    /**
     * Draws dodrez once. For +, - and * it disguises the first operand in one of four ways: as a
     * sum, as a difference, as a product faktorA x faktorB that replaces prvo, or as a quotient
     * (faktorA*faktorB/faktorB) that sets prvo to faktorA. The result is computed from prvo after
     * that change, so it matches the expression shown.
     */
    void CetvrtiNivo(){
        Random r = new Random();
        int prvo =  r.nextInt(30)+2;
        int drugo = r.nextInt(20)+2;
        int pom=0;
        int rezultat=0, rez,dodrez;
        znak=null;
        String prvode="";
        rez = r.nextInt(4)+1; // 4-rezl racuna 1=plus, 2=minus, 3=puta, 4=podeljeno
        dodrez= r.nextInt(4)+1;
        if (rez==1){
            znak="+";
            if (dodrez==1) prvode=PraviPlus(prvo);
            if (dodrez==2){
                if (drugo>prvo){  pom=prvo; prvo=drugo; drugo=pom; } prvode=PraviMinus(prvo);}
            if (dodrez==3) {
                int faktorA = r.nextInt(15)+2;
                int faktorB = r.nextInt(9)+2;
                prvo=faktorA*faktorB;
                prvode=PraviPuta(faktorA,faktorB);
            }
            if (dodrez==4){
                int faktorA = r.nextInt(15)+2;
                int faktorB = r.nextInt(9)+2;
                int deljenik = faktorA*faktorB;
                prvo=faktorA;
                prvode=PraviPodeljeno(deljenik,faktorB);
            }
            rezultat=prvo+drugo;
        }
        if (rez==2){
            znak="-";   if (drugo>prvo){  pom=prvo; prvo=drugo; drugo=pom; }
            if (dodrez==1) prvode=PraviPlus(prvo);
            if (dodrez==2){
                if (drugo>prvo){  pom=prvo; prvo=drugo; drugo=pom; } prvode=PraviMinus(prvo);}
            if (dodrez==3) {
                int faktorA = r.nextInt(15)+2;
                int faktorB = r.nextInt(9)+2;
                prvo=faktorA*faktorB;
                prvode=PraviPuta(faktorA,faktorB);
            }
            if (dodrez==4){
                int faktorA = r.nextInt(15)+2;
                int faktorB = r.nextInt(9)+2;
                int deljenik = faktorA*faktorB;
                prvo=faktorA;
                prvode=PraviPodeljeno(deljenik,faktorB); }
            // A zero or negative difference, as when a product or quotient leaves prvo below
            // drugo, becomes an addition, as on levels one and two.
            rezultat=prvo-drugo; if(rezultat<=0){znak="+";rezultat=prvo+drugo;}
        }
        if (rez==3){ znak="*";
            if (dodrez==1) prvode=PraviPlus(prvo);
            if (dodrez==2){
                if (drugo>prvo){  pom=prvo; prvo=drugo; drugo=pom; } prvode=PraviMinus(prvo);}
            if (dodrez==3) {
                int faktorA = r.nextInt(15)+2;
                int faktorB = r.nextInt(9)+2;
                prvo=faktorA*faktorB;
                prvode=PraviPuta(faktorA,faktorB);
            }
            if (dodrez==4){
                int faktorA = r.nextInt(15)+2;
                int faktorB = r.nextInt(9)+2;
                int deljenik = faktorA*faktorB;
                prvo=faktorA;
                prvode=PraviPodeljeno(deljenik,faktorB); }
            rezultat=prvo*drugo;
        }
        if (rez==4) {     znak="/";
            // rezPom starts as the intended quotient and pom as its dividend rezPom*drugo.
            int rezPom=prvo;
            pom=rezPom*drugo;
            int faktorA=0,faktorB=0;
            faktorA = r.nextInt(20)+2; faktorB = r.nextInt(15)+2;
            prvo=faktorA*faktorB;
            int v = prvo%drugo;
            Log.d("defolt", String.valueOf(v));
            // A product of the new factors that divides evenly by drugo becomes the dividend,
            // shown as (faktorAxfaktorB), and the quotient is recomputed: 6x4=24 with drugo 8
            // gives 3.
            if (v==0){
                rezPom=prvo/drugo;
                prvode=PraviPuta(faktorA,faktorB);
                Log.d("defolt v=0", String.valueOf(prvo));
            }
            else {
                if (dodrez == 1) prvode = PraviPlus(pom);
                if (dodrez == 2) {
                    Log.d("sg", String.valueOf(prvo)+":"+String.valueOf(drugo));
                    // When the product is below drugo, the product becomes the divisor and pom is
                    // rebuilt so that it still divides evenly. The dividend then shows as
                    // (pom+faktorB - faktorB) with faktorB in 1..pom-1.
                    if (drugo>prvo){ drugo=prvo; pom=rezPom*drugo; }
                    faktorB =r.nextInt(pom-1)+1;
                    prvo=pom+faktorB; prvode="("+prvo+"-"+faktorB+")";

                }
                if ( dodrez ==3 || dodrez==4)  {
                    prvo=drugo*rezPom;
                    prvode=BudziDelilac(prvo);
                }
            }
            rezultat=rezPom;
        }
        Pisepitanje(prvode,""+drugo,rezultat);
    }

    /**
     * Set by each operator listener right before it calls MenjaZnak, which scores only while this
     * is set and clears it once scored.
     */
    boolean kliknuo;
    /**
     * Set when the shown question is scored and cleared when the next one is written, so taps
     * in the 500 ms between them score nothing.
     */
    boolean odgovorio;
    /**
     * Writes both operands and the result, then clears odgovorio so the next tap is scored; the
     * shown sign is cleared by Odgovor.
     */
    void Pisepitanje(String prvo, String drugo, int rezultat){

        TextView prvos = (TextView) findViewById(R.id.textViewprvo);
        TextView drugos = (TextView) findViewById(R.id.textViewdrugo);
        TextView rezultatos = (TextView) findViewById(R.id.textViewrezultat);
        prvos.setText(prvo);
        drugos.setText(drugo);
        rezultatos.setText(""+rezultat);
        odgovorio=false;

    }

    /**
     * While Nivoprvi.stanide is set, a tap only disables the four operator views. Otherwise the
     * first tap on an unscored question is checked against znak and counted, then shown as +1/-1
     * together with its sign. It also advances tezina and starts Odgovor.
     */
    void MenjaZnak(String bmznak){
        if (Nivoprvi.stanide) {
            TextView plus = (TextView) findViewById(R.id.plussde);
            TextView minus = (TextView) findViewById(R.id.minussde);
            TextView puta = (TextView) findViewById(R.id.putasde);
            TextView podeljeno = (TextView) findViewById(R.id.podeljenosde);
            plus.setEnabled(false);
            minus.setEnabled(false);
            puta.setEnabled(false);
            podeljeno.setEnabled(false);
        } else {
            if (kliknuo && !odgovorio) {
                if (bmznak.equals(znak)) {
                    PlusJedan(true);
                    plus++;
                } else {
                PlusJedan(false);
                    minus++;  }
                kliknuo = false;
                odgovorio = true;
                tezina++;
                Odgovor();
                TextView ovdeznak = (TextView) findViewById(R.id.ovdeznak);
                ovdeznak.setText(bmznak);
            }
        }
    }


    /**
     * Shows a green +1 for a correct pick or a dark red -1 for a wrong one; Odgovor blanks it
     * again.
     */
    private void PlusJedan(boolean tacnoli){
        TextView tv = (TextView) findViewById(R.id.plusjedan);
        if (tacnoli){tv.setTextColor(Color.rgb(0,255,0)); tv.setText("+1");}
        else {
            tv.setTextColor(Color.rgb(196, 0, 0));
            tv.setText("-1");
        }
    }

    /**
     * Timer runs its task on a background thread, so the view updates are posted through a Handler
     * created here on the calling thread, which is the UI thread for taps. After 500 ms it blanks
     * the feedback and writes the next question. Cancelling the Timer ends its thread after this
     * single run.
     */
    public void Odgovor(){
        final Handler handler = new Handler();
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        TextView tv = (TextView) findViewById(R.id.plusjedan);
                        tv.setText("");
                        TextView ovdeznak = (TextView) findViewById(R.id.ovdeznak);
                        ovdeznak.setText("");
                        if (tezina>0 && tezina<=6) { PrviNivo();   }
                        if (tezina>6 && tezina<=11) {  DrugiNivo();   }
                        if (tezina>11 && tezina<=16) { TreciNivo(); }
                        if (tezina>16) {  CetvrtiNivo(); }
                    }
                });
                t.cancel();
            }
        }, 500);

    }

    /**
     * Each listener sets kliknuo, then passes the same sign strings that the level methods store
     * in znak, so a pick can match.
     */
    private void Slike(){
        TextView plus = (TextView) findViewById(R.id.plussde);
        TextView minus = (TextView) findViewById(R.id.minussde);
        TextView puta = (TextView) findViewById(R.id.putasde);
        TextView podeljeno = (TextView) findViewById(R.id.podeljenosde);
        plus.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                kliknuo=true;
                MenjaZnak("+");
            }
        });
        minus.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                kliknuo=true;
                MenjaZnak("-");
            }
        });
        puta.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                kliknuo=true;
                MenjaZnak("*");
            }
        });
        podeljeno.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                kliknuo=true;
                MenjaZnak("/");
            }
        });
    }

}
