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

public class Sonidos_Oz extends AppCompatActivity {

    //=========================================================================================
    //declaraciones
    //declaracion de variables para los botones
    private int[] botones = {
            R.id.inicia
    };
    //declaracion de variables para los textview
    private int[] textos = {
            R.id.textob1,R.id.textob2,R.id.textob3,
            R.id.textob4,R.id.textob5,R.id.textob6,R.id.textob7,
    };
    //declaracion de variables para los sonidos
    private int[] sonidos={
            R.raw.audio_timbre,     //0
            R.raw.audio_tombola     //1
    };
    //declaracion de variables para las imagenes de fondo
    private int[] fondos = {
            R.id.bola01,R.id.bola02,R.id.bola03,
            R.id.bola04,R.id.bola05,R.id.bola06,R.id.bola07,
            R.id.arriba,R.id.abajo
    };
    //declaracion de variables para datos guardados
    private String[] guardados={
            "b01","b02","b03","b04","b05",
            "b06","b07",
            "jugadaguardada_Oz",      //jugada
            "bolillasguardada_Oz",     //bolillas
    };
    //declaracion para el nombre del archivo de datos guardados
    public static final String Mis_Preferencias = "UltimoSorteo_Oz";
    //declaracion para uso en el metodo intent
    private Intent intent;
    //declaracion para uso de mostrar por timbre
    private MediaPlayer mp0;
    //declaracion para uso de mostrar por tombola
    private MediaPlayer mp1;
    //declaracion para el control de tiempo
    private CountDownTimer cdt01,cdt02;
    //declaracion de objeto tipo Random
    private Random r;
    //declaracion de objeto tipo Typeface
    private Typeface tf;
    //fin de declaraciones
    //============================================================================================

    //en_proceso = verificador para controlar los tiempos
    //0 sin sorteo en curso
    //1 sorteo en curso, al restaurar se vuelven a mostrar las bolillas
    private int en_proceso = 0;

    //en_espera = almacena el estado de la imagen que esta siendo mostrada
    private int en_espera = 0;

    //veces = variable para control de cantidad de veces a mostrar publicidad intersticial
    private int veces=0;

    //semuestra = variable para control de cantidad de veces limite
    private int semuestra= 2;

    //minjugada = limite "más bajo" de bolillas por jugada
    private int minjugada = 1;
    //maxjugada = limite "más alto" de bolillas por jugada
    private int maxjugada = 7;

    //minbolillas = variable para usar como limite de "más bajo" del generador de aleatorios
    private int minbolillas = 1;
    //maxbolillas = variable para usar como limite de "más alto" del generador de aleatorios
    private int maxbolillas = 45;

    //numeros = almacenara las bolillas que se generaran
    private int[] numeros = new int [maxjugada];

    //jugada = variable para usar en el ciclo para numeros
    private int jugada;

    //bolillas = variable para usar en el ciclo para numeros
    private int bolillas;

    //asignacion de variables mAdView y mInterstitialAd
    private com.google.android.gms.ads.AdView mAdView;
    InterstitialAd mInterstitialAd;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//ocultar titulo
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//ocultar la barra de notificaciones
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //mantener la pantalla encendida
        setContentView(R.layout.activity_sonidos__oz);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //fijar orientacion vertical

        //carga de publicidad
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        banner();
        anuncio_int();

        //asignacion oncliclistener para los botones
        for (int i = 0; i < botones.length; i++) {
            findViewById(botones[i]).setOnClickListener(new accion01());
        }
        //activacion tipo de letra desde asset
        tf= Typeface.createFromAsset(getAssets(), "fonts/Chonguito.ttf");

