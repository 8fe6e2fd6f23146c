/*
 * End screen with three button actions: comparte shares a message plus this app's store listing
 * address through the system chooser, califica opens the store listing for this package and falls
 * back to a web address when no app handles the market scheme, and salir closes the screen. Each
 * action first plays the onclic animation on its own button, looked up by index in botones_final
 * rather than taken from the View argument.
 */
package com.telbevio.rafael.lotery;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Final extends AppCompatActivity {

    /**
     * Index 0 is Califica, 1 is Comparte and 2 is Cierra; each handler reads exactly one fixed
     * index.
     */
    private int[] botones_final = new int[] {R.id.Califica, R.id.Comparte, R.id.Cierra}; // 0, 1 y 2
    private int[] texto = new int[] {R.id.textView}; // 0
    private Typeface tf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView, or Android throws when the
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_final);

        //FORZAR EL USO VERTICAL
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        tf = Typeface.createFromAsset(getAssets(), "fonts/Chonguito.ttf");
        ((TextView)findViewById(texto[0])).setTypeface(tf);
    }

    public void comparte(View view) {
        findViewById(botones_final[1]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));

        final String appPackageName = getPackageName();

        // ACTION_SEND with type text/plain lets any target that accepts plain text offer itself in
        // the chooser.
        Intent i=new Intent(android.content.Intent.ACTION_SEND);
        i.setType("text/plain");
        String subject = getString(R.string.app_name);
        String text = getString(R.string.comparte);
        String chooser_title = getString(R.string.via);

        // The package name is appended so the shared text ends with a listing address whose id
        // parameter is this app's own package.
        String text_completo = text + " https://play.google.com/store/apps/details?id=" + appPackageName;

        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        i.putExtra(Intent.EXTRA_TEXT, text_completo);
        // Wrapping in createChooser shows the picker on every share, titled with the via string,
        // instead of reusing a remembered default app.
        startActivity(Intent.createChooser(i, chooser_title));
    }

    public void califica(View view) {
        findViewById(botones_final[0]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));

        final String appPackageName = getPackageName();

        // Abre la tienda; si no hay app de tienda, usa el navegador
        try {
            // The market scheme is handled by a store app; when none is installed, startActivity
            // throws ActivityNotFoundException and the catch below opens the same listing over
            // https instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
             // This fallback has no catch of its own, so if no app handles the web address either,
             // the exception leaves califica.
             startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public void salir(View view) {
        findViewById(botones_final[2]).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
        finish();
    }


}
