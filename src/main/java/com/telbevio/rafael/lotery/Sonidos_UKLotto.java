/*
 * Runs a six-ball lottery draw screen with numbers from 1 to 59. A button press draws six distinct
 * numbers, stores them in SharedPreferences and reveals them one per tick of a short timer,
 * playing a ding for each ball while a drum sound loops. cdt01 drives a single reveal; cdt02 loops
 * between a 7-second welcome phase and a 1-second wait phase. numeros is shared by the timers, the
 * draw and the saved preferences, so the previous result is shown again at launch. en_proceso and
 * en_espera let onRestart resume where onStop cancelled the timers.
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

public class Sonidos_UKLotto extends AppCompatActivity {

    /**
     * The position of each id here is the case number handled in accion01.onClick.
     */
    private int [] botones = { R.id.inicia};
    /**
     * textos and fondos use the same index 0 to 5 for each ball.
     */
    private int [] textos = { R.id.textob1, R.id.textob2, R.id.textob3, R.id.textob4, R.id.textob5, R.id.textob6 };
    /**
     * Index 0 is the per-ball sound played by sonido_e; index 1 is the looped sound played by
     * sonido_t.
     */
    private int [] sonidos = { R.raw.audio_timbre, R.raw.audio_tombola };
    /**
     * Entries 6 and 7 are the top and bottom animation views; their backgrounds change with each
     * phase.
     */
    private int [] fondos = { R.id.bola01, R.id.bola02, R.id.bola03, R.id.bola04, R.id.bola05, R.id.bola06, R.id.arriba, R.id.abajo };
    /**
     * Keys 0 to 5 store the ball in the matching slot of numeros.
     */
    private String [] guardados = { "b01", "b02", "b03", "b04", "b05", "b06", "jugadaguardada_UKLotto", "bolillasguardada_UKLotto"};
    public static final String Mis_Preferencias = "UltimoSorteo_UKLotto";

    private int jugada;
    private int bolillas;
    /**
     * 1 from a button-started draw until its reveal finishes; onRestart replays the reveal while
     * it is 1.
     */
    private int en_proceso = 0;
    /**
     * Records whether the welcome phase (0) or the wait phase (1) is running, so onRestart resumes
     * it.
     */
    private int en_espera = 0;
    private Intent intent;
    private Random r;
    private MediaPlayer mp0, mp1;
    private AdView mAdView;

    private CountDownTimer cdt01, cdt02;

    /**
     * veces steps 0, 1, 2 and wraps; the interstitial shows when it equals semuestra.
     */
    private int veces = 0, semuestra = 2; //cada cuanta partida muestra un anuncio

    private Typeface tf;

    private int minjugada = 1, maxjugada=6;
    private int minbolillas = 1, maxbolillas=59;
    /**
     * A 0 means an empty, hidden slot; it never equals a draw, because draws start at minbolillas,
     * which is 1.
     */
    private int [] numeros = new int[maxjugada];


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_sonidos__u_k_lotto);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        MobileAds.initialize(this,
                "YOUR_ADMOB_APP_ID");
        banner();
        anuncio_int();

        for( int i =0; i < botones.length; i++){

            findViewById(botones[i]).setOnClickListener(new accion01());
        }

        tf = Typeface.createFromAsset(getAssets(), "fonts/Chonguito.ttf");     //includeamos el tipo de fuente


        jugada = maxjugada;
        bolillas = maxbolillas;

        SharedPreferences sharedPreferences = getSharedPreferences(Mis_Preferencias, Context.MODE_PRIVATE);

        // Absent keys default to 0, so the first run shows no balls.
        for( int i =0; i < jugada; i++) {
            numeros[i] =  sharedPreferences.getInt(guardados[i], 0);
        }

        // Shows the stored draw at start; this reveal also advances veces.
        muestrabolillas();
        espera();

    }

    /**
     * Clears and saves all six slots before drawing, so aleatorio only avoids numbers from this
     * round. It then draws slot by slot, saving each, and starts the reveal.
     */
    private void inicialogica(){
        int i01;
        for( i01 =0; i01< maxjugada; i01++){
            numeros[i01] = 0;
            guarda(guardados[i01], numeros[i01]);
        }

        for(int i =0; i < jugada; i++ ){
            numeros[i] = aleatorio (bolillas, minbolillas);
            guarda( guardados [i], numeros[i] );
        }
        muestrabolillas();
    }

    /**
     * Picks from minimo to maximo inclusive (1..59 gives nextInt(59)+1) and draws again until the
     * value differs from every entry of numeros. distintas drops to 0 on a match, so it reaches
     * maxjugada only after a pass with no match; a match at index 5 leaves it at 0. The range must
     * exceed the count of nonzero entries, or the loop cannot end.
     */
    private int aleatorio(int maximo, int minimo){
        int distintas = 0;
        int numero = 0;

        // repite hasta que el numero no coincida con ninguna bolilla ya sacada
        while (distintas < maxjugada) {
            r = new Random();
            numero=r.nextInt(1+maximo-minimo)+minimo;

            distintas = 0;
            for( int i =0; i < maxjugada; i++ ){
                if(numero == numeros[i]){
                    distintas = 0;
                } else distintas++;
            }
        }
        return numero;
    }

    /**
     * Opens an editor for a single key and commits it with apply, which does not wait for the disk
     * write.
     */
    private void guarda(String criterio, int variable){
        SharedPreferences sharedPreferences = getSharedPreferences(Mis_Preferencias, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt(criterio, variable );

        editor.apply();
    }

    /**
     * The text is always updated; muestra 1 makes it visible in the custom font, and any other
     * value hides it.
     */
    private void actualizatexto( int nombre, int valor, int muestra ){
        TextView mitexto = findViewById(nombre);

        mitexto.setText(String.valueOf(valor));

        if(muestra == 1) {
            mitexto.setVisibility(View.VISIBLE);
            mitexto.setTypeface(tf);
        } else mitexto.setVisibility(View.INVISIBLE);

    }

    /**
     * Hides all balls, loops the drum sound, switches to the action animations and restarts cdt01
     * for 100+200*6 = 1300 ms at 200 ms per tick, which gives enough ticks for six reveals.
     */
    private void muestrabolillas(){
        int i;
        for (i = 0; i < maxjugada; i++) {

            actualizatexto(textos[i], numeros[i], 0);
            findViewById(fondos[i]).setVisibility(View.INVISIBLE);
        }
        sonido_t( 1 );

        findViewById( fondos[6]).setBackgroundResource(R.drawable.gif_accion_a);
        findViewById( fondos[7]).setBackgroundResource(R.drawable.gif_accion_b);

        // Stops any earlier reveal so two timers never update the same views.
        detienecontador(cdt01);

        cdt01 = cuenta(100 + 200*jugada, 200, "inicia" );
        cdt01.start();
    }

    /**
     * Welcome phase of 7000 ms; its onFinish calls espera2, and that phase calls espera back after
     * 1000 ms.
     */
    private void espera(){
        detienecontador(cdt02); //detenemos el contador2 si se está ejecutando

        findViewById( fondos[6]).setBackgroundResource(R.drawable.gif_bienvenida_a);
        findViewById( fondos[7]).setBackgroundResource(R.drawable.gif_bienvenida_b);
        en_espera = 0;

        cdt02 = cuenta( 7000, 1000, "espera");
        cdt02.start();
    }

    private void espera2(){
        detienecontador(cdt02); //detenemos el contador2 si se está ejecutando

        findViewById( fondos[6]).setBackgroundResource(R.drawable.gif_espera_a);
        findViewById( fondos[7]).setBackgroundResource(R.drawable.gif_espera_b);
        en_espera = 1;

        cdt02 = cuenta( 1000, 100, "espera2");
        cdt02.start();
    }

    /**
     * A new player on each call; the tick handler frees the previous one first.
     */
    private void sonido_e( int nombre ){
        mp0 = MediaPlayer.create(this, sonidos[nombre]);
        mp0.start();
    }

    /**
     * Frees the old loop before starting the new one, so two loops never overlap.
     */
    private void sonido_t( int nombre ){
        detienesonido();
        mp1 = MediaPlayer.create(this, sonidos[nombre]);
        mp1.setLooping(true);
        mp1.start();
    }

    private void detienesonido(){
        if(mp1 != null) {
            mp1.release();
        }
    }

    /**
     * Returns a timer that is not yet started; tipo decides what its ticks and finish do. The ==
     * test on tipo matches because callers pass the same string literals, which Java interns.
     */
    private CountDownTimer cuenta( long tiempo, long intervalo,  String tipo){
        return new CountDownTimer( tiempo, intervalo) {
            // Per-timer counter: one ball per tick, starting at 0, capped at maxjugada.
            int j=0;
            @Override
            public void onTick(long millisUntilFinished) {
                if( tipo == "inicia"){
                    if(j<maxjugada) {
                        if (numeros[j] != 0) {
                            actualizatexto(textos[j], numeros[j], 1);
                            findViewById(fondos[j]).setVisibility(View.VISIBLE);

                            if(mp0 != null) {
                                mp0.release();
                            }

                            sonido_e( 0 );
                        } else {
                            actualizatexto(textos[j], numeros[j], 0);
                            findViewById(fondos[j]).setVisibility(View.INVISIBLE);
                        }
                        j++;
                    }
                }
            }

            @Override
            public void onFinish() {
                if( tipo == "inicia"){

                    // Draws every ball again, covering slots that got no tick before the timer
                    // ended.
                    for (int i = 0; i < maxjugada; i++) {
                        if (numeros[i] != 0) {
                            actualizatexto(textos[i], numeros[i], 1);
                            findViewById( fondos[i]).setVisibility(View.VISIBLE);
                        } else {
                            actualizatexto(textos[i], numeros[i], 0);
                            findViewById(fondos[i]).setVisibility(View.INVISIBLE);
                        }
                    }

                    // Evaluated before veces moves: on the third finished reveal veces equals 2,
                    // so the ad shows and veces returns to 0.
                    publicidad_int();

                    if(veces < semuestra){
                        veces++;
                    } else veces = 0;

                    findViewById( fondos[6]).setBackgroundResource(R.drawable.gif_bienvenida_a);
                    findViewById( fondos[7]).setBackgroundResource(R.drawable.gif_bienvenida_b);

                    detienesonido();
                    en_proceso = 0;

                } else if( tipo == "espera"){
                    espera2();
                } else if( tipo == "espera2"){
                    espera();
                }
            }
        };
    }

    private void detienecontador( CountDownTimer c){
        if(c != null) {
            c.cancel();
        }
    }

    /**
     * Case 0 restarts the idle phase, draws new numbers and flags the reveal; any other id only
     * restarts the idle phase.
     */
    private class accion01 implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < botones.length; i++) {

                if( v.getId() == botones[i] ) {

                    findViewById(botones[i]).startAnimation( AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic ) );

                    switch (i) {
                        case 0:
                            espera();
                            inicialogica();
                            en_proceso = 1;
                            return;
                    }
                }
            }
            espera();
        }
    }

    private void banner(){
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    InterstitialAd mInterstitialAd;

    private void publicidad_int(){
        // Requires a loaded ad and veces equal to semuestra.
        if (mInterstitialAd.isLoaded() && veces == semuestra) {
            mInterstitialAd.show();
        }
    }

    /**
     * Creates and loads a new interstitial; closing an ad calls this again, so the next one is
     * loading in advance.
     */
    private void anuncio_int(){
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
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

    /**
     * Back always leads to Selector and finishes this screen.
     */
    private void salir(){
        intent = new Intent(this, Selector.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        salir();
    }

    @Override
    protected void onStop() {
        detienesonido();
        detienecontador(cdt01);
        detienecontador(cdt02);

        if(mp0 != null)
            mp0.release();

        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(en_proceso != 0){
            muestrabolillas();
        }
        if(en_espera == 0) espera();
        else espera2();
    }
}
