/*
 * Drives a six-ball draw screen drawing from 1 to 56, with the same flow as the other draw
 * screens: onCreate restores the six numbers saved under this screen's own preferences file,
 * replays them with an animated reveal and starts an alternating wait animation. The start button
 * zeroes and re-saves all slots, draws six distinct numbers, saves them and replays the reveal.
 * cdt01 times the reveal and cdt02 the wait loop; onStop cancels both and releases sound, and
 * onRestart restores whichever phase was active.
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

public class Sonidos_MeLate extends AppCompatActivity
{

    /**
     * Separate preferences file for this screen, so its b01..b06 keys do not overwrite another
     * draw screen's saved numbers.
     */
    public static final String Mis_Preferencias = "UltimoSorteo_MeLate" ;
    private AdView mAdView;
    InterstitialAd mInterstitialAd;

    private MediaPlayer mp0, mp1;
    private CountDownTimer cdt01, cdt02;
    private Typeface tf;
    private Intent intent;
    private Random r;

    private int [] botones={R.id.inicia};
    private int [] textos={R.id.textob1, R.id.textob2, R.id.textob3, R.id.textob4, R.id.textob5, R.id.textob6};
    private int [] sonidos={R.raw.audio_timbre, R.raw.audio_tombola};
    /**
     * First six entries are ball backgrounds matched to textos by index; entries 6 and 7 carry the
     * animated backgrounds that change with the phase.
     */
    private int [] fondos={R.id.bola01, R.id.bola02, R.id.bola03, R.id.bola04, R.id.bola05, R.id.bola06, R.id.arriba, R.id.abajo};
    /**
     * Keys 0..5 store numeros by slot.
     */
    private String [] guardados={"b01", "b02", "b03", "b04", "b05", "b06", "jugadaguardada_MeLate", "bolillasguardada_MeLate"};

    /**
     * 1 from a click until the reveal's onFinish; onRestart replays the reveal only while it is
     * set.
     */
    private int en_proceso=0;
    /**
     * Records which wait phase is active, 0 for the 7 s phase and 1 for the 1 s phase, for
     * onRestart.
     */
    private int en_espera=0;
    /**
     * Cycles 0, 1, 2, 0 per finished reveal; the ad check reads it before the update and needs 2.
     */
    private int veces=0;

    private int semuestra=2;
    private int minjugada=1;
    private int maxjugada=6;
    private int minbolillas=1;
    private int maxbolillas=56;

    private int jugada, bolillas;

    /**
     * Slot values, with 0 meaning empty; 0 is hidden by the reveal and is outside the drawn range.
     */
    private int numeros[] = new int[maxjugada];

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must precede setContentView, since window features cannot be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_sonidos__me_late);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//fuerza vertical

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        banner();

        anuncio_int();

        for(int i=0; i<botones.length; i++)
        {
            findViewById(botones[i]).setOnClickListener(new accion01() );
        }

        tf=Typeface.createFromAsset(getAssets(), "fonts/Chonguito.ttf");

        jugada=maxjugada;
        bolillas=maxbolillas;

        SharedPreferences preferencias = getSharedPreferences(Mis_Preferencias, Context.MODE_PRIVATE);

        // Missing keys default to 0, so a first launch reveals no balls.
        for(int i=0; i<jugada; i++){ numeros[i]=preferencias.getInt(guardados[i],0); }

        muestrabolillas();

        espera();
    }

    /**
     * Clearing every slot before drawing means aleatorio compares only against this run's numbers;
     * each slot is saved as soon as it is drawn.
     */
    private void inicialogica()
    {
        /*vacio*/
        for(int i=0; i<maxjugada; i++)
        {
            numeros[i]=0;
            guarda(guardados[i], numeros[i]);
        }

        /*lleno y guardo*/
        for(int i=0; i<jugada; i++)
        {
            // Earlier slots are already filled, so this draw avoids them and the six numbers end
            // up distinct.
            numeros[i]=aleatorio(bolillas, minbolillas);
            guarda(guardados[i], numeros[i]);
        }

        muestrabolillas();
    }

    /**
     * Retries until the candidate appears in no slot; empty slots hold 0 and can never match a
     * number of at least 1.
     */
    private int aleatorio(int tope, int minimo)
    {
        int numero=0;
        int contador=0;
        while(contador < maxjugada)
        {
            r=new Random();
            // With tope 56 and minimo 1, nextInt(56) gives 0..55, shifted to 1..56.
            numero=r.nextInt(tope + 1 - minimo)+minimo;
            contador=0;

            for (int i=0; i<maxjugada; i++)
            {
                // A match resets contador to 0. Only a value unlike all six slots reaches
                // maxjugada.
                if(numero != numeros[i]){contador++;}
                else{contador=0;}
            }
        }
        return numero;
    }

    /**
     * apply commits asynchronously; the in-memory preferences see the value immediately.
     */
    private void guarda(String preferencia, int numerito)
    {
        SharedPreferences preferencias = getSharedPreferences(Mis_Preferencias, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencias.edit();
        editor.putInt(preferencia, numerito);
        editor.apply();
    }

    /**
     * vis 1 shows the number in the custom font; any other value hides it while still updating its
     * text.
     */
    private void actualizatexto(int ids, int nums, int vis)
    {
        TextView texto = findViewById(ids);
        texto.setText(String.valueOf(nums));
        if(vis==1){texto.setVisibility(View.VISIBLE); texto.setTypeface(tf);}
        else{texto.setVisibility(View.INVISIBLE);}
    }

    /**
     * Example: 6 slots give a 200*6+100 = 1300 ms timer with 200 ms ticks, so six ticks reveal one
     * ball each before onFinish.
     */
    private void muestrabolillas()
    {
        for(int i=0; i<maxjugada; i++)
        {
            actualizatexto(textos[i], numeros[i], 0);
            findViewById(fondos[i]).setVisibility(View.INVISIBLE);
        }

        sonido_t(1);

        findViewById(fondos[6]).setBackgroundResource(R.drawable.gif_accion_a);
        findViewById(fondos[7]).setBackgroundResource(R.drawable.gif_accion_b);

        // Any running reveal is cancelled so its ticks do not mix with the new one.
        detienecontador(cdt01);
        cdt01=cuenta(200*jugada + 100, 200,"inicia");
        cdt01.start();
    }

    /**
     * Each phase cancels cdt02 and starts the other phase on finish, giving a 7 s then 1 s cycle.
     */
    private void espera()
    {
        detienecontador(cdt02);
        findViewById(fondos[6]).setBackgroundResource(R.drawable.gif_bienvenida_a);
        findViewById(fondos[7]).setBackgroundResource(R.drawable.gif_bienvenida_b);
        en_espera=0;
        cdt02=cuenta(7000, 1000,"espera");
        cdt02.start();
    }

    private void espera2()
    {
        detienecontador(cdt02);
        findViewById(fondos[6]).setBackgroundResource(R.drawable.gif_espera_a);
        findViewById(fondos[7]).setBackgroundResource(R.drawable.gif_espera_b);
        en_espera=1;
        cdt02=cuenta(1000, 100,"espera2");
        cdt02.start();
    }

    private void sonido_e(int cual)
    {
        // A new player per bell; the reveal releases the previous one before calling this.
        mp0=MediaPlayer.create(this, sonidos[cual]);
        mp0.start();
    }

    private void sonido_t(int cual)
    {
        detienesonido();
        // The looping drum keeps playing until detienesonido releases it.
        mp1=MediaPlayer.create(this, sonidos[cual]);
        mp1.setLooping(true);
        mp1.start();
    }

    private void detienesonido()
    {
        if(mp1 != null){mp1.release();}
    }

    /**
     * Builds but does not start a timer; hilo picks whether finishing reveals balls or hands over
     * to the other wait phase.
     */
    private CountDownTimer cuenta(long tiempo, long intervalo, final String hilo)
    {
        return new CountDownTimer(tiempo, intervalo)
        {
            // Reveal index for this timer only; a new reveal starts over at slot 0.
            int j=0;

            public void onFinish()
            {

                if(hilo=="inicia")
                {
                    // Sets every slot to its final visibility, in case a tick was missed.
                    for(int i=0; i<maxjugada; i++)
                    {
                        if(numeros[i]!=0)
                        {
                            actualizatexto(textos[i], numeros[i], 1);
                            findViewById(fondos[i]).setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            actualizatexto(textos[i], numeros[i], 0);
                            findViewById(fondos[i]).setVisibility(View.INVISIBLE);
                        }
                    }

                    // Must run before the counter update, since it tests veces against semuestra.
                    publicidad_int();

                    if (veces<semuestra){veces+=1;} else {veces=0;}

                    findViewById(fondos[6]).setBackgroundResource(R.drawable.gif_bienvenida_a);
                    findViewById(fondos[7]).setBackgroundResource(R.drawable.gif_bienvenida_b);

                    detienesonido();

                    // Cleared only here, so stopping mid-reveal leaves it set for onRestart.
                    en_proceso=0;
                }
                else if(hilo=="espera")
                {
                    espera2();
                }
                else if(hilo=="espera2")
                {
                    espera();
                }
            }

            public void onTick(long millisUntilFinished)
            {
                if(hilo=="inicia")
                {
                    // Guards against extra ticks running past the sixth slot.
                    if(j<maxjugada)
                    {
                        if(numeros[j]!=0)
                        {
                            actualizatexto(textos[j], numeros[j], 1);
                            findViewById(fondos[j]).setVisibility(View.VISIBLE);

                            // Releasing the previous bell before creating the next keeps only one
                            // bell player alive.
                            if(mp0!=null){mp0.release();}
                            sonido_e(0);
                        }
                        else
                        {
                            actualizatexto(textos[j], numeros[j], 0);
                            findViewById(fondos[j]).setVisibility(View.INVISIBLE);
                        }
                        j++;
                    }
                }
            }
        };
    }

    private void detienecontador(CountDownTimer cual)
    {
        if(cual!=null){cual.cancel();}
    }

    private void banner()
    {
        //banner

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void publicidad_int()
    {
        // isLoaded is false while a new interstitial is still loading, so no ad appears then even
        // when veces is 2.
        if (mInterstitialAd.isLoaded() && veces==semuestra) {
            mInterstitialAd.show();
        }
    }

    /**
     * The close listener rebuilds and reloads the interstitial, so each shown ad is replaced by a
     * new one.
     */
    private void anuncio_int()
    {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                anuncio_int();
            }
        });

        requestNewInterstitial();
    }

    private void requestNewInterstitial()
    {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    //volver al menú principal

    public void onBackPressed()
    {
        salir();
    }

    private void salir()
    {
        // Back leaves for Selector and finishes this screen.
        intent = new Intent(this, Selector.class);
        startActivity(intent);
        finish();
    }
    //cuando se cierra o se minimiza

    protected void onStop()
    {
        // Stops both timers and both players so nothing plays or ticks while the screen is hidden.
        detienesonido();
        detienecontador(cdt01);
        detienecontador(cdt02);
        if(mp0!=null){mp0.release();}
        super.onStop();
    }

    protected void onRestart()
    {
        super.onRestart();

        // An unfinished draw is replayed from numeros, which still holds the drawn values.
        if(en_proceso !=0){muestrabolillas();}

        // Resumes the wait phase that was active when the screen stopped.
        if (en_espera==0){espera();}
        else{espera2();}
    }

    private class accion01 implements View.OnClickListener
    {
        /**
         * Matches the clicked view against botones; the single start button restarts the wait
         * loop, draws new numbers and marks the draw in progress.
         */
        public void onClick(View v)
        {
            for(int i=0; i<botones.length; i++)
            {
                if(v.getId()==botones[i])
                {
                    findViewById(botones[i]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));

                    switch(i)
                    {
                        // The return skips espera.
                        case 0: espera(); inicialogica(); en_proceso=1; return;
                        default: espera();
                    }
                }
                else {espera();}
            }
        }
    }
}
