/*
 * Shows and edits the app's stored preferences (language, animation, boot, classic view, app data,
 * font size, uninstall time, top-apps list size and three assistant options), all kept in one
 * private SharedPreferences file. onCreate loads each stored value into a *_now field and into its
 * widget, then wires listeners; the three assistant option switches save themselves as they
 * change, while every other value is written only by setings_run when the user leaves through Back
 * or the Up button. Leaving compares the loaded values with the ones setings_run read back: if no
 * tracked value changed it opens gridviewmainclass, otherwise it restarts the package's launch
 * activity. For users with neither pro flag, onResume builds an IronSource banner over a fallback
 * promo block. Turning the boot switch off sends the user to the system usage-access screen, and
 * onResume settles the outcome on return.
 */
package com.welleno.revouninstaller.frontend;

import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.welleno.revouninstaller.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Activity holding two snapshots of most settings, one loaded in onCreate and one read back from
 * the widgets on exit, plus the live widgets and the current ad banner.
 */
public class settings_page extends AppCompatActivity {
    //SharedPreference part
    SharedPreferences sharedPref;
    /**
     * Name of the private preferences file; setings_run reopens the same file by this name, and
     * every key read or written in this class lives in it.
     */
    String MyPREFERENCES = "Revo7012";
    //Boolean part
    Boolean switch_now_anim, switch_later_anim;
    /**
     * Each now/later pair holds the value loaded in onCreate and the value setings_run read back
     * from the switch at exit; leaving compares each pair to choose between opening the main grid
     * and restarting the app. The later fields stay null until setings_run has run once.
     */
    Boolean switch_now_boot, switch_later_boot;
    Boolean switch_now_classic, switch_later_classic;
    Boolean switch_now_appdata, switch_later_appdata;
    /**
     * ai_now_* follow the assistant switches as their listeners change them, while ai_before_*
     * keep the state loaded in onCreate for the exit comparison; ai_now_main is recomputed as the
     * OR of the three options whenever an option listener runs.
     */
    boolean ai_now_op1, ai_now_op2, ai_now_op3,ai_now_main;
    boolean ai_before_op1, ai_before_op2, ai_before_op3,ai_before_main;
    Boolean Changes;
    /**
     * Mirrors boot_switch after each toggle; a false value tells onResume that the usage-access
     * screen may have been opened and its outcome must be checked.
     */
    Boolean switch_state_boot;
    /**
     * lang_now is the code loaded at start and lang_later the code chosen in setings_run;
     * lang_later stays null if the selected label matched no language branch, and
     * equalsIgnoreCase(null) then returns false, which sends the exit path to the restart branch.
     */
    String lang_now, lang_later;

    //xml view part
    Switch classic_switch, appdata_switch, anim_switch, boot_switch, FontSize_switch,Uninstall_time_switch;
    /**
     * Free-text field for the top-apps list size; setings_run stores it only when it parses to a
     * whole number from 5 to 100.
     */
    EditText limit;
    /**
     * Language picker whose positions are fixed by the order of the list built in onCreate; the
     * finalPos chain and the stored settings_lang_int both depend on that order.
     */
    Spinner spinner;

    //mainfunction
    gridviewmainclass mainfunction;
    //PRO variables
    Boolean pro, prokey;
    //firebase
    private FirebaseAnalytics mFBanalytics;
    //ads views
    ImageView ad_img, ad_img0;
    /**
     * Fallback promo views shown while no banner ad is loaded; the banner listener hides all four
     * when an ad arrives, and onResume makes them visible again before building a new banner.
     */
    TextView ad_text, ad_text0;


    /**
     * Stored as ints: 0 turns the matching switch off and any other value turns it on; setings_run
     * writes back 1 or 0.
     */
    int FontSize_switch_state,Uninstall_time_switch_state;

    /**
     * Current IronSource banner; onResume replaces it for non-pro users, and the exit paths
     * destroy it.
     */
    private IronSourceBannerLayout banner;