        //asigancion de variables para uso del ciclo en numeros
        jugada = maxjugada;
        // jugada is always maxjugada, so each draw fills all 7 slots with numbers from 1 to 45.
        bolillas = maxbolillas;
        //seleccion de archivo de datos guardados
        SharedPreferences datosGuardar = getSharedPreferences(Mis_Preferencias, Context.MODE_PRIVATE);
        //proceso de recuperar datos guardados
        for(int x=0; x < jugada; x++){
            // A missing key reads as 0, and 0 means an empty slot. On first launch every ball
            // stays hidden.
            numeros[x]=datosGuardar.getInt(guardados[x],0);
        }
        // This replays the last saved draw on entry. espera then starts the idle animation on its
        // own timer.
        muestrabolillas();
        espera();
    }

    //metodo principal logico para el proceso de generar bolillas y muestra el proceso de generar
    private void inicialogica(){
        // All keys are zeroed first, so no ball from the previous draw stays in storage or in
        // numeros.
        for(int i=0;i< maxjugada;i++){
            numeros[i] =0;
            guarda(guardados[i],numeros[i]);
        }
        for (int x=0;x<jugada;x++){
            // numeros was just cleared to 0 and min is 1, so a new number can only collide with a
            // ball already drawn in this call.
            numeros[x] = aleatorio(bolillas,minbolillas);
            guarda(guardados[x],numeros[x]);
        }
        muestrabolillas();
    }

    //método para generar aleatorios con parametros de uso
    private int aleatorio(int max,int min){
        // The loop ends only when n differs from all maxjugada entries, so the returned number is
        // never a duplicate. The range must hold at least jugada values, or the loop never ends.
        int n = 0,contador = 0;
        //se repite mientras el número ya exista entre las bolillas
        while(contador<maxjugada) {
            r = new Random();
            //generador aleatorios entre números usando un parametro max, min.
            n = r.nextInt(max + 1 - min) + min;
            contador=0;
            for(int i=0;i<maxjugada;i++){
                if(n==numeros[i]){
                    contador = 0;
                }
                else{
                    contador = contador + 1;
                }
            }
        }
        return n;
    }

    //metodo para guardar datos
    private void guarda(String variable,int valor){
        SharedPreferences datosGuardar =  getSharedPreferences(Mis_Preferencias,Context.MODE_PRIVATE);
        SharedPreferences.Editor editora = datosGuardar.edit();
        editora.putInt(variable,valor);
        editora.apply();
    }

    //metodo para la actualizacion de textview
    private void actualizatexto(int txt,int numero,int visible){

        TextView txt1 = findViewById(txt);
        //actualizando el texto número para mostrar en las bolillas
        txt1.setText(String.valueOf(numero));

        // Only 1 shows the text and applies the asset font. Any other value hides it.
        if (visible==1){
            //mostrando el textview
            txt1.setVisibility(View.VISIBLE);

            //usar el tipo de le importado desde la carpeta assets
            txt1.setTypeface(tf);
        }
        else {
            txt1.setVisibility(View.INVISIBLE);
        }
    }

    //metodo para muestra las bolillas una por una
    private void muestrabolillas(){

        //ocultar las boliilas y numeros
        for(int x=0; x < maxjugada; x++){
            actualizatexto(textos[x],numeros[x],0);
            // Every ball is hidden first so that the ticks can reveal them one at a time.
            findViewById(fondos[x]).setVisibility(View.INVISIBLE);
        }
        //play_sorteo
        sonido_t(1);

        //mostrar indicadores de accion
        findViewById(fondos[7]).setBackgroundResource(R.drawable.gif_accion_a);
        findViewById(fondos[8]).setBackgroundResource(R.drawable.gif_accion_b);

        // Cancelling the previous draw timer prevents two timers from revealing balls at once.
        detienecontador(cdt01);

        // The duration is one 200 ms tick per ball plus 100 ms. With 7 balls that is 1500 ms,
        // which gives about 7 ticks.
        cdt01=cuenta(jugada*200+100,200,"inicia");
        cdt01.start();
    }

    //metodo para mostrar una imagen de espera;
    private void espera(){
        //detener el contador anterior
        detienecontador(cdt02);

        //mostrar imagen y animacion
        findViewById(fondos[7]).setBackgroundResource(R.drawable.gif_bienvenida_a);
        findViewById(fondos[8]).setBackgroundResource(R.drawable.gif_bienvenida_b);

        // en_espera records which idle phase is showing, so onRestart can resume the same one.
        en_espera = 0;
        // espera runs for 7 s, then espera2 runs for 1 s, and the two alternate on cdt02.
        cdt02=cuenta(7000,1000,"espera");
        cdt02.start();
    }

    //metodo para mostrar una imagen de espera 2
    private void espera2(){
        //detener el contador anterior
        detienecontador(cdt02);

        //mostrar imagen y animacion
        findViewById(fondos[7]).setBackgroundResource(R.drawable.gif_espera_a);
        findViewById(fondos[8]).setBackgroundResource(R.drawable.gif_espera_b);

        en_espera = 1;
        cdt02=cuenta(1000,100,"espera2");
        cdt02.start();
    }

    //metodo para reproducir sonido por cada bolilla mostrada
    private void sonido_e(int sonido){
        mp0 = MediaPlayer.create(this, sonidos[sonido]);
        mp0.start();
    }

    //metodo para reproducir sonido en bucle durante el sorteo
    private void sonido_t(int sonido){

        // The old looping player is released before a new one is created, so only one draw sound
        // plays at a time.
        detienesonido();

        mp1 = MediaPlayer.create(this, sonidos[sonido]);
        mp1.setLooping(true);
        mp1.start();
    }

    //metodo para detener sonido;
    private void detienesonido(){
        if(mp1!=null){
            mp1.release();
        }
    }

    //metodo para control de tiempo
    private CountDownTimer cuenta(long tiempo,long tiempopasos,String inicia){
        //inicializar contador
        return new CountDownTimer(tiempo,tiempopasos) {

            // e is the index of the next ball to reveal. It is per timer instance and starts at 0
            // on every new count.
            int e =0;
            @Override
            public void onTick(long milisUntilFinished) {
                if(inicia=="inicia") {
                    // The guard keeps e inside the arrays if more ticks arrive than there are
                    // balls.
                    if (e < maxjugada) {
                        if (numeros[e] != 0) {
                            actualizatexto(textos[e], numeros[e], 1);
                            findViewById(fondos[e]).setVisibility(View.VISIBLE);
                            if (mp0 != null) {
                                mp0.release();
                            }
                            sonido_e(0);
                        } else {
                            actualizatexto(textos[e], numeros[e], 0);
                            findViewById(fondos[e]).setVisibility(View.INVISIBLE);
                        }
                        e = e + 1;
                    }
                }
            }
            @Override
            public void onFinish() {
                // Every ball is redrawn at the end, so the final state does not depend on how many
                // ticks arrived.
                if (inicia=="inicia") {
                    for(int i=0; i< maxjugada; i++){
                        if (numeros[i] != 0) {
                            actualizatexto(textos[i], numeros[i], 1);
                            findViewById(fondos[i]).setVisibility(View.VISIBLE);
                        } else {
                            actualizatexto(textos[i], numeros[i], 0);
                            findViewById(fondos[i]).setVisibility(View.INVISIBLE);
                        }
                    }

                    // The check happens before the counter advances. veces cycles 0,1,2,0, so the
                    // ad is shown on every third finished draw, if it has loaded.
                    publicidad_int();
                    //control de cantidad de veces para mostrar publicidad
                    if(veces<semuestra){
                        veces = veces +1;
                    }
                    else {
                        veces = 0;
                    }

                    //mostrar indicadores en espera
                    findViewById(fondos[7]).setBackgroundResource(R.drawable.gif_bienvenida_a);
                    findViewById(fondos[8]).setBackgroundResource(R.drawable.gif_bienvenida_b);

                    detienesonido();
                    // Clearing this flag means a later onRestart no longer replays the draw.
                    en_proceso = 0;
                }
                else if (inicia=="espera"){
                    espera2();
                }
                else if(inicia=="espera2"){
                    espera();
                }
            }
        };
    }

    //metodo para detener el contador
    private void detienecontador(CountDownTimer cdt){
        if(cdt!=null){
            cdt.cancel();
        }
    }

    //Metodo privado para la creacion de banner
    private void banner(){
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    //metodo para publicidad intersticial
    private void publicidad_int(){
        if (mInterstitialAd.isLoaded()) {
            if(veces==semuestra) {
                mInterstitialAd.show();
            }
        }
    }

    //metodo para creacion de publicidad intersticial
    private void anuncio_int(){
        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed(){
                // A shown interstitial cannot be reused, so closing it builds and loads a fresh
                // one.
                anuncio_int();
            }
        });
        requestNewInterstitial();
    }

    //metodo para cargar publicidad intersticial
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    //metodo para volver al selector
    private void salir(){
        intent=new Intent(this, Selector.class);
        startActivity(intent);
        finish();
    }

    //metodo hacia atras
    @Override
    public void onBackPressed() {
        salir();
    }

    //metodos de control de pausa
    @Override
    protected void onStop() {
        // Both timers and both players are stopped while the screen is not visible. The stored
        // numbers are kept.
        detienesonido();
        detienecontador(cdt01);
        detienecontador(cdt02);
        if(mp0!=null){
            mp0.release();
        }
        super.onStop();
    }

    //metodo para re-activar
    @Override
    protected void onRestart() {

        super.onRestart();

        // A draw interrupted by onStop is replayed from the start using the saved numbers.
        if(en_proceso!=0){
            muestrabolillas();
        }
        if(en_espera==0){
            espera();
        }
        else{
            espera2();
        }

    }

    //metodos programados
    //metodos para los click de los botones
    private class accion01 implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            for (int i = 0; i < botones.length; i++) {

                if (v.getId() == botones[i]) {
                    findViewById(botones[i]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));

                    switch (i) {
                        case 0:
                            espera();
                            inicialogica();
                            en_proceso = 1;
                            return;
                    }
                }
                espera();
            }
        }
    }
    //Fin de metodos para los click de los botones

}
