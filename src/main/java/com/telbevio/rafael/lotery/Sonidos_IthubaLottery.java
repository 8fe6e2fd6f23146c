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

/**
 * Screen for a six-ball draw from 1 to 52 with no stars. It reveals the balls one by one, saves
 * them, and reloads the last draw on start.
 */
public class Sonidos_IthubaLottery extends AppCompatActivity {

    // VARIABLES ---------------------------------------------------------------------------------------

    public static final String Mis_Preferencias = "UltimoSorteo_IthubaLottery";

    private Intent intent;
    private AdView mAdView;
    InterstitialAd mInterstitialAd; // publicidad intersticial

    private CountDownTimer contadorInicia;
    private CountDownTimer contadorEspera;

    /**
     * Click handling in accion01 assumes the start button is at index 0 of this array.
     */
    private int botones[] =  {R.id.inicia};	// definición de botones
    private int textos[] =  {R.id.textob1,R.id.textob2,R.id.textob3,R.id.textob4,R.id.textob5,R.id.textob6}; // textos muestra bolillas
    private int sonidos[] = {R.raw.audio_timbre,R.raw.audio_tombola};		// efectos y fondo
    /**
     * Indices 0 to 5 line up with textos and numeros. Indices 6 and 7 are the two animation views
     * whose backgrounds change between draw, welcome and wait states.
     */
    private int fondos[] = {R.id.bola01,R.id.bola02,R.id.bola03,R.id.bola04,R.id.bola05,R.id.bola06,
            R.id.arriba,R.id.abajo};	// definición de fondos de btones, gift de animaciones.
    /**
     * The first six keys line up with numeros by index, so reordering them would mix up the saved
     * balls.
     */
    private String guardados[] = {"b01","b02","b03","b04","b05","b06",
                                    "jugadaguardada_IthubaLottery","bolillasguardada_IthubaLottery"};

    private MediaPlayer sonidoFondo;
    private MediaPlayer sonidoEfecto;

    /**
     * Set to 1 on a draw click and read by onRestart. The end of the reveal sets it back to 0.
     */
    private int en_proceso = 0; // indica si se esta ejecutando algún contador
    /**
     * 0 means the 7 s welcome phase, 1 means the 1 s wait phase. onRestart uses it to resume the
     * same phase.
     */
    private int en_espera = 0; // indica si contador que se ejecuta es en espera.
    /**
     * Goes 0, 1, 2, then back to 0 after each finished draw, so the interstitial is tried on every
     * third draw.
     */
    private int veces = 0; // cuenta los sorteos para la publicidad intersticial

    private Random random;
    private Typeface fuente;