    /**
     * Order matters here: preferences are opened before anything reads them, the locale is applied
     * to the resources before the labels are fetched, and every switch that gets a listener
     * receives its stored state first, so loading neither fires listeners nor writes preferences.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_page);
        sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Computes the physical diagonal from pixel counts and the per-axis densities. For example
        // 1080 x 2340 px at 420 dpi gives 2.57 in by 5.57 in, a diagonal of about 6.14 in.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;

        float widthDpi = metrics.xdpi;
        float heightDpi = metrics.ydpi;

        double widthInches = (double) widthPixels / widthDpi;
        double heightInches = (double) heightPixels / heightDpi;
        double diagonalInches = Math.sqrt(
                Math.pow(widthInches, 2) + Math.pow(heightInches, 2));
        Log.d("debug","Screen inches : " + diagonalInches);
        // Screens under 6.85 in, such as the 6.14 in example above, are locked to portrait; larger
        // ones keep the default orientation.
        if (diagonalInches < 6.85) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        //language
        String lang = sharedPref.getString("settings_lang", "en");
        // The stored language code, English when unset, becomes the process default locale and the
        // resources' configuration locale, so every getString call made after this point returns
        // text in that language; the labels below are set through getString for that reason, after
        // this update.
        Locale locale = new Locale("" + lang);
        Locale.setDefault(locale);
        Resources resources = getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        Changes = false;


        mFBanalytics = FirebaseAnalytics.getInstance(this);
        mainfunction = new gridviewmainclass();
        // The two flags are read separately, and either one being true counts as pro: the promo
        // block and banner are skipped and the app data switch may be changed.
        pro = sharedPref.getBoolean("PRO", false);
        prokey = sharedPref.getBoolean("MYKEY_PRO", false);
        // Same key as pro, read again; the app data listener captures this value through finalPro.
        Boolean moon = sharedPref.getBoolean("PRO", false);
        //Top actionbar

        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_gradient));
        setTitle("" + getResources().getString(R.string.nav_settings));
        //TextView part
        TextView language = findViewById(R.id.settings_page_language);
        spinner = findViewById(R.id.settings_page_spinner);
        TextView animation = findViewById(R.id.settings_page_animation);
        anim_switch = findViewById(R.id.settings_page_animation_switch);
        TextView information = findViewById(R.id.setting_page_information);
        TextView translate = findViewById(R.id.setting_page_translate);
        TextView boot = findViewById(R.id.setting_page_boot);
        TextView boot_add = findViewById(R.id.setting_page_boot_add);
        boot_switch = findViewById(R.id.settings_page_animation_boot);
        TextView classicview = findViewById(R.id.settings_page_classicview);
        classic_switch = findViewById(R.id.settings_page_classicview_sw);
        TextView appdata = findViewById(R.id.settings_page_appdata);
        appdata_switch = findViewById(R.id.settings_page_appdata_sw);
        TextView Font_size = findViewById(R.id.settings_page_fontsize_txt);
        FontSize_switch = findViewById(R.id.settings_page_fontsize_switch);
        TextView Uninstal_time = findViewById(R.id.settings_page_uninstall_time_txt);
        Uninstall_time_switch = findViewById(R.id.settings_page_uninstall_time_switch);
        TextView limit_text = findViewById(R.id.settings_page_limit_txt);
        limit = findViewById(R.id.settings_page_limit_editText);


        TextView Subscribe = findViewById(R.id.setting_page_subscribe);
        Subscribe.setText(getResources().getString(R.string.settings_subscribe));

        TextView ai_main = findViewById(R.id.settings_page_ai_main);
        Switch ai_main_sw = findViewById(R.id.settings_page_ai_main_sw);

        TextView ai_opt1 = findViewById(R.id.settings_page_ai_opt1);
        Switch ai_opt1_sw = findViewById(R.id.settings_page_ai_opt1_sw);

        TextView ai_opt2 = findViewById(R.id.settings_page_ai_opt2);
        Switch ai_opt2_sw = findViewById(R.id.settings_page_ai_opt2_sw);

        TextView ai_opt3 = findViewById(R.id.settings_page_ai_opt3);
        Switch ai_opt3_sw = findViewById(R.id.settings_page_ai_opt3_sw);

        //ADS
        RelativeLayout aboutad = findViewById(R.id.settings_page_ads);
        ad_img = findViewById(R.id.ad_backimg);
        ad_text = findViewById(R.id.ad_text);
        //Load ads
        ad_img0 = findViewById(R.id.ad_img0);
        ad_text0 = findViewById(R.id.ad_txtad0);

        ad_img.setVisibility(View.VISIBLE);
        ad_text.setVisibility(View.VISIBLE);
        ad_img0.setVisibility(View.VISIBLE);
        ad_text0.setVisibility(View.VISIBLE);
        Integer[] allpay_box_offertext = new Integer[]{
                R.string.allpay_box_offertext_0,
                R.string.allpay_box_offertext_1,
                R.string.allpay_box_offertext_2,
                R.string.allpay_box_offertext_3,
                R.string.allpay_box_offertext_4,
                R.string.allpay_box_offertext_5,
                R.string.allpay_box_offertext_6,
                R.string.allpay_box_offertext_7,
                R.string.allpay_box_offertext_8,
                R.string.allpay_box_offertext_9,
                R.string.allpay_box_offertext_10,
                R.string.allpay_box_offertext_11,
                R.string.allpay_box_offertext_14};
        Integer[] allpay_box_offertext_img = new Integer[]{
                R.drawable.ad_img0,
                R.drawable.ad_img1,
                R.drawable.ad_img2,
                R.drawable.ad_img3,
                R.drawable.ad_img4,
                R.drawable.ad_img5,
                R.drawable.ad_img6,
                R.drawable.ad_img7,
                R.drawable.ad_img8,
                R.drawable.ad_img9,
                R.drawable.ad_img10,
                R.drawable.ad_img11,
                R.drawable.ad_img1,};

        ai_main.setText(getString(R.string.ai_settings_txt1));
        ai_opt1.setText(getString(R.string.ai_settings_txt2));
        ai_opt2.setText(getString(R.string.ai_settings_txt3));
        ai_opt3.setText(getString(R.string.ai_settings_txt4));

        // Each assistant option defaults to on when its key is absent. The main switch is not
        // stored but derived: it is on when any option is on, and the before copies freeze this
        // starting state for the exit comparison.
        ai_now_op1 = sharedPref.getBoolean("ai_griditem", true);
        ai_now_op2 = sharedPref.getBoolean("ai_category", true);
        ai_now_op3 = sharedPref.getBoolean("ai_apppage", true);
        ai_before_op1 = ai_now_op1;
        ai_before_op2 = ai_now_op2;
        ai_before_op3 = ai_now_op3;
        if (ai_now_op1 || ai_now_op2 || ai_now_op3){
            ai_now_main= true;
            ai_before_main=true;
        }else {
            ai_now_main= false;
            ai_before_main=false;
        }

        ai_main_sw.setChecked(ai_now_main);
        ai_opt1_sw.setChecked(ai_now_op1);
        ai_opt2_sw.setChecked(ai_now_op2);
        ai_opt3_sw.setChecked(ai_now_op3);


        // Long.compareTo returns a positive value only once the current time is past the stored
        // lock time, so the default of 0 never blocks the promo; the counter is handed on to
        // banner_function.
        Integer promo_counter = sharedPref.getInt("settings_promo", 0);
        Long Time_to_lock = sharedPref.getLong("watchvideo_timetolock", 0);
        Long Time_now = System.currentTimeMillis();
        int r = Time_now.compareTo(Time_to_lock);

        // The promo block is built only for users with neither pro flag and an elapsed lock time;
        // in every other case the whole block is hidden.
        if (!pro && !prokey && r > 0) {
            mainfunction.banner_function(this, aboutad, ad_text, ad_img, false, promo_counter, sharedPref, false);
        } else aboutad.setVisibility(View.GONE);

        // Defaults to 10 when the key is absent; it is shown as text so the user can edit it, and
        // setings_run parses it back.
        int Top_apps_size = sharedPref.getInt("TopApps_size", 10);
        limit.setText("" + Top_apps_size);

        language.setText(getResources().getString(R.string.settings_language));
        animation.setText(getResources().getString(R.string.settings_animation));
        information.setText(getResources().getString(R.string.settings_information));
        translate.setText(getResources().getString(R.string.settings_translate));
        boot.setText(getResources().getString(R.string.settings_boot));
        boot_add.setText(getResources().getString(R.string.settings_boot_add));
        classicview.setText(getResources().getString(R.string.settings_classic));
        appdata.setText(getResources().getString(R.string.settings_disable_active_app_data));
        limit_text.setText(getResources().getString(R.string.settings_topapps_size));

        Font_size.setText(getResources().getString(R.string.settings_fontsize_text));

        // Logs the tap as an analytics event with value 0, then opens the newsletter web page in
        // whatever app handles ACTION_VIEW for it.
        Subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_firebase("Settings_page_subscribe", "pos", 0);
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.app-vendor.example/newsletter-android-apps/"));
                startActivity(intent);
            }
        });
        translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects build identifiers, the display size in pixels and the API level into a
                // short device report, appended under a separator line to the translation request
                // mail body.
                String manufacturer = Build.MANUFACTURER;
                String model = Build.MODEL;
                String device = Build.DEVICE;
                String display = Build.DISPLAY;

                Display disp = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                disp.getSize(size);
                int widthL = size.x;
                int heightL = size.y;

                int api_level = Build.VERSION.SDK_INT;


                String debug_data = "Revo Uninstaller Mobile version: " + getString(R.string.fversion) + "\n\n" + "Brand: " + manufacturer
                        + "\n" + "Model: " + model
                        + "\n" + "Device: " + device
                        + "\n" + "Display: " + display
                        + "\n" + "Resolution height: " + heightL
                        + "\n" + "Resolution width: " + widthL
                        + "\n" + "API level: " + api_level;

                // The message/rfc822 type limits the chooser to apps that accept mail; if starting
                // it throws ActivityNotFoundException, a toast says that no mail client is
                // installed.
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("message/rfc822");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app-vendor.example"});
                email.putExtra(Intent.EXTRA_SUBJECT, "Translate Revo Uninstaller Mobile ");
                email.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.settings_translate_mailtxt) + "" + "\n\n_______________________\n" + debug_data);

                try {
                    startActivity(Intent.createChooser(email, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(settings_page.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The order of this list fixes the spinner positions that the finalPos chain maps to and
        // that setings_run stores as settings_lang_int; inserting or moving an entry shifts every
        // later index, so both mappings must change with it.
        List<String> list = new ArrayList<String>();
        list.add(getResources().getString(R.string.settings_lang_ar));// 0
        list.add(getResources().getString(R.string.settings_lang_pt_br));// 1
        list.add(getResources().getString(R.string.settings_lang_bg));// 2
        list.add(getResources().getString(R.string.settings_lang_zh));// 3
        list.add(getResources().getString(R.string.settings_lang_zhrTW));// 4
        list.add(getResources().getString(R.string.settings_lang_cs));// 5
        list.add(getResources().getString(R.string.settings_lang_nl));// 6
        list.add(getResources().getString(R.string.settings_lang_en));// 7
        list.add(getResources().getString(R.string.settings_lang_fi));// 8
        list.add(getResources().getString(R.string.settings_lang_fr));// 9
        list.add(getResources().getString(R.string.settings_lang_de));// 10
        list.add(getResources().getString(R.string.settings_lang_ko));// 11
        list.add(getResources().getString(R.string.settings_lang_iw));// 12
        list.add(getResources().getString(R.string.settings_lang_hi));// 13
        list.add(getResources().getString(R.string.settings_lang_hu));// 14
        list.add(getResources().getString(R.string.settings_lang_el));// 15
        list.add(getResources().getString(R.string.settings_lang_in));// 16
        list.add(getResources().getString(R.string.settings_lang_it));// 17
        list.add(getResources().getString(R.string.settings_lang_ja));// 18
        list.add(getResources().getString(R.string.settings_lang_no));// 19
        list.add(getResources().getString(R.string.settings_lang_ro));// 20
        list.add(getResources().getString(R.string.settings_lang_pl));// 21
        list.add(getResources().getString(R.string.settings_lang_pt));// 22
        list.add(getResources().getString(R.string.settings_lang_ru));// 23
        list.add(getResources().getString(R.string.settings_lang_sr));// 24
        list.add(getResources().getString(R.string.settings_lang_sk));// 25
        list.add(getResources().getString(R.string.settings_lang_es));// 26
        list.add(getResources().getString(R.string.settings_lang_sv));// 27
        list.add(getResources().getString(R.string.settings_lang_tr));// 28
        list.add(getResources().getString(R.string.settings_lang_uk));// 29
        list.add(getResources().getString(R.string.settings_lang_uz));// 30
        list.add(getResources().getString(R.string.settings_lang_vi));// 31

        // Uses the custom item layouts for the closed and dropdown views, and a colorPrimary popup
        // background.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, list);
        dataAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        spinner.setAdapter(dataAdapter);
        spinner.setPopupBackgroundResource(R.color.colorPrimary);

        // Defaults when keys are absent: animation, boot and classic view on, app data off, font
        // size 0 (off), uninstall time 1 (on), language English.
        lang_now = sharedPref.getString("settings_lang", "en");
        switch_now_anim = sharedPref.getBoolean("settings_anim", true);
        switch_now_boot = sharedPref.getBoolean("settings_boot", true);
        switch_now_classic = sharedPref.getBoolean("settings_classic", true);
        switch_now_appdata = sharedPref.getBoolean("settings_appdata", false);

        FontSize_switch_state = sharedPref.getInt("FontSize", 0);
        Uninstall_time_switch_state = sharedPref.getInt("Uninstall_time", 1);

        // Needed because two entries share the code pt and two share zh; the stored int tells each
        // pair apart. It defaults to 7, the English position.
        int settings_lang_int = sharedPref.getInt("settings_lang_int", 7);


        // Maps the stored code back to a spinner position. For pt, an int of 1 selects position 1
        // and 20 selects position 22; for zh, 3 and 4 select those positions. Any other code, or
        // pt or zh with a different int, falls through to 7. Example: code pt with int 20 fails
        // the check at position 1 and matches the one giving 22.
        final int finalPos;
        if (lang_now.equalsIgnoreCase("ar")) {
            finalPos = 0;// 0
        } else if (lang_now.equalsIgnoreCase("pt") && settings_lang_int == 1) {
            finalPos = 1;// 1
        } else if (lang_now.equalsIgnoreCase("bg")) {
            finalPos = 2;// 2
        } else if (lang_now.equalsIgnoreCase("zh") && settings_lang_int == 3) {
            finalPos = 3;// 3
        } else if (lang_now.equalsIgnoreCase("zh") && settings_lang_int == 4) {
            finalPos = 4;// 4
        } else if (lang_now.equalsIgnoreCase("cs")) {
            finalPos = 5;// 5
        } else if (lang_now.equalsIgnoreCase("nl")) {
            finalPos = 6;// 6
        } else if (lang_now.equalsIgnoreCase("en")) {
            finalPos = 7;// 7
        } else if (lang_now.equalsIgnoreCase("fi")) {
            finalPos = 8;// 8
        } else if (lang_now.equalsIgnoreCase("fr")) {
            finalPos = 9;// 9
        } else if (lang_now.equalsIgnoreCase("de")) {
            finalPos = 10;// 10
        } else if (lang_now.equalsIgnoreCase("ko")) {
            finalPos = 11;// 11
        } else if (lang_now.equalsIgnoreCase("iw")) {
            finalPos = 12;// 12
        } else if (lang_now.equalsIgnoreCase("hi")) {
            finalPos = 13;// 13
        } else if (lang_now.equalsIgnoreCase("hu")) {
            finalPos = 14;// 14
        } else if (lang_now.equalsIgnoreCase("el")) {
            finalPos = 15;// 15
        } else if (lang_now.equalsIgnoreCase("in")) {
            finalPos = 16;// 16
        } else if (lang_now.equalsIgnoreCase("it")) {
            finalPos = 17;// 17
        } else if (lang_now.equalsIgnoreCase("ja")) {
            finalPos = 18;// 18
        } else if (lang_now.equalsIgnoreCase("no")) {
            finalPos = 19;// 19
        } else if (lang_now.equalsIgnoreCase("ro")) {
            finalPos = 20;// 20
        } else if (lang_now.equalsIgnoreCase("pl")) {
            finalPos = 21;// 21
        } else if (lang_now.equalsIgnoreCase("pt") && settings_lang_int == 20) {
            finalPos = 22;// 22
        } else if (lang_now.equalsIgnoreCase("ru")) {
            finalPos = 23;// 23
        } else if (lang_now.equalsIgnoreCase("sr")) {
            finalPos = 24;// 24
        } else if (lang_now.equalsIgnoreCase("sk")) {
            finalPos = 25;// 25
        } else if (lang_now.equalsIgnoreCase("es")) {
            finalPos = 26;// 26
        } else if (lang_now.equalsIgnoreCase("sv")) {
            finalPos = 27;// 27
        } else if (lang_now.equalsIgnoreCase("tr")) {
            finalPos = 28;// 28
        } else if (lang_now.equalsIgnoreCase("uk")) {
            finalPos = 29;// 29
        } else if (lang_now.equalsIgnoreCase("uz")) {
            finalPos = 30;// 30
        } else if (lang_now.equalsIgnoreCase("vi")) {
            finalPos = 31;// 31
        } else finalPos = 7;// 7


        // Posted to the spinner's message queue so the selection is applied after the current
        // setup pass rather than during it.
        spinner.post(new Runnable() {
            public void run() {
                spinner.setSelection(finalPos);
            }
        });

        anim_switch.setChecked(switch_now_anim);
        boot_switch.setChecked(switch_now_boot);
        classic_switch.setChecked(switch_now_classic);
        appdata_switch.setChecked(switch_now_appdata);
        // Snapshot of the app data switch just after loading; the listener below snaps back to
        // this value.
        final Boolean appdata_switch_now = appdata_switch.isChecked();
        final boolean finalPro = moon;
        // For users with neither pro flag every toggle shows the pro label toast and reverts the
        // switch. The revert changes the state again and re-enters this listener, whose setChecked
        // then matches the current state and changes nothing.
        appdata_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!finalPro && !prokey) {
                    Toast.makeText(settings_page.this, "" + getString(R.string.pro_box_main_label), Toast.LENGTH_SHORT).show();
                    appdata_switch.setChecked(appdata_switch_now);
                }
            }
        });

        if (FontSize_switch_state == 0) {
            FontSize_switch.setChecked(false);
        } else {
            FontSize_switch.setChecked(true);
        }

        if (Uninstall_time_switch_state == 0) {
            Uninstall_time_switch.setChecked(false);
        } else {
            Uninstall_time_switch.setChecked(true);
        }

        // Starts true so the first onResume after onCreate skips the usage-access check.
        switch_state_boot = true;
        // Turning the boot switch off requires usage-stats access: when it is missing, the system
        // usage-access screen is opened with request code 1 and NO_HISTORY, so it is not kept in
        // the back stack once left, and a toast asks for the permission. Whether it was granted is
        // checked in onResume when this screen comes back.
        boot_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch_state_boot = boot_switch.isChecked();
                if (!boot_switch.isChecked()) {
                    if (!hasUsageStatsPermission(settings_page.this)) {
                        startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).addFlags(
                                Intent.FLAG_ACTIVITY_NO_HISTORY), 1);
                        Toast.makeText(settings_page.this, "" + getResources().getString(R.string.settings_toast_allowper), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // One editor shared by the three option listeners; each commits right after its put, so
        // assistant options are saved the moment they change, independent of setings_run.
        SharedPreferences.Editor editor = sharedPref.edit();


        // Turning main off sets all three options off, and each option listener then saves false.
        // Turning main on while all three are off turns all three on; if any option is already on,
        // the options are left as they are.
        ai_main_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ai_now_main = ai_main_sw.isChecked();
                if (!b) {
                    ai_now_op1 = b;
                    ai_now_op2 = b;
                    ai_now_op3 = b;
                    ai_opt1_sw.setChecked(ai_now_op1);
                    ai_opt2_sw.setChecked(ai_now_op2);
                    ai_opt3_sw.setChecked(ai_now_op3);
                }else {
                    if (!ai_opt1_sw.isChecked() && !ai_opt2_sw.isChecked()&& !ai_opt3_sw.isChecked()){
                        // Always true inside this branch; the three fields are set before the
                        // switches so each option listener sees the final values when it
                        // recomputes main.
                        if (b){
                            Log.d("YAS","");
                            ai_now_op1 = b;
                            ai_now_op2 = b;
                            ai_now_op3 = b;
                            ai_opt1_sw.setChecked(ai_now_op1);
                            ai_opt2_sw.setChecked(ai_now_op2);
                            ai_opt3_sw.setChecked(ai_now_op3);
                        }
                    }
                }
            }
        });
        // CompoundButton.setChecked with the state it already has does nothing, so setting the
        // switch to b here does not re-enter this listener.
        ai_opt1_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ai_now_op1 = ai_opt1_sw.isChecked();
                ai_now_op1 = b;
                ai_opt1_sw.setChecked(ai_now_op1);

                // Main follows the OR of the three fields. For example, turning opt1 off while
                // opt2 is on keeps main on; turning the last option off sets main off, which
                // re-enters the main listener with false and clears options that are already off,
                // without further changes.
                if (ai_now_op1 || ai_now_op2 || ai_now_op3){
                    ai_now_main = true;
                }else ai_now_main = false;
                ai_main_sw.setChecked(ai_now_main);
                // Uses the same key onCreate reads with a default of true.
                editor.putBoolean("ai_griditem", b);
                editor.commit();
            }
        });
        // Same rules as the first option listener, for the category key.
        ai_opt2_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ai_now_op2 = ai_opt2_sw.isChecked();
                ai_now_op2 = b;
                ai_opt2_sw.setChecked(ai_now_op2);

                if (ai_now_op1 || ai_now_op2 || ai_now_op3){
                    ai_now_main = true;
                }else ai_now_main = false;
                ai_main_sw.setChecked(ai_now_main);
                editor.putBoolean("ai_category", b);
                editor.commit();
            }
        });
        // Same rules as the first option listener, for the app-page key.
        ai_opt3_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ai_now_op3 = ai_opt3_sw.isChecked();
                ai_now_op3 = b;
                ai_opt3_sw.setChecked(ai_now_op3);

                if (ai_now_op1 || ai_now_op2 || ai_now_op3){
                    ai_now_main = true;
                }else ai_now_main = false;
                ai_main_sw.setChecked(ai_now_main);
                editor.putBoolean("ai_apppage", b);
                editor.commit();
            }
        });
        //BACK BUTTON PART!!!!

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            // Repeats the save-then-navigate steps of onBackPressed, destroying the banner after
            // starting the next screen.
            @Override
            public void handleOnBackPressed() {
                Log.d("YAS","BACKKKKKK!!!!");
                setings_run();
                if ((lang_now.equalsIgnoreCase(lang_later)) & (switch_now_anim == switch_later_anim) & (switch_now_boot == switch_later_boot)
                        & (switch_now_classic == switch_later_classic) & (switch_now_appdata == switch_later_appdata) & (ai_now_main == ai_before_main)
                        & (ai_now_op1 == ai_before_op1) & (ai_now_op2 == ai_before_op2) & (ai_now_op3 == ai_before_op3)) {
                    Intent mainScreen = new Intent(getApplicationContext(), gridviewmainclass.class);
                    startActivity(mainScreen);
                } else {
                    Intent i = getBaseContext().getPackageManager()
                            .getLaunchIntentForPackage(getBaseContext().getPackageName());
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                IronSource.destroyBanner(banner);
            }
        };
        // Not registered: onBackPressed below saves and leaves; with both, one Back started two screens.
    }
    /**
     * Runs after onCreate and after returning from the usage-access screen opened by the boot
     * switch; for non-pro users it also rebuilds the banner each time.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Only reached after the boot switch was turned off. If access is now granted, 0 is
        // written under MainActivity_timetogetallapps and a confirmation toast is shown; the flag
        // stays false, so each later resume repeats this check while the switch remains off.
        if (!switch_state_boot) {
            if (hasUsageStatsPermission(settings_page.this)) {
                switch_state_boot = false;
                SharedPreferences.Editor editor = sharedPref.edit();
                long MainActivity_timetogetallapps = 0;
                editor.putLong("MainActivity_timetogetallapps", MainActivity_timetogetallapps);
                editor.commit();
                Toast.makeText(settings_page.this, "" + getResources().getString(R.string.settings_toast_per_ok), Toast.LENGTH_SHORT).show();
            } else {
                // Access was not granted, so the switch goes back on. That change fires the boot
                // listener, which copies true into switch_state_boot again and, since the switch
                // is now checked, opens nothing.
                switch_state_boot = true;
                boot_switch.setChecked(switch_state_boot);
                Toast.makeText(settings_page.this, "" + getResources().getString(R.string.settings_toast_per_can), Toast.LENGTH_SHORT).show();
            }
        }
        // Destroys any previous banner before creating a new one, and shows the fallback promo
        // views until the new banner's onAdLoaded hides them.
        if (!pro && !prokey) {
            if (banner!=null)IronSource.destroyBanner(banner);
            ad_img.setVisibility(View.VISIBLE);
            ad_text.setVisibility(View.VISIBLE);
            ad_img0.setVisibility(View.VISIBLE);
            ad_text0.setVisibility(View.VISIBLE);
            secoundbannerinit(pro, prokey);
            IronSource.onResume(this);
        }

    }
    /**
     * Forwards the pause to IronSource for every user, while onResume forwards the resume only to
     * non-pro users.
     */
    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);

    }

    /**
     * For the Up button, settings are saved first so the *_later fields and lang_later hold the
     * widget values before the comparison below.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            setings_run();
        }
        // Same comparison as onBackPressed; the banner is destroyed before the next screen starts
        // on both branches.
        if ((lang_now.equalsIgnoreCase(lang_later)) & (switch_now_anim == switch_later_anim) & (switch_now_boot == switch_later_boot)
                & (switch_now_classic == switch_later_classic) & (switch_now_appdata == switch_later_appdata) & (ai_now_main == ai_before_main)
                & (ai_now_op1 == ai_before_op1) & (ai_now_op2 == ai_before_op2) & (ai_now_op3 == ai_before_op3)) {
            Intent mainScreen = new Intent(getApplicationContext(), gridviewmainclass.class);
            IronSource.destroyBanner(banner);
            startActivity(mainScreen);
        } else {
            Intent i = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            IronSource.destroyBanner(banner);
            startActivity(i);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves first, then compares. The & operators evaluate every comparison. The Boolean fields
     * compare by ==, which works because boxing true or false always yields the same two
     * instances. Font size, uninstall time and top-apps size are not compared: if only the font
     * size switch changed, it is saved but the main grid opens without a restart.
     */
    @Override
    public void onBackPressed() {
        Log.d("YAS","BACKKKKKK!!!!");
        setings_run();
        if ((lang_now.equalsIgnoreCase(lang_later)) & (switch_now_anim == switch_later_anim) & (switch_now_boot == switch_later_boot)
                & (switch_now_classic == switch_later_classic) & (switch_now_appdata == switch_later_appdata) & (ai_now_main == ai_before_main)
                & (ai_now_op1 == ai_before_op1) & (ai_now_op2 == ai_before_op2) & (ai_now_op3 == ai_before_op3)) {
            Intent mainScreen = new Intent(getApplicationContext(), gridviewmainclass.class);
            startActivity(mainScreen);
        } else {
            // getLaunchIntentForPackage returns the package's launcher entry, and CLEAR_TOP
            // removes activities above an existing instance of it in the task, so the entry screen
            // starts again instead of another screen stacking on top.
            Intent i = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
        // With no callback registered on the dispatcher, super ends this activity after the next
        // screen has been started; the banner is destroyed last.
        super.onBackPressed();
        IronSource.destroyBanner(banner);
    }

    /**
     * Reads every widget, writes all non-assistant settings in one commit, logs each value to
     * analytics and fills the *_later fields used by the exit comparison. The language is found by
     * comparing the spinner's label text with each language string in the current locale. The
     * matching branch stores its code and an int that equals the spinner position, except for the
     * fixed 1, 20, 3 and 4 below.
     */
    public void setings_run() {
        sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        String lang = sharedPref.getString("settings_lang", "en");
        SharedPreferences.Editor editor = sharedPref.edit();
        int pos;
        // String.valueOf turns a null selection into the text "null", which matches no label, so
        // no language branch runs and the stored language is left as it was.
        String selectedItem = String.valueOf(spinner.getSelectedItem());
        pos = spinner.getSelectedItemPosition();
        if (selectedItem.equalsIgnoreCase(getResources().getString(R.string.settings_lang_en))) { //English
            editor.putString("settings_lang", "en");
            editor.putInt("settings_lang_int", pos);
            click_firebase("Settings_page_language", "language", pos);
            lang_later = "en";
            Changes = true;
        }
        if (selectedItem.equalsIgnoreCase(getResources().getString(R.string.settings_lang_bg))) { //Bulgarian
            editor.putString("settings_lang", "bg");
            editor.putInt("settings_lang_int", pos);
            click_firebase("Settings_page_language", "language", pos);
            lang_later = "bg";
            Changes = true;
        }
        if (selectedItem.equalsIgnoreCase(getResources().getString(R.string.settings_lang_iw))) { //Hebrew
            editor.putString("settings_lang", "iw");
            editor.putInt("settings_lang_int", pos);
            click_firebase("Settings_page_language", "language", pos);
            lang_later = "iw";
            Changes = true;
        }
        if (selectedItem.equalsIgnoreCase(getResources().getString(R.string.settings_lang_it))) { //Italian
            editor.putString("settings_lang", "it");
            editor.putInt("settings_lang_int", pos);
            click_firebase("Settings_page_language", "language", pos);
            lang_later = "it";
            Changes = true;
        }
        // Stores the fixed int 1, its own position, so onCreate's pt check can tell this entry
        // from the other pt entry.
        if (selectedItem.equalsIgnoreCase(getResources().getString(R.string.settings_lang_pt_br))) { //Português
            editor.putString("settings_lang", "pt");
            editor.putInt("settings_lang_int", 1);
            click_firebase("Settings_page_language", "language", pos);
            lang_later = "pt";
            Changes = true;
        }
        if (selectedItem.equalsIgnoreCase(getResources().getString(R.string.settings_lang_vi))) { //Vietnamese
            editor.putString("settings_lang", "vi");
            editor.putInt("settings_lang_int", pos);
            click_firebase("Settings_page_language", "language", pos);
            lang_later = "vi";
            Changes = true;
        }
        if (selectedItem.equalsIgnoreCase(getResources().getString(R.string.settings_lang_uk))) { //Ukrainian
            editor.putString("settings_lang", "uk");
            editor.putInt("settings_lang_int", pos);
            click_firebase("Settings_page_language", "language", pos);
            lang_later = "uk";
            Changes = true;
        }
        if (selectedItem.equalsIgnoreCase(getResources().getString(R.string.settings_lang_pl))) { //Polish
            editor.putString("settings_lang", "pl");
            editor.putInt("settings_lang_int", pos);
            click_firebase("Settings_page_language", "language", pos);
            lang_later = "pl";
            Changes = true;
        }
        // Stores 20 rather than its position 22; onCreate maps pt with 20 back to position 22.
        if (selectedItem.equalsIgnoreCase(getResources().getString(R.string.settings_lang_pt))) { //Português
            editor.putString("settings_lang", "pt");
            editor.putInt("settings_lang_int", 20);
            click_firebase("Settings_page_language", "language", pos);
            lang_later = "pt";
            Changes = true;
        }
        if (selectedItem.equalsIgnoreCase(getResources().getString(R.string.settings_lang_ru))) { //Russian
            editor.putString("settings_lang", "ru");
            editor.putInt("settings_lang_int", pos);
            click_firebase("Settings_page_language", "language", pos);
            lang_later = "ru";
            Changes = true;
        }
        if (selectedItem.equalsIgnoreCase(getResources().getString(R.string.settings_lang_el))) { //greek
            editor.putString("settings_lang", "el");
            editor.putInt("settings_lang_int", pos);
            click_firebase("Settings_page_language", "language", pos);
            lang_later = "el";
            Changes = true;
        }
        if (selectedItem.equalsIgnoreCase(getResources().getString(R.string.settings_lang_in))) { //indonesian
            editor.putString("settings_lang", "in");
            editor.putInt("settings_lang_int", pos);
            click_firebase("Settings_page_language", "language", pos);
            lang_later = "in";
            Changes = true;
        }
        if (selectedItem.equalsIgnoreCase(getResources().getString(R.string.settings_lang_sk))) { //slovak
            editor.putString("settings_lang", "sk");
            editor.putInt("settings_lang_int", pos);
            click_firebase("Settings_page_language", "language", pos);
            lang_later = "sk";
            Changes = true;
        }
        if (selectedItem.equalsIgnoreCase(getResources().getString(R.string.settings_lang_tr))) {
            editor.putString("settings_lang", "tr");
            editor.putInt("settings_lang_int", pos);
            click_firebase("Settings_page_language", "language", pos);
            lang_later = "tr";
            Changes = true;
        }
        if (selectedItem.equalsIgnoreCase(getResources().getString(R.string.settings_lang_es))) {
            editor.putString("settings_lang", "es");
            editor.putInt("settings_lang_int", pos);
            click_firebase("Settings_page_language", "language", pos);
            lang_later = "es";
            Changes = true;
        }
        if (selectedItem.equalsIgnoreCase(getResources().getString(R.string.settings_lang_fr))) {
            editor.putString("settings_lang", "fr");
            editor.putInt("settings_lang_int", pos);
            click_firebase("Settings_page_language", "language", pos);
            lang_later = "fr";
            Changes = true;
        }
        if (selectedItem.equalsIgnoreCase(getResources().getString(R.string.settings_lang_de))) {
            editor.putString("settings_lang", "de");
            editor.putInt("settings_lang_int", pos);
            click_firebase("Settings_page_language", "language", pos);
            lang_later = "de";
            Changes = true;
        }
        // Stores the fixed int 3 so onCreate can tell this zh entry from the one stored with 4.
        if (selectedItem.equalsIgnoreCase(getResources().getString(R.string.settings_lang_zh))) {
            editor.putString("settings_lang", "zh");
            editor.putInt("settings_lang_int", 3);
            click_firebase("Settings_page_language", "language", pos);
            lang_later = "zh";
            Changes = true;
        }
        if (selectedItem.equalsIgnoreCase(getResources().getString(R.string.settings_lang_cs))) {
            editor.putString("settings_lang", "cs");
            editor.putInt("settings_lang_int", pos);
            click_firebase("Settings_page_language", "language", pos);
            lang_later = "cs";
            Changes = true;
        }
        if (selectedItem.equalsIgnoreCase(getResources().getString(R.string.settings_lang_ko))) {
            editor.putString("settings_lang", "ko");
            editor.putInt("settings_lang_int", pos);
            click_firebase("Settings_page_language", "language", pos);
            lang_later = "ko";
            Changes = true;
        }
        if (selectedItem.equalsIgnoreCase(getResources().getString(R.string.settings_lang_nl))) {
            editor.putString("settings_lang", "nl");
            editor.putInt("settings_lang_int", pos);
            click_firebase("Settings_page_language", "language", pos);
            lang_later = "nl";
            Changes = true;
        }
        if (selectedItem.equalsIgnoreCase(getResources().getString(R.string.settings_lang_ja))) {
            editor.putString("settings_lang", "ja");
            editor.putInt("settings_lang_int", pos);
            click_firebase("Settings_page_language", "language", pos);
            lang_later = "ja";
            Changes = true;
        }
        if (selectedItem.equalsIgnoreCase(getResources().getString(R.string.settings_lang_sr))) {
            editor.putString("settings_lang", "sr");
            editor.putInt("settings_lang_int", pos);
            click_firebase("Settings_page_language", "language", pos);
            lang_later = "sr";
            Changes = true;
        }
        if (selectedItem.equalsIgnoreCase(getResources().getString(R.string.settings_lang_ro))) {
            editor.putString("settings_lang", "ro");
            editor.putInt("settings_lang_int", pos);
            click_firebase("Settings_page_language", "language", pos);
            lang_later = "ro";
            Changes = true;
        }
        if (selectedItem.equalsIgnoreCase(getResources().getString(R.string.settings_lang_ar))) {
            editor.putString("settings_lang", "ar");
            editor.putInt("settings_lang_int", pos);
            click_firebase("Settings_page_language", "language", pos);
            lang_later = "ar";
            Changes = true;
        }
        if (selectedItem.equalsIgnoreCase(getResources().getString(R.string.settings_lang_sv))) {
            editor.putString("settings_lang", "sv");
            editor.putInt("settings_lang_int", pos);
            click_firebase("Settings_page_language", "language", pos);
            lang_later = "sv";
            Changes = true;
        }
        if (selectedItem.equalsIgnoreCase(getResources().getString(R.string.settings_lang_no))) {
            editor.putString("settings_lang", "no");
            editor.putInt("settings_lang_int", pos);
            click_firebase("Settings_page_language", "language", pos);
            lang_later = "no";
            Changes = true;
        }
        if (selectedItem.equalsIgnoreCase(getResources().getString(R.string.settings_lang_hi))) {
            editor.putString("settings_lang", "hi");
            editor.putInt("settings_lang_int", pos);
            click_firebase("Settings_page_language", "language", pos);
            lang_later = "hi";
            Changes = true;
        }
        // Shares the code zh with the entry above; the int 4 selects position 4 when the page is
        // reopened.
        if (selectedItem.equalsIgnoreCase(getResources().getString(R.string.settings_lang_zhrTW))) {
            editor.putString("settings_lang", "zh");
            editor.putInt("settings_lang_int", 4);
            click_firebase("Settings_page_language", "language", pos);
            lang_later = "zh";
            Changes = true;
        }
        if (selectedItem.equalsIgnoreCase(getResources().getString(R.string.settings_lang_fi))) {
            editor.putString("settings_lang", "fi");
            editor.putInt("settings_lang_int", pos);
            click_firebase("Settings_page_language", "language", pos);
            lang_later = "fi";
            Changes = true;
        }
        if (selectedItem.equalsIgnoreCase(getResources().getString(R.string.settings_lang_hu))) {
            editor.putString("settings_lang", "hu");
            editor.putInt("settings_lang_int", pos);
            click_firebase("Settings_page_language", "language", pos);
            lang_later = "hu";
            Changes = true;
        }
        if (selectedItem.equalsIgnoreCase(getResources().getString(R.string.settings_lang_uz))) {
            editor.putString("settings_lang", "uz");
            editor.putInt("settings_lang_int", pos);
            click_firebase("Settings_page_language", "language", pos);
            lang_later = "uz";
            Changes = true;
        }
        // Switch states are written on every save, whether or not they changed.
        editor.putBoolean("settings_anim", anim_switch.isChecked());
        editor.putBoolean("settings_boot", boot_switch.isChecked());
        editor.putBoolean("settings_classic", classic_switch.isChecked());
        editor.putBoolean("settings_appdata", appdata_switch.isChecked());
        // Writes 1 or 0, matching onCreate's read, where 0 means off.
        if (FontSize_switch.isChecked()) {
            editor.putInt("FontSize", 1);
        } else editor.putInt("FontSize", 0);

        if (Uninstall_time_switch.isChecked()) {
            editor.putInt("Uninstall_time", 1);
        } else editor.putInt("Uninstall_time", 0);

        // Each tracked switch logs its state to analytics as 1 or 0 and records the value for the
        // exit comparison.
        if (anim_switch.isChecked()) {
            click_firebase("Settings_page_animation", "animation", 1);
            switch_later_anim = true;
        } else {
            click_firebase("Settings_page_animation", "animation", 0);
            switch_later_anim = false;
        }

        if (boot_switch.isChecked()) {
            click_firebase("Settings_page_boot", "boot", 1);
            switch_later_boot = true;
        } else {
            switch_later_boot = false;
            click_firebase("Settings_page_boot", "boot", 0);
        }

        if (classic_switch.isChecked()) {
            click_firebase("Settings_page_classic", "classic", 1);
            switch_later_classic = true;
        } else {
            click_firebase("Settings_page_classic", "classic", 0);
            switch_later_classic = false;
        }
        if (appdata_switch.isChecked()) {
            click_firebase("Settings_page_appdata", "appdata", 1);
            switch_later_appdata = true;
        } else {
            click_firebase("Settings_page_appdata", "appdata", 0);
            switch_later_appdata = false;
        }

        // Only values from 5 to 100 are stored: "50" is saved, while "3" or "150" are ignored.
        // Empty or non-numeric text throws NumberFormatException, which is caught, so the
        // previously stored size stays and the other settings are still committed.
        int topAppsSize = 10;
        try {
            topAppsSize = Integer.parseInt(limit.getText().toString());
            if (topAppsSize > 4 && topAppsSize < 101) {
                editor.putInt("TopApps_size", topAppsSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // commit writes synchronously, so the screen started right after this call reads the new
        // values.
        editor.commit();
        Log.v("Jordan Sample", "!!!!!!!!!!!!!!!!!!!! " + selectedItem.equalsIgnoreCase(getResources().getString(R.string.settings_lang_en)) + " " + anim_switch.isChecked());
    }

    /**
     * Sends one analytics event with a single int parameter under the given key; every save calls
     * it once per tracked switch, plus once more when a language branch matches.
     */
    public void click_firebase(String name, String param, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt(param, position);
        mFBanalytics.logEvent(name, bundle);

    }

    /**
     * Checks the usage-stats app op for this app's uid: MODE_ALLOWED counts as granted,
     * MODE_DEFAULT falls back to the PACKAGE_USAGE_STATS permission check, and any other mode
     * counts as denied.
     */
    public static boolean hasUsageStatsPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context
                .getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), context.getPackageName());
        boolean granted = mode == AppOpsManager.MODE_ALLOWED;

        if (mode == AppOpsManager.MODE_DEFAULT) {
            granted = (context.checkCallingOrSelfPermission(android.Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED);
        }

        return granted;
    }

    /**
     * Builds a new IronSource banner, adds it to the banner container and starts loading it; the
     * banner is SMART when the stored device_tablet flag is true and LARGE otherwise. Does nothing
     * when either pro flag is set.
     */
    private void secoundbannerinit(boolean pro, boolean prokey) {
        if (!pro && !prokey) {
            if (!IronSource.isInterstitialReady()) Log.d("YAS", "banner start init");
            if (banner != null) Log.d("YAS", "banner not null!!!");
            else Log.d("YAS", "banner null!!!");

            if (!IronSource.isInterstitialReady()) Log.d("YAS", "banner start init");
            //Banner
            if (sharedPref.getBoolean("device_tablet", false))
                banner = IronSource.createBanner(this, ISBannerSize.SMART);
            else banner = IronSource.createBanner(this, ISBannerSize.LARGE);
            // The banner is added to the container before the null check below, which guards only
            // the listener setup and the load.
            RelativeLayout bannerContainer = findViewById(R.id.settings_page_banner);
            bannerContainer.addView(banner);
            if (banner != null) {
                Log.d("YAS", "banner setLevelPlayBannerListener");
                banner.setLevelPlayBannerListener(new LevelPlayBannerListener() {
                    @Override
                    public void onAdLoaded(AdInfo adInfo) {
                        // A loaded ad replaces the fallback promo block; a failed load only logs,
                        // so the fallback views stay visible.
                        ad_img.setVisibility(View.GONE);
                        ad_text.setVisibility(View.GONE);
                        ad_img0.setVisibility(View.GONE);
                        ad_text0.setVisibility(View.GONE);
                        Log.d("YAS", "Banner onAdLoaded");
                    }
                    @Override
                    public void onAdLoadFailed(IronSourceError ironSourceError) {
                        Log.d("YAS", "Banner onAdLoadFailed error " + ironSourceError);
                    }
                    @Override
                    public void onAdClicked(AdInfo adInfo) {
                        Log.d("YAS", "Banner onAdClicked");
                    }
                    @Override
                    public void onAdScreenPresented(AdInfo adInfo) {
                        Log.d("YAS", "Banner onAdScreenPresented");
                    }
                    @Override
                    public void onAdScreenDismissed(AdInfo adInfo) {
                        Log.d("YAS", "Banner onAdScreenDismissed");
                    }
                    @Override
                    public void onAdLeftApplication(AdInfo adInfo) {
                        Log.d("YAS", "Banner onAdLeftApplication");
                    }
                });
                // Loading starts only after the listener is attached, so the onAdLoaded callback
                // that hides the fallback views is already in place.
                IronSource.loadBanner(banner);
            }
            // Runs the IronSource integration check, which reports the SDK and adapter setup to
            // the log.
            IntegrationHelper.validateIntegration(this);
        }
    }

}
