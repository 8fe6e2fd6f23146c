/*
 * Shows a six-number lottery draw over the range 1..90. Pressing the start button wipes the slots,
 * draws six distinct numbers, saves each in SharedPreferences, and then reveals them ball by ball
 * with a looping drum sound and a bell. Timer cdt01 paces that reveal, and timer cdt02 keeps two
 * idle animation phases alternating in the background. onStop releases the players and cancels
 * both timers, and onRestart uses en_proceso and en_espera to replay an interrupted reveal and
 * resume the right idle phase. An interstitial ad may appear on every third completed draw, and
 * back leads to Selector.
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

public class Sonidos_Sayisal extends AppCompatActivity {

    private Intent intent;
    private int jugada, bolillas;
    /**
     * Arrays are parallel by index: slot i (0 to 5) of numeros is displayed in textos[i] over
     * fondos[i] and stored under key guardados[i]. fondos[6] and fondos[7] hold the top and bottom
     * animations.
     */
    private int []botones={R.id.inicia},
            textos={R.id.textob1,R.id.textob2,R.id.textob3,R.id.textob4,R.id.textob5,R.id.textob6},
            sonidos={R.raw.audio_timbre,R.raw.audio_tombola},
            fondos={R.id.bola01,R.id.bola02,R.id.bola03,R.id.bola04,R.id.bola05,R.id.bola06,R.id.arriba,R.id.abajo};
    private String[] guardados={"b01","b02","b03","b04","b05","b06","jugadaguardada_Sayisal","bolillasguardada_Sayisal"};
    /**
     * en_proceso marks a reveal in progress, en_espera tells which idle phase runs (0 for the long
     * one, 1 for the short one), and veces counts completed draws toward the ad.
     */
    private int en_proceso=0,
            en_espera=0,
            veces=0,
            semuestra=2,  // 0 - 1 - 2 .... etc
            minjugada=1,
            maxjugada=6,
            minbolillas=1,
            maxbolillas=90;
    private MediaPlayer mp0, mp1;
    private Random random;
    /**
     * A zero entry means an empty slot; drawn values start at minbolillas, which is 1, so they are
     * never 0.
     */
    private int[]numeros=new int[maxjugada];
    public static final String Mis_Preferencias = "UltimoSorteo_Sayisal";
    private CountDownTimer cdt01, cdt02;

    private Typeface tf;

    private AdView mAdView;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_sonidos__sayisal);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        banner();
        anuncio_int();

        for (int i=0;i<botones.length;i++) {
            findViewById(botones[i]).setOnClickListener(new accion01());
        }

        tf = Typeface.createFromAsset(getAssets(),"fonts/Chonguito.ttf");

        // Fixed at their maxima, so each draw fills all six slots from 1..90.
        jugada=maxjugada;
        bolillas=maxbolillas;

        SharedPreferences preferencias=getSharedPreferences(Mis_Preferencias, Context.MODE_PRIVATE);
        // Reloads the previous draw; keys never written yield 0, so a first launch shows no balls.
        for (int i=0;i<jugada;i++){
            numeros[i]=preferencias.getInt(guardados[i],0);
        }

        muestrabolillas();
        // Called after muestrabolillas so the welcome animation overrides the action backgrounds
        // while the reveal timer keeps ticking.
        espera();

    }

    private void inicialogica(){

        // Wiping the slots is required first: aleatorio refuses any value still in numeros, so
        // leftovers from the last draw would otherwise be skipped.
        for (int i=0;i<maxjugada;i++){
            numeros[i]=0;
            guarda(guardados[i],numeros[i]);
        }

        // Each call sees the slots already filled in this loop, which keeps all six numbers
        // distinct.
        for (int i=0;i<jugada;i++){
            numeros[i] =  aleatorio(bolillas, minbolillas);
            guarda(guardados[i],numeros[i]);
        }

        muestrabolillas();

    }

    /**
     * Picks uniformly from min..max inclusive and retries until the value is in no slot. With max
     * 90 and min 1, nextInt(90) gives 0..89, and adding 1 gives 1..90.
     */
    private int aleatorio(int max, int min) {

        int aux = 0;
        boolean retorno = false;

        while( !retorno ){
            random = new Random();
            aux = random.nextInt((max+1) - min) + min;

            int contador=0;

            // A match resets contador to 0, so only a value matching no slot lets contador reach
            // maxjugada.
            for (int i=0;i<maxjugada;i++){
                if(aux==numeros[i]) contador=0;
                else contador++;
            }
            retorno = contador==maxjugada;
        }
        return aux;
    }

    /**
     * apply queues the write asynchronously; one key is written per call.
     */
    private void guarda(String dato, int valor){
        SharedPreferences sharedPreferences= getSharedPreferences(Mis_Preferencias, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(dato, valor);
        editor.apply();
    }


    /**
     * The text is always updated. Only visible 1 shows the view and applies the font; any other
     * value hides it.
     */
    private void actualizatexto(int texto, int dato, int visible){

        TextView textView= findViewById(texto);
        textView.setText(String.valueOf(dato));
        if (visible==1){
            textView.setVisibility(View.VISIBLE);
            textView.setTypeface(tf);
        } else textView.setVisibility(View.INVISIBLE);

    }


    /**
     * Hides all balls, starts the looping drum, shows the action animations, and restarts cdt01.
     * The timer runs 6*200+100 = 1300 ms with 200 ms ticks, roughly one tick per slot before
     * onFinish.
     */
    private void muestrabolillas(){

        for (int i=0;i<maxjugada;i++){

            actualizatexto(textos[i], numeros[i], 0);
            findViewById(fondos[i]).setVisibility(View.INVISIBLE);

        }

        sonido_t(1);

        findViewById(fondos[6]).setBackgroundResource(R.drawable.gif_accion_a);
        findViewById(fondos[7]).setBackgroundResource(R.drawable.gif_accion_b);

        detienecontador(cdt01);
        cdt01=cuenta(jugada*200+100,200,"inicia");
        cdt01.start();

    }


    private void espera(){

        // cdt02 serves both idle phases, so cancelling it keeps only one cycle alive.
        detienecontador(cdt02);
        findViewById(fondos[6]).setBackgroundResource(R.drawable.gif_bienvenida_a);
        findViewById(fondos[7]).setBackgroundResource(R.drawable.gif_bienvenida_b);
        en_espera=0;
        cdt02=cuenta(7000,1000,"espera");  // 7 segundos
        cdt02.start();

    }


    /**
     * The short 1 s phase; its onFinish returns to espera.
     */
    private void espera2(){

        detienecontador(cdt02);
        findViewById(fondos[6]).setBackgroundResource(R.drawable.gif_espera_a);
        findViewById(fondos[7]).setBackgroundResource(R.drawable.gif_espera_b);
        en_espera=1;
        cdt02=cuenta(1000,100,"espera2");
        cdt02.start();

    }


    private void sonido_e ( int x ){

        mp0= MediaPlayer.create(this,sonidos[x]);
        mp0.start();

    }

    /**
     * The previous looping player is released first, so a restarted reveal never stacks drum
     * loops.
     */
    private void sonido_t ( int x ){

        detienesonido();
        mp1= MediaPlayer.create(this,sonidos[x]);
        mp1.setLooping(true);
        mp1.start();

    }

    private void detienesonido(){
        if(mp1!=null)
            mp1.release();
    }

    /**
     * Returns an unstarted timer. tipo selects its role: "inicia" steps through the balls, while
     * the two wait types just switch to each other when they finish.
     */
    private CountDownTimer cuenta(long miliseg, long intervalo, String tipo){

        CountDownTimer nuevo= new CountDownTimer(miliseg, intervalo) {

            // Next slot to reveal for this timer only; it starts at 0 for each new timer.
            int x=0;
            @Override
            public void onTick(long l) {

                if(tipo=="inicia") {
                    if (x<maxjugada){

                        if (numeros[x]!=0){

                            actualizatexto(textos[x],numeros[x],1);
                            findViewById(fondos[x]).setVisibility(View.VISIBLE);

                            // Releases the previous bell player before starting the next one.
                            if(mp0!=null) mp0.release();
                            sonido_e(0);
                        } else {
                            actualizatexto(textos[x],numeros[x],0);
                            findViewById(fondos[x]).setVisibility(View.INVISIBLE);
                        }
                        x++;
                    }
                }

            }

            @Override
            public void onFinish() {

                if(tipo=="inicia") {

                    // Sets every slot to its final state, covering any tick that did not fire.
                    for (int i=0;i<maxjugada;i++) {

                        if (numeros[i]!=0){

                            actualizatexto(textos[i],numeros[i],1);
                            findViewById(fondos[i]).setVisibility(View.VISIBLE);

                        } else {
                            actualizatexto(textos[i],numeros[i],0);
                            findViewById(fondos[i]).setVisibility(View.INVISIBLE);
                        }
                    }

                    // Runs before veces changes: veces cycles 0, 1, 2, 0, so a loaded ad is shown
                    // on the third, sixth and ninth finished draw.
                    publicidad_int();

                    if (veces<semuestra) veces++;
                    else veces=0;

                    findViewById(fondos[6]).setBackgroundResource(R.drawable.gif_bienvenida_a);
                    findViewById(fondos[7]).setBackgroundResource(R.drawable.gif_bienvenida_b);
                    detienesonido();
                    // Clearing this stops onRestart from replaying a finished draw.
                    en_proceso=0;
                }

                if(tipo=="espera") espera2();
                else if(tipo=="espera2") espera();
            }
        };

        return nuevo;

    }

    private void detienecontador(CountDownTimer contador){
        if(contador!=null){
            contador.cancel();
        }
    }


    private class accion01 implements View.OnClickListener{
        @Override
        public void onClick(View v) {

            for (int i = 0; i< botones.length; i++){

                if(v.getId()==botones[i]){

                    Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.onclic);
                    findViewById(botones[i]).startAnimation(anim);

                    // espera runs before inicialogica, so the action backgrounds from
                    // muestrabolillas stay visible during the reveal.
                    if (i==0) {
                        espera();
                        inicialogica();
                        en_proceso=1;
                        return;
                    }

                }
                espera();
            }

        }
    }

    private void banner(){

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

    }

    /**
     * If no ad has loaded, nothing shows, yet veces still advances afterwards.
     */
    private void publicidad_int( ){

        if (mInterstitialAd.isLoaded() && veces==semuestra) {
            mInterstitialAd.show();
        }
    }

    /**
     * Closing an ad triggers this again, building and loading a new interstitial for the next
     * turn.
     */
    private void anuncio_int( ){
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed(){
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
        if(mp0!= null) mp0.release();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Replays an interrupted reveal from the in-memory numeros, then resumes whichever idle
        // phase was running.
        if(en_proceso!=0) muestrabolillas();

        if(en_espera==0) espera();
        else espera2();
    }
}
