/*
 * Shows a seven-step swipe carousel promoting the same companion app, with a dot indicator, a
 * button to open or install that app and a button to close the page. but_state holds the carousel
 * position and indexes two parallel arrays of images and texts, while dotsstate picks the
 * indicator for it. onCreate locks small screens to portrait, reads preferences, wires swipes on
 * the main image, labels the first button from a stored flag and wires both buttons.
 */
package com.welleno.revouninstaller.frontend;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.transition.TransitionInflater;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welleno.revouninstaller.R;

public class show_page extends AppCompatActivity {
    Button but1, but2;
    ImageView img1, img2;
    TextView txt1;
    RelativeLayout rl1;
    SharedPreferences sharedPref;
    SharedPreferences sharedPrefComunication;
    String MyPREFERENCES = "Revo7012";
    String MyPREFERENCESCommunication = "RevoComunication";
    Boolean pro;
    Boolean prokey;
    Boolean after_install;
    private FirebaseAnalytics mFBanalytics;


    /**
     * Carousel position from 0 to 6, used as the index into images and promotext; the swipe
     * handlers keep it in that range.
     */
    int but_state = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_page);

        getWindow().setSharedElementEnterTransition(TransitionInflater.from(this).inflateTransition(R.transition.shared_element_transition));

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        double wi = (double) width / dm.xdpi;
        double hi = (double) height / dm.ydpi;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        double screenInches = Math.sqrt(x + y);
        Log.d("debug", " App Page !!!!!!Screen inches : " + screenInches);
        // Same 6.85 inch diagonal cutoff as the RAM promo page: smaller screens are held in
        // portrait.
        if (screenInches < 6.85) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        mFBanalytics = FirebaseAnalytics.getInstance(this);
        sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        pro = sharedPref.getBoolean("PRO", false);
        prokey = sharedPref.getBoolean("MYKEY_PRO", false);


        but1 = findViewById(R.id.show_page_but1);
        but2 = findViewById(R.id.show_page_but2);
        txt1 = findViewById(R.id.show_page_txt1);
        img1 = findViewById(R.id.show_page_img1);
        img2 = findViewById(R.id.show_page_img2);
        // Only the indicator is set here; img1 and txt1 are first changed by a swipe.
        img2.setImageResource(show_page.this.dotsstate(but_state));


        // images and promotext are parallel and indexed by but_state, so both must keep seven
        // entries in matching order to agree with the bound 6 in onSwipeLeft and dotsstate.
        Integer[] images = {
                R.drawable.h02,
                R.drawable.h05,
                R.drawable.h06,
                R.drawable.h07,
                R.drawable.h08,
                R.drawable.h03,
                R.drawable.h04,

        };
        Integer[] promotext = {
                R.string.show_page_txt2,
                R.string.show_page_txt5,
                R.string.show_page_txt6,
                R.string.show_page_txt7,
                R.string.show_page_txt8,
                R.string.show_page_txt3,
                R.string.show_page_txt4,

        };

        img1.setOnTouchListener(new OnSwipeTouchListener(show_page.this) {
            public void onSwipeTop() {
            }

            // Swiping right steps back one position; at 0 it stays at 0 but still redraws all
            // three views.
            public void onSwipeRight() {
                if (but_state > 0) {
                    but_state = but_state - 1;
                    img2.setImageResource(show_page.this.dotsstate(but_state));
                    txt1.setText(getString(promotext[but_state]));
                    img1.setImageResource(images[but_state]);
                } else {
                    but_state = 0;
                    img2.setImageResource(show_page.this.dotsstate(but_state));
                    txt1.setText(getString(promotext[but_state]));
                    img1.setImageResource(images[but_state]);

                }
            }

            // Swiping left steps forward; from 5 it reaches 6, the last entry, and further swipes
            // keep it at 6 while redrawing.
            public void onSwipeLeft() {
                if (but_state < 6) {
                    but_state = but_state + 1;
                    img2.setImageResource(show_page.this.dotsstate(but_state));
                    txt1.setText(getString(promotext[but_state]));
                    img1.setImageResource(images[but_state]);
                } else {
                    but_state = 6;
                    img2.setImageResource(show_page.this.dotsstate(but_state));
                    txt1.setText(getString(promotext[but_state]));
                    img1.setImageResource(images[but_state]);
                }
            }

            public void onSwipeBottom() {
            }

        });

        // The label follows the installed_ram flag, which is read once here, while the click
        // handler decides by querying the package manager at click time.
        Boolean ram_installed = sharedPref.getBoolean("installed_ram", false);
        if (ram_installed) {
            but1.setText(R.string.app_page_open);
            but1.setBackgroundResource(R.drawable.filed1blue);
        } else {
            but1.setText(R.string.promopage_download);
            but1.setBackgroundResource(R.drawable.filed1blue_ads);
        }


        but1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Installed: opens its launch intent, with a toast when there is none or the start
                // fails; not installed: opens the store listing. Each path logs its own analytics
                // event.
                if (isAppInstalled(show_page.this, "com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone")) {
                    try {
                        Intent intent = getPackageManager().getLaunchIntentForPackage("com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone");
                        if (intent != null) {
                            click_firebase("show_page_open_app", "TypeApps", 1);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.open_error), Toast.LENGTH_LONG).show();

                        }
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getApplicationContext(), getString(R.string.open_error), Toast.LENGTH_LONG).show();

                    }
                } else {
                    Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone"));
                    click_firebase("show_page_open_gps", "TypeApps", 1);
                    startActivity(viewIntent);
                }

            }
        });

        but2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the close, then leaves through the default back handling.
                click_firebase("show_page_close", "TypeApps", 1);
                show_page.this.onBackPressed();
            }
        });
    }

    /**
     * Returns true when getPackageInfo resolves the name and false when it throws
     * NameNotFoundException.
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


    /**
     * Logs an analytics event called name with a single int parameter under key.
     */
    public void click_firebase(String name, String key, int i) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, i);
        mFBanalytics.logEvent(name, bundle);
    }

    /**
     * Maps a position to the indicator: 0 gives dot1, 6 gives dot3, and any other value, for
     * example 3, gives dot2.
     */
    int dotsstate(int index) {

        if (index == 0) {
            return R.drawable.dot1;
        } else {
            if (index == 6) {
                return R.drawable.dot3;
            } else {
                return R.drawable.dot2;
            }
        }
    }
}
