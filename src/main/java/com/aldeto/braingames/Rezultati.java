/*
 * Shows the results of a game round: four per-game scores arrive as string extras, are summed into
 * a total and counted up on screen. Nothing is shown until the Play Games sign-in callback fires.
 * Success builds the results screen through JesteLogin, while failure opens Logingin (request code
 * 90) and builds the screen only when that returns RESULT_OK. While connected, JesteLogin also
 * unlocks pending achievements, adds 10 points per achievement and submits any improved high
 * scores. The static fields are shared by every instance, and GameHelper depends on the lifecycle
 * calls forwarded from onStart, onStop and onActivityResult.
 */
package com.aldeto.braingames;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ShareCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.ShareActionProvider;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.games.Games;
import com.aldeto.braingames.utils.GameHelper;

import java.util.Timer;
import java.util.TimerTask;

public class Rezultati extends ActionBarActivity{
	
	/**
	 * Integer forms of the four scores, parsed from the string extras in JesteLogin.
	 */
	int prviint, drugiint,treciint,cetvrtiint;
	/**
	 * Raw score strings from the intent; static, so they outlive the activity until onDestroy
	 * blanks them.
	 */
	static String prvi, drugi, treci,cetvrti;
	public Context mContext;
	
	/**
	 * Static counter view; the Handler runnables in Initde and Racuna write to it after JesteLogin
	 * has assigned it.
	 */
	static TextView tv;
	/**
	 * Round total: the four scores plus pluspoints. Initde's timer reads it to start the count-up.
	 */
	static int ukubod;
	/**
	 * Bonus of 10 per achievement unlocked in this run.
	 */
	static Integer pluspoints=0;
	GridView gridview;
	boolean zabrzinumenija,sadocelogin,neceizlogingin=false;
	GameHelper mHelper;
	 
