/*
 * Runs a tap-in-order number game inside a custom View: six image balls, each labelled with a
 * random number larger than the one before, bounce around the view and must be tapped in ascending
 * order of their labels. A level method fills the bitmaps, speeds and spin flags. onDraw then
 * draws the balls, calls update to move and bounce them, and invalidates again, which forms the
 * animation loop. onTouchEvent hit-tests a press, and Provera judges it by the size of l alone,
 * counts it in plus or minus and shows a +1 or -1 for 500 ms. Once the last ball is gone, update
 * calls BiraNivo, which picks the next level from kojinivo; Nivodrugi.stanide stops the loop and
 * touches, and all sizes come from AjdePocetak.sirinaZaBouncing.
 */
package com.aldeto.braingames;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class BouncingBallView extends View {
    /**
     * Static tallies of right and wrong taps; the constructor resets both to 0 and Provera
     * increments them.
     */
    public static int plus,minus;
    /**
     * Holds seven labels per level, but only its size is read: it stays one more than the number
     * of balls still to be tapped, and Provera compares it with each ball's fixed slot.
     */
    List<Integer>l;
    /**
     * Touch point where the +1 or -1 feedback is drawn; Odgovor sets it and its timer resets it to
     * 0.
     */
    float plusjedanX,plusjedanY;
    /**
     * Spin state per ball: 0 draws the ball upright, and any other value is the current angle in
     * degrees, which onDraw raises by 2 each frame. Level methods set 1 to turn spinning on.
     */
    int rot1,rot2,rot3,rot4,rot5,rot6;
    /**
     * Per-ball motion state: speeds are pixels added to the centre each frame, and a wall bounce
     * flips their sign. Balls 1 to 5 below use the same layout.
     */
    private float ballSpeedX6;
    private float ballSpeedY6;
    private float ballX6;
    private float ballY6;
    private float ballRadius6;
    private float ballSpeedX5;
    private float ballSpeedY5;
    private float ballX5;
    private float ballY5;
    private float ballRadius5;
    private float ballSpeedX4;
    private float ballSpeedY4;
    private float ballX4;
    private float ballY4;
    private float ballRadius4;
    private float ballSpeedX3;
    private float ballSpeedY3;
    private float ballX3;
    private float ballY3;
    private float ballRadius3;
    private float ballSpeedX2;
    private float ballSpeedY2;
    private float ballX2;
    private float ballY2;
    private float ballRadius2;
    /**
     * Bounds that ball edges are kept inside. The minimums stay 0, and the maximums are 0 until
     * onSizeChanged sets them.
     */
    private int xMin = 0;
    private int xMax;
    private int yMin = 0;
    private int yMax;

    private float ballX1;
    private float ballY1;
    private float ballRadius1;
    private float ballSpeedX1;
    private float ballSpeedY1;
    private Paint paint;
    private ScaleGestureDetector mScaleDetector;
    //Trazenje odgovora
    boolean odgovorstoji = false,tacanliodgovor=false;

    //bitmape
    Bitmap
            bm1 = null,
            bm2 = null,
            bm3 = null,
            bm4 = null,
            bm5 = null,
            bm6 = null;
    /**
     * Visibility per ball: a correct tap clears a flag, which stops that ball's drawing, movement
     * and hit tests; BiraNivo sets all of them back to true.
     */
    boolean
            isbm1 = true,
            isbm2 = true,
            isbm3 = true,
            isbm4 = true,
            isbm5 = true,
            isbm6 = true;

    /**
     * Static level counter: Provera adds 1 when the last ball is tapped correctly, and BiraNivo
     * maps the value to a level method.
     */
    public static int kojinivo;
    Matrix rotator;
    // Constructor
    public BouncingBallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts at 1, so the first finished round raises it to 2, which BiraNivo maps back to
        // PrviNivo.
        kojinivo=1;

        // Start centres reuse SetTextSize as a scaler: the font size that fits "0" into a square
        // of the given fraction of AjdePocetak.sirinaZaBouncing becomes the coordinate, so
        // positions grow with that width.
        ballX1 = SetTextSize("0",(int)(AjdePocetak.sirinaZaBouncing*0.2),(int)(AjdePocetak.sirinaZaBouncing*0.2));
        ballY1 =SetTextSize("0",(int)(AjdePocetak.sirinaZaBouncing*0.2),(int)(AjdePocetak.sirinaZaBouncing*0.2));

        ballX2 =SetTextSize("0",(int)(AjdePocetak.sirinaZaBouncing*0.9),(int)(AjdePocetak.sirinaZaBouncing*0.9));
        ballY2 =SetTextSize("0",(int)(AjdePocetak.sirinaZaBouncing*0.2),(int)(AjdePocetak.sirinaZaBouncing*0.2));

        ballX3 =SetTextSize("0",(int)(AjdePocetak.sirinaZaBouncing*0.7),(int)(AjdePocetak.sirinaZaBouncing*0.7));
        ballY3 =SetTextSize("0",(int)(AjdePocetak.sirinaZaBouncing*0.3),(int)(AjdePocetak.sirinaZaBouncing*0.3));

        ballX4 =SetTextSize("0",(int)(AjdePocetak.sirinaZaBouncing*0.8),(int)(AjdePocetak.sirinaZaBouncing*0.8));
        ballY4 =SetTextSize("0",(int)(AjdePocetak.sirinaZaBouncing*0.8),(int)(AjdePocetak.sirinaZaBouncing*0.8));

        ballX5 =SetTextSize("0",(int)(AjdePocetak.sirinaZaBouncing*0.42),(int)(AjdePocetak.sirinaZaBouncing*0.42));
        ballY5 =SetTextSize("0",(int)(AjdePocetak.sirinaZaBouncing*0.34),(int)(AjdePocetak.sirinaZaBouncing*0.34));

        ballX6 =SetTextSize("0",(int)(AjdePocetak.sirinaZaBouncing*0.3),(int)(AjdePocetak.sirinaZaBouncing*0.3));
        ballY6 =SetTextSize("0",(int)(AjdePocetak.sirinaZaBouncing*0.96),(int)(AjdePocetak.sirinaZaBouncing*0.96));

        // One paint is shared by onDraw for the bitmaps and the feedback text; filtering and
        // dither smooth the scaled and rotated bitmaps.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        rotator=new Matrix();
        // Radii grow from ball 1 to ball 6. Each radius is both the bounce margin in update and,
        // through drawTextToBitmap, half the side of the box the ball's bitmap is fitted into.
        ballRadius1=SetTextSize("0",(int)(AjdePocetak.sirinaZaBouncing*0.11),(int)(AjdePocetak.sirinaZaBouncing*0.11));
        ballRadius2=SetTextSize("0",(int)(AjdePocetak.sirinaZaBouncing*0.12),(int)(AjdePocetak.sirinaZaBouncing*0.12));
        ballRadius3=SetTextSize("0",(int)(AjdePocetak.sirinaZaBouncing*0.14),(int)(AjdePocetak.sirinaZaBouncing*0.14));
        ballRadius4=SetTextSize("0",(int)(AjdePocetak.sirinaZaBouncing*0.16),(int)(AjdePocetak.sirinaZaBouncing*0.16));
        ballRadius5=SetTextSize("0",(int)(AjdePocetak.sirinaZaBouncing*0.18),(int)(AjdePocetak.sirinaZaBouncing*0.18));
        ballRadius6=SetTextSize("0",(int)(AjdePocetak.sirinaZaBouncing*0.2),(int)(AjdePocetak.sirinaZaBouncing*0.2));
        // Only ScaleListener uses this, to request a redraw during a pinch.
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        Log.d("ballRadius1",ballRadius1+"");
        // Resetting the static tallies here makes a new view count from zero.
        plus=0;
        minus=0;
        // Must come after the radii are set, because the level builds its bitmaps from them.
        PrviNivo();
    }
    /**
     * Converts dp to pixels using the physical horizontal dpi rather than the density bucket.
     */
    public int dpToPxl(int dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // For example, xdpi 320 and dp 20 give 20 × 320 / 160 = 40 pixels.
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }
    /**
     * Returns a drawable id for one random shape family and one random color taken out of krug. A
     * level passes the same krug to all seven of its calls, so each color is used once, and seven
     * names last exactly seven calls.
     */
    private int ResId(List<String>krug,int krugjede,int kvadratjede,int sestakjede,int trougaojede){
        // Returned when oblik matches no branch or the picked color matches none of the names.
        int ResId = R.drawable.krugcrven;
        Random r=new Random();
        // The four arguments are only summed, so oblik runs from 1 to the sum. Values 1 to 4 pick
        // the drawable families in fixed order. With (1,1,0,0), oblik is 1 or 2. A sum above 4 lets
        // oblik miss every branch, which returns the default and leaves krug unshortened. A sum of
        // 0 makes nextInt throw IllegalArgumentException.
        int brojoblika= krugjede+kvadratjede+sestakjede+trougaojede;
        int oblik  =1+r.nextInt(brojoblika);
        if(oblik==1){
            // Index into what is left of krug; an empty list would make nextInt throw, so a level
            // must not ask for more picks than there are names.
            int kojikrug=r.nextInt(krug.size());
            String boja=krug.get(kojikrug);
            if("crven".equals(boja)){
                ResId=R.drawable.krugcrven;
            }
            if("orange".equals(boja)){
                ResId=R.drawable.krugorange;
            }
            if("plavi".equals(boja)){
                ResId=R.drawable.krugplavi;
            }
            if("roze".equals(boja)){
                ResId=R.drawable.krugroze;
            }
            if("teget".equals(boja)){
                ResId=R.drawable.krugteget;
            }
            if("zeleni".equals(boja)){
                ResId=R.drawable.krugzeleni;
            }
            if("zuti".equals(boja)){
                ResId=R.drawable.krugzuti;
            }
            // Removing the picked color is what keeps colors unique within a level.
            krug.remove(kojikrug);
        }else if(oblik==2){
            int kojikrug=r.nextInt(krug.size());
            String boja=krug.get(kojikrug);
            if("crven".equals(boja)){
                ResId=R.drawable.kvadratcrven;
            }
            if("orange".equals(boja)){
                ResId=R.drawable.kvadratorange;
            }
            if("plavi".equals(boja)){
                ResId=R.drawable.kvadratplavi;
            }
            if("roze".equals(boja)){
                ResId=R.drawable.kvadratroze;
            }
            if("teget".equals(boja)){
                ResId=R.drawable.kvadratteget;
            }
            if("zeleni".equals(boja)){
                ResId=R.drawable.kvadratzeleni;
            }
            if("zuti".equals(boja)){
                ResId=R.drawable.kvadratzuti;
            }
            krug.remove(kojikrug);
        } else if (oblik==3){
            int kojikrug=r.nextInt(krug.size());
            String boja=krug.get(kojikrug);
            if("crven".equals(boja)){
                ResId=R.drawable.sestougaocrven;
            }
            if("orange".equals(boja)){
                ResId=R.drawable.sestougaoorange;
            }
            if("plavi".equals(boja)){
                ResId=R.drawable.sestougaoplavi;
            }
            if("roze".equals(boja)){
                ResId=R.drawable.sestougaoroze;
            }
            if("teget".equals(boja)){
                ResId=R.drawable.sestougaoteget;
            }
            if("zeleni".equals(boja)){
                ResId=R.drawable.sestougaozeleni;
            }
            if("zuti".equals(boja)){
                ResId=R.drawable.sestougaozuti;
            }
            krug.remove(kojikrug);
        }else if (oblik==4){
            int kojikrug=r.nextInt(krug.size());
            String boja=krug.get(kojikrug);
            if("crven".equals(boja)){
                ResId=R.drawable.trougaocrven;
            }
            if("orange".equals(boja)){
                ResId=R.drawable.trougaoorange;
            }
            if("plavi".equals(boja)){
                ResId=R.drawable.trougaoplavi;
            }
            if("roze".equals(boja)){
                ResId=R.drawable.trougaoroze;
            }
            if("teget".equals(boja)){
                ResId=R.drawable.trougaoteget;
            }
            if("zeleni".equals(boja)){
                ResId=R.drawable.trougaozeleni;
            }
            if("zuti".equals(boja)){
                ResId=R.drawable.trougaozuti;
            }
            krug.remove(kojikrug);
        }
        return ResId;
    }
    /**
     * Level 1: only ball 1 spins, speeds run from 2 to 7 pixels per frame, and shapes come from
     * all four drawable families.
     */
    void PrviNivo(){
        rot1=1;
        rot2=0;
        rot3=0;
        rot4=0;
        rot5=0;
        rot6=0;
        ballSpeedX1 = 5f;
        ballSpeedY1 = 5f;
        ballSpeedX2 = 4f;
        ballSpeedY2 = 4f;
        ballSpeedX3 = 3f;
        ballSpeedY3 = 3f;
        ballSpeedX4 = 2f;
        ballSpeedY4 =2f;
        ballSpeedX5 = 6f;
        ballSpeedY5 =6f;
        ballSpeedX6 = 7f;
        ballSpeedY6 =7f;
        Random r=new Random();
        // Seven colors for seven ResId calls, one per loop step.
        List<String>krug=new ArrayList<>();
        krug.add(0,"crven");
        krug.add(1,"orange");
        krug.add(2,"plavi");
        krug.add(3,"roze");
        krug.add(4,"teget");
        krug.add(5,"zeleni");
        krug.add(6,"zuti");
        // A fresh list replaces the old one and restarts the remaining-ball counter.
        l=new ArrayList<>();
        for(int i=0;i<7;i++){
            int k;
            if(i==0){
                k=0;
            }else{
                // k is the previous label, so labels rise strictly.
                k=l.get(l.size()-1);
            }
            // Each label is 1 to 10 above the last; for example, draws of 3, 0 and 7 give 4, 5 and
            // 13.
            int prvo= 1+ k+r.nextInt(10);
            // Called on step 0 too, so that step uses up a color even though its label is never
            // drawn.
            int ResId = ResId(krug,1,1,1,1);
                    // Step 0 gets no bitmap, and steps 1 to 6 fill bm6 down to bm1. bm6 therefore
                    // has the smallest shown label and bm1 the largest, which matches the tap
                    // order Provera expects.
                    if(i==1){
            bm6=drawTextToBitmap(BouncingBallView.this,ResId, prvo+"",ballRadius6);}
            if(i==2){
            bm5=drawTextToBitmap(BouncingBallView.this,ResId, prvo+"",ballRadius5);}
            if(i==3){
            bm4=drawTextToBitmap(BouncingBallView.this,ResId, prvo+"",ballRadius4);}
            if(i==4){
            bm3=drawTextToBitmap(BouncingBallView.this,ResId, prvo+"",ballRadius3);}
            if(i==5){
            bm2=drawTextToBitmap(BouncingBallView.this,ResId, prvo+"",ballRadius2);}
            if(i==6){
            bm1=drawTextToBitmap(BouncingBallView.this,ResId, prvo+"",ballRadius1);}
            // Every label is kept, including the hidden step-0 value, which keeps l one longer
            // than the visible ball count.
            l.add(prvo);
            Log.d("Sgbe",prvo+"");
        }
    }
    /**
     * Level 2: balls 1 to 3 spin, and X and Y speeds differ for most balls, so their paths are not
     * 45-degree diagonals; otherwise it is built as in PrviNivo.
     */
    void DrugiNivo(){
        rot1=1;
        rot2=1;
        rot3=1;
        rot4=0;
        rot5=0;
        rot6=0;
        ballSpeedX1 = 5f;
        ballSpeedY1 = 5f;
        ballSpeedX2 = 4f;
        ballSpeedY2 = 6f;
        ballSpeedX3 = 3f;
        ballSpeedY3 = 4f;
        ballSpeedX4 = 4f;
        ballSpeedY4 =3f;
        ballSpeedX5 = 7f;
        ballSpeedY5 =8f;
        ballSpeedX6 = 8f;
        ballSpeedY6 =7f;
        List<String>krug=new ArrayList<>();
        krug.add(0,"crven");
        krug.add(1,"orange");
        krug.add(2,"plavi");
        krug.add(3,"roze");
        krug.add(4,"teget");
        krug.add(5,"zeleni");
        krug.add(6,"zuti");
        Random r=new Random();
        l=new ArrayList<>();
        for(int i=0;i<7;i++){
            int k;
            if(i==0){
                k=0;
            }else{
                k=l.get(l.size()-1);
            }
            int prvo= 1+ k+r.nextInt(10);
            // With (1,1,0,0), only the krug and kvadrat drawables appear.
            int ResId = ResId(krug,1,1,0,0);
            if(i==1){
            bm6=drawTextToBitmap(BouncingBallView.this,ResId, prvo+"",ballRadius6);}
            if(i==2){
            bm5=drawTextToBitmap(BouncingBallView.this,ResId, prvo+"",ballRadius5);}
            if(i==3){
            bm4=drawTextToBitmap(BouncingBallView.this,ResId, prvo+"",ballRadius4);}
            if(i==4){
            bm3=drawTextToBitmap(BouncingBallView.this,ResId, prvo+"",ballRadius3);}
            if(i==5){
            bm2=drawTextToBitmap(BouncingBallView.this,ResId, prvo+"",ballRadius2);}
            if(i==6){
            bm1=drawTextToBitmap(BouncingBallView.this,ResId, prvo+"",ballRadius1);}
            l.add(prvo);
            Log.d("Sgbe",prvo+"");
        }
    }
    /**
     * Level 3: balls 1 to 4 spin, and the trougao drawables are left out.
     */
    void TreciNivo(){
        rot1=1;
        rot2=1;
        rot3=1;
        rot4=1;
        rot5=0;
        rot6=0;
        ballSpeedX1 = 5f;
        ballSpeedY1 = 6f;
        ballSpeedX2 = 5f;
        ballSpeedY2 = 4f;
        ballSpeedX3 = 4f;
        ballSpeedY3 = 5f;
        ballSpeedX4 = 6f;
        ballSpeedY4 =5f;
        ballSpeedX5 = 7f;
        ballSpeedY5 =7f;
        ballSpeedX6 = 8f;
        ballSpeedY6 =8f;
        List<String>krug=new ArrayList<>();
        krug.add(0,"crven");
        krug.add(1,"orange");
        krug.add(2,"plavi");
        krug.add(3,"roze");
        krug.add(4,"teget");
        krug.add(5,"zeleni");
        krug.add(6,"zuti");
        Random r=new Random();
        l=new ArrayList<>();
        for(int i=0;i<7;i++){
            int k;
            if(i==0){
                k=0;
            }else{
                k=l.get(l.size()-1);
            }
            int prvo= 1+ k+r.nextInt(10);
            // (1,1,1,0) makes oblik 1 to 3, giving the krug, kvadrat and sestougao drawables.
            int ResId = ResId(krug,1,1,1,0);
            if(i==1){
            bm6=drawTextToBitmap(BouncingBallView.this,ResId, prvo+"",ballRadius6);}
            if(i==2){
            bm5=drawTextToBitmap(BouncingBallView.this,ResId, prvo+"",ballRadius5);}
            if(i==3){
            bm4=drawTextToBitmap(BouncingBallView.this,ResId, prvo+"",ballRadius4);}
            if(i==4){
            bm3=drawTextToBitmap(BouncingBallView.this,ResId, prvo+"",ballRadius3);}
            if(i==5){
            bm2=drawTextToBitmap(BouncingBallView.this,ResId, prvo+"",ballRadius2);}
            if(i==6){
            bm1=drawTextToBitmap(BouncingBallView.this,ResId, prvo+"",ballRadius1);}
            l.add(prvo);
            Log.d("Sgbe",prvo+"");
        }
    }
    /**
     * Level 4: balls 1 to 5 spin, ball 1 slows to 3 pixels per frame, and all four shape families
     * are used.
     */
    void CetvrtiNivo(){
        rot1=1;
        rot2=1;
        rot3=1;
        rot4=1;
        rot5=1;
        rot6=0;
        ballSpeedX1 =3f;
        ballSpeedY1 = 3f;
        ballSpeedX2 = 6f;
        ballSpeedY2 = 5f;
        ballSpeedX3 = 4f;
        ballSpeedY3 = 4f;
        ballSpeedX4 = 5f;
        ballSpeedY4 =6f;
        ballSpeedX5 = 7f;
        ballSpeedY5 =7f;
        ballSpeedX6 = 8f;
        ballSpeedY6 =8f;
        List<String>krug=new ArrayList<>();
        krug.add(0,"crven");
        krug.add(1,"orange");
        krug.add(2,"plavi");
        krug.add(3,"roze");
        krug.add(4,"teget");
        krug.add(5,"zeleni");
        krug.add(6,"zuti");
        Random r=new Random();
        l=new ArrayList<>();
        for(int i=0;i<7;i++){
            int k;
            if(i==0){
                k=0;
            }else{
                k=l.get(l.size()-1);
            }
            int prvo= 1+ k+r.nextInt(10);
            int ResId = ResId(krug,1,1,1,1);
            if(i==1){
            bm6=drawTextToBitmap(BouncingBallView.this,ResId, prvo+"",ballRadius6);}
            if(i==2){
            bm5=drawTextToBitmap(BouncingBallView.this,ResId, prvo+"",ballRadius5);}
            if(i==3){
            bm4=drawTextToBitmap(BouncingBallView.this,ResId, prvo+"",ballRadius4);}
            if(i==4){
            bm3=drawTextToBitmap(BouncingBallView.this,ResId, prvo+"",ballRadius3);}
            if(i==5){
            bm2=drawTextToBitmap(BouncingBallView.this,ResId, prvo+"",ballRadius2);}
            if(i==6){
            bm1=drawTextToBitmap(BouncingBallView.this,ResId, prvo+"",ballRadius1);}
            l.add(prvo);
            Log.d("Sgbe",prvo+"");
        }
    }
    /**
     * Hardest level, used for every kojinivo of 8 or more: all six balls spin, and speeds reach 12
     * pixels per frame.
     */
    void TeskiNivo(){
        rot1=1;
        rot2=1;
        rot3=1;
        rot4=1;
        rot5=1;
        rot6=1;
        ballSpeedX1 =6f;
        ballSpeedY1 = 5f;
        ballSpeedX2 = 8f;
        ballSpeedY2 = 7f;
        ballSpeedX3 = 5f;
        ballSpeedY3 = 6f;
        ballSpeedX4 = 7f;
        ballSpeedY4 =8f;
        ballSpeedX5 = 8f;
        ballSpeedY5 =10f;
        ballSpeedX6 = 12f;
        ballSpeedY6 =10f;
        List<String>krug=new ArrayList<>();
        krug.add(0,"crven");
        krug.add(1,"orange");
        krug.add(2,"plavi");
        krug.add(3,"roze");
        krug.add(4,"teget");
        krug.add(5,"zeleni");
        krug.add(6,"zuti");
        Random r=new Random();
        l=new ArrayList<>();
        for(int i=0;i<7;i++){
            int k;
            if(i==0){
                k=0;
            }else{
                k=l.get(l.size()-1);
            }
            int prvo= 1+ k+r.nextInt(10);
            int ResId = ResId(krug,1,1,1,1);
            if(i==1){
            bm6=drawTextToBitmap(BouncingBallView.this,ResId, prvo+"",ballRadius6);}
            if(i==2){
            bm5=drawTextToBitmap(BouncingBallView.this,ResId, prvo+"",ballRadius5);}
            if(i==3){
            bm4=drawTextToBitmap(BouncingBallView.this,ResId, prvo+"",ballRadius4);}
            if(i==4){
            bm3=drawTextToBitmap(BouncingBallView.this,ResId, prvo+"",ballRadius3);}
            if(i==5){
            bm2=drawTextToBitmap(BouncingBallView.this,ResId, prvo+"",ballRadius2);}
            if(i==6){
            bm1=drawTextToBitmap(BouncingBallView.this,ResId, prvo+"",ballRadius1);}
            l.add(prvo);
            Log.d("Sgbe",prvo+"");
        }
    }

    /**
     * Shows tap feedback: it sets the flag and point that onDraw reads, then clears them 500 ms
     * later.
     */
    public void Odgovor(boolean odg,float x,float y) {
        odgovorstoji=true;
        plusjedanX=x;
        plusjedanY=y;
        tacanliodgovor=odg;
        // Created on the calling thread, the touch thread, so the reset is posted back to that
        // thread's looper instead of changing the fields from the timer thread.
        final Handler handler = new Handler();
        Timer t = new Timer();
        // A second tap inside the 500 ms window overwrites the point, and the earlier timer then
        // clears the feedback early; for example, taps at 0 and 300 ms both vanish at 500 ms.
        t.schedule(new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        odgovorstoji = false;
                        plusjedanX=0;
                        plusjedanY=0;
                    }
                });
                // Stops this one-shot timer's thread after its single run.
                t.cancel();
            }
        }, 500);
    }
    /**
     * Judges a tap on the ball whose slot is koji; ball 1 has slot 2 and ball 6 has slot 7. A tap
     * is right only when l.size() equals the slot, so balls must be tapped 6, 5, down to 1.
     * Returns whether the tap was right.
     */
    boolean Provera(int koji,float x,float y){
        int d=l.size();
        boolean odg=false;
        // For example, at level start l has 7 entries, so only ball 6 (slot 7) is right; after
        // that tap, size 6 accepts only ball 5.
        if(d==koji){
            // Removes the last entry, since koji equals the size; only the change in size matters
            // later.
            l.remove(koji-1);
            odg=true;
            Odgovor(odg,x,y);
            plus++;
            // Size 2 means ball 1, the last ball, was just tapped correctly, so the level counter
            // moves on. update then sees isbm1 false and calls BiraNivo.
            if(d==2){
                kojinivo++;
            }
        }else{
            odg=false;
            Odgovor(odg,x,y);
            minus++;
        }
        return odg;
    }

    /**
     * Draws one frame, advances the motion and schedules the next frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Draw the ball
        paint.setAntiAlias(true);
        // Stroke style and width stay set on the shared paint, so the +1 or -1 text below is drawn
        // as outlines.
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4.5f);
        // Balls are drawn from 6 down to 1, so ball 1 is painted on top where balls overlap. Each
        // visible ball's bitmap must be non-null here.
        if (isbm6) {
            if (rot6 == 0) {
                // The centre minus the radius is the top-left corner of the 2×radius box that the
                // bitmap was fitted into.
                canvas.drawBitmap(bm6, ballX6-ballRadius6, ballY6-ballRadius6, paint);
            } else {
                canvas.save();
                // Rotates about the ball centre by rot6 degrees; save and restore keep the
                // rotation off the other draws.
                canvas.rotate(rot6, ballX6, ballY6);
                canvas.drawBitmap(bm6, ballX6-ballRadius6, ballY6-ballRadius6, paint);
                canvas.restore();
                // Two degrees per frame keeps the ball turning for the rest of the level.
                rot6 += 2;
            }
        } else {
            // A hidden ball drops its bitmap reference; the next level creates new bitmaps.
            bm6 = null;
        }
        if (isbm5) {
            if (rot5 == 0) {
                canvas.drawBitmap(bm5, ballX5-ballRadius5, ballY5-ballRadius5, paint);
            } else {
                canvas.save();
                canvas.rotate(rot5, ballX5, ballY5);
                canvas.drawBitmap(bm5, ballX5-ballRadius5, ballY5-ballRadius5, paint);
                canvas.restore();
                rot5 += 2;
            }
        } else {
            bm5 = null;
        }
        if (isbm4) {
            if (rot4 == 0) {
                canvas.drawBitmap(bm4, ballX4-ballRadius4, ballY4-ballRadius4, paint);
            } else {
                canvas.save();
                canvas.rotate(rot4, ballX4, ballY4);
                canvas.drawBitmap(bm4, ballX4-ballRadius4, ballY4-ballRadius4, paint);
                canvas.restore();
                rot4 += 2;
            }
        } else {
            bm4 = null;
        }
        if (isbm3) {
            if (rot3 == 0) {
                canvas.drawBitmap(bm3, ballX3-ballRadius3, ballY3-ballRadius3, paint);
            } else {
                canvas.save();
                canvas.rotate(rot3, ballX3, ballY3);
                canvas.drawBitmap(bm3, ballX3-ballRadius3, ballY3-ballRadius3, paint);
                canvas.restore();
                rot3 += 2;
            }
        } else {
            bm3 = null;
        }
        if (isbm2) {
            if (rot2 == 0) {
                canvas.drawBitmap(bm2, ballX2-ballRadius2, ballY2-ballRadius2, paint);
            } else {
                canvas.save();
                canvas.rotate(rot2, ballX2, ballY2);
                canvas.drawBitmap(bm2, ballX2-ballRadius2, ballY2-ballRadius2, paint);
                canvas.restore();
                rot2 += 2;
            }
        } else {
            bm2 = null;
        }
        if (isbm1) {
            if (rot1 == 0) {
                canvas.drawBitmap(bm1, ballX1-ballRadius1, ballY1-ballRadius1, paint);
            } else {
                canvas.save();
                canvas.rotate(rot1, ballX1, ballY1);
                canvas.drawBitmap(bm1, ballX1-ballRadius1, ballY1-ballRadius1, paint);
                canvas.restore();
                rot1 += 2;
            }
        } else {
            bm1 = null;
        }
        // Feedback text is drawn only while Odgovor's flag is set.
        if (odgovorstoji) {
            // Takes the font size that fits "60" into the given box, adds 4, and then treats the
            // result as dp through dpToPxl.
            float velicinafonta=SetTextSize("60",(int)(0.08*AjdePocetak.sirinaZaBouncing),(int) (0.09*AjdePocetak.sirinaZaBouncing));
            velicinafonta=velicinafonta+4f;
            paint.setTextSize(dpToPxl((int) velicinafonta));
            if (tacanliodgovor) {
                paint.setColor(Color.rgb(0, 255, 0));
                canvas.drawText("+1", plusjedanX, plusjedanY, paint);
            } else {
                paint.setColor(Color.rgb(196, 0, 0));
                canvas.drawText("-1", plusjedanX, plusjedanY, paint);
            }
        }
        update();
        try {
            // Holds each frame for 30 ms before the next is requested, which caps the loop near 33
            // frames per second.
            Thread.sleep(30);
        } catch (InterruptedException ignored) {
        }
        // Invalidating again from onDraw is what keeps the animation running; once
        // Nivodrugi.stanide is set, frames stop until something else invalidates.
        if (!Nivodrugi.stanide) {
            invalidate();
        }
    }
    // Update the state of the ball during each animation frame
    private void update() { if (Nivotreci.stanide) {
        // While Nivotreci.stanide is set, the view is disabled and nothing moves. Otherwise the
        // else chain moves the balls while ball 1 is still shown, or starts the next level once
        // ball 1 is gone.
        setEnabled(false);
    } else
        if (isbm1) {
            // Each shown ball moves by its speed first, and the bounce checks below then correct
            // it.
            ballX1 += ballSpeedX1;
            ballY1 += ballSpeedY1;
        if (isbm2) {
            ballX2 += ballSpeedX2;
            ballY2 += ballSpeedY2;
        }
        if (isbm3) {
            ballX3 += ballSpeedX3;
            ballY3 += ballSpeedY3;
        }
        if (isbm4) {
            ballX4 += ballSpeedX4;
            ballY4 += ballSpeedY4;
        }
        if (isbm5) {
            ballX5 += ballSpeedX5;
            ballY5 += ballSpeedY5;
        }
        if (isbm6) {
            ballX6 += ballSpeedX6;
            ballY6 += ballSpeedY6;
        }
        // A ball past a wall has its speed reversed and is placed flush against that wall. For
        // example, with xMax 1079, radius 50, X 1035 and speed 5, X becomes 1040; 1090 > 1079, so
        // speed becomes -5 and X becomes 1029.
        if (isbm1) {
            if (ballX1 + ballRadius1 > xMax) {
                ballSpeedX1 = -ballSpeedX1;
                ballX1 = xMax - ballRadius1;
            } else if (ballX1 - ballRadius1 < xMin) {
                ballSpeedX1 = -ballSpeedX1;
                ballX1 = xMin + ballRadius1;
            }
            if (ballY1 + ballRadius1 > yMax) {
                ballSpeedY1 = -ballSpeedY1;
                ballY1 = yMax - ballRadius1;
            } else if (ballY1 - ballRadius1 < yMin) {
                ballSpeedY1 = -ballSpeedY1;
                ballY1 = yMin + ballRadius1;
            }
        }
        if (isbm2) {
            if (ballX2 + ballRadius2 > xMax) {
                ballSpeedX2 = -ballSpeedX2;
                ballX2 = xMax - ballRadius2;
            } else if (ballX2 - ballRadius2 < xMin) {
                ballSpeedX2 = -ballSpeedX2;
                ballX2 = xMin + ballRadius2;
            }
            if (ballY2 + ballRadius2 > yMax) {
                ballSpeedY2 = -ballSpeedY2;
                ballY2 = yMax - ballRadius2;
            } else if (ballY2 - ballRadius2 < yMin) {
                ballSpeedY2 = -ballSpeedY2;
                ballY2 = yMin + ballRadius2;
            }
        }
        if (isbm3) {
            if (ballX3 + ballRadius3 > xMax) {
                ballSpeedX3 = -ballSpeedX3;
                ballX3 = xMax - ballRadius3;
            } else if (ballX3 - ballRadius3 < xMin) {
                ballSpeedX3 = -ballSpeedX3;
                ballX3 = xMin + ballRadius3;
            }
            if (ballY3 + ballRadius3 > yMax) {
                ballSpeedY3 = -ballSpeedY3;
                ballY3 = yMax - ballRadius3;
            } else if (ballY3 - ballRadius3 < yMin) {
                ballSpeedY3 = -ballSpeedY3;
                ballY3 = yMin + ballRadius3;
            }
        }
        if (isbm4) {
            if (ballX4 + ballRadius4 > xMax) {
                ballSpeedX4 = -ballSpeedX4;
                ballX4 = xMax - ballRadius4;
            } else if (ballX4 - ballRadius4 < xMin) {
                ballSpeedX4 = -ballSpeedX4;
                ballX4 = xMin + ballRadius4;
            }
            if (ballY4 + ballRadius4 > yMax) {
                ballSpeedY4 = -ballSpeedY4;
                ballY4 = yMax - ballRadius4;
            } else if (ballY4 - ballRadius4 < yMin) {
                ballSpeedY4 = -ballSpeedY4;
                ballY4 = yMin + ballRadius4;
            }
        }
        if (isbm5) {
            if (ballX5 + ballRadius5 > xMax) {
                ballSpeedX5 = -ballSpeedX5;
                ballX5 = xMax - ballRadius5;
            } else if (ballX5 - ballRadius5 < xMin) {
                ballSpeedX5 = -ballSpeedX5;
                ballX5 = xMin + ballRadius5;
            }
            if (ballY5 + ballRadius5 > yMax) {
                ballSpeedY5 = -ballSpeedY5;
                ballY5 = yMax - ballRadius5;
            } else if (ballY5 - ballRadius5 < yMin) {
                ballSpeedY5 = -ballSpeedY5;
                ballY5 = yMin + ballRadius5;
            }
        }
        if (isbm6) {
            if (ballX6 + ballRadius6 > xMax) {
                ballSpeedX6 = -ballSpeedX6;
                ballX6 = xMax - ballRadius6;
            } else if (ballX6 - ballRadius6 < xMin) {
                ballSpeedX6 = -ballSpeedX6;
                ballX6 = xMin + ballRadius6;
            }
            if (ballY6 + ballRadius6 > yMax) {
                ballSpeedY6 = -ballSpeedY6;
                ballY6 = yMax - ballRadius6;
            } else if (ballY6 - ballRadius6 < yMin) {
                ballSpeedY6 = -ballSpeedY6;
                ballY6 = yMin + ballRadius6;
            }
        }
    }else{
            // Ball 1 is hidden only after the correct last tap, so this runs once per finished
            // level, on the next frame.
            BiraNivo();
    }
    }
    /**
     * Restores all balls and loads the level chosen by kojinivo.
     */
    private void BiraNivo() {
        isbm1 = true;
        isbm2 = true;
        isbm3 = true;
        isbm4 = true;
        isbm5 = true;
        isbm6 = true;
        l.clear();
        // Mapping: 2 gives PrviNivo, 3 gives DrugiNivo, 4 to 5 give TreciNivo, 6 to 7 give
        // CetvrtiNivo, and 8 and above give TeskiNivo. A value below 2 falls into the DrugiNivo
        // branch.
        if (2 == kojinivo) {
            PrviNivo();
            Log.d("Sgbe", "Prvi de");
        } else if (4 > kojinivo) {
            DrugiNivo();
            Log.d("Sgbe", "Drugi de");
        } else if (6 > kojinivo) {
            TreciNivo();
            Log.d("Sgbe", "Treci de");
        } else if (8 > kojinivo) {
            CetvrtiNivo();
            Log.d("Sgbe", "Cetvrti de");
        } else if (8 <= kojinivo) {
            TeskiNivo();
            Log.d("Sgbe", "Teski de");
        }
    }
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Get the actual dimension of your canvas in onSizeChanged
        xMax = w - 1;
        // Subtracting 1 makes the maxima the last pixel indices, which are the limits update
        // clamps ball edges to.
        yMax = h - 1;
    }

    // Detect which ball was touched and check the answer
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches are ignored while Nivodrugi.stanide is set, but the method still returns true.
        if (!Nivodrugi.stanide) {
            // Every event goes to the scale detector first, so a pinch triggers redraws through
            // ScaleListener.
            mScaleDetector.onTouchEvent(ev);
            float x = ev.getX();
            float y = ev.getY();
            int action = ev.getAction();
            // Masking drops the pointer index, so a second finger arrives as ACTION_POINTER_DOWN
            // and is not handled below.
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    if (isbm1) {
                        // Square hit test: both offsets from the centre must be under the radius,
                        // so the corners of the ball's box count as hits too.
                        if (
                                ballRadius1 > (ballX1 - x) && ballRadius1 > (x - ballX1) &&
                                        ballRadius1 > (ballY1 - y) && ballRadius1 > (y - ballY1)
                                ) {
                            // Ball 1 is checked against slot 2. Whatever Provera returns, the
                            // break ends the search, so where balls overlap only the
                            // lowest-numbered ball under the finger is judged.
                            if (Provera(2, x, y)) {
                                isbm1 = false;
                            }
                            break;
                        }
                    }
                    if (isbm2) {
                        if (
                                ballRadius2 > (ballX2 - x) && ballRadius2 > (x - ballX2) &&
                                        ballRadius2 > (ballY2 - y) && ballRadius2 > (y - ballY2)
                                ) {
                            if (Provera(3, x, y)) {
                                isbm2 = false;
                            }
                            break;
                        }
                    }
                    if (isbm3) {
                        if (
                                ballRadius3 > (ballX3 - x) && ballRadius3 > (x - ballX3) &&
                                        ballRadius3 > (ballY3 - y) && ballRadius3 > (y - ballY3)
                                ) {
                            if (Provera(4, x, y)) {
                                isbm3 = false;
                            }
                            break;
                        }
                    }
                    if (isbm4) {
                        if (
                                ballRadius4 > (ballX4 - x) && ballRadius4 > (x - ballX4) &&
                                        ballRadius4 > (ballY4 - y) && ballRadius4 > (y - ballY4)
                                ) {
                            if (Provera(5, x, y)) {
                                isbm4 = false;
                            }
                            break;
                        }
                    }
                    if (isbm5) {
                        if (
                                ballRadius5 > (ballX5 - x) && ballRadius5 > (x - ballX5) &&
                                        ballRadius5 > (ballY5 - y) && ballRadius5 > (y - ballY5)
                                ) {
                            if (Provera(6, x, y)) {
                                isbm5 = false;
                            }
                            break;
                        }
                    }
                    if (isbm6) {
                        if (
                                ballRadius6 > (ballX6 - x) && ballRadius6 > (x - ballX6) &&
                                        ballRadius6 > (ballY6 - y) && ballRadius6 > (y - ballY6)
                                ) {
                            // Ball 6 has the top slot, 7, which matches l's size at level start,
                            // so it is the only correct first tap.
                            if (Provera(7, x, y)) {
                                isbm6 = false;
                            }
                            break;
                        }
                    }
            }
        }
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }
    /**
     * Redraws while pinching unless Nivodrugi.stanide is set; returning false in that case tells
     * the detector the scale was not consumed.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (Nivodrugi.stanide) {
                return false;
            } else {
                invalidate();
                return true;
            }
        }
    }
    /**
     * Builds one ball image: the drawable scaled to fit a 2×radius square with its aspect ratio
     * kept, and the label drawn in white at its centre. Returns null on any exception or
     * out-of-memory error.
     */
    private Bitmap drawTextToBitmap(BouncingBallView bouncingBallView, int resourceId, String mText, float radijus) {
        try {
            Resources resources = bouncingBallView.getResources();
            BitmapFactory.Options options=new BitmapFactory.Options();
            // Turns off density scaling, so the decoded size is the drawable's own pixel size and
            // only the radius decides the final size.
            options.inScaled = false;
            Bitmap bitmap = BitmapFactory.decodeResource(resources, resourceId,options);
            int sirina=bitmap.getWidth();
            int visina=bitmap.getHeight();
            // Taking the smaller scale makes the longer side fit. For example, a 200×100 image
            // with radius 50 gives bounds 100 and scales 0.5 and 1.0, so it becomes 100×50.
            int bounds=(int) (2*radijus);
            float xScale=(float) bounds/sirina;
            float yScale=(float) bounds/visina;
            float size=(xScale<=yScale) ? xScale : yScale;
            Matrix matrix = new Matrix();
            matrix.postScale(size, size);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, sirina, visina, matrix, true);
            android.graphics.Bitmap.Config bitmapConfig =
                    bitmap.getConfig();
            // set default bitmap config if none
            if(bitmapConfig == null) {
                bitmapConfig = android.graphics.Bitmap.Config.ARGB_8888;
            }
            // resource bitmaps are imutable,
            // so we need to convert it to mutable one
            bitmap = bitmap.copy(bitmapConfig, true);
            Canvas canvas = new Canvas(bitmap);
            // new antialised Paint
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // text color - white
            paint.setColor(Color.rgb(255, 255, 255));
            // The label font fits "60" into a box of 0.08 by 0.09 of AjdePocetak.sirinaZaBouncing,
            // so all two-digit labels share one size.
            float velicinafonta=SetTextSize("60",(int)(0.08*AjdePocetak.sirinaZaBouncing),(int) (0.09*AjdePocetak.sirinaZaBouncing));
            paint.setTextSize(velicinafonta);
            paint.setTextAlign(Paint.Align.CENTER);
            // text shadow
            paint.setShadowLayer(1f, 0f, 1f, Color.DKGRAY);
            Rect bounds2=new Rect();
            paint.getTextBounds(mText,0,mText.length(),bounds2);
            // Vertical offset, again a fitted font size, that moves the baseline below the centre
            // so the digits sit roughly centred.
            float pomak=SetTextSize("0",(int)(0.08*AjdePocetak.sirinaZaBouncing),(int)(0.04*AjdePocetak.sirinaZaBouncing));
            int x = (bitmap.getWidth()/2);
            int y = (bitmap.getHeight()/2+(int)pomak);
            canvas.drawText(mText, x, y, paint);
            return bitmap;
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }
    /**
     * Returns the whole-number font size at which mText fits a box tw wide and th high: the width
     * sets the size, and the height may then shrink it.
     */
    private float SetTextSize(String mText, int tw, int th) {
        Paint paint = new Paint();
        float txt_size;
        float text_width = paint.measureText(mText);
        // Scales the paint's starting size by the width ratio; for example, if "0" measured 6 px
        // at size 12 and tw is 60, the size becomes 120.
        txt_size = (int) ((tw / text_width) * paint.getTextSize());
        paint.setTextSize(txt_size);
        text_width = paint.measureText(mText);
        // The second pass corrects for text width not growing exactly in step with size, and for
        // the truncation to int.
        txt_size = (int) ((tw / text_width) * paint.getTextSize());
        paint.setTextSize(txt_size);
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        float text_height = (fmi.descent - fmi.ascent);
        // If the line height at that size exceeds th, the size shrinks by the ratio; for example,
        // height 140 with th 70 halves 120 to 60.
        if (text_height > th) {
            txt_size = (int) ((th / text_height) * txt_size);
            paint.setTextSize(txt_size);
        }
        // A tw of 0 yields 0, and the result is always a whole number stored as a float.
        return txt_size;
    }
}
