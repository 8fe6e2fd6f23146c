/*
 * Runs a lottery draw screen: the player sets how many numbers to pick (1 to 12) and from how many
 * balls (1 to 90), and the start button draws that many distinct numbers, saves them in shared
 * preferences and reveals them one per timer tick with a ring sound. The counts and the last draw
 * are read back in onCreate, and that draw is replayed on launch. Two CountDownTimers drive the
 * screen: cdt01 runs the reveal, and cdt02 alternates the welcome and wait animations with no end.
 * A banner ad loads at start, and an interstitial is shown after every third finished reveal.
 * onStop cancels both timers and releases the players, and onRestart resumes from en_proceso and
 * en_espera.
 */
package com.telbevio.rafael.lotery;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Random;

public class Sonidos extends AppCompatActivity {

	/**
	 * The click handler acts on the index in this array: 0 and 1 lower and raise jugada, 2 starts
	 * a draw, and 3 and 4 lower and raise bolillas.
	 */
	private int botones[] = {R.id.resta10, R.id.suma10, R.id.inicia, R.id.resta60, R.id.suma60};
	/**
	 * Indexes 0 to 11 are the ball labels, in step with fondos and guardados; index 12 shows
	 * jugada and index 13 shows bolillas.
	 */
	private int textos[] = {R.id.textob1, R.id.textob2, R.id.textob3, R.id.textob4, R.id.textob5, R.id.textob6, R.id.textob7, R.id.textob8, R.id.textob9, R.id.textob10, R.id.textob11, R.id.textob12, R.id.texto10, R.id.texto60};
	private int sonidos[] = {R.raw.audio_timbre, R.raw.audio_tombola};
	private int fondos[] = {R.id.bola01, R.id.bola02, R.id.bola03, R.id.bola04, R.id.bola05, R.id.bola06, R.id.bola07, R.id.bola08, R.id.bola09, R.id.bola10, R.id.bola11, R.id.bola12, R.id.arriba , R.id.abajo};
	/**
	 * Preference keys, aligned with textos: one per ball slot, then the jugada and bolillas keys.
	 */
	private String guardados[] = {"b01", "b02", "b03", "b04", "b05", "b06", "b07", "b08", "b09", "b10", "b11", "b12", "jugadaguardada", "bolillasguardada"};
	public static final String Mis_Preferencias = "UltimoSorteo";
	/**
	 * Set to 1 when a draw starts and back to 0 when its reveal finishes, so onRestart can replay
	 * a reveal that onStop cut short.
	 */
	private int en_proceso = 0;
	/**
	 * Tracks which idle phase is running (0 for espera, 1 for espera2), so onRestart resumes the
	 * same one.
	 */
	private int en_espera = 0;
	/**
	 * Cycles 0, 1, 2 on each finished reveal; the interstitial shows only on the pass where it
	 * equals semuestra.
	 */
	private int veces = 0;
	private int semuestra = 2;
	private int jugada;
	private int minjugada = 1;
	private int maxjugada = 12;
	private int bolillas;
	private int minbolillas = 1;
	private int maxbolillas = 90;
	/**
	 * A value of 0 marks an empty slot: it stays hidden, and aleatorio never returns it.
	 */
	private int numeros[] = new int[maxjugada];
	private Random r;
	private Intent intent;
	private MediaPlayer mp0, mp1;
	private CountDownTimer cdt01;
	private CountDownTimer cdt02;
	private Typeface tf;
	private AdView mAdView;
	InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_sonidos);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
		banner();
		anuncio_int();

		for (int i = 0; i < botones.length; i++) {
			findViewById(botones[i]).setOnClickListener(new accion01());
		}

		tf = Typeface.createFromAsset(getAssets(), "fonts/Chonguito.ttf");

		SharedPreferences preferencias = getSharedPreferences(Mis_Preferencias, Context.MODE_PRIVATE);

		// Defaults of 6 picks from 60 balls apply until the buttons save other values.
		jugada = preferencias.getInt(guardados[12], 6);
		actualizatexto(textos[12], jugada, 1);

		bolillas = preferencias.getInt(guardados[13], 60);
		actualizatexto(textos[13], bolillas, 1);

		// Only the first jugada slots are read, and the rest keep 0 from the array's initial
		// values.
		for(int j = 0; j < jugada; j++) {
			numeros[j] = preferencias.getInt(guardados[j], 0);
		}
		muestrabolillas();
		espera();
	}

	/**
	 * All 12 slots are zeroed first, so a new draw does not avoid the last draw's numbers and
	 * slots beyond jugada stay hidden. The click handlers only save counts where jugada is below
	 * bolillas, which leaves aleatorio unused values for each pick.
	 */
	private void inicialogica() {
		for (int k = 0; k < maxjugada; k++) {
			numeros[k] = 0;
			guarda(guardados[k], numeros[k]);
		}
		for (int j = 0; j < jugada; j++) {
			numeros[j] = aleatorio(bolillas, minbolillas);
			guarda(guardados[j], numeros[j]);
		}
		muestrabolillas();
	}

	private void checkjugada(){
		if(jugada < minjugada) {
			jugada = minjugada;
		} else if(jugada > maxjugada){
			jugada = maxjugada;
		}
	}

	private void checkbolillas() {
		if(bolillas < minbolillas) {
			bolillas = minbolillas;
		} else if(bolillas > maxbolillas) {
			bolillas = maxbolillas;
		}
	}

	// Draws a number between min and max that is not already in numeros
	private int aleatorio(int max, int min) {
		int siguiente = 0;
		int contador = 0;
		// Loops until a candidate differs from all 12 slots. A match resets contador to 0, so it
		// reaches maxjugada only when no slot matches; zero slots never match since min is at
		// least 1.
		while(contador < maxjugada) {
			r = new Random();
			// nextInt(max + 1 - min) + min gives an inclusive range: with max 60 and min 1 it is
			// nextInt(60) + 1, so 1 to 60.
			siguiente = r.nextInt( max + 1 - min) + min;
			contador = 0;
			for(int k = 0; k < maxjugada; k++) {
				if(siguiente != numeros[k]) {
					contador = contador + 1;
				} else {
					contador = 0;
				}
			}
		}
		return siguiente;
	}

	private void guarda(String clave, int valor) {
		SharedPreferences preferencias = getSharedPreferences(Mis_Preferencias, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferencias.edit();
		editor.putInt(clave, valor);
		// apply writes to storage in the background, without waiting for the result.
		editor.apply();
	}

	/**
	 * A quees of 1 shows the label in the custom font; any other value hides it. The text is set
	 * in both cases.
	 */
	private void actualizatexto(int id, int numero, int quees) {
		TextView txt = findViewById(id);
		txt.setText(String.valueOf(numero));
		if(quees == 1) {
			txt.setVisibility(View.VISIBLE);
			txt.setTypeface(tf);
		} else {
			txt.setVisibility(View.INVISIBLE);
		}
	}

	private void muestrabolillas() {
		for (int m = 0; m < maxjugada; m++) {
			actualizatexto(textos[m], numeros[m], 0);
			findViewById(fondos[m]).setVisibility(View.INVISIBLE);
		}
		// The looping draw sound plays until onFinish of the inicia timer calls detienesonido.
		sonido_t(1);
		findViewById(fondos[12]).setBackgroundResource(R.drawable.gif_accion_a);
		findViewById(fondos[13]).setBackgroundResource(R.drawable.gif_accion_b);
		detienecontador(cdt01);
		// Gives one 200 ms tick per pick plus 100 ms. With jugada 6 that is a 1300 ms timer, and
		// onFinish shows every non-zero slot even if a tick was skipped.
		cdt01 = cuenta(200 * jugada + 100, 200, "inicia");
		cdt01.start();
	}

	private void espera() {
		detienecontador(cdt02);
		findViewById(fondos[12]).setBackgroundResource(R.drawable.gif_bienvenida_a);
		findViewById(fondos[13]).setBackgroundResource(R.drawable.gif_bienvenida_b);
		en_espera = 0;
		cdt02 = cuenta(7000, 1000, "espera");
		cdt02.start();
	}

	private void espera2() {
		detienecontador(cdt02);
		findViewById(fondos[12]).setBackgroundResource(R.drawable.gif_espera_a);
		findViewById(fondos[13]).setBackgroundResource(R.drawable.gif_espera_b);
		en_espera = 1;
		cdt02 = cuenta(1000, 100, "espera2");
		cdt02.start();
	}

	private void sonido_e(int s) {
		mp0 = MediaPlayer.create(Sonidos.this, sonidos[s]);
		mp0.start();
	}

	private void sonido_t(int s) {
		detienesonido();
		// The previous looping player is released first, so only one loop plays at a time.
		mp1 = MediaPlayer.create(Sonidos.this, sonidos[s]);
		mp1.setLooping(true);
		mp1.start();
	}

	private void detienesonido() {
		if (mp1 != null) {
			mp1.release();
		}
	}

	// "inicia" reveals one ball per tick; "espera" and "espera2" alternate the idle animations
	private CountDownTimer cuenta(long tiempo, long intervalo, final String cuestion) {
		return new CountDownTimer(tiempo, intervalo) {
			// This counter belongs to each timer, so every new reveal starts again at slot 0.
			int j = 0;
			public void onTick(long millisUntilFinished) {
				if(cuestion == "inicia") {
					if(j < maxjugada) {
						if(numeros[j] != 0) {
							actualizatexto(textos[j], numeros[j], 1);
							findViewById(fondos[j]).setVisibility(View.VISIBLE);
							if (mp0 != null) {
								mp0.release();
							}
							// The earlier ring player is released just above, so each new ball
							// gets a fresh MediaPlayer.
							sonido_e(0);
						} else {
							actualizatexto(textos[j], numeros[j], 0);
							findViewById(fondos[j]).setVisibility(View.INVISIBLE);
						}
						j = j + 1;
					}
				}
			}
			public void onFinish() {
				if(cuestion == "inicia") {
					for(int j = 0; j < maxjugada; j++) {
						if(numeros[j] != 0) {
							actualizatexto(textos[j], numeros[j], 1);
							findViewById(fondos[j]).setVisibility(View.VISIBLE);
						} else {
							actualizatexto(textos[j], numeros[j], 0);
							findViewById(fondos[j]).setVisibility(View.INVISIBLE);
						}
					}
					// Runs before veces advances. From 0 the passes go 0, 1, 2, so the ad can show
					// only on the third finished reveal of each cycle.
					publicidad_int();
					if(veces < semuestra) {
						veces = veces + 1;
					} else {
						veces = 0;
					}
					findViewById(fondos[12]).setBackgroundResource(R.drawable.gif_bienvenida_a);
					findViewById(fondos[13]).setBackgroundResource(R.drawable.gif_bienvenida_b);
					detienesonido();
					en_proceso = 0;
				} else if(cuestion == "espera") {
					// espera and espera2 restart each other when they finish, giving 7 seconds of
					// welcome then 1 second of wait, over and over.
					espera2();
				} else if(cuestion == "espera2") {
					espera();
				}
			}
		};
	}

	private void detienecontador(CountDownTimer contador) {
		if(contador != null) {
			contador.cancel();
		}
	}

	private class accion01 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Each index checked before the clicked one calls espera and restarts the idle cycle.
			// A click on botones[0] restarts it zero times, and one on botones[4] restarts it four
			// times.
			for(int i = 0; i < botones.length; i++) {
				if(v.getId() == botones[i]) {
					if(i == 0) {
						findViewById(botones[i]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
						jugada = jugada - 1;
						checkjugada();
						// Stepping down and clamping can leave jugada at or above bolillas; then
						// the change is undone and a warning shows, so a saved count of picks
						// stays below the ball count.
						if(jugada >= bolillas) {
							jugada = jugada + 1;
							Toast.makeText(Sonidos.this, getString(R.string.advertencia), Toast.LENGTH_SHORT).show();
						} else {
							actualizatexto(textos[12], jugada, 1);
							guarda(guardados[12], jugada);
						}
						break;
					} else if( i == 1) {
						findViewById(botones[i]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
						jugada = jugada + 1;
						checkjugada();
						if(jugada >= bolillas) {
							jugada = jugada - 1;
							Toast.makeText(Sonidos.this, getString(R.string.advertencia), Toast.LENGTH_SHORT).show();
						} else {
							actualizatexto(textos[12], jugada, 1);
							guarda(guardados[12], jugada);
						}
						break;
					} else if(i == 2) {
						findViewById(botones[i]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
						inicialogica();
						en_proceso = 1;
						break;
					} else if(i == 3) {
						findViewById(botones[i]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
						bolillas = bolillas - 1;
						checkbolillas();
						// Example: with jugada 6 and bolillas 7, one step down gives 6, which is
						// not below 6, so bolillas goes back to 7 and the warning shows.
						if(jugada >= bolillas) {
							bolillas = bolillas + 1;
							Toast.makeText(Sonidos.this, getString(R.string.advertencia), Toast.LENGTH_SHORT).show();
						} else {
							actualizatexto(textos[13], bolillas, 1);
							guarda(guardados[13], bolillas);
						}
						break;
					} else {
						findViewById(botones[i]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
						bolillas = bolillas + 1;
						checkbolillas();
						if(jugada >= bolillas) {
							bolillas = bolillas - 1;
							Toast.makeText(Sonidos.this, getString(R.string.advertencia), Toast.LENGTH_SHORT).show();
						} else {
							actualizatexto(textos[13], bolillas, 1);
							guarda(guardados[13], bolillas);
						}
						break;
					}
				} else {
					espera();
				}
			}
		}
	}

	private void banner () {
		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	private void publicidad_int() {
		// Needs anuncio_int to have run first, since mInterstitialAd is created there.
		if(mInterstitialAd.isLoaded() && veces == semuestra) {
			mInterstitialAd.show();
		}
	}

	private void anuncio_int() {
		// Create the InterstitialAd and set the adUnitId.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// After each closed ad, a new InterstitialAd is built and loaded, so the next show
				// has a ready ad.
				anuncio_int();
			}
		});
		requestNewInterstitial();
	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
				.build();
		mInterstitialAd.loadAd(adRequest);
	}

	private void salir() {
		// Back goes to the Selector screen and finishes this one, so it is not left on the stack.
		intent = new Intent(Sonidos.this, Selector.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		salir();
	}

	@Override
	protected void onStop() {
		// Both timers are cancelled here. Without onRestart replaying them, a reveal cut short
		// would never finish and the idle cycle would stay stopped.
		detienesonido();
		detienecontador(cdt01);
		detienecontador(cdt02);
		if(mp0 != null) {
			mp0.release();
		}
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The replay uses the numbers still in memory and starts the reveal again from the first
		// slot.
		if (en_proceso != 0) {
			muestrabolillas();
		}
		if(en_espera == 0) {
			espera();
		} else {
			espera2();
		}
	}
}
