/*
 * Runs a six-ball draw screen: onCreate reloads the last six numbers saved under this screen's
 * preferences file, replays their reveal and starts an idle animation loop. Pressing the start
 * button clears the saved slots, draws six distinct numbers from 1 to 38, saves them and replays
 * the reveal. The reveal is driven by cdt01: it shows one ball per tick with a bell sound over a
 * looping drum sound, then finishes by showing every ball and maybe an interstitial ad. cdt02
 * separately alternates two wait animations on the top and bottom views until the screen stops.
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

public class Sonidos_LotoDominicana extends AppCompatActivity
{

    /**
     * Name of the preferences file; the slot keys b01..b06 are shared with other draw screens, so
     * the separate file name keeps their saved numbers apart.
     */
    public static final String Mis_Preferencias = "UltimoSorteo_LotoDominicana" ;
    private AdView mAdView;
    InterstitialAd mInterstitialAd;

    private MediaPlayer mp0, mp1;
    private CountDownTimer cdt01, cdt02;
    private Typeface tf;
    private Intent intent;
    private Random r;

    /**
     * Clickable view ids; onClick's index into this array picks the switch case.
     */
    private int [] botones={R.id.inicia};
    private int [] textos={R.id.textob1, R.id.textob2, R.id.textob3, R.id.textob4, R.id.textob5, R.id.textob6};
    private int [] sonidos={R.raw.audio_timbre, R.raw.audio_tombola};
    /**
     * Indexes 0..5 are the ball backgrounds, paired with textos by index; 6 and 7 are the top and
     * bottom views that take the animated backgrounds.
     */
    private int [] fondos={R.id.bola01, R.id.bola02, R.id.bola03, R.id.bola04, R.id.bola05, R.id.bola06, R.id.arriba, R.id.abajo};
    /**
     * Indexes 0..5 are the keys the six drawn numbers are saved under, matching numeros by index.
     */
    private String [] guardados={"b01", "b02", "b03", "b04", "b05", "b06", "jugadaguardada_LotoDominicana", "bolillasguardada_LotoDominicana"};

    /**
     * Set to 1 by a click and back to 0 when the reveal finishes, so onRestart knows whether to
     * replay an interrupted reveal.
     */
    private int en_proceso=0;
    /**
     * 0 while the 7 s first wait phase runs, 1 during the 1 s second phase; onRestart resumes the
     * matching phase.
     */
    private int en_espera=0;
    /**
     * Counts finished reveals, cycling 0, 1, 2, 0; publicidad_int runs before the update and shows
     * an ad only when it reads 2, so at most every third reveal.
     */
    private int veces=0;

    private int semuestra=2;
    private int minjugada=1;
    private int maxjugada=6;
    private int minbolillas=1;
    private int maxbolillas=38;

    private int jugada, bolillas;

    /**
     * Drawn numbers by slot; 0 marks an empty slot, which the reveal hides and aleatorio can never
     * return.
     */
    private int numeros[] = new int[maxjugada];

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this stays ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_sonidos__loto_dominicana);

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

        // A slot never saved reads as 0, so on first launch the reveal shows no balls.
        for(int i=0; i<jugada; i++){ numeros[i]=preferencias.getInt(guardados[i],0); }

        muestrabolillas();

        espera();
    }

    /**
     * Zeroes and saves every slot first so aleatorio only compares against numbers drawn in this
     * run, then fills and saves jugada slots in order before replaying the reveal.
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
            // Slots already filled are nonzero, so each new number differs from every earlier one
            // in this draw.
            numeros[i]=aleatorio(bolillas, minbolillas);
            guarda(guardados[i], numeros[i]);
        }

        muestrabolillas();
    }

    /**
     * Redraws until the candidate matches no slot of numeros; with 38 values and at most five
     * taken the loop ends quickly.
     */
    private int aleatorio(int tope, int minimo)
    {
        int numero=0;
        int contador=0;
        while(contador < maxjugada)
        {
            r=new Random();
            // With tope 38 and minimo 1, nextInt(38) gives 0..37, shifted to 1..38.
            numero=r.nextInt(tope + 1 - minimo)+minimo;
            contador=0;

            for (int i=0; i<maxjugada; i++)
            {
                // Any match leaves contador below maxjugada, even a match at index 0, since the
                // count restarts and can reach at most five.
                if(numero != numeros[i]){contador++;}
                else{contador=0;}
            }
        }
        return numero;
    }

    /**
     * apply writes the value in the background, so the new numbers are in memory right away and
     * reach disk later.
     */
    private void guarda(String preferencia, int numerito)
    {
        SharedPreferences preferencias = getSharedPreferences(Mis_Preferencias, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencias.edit();
        editor.putInt(preferencia, numerito);
        editor.apply();
    }

    /**
     * Text is set even when hidden, so a later reveal only changes visibility and typeface.
     */
    private void actualizatexto(int ids, int nums, int vis)
    {
        TextView texto = findViewById(ids);
        texto.setText(String.valueOf(nums));
        if(vis==1){texto.setVisibility(View.VISIBLE); texto.setTypeface(tf);}
        else{texto.setVisibility(View.INVISIBLE);}
    }

    /**
     * Hides every ball, starts the looping drum sound and a timer of 200 ms per slot plus 100 ms;
     * with 6 slots that is 1300 ms, enough ticks for onTick to reveal all six.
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

        // Cancelling the old reveal first keeps two timers from revealing balls at once.
        detienecontador(cdt01);
        cdt01=cuenta(200*jugada + 100, 200,"inicia");
        cdt01.start();
    }

    /**
     * Starts the first wait phase; its onFinish calls espera2, which in turn calls back here, so
     * the two phases alternate until a timer is cancelled.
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
        // Each bell gets a new player; onTick releases the previous one before this call.
        mp0=MediaPlayer.create(this, sonidos[cual]);
        mp0.start();
    }

    private void sonido_t(int cual)
    {
        detienesonido();
        mp1=MediaPlayer.create(this, sonidos[cual]);
        // The drum sound loops until onFinish or onStop releases it through detienesonido.
        mp1.setLooping(true);
        mp1.start();
    }

    private void detienesonido()
    {
        if(mp1 != null){mp1.release();}
    }

    /**
     * hilo selects the behaviour: "inicia" reveals balls, "espera" and "espera2" only chain into
     * the other wait phase when they finish.
     */
    private CountDownTimer cuenta(long tiempo, long intervalo, final String hilo)
    {
        return new CountDownTimer(tiempo, intervalo)
        {
            // Per-timer reveal position, so each new reveal timer restarts at slot 0.
            int j=0;

            public void onFinish()
            {

                if(hilo=="inicia")
                {
                    // Shows the final state of every slot, covering any slot a tick did not reach.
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

                    publicidad_int();

                    // Example: starting at 0, the third finished reveal sees veces 2, may show the
                    // ad, and resets it to 0.
                    if (veces<semuestra){veces+=1;} else {veces=0;}

                    findViewById(fondos[6]).setBackgroundResource(R.drawable.gif_bienvenida_a);
                    findViewById(fondos[7]).setBackgroundResource(R.drawable.gif_bienvenida_b);

                    detienesonido();

                    // Cleared last so onRestart after this point does not replay a finished
                    // reveal.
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
                    // Extra ticks beyond the sixth slot do nothing because j stops at maxjugada.
                    if(j<maxjugada)
                    {
                        if(numeros[j]!=0)
                        {
                            actualizatexto(textos[j], numeros[j], 1);
                            findViewById(fondos[j]).setVisibility(View.VISIBLE);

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

    /**
     * Null check covers calls made before a timer was ever created.
     */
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

    /**
     * Shows the interstitial only when it has finished loading and the reveal counter has reached
     * semuestra.
     */
    private void publicidad_int()
    {
        if (mInterstitialAd.isLoaded() && veces==semuestra) {
            mInterstitialAd.show();
        }
    }

    /**
     * On close a new interstitial is built and loaded, so one is ready for the next eligible
     * reveal.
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
        // Back opens Selector and finishes this screen instead of returning through the back
        // stack.
        intent = new Intent(this, Selector.class);
        startActivity(intent);
        finish();
    }
    //cuando se cierra o se minimiza

    protected void onStop()
    {
        // Timers and players are stopped here; onRestart restarts the wait loop and, if needed,
        // the reveal.
        detienesonido();
        detienecontador(cdt01);
        detienecontador(cdt02);
        if(mp0!=null){mp0.release();}
        super.onStop();
    }

    protected void onRestart()
    {
        super.onRestart();

        // Replays the reveal from the saved numbers when a draw was cut off by leaving the screen.
        if(en_proceso !=0){muestrabolillas();}

        if (en_espera==0){espera();}
        else{espera2();}
    }

    //click

    private class accion01 implements View.OnClickListener
    {
        /**
         * Restarts the wait loop before drawing; en_proceso is set after inicialogica, which is
         * safe because the reveal's callbacks run later on the same thread.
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
                        // The return stops the loop from calling espera.
                        case 0: espera(); inicialogica(); en_proceso=1; return;
                        default: espera();
                    }
                }
                else {espera();}
            }
        }
    }
}
