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

/**
 * Draw screen with 7 positions: five main numbers from 1 to 50 and two stars from 1 to 10 at
 * positions 5 and 6. Otherwise it works like the 5-ball screen.
 */
public class Sonidos_EuroJ extends AppCompatActivity {
    // CONFIGURACIÓN GENERAL
    private int[] botones = {R.id.inicia};
    private int[] textos = {R.id.textob1, R.id.textob2, R.id.textob3, R.id.textob4, R.id.textob5, R.id.textob6, R.id.textob7};
    private int[] sonidos = {R.raw.audio_timbre, R.raw.audio_tombola};
    /**
     * Index maxjugada (7) and maxjugada+1 (8) are the upper and lower animation views, after the
     * seven balls.
     */
    private int[] fondos = {R.id.bola01, R.id.bola02, R.id.bola03, R.id.bola04, R.id.bola05, R.id.bola06, R.id.bola07, R.id.arriba, R.id.abajo};
    public static final String Mis_Preferencias = "UltimoSorteo_EuroJ";
    /**
     * The first seven keys store the numbers by position. The stars are stored under b06 and b07.
     */
    private String[] guardados = {"b01", "b02", "b03", "b04", "b05", "b06", "b07", "jugadaguardada_EuroJ", "bolillasguardada_EuroJ"};

    private Typeface tf;
    private Intent intent;

    private CountDownTimer cdt01, cdt02;
    private int en_proceso = 0, en_espera = 0;
    private MediaPlayer mp0, mp1;

    private int veces = 0;      // CON ESTO LOGRO FILTRAR LA FRECUENCIA DE MOSTRAR PUBLICIDAD
    private int semuestra = 2;

    // EXCLUSIVO DE LOTERÍAS
    private int minjugada = 1, maxjugada = 7, minbolillas = 1, maxbolillas = 50;
    /**
     * A value of 0 marks an empty position. All drawn values are at least 1.
     */
    private int[] numeros  = new int[maxjugada];         // ALMACENA EL NÚMERO EN JUEGO DE LA TÓMBOLA
    private int jugada, bolillas;                       // MÁXIMA JUGADA EN CURSO
    private Random r;