    // seteo de variables --------------------------------------------------------------------------------------------------------
    private int semuestra = 2; // cada cuantas veces muestra publicidad intersticial
    private int minjugada = 1; // mínimo de bolillas que se jugarán
    private int maxjugada = 6; // máximo de bolillas jugadas
    private int minbolillas = 1; // mínimo de bolillas a ordenar según bolillero
    private int maxbolillas = 52; // máximo de bolillas a ordenar según bolillero
    private int jugada; // número de jugada
    private int bolillas; // número de bolillas
    private int numeros[] = new int[maxjugada]; // array del rando de bolilleros


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//oculta titulo
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);//oculta barra de notificación
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_sonidos__ithuba_lottery);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //vertical

        // AdMob -------------------------
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000"); //id de mi aplicación en AdMob
        banner(); // muestra administra el banner
        anuncio_int();  // muestra administra la publicidad intersticial

        // Seteo de botones -------------------------
        for (int i=0;i<botones.length;i++) {
            findViewById(botones[i]).setOnClickListener(new accion01());
        }

        fuente = Typeface.createFromAsset(getAssets(), "fonts/Chonguito.ttf"); //tipo de letra bolillero

        // carga inicial de bolillero según ultimo sorteo jugado -------------------------
        jugada = maxjugada; //cantidad de bolas o números
        bolillas = maxbolillas; //cantidad de bolas para el bolillero

        // A key that was never saved reads as 0, and a 0 ball stays hidden. On a first run no
        // balls appear.
        SharedPreferences preferencias = getSharedPreferences(Mis_Preferencias, Context.MODE_PRIVATE);
        for (int i=0;i<jugada;i++){
            numeros[i] = preferencias.getInt(guardados[i],0); // levanto vivores guardados
        }
        muestrabolillas(); // metodo que se usa para pintar las bolillas
        espera();

    } // fin main --------------------------------------------------------------------------------------



    // INICIA LOGICA AL TOCAR BOTON ---------------------------------------------------------------------------------
    private void inicialogica() {
        int x;
        // limpio las casillas ---------------------------------------
        for (x=0;x<maxjugada;x++){
            numeros[x]=0;
            guarda(guardados[x],numeros[x]);
        }

        // genero aleatorio de bolillas ---------------------------------------
        for (x=0;x<jugada;x++){

            numeros[x] = aleatorio(bolillas,minbolillas);
            guarda(guardados[x],numeros[x]);
        }

        muestrabolillas();
    }


    // LLAMADO A GENERARDOR DE ALEATORIO -------------------------------------------
    private int aleatorio(int bolillas,int minbolillas) {
        int aleatorio = 0;
        int contador = 0;

        // control para que no se repite que es igual a 0 sumando todo.
        // while de control de la cantidad de bolillas random
        while (contador < maxjugada){
            // genero aleatorio random que lo paso como param
            random = new Random();
            aleatorio = random.nextInt(bolillas + 1 - minbolillas) + minbolillas;
            contador = 0;
            // compruebo que no se repita
            for (int i=0;i<maxjugada;i++) {
                if (aleatorio == numeros[i]){
                    contador = 0;
                } else{
                    contador += 1;
                }
            }
        }
        return aleatorio;
    }


    // guarda los números del bolillero
    private void guarda(String clave, int valor) {
        SharedPreferences preferencias = getSharedPreferences(Mis_Preferencias, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencias.edit();
        editor.putInt(clave, valor);
        // apply writes to disk in the background. The in-memory value is visible right away to
        // later reads in this process.
        editor.apply();
    }

    //actualiza y muestra el texto del bolillero
    private void actualizatexto(int tex, int v, int s) {
        TextView textoElemento = findViewById(tex); //tomo el id de objeto textview
        textoElemento.setText(String.valueOf(v)); // cambio texto
        //s= si o no. 1 = muestra y 0 = oculta
        if (s==1) {
            textoElemento.setVisibility(View.VISIBLE);
            textoElemento.setTypeface(fuente);
        }else {
            textoElemento.setVisibility(View.INVISIBLE);
        }

    }

    // muestra ventana con los números o bolillas a jugar
    private void muestrabolillas() {
        // Hides every ball first so the inicia timer can reveal them one per tick.
        for (int i=0;i<maxjugada;i++){
            actualizatexto(textos[i],numeros[i],0); // oculta el número
            findViewById(fondos[i]).setVisibility(View.INVISIBLE); // oculto fondo de la bola
        }
        sonido_t(1); // pongo sonido del bolillero

        findViewById(fondos[6]).setBackgroundResource(R.drawable.gif_accion_a); // fondo accion A
        findViewById(fondos[7]).setBackgroundResource(R.drawable.gif_accion_b); // fonco accion B

        detienecontador(contadorInicia);
        // One 200 ms tick per ball plus 100 ms. For 6 balls that is 6 * 200 + 100 = 1300 ms,
        // enough ticks for every slot before onFinish.
        contadorInicia = cuenta(jugada * 200 + 100, 200, "inicia"); //inicio contador
        contadorInicia.start();
    }


    // logica de parar el contador y volver a contar
    private void espera() {
        detienecontador(contadorEspera);
        findViewById(fondos[6]).setBackgroundResource(R.drawable.gif_bienvenida_a); // fondo bienvenida A
        findViewById(fondos[7]).setBackgroundResource(R.drawable.gif_bienvenida_b); // fonco bienvenida B

        en_espera = 0;
        // 7 s welcome phase. Its onFinish moves to espera2, and espera2 returns here, so the two
        // alternate.
        contadorEspera = cuenta(7000, 1000, "espera");
        contadorEspera.start();
    }

    private void espera2() {
        detienecontador(contadorEspera);
        findViewById(fondos[6]).setBackgroundResource(R.drawable.gif_espera_a); // fondo espera A
        findViewById(fondos[7]).setBackgroundResource(R.drawable.gif_espera_b); // fonco espera B

        en_espera = 1;
        // 1 s wait phase that hands back to espera when it ends.
        contadorEspera = cuenta(1000, 100, "espera2");
        contadorEspera.start();
    }

    // coloca efecto de sonido
    private void sonido_e(int i) {
        sonidoEfecto = MediaPlayer.create(this,sonidos[i]);
        sonidoEfecto.start();
    }

    // coloca sonido de bolillero
    private void sonido_t(int i) {
        detienesonido();
        sonidoFondo = MediaPlayer.create(this, sonidos[i]);
        sonidoFondo.setLooping(true); // indica se se repite
        sonidoFondo.start();
    }


    private void detienesonido() {
        if (sonidoFondo!=null){
            sonidoFondo.release();
        }
    }


    // cuento el tiempo de animacion de bolillero y decide donde enviarme cuenta o espera
    private CountDownTimer cuenta(long tiempo, long intervalo, final String s) {
        return new CountDownTimer(tiempo, intervalo) { // tiempo a contar, tiempo de espera
            // c advances once per tick and is capped at maxjugada, so extra ticks change nothing.
            int c = 0; //nro contador

            // método que se ejecuta cuando se muestran las bolillas.
            public void onTick(long millisUntilFinished) {
                // si es inicia me muestra uno por vez los números de bolillero
                if (s == "inicia") {
                    if (c<maxjugada){
                        if (numeros[c] != 0) {
                            actualizatexto(textos[c], numeros[c], 1); // muestro las bolillas

                            findViewById(fondos[c]).setVisibility(View.VISIBLE); // muestro fondo de cada bolilla

                            // ejecuto efecto sonido bolillero
                            if (sonidoEfecto!=null){
                                sonidoEfecto.release();
                            }
                            sonido_e(0);
                        } else {
                            // no hay bolilla en esa posición entonces permanece oculta
                            actualizatexto(textos[c], numeros[c], 0);
                            findViewById(fondos[c]).setVisibility(View.INVISIBLE);
                        }
                        c++; // Tambien puedo usar (c = c + 1)
                    }
                }
            }

            // método que se ejecuta cuando finaliza la vuelta
            public void onFinish() {
                // se repiten las etapas anteriores por las dudas se ejecuten las de espera.
                if (s=="inicia") {
                    // Redraws every ball at the end in case some ticks were skipped. This leaves
                    // the final state matching numeros.
                    for (int i = 0; i < maxjugada; i++) {
                        if (numeros[i] != 0) {
                            actualizatexto(textos[i], numeros[i], 1);
                            findViewById(fondos[i]).setVisibility(View.VISIBLE);
                        } else {
                            actualizatexto(textos[i], numeros[i], 0);
                            findViewById(fondos[i]).setVisibility(View.INVISIBLE);
                        }
                    }

                    // Runs before veces is updated, so a show happens when veces is already 2 at
                    // the end of a draw.
                    publicidad_int(); //muestra publicidad intersticial
                    // determina cada cuantas veces se publica
                    if (veces<semuestra){
                        veces+=1;
                    }else{
                        veces=0;
                    }

                    // fondo de bienvenida de animación
                    findViewById(fondos[6]).setBackgroundResource(R.drawable.gif_bienvenida_a);
                    findViewById(fondos[7]).setBackgroundResource(R.drawable.gif_bienvenida_b);

                    detienesonido(); // detiene sonido fondo
                    en_proceso = 0; // reseteo que ya no está en proceso de inicio
                }else if (s=="espera"){
                    espera2();
                }else if (s=="espera2") {
                    espera();
                }
            }
        };
    }


    // detengo el contador es un contador y el estado si esta en proceso o no
    private void detienecontador(CountDownTimer c) {
        if (c!=null){
            c.cancel();
        }
    }

    // método administración de banners
    private void banner() {
        //logica de publicidad
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    // publicidad para intersticial
    private void publicidad_int() {
        if (mInterstitialAd.isLoaded() && veces == semuestra){
            mInterstitialAd.show();
        }
    }

    // método para publicidad intersticial
    private void anuncio_int() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Each closed interstitial is replaced by a new instance with a fresh load, so a
                // later third draw has an ad ready.
                anuncio_int();
            }
        });
        requestNewInterstitial();
    }

    // solicita el rellenado de la imagen del anuncio intersticial
    private void requestNewInterstitial() {
        AdRequest interAdRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(interAdRequest);
    }


    // salir de la aplicación
    private void salir() {
        // Back returns to Selector and closes this screen instead of going to the previous one.
        intent = new Intent(this,Selector.class);
        startActivity(intent);
        finish();
    }

    // control boton atras teléfono.
    @Override
    public void onBackPressed() {
        salir();
    }

    // cuando se ejecuta el evento, si el teléfono se hiberna o apaga pantalla, detiene el sonido.
    @Override
    protected void onStop() {
        // Stops sound and both timers while the screen is not visible. onRestart starts them
        // again.
        detienesonido();
        detienecontador(contadorInicia);
        detienecontador(contadorEspera);

        // efecto sonido
        if (sonidoEfecto != null) {
            sonidoEfecto.release();
        }
        super.onStop();
    }

    //cuando se reinicia el evento
    @Override
    protected void onRestart() {
        super.onRestart();
        // A draw interrupted by onStop is replayed from the saved numbers rather than resumed
        // mid-reveal.
        if (en_proceso == 1){
            muestrabolillas();
        }
        if (en_espera == 0){
            espera();
        }else {
            espera2();
        }

    }

    // CLASE PARA EVENTO DE BOTONES ********************************************************
    private class accion01 implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            for (int i=0;i<botones.length;i++){
                if (v.getId() == botones[i]){
                    //efecto on clic
                    Animation onClic = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.onclic);
                    findViewById(botones[i]).startAnimation(onClic);

                    if (i==0){
                        // The draw restarts the welcome phase itself, so the idle timer does not
                        // switch the bars mid-reveal; break skips the espera call below.
                        espera();
                        inicialogica();
                        en_proceso = 1;
                        break;
                    }

                }
                espera();
            }
        }
    }


}
