/*
 * Shows a promotion page for a companion app with a fixed package name, where a single button
 * opens or installs that app, restarts this app, or closes the page, depending on but_state.
 * onCreate locks small screens to portrait, reads the Revo7012 preferences and wires the button.
 * onResume checks on every return whether the companion app is installed, shows or hides the promo
 * panel, and calls checkpromotion when it is. checkpromotion, once a network is connected, starts
 * a thread that posts back to the UI thread. There a short numeric code becomes preference writes
 * and a new but_state, which the click handler and onBackPressed then act on.
 */
package com.welleno.revouninstaller.frontend;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.transition.TransitionInflater;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welleno.revouninstaller.R;

import java.util.Calendar;

public class promo_page_ram extends AppCompatActivity {

    private FirebaseAnalytics mFBanalytics;
    SharedPreferences sharedPref;
    SharedPreferences sharedPrefComunication;
    String MyPREFERENCES = "Revo7012";
    String MyPREFERENCESCommunication = "RevoComunication";
    Boolean pro;
    Boolean prokey;
    Boolean after_install;
    Button but1;
    RelativeLayout rl1;
    TextView rl1_txt1;
    /**
     * Button mode shared by the click handler, onBackPressed and checkpromotion: 0 opens or
     * installs the companion app, 1 relaunches this app, 2 closes the page; only checkpromotion
     * moves it off 0.
     */
    int but_state = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_page_ram);

        getWindow().setSharedElementEnterTransition(TransitionInflater.from(this).inflateTransition(R.transition.shared_element_transition));

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width=dm.widthPixels;
        int height=dm.heightPixels;
        // The diagonal in inches comes from pixels over physical dpi on each axis; for example
        // 1080 by 1920 px at 420 dpi gives about 2.57 by 4.57 in and a diagonal near 5.25, under
        // 6.85, so the page is held in portrait.
        double wi=(double)width/(double)dm.xdpi;
        double hi=(double)height/(double)dm.ydpi;
        double x = Math.pow(wi,2);
        double y = Math.pow(hi,2);
        double screenInches = Math.sqrt(x+y);
        Log.d("debug"," App Page !!!!!!Screen inches : " + screenInches);
        if (screenInches < 6.85){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        mFBanalytics = FirebaseAnalytics.getInstance(this);
        sharedPref = getSharedPreferences(MyPREFERENCES,Context.MODE_PRIVATE);
        // pro and prokey are read once here, so a MYKEY_PRO written later by checkpromotion is
        // only seen when the activity is created again.
        pro = sharedPref.getBoolean("PRO", false);
        prokey = sharedPref.getBoolean("MYKEY_PRO",false);


        but1 = (Button) findViewById(R.id.pp_ram_but1);
        TextView txt1 = (TextView) findViewById(R.id.pp_ram_txt1);
        rl1 = (RelativeLayout) findViewById(R.id.pp_ram_rl1);
        rl1_txt1  = (TextView) findViewById(R.id.pp_ram_rl1_txt1);

        // The panel starts hidden and only appears once onResume finds the companion app
        // installed.
        rl1.setVisibility(View.GONE);



        but1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The three checks are separate ifs, but the branch for 0 never changes but_state,
                // so at most one of them runs per click.
                if (but_state == 0) {
                    // An installed package can still lack a launch intent, so a null intent and an
                    // ActivityNotFoundException both end in the same error toast.
                    if (isAppInstalled(promo_page_ram.this,"com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone")) {
                        try {
                            Intent intent = getPackageManager().getLaunchIntentForPackage("com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone");
                            if (intent != null) {
                                click_firebase("promo_page_open_app","TypeApps",1);
                                startActivity(intent);
                            }
                            else{
                                Toast.makeText(getApplicationContext(), getString(R.string.open_error), Toast.LENGTH_LONG).show();

                            }
                        }catch (ActivityNotFoundException ex) {
                            Toast.makeText(getApplicationContext(),getString(R.string.open_error), Toast.LENGTH_LONG).show();

                        }
                    } else {
                        // Not installed: logs the event and opens the store listing through a
                        // plain VIEW intent.
                        click_firebase("promo_page_open_gps","TypeApps",1);
                        Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone"));
                        startActivity(viewIntent);
                    }
                }
                if (but_state == 1){
                    // Relaunches this app's own launch activity with FLAG_ACTIVITY_CLEAR_TOP,
                    // which clears activities above it if it is already in the task; this page is
                    // not finished here.
                    Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mStartActivity);
                }
                if (but_state == 2){

                    // For state 2, onBackPressed only runs the default back handling, which
                    // finishes the page.
                    promo_page_ram.this.onBackPressed();
                }

            }});



    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the store after an install shows the panel and
        // triggers checkpromotion without reopening the page; each positive check also logs an
        // analytics event.
        if (isAppInstalled(promo_page_ram.this,"com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone")) {
            Log.d("YAS","RAM installed");
            click_firebase("promo_page_open_app_installed","TypeApps",1);
            after_install = true;
            rl1.setVisibility(View.VISIBLE);
        }else{
            Log.d("YAS","RAM not installed");
            after_install = false;
            rl1.setVisibility(View.GONE);

        }
        if (after_install){
            // ANDROID_ID only gates the check here: a null or empty id skips checkpromotion and
            // leaves but_state unchanged.
            String androidId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId != null && !androidId.isEmpty()){
                checkpromotion(androidId);
            }
        }
    }

    /**
     * Returns true when getPackageInfo resolves the name and false when it throws
     * NameNotFoundException; other exceptions are not caught.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    public void checkpromotion(final String id) {
        Calendar cal = Calendar.getInstance();
        long settings_check = sharedPref.getLong("MYPROMOTION_CHECKTIME", 0);
        int index_promo = sharedPref.getInt("settings_promo", 0);
        final NetworkInfo[] activeNetworkInfo = new NetworkInfo[1];
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getApplicationContext().getSystemService("connectivity");
        activeNetworkInfo[0] = connectivityManager.getActiveNetworkInfo();
        // Needs an active network that is both available and connected; otherwise nothing happens
        // and the page keeps its current state.
        if (activeNetworkInfo[0] != null && activeNetworkInfo[0].isAvailable() && activeNetworkInfo[0].isConnected()) {
            new Thread(new Runnable() {
                public void run() {
                    StringBuilder builder = new StringBuilder();
                    // The work is posted back to the UI thread because it touches views, but_state
                    // and the preferences editor.
                    runOnUiThread(new Runnable() {
                        @SuppressLint("ApplySharedPref")
                        public void run() {
                            final SharedPreferences.Editor sharedpreferencesEditor = sharedPref.edit();
                            Log.d("YAS","INFO!-" + builder.toString() + "-");
                            String promotext = builder.toString();
                            // Only text of at most two characters is parsed; for example "1"
                            // selects case 1, "12" or "-1" falls to default, and anything longer
                            // is ignored with no writes.
                            if (promotext.length() <= 2){
                                try{
                                    int index = Integer.parseInt(promotext);
                                    Log.d("YAS","INFO!index-" + builder.toString() + "-");
                                    // Case 0 grants MYKEY_PRO with a trial end time and switches
                                    // the button to restart (state 1); case 1 and every other
                                    // number clear the trial end and switch it to close (state 2),
                                    // each with its own text.
                                    switch(index) {
                                        case 0:
                                            Log.d("YAS","INFO!index--00000");
                                            // Only case 0 stores the index under settings_promo.
                                            sharedpreferencesEditor.putInt("settings_promo", index);
                                            // trial ends 30 days from now
                                            sharedpreferencesEditor.putLong("edn_of_trial", System.currentTimeMillis()+2592000000L);
                                            sharedpreferencesEditor.putBoolean("MYKEY_PRO", true);
                                            rl1_txt1.setText(R.string.promopage_main2);
                                            but1.setText(R.string.promopage_restart);
                                            but1.setBackgroundResource(R.drawable.filed1blue);
                                            but_state = 1;

                                            break;
                                        case 1:
                                            sharedpreferencesEditor.putLong("edn_of_trial", 0);
                                            rl1_txt1.setText(R.string.promopage_main3);
                                            but1.setText(R.string.promopage_close);
                                            but1.setBackgroundResource(R.drawable.filed1blue);
                                            but_state = 2;
                                            break;
                                        default:
                                            sharedpreferencesEditor.putLong("edn_of_trial", 0);
                                            rl1_txt1.setText(R.string.promopage_main4);
                                            but1.setText(R.string.promopage_close);
                                            but1.setBackgroundResource(R.drawable.filed1blue);
                                            but_state = 2;
                                    }
                                    // commit writes synchronously, hence the ApplySharedPref
                                    // suppression; it runs only after a successful parse, so a
                                    // NumberFormatException leaves preferences, texts and
                                    // but_state as they were.
                                    sharedpreferencesEditor.commit();
                                }
                                catch (NumberFormatException nfe)
                                {
                                    System.out.println("Could not parse " + nfe);
                                }

                            }


                        }
                    });
                }
            }).start();
        }
    }

    @Override
    public void onBackPressed() {
        // In restart mode Back also relaunches the app before super finishes this page; in the
        // other modes Back only finishes it.
        if (but_state == 1){
            Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mStartActivity);
        }
        super.onBackPressed();
    }

    /**
     * Logs an analytics event called name with one int parameter under key; every caller here
     * passes TypeApps and 1.
     */
    public void click_firebase(String name, String key, int i){
        Bundle bundle = new Bundle();
        bundle.putInt(key,i);
        mFBanalytics.logEvent(name, bundle);
    }

}
