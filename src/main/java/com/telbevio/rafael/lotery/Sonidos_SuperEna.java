/*
 * Runs a six-ball lottery draw screen for numbers 1 to 90. A click on the start button picks six
 * distinct numbers, saves them to private preferences and plays a timed reveal, and the saved
 * numbers are reloaded and revealed again whenever the screen is created. Two CountDownTimers
 * drive the screen: cdt01 reveals the balls one per 200 ms tick with a chime over a looping drum
 * sound, while cdt02 alternates between a 7 s welcome animation and a 1 s waiting animation. A
 * banner ad loads at start, and an interstitial is offered after every third finished reveal.
 * onStop cancels the timers and releases the players, and onRestart rebuilds whichever reveal or
 * wait phase was interrupted.
 */
package com.telbevio.rafael.lotery;

import android.annotation.SuppressLint;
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

public class Sonidos_SuperEna extends AppCompatActivity {

    /**
     * Name of the private preferences file that holds the last draw. Each draw screen passes its
     * own file name, so the shared keys b01 to b06 do not collide between screens.
     */
    public static final String Mis_Preferencias = "UltimoSorteo_SUperEna";

    /**
     * Ids of clickable views. Index 0 is the start button, the only index accion01 acts on.
     */
    private int[] botones = {
            /*01*/  R.id.inicia
    };

    /**
     * TextViews for the six ball numbers, indexed in step with numeros and with fondos 0 to 5.
     */
    private int[] textos = {
            /*01*/ R.id.textob1,
            /*02*/ R.id.textob2,
            /*03*/ R.id.textob3,
            /*04*/ R.id.textob4,
            /*05*/ R.id.textob5,
            /*06*/ R.id.textob6
    };

    /**
     * Index 0 is the one-shot chime played for each revealed ball; index 1 is the sound looped
     * while a reveal runs.
     */
    private int[] sonidos = {
            /*01*/ R.raw.audio_timbre,
            /*02*/ R.raw.audio_tombola
    };

    /**
     * Indices 0 to 5 are the ball backgrounds, shown or hidden along with each number. Indices 6
     * and 7 are the upper and lower views whose animated backgrounds switch between the action,
     * welcome and waiting animations.
     */
    private int[] fondos ={
            R.id.bola01, //00
            R.id.bola02, //01
            R.id.bola03, //02
            R.id.bola04, //03
            R.id.bola05, //04
            R.id.bola06, //05
            R.id.arriba, //06
            R.id.abajo   //07
    };

     /**
      * Preference keys. Entries 0 to 5 store the six drawn numbers; they are read in onCreate and
      * written by inicialogica through guarda.
      */
     private String[] guardados = {
        "b01",
        "b02",
        "b03",
        "b04",
        "b05",
        "b06",
        "jugadaguardada_SuperEna",
        "bolillasguardada_SuperEna"
     };

    /**
     * Set to 1 by a click that starts a draw. Reset to 0 when the reveal finishes.
     */
    private int en_proceso = 0;
    /**
     * Holds 0 while the 7 s welcome phase runs and 1 during the 1 s waiting phase, so onRestart
     * can resume the same phase.
     */
    private int en_espera = 0;
    /**
     * Counts finished reveals from 0 up to semuestra, then wraps to 0. publicidad_int shows the
     * interstitial only when the count equals semuestra, so with semuestra 2 the sequence 0, 1, 2
     * gives an ad on every third reveal.
     */
    private int veces = 0;
    private int semuestra = 2;

