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
 * Activity that draws one ticket of six numbers, animates the balls one by one, saves the draw in
 * SharedPreferences and loops between two waiting animations.
 */
public class Sonidos_Mega extends AppCompatActivity {
    private int[] botones={R.id.inicia};
    private int[] textos={R.id.textob1,R.id.textob2,R.id.textob3,R.id.textob4,R.id.textob5,R.id.textob6};
    private int[] sonidos={R.raw.audio_timbre,R.raw.audio_tombola};
    private int[] fondos={R.id.bola01,R.id.bola02,R.id.bola03,R.id.bola04,R.id.bola05,R.id.bola06,R.id.arriba,R.id.abajo};
    private Typeface tf;
    private MediaPlayer mp0,mp1;
    private CountDownTimer cdt01,cdt02;
    /**
     * Preference file name; each game activity uses its own so saved draws do not mix.
     */
    public static final String Mis_Preferencias = "UltimoSorteo_Mega" ;  //guarda los numeros SharedPreferences
    /**
     * Only the first six keys are read and written here; index i matches numeros[i] and textos[i].
     */
    private String[] guardados={"b01","b02","b03","b04","b05","b06","jugadaguardada_Mega","bolillasguardada_Mega"}; //string para guardar los numeros en sharedpreferences
    private  int bolillas;
    private int en_proceso,en_espera,veces,semuestra,minjugada,maxjugada,minbolillas,maxbolillas,jugada;
    private int[] numeros;
    private Intent intent;
    private Random r;
    private AdView mAdView;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_sonidos__mega);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        banner();
        anuncio_int();

        en_proceso=0;//indica si el juego esta EN PROCESO
        en_espera=0;//indica si el juego esta EN ESPERA
        veces=0;//contador de sorteos para la publicidad intersticial
        semuestra=2;//cada cuantas veces se invoca se muestra la publicidad
        minjugada=1;//minimo de numeros por jugada
        maxjugada=6;//maximo de numeros por jugada
        minbolillas=1;//minimo de rango de numeros
        maxbolillas=70;//maximo de rango de numeros
        // Sized by maxjugada, so textos, the first six fondos and the first six keys must have at
        // least this many entries.
        numeros=new int[maxjugada];//numeros aleatorios
        for(int i=0;i<botones.length;i++){
            findViewById(botones[i]).setOnClickListener(new accion01());//asigna funciones a los botones
        }

        tf = Typeface.createFromAsset(getAssets(), "fonts/Chonguito.ttf");
        jugada=maxjugada;
        bolillas=maxbolillas;


        /*
        preferences
         */
        SharedPreferences sharedpreferences = getSharedPreferences(Mis_Preferencias, Context.MODE_PRIVATE);
        // Missing keys come back as 0, which the display treats as an empty ball, so a first run
        // shows nothing.
        for(int i=0;i<jugada;i++){//recupera los numeros guardados
            numeros[i]=sharedpreferences.getInt(guardados[i], 0);
        }
        /*
        fin preferences
        */

        muestrabolillas();
        // Starts the idle cycle: espera runs 7 s, then espera2 runs 1 s, then espera again,
        // without end until stopped.
        espera();

    }

    /*
    ¨¨*****implementaciones*****¨¨
     */
    private void inicialogica(){//inicia el juego
        // Clearing first matters because aleatorio rejects any value already in numeros; stale
        // values from the last draw would be excluded.
        for(int i=0;i<maxjugada;i++){//guarda ceros en los numeros atiguos
            numeros[i]=0;
            guarda(guardados[i],numeros[i]);
        }
        //bolillas normales
        for(int i=0;i<jugada-1;i++){//asigna numeros aleatorios en bolillas normales
            numeros[i]=aleatorio(bolillas,minbolillas);
            guarda(guardados[i],numeros[i]);
        }
        //bolilla especial
        numeros[5]=aleatorio(25,minbolillas);//assign different range of numbers especifics
        guarda(guardados[5],numeros[5]);
        muestrabolillas();
    }
    /**
     * Returns a value in minimo..maximo that is not in numeros; zeros never collide because minimo
     * is 1. Loops forever if every value in the range is already taken.
     */
    private int aleatorio(int maximo,int minimo){//arroja un numero aleatorio
        int n = 0,contador = 0;

        // contador reaches maxjugada only when all six slots differ from n, so the loop ends on
        // the first unused value.
        while (contador<maxjugada){//verifica si el numero buscado no se a repetido
            r=new Random();//se inicia una clase aleatoria
            // Inclusive range: with maximo 70 and minimo 1, nextInt(70) gives 0..69, plus 1 gives
            // 1..70.
            n=r.nextInt(maximo+1-minimo)+minimo;//se busca numero aleatorio
            contador=0;//contador para verificar repetidos
            for(int i=0;i<maxjugada;i++){//busca un numero entre una cantidad de numeros
                if(n==numeros[i]){//si se repite reinicia el contador
                    contador=0;
                }else{//si no se repite el numero aun continua adentro del bucle
                    contador++;//contador
                }
            }
        }
        return n;//el numero aleatorio sin repetidos
    }
    /**
     * Saves one value at a time with apply, which writes in the background; each call opens its
     * own editor.
     */
    private void guarda(String clave,int valor){/*guarda los numeros en un sharedpreferences*/
        SharedPreferences sharedpreferences = this.getSharedPreferences(Mis_Preferencias, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor =sharedpreferences.edit();
        editor.putInt(clave, valor);
        editor.apply();
    }
    /**
     * s==1 shows the text in the custom font; any other value hides it but still sets the text.
     */
    private void actualizatexto(int datoint,int datotexto,int s){//Actualiza y muestra el texto en un control especifico
        TextView tx = findViewById(datoint);
        tx.setText(String.valueOf(datotexto));
        if(s==1) {
            tx.setVisibility(View.VISIBLE);
            tx.setTypeface(tf);
        }else{
            tx.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Hides all balls first, then the inicia timer reveals them one per tick, so the reveal always
     * starts from a blank board.
     */
    private void muestrabolillas(){//muestra las bolillas
        for(int i=0;i<maxjugada;i++){
            actualizatexto(textos[i],numeros[i],0);//actualiza textos
            findViewById(fondos[i]).setVisibility(View.INVISIBLE);//restable color fondo bolillas
        }
        sonido_t(1);
        findViewById(fondos[6]).setBackgroundResource(R.drawable.gif_accion_a);//asigna fondo barra sup
        findViewById(fondos[7]).setBackgroundResource(R.drawable.gif_accion_b);//asigna fondo barra inf

        detienecontador(cdt01);//detiene la cuenta anterior
        // 200 ms per ball plus 100 ms: 6 balls give 1300 ms, enough ticks to step i through all
        // six before onFinish.
        cdt01=cuenta((200*jugada)+100,200,"inicia");//duracion de las bolillas
        cdt01.start();
    }
    /**
     * Resets en_espera to 0 so onRestart resumes at the long wait.
     */
    private void espera(){       //lo invocan onCreate, onRestart, el boton y el fin del contador espera2
        detienecontador(cdt02);//detiene la cuenta anterior
        findViewById(fondos[6]).setBackgroundResource(R.drawable.gif_bienvenida_a);//asigna fondo bienvenida
        findViewById(fondos[7]).setBackgroundResource(R.drawable.gif_bienvenida_b);
        en_espera=0;
        cdt02=cuenta(7000,1000,"espera");//duracion espera
        cdt02.start();
    }
    /**
     * en_espera 1 makes onRestart resume here instead of at espera.
     */
    private void espera2(){      //lo invocan onRestart y el fin del contador espera
        detienecontador(cdt02);//detiene la cuenta anterior
        findViewById(fondos[6]).setBackgroundResource(R.drawable.gif_espera_a);//espera revolver bolillas
        findViewById(fondos[7]).setBackgroundResource(R.drawable.gif_espera_b);
        en_espera=1;
        cdt02=cuenta(1000,100,"espera2");//duracion espera 2
        cdt02.start();
    }
    private void sonido_e(int s){   //lo invoca el contador que muestra las bolillas
        mp0 = MediaPlayer.create(this, sonidos[s]);//inicia mendia player de efectos
        mp0.start();
    }
    /**
     * Releases the previous theme player before creating a new one so two loops never play
     * together.
     */
    private void sonido_t(int s){  //lo invoca muestrabolillas
        detienesonido();//antes de iniciar deten sonido
        mp1 = MediaPlayer.create(this, sonidos[s]);//inicia media player de tema principal
        mp1.setLooping(true);//ciclo
        mp1.start();
    }
    /**
     * mp1 is released but not set to null, so a later call releases the same object again.
     */
    private void detienesonido(){   //lo invocan OnStop, sonido_t y el fin del contador inicia
        if(mp1!=null){
            mp1.release();//deten el sonido
        }
    }
    /**
     * sender picks the behavior on tick and finish; it is compared with == against literals, which
     * only works because every caller passes a literal.
     */
    private CountDownTimer cuenta(long tiempo,long intervalo,final String sender){//nos devuelve un temporizador,necesita 3 parametros: duracion, intervalo y sender
        return new CountDownTimer(tiempo,intervalo){
            // Per-timer ball index; each new timer starts again at ball 0.
            int i=0;
            @Override
            public void onTick(long millisUntilFinished) {
                // Guard on i because the number of ticks may exceed six.
                if ((sender=="inicia")&&i<maxjugada) {//lo invoca muestrabolillas
                    if(numeros[i]!=0){
                        actualizatexto(textos[i],numeros[i],1);//actualiza el texto y color ficha
                        findViewById(fondos[i]).setVisibility(View.VISIBLE);
                        // Releases the previous click effect so each revealed ball plays its sound
                        // from the start.
                        if(mp0!=null){
                            mp0.release();                          //deten sonido efecto
                        }
                        sonido_e(0);//efecto sonido
                    }else{
                        actualizatexto(textos[i],numeros[i],0);//muestra las fichas invisibles
                        findViewById(fondos[i]).setVisibility(View.INVISIBLE);
                    }
                    i++;
                }
            }

            @Override
            public void onFinish() {
                // Redraws every ball in case a tick was skipped, so the final board always matches
                // numeros.
                if(sender=="inicia") {//lo invoca muestrabolillas
                    for (int i = 0; i < maxjugada; i++) {
                        if(numeros[i]!=0) {
                            actualizatexto(textos[i], numeros[i],1);
                            findViewById(fondos[i]).setVisibility(View.VISIBLE);
                        }else{
                            actualizatexto(textos[i],numeros[i],0);//muestra las fichas invisibles
                            findViewById(fondos[i]).setVisibility(View.INVISIBLE);
                        }
                    }
                    publicidad_int();
                    // veces cycles 0, 1, 2, 0; publicidad_int runs before the update and shows an
                    // ad only when veces is 2, so one draw in three.
                    if(veces<semuestra){            //veces determina la cantidad de veces se invoca muestra bolillas para mostrar la publicidad
                        veces=veces+1;
                    }else{
                        veces=0;
                    }
                    findViewById(fondos[6]).setBackgroundResource(R.drawable.gif_bienvenida_a);//fondo barrra sup
                    findViewById(fondos[7]).setBackgroundResource(R.drawable.gif_bienvenida_b);//fondo barrra inf
                    detienesonido();
                    en_proceso=0;
                }else if(sender=="espera"){//lo invoca espera
                    espera2();
                }else if(sender=="espera2"){//lo invoca espera2
                    espera();
                }
            }
        };
    }
    private void detienecontador(CountDownTimer contador){//resetea el tiempo
        if(contador!=null){
            contador.cancel();
        }
    }

    private class accion01 implements View.OnClickListener {
        @Override
        public void onClick(View v) {//clase que implementa una funcion a 1 boton
            for (int i = 0; i < botones.length; i++) {
                if (v.getId() == botones[i]) {
                    findViewById(botones[i]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
                    if(i==0){
                        espera();
                        inicialogica();//muestra resultados
                        en_proceso=1;
                        break;
                    }
                }
                espera();
            }
        }
    }
    private void banner() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }
    private void publicidad_int(){
        // Shows nothing if the ad has not finished loading; that draw still counts toward veces.
        if(mInterstitialAd.isLoaded()){
            if(veces==semuestra){
                mInterstitialAd.show();


            }
        }
    }
    /**
     * Each closed ad builds and loads a new InterstitialAd, because a shown one is not reused.
     */
    private void anuncio_int(){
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
    /**
     * Back returns to Selector and closes this screen instead of going back in the task stack.
     */
    private void salir() {//aceptamos la salida y llamamos a la interfaz 'Selector'
        intent = new Intent(this, Selector.class);
        startActivity(intent);
        finish();
    }
    @Override
    public void onBackPressed() {
        salir();
    }
    /**
     * Stops both timers and both players so nothing keeps playing or ticking off screen.
     */
    @Override
    protected void onStop() {
        //detener sonido
        detienesonido();
        detienecontador(cdt01);
        detienecontador(cdt02);

        if(mp0!=null){
            mp0.release();//deten el sonido
        }

        super.onStop();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // A draw interrupted by onStop is replayed from the start with the saved numbers.
        if(en_proceso!=0){
            muestrabolillas();
        }
        if(en_espera==0){
            espera();
        } else {
            espera2();
        }
    }
}