	private ShareActionProvider mShareActionProvider;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().addFlags (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		super.onCreate(savedInstanceState);
		zabrzinumenija=false;
		sadocelogin=false;
		
		// One helper owns the games API client; every Play Games call below checks
		// getApiClient().isConnected() first.
		mHelper = new GameHelper(this, GameHelper.CLIENT_GAMES);
        mHelper.enableDebugLog(true);
        GameHelper.GameHelperListener listener = new GameHelper.GameHelperListener() {
            @Override
            public void onSignInSucceeded() {
            	JesteLogin();
            	// This flag is set by the menu login action. After a sign-in the user asked for,
            	// the results are shown and then Logingin opens once with the current scores.
            	if(sadocelogin)
            	{
            		Prvologin();
            		sadocelogin=false;
            	}
            }

            @Override
            public void onSignInFailed() {
            	// This flag is set once Logingin comes back, with any result. A later failure
            	// then shows the results instead of reopening Logingin, which stops the two
            	// screens from sending the user back and forth.
            	if(neceizlogingin)
            	{
            		JesteLogin();
            	}
            	else{ Prvologin();}
            	Log.d("onSignInFailed", "nece bate");
            }
        };
        // With zero automatic attempts the helper never prompts by itself. The result layout is
        // only set from the listener callbacks or after Logingin returns, so until one of them
        // fires the screen has no content.
        mHelper.setMaxAutoSignInAttempts(0);
        mHelper.setup(listener);
        
		
	}
	/**
	 * Passes the four score extras from this activity's intent, unchanged, on to Logingin;
	 * onActivityResult matches request code 90 to handle its answer.
	 */
	private void Prvologin(){
		Log.d("Ode u Prvologin()", "Jes");
    	Intent myIntent = new Intent(this, Logingin.class);
    	myIntent.putExtra("prvi", getIntent().getStringExtra("prvi") );
    	myIntent.putExtra("drugi", getIntent().getStringExtra("drugi") );
    	myIntent.putExtra("treci", getIntent().getStringExtra("treci") );
    	myIntent.putExtra("cetvrti", getIntent().getStringExtra("cetvrti") );
    	startActivityForResult(myIntent, 90);
	}
	/**
	 * Builds the whole results screen. It parses the scores, grants achievements, computes the
	 * total, saves and submits records, wires the buttons and starts the count-up, in that order.
	 */
	private void JesteLogin()
	{
		setContentView(R.layout.rezultati);
		mContext = this;
		
		Bundle extras = getIntent().getExtras(); 
	    // A missing extras bundle throws here; a missing or non-numeric score makes
	    // Integer.parseInt throw NumberFormatException just below.
	    prvi = extras.getString("prvi");
	    drugi = extras.getString("drugi");
	    treci = extras.getString("treci");
	    cetvrti = extras.getString("cetvrti");
	    prviint=Integer.parseInt(prvi);
	    drugiint=Integer.parseInt(drugi);
	    treciint=Integer.parseInt(treci);
	    cetvrtiint=Integer.parseInt(cetvrti);

	    // The field is static and this method can run more than once per activity, after sign-in
	    // and again after Logingin returns. Resetting it stops the bonus from adding up twice.
	    pluspoints=0;
	    
	    // Only while connected: each of the first Temelj.brojachivemnta entries of
	    // Temelj.mapaachivmenta is marked true in preferences, unlocked online and worth 10
	    // points. For example, 3 pending entries give pluspoints 30. When offline nothing is
	    // marked and the bonus stays 0.
	    if(mHelper.getApiClient().isConnected())
	    {
		    for(int i=0;i<Temelj.brojachivemnta;i++)
		    {
		    	int kuj=KojiAchivement(Temelj.mapaachivmenta.get(i));
		    	SharedPreferencesd.TrpajBoolean(Temelj.mapaachivmenta.get(i),true);
		    	Games.Achievements.unlock(mHelper.getApiClient(), getString(kuj));
		    	pluspoints+=10;
		    	Log.d("pozicija", "" + kuj);
		    }
	    }
	    
	    
	    // Example: scores 40, 25, 30 and 15 with two achievements unlocked give 110 + 20 = 130.
	    ukubod=prviint+drugiint+treciint+cetvrtiint + pluspoints;
	    if(mHelper.getApiClient().isConnected())
	    {
		    // Each score is compared with the cached best on SharedPreferencesd. A higher one is
		    // stored under its key and sent to its own leaderboard. All of this happens only while
		    // connected, so a better offline score is not recorded.
		    if(ukubod>SharedPreferencesd.highscore)
		    {
		    	SharedPreferencesd.TrpajInt("highscore", ukubod);
		   		Games.Leaderboards.submitScore(mHelper.getApiClient(), getString(R.string.leaderboard_high_score), ukubod);
		    }
		    if(prviint>SharedPreferencesd.hsprvi)
		    {
		    	SharedPreferencesd.TrpajInt("hsprvi", prviint);
		   		Games.Leaderboards.submitScore(mHelper.getApiClient(), getString(R.string.leaderboard_math_high_score), prviint);
		    }
		    if(drugiint>SharedPreferencesd.hsdrugi)
		    {
		    	SharedPreferencesd.TrpajInt("hsdrugi", drugiint);
		   		Games.Leaderboards.submitScore(mHelper.getApiClient(), getString(R.string.leaderboard_accuracy_high_score), drugiint);
		    }
		    if(treciint>SharedPreferencesd.hstreci)
		    {
		    	SharedPreferencesd.TrpajInt("hstreci", treciint);
		   		Games.Leaderboards.submitScore(mHelper.getApiClient(), getString(R.string.leaderboard_memory_high_score), treciint);
		    }
		    if(cetvrtiint>SharedPreferencesd.hscetvrti)
		    {
		    	SharedPreferencesd.TrpajInt("hscetvrti", cetvrtiint);
		   		Games.Leaderboards.submitScore(mHelper.getApiClient(), getString(R.string.leaderboard_reaction_high_score), cetvrtiint);
		    }
	    }
		
		// The counter starts at 0; Initde replaces it after 500 ms.
		tv = (TextView) findViewById(R.id.minuss2);
		tv.setText("0");
		
		gridview = (GridView) findViewById(R.id.gridviewjes);
	    // Taps on grid positions 0 to 3 open the math, accuracy, memory and reaction leaderboards.
	    // Taps do nothing, and show no message, while disconnected.
	    gridview.setAdapter(new ImageAdapterRezultat(this,prvi, drugi,treci, cetvrti));
		   
	    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	      public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	    	   if(mHelper.getApiClient().isConnected())
			   {
	    	   	if(position==0)
	    		{		
	    			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mHelper.getApiClient(),getString(R.string.leaderboard_math_high_score)), 2);
	    		}
	    		if(position==1)
	    		{
	    			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mHelper.getApiClient(),getString(R.string.leaderboard_accuracy_high_score)), 2);
	    		}
	    		if(position==2)
	    		{
	    			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mHelper.getApiClient(),getString(R.string.leaderboard_memory_high_score)), 2);
	    		}
	    		if(position==3)
	    		{		
	    			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mHelper.getApiClient(),getString(R.string.leaderboard_reaction_high_score)), 2);
	    		}
			   }
	      }
	    });
		
	    // Tapping this area opens the overall high score leaderboard, but only while connected.
	    RelativeLayout hscore = (RelativeLayout) findViewById(R.id.prazno2);   
		hscore.setOnClickListener(new View.OnClickListener() {
			   		public void onClick(View v) {
			   			if(mHelper.getApiClient().isConnected())
			   			{
					        startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mHelper.getApiClient(),getString(R.string.leaderboard_high_score)), 2);
			   			}
			   		}
			    });	
		
		Button achButton = (Button) findViewById(R.id.achButton);
		// The label counts the achievements unlocked above, using the same Temelj.brojachivemnta
		// value.
		if(Temelj.brojachivemnta>0){achButton.setText("Achievements\n("+Temelj.brojachivemnta+" new)");}
		achButton.setOnClickListener(new View.OnClickListener() {
			   		public void onClick(View v) {
			   			if(mHelper.getApiClient().isConnected())
			   			{
			   				startActivityForResult(Games.Achievements.getAchievementsIntent(mHelper.getApiClient()), 0);
			   			}
			   			else{
			   				
			   				Toast.makeText(getBaseContext(), "You are not logged in. \nPlease login first.", Toast.LENGTH_SHORT).show();
			   			}
			   		}
			    });	
		Button shareButton = (Button) findViewById(R.id.shareButton);
		// The label shows Temelj.brrekorda new records; tapping the button opens the list of all
		// leaderboards.
		if(Temelj.brrekorda>0){shareButton.setText("High Score\n("+Temelj.brrekorda+" new)");}
		shareButton.setOnClickListener(new View.OnClickListener() {
			   		public void onClick(View v) {
			   			if(mHelper.getApiClient().isConnected())
			   			{
			   				startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mHelper.getApiClient()), 2);
			   			}
			   			else{Toast.makeText(getBaseContext(), "You are not logged in. \nPlease login first.", Toast.LENGTH_SHORT).show();}
			   		}
			    });	
		
	    Initde();
		
		// Runs every time JesteLogin runs, which can be twice for one activity.
		AppRater.app_launched(this);
	}
	/**
	 * A one-shot Timer waits 500 ms off the main thread. It then posts to a Handler created here
	 * on the main thread, because tv may only be changed there. The task cancels its Timer after
	 * its single run.
	 */
	private void Initde(){
		final Handler handler = new Handler();
		Timer t = new Timer();
		t.schedule(new TimerTask() {
		            public void run() {
		                handler.post(new Runnable() {
		                    public void run() {
		                    	// A total of 0 skips the animation and just shows 0.
		                    	if(ukubod==0){tv.setText("0");}
		                    	else{
		                    	Racuna(ukubod);}
		                    }
		                });
		                t.cancel();
		            }
		        }, 500);
	}
	/**
	 * Counts the shown number from 0 up to ukubodde, one step every 25 ms, using a counter kept
	 * inside the runnable. For example, 130 gives 131 updates (0 to 130) over about 3.25 s. With a
	 * negative total, 0 is shown once and it stops.
	 */
	private void Racuna(final int ukubodde){
		final Handler handler = new Handler();
	    handler.post(new Runnable() {
	        private int k = 0;

	        @Override
	        public void run() {
	                             
	        	// Shows the count before incrementing, so the final frame is exactly ukubodde.
	        	tv.setText(String.valueOf(k));
	                
	            k++;
	                
	            if(k<=ukubodde)
	            {
	                handler.postDelayed(this, 25);
	            }
	        }
	    });
    }
	/**
	 * Login and logout are hidden here, so the only ways to sign in from this screen are the
	 * automatic flow and Logingin.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menide, menu);
		MenuItem playItem = menu.findItem(R.id.menu_play);
		playItem.setVisible(true);
		MenuItem rateItem = menu.findItem(R.id.menu_rate);
		rateItem.setVisible(true);
		MenuItem loginItem = menu.findItem(R.id.menu_login);
		loginItem.setVisible(false);
		MenuItem logoutItem = menu.findItem(R.id.menu_logout);
		logoutItem.setVisible(false);
		MenuItem shareItem = menu.findItem(R.id.menu_share);
		shareItem.setVisible(true);
		// The provider can be null, and then the share item has no intent. Otherwise it shares a
		// plain-text message built from the store link for this package.
		mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);
		if (mShareActionProvider != null) {
			String playStoreLink = "https://play.google.com/store/apps/details?id="+ getPackageName();
			String yourShareText = "Check this app. I think You'll like it!: "+ playStoreLink;
		    Intent shareIntent = ShareCompat.IntentBuilder.from(this)
		    .setType("text/plain")
		    .setText(yourShareText)
		    .getIntent();
		    mShareActionProvider.setShareIntent(shareIntent);
		}
	    MenuItem settingsItem = menu.findItem(R.id.menu_settings);
		settingsItem.setVisible(true);
	    return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // True for every item handled here; any other item is left to the superclass.
	    boolean efekat = true;
	    
	    switch (item.getItemId()) {
	        case R.id.menu_play:
	    			startActivityForResult(AjdePocetak.NovaIgra(getBaseContext()), 0);
	            break;
	        case R.id.menu_rate:
	        	 // AppRater.izabro is read as soon as the dialog is requested, and "brojacrater"
	        	 // is set to -1 or 1 from it.
	        	 AppRater.showRateDialog(this);
		         if(AppRater.izabro)
		         {
		        	SharedPreferencesd.TrpajInt("brojacrater", -1);
		         }
		         else
		         {
			        SharedPreferencesd.TrpajInt("brojacrater", 1);
		         }
	            break;
	        // Sharing is handled by the action provider set in onCreateOptionsMenu, so there is
	        // nothing to do here.
	        case R.id.menu_share:
	            break;
	        case R.id.highscore:
			   			if(mHelper.getApiClient().isConnected())
			   			{
			   				startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mHelper.getApiClient()), 2);
			   			}
			   			else{Toast.makeText(getBaseContext(), "You are not logged in. \nPlease login first.", Toast.LENGTH_SHORT).show();}
	        	break;
	        case R.id.dostignuca:
		   			if(mHelper.getApiClient().isConnected())
		   			{
		   				startActivityForResult(Games.Achievements.getAchievementsIntent(mHelper.getApiClient()), 0);
		   			}
		   			else{Toast.makeText(getBaseContext(), "You are not logged in. \nPlease login first.", Toast.LENGTH_SHORT).show();}
	        	break;
	        case R.id.menu_login:
	        	// The result comes later through the listener. Because sadocelogin is set, a
	        	// success there runs JesteLogin and then Prvologin.
	        	mHelper.beginUserInitiatedSignIn();
	        	sadocelogin=true;
	        	break;
	        case R.id.menu_logout:
	        	// The toast appears right after signOut is called, without waiting for any result.
	        	mHelper.signOut();
	        	Toast.makeText(getBaseContext(), "Successful!", Toast.LENGTH_SHORT).show();
        	break;
	        default:
	            efekat = super.onOptionsItemSelected(item);
	            break;
	    }
	
	    return efekat;
	}
	
	/**
	 * Maps a pending achievement key to the string resource of its Play Games achievement id. The
	 * checks are independent ifs; the keys are distinct, so at most one matches, and an unknown
	 * key returns 101.
	 */
	private Integer KojiAchivement(String ach)
	{
		int koji=101;
		//Provera za najbolje rezultate
		if(ach.equals("achhighscore"))
		{
			koji=R.string.achievement_high_score;
		}
		if(ach.equals("achhsmath"))
		{
			koji=R.string.achievement_the_best_in_math;
		}
		if(ach.equals("achhsaccuracy"))
		{
			koji=R.string.achievement_the_best_in_accuracy;
		}
		if(ach.equals("achhsmemory"))
		{
			koji=R.string.achievement_the_best_in_memory;
		}
		if(ach.equals("achhsreaction"))
		{
			koji=R.string.achievement_the_best_in_reaction;
		}
		
		//Provera za najlosije rezultate
    	if(ach.equals("achwormath"))
    	{
			koji=R.string.achievement_the_worst_in_math;
    	}
    	if(ach.equals("achworaccuracy"))
    	{
    		koji=R.string.achievement_the_worst_in_accuracy;
    		
    	}
    	if(ach.equals("achwormemory"))
    	{
    		koji=R.string.achievement_the_worst_in_memory;
    		
    	}
    	if(ach.equals("achworreaction"))
    	{
    		koji=R.string.achievement_the_worst_in_reaction;
    		
    	}
    	
    	//Provera za broj ucestvovanja
    	if(ach.equals("achfirsttime"))
    	{
    		koji=R.string.achievement_first_time_playing;
    	}
    	if(ach.equals("achfifthtime"))
    	{
    		koji=R.string.achievement_fifth_time_playing;
    	}
    	if(ach.equals("achtenthtime"))
    	{
    		koji=R.string.achievement_tenth_time_playing;
    	}
    	if(ach.equals("achfifthytime"))
    	{
    		koji=R.string.achievement_50th_time_playing;
    	}
    	if(ach.equals("achahundredtime"))
    	{
    		koji=R.string.achievement_100th_time_playing;
    	}
		return koji;
	}
	@Override
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
	}
	@Override
	public void onResume() {
		super.onResume();	     
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
    protected void onStart() {
        super.onStart();
        // The helper has to see onStart and onStop to connect and disconnect the games client; the
        // sign-in callbacks that build the screen come from it.
        mHelper.onStart(this);
    }
	@Override
	public void onStop() {
		super.onStop();
		// These references are dropped on stop and only restored when a later sign-in callback or
		// Logingin result runs JesteLogin again.
		gridview=null;
		mContext=null;
		mHelper.onStop();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The score strings are static. Clearing them leaves none of this run's values to the next
		// instance.
		prvi="";
		drugi="";
		treci="";
		cetvrti="";
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Forwarded first so the helper can finish any sign-in or resolution flow that this result
	    // belongs to.
	    mHelper.onActivityResult(requestCode, resultCode, data);
	    switch (requestCode) {
	        case 90:
	        	// Set for every result from Logingin, so later sign-in failures show the results
	        	// rather than reopening it. A result other than RESULT_OK rebuilds nothing here.
	        	neceizlogingin=true;
	        	if (resultCode == Activity.RESULT_OK) {

	                 // With RESULT_OK, Logingin is expected to return extras; a null intent here
	                 // would throw.
	                 String result = data.getExtras().getString("param_result");
	                 Log.d("FIRST", "result:"+result);
	                 JesteLogin();
	                }
	            break;
	        default:
	            break;
	    }
	}
	
}