    private Intent intent;
//----------------------------
    private int minjugada = 1;
    /**
     * Balls per draw. It also sets the length of numeros and bounds every per-ball loop.
     */
    private int maxjugada = 6;
    private int jugada;
    //------------------------------------------------------------------------------------------------------
    private int minbolillas = 1;
    /**
     * Highest ball value, so aleatorio draws in 1..90.
     */
    private int maxbolillas = 90;
    private int bolillas;
    //------------------------------------------------------------------------------------------------------
    private int[] numeros = new int[maxjugada];
    private Random random;
    //------------------------------------------------------------------------------------------------------
    private Typeface typeface;
    private MediaPlayer effectPlayer;
    private MediaPlayer loopPlayer;
    //------------------------------------------------------------------------------------------------------
    private CountDownTimer cdt01;
    private CountDownTimer cdt02;
    //------------------------------------------------------------------------------------------------------
    private AdView mAdView;
    InterstitialAd mInterstitialAd;
    //------------------------------------------------------------------------------------------------------

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Title removal and the fullscreen flags come before setContentView, because Android
        // requires window features to be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_sonidos__super_ena);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //--------------------------------
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        //--------------------------------
        banner();
        // The interstitial starts loading now, so it may be ready by the time a third reveal
        // finishes.
        anuncio_int();
        //----------------------------------------------
        int i = 0;
        // Each id in botones gets its own accion01 listener.
        while (i < botones.length){

            View myButton = findViewById(botones[i]);
            myButton.setOnClickListener(new accion01());
            i++;
        }
        //---------------------------------------------------------------------------------------------------------------------------
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Chonguito.ttf");

        // Both counts are fixed at their maximums, giving a full draw of six numbers from 1 to 90.
        jugada = maxjugada;
        bolillas = maxbolillas;
        //----------------------------------------------------------------------------
        SharedPreferences extraer = getSharedPreferences(Mis_Preferencias, Context.MODE_PRIVATE);
        // Restores the last saved draw, and muestrabolillas below replays its reveal. Missing keys
        // read as 0, so on a first launch every slot stays hidden.
        for (int a = 0; a < jugada; a++) {

            numeros[a] = extraer.getInt(guardados [a], 0);
        }
        //=================================================================================
        muestrabolillas();
        //================================================================================