    ///////////////////////////////////////////////////////////////////////////////////
    InterstitialAd mInterstitialAd;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);         // QUITA EL NOMBRE DEL APP DE LA BARRA (OBSERVÁR LA DIFERENCIA)
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);        // PARA QUE APAREZCA COMPLETAMENTE EN PANTALLA SIN LA BARRA SUPERIOR
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);        //FORZAR PANTALLA SIEMPRE ENCENDIDA
        setContentView(R.layout.activity_sonidos__euro_j);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);      //  SETEAR PANTALLA EN POSICIÓN VERTICAL
        MobileAds.initialize(Sonidos_EuroJ.this, "ca-app-pub-0000000000000000~0000000000");   // INICIA EL ANUNCIO
        banner();           // MUESTRA EL BANNER ABAJO
        anuncio_int();      // CARGA ANUNCIO INTERSTICIAL EN MEMORIA
        /////////////////////////////////////////////////////////////////////////////////// - FIN PUBLICIDAD
        // REGISTRA LOS BOTONES DETECTADOS PARA USARLOS
        for (int indice = 0; indice < botones.length; indice++) findViewById(botones[indice]).setOnClickListener(new accion01());
        tf = Typeface.createFromAsset(getAssets(), "fonts/Chonguito.ttf");
        //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~INICIA CONDICIONES INICIALES
        jugada = maxjugada;
        bolillas = maxbolillas;
        SharedPreferences pref = getSharedPreferences(Mis_Preferencias, Context.MODE_PRIVATE);   // VINCULA EL PREFERENCES
        // If there is no saved draw, every key returns 0, so all positions stay hidden.
        for (int i=0; i < jugada; i++) numeros[i] = pref.getInt(guardados[i], 0);             // TRAE LOS NÚMEROS GUARDADOS
        muestrabolillas();                                      // MUESTRA EL ÚLTIMO SORTEO
        espera();                                               // MUESTRA EN ESPERA DE INICIO DE JUEGO
    }

    // FUNCIÓN QUE GENERA LOS NÚMEROS RANDOM Y HACE VISIBLE LOSRECTÁNGULOS
    private void inicialogica() {
        // Clearing to 0 first keeps the previous draw out of aleatorio's duplicate check.
        for (int i = 0; i < maxjugada; i++) {
            numeros[i] = 0;
            guarda(guardados[i], numeros[i]);
        }
        // PRIMERO NÚMEROS
        for (int i = 0; i < jugada - 2; i++) {
            numeros[i] = aleatorio(bolillas, minbolillas);      // LLENA EL VECTOR
            guarda(guardados[i], numeros[i]);                   // GUARDA SORTEO
        }
        // ESTRELLAS AL FINAL
        numeros[5] = aleatorio(10, minbolillas);      // LLENA EL VECTOR
        guarda(guardados[5], numeros[5]);                   // GUARDA SORTEO
        // The second star must come after the first so that the duplicate check sees the first
        // star.
        numeros[6] = aleatorio(10, minbolillas);      // LLENA EL VECTOR
        guarda(guardados[6], numeros[6]);                   // GUARDA SORTEO
        // LUEGO COLOCA EL MODELO EN PANTALLA
        muestrabolillas();
    }

    // FUNCIÓN PARA GENERAR NÚMEROS ALEATORIOS
    private int aleatorio(int max, int min) {
        int aleatorio=0;
        boolean es_distinto = false;
        while (!es_distinto) {
            r = new Random();
            // Gives min..max inclusive. With max=50 and min=1 the result is 1..50; with max=10 it
            // is 1..10.
            aleatorio = r.nextInt(max + 1 - min) + min;
            es_distinto = true;
            // The check covers all seven positions, main numbers and stars alike.
            for (int i=0; i< maxjugada; i++) {if (aleatorio == numeros[i]) es_distinto = false;} // VALIDÁ QUE NO SE REPITA NINGÚN NÚMERO
        }
        return aleatorio;
    }

    // FUNCIÓN PARA GUARDAR EN MEMORIA CREANDO EL VÍNCULO CON EL SHARED PREFERENCES
    private void guarda(String cadena, int valor) {
        SharedPreferences pref = getSharedPreferences(Mis_Preferencias, Context.MODE_PRIVATE);   // VINCULA EL PREFERENCES
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(cadena, valor);          // GUARDA NÚMERO EN EL PREFERENCES
        editor.apply();
    }

    // FUNCIÓN QUE ACTUALIZA EL NÚMERO Y FUNCIÓN DE VISIBILIDAD SI VALOR = 1, 0 OCULTA Y SACAR EL NÚMERO
    // ENVÍA: CÓDIGO DEL OBJETO A ACTUALIZAR | NUEVO NÚMERO A ACTUALIZAR | ORDEN DE VISIBILIDAD: 1=VISIBLE | 0=NO VISIBLE
    private void actualizatexto(int donde, int nuevo, int visible) {
        TextView texto = findViewById(donde);
        texto.setText(String.valueOf(nuevo));
        if (visible == 1) {
            texto.setVisibility(View.VISIBLE);
            texto.setTypeface(tf);
        }else texto.setVisibility(View.INVISIBLE);
    }

    // FUNCIÓN QUE MUESTRA EL ÚLTIMO SORTEO AL INICIAR LA ACTIVITY
    private void muestrabolillas() {
        // Hides all seven positions, so the ticks can reveal them in order.
        for (int i = 0; i < maxjugada; i++) {
            actualizatexto(textos[i], numeros[i], 0);   // LIMPIA LOS NÚMEROS PRECARGADOS
            findViewById(fondos[i]).setVisibility(View.INVISIBLE);
        }
        sonido_t(1);                    // EJECUTA SONIDO "TÓMBOLA" EN CICLO
        findViewById(fondos[maxjugada]).setBackgroundResource(R.drawable.gif_accion_a);
        findViewById(fondos[maxjugada + 1]).setBackgroundResource(R.drawable.gif_accion_b);
        detienecontador(cdt01);
        // 7*200+100 = 1500 ms with a 200 ms tick, which is about one reveal per tick for each of
        // the 7 balls. onFinish then shows the full set.
        cdt01 = cuenta((jugada * 200) + 100, 200, "inicia");    // AQUI SETEA EL TIEMPO Y EL TICK DEL CONTADOR
        cdt01.start();
    }

    // FUNCIÓN DE ESPERA
    private void espera() {
        detienecontador(cdt02);
        findViewById(fondos[maxjugada]).setBackgroundResource(R.drawable.gif_bienvenida_a);
        findViewById(fondos[maxjugada + 1]).setBackgroundResource(R.drawable.gif_bienvenida_b);
        en_espera = 0;
        // Welcome phase of 7 s, which hands off to the 1 s espera2 phase and back again.
        cdt02 = cuenta(7000,1000, "espera");    // AQUI SETEA EL TIEMPO Y EL TICK DEL CONTADOR
        cdt02.start();
    }

    // FUNCIÓN DE ESPERA 2
    private void espera2() {
        detienecontador(cdt02);
        findViewById(fondos[maxjugada]).setBackgroundResource(R.drawable.gif_espera_a);
        findViewById(fondos[maxjugada + 1]).setBackgroundResource(R.drawable.gif_espera_b);
        en_espera = 1;
        cdt02 = cuenta(1000,100, "espera2");    // AQUI SETEA EL TIEMPO Y EL TICK DEL CONTADOR
        cdt02.start();
    }

    // FUNCIÓN PARA CARGAR Y REPRODUCIR LA PISTA
    private void sonido_e(int cual) {       // CARGA Y EJECUTA UN EFECTO SONORO DE UNA VEZ
        mp0 = MediaPlayer.create(this, sonidos[cual]);
        mp0.start();
    }

    // FUNCIÓN PARA CARGAR Y REPRODUCIR LA PISTA (en ciclo)
    private void sonido_t(int cual) {       // CARGA Y EJECUTA UN EFECTO SONORO EN CICLO
        detienesonido();
        mp1 = MediaPlayer.create(this, sonidos[cual]);
        mp1.setLooping(true);
        mp1.start();
    }

    // FUNCIÓN PARA DETENER SONIDO (en ciclo)
    private void detienesonido() {
        if (mp1!=null) mp1.release();
    }

    // FUNCIÓN PARA MANEJAR TIEMPOS
    private CountDownTimer cuenta(long t, long i, String m) {
        // Each timer keeps its own contador starting at 0 and its own tipo label.
        return new CountDownTimer(t, i) {
            int contador = 0;
            String tipo = m;

            @Override
            public void onTick(long millisUntilFinished) {          // ACCIONES INMEDIATAS A CADA ITERACIÓN
                if (tipo == "inicia") {
                    // Stops at the last index, so extra ticks do nothing.
                    if (contador < maxjugada) {
                        if (numeros[contador] != 0){                                            // 0 ES EL SÍMBOLO PARA RECTÁNGULO INVISIBLE E IGNORARLO
                            actualizatexto(textos[contador], numeros[contador], 1);    // MUESTRA NÚMERO EN JUGADA
                            findViewById(fondos[contador]).setVisibility(View.VISIBLE);      // HACE VISIBLE EL RECTÁNGULO DE FONDO
                            // Releases the previous bell before creating a new one for this ball.
                            if (mp0!=null) mp0.release();
                            sonido_e(0);
                        }else{
                            actualizatexto(textos[contador], numeros[contador], 0);    // OCULTA EL NÚMERO
                            findViewById(fondos[contador]).setVisibility(View.INVISIBLE);      // OCULTA EL RECTÁNGULO DE FONDO
                        }
                        contador++;
                    }
                }
             }

            @Override
            public void onFinish() {                // ACCIONES AL CUMPLIR EL TIEMPO ESTIPULADO EN EL CONTADOR
                if (tipo == "inicia") {
                    for (int i = 0; i < maxjugada; i++){
                        if (numeros[i] != 0) {                      // 0 ES EL SÍMBOLO PARA RECTÁNGULO INVISIBLE E IGNORARLO
                            actualizatexto(textos[i], numeros[i], 1);
                            findViewById(fondos[i]).setVisibility(View.VISIBLE);
                        }else{
                            actualizatexto(textos[i], numeros[i], 0);
                            findViewById(fondos[i]).setVisibility(View.INVISIBLE);
                        }

                    }
                    // Called before veces advances, so the ad shows when veces is already 2.
                    publicidad_int();
                    if (veces < semuestra) veces++;
                    else veces = 0;
                    findViewById(fondos[maxjugada]).setBackgroundResource(R.drawable.gif_bienvenida_a);
                    findViewById(fondos[maxjugada + 1]).setBackgroundResource(R.drawable.gif_bienvenida_b);
                    detienesonido();
                    // The draw is finished, so onRestart will not replay it.
                    en_proceso = 0;
                }else if (tipo == "espera") espera2();
                else if (tipo == "espera2") espera();
            }
        };
    }

    // FUNCIÓN PARA DETENER LOS CONTADORES
    private void detienecontador(CountDownTimer ctd) {
        if (ctd!=null){
            ctd.cancel();
        }
    }

    // FUNCIÓN - INTERCEPTA CLASE PARA RECIBIR EVENTO DE BOTONES
    private class accion01 implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // MODIFICA PARAMETROS SEGÚN CORRESPONDA AL BOTÓN pressed
            for (int i = 0; i < botones.length; i++) {
                if (view.getId() == botones[i]) {
                    // A matching click on the only button starts a draw and breaks out. Any other
                    // id falls through to espera.
                    findViewById(botones[i]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
                    // RELACIONA BOTONES CON FUNCIONES
                    if (i == 0) {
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
    ///////////////////////////////////////////////////////////////////////////////////// PUBLICIDAD
    private void banner() {
        mAdView = findViewById(R.id.adView);                   // SETEA EL BANNER
        AdRequest adRequest = new AdRequest.Builder().build();          // SOLICITA ANUNCIO BANNER
        mAdView.loadAd(adRequest);                                      // PRESENTA EL ANUNCIO
    }

    private void publicidad_int(){          // INTERCEPTA LA PUBLICIDAD EN MENOR FRECUENCIA
        // Needs both a loaded ad and the counter at semuestra.
        if (mInterstitialAd.isLoaded() && veces == semuestra) {        // Si hay un anuncio cargado en memoria para mostrar, lo muestra
            mInterstitialAd.show();
        }
    }

    private void anuncio_int() {                                        // CARGA EN MEMORIA EL ANUNCIO PARA MOSTRAR
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A shown interstitial is used up, so a new one is created and loaded after each
                // close.
                anuncio_int();
            }
        });
        requestNewInterstitial();                               // SOLICITA NUEVA PUBLICIDAD
    }
    private void requestNewInterstitial() { // NUEVO ANUNCIO EN MEMORÍA
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")  //el código de este anuncio aparece en el logcat
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
    // ================================================================================= PUBLICIDAD

    // SALE A LA ACTIVIDAD DE SELECCIÓN
    private void salir () {                             // LLAMAR CADA VEZ QUE SE NECESITE SALIR A LA ACTIVIDAD ANTERIOR
        intent = new Intent(this, Selector.class);
        startActivity(intent);
        finish();                               // FINALIZA LA ACTIVIDAD ACTUAL
    }

    // SOBRECARGA DEL MÉTODO QUE INTERCEPTA EL BOTÓN BACK DE ANDROID
    @Override
    public void onBackPressed() {
        salir();
    }

    @Override
    protected void onStop() {
        // Silences the sounds and stops the timers while the screen is hidden.
        detienesonido();
        detienecontador(cdt01);
        detienecontador(cdt02);
        if (mp0!=null) mp0.release();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Replays the draw if it was still in progress, then resumes the saved wait phase.
        if (en_proceso!=0) muestrabolillas();
        if (en_espera == 0) espera();
        else espera2();
    }
}
