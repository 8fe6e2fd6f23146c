/*
 * Runs a number-draw screen. A tap draws five distinct numbers from 1 to 69 and a sixth from 1 to
 * 26 that differs from them, saves all six to shared preferences and reveals them one at a time on
 * a timer, with sounds and animated backgrounds. The numeros array is the shared state:
 * inicialogica fills it, guarda persists each entry, and the "inicia" timer built by cuenta reads
 * it to show each ball. Between draws two idle timers hand control back and forth. onCreate
 * replays the last saved draw, onStop cancels timers and frees players, and onRestart resumes
 * using the flags en_proceso and en_espera.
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

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Random;

public class Sonidos_Power extends AppCompatActivity {
    /**
     * Name of the preferences file holding the last draw; onCreate reads it and guarda writes it.
     */
    public static final String Mis_Preferencias = "UltimoSorteo_Power";
    private int bolillas;
    private CountDownTimer cdt01, cdt02;
    private AdView mAdView;
    private Intent intent;
    private MediaPlayer mp0,mp1;
    private Random r;
    private Typeface tf;
    /**
     * Only one clickable view; accion01 maps its index 0 to a new draw.
     */
    private int[] botones = {R.id.inicia};
    private int[] textos = {R.id.textob1, R.id.textob2, R.id.textob3, R.id.textob4, R.id.textob5, R.id.textob6};
    private int[] sonidos = {R.raw.audio_timbre, R.raw.audio_tombola};
    /**
     * Entries 0 to 5 are the ball views, matching textos and numeros by index; entries 6 and 7 are
     * the two views whose animated backgrounds switch between welcome, wait and action.
     */
    private int[] fondos = {R.id.bola01, R.id.bola02, R.id.bola03, R.id.bola04, R.id.bola05, R.id.bola06,
            R.id.arriba, R.id.abajo,};
    /**
     * Preference keys; entry i stores numeros[i] for i from 0 to 5.
     */
    private String[] guardados = {"b01", "b02", "b03", "b04", "b05", "b06", "jugadaguardada_Power",
            "bolillasguardada_Power",};
    /**
     * en_proceso is 1 from a tap until the reveal timer finishes. en_espera is 0 during the 7 s
     * idle phase and 1 during the 1 s phase, so onRestart can resume the right one.
     */
    private int en_proceso = 0, en_espera = 0;
    /**
     * veces cycles 0, 1, 2 over finished reveals, and the interstitial's turn comes when it equals
     * semuestra.
     */
    private int veces = 0, semuestra = 2, minjugada = 1, maxjugada = 6, minbolillas = 1, maxbolillas = 69;
    private int jugada;
    /**
     * Current draw; a 0 entry means no number and keeps that ball hidden.
     */
    private int[] numeros = new int[maxjugada];

    // Construcion del programa
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Elimina los titulos
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Trabaja en pantalla completa
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Permite que la pantalla no se apage
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_sonidos__power);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Crer los anuncios
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        banner();
        anuncio_int();

        // Activar chequeador de eventos
        for (int i = 0; i < botones.length; i++) {
            findViewById(botones[i]).setOnClickListener(new accion01());
        }

        tf = Typeface.createFromAsset(getAssets(), "fonts/Chonguito.ttf");

        jugada = maxjugada;
        bolillas = maxbolillas;

        // Missing keys read as 0, so on first launch every ball stays hidden during the replayed
        // reveal.
        SharedPreferences preferencias = getSharedPreferences(Mis_Preferencias, Context.MODE_PRIVATE);
        for(int i=0;i<jugada;i++) {
            numeros[i] = preferencias.getInt(guardados[i], 0);
        }
        // Replays the saved draw and then starts the idle cycle; the reveal uses cdt01 and the
        // idle cycle uses cdt02, so both run side by side.
        muestrabolillas();
        espera();
    }

    private void inicialogica() {
        // Clears all six entries in memory and in storage before drawing, because aleatorio
        // rejects any value still in numeros and would otherwise exclude the previous draw's
        // numbers.
        for(int i=0;i<maxjugada;i++) {
            numeros[i] = 0;
            guarda(guardados[i],numeros[i]);
        }
        // Draws entries 0 to 4 from 1 to 69, each distinct from those already drawn; entry 5 is
        // still 0 here and never matches.
        for (int a = 0; a < jugada-1; a++) {
            numeros[a] = aleatorio(bolillas,minbolillas);
            guarda(guardados[a],numeros[a]);
        }
        // The last entry comes from 1 to 26, and because aleatorio checks the whole array it also
        // differs from the five numbers above.
        numeros[5] = aleatorio(26,minbolillas);
        guarda(guardados[5],numeros[5]);
        muestrabolillas();
    }

    // Numero al azar entre d y m que no este ya en numeros
    private int aleatorio(int m,int d) {
        boolean si=false;
        int x=0;

        while (si==false) {
            r = new Random();
            // nextInt(m+1-d)+d covers d to m inclusive: with m=69 and d=1, nextInt(69) gives 0 to
            // 68, plus 1 gives 1 to 69. The draw repeats until x equals no entry of numeros.
            x = r.nextInt(m + 1 - d) + d;
            si = true;
            for (int i = 0; i < maxjugada; i++) {
                if (x == numeros[i]) {
                    si = false;
                }
            }
        }
        return x;
    }

    private void guarda(String guardado, int numero){
        SharedPreferences preferencias= getSharedPreferences(Mis_Preferencias, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencias.edit();
        editor.putInt(guardado,numero);
        editor.apply();
    }

    /**
     * The text is always set; tipo 1 shows the view in the custom font, and any other value hides
     * it.
     */
    private void actualizatexto(int eltexto,int numero, int tipo) {
        TextView tv0 = findViewById(eltexto);
        tv0.setText(String.valueOf(numero));
        switch (tipo) {
            default:    // ocultos
                tv0.setVisibility(View.INVISIBLE);
                break;
            case 1:     // visibles
                tv0.setVisibility(View.VISIBLE);
                tv0.setTypeface(tf);
                break;
        }
    }

    private void muestrabolillas() {
        // Ocultar elementos de la pantalla de espera
        for(int i=0;i<maxjugada;i++) {
            actualizatexto(textos[i], numeros[i], 0);
            findViewById(fondos[i]).setVisibility(View.INVISIBLE);

        }
        // Starts the looping tumbler sound, sonidos[1]; the reveal timer's onFinish stops it.
        sonido_t(1);
        findViewById(fondos[6]).setBackgroundResource(R.drawable.gif_accion_a);
        findViewById(fondos[7]).setBackgroundResource(R.drawable.gif_accion_b);
        // Cancelling cdt01 first keeps a second click from running two reveal timers at once.
        detienecontador(cdt01);
        // With jugada 6 the timer lasts 100+6*200 = 1300 ms and ticks every 200 ms, about one ball
        // per tick.
        cdt01 = cuenta(100+jugada*200,200,"inicia");
        cdt01.start();
    }

    /**
     * Long idle phase: the welcome animation plays for 7 s, then the timer's onFinish calls
     * espera2, which calls espera again. This gives an endless 7 s / 1 s cycle until cdt02 is
     * cancelled.
     */
    private void espera() {
        detienecontador(cdt02);
        findViewById(fondos[6]).setBackgroundResource(R.drawable.gif_bienvenida_a);
        findViewById(fondos[7]).setBackgroundResource(R.drawable.gif_bienvenida_b);
        en_espera = 0;
        cdt02=cuenta(7000,1000,"espera");
        cdt02.start();
    }

    private void espera2() {
        detienecontador(cdt02);
        findViewById(fondos[6]).setBackgroundResource(R.drawable.gif_espera_a);
        findViewById(fondos[7]).setBackgroundResource(R.drawable.gif_espera_b);
        // Marks the short phase so onRestart resumes it instead of the long one.
        en_espera = 1;
        cdt02=cuenta(1000,100,"espera2");
        cdt02.start();
    }

    private void sonido_e(int elsonido) {
        // One-shot bell for each revealed ball; the tick handler releases the previous mp0 before
        // calling this.
        mp0=MediaPlayer.create(this, sonidos[elsonido]);
        mp0.start();
    }

    private void sonido_t(int elsonido) {
        // Releases the previous looping player so only one loop plays at a time.
        detienesonido();
        mp1=MediaPlayer.create(this, sonidos[elsonido]);
        mp1.setLooping(true);
        mp1.start();
    }

    private void detienesonido() {
        // Detiene el sonido de la imagen en librarlo de la memoria RAM
        if (mp1 != null) {
            mp1.release();
        }
    }

    /**
     * Builds all three timers used here, with behaviour chosen by quehago: "inicia" reveals balls,
     * while "espera" and "espera2" chain the idle phases.
     */
    private CountDownTimer cuenta(long tiempo, long paso, final String quehago){
        return new CountDownTimer(tiempo, paso) {
            // Index of the next ball to reveal. It lives in each timer instance, so a restarted
            // reveal starts again at ball 0.
            int j=0;

            @Override
            public void onTick(long millisUntilFinished) {
                if(quehago=="inicia") {
                    // Stops the index past the last ball if the timer ticks more often than there
                    // are balls.
                    if(j<maxjugada)
                    {
                        // Zero entries stay hidden and make no sound, so only filled balls appear.
                        if(numeros[j]!=0)
                        {
                            actualizatexto(textos[j], numeros[j], 1);
                            findViewById(fondos[j]).setVisibility(View.VISIBLE);
                            if(mp0!=null){mp0.release();}
                            sonido_e(0);
                        }else
                        {
                            actualizatexto(textos[j], numeros[j], 0);
                            findViewById(fondos[j]).setVisibility(View.INVISIBLE);
                        }
                        j++;
                    }
                }
            }

            @Override
            public void onFinish() {
                if(quehago=="inicia") {
                    // Applies the final state to every ball, covering any that the ticks did not
                    // reach.
                    for(int q=0;q<maxjugada;q++)
                    {
                        if(numeros[q]!=0)
                        {
                            actualizatexto(textos[q], numeros[q], 1);
                            findViewById(fondos[q]).setVisibility(View.VISIBLE);
                        }else
                        {
                            actualizatexto(textos[q], numeros[q], 0);
                            findViewById(fondos[q]).setVisibility(View.INVISIBLE);
                        }
                    }
                    // Runs before the counter update, so the ad shows when veces is already 2. For
                    // example, reveals 1 and 2 raise it to 1 and 2, and reveal 3 shows the ad and
                    // resets it to 0.
                    publicidad_int();
                    if (veces < semuestra) {
                        veces = veces + 1;
                    } else {
                        veces = 0;
                    }
                    findViewById(fondos[6]).setBackgroundResource(R.drawable.gif_bienvenida_a);
                    findViewById(fondos[7]).setBackgroundResource(R.drawable.gif_bienvenida_b);
                    // Stopping the loop and clearing en_proceso mark the draw as done, so
                    // onRestart will not replay it.
                    detienesonido();
                    en_proceso = 0;
                }else if(quehago=="espera") {
                    // Each idle phase starts the other when it ends.
                    espera2();
                }else if(quehago=="espera2") {
                    espera();
                }
            }
        };
    }

    private void detienecontador(CountDownTimer Micontador){
        if(Micontador!=null)
        {
            Micontador.cancel();
        }
    }

    private void banner() {
        // Anuncio pequeño de google
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void publicidad_int() {
        // If no ad is loaded when its turn comes, none shows, and veces still resets afterwards.
        if (mInterstitialAd.isLoaded())
        {
            if(veces==semuestra) {
                mInterstitialAd.show();
            }
        }
    }

    /**
     * Replaced by a fresh instance each time an ad is closed.
     */
    InterstitialAd mInterstitialAd;

    private void anuncio_int() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Builds and loads a new interstitial after each close, so one can be ready for a
                // later turn.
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
        // Opens Selector and finishes this screen so it does not stay on the back stack.
        intent = new Intent(this, Selector.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // destruyo la actividad del programa y regreso a la principal.
        // Esto sucede cuando se presiona el boton fisico para volver
        salir();
    }

    @Override
    protected void onStop() {
        // Releases both players and cancels both timers so nothing plays or ticks while the screen
        // is hidden.
        detienesonido();
        detienecontador(cdt01);
        detienecontador(cdt02);
        if(mp0!=null){mp0.release();}
        super.onStop();
    }

    @Override
    protected void onRestart() {
        // onRestart se hace para que el programa continue.
        super.onRestart();
        // A reveal cut off by onStop restarts from the first ball, using the numbers still in
        // numeros.
        if(en_proceso!=0){ muestrabolillas(); }
        // Restarts whichever idle phase was active, from its beginning.
        if(en_espera==0){espera();}else{espera2();}
    }

    private class accion01 implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Detectar click del raton
            for(int i = 0; i < botones.length; i++){
                if(v.getId() == botones[i]){
                    // Efecto clic por imagen
                    findViewById(botones[i]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
                    switch(i){
                        case 0:
                            // Restarts the idle cycle first. The 7 s welcome phase outlasts the
                            // 1.3 s reveal, whose action backgrounds set by muestrabolillas then
                            // stay in place until it finishes.
                            espera();
                            inicialogica();
                            // Set after the draw so onRestart can replay an interrupted reveal;
                            // return skips the espera call below.
                            en_proceso = 1;
                            return;
                    }
                }
                // Reached only for ids not in botones, where it just restarts the idle cycle.
                espera();
            }
        }
    }
}
