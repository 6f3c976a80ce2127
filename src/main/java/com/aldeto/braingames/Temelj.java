/*
 * Shows the screen between the brain games. Each launch carries a level number and the previous
 * game's plus and minus points as string extras. Levels 1 to 4 show that level's intro picture,
 * and a tap on the background starts the matching Nivo activity, passing on the net scores
 * gathered so far. Levels 2 to 5 also show a results dialog and queue newly earned achievements in
 * a static list. Level 5 counts a launch, and from there Rekord or Zavrsava leads to Rezultati
 * with all four scores. The static kontekst lets Gasi finish the latest instance.
 */
package com.aldeto.braingames;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Temelj extends Activity {

    /**
     * Built at field initialisation with this activity; each level uses it to set the scaled
     * bitmap into that level's start ImageView.
     */
    AQuery androidAQuery  = new AQuery(this);        
    Intent myIntent;
    /**
     * Holds the Temelj whose onCreate ran last. Dialogs are built on it, and Gasi finishes it, so
     * it always refers to the newest instance, not necessarily the one that made the call.
     */
    static Context kontekst;


	public Bitmap bm;
	/**
	 * Decodes resId and scales it by a single factor so it fits inside a size-by-size box with its
	 * aspect ratio kept. It sets the result on srce and also returns it. Example: a 1600x960 image
	 * with size 800 gives scaleWidth 0.5 and scaleHeight about 0.83, so 0.5 is used and the result
	 * is 800x480.
	 */
	private Bitmap Bitmapjes(ImageView srce, int resId, int size) {
		Bitmap bbitmap = BitmapFactory.decodeResource(getResources(), resId);
		int width = bbitmap.getWidth();
		int height = bbitmap.getHeight();

		// The fallback 800x480 feeds both the scale factors and the source rectangle passed to
		// createBitmap below.
		if(width<=0){width=800;height=480;}
		Log.d("Bitmapjes", width+":"+height);
		float scaleWidth = ((float) size) / width;
	    float scaleHeight = ((float) size) / height;
	    // the smaller factor keeps the whole image inside the bounding size
	    if(scaleWidth>scaleHeight){
	    	scaleWidth=scaleHeight;
	    }
	    // Create a Matrix for scaling and add the scaling data
	    Matrix matrix = new Matrix();
	    // The same factor goes on both axes, so the picture is never stretched, only shrunk or
	    // enlarged evenly.
	    matrix.postScale(scaleWidth, scaleWidth);
	    // Create a new bitmap and convert it to a format understood by the ImageView 
	    Bitmap scaledBitmap = Bitmap.createBitmap(bbitmap, 0, 0, width, height, matrix, true);
	    BitmapDrawable result = new BitmapDrawable(getResources(), scaledBitmap);
	    srce.setImageDrawable(result);

	    
		return scaledBitmap;
	}


	//Достигнућа ( аchivements) : 
	//----------------------------
			public static List<String> mapaachivmenta = new ArrayList<String>();
			/**
			 * Shared by all instances: mapaachivmenta holds achievement keys and brojachivemnta is
			 * both the count queued so far and the index where the next one is inserted.
			 * ArrayList.add(index, value) inserts at that index, so any entries at or after it are
			 * shifted back rather than overwritten.
			 */
			public static int brojachivemnta=0;
			/**
			 * Static, so it counts Rekord calls across all Temelj instances of one game; screen 2
			 * sets it back to 0 when a game's scores begin.
			 */
			public static int brrekorda=0;
			
			/**
			 * prvi, drugi and treci hold the net scores of the earlier games as strings from the
			 * extras. cetvrti is set only on level 5, and all four go to Rezultati.
			 */
			private String prvi="";
			private String drugi="";
			private String treci="";
			private String cetvrti="";
			/**
			 * Set only on level 5. Zavrsava does nothing while this is false, so on levels 2 to 4
			 * a record dialog closes without leaving the screen.
			 */
			private boolean DalGasi=false;
			/**
			 * Set when the record dialog's button is pressed, so the five-second timer in Rekord
			 * does not call Zavrsava a second time.
			 */
			private boolean Ugasio=false;


	//onCreate:
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, which is why this runs
		// first in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		super.onCreate(savedInstanceState);
        kontekst=this;


        // The stanide flag of each of the four level activities is cleared every time this screen
        // is created.
        Nivoprvi.stanide=false;
		Nivodrugi.stanide=false;
		Nivotreci.stanide=false;
		Nivocetvrti.stanide=false;

		//Загрепсив збирово(финално) бодовно стање од претходног нивоа
		Bundle extras = getIntent().getExtras();

		// The caller must supply kujnivo as a decimal string; parseInt throws
		// NumberFormatException otherwise. Values other than 1 to 5 leave the screen without a
		// content view.
		String kuj = extras.getString("kujnivo");
		// plus and minus are the previous game's points; every level except 1 parses both and uses
		// the difference as the net score.
		String plus = extras.getString("plus");
		String minus = extras.getString("minus");

        //бодови са претходних нивоа:
        prvi = extras.getString("prvi");
        drugi = extras.getString("drugi");
        treci = extras.getString("treci");

		// The level branches are separate ifs, but since kujnivo has one value, only one of them
		// runs.
		int kujnivo =Integer.parseInt(kuj);
		if(kujnivo==1){
			
			// Level 1 has no earlier game, so it shows only the picture and no dialog or
			// achievement checks.
			setContentView(R.layout.pricanivoprvi);
			
			//Слика
			myIntent = new Intent(getBaseContext(), Nivoprvi.class);

            ImageView podloga = (ImageView) findViewById(R.id.start1);
            bm = Bitmapjes(podloga, R.drawable.a, AjdePocetak.screenWidth);
            androidAQuery.id(R.id.start1).image(bm, -1); 

            RelativeLayout rl = (RelativeLayout) findViewById(R.id.pricaprvinivo);
			rl.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Level 1 forwards no score extras, since no game has been played yet.
					startActivityForResult(myIntent, 0);};
				});
		} 
		
		
		if(kujnivo==2){
			
			setContentView(R.layout.pricanivodrugi);
			
			//Слика
			myIntent = new Intent(kontekst, Nivodrugi.class);
			
            ImageView podloga = (ImageView) findViewById(R.id.start2);
            bm = Bitmapjes(podloga, R.drawable.b, AjdePocetak.screenWidth);
            androidAQuery.id(R.id.start2).image(bm, -1); 

			// Net score for the first game. Example: plus "12" and minus "4" give d = 8, which is
			// sent on as "prvi".
			int d = Integer.parseInt(plus)-Integer.parseInt(minus);	
			final String sd = d+"";
			
			//Provera da li je dobijen achivment:
			brojachivemnta = 0;
			// Level 2 is where the first game's results arrive, so both counters start again from
			// zero here. The list itself is not cleared, so new keys are inserted from index 0.
			brrekorda = 0;
			
			// An achievement is queued only while its stored flag is still false.
			//Hi score
			if(SharedPreferencesd.achhsmath==false && d>30){ mapaachivmenta.add(brojachivemnta, "achhsmath"); brojachivemnta++; }

			//worst score  d==0
			if(SharedPreferencesd.achwormath==false && d==0){
				mapaachivmenta.add(brojachivemnta, "achwormath"); 
				brojachivemnta++; 
			}
			
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.pricadruginivo);
			// Passing 0 removes any background on this layout; only the level 2 screen does this.
			rl.setBackgroundResource(0);
			rl.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The extra is added at tap time, so Nivodrugi receives this screen's sd as
					// the first game's score.
					myIntent.putExtra("prvi", sd);
					startActivityForResult(myIntent, 0);
					};
				});

			final Dialog dialog = new Dialog(kontekst);
			dialog.getWindow();
			dialog.setTitle("Math results");
			dialog.setContentView(R.layout.bodovi);
			
			TextView plusg = (TextView) dialog.findViewById(R.id.plusbodovi);
			plusg.setTextColor(Color.rgb(0, 255, 0));
			TextView minusg = (TextView) dialog.findViewById(R.id.minusbodovi);
			minusg.setTextColor(Color.rgb(196, 0, 0));

			plusg.setText(plus);
			minusg.setText(minus);

			Button dialogButton = (Button) dialog.findViewById(R.id.dugmepretrazibod);
			dialogButton.setOnClickListener(new View.OnClickListener() {				
				public void onClick(View v) {				
				dialog.dismiss();
                // A record is announced only after more than two launches and only when d beats
                // the stored first-game high score. Example: launch_count 3, hsprvi 20 and d 25
                // show the record dialog.
                if( SharedPreferencesd.launch_count>2 ){
                    if(d>SharedPreferencesd.hsprvi){
                        Rekord();
                    }
                }
                }
			});	

			dialog.show();
			}
		
		if(kujnivo==3){
			
			setContentView(R.layout.pricanivotreci);
			
			myIntent = new Intent(kontekst, Nivotreci.class);
			
			//Слика
            ImageView podloga = (ImageView) findViewById(R.id.start3);
            bm = Bitmapjes(podloga, R.drawable.c, AjdePocetak.screenWidth);
            androidAQuery.id(R.id.start3).image(bm, -1); 

			int d = Integer.parseInt(plus)-Integer.parseInt(minus);	
			final String sd = d+"";
			
			//Provera da li je dobijen achivment:
			//Hi score
			if(SharedPreferencesd.achhsaccuracy==false && d>45){ mapaachivmenta.add(brojachivemnta, "achhsaccuracy"); brojachivemnta++; }
			
			//worst score  d==0
			if(SharedPreferencesd.achworaccuracy==false && d==0){
				mapaachivmenta.add(brojachivemnta, "achworaccuracy"); 
				brojachivemnta++; 
			}
			Log.d("achhsaccuracy", SharedPreferencesd.achhsaccuracy+"");
			Log.d("achworaccuracy", SharedPreferencesd.achworaccuracy+"");
			Log.d("hsdrugi", SharedPreferencesd.hsdrugi+"");
			Log.d("Bodovi", d+"");
			Log.d("brojachivemnta", brojachivemnta+"");
			
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.pricatrecinivo);
			rl.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// prvi comes from this screen's extras; the accuracy score sd becomes "drugi"
					// for the next game.
					myIntent.putExtra("prvi", ""+prvi);
					myIntent.putExtra("drugi", sd);
					startActivityForResult(myIntent, 0);
					};
				});
		
			final Dialog dialog = new Dialog(kontekst);
			dialog.getWindow();
			dialog.setTitle("Accuracy results");
			dialog.setContentView(R.layout.bodovi);
			
			TextView plusg = (TextView) dialog.findViewById(R.id.plusbodovi);
			plusg.setTextColor(Color.rgb(0, 255, 0));
			TextView minusg = (TextView) dialog.findViewById(R.id.minusbodovi);
			minusg.setTextColor(Color.rgb(196, 0, 0));
			
			plusg.setText(plus);
			minusg.setText(minus);
			Button dialogButton = (Button) dialog.findViewById(R.id.dugmepretrazibod);
			dialogButton.setOnClickListener(new View.OnClickListener() {				
				public void onClick(View v) {				
				dialog.dismiss();
                if( SharedPreferencesd.launch_count>2 ){
                    // Same rule as level 2, but compared with hsdrugi.
                    if(d>SharedPreferencesd.hsdrugi){
                        Rekord();
                    }
                }
                }
			});			
		
			dialog.show();
			}
		if(kujnivo==4){
			
			setContentView(R.layout.pricanivocetvrti);
			
			myIntent = new Intent(kontekst, Nivocetvrti.class);
			
			//Слика
			
            ImageView podloga = (ImageView) findViewById(R.id.start4);
            bm = Bitmapjes(podloga, R.drawable.d, AjdePocetak.screenWidth);
            androidAQuery.id(R.id.start4).image(bm, -1); 

			int d = Integer.parseInt(plus)-Integer.parseInt(minus);	
			final String sd = d+"";
			
			
			//Provera da li je dobijen achivment:
			//Hi score
			if(SharedPreferencesd.achhsmemory==false && d>10){ mapaachivmenta.add(brojachivemnta, "achhsmemory"); brojachivemnta++; }

			//worst score  d==0
			if(SharedPreferencesd.achwormemory==false && d==0){
				mapaachivmenta.add(brojachivemnta, "achwormemory"); 
				brojachivemnta++; 
			}
						
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.pricacetvrtinivo);
			rl.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
						// This forwards all three earlier scores; the memory score sd becomes
						// "treci".
						myIntent.putExtra("prvi", ""+prvi);	
						myIntent.putExtra("drugi", ""+drugi);
						myIntent.putExtra("treci", sd);
					startActivityForResult(myIntent, 0);
					};
				});
			
			
			final Dialog dialog = new Dialog(kontekst);
			dialog.getWindow();
			dialog.setTitle("Memory results");
			dialog.setContentView(R.layout.bodovi);
			
			
			TextView plusg = (TextView) dialog.findViewById(R.id.plusbodovi);
			plusg.setTextColor(Color.rgb(0, 255, 0));
			TextView minusg = (TextView) dialog.findViewById(R.id.minusbodovi);
			minusg.setTextColor(Color.rgb(196, 0, 0));
			
			plusg.setText(plus);
			minusg.setText(minus);

			Button dialogButton = (Button) dialog.findViewById(R.id.dugmepretrazibod);
			dialogButton.setOnClickListener(new View.OnClickListener() {				
				public void onClick(View v) {				
				dialog.dismiss();
                if( SharedPreferencesd.launch_count>2 ){
                    // Same rule as the earlier levels, but compared with hstreci.
                    if(d>SharedPreferencesd.hstreci){
                        Rekord();
                    }
                }
                }
			});			
		
			dialog.show();
			
			}

		if(kujnivo==5){


			setContentView(R.layout.pozadaina);

            // Marks this as the final screen, so Zavrsava will start Rezultati and finish this
            // activity.
            DalGasi=true;
                    // The launch count is read before it is incremented below. Launch achievements
                    // therefore use the count from before this session: with a stored 4,
                    // achfifthtime is not queued, and 5 is written.
                    int launch_count = SharedPreferencesd.launch_count;

                    //Достигнућа

                    if(SharedPreferencesd.achfirsttime==false){ mapaachivmenta.add(brojachivemnta, "achfirsttime"); brojachivemnta++; }

                    // Each launch milestone is checked on its own, so one pass can queue several
                    // if their flags are all still false.
                    if(SharedPreferencesd.achfifthtime==false && launch_count>=5){ mapaachivmenta.add(brojachivemnta, "achfifthtime"); brojachivemnta++; }

                    if(SharedPreferencesd.achtenthtime==false && launch_count>=10){ mapaachivmenta.add(brojachivemnta, "achtenthtime"); brojachivemnta++; }

                    if(SharedPreferencesd.achfifthytime==false && launch_count>=50){ mapaachivmenta.add(brojachivemnta, "achfifthytime"); brojachivemnta++; }

                    if(SharedPreferencesd.achahundredtime==false && launch_count>=100){ mapaachivmenta.add(brojachivemnta, "achahundredtime"); brojachivemnta++; }

                    // TrpajInt is called with each key and its value plus one.
                    SharedPreferencesd.TrpajInt("launch_count", launch_count+1);
                    SharedPreferencesd.TrpajInt("brojacrater", SharedPreferencesd.brojacrater+1);


			int d = (Integer.parseInt(plus)-Integer.parseInt(minus));
			final String sd = d+"";
			// The last game's net score is kept in the field so Zavrsava can send it to Rezultati.
			cetvrti=sd;
            Log.d("cetvrti", cetvrti+"");
			
			//Provera da li je dobijen achivment:
			//Hi score
			if(SharedPreferencesd.achhsreaction==false && d>20){ mapaachivmenta.add(brojachivemnta, "achhsreaction"); brojachivemnta++; }

			//worst score  d==0
			if(SharedPreferencesd.achworreaction==false && d==0){
				mapaachivmenta.add(brojachivemnta, "achworreaction"); 
				brojachivemnta++; 
			}

			//Potrebno за HI score
			int prviint=Integer.parseInt(prvi);
			int drugiint=Integer.parseInt(drugi);
			int treciint=Integer.parseInt(treci);
			int cetvrtiint=Integer.parseInt(cetvrti);
			
			// Total of the four games. Example: 20 + 30 + 15 + 40 = 105, which is over 100 and
			// queues achhighscore if its flag is still false.
			int ukubod = prviint+drugiint+treciint+cetvrtiint;

			if(SharedPreferencesd.achhighscore==false && ukubod>100){
				mapaachivmenta.add(brojachivemnta, "achhighscore"); 
				brojachivemnta++; 
			}
						
			final Dialog dialog = new Dialog(kontekst);
			dialog.getWindow();
			dialog.setTitle("Reaction results");
			dialog.setContentView(R.layout.bodovi);
			
			
			TextView plusg = (TextView) dialog.findViewById(R.id.plusbodovi);
			plusg.setTextColor(Color.rgb(0, 255, 0));
			TextView minusg = (TextView) dialog.findViewById(R.id.minusbodovi);
			minusg.setTextColor(Color.rgb(196, 0, 0));
			
			plusg.setText(plus);
			minusg.setText(minus);

			Button dialogButton = (Button) dialog.findViewById(R.id.dugmepretrazibod);
			dialogButton.setOnClickListener(new View.OnClickListener() {				
				public void onClick(View v) {				
				dialog.dismiss();
                    // The order of checks differs from the earlier levels: the score is checked
                    // first, and here two launches are enough (>=). Both the no-record and the
                    // too-few-launches paths go straight to Zavrsava.
                    if(d>SharedPreferencesd.hscetvrti){
                        if( SharedPreferencesd.launch_count>=2 ){
                            Rekord();
                        }else{
                            Zavrsava();
                        }
                    }else{
                        Zavrsava();
                    }
                }
			});			

			dialog.show();
			}

	}// kraj of protected void onCreate
	
	/**
	 * Starts Rezultati with the four scores as strings, then finishes the screen held in kontekst.
	 * It only acts on the level 5 screen; elsewhere it returns without doing anything.
	 */
	void Zavrsava(){
        if(DalGasi){
            myIntent = new Intent(kontekst, Rezultati.class);

            myIntent.putExtra("prvi", ""+prvi);
            myIntent.putExtra("drugi", ""+drugi);
            myIntent.putExtra("treci", ""+treci);
            myIntent.putExtra("cetvrti", ""+cetvrti);

            startActivity(myIntent);
            Gasi();

            Log.d("Temelj Gasi","Ode u Rezultati");
        }

	}

	/**
	 * Counts the call in brrekorda and shows the record dialog. It reaches Zavrsava either from
	 * the button or after five seconds, whichever comes first. An exception thrown while setting
	 * up is caught and ignored.
	 */
	public void Rekord(){
			try {
				brrekorda++;
				final Dialog dialog = new Dialog(kontekst);
				dialog.getWindow();
				dialog.setTitle("New record!");
				dialog.setContentView(R.layout.rekord);
				
				Button dialogButton = (Button) dialog.findViewById(R.id.dugmepretrazirekord);
				dialogButton.setOnClickListener(new View.OnClickListener() {				
					public void onClick(View v) {				
					dialog.dismiss();
                    Ugasio=true;
					// Setting Ugasio before Zavrsava makes the timer callback, when it fires
					// later, only dismiss the already closed dialog.
					Zavrsava();
					}
				});			
			
				dialog.show();

                // closes the dialog by itself after 5 seconds
                final Handler handler = new Handler();
                // The handler is created on the main thread, so the timer's work is posted back
                // there; the dialog must be dismissed on that thread.
                final Timer t = new Timer();
                t.schedule(new TimerTask() {
                    public void run() {
                    handler.post(new Runnable() {
                        public void run() {
                            dialog.dismiss();
                            if(!Ugasio){
                                Zavrsava();
                            }
                        }
                    });
                    // The task runs once, and cancel ends the timer so it starts no further tasks.
                    t.cancel();
                    }
                }, 5000);
			
			}catch (Exception e) {
			}
		
	}

	/**
	 * This is static and finishes whatever activity kontekst holds, which is the last Temelj
	 * created, not necessarily the caller.
	 */
	public static void Gasi(){
		((Activity) kontekst).finish();
	}

	@Override
	public void onResume(){		
		super.onResume();
		
	// Logs the three carried scores each time the screen comes back to the foreground.
	Log.d("Iz Temelj Resumea", prvi+":"+drugi+":"+treci);

	}

	@Override
	public void onPause(){
		super.onPause();
	}

}// kraj of public class Temelj
