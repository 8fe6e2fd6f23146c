/*
 * Splash screen that gives an interstitial ad up to six seconds to load before moving on to
 * Selector. A CountDownTimer checks the ad on each tick; the first tick that finds it loaded
 * cancels the timer and shows it, and closing the ad calls salir. If the timer runs out first,
 * onFinish calls salir instead. avance01 carries the remaining time across onStop and onRestart,
 * so the wait resumes with what was left rather than starting over.
 */
package com.telbevio.rafael.lotery;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity {

    /**
     * 6000 ms total with a 1000 ms step gives roughly six load checks before giving up.
     */
    private int tiempo_carga = 6000;
    private int tiempo_paso = 1000;
    private long avance01;
    private CountDownTimer cdt01;
    private Intent intent;
    private Typeface tf;

    /**
     * Created by anuncio_int; it must exist before the timer starts, because every tick calls
     * isLoaded on it.
     */
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);

        //FORZAR EL USO VERTICAL
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // The ad is built and requested before the timer is started, so the first tick already has
        // an object to check.
        anuncio_int();
        cdt01 = cuenta(tiempo_carga, tiempo_paso);
        cdt01.start();

        TextView texto = findViewById(R.id.Titulo);

        //CUSTOM FONT
        texto.setText(R.string.app_name);
        tf = Typeface.createFromAsset(getAssets(), "fonts/Chonguito.ttf");
        texto.setTypeface(tf);

        // The title is styled and then hidden; nothing in this class makes it visible again.
        texto.setVisibility(View.INVISIBLE);

    }

    private CountDownTimer cuenta(long tiempo, long paso){
        return(new CountDownTimer(tiempo, paso) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Saved on every tick so onRestart knows how much wait is left; it can lag the
                // real remainder by up to one step.
                avance01 = millisUntilFinished;
                publicidad_int();
            }

            @Override
            public void onFinish() {
                // Zero marks a finished wait, which makes onRestart go straight to salir.
                avance01 = 0;
                salir();
            }
        });
    }

    private void detienecontador(CountDownTimer contador){
        if(contador != null){
            contador.cancel();
        }

    }

    private void publicidad_int(){
        if (mInterstitialAd.isLoaded()) { //SI ESTA CARGADO LO MUESTRA
            // Cancelling before showing stops onFinish from firing during the ad and calling salir
            // a second time on top of onAdClosed.
            detienecontador(cdt01);
            mInterstitialAd.show();
        }
    }

    private void anuncio_int(){
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                //Aqui el siguiente paso tras publicidad
                salir();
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
     * Both exits, ad closed and timer finished, land here; finish removes the splash so back from
     * Selector does not return to it.
     */
    private void salir(){
        intent = new Intent(this, Selector.class);
        startActivity(intent); //LANZA
        finish();
    }

    @Override
    protected void onStop(){
        super.onStop();
        // Stops the checks while the screen is not visible; avance01 keeps the value from the last
        // tick.
        detienecontador(cdt01);
    }

    @Override
    protected void onRestart(){
        super.onRestart();

        if(avance01 != 0){ //SI TIENE TIEMPO RESERVA
            // Example: if the last tick reported 3000, the new timer runs 3000 ms with a 3000 ms
            // step, so the ad is checked far less often than once per second.
            cdt01 = cuenta(avance01, avance01);
            cdt01.start();
        }
        else{ //SINO ES QUE SE TERMINO
            salir();
        }

    }

}
