/*
 * Runs a six-ball lottery draw screen with numbers from 1 to 60. A button press draws six distinct
 * numbers, saves them to SharedPreferences and reveals them one per timer tick, playing a ding for
 * each ball over a looping drum sound. Two CountDownTimers drive the screen: cdt01 plays one
 * reveal, while cdt02 alternates between a 7-second welcome animation and a 1-second wait
 * animation. The numeros array is shared by both timers and saved, so the last draw reappears on
 * the next launch. The flags en_proceso and en_espera let onRestart resume the reveal and the
 * right idle phase after onStop cancels the timers.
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

public class Sonidos_Tinka extends AppCompatActivity {

    /**
     * The index of each id here picks the switch case in accion01.onClick.
     */
    private int [] botones = { R.id.inicia};
    /**
     * textos and fondos share indexes 0 to 5, one per ball.
     */
    private int [] textos = { R.id.textob1, R.id.textob2, R.id.textob3, R.id.textob4, R.id.textob5, R.id.textob6 };
    /**
     * Index 0 is the per-ball sound used by sonido_e; index 1 is the looped sound used by
     * sonido_t.
     */
    private int [] sonidos = { R.raw.audio_timbre, R.raw.audio_tombola };
    /**
     * Entries 6 and 7 are the top and bottom animation views, whose backgrounds switch between the
     * welcome, wait and action drawables.
     */
    private int [] fondos = { R.id.bola01, R.id.bola02, R.id.bola03, R.id.bola04, R.id.bola05, R.id.bola06, R.id.arriba, R.id.abajo };
    /**
     * Keys 0 to 5 hold each ball's value under the same index as numeros.
     */
    private String [] guardados = { "b01", "b02", "b03", "b04", "b05", "b06", "jugadaguardada_Tinka", "bolillasguardada_Tinka"};
    public static final String Mis_Preferencias = "UltimoSorteo_Tinka";

    private int jugada;
    private int bolillas;
    /**
     * Set to 1 when a button starts a draw and reset to 0 when that reveal finishes; while it is
     * 1, onRestart replays the reveal.
     */
    private int en_proceso = 0;
    /**
     * 0 during the welcome phase and 1 during the wait phase, so onRestart resumes the same phase.
     */
    private int en_espera = 0;
    private Intent intent;
    private Random r;
    private MediaPlayer mp0, mp1;
    private AdView mAdView;

    private CountDownTimer cdt01, cdt02;

    /**
     * veces counts finished reveals as 0, 1, 2 and then wraps; the interstitial shows when it
     * equals semuestra.
     */
    private int veces = 0, semuestra = 2; //cada cuanta partida muestra un anuncio

    private Typeface tf;

    private int minjugada = 1, maxjugada=6;
    private int minbolillas = 1, maxbolillas=60;
    /**
     * A 0 marks an empty slot that stays hidden; it never equals a drawn number, because draws
     * start at minbolillas, which is 1.
     */
    private int [] numeros = new int[maxjugada];


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_sonidos__tinka);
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

        // Missing keys read as 0, so on a first run all six balls stay hidden.
        for( int i =0; i < jugada; i++) {
            numeros[i] =  sharedPreferences.getInt(guardados[i], 0);
        }

        // Replays the saved draw on launch; this startup reveal also counts toward veces.
        muestrabolillas();
        espera();

    }

    /**
     * Zeroes and saves all six slots first, so aleatorio only compares against numbers drawn in
     * this round. It then fills the slots in order, saving each one, and starts the reveal.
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
     * Draws uniformly from minimo to maximo inclusive (1..60 gives nextInt(60)+1) and retries
     * until the value differs from all six entries of numeros. A match resets distintas, so only a
     * full pass with no match reaches maxjugada; for example, a match at index 2 leaves distintas
     * at 3 and the loop draws again. The range must hold more values than numeros has nonzero
     * entries, or the loop cannot end.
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
     * Each call opens its own editor and writes one key with apply, which does not wait for the
     * disk write.
     */
    private void guarda(String criterio, int variable){
        SharedPreferences sharedPreferences = getSharedPreferences(Mis_Preferencias, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt(criterio, variable );

        editor.apply();
    }

    /**
     * Always sets the text; muestra 1 shows it in the custom font, and any other value hides it.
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
     * Hides every ball, starts the drum loop and the action animations, then restarts cdt01. With
     * jugada 6 the timer runs 100+200*6 = 1300 ms and ticks every 200 ms, which gives enough ticks
     * to reveal six balls before onFinish.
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

        // Cancelling the previous reveal first keeps two timers from writing to the same views.
        detienecontador(cdt01);

        cdt01 = cuenta(100 + 200*jugada, 200, "inicia" );
        cdt01.start();
    }

    /**
     * The welcome phase lasts 7000 ms; its onFinish calls espera2, whose 1000 ms onFinish calls
     * espera again, so the two alternate until cancelled.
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
     * Creates a new player on every call; the tick handler releases the previous one before
     * calling this.
     */
    private void sonido_e( int nombre ){
        mp0 = MediaPlayer.create(this, sonidos[nombre]);
        mp0.start();
    }

    /**
     * Releases the earlier looping player before creating a new one, so only one loop plays.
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
     * Builds a timer without starting it; tipo selects its behaviour. tipo is compared with ==,
     * which matches because callers pass the literals "inicia", "espera" and "espera2" directly,
     * and equal literals share one interned instance.
     */
    private CountDownTimer cuenta( long tiempo, long intervalo,  String tipo){
        return new CountDownTimer( tiempo, intervalo) {
            // j belongs to each timer, so every new reveal starts at ball 0; it advances once per
            // tick and stops at maxjugada.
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

                    // Redraws all balls in case the timer ended before every slot got its tick.
                    for (int i = 0; i < maxjugada; i++) {
                        if (numeros[i] != 0) {
                            actualizatexto(textos[i], numeros[i], 1);
                            findViewById( fondos[i]).setVisibility(View.VISIBLE);
                        } else {
                            actualizatexto(textos[i], numeros[i], 0);
                            findViewById(fondos[i]).setVisibility(View.INVISIBLE);
                        }
                    }

                    // The check runs before veces changes. Starting from 0, veces goes to 1 and
                    // then 2; on the third finish it equals semuestra, so the ad shows and veces
                    // wraps to 0.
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
     * Case 0 restarts the idle cycle, draws new numbers and marks the reveal as in progress. A
     * click on an id not listed in botones only restarts the idle cycle.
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
        // Shows the interstitial only if it has finished loading and this is the third reveal of
        // the cycle.
        if (mInterstitialAd.isLoaded() && veces == semuestra) {
            mInterstitialAd.show();
        }
    }

    /**
     * Builds a fresh interstitial and starts loading it; closing one calls this again, so the next
     * ad loads ahead of time.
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
     * Back opens Selector and finishes this activity instead of returning to the previous screen.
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
