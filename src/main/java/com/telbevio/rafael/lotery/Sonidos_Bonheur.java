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
 * Lottery draw screen with 5 numbers from 1 to 90. The last draw is restored from
 * SharedPreferences, revealed one number at a time, and a welcome/waiting animation loops between
 * draws.
 */
public class Sonidos_Bonheur extends AppCompatActivity {
    // CONFIGURACIÓN GENERAL
    private int[] botones = {R.id.inicia};
    /**
     * Indices 0..maxjugada-1 of textos, fondos and guardados refer to the same ball position, so
     * these arrays must stay the same length and order.
     */
    private int[] textos = {R.id.textob1, R.id.textob2, R.id.textob3, R.id.textob4, R.id.textob5};
    private int[] sonidos = {R.raw.audio_timbre, R.raw.audio_tombola};
    /**
     * The two entries after the five balls, at index maxjugada and maxjugada+1, are the upper and
     * lower animation views. The code reaches them through maxjugada, so new balls must be
     * inserted before them.
     */
    private int[] fondos = {R.id.bola01, R.id.bola02, R.id.bola03, R.id.bola04, R.id.bola05, R.id.arriba, R.id.abajo};
    public static final String Mis_Preferencias = "UltimoSorteo_Bonheur";
    /**
     * The first maxjugada keys hold the saved numbers by position.
     */
    private String[] guardados = {"b01", "b02", "b03", "b04", "b05", "jugadaguardada_Bonheur", "bolillasguardada_Bonheur"};

    private Typeface tf;
    private Intent intent;

    private CountDownTimer cdt01, cdt02;
    /**
     * en_espera records which waiting phase is running (0 = welcome, 1 = waiting), so onRestart
     * can resume the same phase.
     */
    private int en_proceso = 0, en_espera = 0;
    private MediaPlayer mp0, mp1;

    private int veces = 0;      // CON ESTO LOGRO FILTRAR LA FRECUENCIA DE MOSTRAR PUBLICIDAD
    /**
     * Together with veces, this shows the interstitial only when veces equals 2. veces cycles 0,
     * 1, 2, 0, so an ad can appear on every third finished draw.
     */
    private int semuestra = 2;

