/*
 * Draws and shows a seven-number lottery result: six distinct numbers from 1 to 48 plus one extra
 * from 1 to 8, saved to shared preferences so the last draw is replayed on launch. A start tap
 * clears and redraws the numbers, then a short countdown reveals one ball per tick with a sound
 * while a looping draw sound plays. A separate timer endlessly alternates two idle animations on
 * the top and bottom bars. Interstitial ads show after every third finished reveal, and timers and
 * sounds are stopped in onStop and resumed in onRestart.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Random;

public class Sonidos_VikingLotto extends AppCompatActivity {

    private Intent intent;
    private int[] botones = {R.id.inicia};
    /**
     * Ball label ids; index i pairs with numeros[i], guardados[i] and fondos[i] for i from 0 to 6.
     */
    private int[] textos = {R.id.textob1, R.id.textob2, R.id.textob3, R.id.textob4, R.id.textob5, R.id.textob6,R.id.textob7};
    private int[] sonidos = {R.raw.audio_timbre, R.raw.audio_tombola};
    /**
     * The first seven entries are the ball backgrounds; indexes 7 and 8 are the top and bottom
     * bars that carry the animated backgrounds.
     */
    private int[] fondos = {R.id.bola01, R.id.bola02, R.id.bola03, R.id.bola04, R.id.bola05, R.id.bola06,R.id.bola07, R.id.arriba, R.id.abajo};
    /**
     * Preference keys for the seven balls, read and written by index; the last two entries are not
     * used by the shown code.
     */
    private String[] guardados = {"b01", "b02", "b03", "b04", "b05", "b06", "b07,", "jugadaguardada_VikingLotto", "bolillasguardada_VikingLotto"};

    private AdView mAdView;
    InterstitialAd mInterstitialAd;

    /**
     * Set to 1 when a draw starts and back to 0 when its reveal finishes; onRestart replays the
     * reveal while it is still 1.
     */
    private int en_proceso = 0;
    /**
     * Records which idle phase is running, 0 for the welcome phase and 1 for the short wait, so
     * onRestart resumes the same one.
     */
    private int en_espera = 0;
    /**
     * Counts finished reveals from 0 to semuestra and wraps to 0; the interstitial is offered only
     * when it equals semuestra.
     */
    private int veces = 0;
    private int semuestra = 2;

    public static final String Mis_Preferencias = "UltimoSorteo_VikingLotto";
    private Random r;
    private Typeface tf;
    private MediaPlayer mp1, mp0;
    private int jugada;
    private int bolillas;
    private int minjugada = 1;
    private int maxjugada = 7;
    private int minbolillas = 1;
    private int maxbolillas = 48;
    /**
     * Holds the current draw; a 0 entry means an empty slot that is shown hidden.
     */
    private int[] numeros = new int[maxjugada];
    private CountDownTimer cdt01,cdt02;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//sin barra
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_sonidos__viking_lotto);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        banner();
        anuncio_int();

        for (int i = 0; i < botones.length; i++) {
            findViewById(botones[i]).setOnClickListener(new accion01());
        }
        tf = Typeface.createFromAsset(getAssets(), "fonts/Chonguito.ttf");

        jugada = maxjugada;
        bolillas = maxbolillas;

        SharedPreferences preferencias = getSharedPreferences(Mis_Preferencias, Context.MODE_PRIVATE);
        // Missing keys default to 0, so on a first run every ball stays hidden after the reveal.
        for (int i = 0; i < jugada; i++) {
            numeros[i] = preferencias.getInt(guardados[i], 0);
        }
        muestrabolillas();
        espera();
    }

    private void inicialogica() {
        // Clears and persists all slots first, so aleatorio does not reject numbers that only
        // match the previous draw.
        for (int i = 0; i < maxjugada; i++) {
            numeros[i] = 0;
            guarda(guardados[i], numeros[i]);
        }
        // With jugada at 7 this fills the six main slots from 1 to 48.
        for (int i = 0; i < jugada - 1; i++) {
            numeros[i] = aleatorio(bolillas, minbolillas);
            guarda(guardados[i], numeros[i]);
        }
        // The seventh slot draws from 1 to 8, and aleatorio still makes it differ from the six
        // main numbers.
        numeros[6] = aleatorio(8, minbolillas);
        guarda(guardados[6], numeros[6]);

        muestrabolillas();
    }

    // Draws numbers in [b, a] until one is found that is not already in numeros
    private int aleatorio(int a, int b) {
        int flag = 0;
        int numero = 0;
        // A match sets flag to 0 and only the slots after it add back, so flag reaches maxjugada
        // only when numero differs from all seven slots; for example a=48, b=1 gives
        // nextInt(48)+1, a value from 1 to 48.
        while (flag < maxjugada) {
            r = new Random();
            numero = r.nextInt(a + 1 - b) + b;
            flag = 0;
            for (int i = 0; i < maxjugada; i++) {
                if (numero == numeros[i]) {
                    flag = 0;
                } else {
                    flag = flag + 1;
                }
            }
        }
        return numero;
    }

    private void guarda(String clave, int valor) {
        SharedPreferences preferencias = getSharedPreferences(Mis_Preferencias, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencias.edit();
        editor.putInt(clave, valor);
        editor.apply();
    }

    /**
     * Always writes the number, then s == 1 shows it in the custom font and any other value hides
     * it.
     */
    private void actualizatexto(int id, int n, int s) {
        TextView t = findViewById(id);
        t.setText(String.valueOf(n));
        if (s == 1) {
            t.setVisibility(View.VISIBLE);
            t.setTypeface(tf);
        } else {
            t.setVisibility(View.INVISIBLE);
        }
    }

    private void muestrabolillas() {
        for (int i = 0; i < maxjugada; i++) {
            actualizatexto(textos[i], numeros[i], 0);
            findViewById(fondos[i]).setVisibility(View.INVISIBLE);
        }
        // Starts the looping draw sound; sonido_t releases any earlier looping player first.
        sonido_t(1);
        findViewById(fondos[7]).setBackgroundResource(R.drawable.gif_accion_a);
        findViewById(fondos[8]).setBackgroundResource(R.drawable.gif_accion_b);
        detienecontador(cdt01);
        // One 200 ms tick per ball plus slack: 7*200+100 = 1500 ms, so the ticks reveal the balls
        // in order.
        cdt01 = cuenta(jugada*200+100,200,"inicia");
        cdt01.start();
    }
    private void espera(){
        detienecontador(cdt02);
        findViewById(fondos[7]).setBackgroundResource(R.drawable.gif_bienvenida_a);
        findViewById(fondos[8]).setBackgroundResource(R.drawable.gif_bienvenida_b);
        en_espera = 0;
        // Welcome phase of 7 s; its finish starts espera2, whose finish calls espera again, so the
        // idle bars cycle until a timer is cancelled.
        cdt02 = cuenta(7000,1000,"espera");
        cdt02.start();
    }
    private void espera2(){
        detienecontador(cdt02);
        findViewById(fondos[7]).setBackgroundResource(R.drawable.gif_espera_a);
        findViewById(fondos[8]).setBackgroundResource(R.drawable.gif_espera_b);
        en_espera = 1;
        cdt02 = cuenta(1000,100,"espera2");
        cdt02.start();
    }

    private void sonido_e(int s) {
        // Each call creates a new player; the reveal tick releases the previous one before calling
        // this.
        mp0 = MediaPlayer.create(this, sonidos[s]);
        mp0.start();
    }

    private void sonido_t(int s){
        detienesonido();
        mp1 = MediaPlayer.create(this, sonidos[s]);
        mp1.setLooping(true);
        mp1.start();
    }

    private void detienesonido() {
        if (mp1 != null) {
            mp1.release();
        }
    }

    private CountDownTimer cuenta(long tiempo, long intervalo, final String q) {
        return new CountDownTimer(tiempo, intervalo) {
            // Index of the next ball to reveal, private to each timer so a restarted reveal starts
            // again at ball 0.
            int abs = 0;

            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks of the idle timers do nothing; only the reveal timer acts here, and abs
                // stops at maxjugada so extra ticks are ignored.
                if (q == "inicia" && abs < maxjugada) {
                            if (numeros[abs] != 0) {
                                actualizatexto(textos[abs], numeros[abs], 1);
                                findViewById(fondos[abs]).setVisibility(View.VISIBLE);
                                if (mp0 != null) {
                                    mp0.release();
                                }
                                sonido_e(0);
                            } else {
                                actualizatexto(textos[abs], numeros[abs], 0);
                                findViewById(fondos[abs]).setVisibility(View.INVISIBLE);
                            }
                    abs++;
                }
            }

            @Override
            public void onFinish() {
                if (q == "inicia") {
                    // Shows the final state of every ball again, so the result is complete even if
                    // a tick was skipped.
                    for (int i = 0; i < maxjugada; i++) {
                        if (numeros[i] != 0) {
                            actualizatexto(textos[i], numeros[i], 1);
                            findViewById(fondos[i]).setVisibility(View.VISIBLE);
                        } else {
                            actualizatexto(textos[i], numeros[i], 0);
                            findViewById(fondos[i]).setVisibility(View.INVISIBLE);
                        }
                    }
                    // Checked before the counter moves: veces runs 0, 1, 2, and the third finished
                    // reveal, with veces at 2, shows the ad and resets the count.
                    publicidad_int();
                    if (veces < semuestra) {
                        veces++;
                    }else{
                        veces = 0;
                    }
                    findViewById(fondos[7]).setBackgroundResource(R.drawable.gif_bienvenida_a);
                    findViewById(fondos[8]).setBackgroundResource(R.drawable.gif_bienvenida_b);
                    detienesonido();
                    en_proceso = 0;
                }else if(q == "espera"){
                    espera2();
                }
                else if(q == "espera2"){
                    espera();
                }
            }
        };
    }

    private void detienecontador(CountDownTimer c) {
        if (c != null) {
            c.cancel();
        }
    }

    private void banner() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void publicidad_int() {
        // Skips silently when no ad has finished loading yet.
        if (mInterstitialAd.isLoaded() && veces == semuestra) {
            mInterstitialAd.show();
        }
    }

    private void anuncio_int() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Closing an ad builds and loads a fresh interstitial, so a later reveal can show another
        // one.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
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

    @Override
    public void onBackPressed() {
        // Back always returns to the Selector screen and closes this one.
        salir();
    }

    private void salir() {
        intent = new Intent(this, Selector.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onStop() {
        detienesonido();
        // Cancelled timers never reach onFinish, so a reveal stopped midway leaves en_proceso at
        // 1.
        detienecontador(cdt01);
        detienecontador(cdt02);
        if (mp0 != null) {
            mp0.release();
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Replays the reveal of the stored numbers when the activity was stopped during one.
        if (en_proceso != 0) {
            muestrabolillas();
        }
        // The idle timer was cancelled in onStop, so it is restarted in whichever phase was
        // active.
        if(en_espera == 0){
            espera();
        }else{
            espera2();
        }
    }

    private class accion01 implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // For a view not in botones the loop only restarts the idle timer, once per listed
            // button.
            for (int i = 0; i < botones.length; i++) {
                if (v.getId() == botones[i]) {
                    Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic);
                    findViewById(botones[i]).startAnimation(a);
                    // Index 0 is the start button. It restarts the idle timer, so that the timer does
                    // not switch the bars mid-reveal, draws new numbers and returns.
                    if (i == 0) {
                        espera();
                        inicialogica();
                        // Set after inicialogica, because inicialogica itself starts the reveal
                        // timer through muestrabolillas.
                        en_proceso = 1;
                        return;
                    }
                }
                espera();
            }
        }
    }
}
