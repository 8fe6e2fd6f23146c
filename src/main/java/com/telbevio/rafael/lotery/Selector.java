/*
 * Full-screen portrait menu with a banner ad and twenty buttons; each public handler plays the
 * onclic animation on one button and replaces this screen with one Sonidos activity. Every handler
 * calls finish after startActivity, so Selector leaves the back stack. The back key does not close
 * the app from here but routes to Final through salir. banner and the typeface lookup both depend
 * on setContentView having run first, since they find views in the inflated layout.
 */
package com.telbevio.rafael.lotery;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class Selector extends AppCompatActivity {
    /**
     * Reused by every navigation method; it only holds the last intent built and nothing reads it
     * afterwards.
     */
    private Intent intent;
    /**
     * Single-entry array; index 0 is the heading whose typeface is replaced in onCreate.
     */
    private int[] texto = new int[] {R.id.Decide}; // 0
    private Typeface tf;
    private AdView mAdView;

    /**
     * Twenty ids at indexes 0 to 19. Each handler below reads one fixed index and every index is
     * used by exactly one handler, but the first six handlers do not follow array order:
     * Sonidos_Power uses 0, Sonidos_EuroM 1, Sonidos_SuperEna 2, Sonidos_Mega 3, Sonidos_EuroJ 4
     * and Sonidos 5. A new button needs both a new id here and a handler with its own index; any
     * index of 20 or more throws ArrayIndexOutOfBoundsException.
     */
    private int[] botones = new int[] {
        R.id.gifTextView_01,
        R.id.gifTextView_02,
        R.id.gifTextView_03,
        R.id.gifTextView_04,
        R.id.gifTextView_05,
        R.id.gifTextView_06,
        R.id.gifTextView_07,
        R.id.gifTextView_08,
        R.id.gifTextView_09,
        R.id.gifTextView_10,
        R.id.gifTextView_11,
        R.id.gifTextView_12,
        R.id.gifTextView_13,
        R.id.gifTextView_14,
        R.id.gifTextView_15,
        R.id.gifTextView_16,
        R.id.gifTextView_17,
        R.id.gifTextView_18,
        R.id.gifTextView_19,
        R.id.gifTextView_20};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must precede setContentView; requesting a window feature after content is added makes
        // Android throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the display awake only while this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // After inflation the ids in botones, texto and adView can be found; every findViewById in
        // this class relies on it.
        setContentView(R.layout.activity_selector);

        //FORZAR EL USO VERTICAL
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //BANNER
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // Runs after MobileAds.initialize so the banner request goes out once the SDK has been
        // started.
        banner();

        //CUSTOM FONT
        tf = Typeface.createFromAsset(getAssets(), "fonts/Chonguito.ttf");
        ((TextView)findViewById(texto[0])).setTypeface(tf);
    }

    /**
     * The View argument is not used; the animated view is chosen by botones[5], and the same
     * pattern holds for every handler below.
     */
    public void Sonidos(View view) {
        findViewById(botones[5]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
        intent = new Intent(this, Sonidos.class);
        startActivity(intent); //LANZA
        // Finishing here means pressing back in the launched screen cannot reveal this menu,
        // because Selector is no longer on the back stack.
        finish();
    }

    /**
     * Animates botones[4], the fifth id, before starting Sonidos_EuroJ.
     */
    public void Sonidos_EuroJ(View view) {
        findViewById(botones[4]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
        intent = new Intent(this, Sonidos_EuroJ.class);
        startActivity(intent); //LANZA
        finish();
    }

    /**
     * Animates botones[1] before starting Sonidos_EuroM.
     */
    public void Sonidos_EuroM(View view) {
        findViewById(botones[1]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
        intent = new Intent(this, Sonidos_EuroM.class);
        startActivity(intent); //LANZA
        finish();
    }

    /**
     * Animates botones[3] before starting Sonidos_Mega.
     */
    public void Sonidos_Mega(View view) {
        findViewById(botones[3]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
        intent = new Intent(this, Sonidos_Mega.class);
        startActivity(intent); //LANZA
        finish();
    }

    /**
     * Animates botones[0], the first id, before starting Sonidos_Power.
     */
    public void Sonidos_Power(View view) {
        findViewById(botones[0]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
        intent = new Intent(this, Sonidos_Power.class);
        startActivity(intent); //LANZA
        finish();
    }

    /**
     * Animates botones[2] before starting Sonidos_SuperEna.
     */
    public void Sonidos_SuperEna(View view) {
        findViewById(botones[2]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
        intent = new Intent(this, Sonidos_SuperEna.class);
        startActivity(intent); //LANZA
        finish();
    }

    /**
     * From here on the indexes follow declaration order: this handler uses 6 and each later one
     * adds 1, ending with Sonidos_SansTopu at 19.
     */
    public void Sonidos_UKLotto(View view) {
        findViewById(botones[6]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
        intent = new Intent(this, Sonidos_UKLotto.class);
        startActivity(intent); //LANZA
        finish();
    }

    public void Sonidos_Tinka(View view) {
        findViewById(botones[7]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
        intent = new Intent(this, Sonidos_Tinka.class);
        startActivity(intent); //LANZA
        finish();
    }

    /**
     * Index 8; same launch-then-finish order as above.
     */
    public void Sonidos_MegaSena(View view) {
        findViewById(botones[8]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
        intent = new Intent(this, Sonidos_MegaSena.class);
        startActivity(intent); //LANZA
        finish();
    }

    public void Sonidos_Primitiva(View view) {
        findViewById(botones[9]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
        intent = new Intent(this, Sonidos_Primitiva.class);
        startActivity(intent); //LANZA
        finish();
    }

    /**
     * Index 10.
     */
    public void Sonidos_MeLate(View view) {
        findViewById(botones[10]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
        intent = new Intent(this, Sonidos_MeLate.class);
        startActivity(intent); //LANZA
        finish();
    }

    public void Sonidos_LotoDominicana(View view) {
        findViewById(botones[11]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
        intent = new Intent(this, Sonidos_LotoDominicana.class);
        startActivity(intent); //LANZA
        finish();
    }

    /**
     * Index 12.
     */
    public void Sonidos_VikingLotto(View view) {
        findViewById(botones[12]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
        intent = new Intent(this, Sonidos_VikingLotto.class);
        startActivity(intent); //LANZA
        finish();
    }

    public void Sonidos_IthubaLottery(View view) {
        findViewById(botones[13]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
        intent = new Intent(this, Sonidos_IthubaLottery.class);
        startActivity(intent); //LANZA
        finish();
    }

    /**
     * Index 14.
     */
    public void Sonidos_Oz(View view) {
        findViewById(botones[14]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
        intent = new Intent(this, Sonidos_Oz.class);
        startActivity(intent); //LANZA
        finish();
    }

    public void Sonidos_Bonheur(View view) {
        findViewById(botones[15]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
        intent = new Intent(this, Sonidos_Bonheur.class);
        startActivity(intent); //LANZA
        finish();
    }

    /**
     * Index 16.
     */
    public void Sonidos_Sayisal(View view) {
        findViewById(botones[16]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
        intent = new Intent(this, Sonidos_Sayisal.class);
        startActivity(intent); //LANZA
        finish();
    }

    public void Sonidos_SuperTurco(View view) {
        findViewById(botones[17]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
        intent = new Intent(this, Sonidos_SuperTurco.class);
        startActivity(intent); //LANZA
        finish();
    }

    /**
     * Index 18.
     */
    public void Sonidos_OnNumara(View view) {
        findViewById(botones[18]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
        intent = new Intent(this, Sonidos_OnNumara.class);
        startActivity(intent); //LANZA
        finish();
    }

    public void Sonidos_SansTopu(View view) {
        findViewById(botones[19]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
        intent = new Intent(this, Sonidos_SansTopu.class);
        startActivity(intent); //LANZA
        finish();
    }

    /**
     * Sole path to Final, reached only from onBackPressed; it starts Final and then finishes
     * Selector, same order as the handlers.
     */
    private void salir() {
        intent = new Intent(this, Final.class);
        startActivity(intent); //LANZA
        finish();
    }

    /**
     * Builds an AdRequest with no extra settings; adView must be present in activity_selector,
     * otherwise findViewById returns null and loadAd throws NullPointerException.
     */
    private void banner() {
        mAdView = findViewById(R.id.adView);
        AdRequest mAdRequest = new AdRequest.Builder().build();
        mAdView.loadAd(mAdRequest);
    }

    /**
     * super is not called, so the default back handling never runs; leaving Selector always goes
     * through Final.
     */
    @Override
    public void onBackPressed()
    {
        salir();
    }
}