    // EXCLUSIVO DE LOTERÍAS
    private int minjugada = 1, maxjugada = 5, minbolillas = 1, maxbolillas = 90; // MAXBOLILLAS: Cantidad máxima de números posibles en juego
    /**
     * A value of 0 means "no ball here". Every drawn number is at least minbolillas (1), so 0
     * never collides with a real number.
     */
    private int[] numeros = new int[maxjugada];         // ALMACENA EL NÚMERO EN JUEGO DE LA TÓMBOLA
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
        setContentView(R.layout.activity_sonidos__bonheur);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);      //  SETEAR PANTALLA EN POSICIÓN VERTICAL
        MobileAds.initialize(Sonidos_Bonheur.this, "ca-app-pub-0000000000000000~0000000000");   // INICIA EL ANUNCIO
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
        // If there is no saved draw, getInt returns 0 for every key, so nothing is shown on the
        // first launch.
        for (int i=0; i < jugada; i++) numeros[i] = pref.getInt(guardados[i], 0);             // TRAE LOS NÚMEROS GUARDADOS
        muestrabolillas();                                      // MUESTRA EL ÚLTIMO SORTEO
        espera();                                               // MUESTRA EN ESPERA DE INICIO DE JUEGO
    }

    // FUNCIÓN QUE GENERA LOS NÚMEROS RANDOM Y HACE VISIBLE LOSRECTÁNGULOS
    private void inicialogica() {
        // Zeroing the whole array first is required. aleatorio rejects any value already in
        // numeros, so numbers left from the previous draw would otherwise be excluded from the new
        // one.
        for (int i = 0; i < maxjugada; i++) {
            numeros[i] = 0;                     // LIMPIA LOS ARREGLOS DE NÚMEROS Y RECTÁNGULOS VISIBLES
            guarda(guardados[i], numeros[i]);
        }
        // Each number is saved as soon as it is drawn, so a later restart shows the same draw.
        for (int i = 0; i < jugada; i++) {
            numeros[i] = aleatorio(bolillas, minbolillas);      // LLENA EL VECTOR
            guarda(guardados[i], numeros[i]);                   // GUARDA SORTEO
        }
        muestrabolillas();
    }

    // FUNCIÓN PARA GENERAR NÚMEROS ALEATORIOS
    private int aleatorio(int max, int min) {
        int aleatorio=0;
        boolean es_distinto = false;
        // Repeats until a value is found that is not already in numeros, which makes the numbers
        // of one draw distinct. With 5 of 90 used, a retry is rare.
        while (!es_distinto) {
            r = new Random();
            // nextInt(max + 1 - min) + min yields min..max inclusive. For example, max=90 and min=1
            // give nextInt(90)+1, which is 1..90.
            aleatorio = r.nextInt(max + 1 - min) + min;
            es_distinto = true;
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
        // The view must be a TextView. The number text is set even when the view is hidden.
        TextView texto = findViewById(donde);
        texto.setText(String.valueOf(nuevo));
        if (visible == 1) {
            texto.setVisibility(View.VISIBLE);
            texto.setTypeface(tf);
        }else texto.setVisibility(View.INVISIBLE);
    }

    // FUNCIÓN QUE MUESTRA EL ÚLTIMO SORTEO AL INICIAR LA ACTIVITY
    private void muestrabolillas() {
        // Hides every ball first, so the timer's ticks can reveal them one by one.
        for (int i = 0; i < maxjugada; i++) {
            actualizatexto(textos[i], numeros[i], 0);   // LIMPIA LOS NÚMEROS PRECARGADOS
            findViewById(fondos[i]).setVisibility(View.INVISIBLE);
        }
        // Index 1 of sonidos is the looping tombola track. detienesonido runs inside sonido_t
        // before the new player is created.
        sonido_t(1);                    // EJECUTA SONIDO "TÓMBOLA" EN CICLO
        findViewById(fondos[maxjugada]).setBackgroundResource(R.drawable.gif_accion_a);
        findViewById(fondos[maxjugada + 1]).setBackgroundResource(R.drawable.gif_accion_b);
        detienecontador(cdt01);
        // Duration is jugada*200+100. For 5 balls that is 1100 ms with a 200 ms tick, which gives
        // about one reveal per tick for each ball. onFinish then shows the full set in case a tick
        // was skipped.
        cdt01 = cuenta((jugada * 200) + 100, 200, "inicia");    // AQUI SETEA EL TIEMPO Y EL TICK DEL CONTADOR
        cdt01.start();
    }

    // FUNCIÓN DE ESPERA
    private void espera() {
        // Cancels the previous wait timer so only one wait cycle runs at a time.
        detienecontador(cdt02);
        findViewById(fondos[maxjugada]).setBackgroundResource(R.drawable.gif_bienvenida_a);
        findViewById(fondos[maxjugada + 1]).setBackgroundResource(R.drawable.gif_bienvenida_b);
        en_espera = 0;
        // Runs the welcome animation for 7 s. Its onFinish switches to espera2, and espera2
        // returns here after 1 s, so the two phases alternate indefinitely.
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
        // Plays once. The caller releases the previous mp0 before this replaces it.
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
        // contador and tipo belong to each timer instance, so a new timer always starts revealing
        // from ball 0.
        return new CountDownTimer(t, i) {
            int contador = 0;
            String tipo = m;

            @Override
            public void onTick(long millisUntilFinished) {          // ACCIONES INMEDIATAS A CADA ITERACIÓN
                if (tipo == "inicia") {
                    // Guards against extra ticks going past the last ball index.
                    if (contador < maxjugada) {
                        if (numeros[contador] != 0){                                            // 0 ES EL SÍMBOLO PARA RECTÁNGULO INVISIBLE E IGNORARLO
                            actualizatexto(textos[contador], numeros[contador], 1);    // MUESTRA NÚMERO EN JUGADA
                            findViewById(fondos[contador]).setVisibility(View.VISIBLE);      // HACE VISIBLE EL RECTÁNGULO DE FONDO
                            // Releases the previous bell player before starting a new one, so each
                            // revealed ball rings once without piling up players.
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
                    // Must run before veces advances. The ad therefore shows on the draw where
                    // veces is already 2, and veces then resets to 0.
                    publicidad_int();
                    if (veces < semuestra) veces++;
                    else veces = 0;
                    findViewById(fondos[maxjugada]).setBackgroundResource(R.drawable.gif_bienvenida_a);
                    findViewById(fondos[maxjugada + 1]).setBackgroundResource(R.drawable.gif_bienvenida_b);
                    detienesonido();
                    // Marks the draw as finished, so onRestart does not replay it.
                    en_proceso = 0;
                }else if (tipo == "espera") espera2();
                else if (tipo == "espera2") espera();
            }
        };
    }

    // FUNCIÓN PARA DETENER LOS CONTADORES
    private void detienecontador(CountDownTimer ctd) {
        // A null timer has never been started and is ignored.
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
                    // With a single button, a match on index 0 starts the draw and breaks out
                    // before espera. Clicks from any other view fall through to espera.
                    findViewById(botones[i]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
                    // RELACIONA BOTONES CON FUNCIONES
                    if (i == 0) {
                        espera();
                        inicialogica();
                        // Set after inicialogica, so a draw in progress is replayed by onRestart.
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
        // Shows the ad only if it has finished loading and the frequency counter has reached
        // semuestra. Otherwise the draw ends with no ad.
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
                // A shown interstitial cannot be shown again, so a fresh one is created and loaded
                // after each close.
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
        // Stops the looping sound, both timers and the bell, so nothing keeps playing while the
        // screen is not visible.
        detienesonido();
        detienecontador(cdt01);
        detienecontador(cdt02);
        if (mp0!=null) mp0.release();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Replays the last draw first, then resumes the wait phase that was active when the
        // activity stopped.
        if (en_proceso!=0) muestrabolillas();
        if (en_espera == 0) espera();
        else espera2();
    }
}