        espera();

    }


    /**
     * Zeroes and saves all six slots first, so aleatorio's duplicate check sees only numbers from
     * this draw. It then draws and saves jugada fresh values one at a time, each checked against
     * the ones already placed, and finally starts the reveal.
     */
    private void inicialogica() {
        //--------------
        int a = 0;
        for (int i = 0; i < maxjugada; i++) {
            numeros[i] = 0;
            guarda(guardados[i], numeros[i]);
        }
        //---------------------------------------------------------------
        for (int i = a; i < jugada; i++) {
            numeros[i] = aleatorio(bolillas, minbolillas);
            guarda(guardados[i], numeros[i]);
        }
        //=============================================
        muestrabolillas();
        //=============================================
    }
    // Draws a number in [min, max] that is not already among the drawn numbers
    private int aleatorio(int max, int min) {
        // Retries until the value matches no slot of numeros. Empty slots hold 0 and min is 1, so
        // they never block a value. Example: with max 90 and min 1, nextInt(90) gives 0..89, and
        // adding 1 yields 1..90. When the sixth ball is drawn at most five values are taken, so a
        // free value remains.
        int num = 0;
        boolean flag = false;

        while (flag == false) {
            random = new Random();
            num = random.nextInt(max - min + 1) + min;

            boolean same = false;

            for (int j = 0; j < maxjugada; j++) {
                if (num == numeros[j]) {
                    same = true;
                    break;
                }
            }

            if (same == false) {
                flag = true;
            }
        }
        return num;
    }
    /**
     * Writes one int under clave in this screen's preferences file. apply() stores it
     * asynchronously, and the reveal reads the in-memory numeros array, not the file.
     */
    private void guarda(String clave, int valor) {

        SharedPreferences ultimo = getSharedPreferences(Mis_Preferencias, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = ultimo.edit();
        ed.putInt(clave, valor);
        ed.apply();
    }

    /**
     * Sets the view with this id to show numero. With visible == 1 the text becomes visible in the
     * custom font, otherwise it is hidden but keeps its layout space.
     */
    private void actualizatexto(int id, int numero, int visible) {
        //-------------------------------------------------------------
        TextView texto = findViewById(id);
        texto.setText(String.valueOf(numero));

        if (visible == 1) {
            texto.setVisibility(View.VISIBLE);
            texto.setTypeface(typeface);
        } else {
            texto.setVisibility(View.INVISIBLE);
        }
    }

    //---------------------------------------------------------------------------------------------------------------------------
    private void muestrabolillas() {
        // Hides all six balls so the countdown can reveal them one by one.
        for (int i = 0; i < maxjugada; i++) {

            actualizatexto(textos[i], numeros[i], 0);
            findViewById(fondos[i]).setVisibility(View.INVISIBLE);
        }

        // The drum sound loops until the reveal timer's onFinish stops it.
        sonido_t(1);

        findViewById(fondos[6]).setBackgroundResource(R.drawable.gif_accion_a);
        findViewById(fondos[7]).setBackgroundResource(R.drawable.gif_accion_b);

        //==============================================================================
        detienecontador(cdt01);
        //==============================================================================
        cdt01 = cuenta((jugada * 200) + 100, 200, "inicia");
        // The timer lasts (6 * 200) + 100 = 1300 ms with 200 ms ticks, about one tick per ball
        // plus slack. Any earlier cdt01 was cancelled just above, so an older reveal does not keep
        // ticking alongside this one.
        cdt01.start();
    }

    /**
     * Starts the welcome phase: it cancels the running wait timer, shows the welcome animation and
     * arms a 7 s timer whose onFinish moves to espera2. The two methods keep handing over to each
     * other through cuenta until onStop cancels cdt02.
     */
    private void espera() {
        //=================================================
        detienecontador(cdt02);
        //=================================================
        findViewById(fondos[6]).setBackgroundResource(R.drawable.gif_bienvenida_a);
        findViewById(fondos[7]).setBackgroundResource(R.drawable.gif_bienvenida_b);
        //---------------------------------------------------------
        en_espera = 0;
        //---------------------------------------------------------
        cdt02 = cuenta(7000, 1000, "espera");
        cdt02.start();
    }

    /**
     * Short 1 s waiting phase with its own animation; its timer's onFinish returns to espera.
     */
    private void espera2(){
        //=================================================
        detienecontador(cdt02);
        //=================================================
        findViewById(fondos[6]).setBackgroundResource(R.drawable.gif_espera_a);
        findViewById(fondos[7]).setBackgroundResource(R.drawable.gif_espera_b);
        //---------------------------------------------------------
        en_espera = 1;
        //---------------------------------------------------------
        cdt02 = cuenta(1000, 100, "espera2");
        cdt02.start();
    }
    /**
     * Finds which botones entry was clicked. The start button restarts the welcome cycle, draws a
     * new set and marks a reveal as in progress. At an index whose id does not match, espera is
     * still called before the loop moves on.
     */
    private class accion01 implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {

            int a = 0;

            while (a < botones.length){

                if (arg0.getId() == botones[a] ) {

                    findViewById(botones[a]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
                    if (a == 0) {

                        espera();
                        inicialogica();

                        // Set after inicialogica has already started the reveal; the reveal's
                        // onFinish sets it back to 0.
                        en_proceso = 1;

                        break;
                    }
                }
                espera();
                a ++;
            }
        }
    }
//---------------------------------------------------------------------------------------------------------------------------

    private void sonido_e(int i) {
        // Creates a fresh player on each call; the caller releases the previous effectPlayer
        // first.
        effectPlayer = MediaPlayer.create(this , sonidos[i]);
        effectPlayer.start();
    }

    private void sonido_t(int i) {
        // Releases any earlier looping player before replacing it, so repeated reveals do not
        // stack loops.
        detienesonido();
        loopPlayer = MediaPlayer.create(this , sonidos[i]);
        loopPlayer.setLooping(true);
        loopPlayer.start();
    }

    private void detienesonido() {
        if (loopPlayer != null) {
            loopPlayer.release();
        }
    }
    //-------------------------------------------------------------

    private CountDownTimer cuenta(long tiempo, long intervalo, String procedencia) {

        // Builds a timer whose tick and finish behavior depends on procedencia, one of the tags
        // inicia, espera or espera2 that the callers pass.
        return new CountDownTimer(tiempo,intervalo) {

            // Per-timer index of the next ball to reveal. Each new timer starts it at 0.
            int con = 0;

            @Override
            public void onTick(long millisUntilFinished) {
                //----------------------------------------------------------------------------

                if (procedencia == "inicia") {

                    // Each tick reveals slot con with a chime if it holds a number, or keeps it
                    // hidden if it holds 0, and then advances. The bound stops at six even if
                    // extra ticks arrive.
                    if (con < maxjugada) {

                        if (numeros[con] != 0) {

                            actualizatexto(textos[con], numeros[con], 1);
                            findViewById(fondos[con]).setVisibility(View.VISIBLE);

                            if (effectPlayer != null) {
                                // The previous chime's player is released before a new one is
                                // created.
                                effectPlayer.release();
                            }
                            sonido_e(0);

                        } else {

                            actualizatexto(textos[con], numeros[con], 0);
                            findViewById(fondos[con]).setVisibility(View.INVISIBLE);
                        }

                        con++;
                    }
                }
            }

            @Override
            public void onFinish() {


                if (procedencia == "inicia") {
                    // Sets the final state of all six slots however many ticks actually ran, so a
                    // skipped tick cannot leave a ball hidden.
                    for (int i = 0; i < maxjugada; i++){
                        //-------------
                        if (numeros[i] != 0) {
                            //-------------------
                            actualizatexto(textos[i], numeros[i], 1);
                            findViewById(fondos[i]).setVisibility(View.VISIBLE);
                            //--------------------
                        }else{
                            //--------------
                            actualizatexto(textos[i], numeros[i], 0);
                            findViewById(fondos[i]).setVisibility(View.INVISIBLE);
                        }
                    }
                    //---------------------------------------------------
                    publicidad_int();
                    // publicidad_int above checks veces before this update. Trace: 0 gives no ad
                    // and becomes 1; 1 gives no ad and becomes 2; 2 shows the ad if it is loaded
                    // and becomes 0.
                    if (veces < semuestra) {
                        veces++;
                    }else{
                        veces = 0;
                    }
                    //----------------------------------------------------
                    findViewById(fondos[6]).setBackgroundResource(R.drawable.gif_bienvenida_a);
                    findViewById(fondos[7]).setBackgroundResource(R.drawable.gif_bienvenida_b);
                    //---------------------------------------------------------
                    detienesonido();
                    //---------------------------------------------------------
                    en_proceso = 0;
                    //---------------------------------------------------------
                }else if(procedencia =="espera"){
                    // The welcome phase hands over to the waiting phase, and the waiting phase
                    // hands back, so cdt02 is replaced on every switch.
                    espera2();
                }else if(procedencia =="espera2"){
                    espera();
                }
                //----------------------------------------------------------------------------
            }
        };
    }
    //-------------------------------------------------------------
    private void detienecontador(CountDownTimer d) {

        // The null check covers calls made before any timer has been created.
        if (d != null) {

            d.cancel();
        }
    }
    //-------------------------------------------------------------
    private void banner() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
    //-------------------------------------------------------------------------------------------------------------------------

    private void publicidad_int() {

        // Shows only when an ad has finished loading; otherwise this reveal passes without one.
        if (mInterstitialAd.isLoaded() && veces == semuestra) {
            mInterstitialAd.show();

        }
    }

    private void anuncio_int(){
        // A new InterstitialAd object is created on every call. onAdClosed calls back here, so the
        // next ad starts loading right after one is dismissed.
        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        mInterstitialAd.setAdListener(new AdListener(){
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
    //-------------------------------------------------------------------------------------------------------------------------
    private void salir() {
        // Back returns to the Selector screen and finishes this one, instead of the default back
        // behavior.
        intent = new Intent (this, Selector.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        salir();
    }
    //---------------------------------------------------------------------------------------------------------------------------
    @Override
    protected void onStop() {
        //--------------------------------------------
        detienesonido();
        // Cancelling cdt01 mid-reveal skips its onFinish, so en_proceso stays 1 and onRestart
        // replays the reveal.
        detienecontador(cdt01);
        detienecontador(cdt02);
        //--------------------------------------------
        if (effectPlayer != null) {
            effectPlayer.release();
        }
        //--------------------------------------------
        super.onStop();
        //--------------------------------------------
    }

    /**
     * Rebuilds what onStop stopped. A reveal interrupted midway is replayed from the numbers in
     * numeros, and the wait cycle then resumes in the phase recorded by en_espera.
     */
    @Override
    protected void onRestart() {
        //=========================================================================================
        super.onRestart();
        //------------------------------------------------------------------------------------------------------------------------------------------
        if (en_proceso != 0){
        //-----------------------
            muestrabolillas();
        //------------------------
        }

        if (en_espera == 0){
        //------------------------------------------------------------------------------------------
            espera();
        }else{
        //------------------------------------------------------------------------------------------
            espera2();
        }
    }
}
