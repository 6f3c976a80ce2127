/*
 * Runs a memory card game: a grid of 18 face-down cards is dealt from a shuffled list of nine
 * drawable pairs, and taps turn up at most two cards with a short flip animation. The click
 * listener records the chosen positions and views in shared fields, DodajeDruguStranu1 and
 * DodajeDruguStranu2 swap in the face image 150 ms later, and Provera compares the two faces. A
 * match goes through Ostavlja, which retires both cards and deals a new deck every nine pairs; a
 * miss goes through CekaPaObrceObe, which turns both cards back after 800 ms. Each delay runs on a
 * Timer whose task posts to a Handler, so the view changes happen on the thread that created the
 * Handler, the one handling the tap.
 */
package com.aldeto.braingames;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HelloGridView extends FrameLayout {

	GridView gridview;
	/**
	 * View of the first chosen card; DodajeDruguStranu1 sets image2 to the same view, so both
	 * names refer to one card.
	 */
	private ImageView image1;
	private ImageView image2;
	/**
	 * View of the second chosen card, with image4 set to the same view by DodajeDruguStranu2.
	 */
	private ImageView image3;
	private ImageView image4;
	/**
	 * True while no first card is turned up; the tap handler sets it false right after starting
	 * the flip, and the turn-down paths set it back.
	 */
	private boolean isFirstImage1;
	/**
	 * Same role for the second card, but only the delayed task in DodajeDruguStranu2 sets it
	 * false, 150 ms after the tap.
	 */
	private boolean isFirstImage2;
	/**
	 * Drawable id shown on a card's back; MesaKarte changes it for each level from 2 on.
	 */
	private int ResDrugaStrana;
	/**
	 * Face drawable id for each of the 18 grid positions, indexed like the adapter positions;
	 * Ostavlja overwrites the matched ones.
	 */
	List<Integer> karte;	
	/**
	 * Positions of the first and second chosen cards; 50 lies outside 0 to 17 and means no card is
	 * chosen.
	 */
	int pozicija1;
	int pozicija2;
	/**
	 * Pairs matched since the last initView; being static, it is shared by every instance and
	 * readable from other classes.
	 */
	public static int plus ;
	/**
	 * Set to 1 by initView; the shown code passes levels to MesaKarte directly and does not change
	 * this field.
	 */
	public static int kujnivo ;
	/**
	 * Set only while a third tap resets both cards; the delayed check in CekaPaObrceObe skips the
	 * turn-back while it is set.
	 */
	boolean ukuklik;
	boolean pronaso;

	/**
	 * Each of the three standard View constructors runs the same setup, so the view works whether
	 * it is built in code or inflated from XML.
	 */
	public HelloGridView(Context context) {
		super(context);
		initView(context);
		
	}

	public HelloGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public HelloGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);

	}
	
	/**
	 * Inflates the layout, attaches the adapter and deals level 1 before installing the listener.
	 * ResDrugaStrana is assigned after MesaKarte, which works because the level 1 branch does not
	 * assign it.
	 */
	private void initView(final Context context) {
		View.inflate(context, R.layout.zagridview, this);
		gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(new ImageAdapter(context));
		
		// plus is static, so creating a new view restarts the pair count seen by every other
		// instance.
		plus = 0;
		kujnivo = 1;
		isFirstImage1 = true;
		isFirstImage2 = true;
		MesaKarte(gridview, kujnivo);
		ukuklik = false;
		pronaso = false;
		ResDrugaStrana = R.drawable.kvadratteget;
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
 

			@Override
			public void onItemClick(final AdapterView<?> parent, final View view,
					final int position, long id) {

				try{
					// While Nivotreci.stanide is set, this tap is still handled, but the disabled
					// grid stops delivering later item clicks.
					if(Nivotreci.stanide){
						gridview.setEnabled(false);
					}
					
					// 32 marks a card that has already been matched
					if (32 != karte.get(position)) {
						pronaso = false;
						// First card: applyRotation1 needs the views that DodajeDruguStranu1 has
						// just stored, and the flag is cleared only after the rotation starts, so
						// that rotation animates image1.
						if (isFirstImage1) {
							pozicija1 = position;
							DodajeDruguStranu1(parent, isFirstImage1);
							applyRotation1(0, 90);
							isFirstImage1 = false;
						} else {
							// Tapping the first card again turns it face-down at once and clears
							// the selection.
							if (pozicija1 == position) {
								image2 = (ImageView) view;
								image2.setImageResource(ResDrugaStrana);
								isFirstImage1 = true;
								pozicija1 = 50;

							} else {

								// Second card: Provera runs at tap time so that a miss schedules
								// the turn-back now; a match is handled when the delayed task in
								// DodajeDruguStranu2 calls Provera again.
								if (isFirstImage2) {
									ukuklik = false;
									pozicija2 = position;
									DodajeDruguStranu2(parent, isFirstImage2);
									applyRotation2(0, 90);
									if (!Provera()) {
										CekaPaObrceObe(parent);
										}
									
								} else {
									// A third tap while a missed pair is still face-up: both cards
									// go face-down, and the tapped card becomes the new first card
									// with its face set directly, without a flip. Example: with 2
									// and 7 missed, tapping 11 shows 11 alone and leaves pozicija2
									// at 50.
									if (pozicija2 != position
											&& (!isFirstImage1 || !isFirstImage2)) {
										
										ukuklik = true;
										image1.setImageResource(ResDrugaStrana);
										isFirstImage1 = true;
										pozicija1 = 50;
										image3.setImageResource(ResDrugaStrana);
										isFirstImage2 = true;
										pozicija2 = 50;
										image1 = (ImageView) view;
										pozicija1 = position;
										image1.setImageResource(karte
												.get(pozicija1));
										isFirstImage1 = false;
										image2 = null;
										image3 = null;
										image4 = null;
										ukuklik = false;
									}
								}
							}
						}
					}
				} catch (Exception e) {

					// Any exception drops the whole selection, so the next tap starts a fresh
					// pair.
					image1 = null;
					image2 = null;
					image3 = null;
					image4 = null;
					pozicija1 = 50;
					pozicija2 = 50;
					isFirstImage1 = true;
					isFirstImage2 = true;
					ukuklik = false;
					
				}

			}

		});

	}
	
	/**
	 * Waits 800 ms, then turns both chosen cards back with reverse flips. The positions are copied
	 * now and compared when the timer fires, so a pair matched or replaced in the meantime is left
	 * alone.
	 */
	private void CekaPaObrceObe(final AdapterView<?> parent) {
		try{
		final Handler handler = new Handler();
		final int prva = pozicija1, druga = pozicija2;
		Timer t = new Timer();
		t.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
				
						try{
							// ukuklik is read when the timer fires, not when it was scheduled; a
							// pair chosen since then is not this timer's to turn back.
							if (!ukuklik && prva == pozicija1 && druga == pozicija2) {
								// DodajeDruguStranuObrt swaps in the back image 150 ms later, when
								// the two 150 ms rotations started next have ended.
								DodajeDruguStranuObrt();
								applyRotation1(0, -90);
								applyRotation2(0, -90);
								}
						} catch (Exception e) {
						}
					}
				});
				// The task runs only once; canceling lets the Timer's background thread end
				// instead of idling.
				t.cancel();

			}
		}, 800);
		
		} catch (Exception e){
			
		}
		
		
	}
	
	/**
	 * Sets both chosen cards to the back image after 150 ms and clears both positions. pozicija2
	 * is checked both when scheduling and when the task runs, because a match or a third tap may
	 * clear the selection in between. The flags are toggled, not set: both are false while a pair
	 * is face-up, so the toggle makes them true.
	 */
	public void DodajeDruguStranuObrt() {
		
		try {
			if (pozicija2 != 50) {
	
				final Handler handler = new Handler();
				Timer t = new Timer();
				t.schedule(new TimerTask() {
					@Override
					public void run() {
						handler.post(new Runnable() {
							@Override
							public void run() {
								try {
									if (pozicija2 != 50) {
										image1.setImageResource(ResDrugaStrana);
										isFirstImage1 = !isFirstImage1;
										pozicija1 = 50;
										image3.setImageResource(ResDrugaStrana);
										isFirstImage2 = !isFirstImage2;
										pozicija2 = 50;
	
									}
								} catch (Exception e) {
	
								}
							}
						});
						t.cancel();
					}
				}, 150);
			}
	
		} catch (Exception e) {

		}
		
		
	}

	/**
	 * Takes the view at pozicija1, disables it during the flip, and 150 ms later, when the 150 ms
	 * rotation from applyRotation1 ends, shows the face if is is true or the back if false, then
	 * enables it again. The tap handler only calls it with true. With pozicija1 at 50, it only
	 * re-enables the views and resets the flag.
	 */
	public void DodajeDruguStranu1(final AdapterView<?> parent,
			final boolean is) {
		try {

			if (pozicija1 != 50) {
					image1 = (ImageView) parent.getChildAt(pozicija1);
					image2 = image1;
					image1.setEnabled(false);
					image2.setEnabled(false);

				final Handler handler = new Handler();
				Timer t = new Timer();
				t.schedule(new TimerTask() {
					@Override
					public void run() {
						handler.post(new Runnable() {
							@Override
							public void run() {
								try {
									// pozicija1 is read again when the task runs; if it was
									// cleared in the meantime, the card is shown face-down
									// instead.
									if (pozicija1 != 50) {
										if (!is) {
											
											image1.setImageResource(ResDrugaStrana);
											image1.setVisibility(View.GONE);
											image1.setEnabled(true);
											image2.setEnabled(true);
											isFirstImage1 = true;
										} else {
											image2.setImageResource(karte
													.get(pozicija1));
											image2.setVisibility(View.GONE);
											isFirstImage1 = false;
											image1.setEnabled(true);
											image2.setEnabled(true);
										}

									}

									else {
										image1.setImageResource(ResDrugaStrana);
										image1.setVisibility(View.GONE);
										image1.setEnabled(true);
										image2.setEnabled(true);
										isFirstImage1 = true;

									}

								} catch (Exception e) {

								}
							}
						});
						t.cancel();
					}
				}, 150);
			} else {

				image1.setEnabled(true);
				image2.setEnabled(true);
				isFirstImage1 = true;
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Works like DodajeDruguStranu1 for the second card, and on the face-up path it checks the
	 * pair once the face is set, so a match reaches Ostavlja only after the second face has been
	 * shown.
	 */
	public void DodajeDruguStranu2(final AdapterView<?> parent, final boolean is) {
		try {

			if (pozicija2 != 50) {
				image3 = (ImageView) parent.getChildAt(pozicija2);
				image4 = image3;
				image3.setEnabled(false);
				image4.setEnabled(false);
				final Handler handler = new Handler();
				
				Timer t = new Timer();
				t.schedule(new TimerTask() {
					
					@Override
					public void run() {
						handler.post(new Runnable() {
							@Override
							public void run() {
								try {
									
									if (pozicija2 != 50) {
										if (!is) {
											image3.setImageResource(ResDrugaStrana);
											image3.setVisibility(View.GONE);
											image3.setEnabled(true);
											image4.setEnabled(true);
											isFirstImage2 = true;
										} else {
											image4.setImageResource(karte
													.get(pozicija2));
											image4.setVisibility(View.GONE);
											isFirstImage2 = false;
											image3.setEnabled(true);
											image4.setEnabled(true);
											if (Provera()) {
												Ostavlja(parent);
											}
										}

									}

									else {
										image3.setImageResource(ResDrugaStrana);
										image3.setVisibility(View.GONE);
										image3.setEnabled(true);
										image4.setEnabled(true);
										isFirstImage2 = true;

									}

								} catch (Exception e) {

								}
							}
						});
						t.cancel();
					}
				}, 150);
			} else {

				image3.setEnabled(true);
				image4.setEnabled(true);
				isFirstImage2 = true;
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Builds a fresh list of 18 drawable ids, with each of nine faces at index i and i + 9, and
	 * shuffles it. From level 2 on, it also picks a new back image and repaints all 18 grid
	 * children with it; level 1 touches only the list, so initView can call it before the grid has
	 * children. The kujnivo parameter hides the static field of that name, and every level above 5
	 * gets the same deck.
	 */
	private void MesaKarte(AdapterView<?> parent, int kujnivo) {

		try{
			
			karte = new ArrayList<Integer>();
			if (kujnivo==1) {
				// Before the shuffle, positions 0 and 9 hold the same face, as do 1 and 10, up to
				// 8 and 17.
				karte.add(0, R.drawable.krugcrven);
				karte.add(1, R.drawable.krugorange);
				karte.add(2, R.drawable.krugroze);
				karte.add(3, R.drawable.krugteget);
				karte.add(4, R.drawable.krugzeleni);
				karte.add(5, R.drawable.krugzuti);
				karte.add(6, R.drawable.kvadratplavi);
				karte.add(7, R.drawable.kvadratcrven);
				karte.add(8, R.drawable.kvadratorange);
				karte.add(9, R.drawable.krugcrven);
				karte.add(10, R.drawable.krugorange);
				karte.add(11, R.drawable.krugroze);
				karte.add(12, R.drawable.krugteget);
				karte.add(13, R.drawable.krugzeleni);
				karte.add(14, R.drawable.krugzuti);
				karte.add(15, R.drawable.kvadratplavi);
				karte.add(16, R.drawable.kvadratcrven);
				karte.add(17, R.drawable.kvadratorange);
				Collections.shuffle(karte);

			} else {
			if (kujnivo==2) {		
				karte.clear();
				ResDrugaStrana = R.drawable.kvadratzeleni;
				
				for (int i = 0; i <= 17; i++) {
				((ImageView) parent.getChildAt(i)).setImageResource(R.drawable.kvadratzeleni);
				}
				
				
				karte.add(0, R.drawable.krugcrven);
				karte.add(1, R.drawable.krugteget);
				karte.add(2, R.drawable.trougaocrven);
				karte.add(3, R.drawable.trougaoorange);
				karte.add(4, R.drawable.trougaoplavi);
				karte.add(5, R.drawable.trougaoroze);
				karte.add(6, R.drawable.trougaoteget);
				karte.add(7, R.drawable.trougaozeleni);
				karte.add(8, R.drawable.trougaozuti);
				karte.add(9, R.drawable.krugcrven);
				karte.add(10, R.drawable.krugteget);
				karte.add(11, R.drawable.trougaocrven);
				karte.add(12, R.drawable.trougaoorange);
				karte.add(13, R.drawable.trougaoplavi);
				karte.add(14, R.drawable.trougaoroze);
				karte.add(15, R.drawable.trougaoteget);
				karte.add(16, R.drawable.trougaozeleni);
				karte.add(17, R.drawable.trougaozuti);
				Collections.shuffle(karte);
			} else {
			if (kujnivo==3) {
				karte.clear();
				ResDrugaStrana = R.drawable.kvadratzuti;
				
				for (int i = 0; i <= 17; i++) {
				((ImageView) parent.getChildAt(i)).setImageResource(R.drawable.kvadratzuti);
				}
				
				karte.add(0, R.drawable.krugcrven);
				karte.add(1, R.drawable.krugteget);
				karte.add(2, R.drawable.trougaocrven);
				karte.add(3, R.drawable.trougaoorange);
				karte.add(4, R.drawable.trougaoplavi);
				karte.add(5, R.drawable.trougaoroze);
				karte.add(6, R.drawable.trougaoteget);
				karte.add(7, R.drawable.trougaozeleni);
				karte.add(8, R.drawable.trougaozuti);
				karte.add(9, R.drawable.krugcrven);
				karte.add(10, R.drawable.krugteget);
				karte.add(11, R.drawable.trougaocrven);
				karte.add(12, R.drawable.trougaoorange);
				karte.add(13, R.drawable.trougaoplavi);
				karte.add(14, R.drawable.trougaoroze);
				karte.add(15, R.drawable.trougaoteget);
				karte.add(16, R.drawable.trougaozeleni);
				karte.add(17, R.drawable.trougaozuti);
				Collections.shuffle(karte);
			} else {
			if (kujnivo==4) {
				karte.clear();
				ResDrugaStrana = R.drawable.krugcrven;
				for (int j = 0; j <= 17; j++) {
				((ImageView) parent.getChildAt(j)).setImageResource(R.drawable.krugcrven);
				}
				
				karte.add(0, R.drawable.krugcrven);
				karte.add(1, R.drawable.krugorange);
				karte.add(2, R.drawable.krugroze);
				karte.add(3, R.drawable.krugteget);
				karte.add(4, R.drawable.sestougaozeleni);
				karte.add(5, R.drawable.sestougaozuti);
				karte.add(6, R.drawable.trougaoteget);
				karte.add(7, R.drawable.kvadratcrven);
				karte.add(8, R.drawable.kvadratorange);
				karte.add(9, R.drawable.krugcrven);
				karte.add(10, R.drawable.krugorange);
				karte.add(11, R.drawable.krugroze);
				karte.add(12, R.drawable.krugteget);
				karte.add(13, R.drawable.sestougaozeleni);
				karte.add(14, R.drawable.sestougaozuti);
				karte.add(15, R.drawable.trougaoteget);
				karte.add(16, R.drawable.kvadratcrven);
				karte.add(17, R.drawable.kvadratorange);
				Collections.shuffle(karte);
				
			} else {
			if (kujnivo==5) {
				karte.clear();
				ResDrugaStrana = R.drawable.sestougaoplavi;
				for (int j = 0; j <= 17; j++) {
				((ImageView) parent.getChildAt(j)).setImageResource(R.drawable.sestougaoplavi);
				}
				
				karte.add(0, R.drawable.sestougaoplavi);
				karte.add(1, R.drawable.krugorange);
				karte.add(2, R.drawable.krugroze);
				karte.add(3, R.drawable.krugteget);
				karte.add(4, R.drawable.krugzeleni);
				karte.add(5, R.drawable.krugzuti);
				karte.add(6, R.drawable.sestougaoroze);
				karte.add(7, R.drawable.sestougaozeleni);
				karte.add(8, R.drawable.sestougaoorange);
				karte.add(9, R.drawable.sestougaoplavi);
				karte.add(10, R.drawable.krugorange);
				karte.add(11, R.drawable.krugroze);
				karte.add(12, R.drawable.krugteget);
				karte.add(13, R.drawable.krugzeleni);
				karte.add(14, R.drawable.krugzuti);
				karte.add(15, R.drawable.sestougaoroze);
				karte.add(16, R.drawable.sestougaozeleni);
				karte.add(17, R.drawable.sestougaoorange);
				Collections.shuffle(karte);
			} else {
			if (kujnivo>5) {
				karte.clear();
				ResDrugaStrana = R.drawable.krugroze;
				for (int j = 0; j <= 17; j++) {
				((ImageView) parent.getChildAt(j)).setImageResource(R.drawable.krugroze);
				}
				
				karte.add(0, R.drawable.sestougaoplavi);
				karte.add(1, R.drawable.krugplavi);
				karte.add(2, R.drawable.trougaoplavi);
				karte.add(3, R.drawable.kvadratplavi);
				karte.add(4, R.drawable.sestougaoteget);
				karte.add(5, R.drawable.krugteget);
				karte.add(6, R.drawable.trougaoteget);
				karte.add(7, R.drawable.kvadratteget);
				karte.add(8, R.drawable.kvadratroze);
				karte.add(9, R.drawable.sestougaoplavi);
				karte.add(10, R.drawable.krugplavi);
				karte.add(11, R.drawable.trougaoplavi);
				karte.add(12, R.drawable.kvadratplavi);
				karte.add(13, R.drawable.sestougaoteget);
				karte.add(14, R.drawable.krugteget);
				karte.add(15, R.drawable.trougaoteget);
				karte.add(16, R.drawable.kvadratteget);
				karte.add(17, R.drawable.kvadratroze);
				Collections.shuffle(karte);
				
			}
			}}} }}
		
		} catch (Exception e){
			
		}
		
	}

	/**
	 * Rotates the first card about its centre from start to end degrees over 150 ms, keeping the
	 * end pose. The flag picks the view: true on the first tap animates image1, and false during
	 * the turn-back animates image2, the same view. A 100 by 100 view pivots at 50, 50.
	 */
	private void applyRotation1(float start, float end) {

		try {

			final float centerX = image1.getWidth() / 2.0f;
			final float centerY = image1.getHeight() / 2.0f;

			Flip3dAnimation rotation = new Flip3dAnimation(start, end, centerX,
					centerY);
			rotation.setDuration(150);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new AccelerateInterpolator());
			rotation.setAnimationListener(new DisplayNextView(isFirstImage1,
					image1, image2));

			if (isFirstImage1)
				image1.startAnimation(rotation);
			else
				image2.startAnimation(rotation);
		} catch (Exception e) {

		}

	}

	/**
	 * Same as applyRotation1 for the second card; at tap time isFirstImage2 is still true, so
	 * image3 turns.
	 */
	private void applyRotation2(float start, float end) {

		try {
			final float centerX = image3.getWidth() / 2.0f;
			final float centerY = image3.getHeight() / 2.0f;

			Flip3dAnimation rotation = new Flip3dAnimation(start, end, centerX,
					centerY);
			rotation.setDuration(150);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new AccelerateInterpolator());
			rotation.setAnimationListener(new DisplayNextView(isFirstImage2,
					image3, image4));

			if (isFirstImage2)
				image3.startAnimation(rotation);
			else
				image4.startAnimation(rotation);

		} catch (Exception e) {

		}
	}

	/**
	 * True when both chosen positions hold the same drawable id, compared as int after unboxing.
	 * Example: with equal ids at 4 and 13, choosing those gives true. If either position is 50,
	 * get throws and the result stays false.
	 */
	boolean Provera() {
		
		boolean Vrati = false;
        try  {
        	
		 int po1 = karte.get(pozicija1);
		 int po2 = karte.get(pozicija2);
		 Vrati = po1 == po2;
			
        } catch (Exception e) {
        	
        }
		return Vrati;
		
	}
	
	/**
	 * Marks both cards as matched, clears the selection and counts the pair. A deal has 18 cards,
	 * or 9 pairs, so a new deck is dealt every 9 pairs: at 9, 18, 27 and so on. From 45 on, every
	 * deal uses the level 6 deck.
	 */
	void Ostavlja(AdapterView<?> parent) {
		
		// These writes use pozicija1 and pozicija2, so they must come before both are reset to 50
		// below.
		karte.set(pozicija1, 32);
		karte.set(pozicija2, 32);
		image1 = null;
		image2 = null;
		image3 = null;
		image4 = null;
		pozicija1 = 50;
		pozicija2 = 50;
		isFirstImage1 = true;
		isFirstImage2 = true;
		// Example: the ninth match makes plus 9 and deals the level 2 deck; the 36th deals level
		// 5.
		plus = plus + 1;
		if (plus==9)	
			MesaKarte(parent, 2);
		if (plus==18)
			MesaKarte(parent, 3);
		if (plus==27)
			MesaKarte(parent, 4);
		if (plus==36)
			MesaKarte(parent, 5);
		if (plus==45)
			MesaKarte(parent, 6);
		if (plus==54)
			MesaKarte(parent, 6);
		if (plus==63)
			MesaKarte(parent, 6);
		if (plus==72)
			MesaKarte(parent, 6);
		if (plus==81)
			MesaKarte(parent, 6);
		if (plus==90)
			MesaKarte(parent, 6);

		
				}

}
