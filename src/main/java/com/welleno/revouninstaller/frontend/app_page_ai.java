/*
 * Shows a detail page for one package and a grid of actions the user can run on it. The package
 * comes from the launching intent, and its title, icon, category, install count and rating come
 * from values cached in the main SharedPreferences. The "app_type" extra picks which grid is
 * built. The click listener reads the same value, so a position in the grid always stands for the
 * same action. Category names are kept as parallel lists: 101 built-in labels first, then
 * user-added names. The category dialog writes its choice back to SharedPreferences under
 * per-package keys. An optional ad banner is created and torn down alongside the page's lifecycle
 * and back navigation.
 */
package com.welleno.revouninstaller.frontend;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.transition.TransitionInflater;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.welleno.revouninstaller.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Activity behind the detail page. onCreate fills the header views and the action grid, and the
 * grid's click listener sends each position to an intent, a dialog or a SharedPreferences edit.
 */
public class app_page_ai extends AppCompatActivity {

    Intent in;
    String transitionName;
    /**
     * Grid of actions fed by myAppAdapter. Its positions match the order in which onCreate fills
     * profileModelArrayList.
     */
    private GridView lvProfiles;
    private PackageManager packageManager;
    /**
     * Action labels. profileIMGArrayList holds the icons, and the adapter reads both lists by the
     * same position, so they must be filled in step and be the same length.
     */
    private ArrayList<String> profileModelArrayList;
    private ArrayList<Drawable> profileIMGArrayList;
    private MyAppAdapter myAppAdapter;
    private ImageView ad_img,ad_img0;
    private TextView ad_text,ad_text0;

    /**
     * Both flags are read once in onCreate. The click listener reads them from SharedPreferences
     * again, so a change made while the page is open is seen on the next click.
     */
    Boolean pro;
    Boolean prokey;
    /**
     * Main preference store, used for nearly all persisted state here: cached app metadata,
     * category indexes, user categories, ad timers and the deselected-app list.
     */
    SharedPreferences sharedPref;
    SharedPreferences sharedPrefComunication;
    /**
     * Name of the preference file opened as sharedPref in onCreate.
     */
    String MyPREFERENCES = "Revo7012" ;
    String MyPREFERENCESCommunication = "RevoComunication";

    /**
     * type is overwritten from the "app_type" intent extra; values 1, 2 and 3 each build a
     * different action grid. ThemeMode 1 and 2 pick the icon set and the colours; with any other
     * value neither theme branch runs.
     */
    int type=1 , ThemeMode;
    TextView appcategory;
    ImageView appimage;
    /**
     * Suffixes for downformat, indexed by the power of 1000 minus one, so index 0 ('K') is used
     * for thousands.
     */
    private static final char[] SUFFIXES = {'K', 'M', 'B', 'T'};

    boolean ai1_layout_state = false;
    boolean ai2_layout_state = false;
    String apppack,AppName,VersionName,AppLabel;
    gridviewmainclass mainfunction;
    String TAG = "YAS";
    /**
     * app_categories holds display names as built by load_app_categories plus user categories. The
     * stored index "p"+package points into this list. app_categories_static keeps the 101 built-in
     * labels before renames are applied.
     */
    List<String> app_categories,app_categories_static;
    /**
     * Upper-cased copy of app_categories, kept at the same indexes, so indexOf on it gives the
     * index to store for a case-insensitive match.
     */
    List<String> app_categoriesUpperCase;
    private FirebaseAnalytics mFBanalytics;
    /**
     * Index of this app's entry in the "deselect_*" preference list, used when the entry is
     * removed in the type 3 grid.
     */
    int appPOS;
    String[] alt_pack;
    gridviewmainclass main;
    /**
     * Banner created by secoundbannerinit; checked for null and for being destroyed before
     * IronSource.destroyBanner is called.
     */
    private IronSourceBannerLayout banner;

//START onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_page_ai);
        // The enter transition must be set before the window's content is shown, so the
        // shared-element animation from the grid screen plays on entry.
        getWindow().setSharedElementEnterTransition(TransitionInflater.from(this).inflateTransition(R.transition.shared_element_transition));

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Screen size in inches comes from pixels divided by the physical dpi on each axis, then
        // Pythagoras. For example, 1080x2340 px at 400 dpi gives 2.7 and 5.85 inches, so a
        // diagonal of sqrt(7.29 + 34.22) ≈ 6.44, which is below 6.85, so the page is locked to
        // portrait.
        double wi = (double) width / (double) metrics.xdpi;
        double hi = (double) height / (double) metrics.ydpi;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        double screenInches = Math.sqrt(x + y);
        Log.d("debug", " App Page !!!!!!Screen inches : " + screenInches);
        if(screenInches<6.85) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mFBanalytics = FirebaseAnalytics.getInstance(this);
        sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        mainfunction = new gridviewmainclass();
        // The same two keys are read twice, into pro/prokey and into proactive/prokeyactive; both
        // pairs start with the same values.
        pro = sharedPref.getBoolean("PRO", false);
        prokey = sharedPref.getBoolean("MYKEY_PRO", false);
        Boolean proactive = sharedPref.getBoolean("PRO", false);
        Boolean prokeyactive = sharedPref.getBoolean("MYKEY_PRO", false);
        packageManager = getPackageManager();
        AppName = sharedPref.getString("SelectedAppName", "???");
        // Applies the user-chosen language ("en" if none is saved) to the default locale and to
        // this activity's resources. It runs before any string resource is read below, so
        // getString returns text in that language.
        String lang = sharedPref.getString("settings_lang", "en");
        Locale locale = new Locale("" + lang);
        Locale.setDefault(locale);
        Resources resources = getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        ThemeMode = sharedPref.getInt("ThemeMode", 0);
        ImageView info_apppage_ai_img_size = findViewById(R.id.app_page_ai_img_size);
        // Needs the intent to carry extras; getExtras() returns null without them, and calling
        // getInt on it would throw.
        type = getIntent().getExtras().getInt("app_type");
        apppack = getIntent().getStringExtra("app_package");
        // Cached metadata is stored per package under "db_"+package+suffix keys. Missing values
        // fall back to empty strings or zero, which are then shown as they are.
        String icon_name =  sharedPref.getString("db_"+apppack+"_icon", "");
        String app_title =  sharedPref.getString("db_"+apppack+"_title", "");
        String app_cattegory =  sharedPref.getString("db_"+apppack+"_cat", "");
        int app_install_count =  sharedPref.getInt("db_"+apppack+"_install", 0);
        float app_avg_rate =  sharedPref.getFloat("db_"+apppack+"_arate", 0);
        String app_avg = "" + app_avg_rate;

        Log.d( TAG ,  "app_page_ai apppack "+apppack);

        // Records the current package in a separate "demopref" file. commit() writes
        // synchronously, so the value is on disk before onCreate goes on.
        SharedPreferences pref = getSharedPreferences("demopref", MODE_PRIVATE);
        SharedPreferences.Editor editorappPage = pref.edit();
        editorappPage.putString("demostring", apppack);
        editorappPage.commit();

        TextView info_apppage_ai_name = findViewById(R.id.apppage_ai_name);
        TextView info_apppage_ai_version = findViewById(R.id.apppage_ai_version);
        TextView info_apppage_ai_package = findViewById(R.id.apppage_ai_package);
        appcategory = findViewById(R.id.apppage_ai_category);
        TextView csize = findViewById(R.id.apppage_ai_size);
        TextView info_apppage_ai_date = findViewById(R.id.apppage_ai_date);

        appimage = findViewById(R.id.apppage_ai_image);
        RelativeLayout info_apppage_ai_logo_layout = findViewById(R.id.app_pagerl1);
        info_apppage_ai_logo_layout.getLayoutParams();
        float scale = getResources().getDisplayMetrics().density;

        RelativeLayout adfront = findViewById(R.id.apppage_ai_ads);
        ad_img = findViewById(R.id.apppage_ai_ad_backimg);
        ad_text = findViewById(R.id.apppage_ai_ad_text);
        ad_img0 = findViewById(R.id.apppage_ai_ad_img0);
        ad_text0 = findViewById(R.id.apppage_ai_ad_txtad0);
        // The placeholder ad views start visible. The banner listener in secoundbannerinit hides
        // them once a real banner loads.
        ad_img.setVisibility(View.VISIBLE);
        ad_text.setVisibility(View.VISIBLE);
        ad_img0.setVisibility(View.VISIBLE);
        ad_text0.setVisibility(View.VISIBLE);

        Integer counter_promo = sharedPref.getInt("settings_promo",0);

        Long watchtimerRead = sharedPref.getLong("watchvideo_timetolock", 0);
        Long watchtimerNow = System.currentTimeMillis();
        // The ad front is shown only when neither PRO flag is set and the current time has passed
        // the "watchvideo_timetolock" time. With the default 0, the time check passes at once.
        // Because proactive is false inside this branch, the combined flag passed to
        // banner_function is false here.
        if(!proactive&&!prokey&&watchtimerNow>watchtimerRead) {
            mainfunction.banner_function(this, adfront, ad_text, ad_img, proactive && prokeyactive, counter_promo, sharedPref, false);
        }
        else adfront.setVisibility(View.GONE);


        // Size cached under "Long"+package, in bytes. It is formatted here only for the share text
        // of the type 1 grid.
        long app_size2 = sharedPref.getLong("Long"+apppack, 0);
        String formatedSize = getFormattedPackageSize(app_size2);



        // Despite the view names, the date field shows the compact install count (for example 1500
        // becomes "1.5K+"), and the size field shows the average rating.
        info_apppage_ai_date.setText("" + downformat(app_install_count));
        csize.setText("" + app_avg );
        appcategory.setText("" + app_cattegory);

        // The icon is loaded from a location taken from preferences, with both Glide caches turned
        // off, so each visit fetches it again. checkinternet also shows a toast when offline, and
        // then the built-in uninstall icon is used.
        if (checkinternet()) {
            Glide.with(this)
                    .load(icon_name)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(appimage);
        }
        else appimage.setImageResource(R.drawable.icon_uninstall);

        //load cattegorie names from storage
        load_app_categories();
        // User-added categories are stored as "UserCat0".."UserCat(n-1)", with n in
        // "UserCatIndex". Appending them after the 101 built-in entries makes UserCat i sit at
        // list index 101+i, which matches the index written by showManageCategory.
        int SAVEindex =  sharedPref.getInt( "UserCatIndex",0);
        Log.d(TAG, "myindex " + SAVEindex+ " app_categories "+app_categories.size());
        if(SAVEindex>0) {
            for (int i = 0; i < SAVEindex; i++) {
                app_categories.add( sharedPref.getString( "UserCat"+i,"noinfo" ) );
                // The upper-case list gets the same entry at the same index, which keeps the two
                // lists parallel for the lookup in showManageCategory.
                app_categoriesUpperCase.add( sharedPref.getString( "UserCat"+i,"noinfo" ).toUpperCase());
                Log.d(TAG, "SAVE read cat UserCat"+i);
            }
        }
        info_apppage_ai_name.setText("" + app_title);
        info_apppage_ai_version.setText("V. ");
        info_apppage_ai_package.setText(apppack);
        // Selecting the TextViews lets them scroll as a marquee when that is set up in the layout,
        // which long names and packages need.
        info_apppage_ai_name.setSelected(true);
        info_apppage_ai_package.setSelected(true);

        this.setTitleColor(R.color.colorPrimaryDark);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_gradient));
        }

        profileModelArrayList = new ArrayList<>();
        profileIMGArrayList = new ArrayList<>();

        // Type 1 grid, six actions: open, category, store, system info, share, search. Labels and
        // icons are added in the same order, and the click listener uses that order for its
        // positions.
        if(type==1) {
            setTitle("" + this.getResources().getString(R.string.ai_apppage_title1));
            profileModelArrayList.add("" + this.getResources().getString(R.string.app_page_open));
            // A stored category of 61, also the default, is the "others" label in the built-in
            // list, so it means no category has been chosen yet and the label offers to select
            // one.
            if(sharedPref.getInt("p"+apppack,61)==61) profileModelArrayList.add("" + this.getResources().getString(R.string.app_page_select_category));
            else profileModelArrayList.add("" + this.getResources().getString(R.string.app_page_manage_category));
            profileModelArrayList.add("" + this.getResources().getString(R.string.app_page_store));
            profileModelArrayList.add("" + this.getResources().getString(R.string.app_page_info));
            profileModelArrayList.add("" + this.getResources().getString(R.string.app_page_share));
            profileModelArrayList.add("" + this.getResources().getString(R.string.app_page_search));

            boolean prokey3 = sharedPref.getBoolean("PRO", false);
            Boolean prokeyadvance3 = sharedPref.getBoolean("MYKEY_PRO", false);
            profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_open));
            // The category icon depends on two per-package values. If a category is set ("p" is
            // not 61) and "c" is at most -1, non-PRO users see the PRO icon and PRO users see the
            // manage icon. In every other case, the add icon is shown.
            if(sharedPref.getInt("p"+apppack,61)!=61&&sharedPref.getInt("c"+apppack,-1)<=-1) {
                if (!prokey3 && !prokeyadvance3) {
                    profileIMGArrayList.add(getResources().getDrawable(R.mipmap.category_pro));
                } else profileIMGArrayList.add(getResources().getDrawable(R.mipmap.category_manage));
            }
            else {
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.category_add));
            }
            profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_playstore));
            profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_info));
            profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_share));
            profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_google));

        }

        // Type 2 grid: one settings action. Its icon is added only when ThemeMode is 1 or 2, and
        // both themes use the same drawable.
        if(type==2) {
            setTitle("" + this.getResources().getString(R.string.ai_apppage_title1));
            profileModelArrayList.add("" + this.getResources().getString(R.string.app_page_settings));
            if(ThemeMode==1) {
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.day_settings));
            }
            if(ThemeMode==2) {
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.day_settings));
            }
        }

        // Type 3 grid: one store action. Its icon is added under the same ThemeMode rule as type
        // 2.
        if(type==3) {
            setTitle("" + this.getResources().getString(R.string.ai_apppage_title1));
            profileModelArrayList.add("" + this.getResources().getString(R.string.ai_apppage_txt3));
            if(ThemeMode==1) {
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_playstore));
            }
            if(ThemeMode==2) {
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_playstore));
            }
        }

        lvProfiles = findViewById(R.id.lvProfiles);
        myAppAdapter = new MyAppAdapter(profileModelArrayList, profileIMGArrayList, this);
        lvProfiles.setAdapter(myAppAdapter);
        RelativeLayout app_pageai_background = findViewById(R.id.apppage_ai_gridLayout);

        if(ThemeMode==1) {
            app_pageai_background.setBackgroundColor(getResources().getColor(R.color.colorbackgroundgrid_drawer_gray));
            lvProfiles.setBackgroundColor(getResources().getColor(R.color.colorbackgroundgrid_drawer_gray));
        }
        if(ThemeMode==2) {
            app_pageai_background.setBackgroundColor(getResources().getColor(R.color.colorbackgroundgrid_drawer_black));
            lvProfiles.setBackgroundColor(getResources().getColor(R.color.colorbackgroundgrid_drawer_black));
        }

        // Click dispatch by type and then by position. The PRO flags are read fresh from
        // preferences on each click, so the gate below sees the current state.
        lvProfiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Boolean prokey3 = sharedPref.getBoolean("PRO", false);
                Boolean prokeyadvance3 = sharedPref.getBoolean("MYKEY_PRO", false);
                if(type==1) {
                    switch (position) {
                        case 0:
                            click_firebase("APPpage_open", "TypeApps", type);
                            try {
                                // getLaunchIntentForPackage returns null when the package has no
                                // launcher activity or is not installed, and an error toast is
                                // shown in that case.
                                Intent ii = getPackageManager().getLaunchIntentForPackage(apppack);
                                if (null != ii) {
                                    startActivity(ii);
                                } else {
                                    Toast.makeText(getApplicationContext(), "" + getString(R.string.open_error), Toast.LENGTH_LONG).show();
                                }
                            } catch (android.content.ActivityNotFoundException anfe) {
                                Toast.makeText(getApplicationContext(), "" + getString(R.string.open_error), Toast.LENGTH_LONG).show();
                            }
                            break;
                        case 1:
                            // Non-PRO users may open the category dialog only while the app is
                            // still uncategorized (61) or when "c" is above -1. Otherwise they get
                            // the free-version message. PRO users always get the dialog.
                            if (!prokey3 && !prokeyadvance3) {
                                if(sharedPref.getInt("p"+apppack,61)==61||sharedPref.getInt("c"+apppack,-1)>-1) {
                                    click_firebase("APPpage_ADDcattegory", "TypeApps", type);
                                    showManageCategory();
                                }
                                else Toast.makeText(getApplicationContext(), "" + getString(R.string.app_page_category_free_message), Toast.LENGTH_LONG).show();
                            }
                            else {
                                click_firebase("APPpage_ManageCattegory", "TypeApps", type);
                                showManageCategory();
                            }
                            break;
                        case 2:
                            click_firebase("APPpage_store", "TypeApps", type);
                            try {
                                // The market: scheme opens the store app. When no activity handles
                                // it, ActivityNotFoundException falls back to the web store page
                                // in a browser.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apppack)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + apppack)));
                            }
                            break;
                        case 3:
                            click_firebase("APPpage_info", "TypeApps", type);
                            // Opens the system App info screen for the package through a
                            // "package:" data URI.
                            Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            i.setData(Uri.parse("package:" + apppack));
                            startActivity(i);
                            break;
                        case 4:
                            click_firebase("APPpage_share", "TypeApps", type);
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            // The share text holds the localized "shared from" line, the title, a
                            // "Version:" label with no value after it, the formatted size and the
                            // web store link.
                            sendIntent.putExtra(Intent.EXTRA_TEXT, "" + getString(R.string.sharedfrom) + "\n "
                                    + app_title  + "\n " + "Version: " + "\n Size: "
                                    + formatedSize + "\n " + "http://play.google.com/store/apps/details?id="
                                    + apppack);
                            sendIntent.setType("text/plain");
                            startActivity(sendIntent);
                            break;
                        case 5:
                            click_firebase("APPpage_search", "TypeApps", type);
                            showsearch(app_title, "");
                            break;
                    }
                }
                if(type==2) {
                    switch (position) {
                        case 0:
                            click_firebase("APPpage_settings", "TypeApps", type);
                            // Same App info screen as the type 1 grid, built with Uri.fromParts.
                            // FLAG_ACTIVITY_NEW_TASK starts it in a new task.
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", apppack, null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            break;
                        case 1:
                            click_firebase("APPpage_search", "TypeApps", type);
                            showsearch(app_title, "");
                            break;
                    }
                }
                if(type==3) {
                    switch (position) {
                        case 0:
                            click_firebase("APPpage_reinstall", "TypeApps", type);
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apppack)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + apppack)));
                            }
                            break;
                        case 1:
                            click_firebase("APPpage_clear", "TypeApps", type);
                            int size;
                            // "deselected_count" is the length of a list stored in flat keys
                            // "deselect_*_"+index. Removing this app's entry keeps the list
                            // packed, and every branch then returns to gridviewmainclass.
                            size =  sharedPref.getInt( "deselected_count",0);
                            Log.v( "Sam Porter"  , "app_POS  "+appPOS + " size "+size);
                            if(size > 1 ) {
                                int lastItem = size-1;
                                // The entry is the last one, so lowering the count to appPOS drops
                                // it. For size 5 and appPOS 4, the count becomes 4. The flag is
                                // false only when the count drops to zero.
                                if(appPOS==size-1) {
                                    Log.v( "Sam Porter"  , "size-1  "+appPOS);
                                    SharedPreferences.Editor editor = sharedPref.edit();
                                    editor.putInt( "deselected_count", appPOS);
                                    Intent in = new Intent((app_page_ai.this), gridviewmainclass.class);
                                    if(appPOS==0)
                                    {
                                        editor.putBoolean( "from_app_page_ai",false);
                                    }
                                    else {
                                        editor.putBoolean( "from_app_page_ai",true);
                                    }
                                    editor.commit();
                                    app_page_ai.this.startActivity(in);
                                }
                                else {
                                    // move the last entry into the removed slot
                                    SharedPreferences.Editor editor = sharedPref.edit();
                                    // Swap-remove: the last entry's fields are copied over slot
                                    // appPOS and the count drops by one, so entries keep index
                                    // order except the moved one. For size 5 and appPOS 2, entry
                                    // 4's fields move into slot 2 and the count becomes 4. The old
                                    // slot 4 keys stay but fall outside the count.
                                    Log.v( "Sam Porter"  , "for delete   "+sharedPref.getString( "deselect_pkgname_"+appPOS, "No info")+" for translate "+sharedPref.getString( "deselect_pkgname_"+lastItem, "No info"));
                                    editor.putString( "deselect_pkgname_"+appPOS, sharedPref.getString( "deselect_pkgname_"+lastItem, "No info"));
                                    editor.putString( "deselect_pkglabel_"+appPOS, sharedPref.getString( "deselect_pkglabel_"+lastItem, "No info"));
                                    editor.putString( "deselect_pkgversion_"+appPOS, sharedPref.getString( "deselect_pkgversion_"+lastItem, "No info"));
                                    Log.v( "Sam Porter"  , "appPOS  "+appPOS + " lastitem "+lastItem);
                                    editor.putString( "deselect_icon_"+appPOS, sharedPref.getString( "deselect_icon_"+lastItem, "No info"));
                                    editor.putString( "deselect_icon_fname"+appPOS, sharedPref.getString( "deselect_icon_fname"+lastItem, "No info"));
                                    editor.putString( "deselect_date_intalled_"+appPOS, sharedPref.getString( "deselect_date_intalled_"+lastItem, "No info"));
                                    editor.putString( "deselect_date_uninstalled_"+appPOS, sharedPref.getString( "deselect_date_uninstalled_"+lastItem, "No info"));
                                    editor.putInt( "deselected_count", lastItem);
                                    editor.putBoolean( "from_app_page_ai",true);
                                    editor.commit();
                                    Intent in = new Intent((app_page_ai.this), gridviewmainclass.class);
                                    startActivity(in);
                                }
                            }
                            else {
                                // A list of one entry or fewer is emptied by setting the count to
                                // 0, and the return flag is cleared.
                                Log.v( "Sam Porter"  , "ALLLL  ");
                                SharedPreferences.Editor editor = sharedPref.edit();
                                editor.putInt( "deselected_count", 0);
                                editor.putBoolean( "from_app_page_ai",false);
                                editor.commit();
                                Intent in = new Intent((app_page_ai.this), gridviewmainclass.class);
                                startActivity(in);
                            }
                            break;
                        case 2:
                            click_firebase("APPpage_search", "TypeApps", type);
                            showsearch(app_title, "");
                            break;
                    }
                }
            }
        });

        Log.d(TAG, "!!!!!!!!onCreate: ");

    }
//END onCreate

    private void load_app_categories() {
        // Rebuilds all three lists from scratch, so calling it again drops any user categories
        // appended earlier. onCreate appends them again right after this call.
        app_categories = new ArrayList<String>();
        app_categoriesUpperCase = new ArrayList<String>();
        app_categories_static = new ArrayList<String>();
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_0));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_1));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_2));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_3));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_4));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_5));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_6));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_7));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_8));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_9));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_10));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_11));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_12));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_13));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_14));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_15));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_16));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_17));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_18));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_19));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_20));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_21));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_22));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_23));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_24));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_25));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_26));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_27));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_28));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_29));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_30));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_31));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_32));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_33));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_34));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_35));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_36));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_37));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_38));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_39));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_40));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_41));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_42));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_43));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_44));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_45));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_46));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_47));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_48));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_49));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_50));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_51));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_52));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_53));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_54));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_55));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_56));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_57));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_58));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_59));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_60));
        // Index 61 holds the "others" label. That is why 61 is the default "not categorized" value
        // of the "p"+package key throughout this class.
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_others));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_62));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_63));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_64));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_65));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_66));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_67));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_68));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_69));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_70));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_71));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_72));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_73));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_74));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_75));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_76));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_77));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_78));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_79));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_80));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_81));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_82));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_83));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_84));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_85));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_86));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_87));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_88));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_89));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_90));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_91));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_92));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_93));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_94));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_95));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_96));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_97));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_98));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_99));
        app_categories_static.add("" + getResources().getString(R.string.gridview_label_100));
        // The 101 built-in labels can each be renamed through "app_cat_newname"+index. The
        // sentinel "no", compared without regard to case, keeps the built-in label, so a rename
        // spelled "no" or "NO" is never used.
        for (int i = 0; i < 101; i++) {
            String newName = sharedPref.getString("app_cat_newname" + i, "no");
            if (newName.equalsIgnoreCase("no")) {
                app_categories.add(app_categories_static.get(i));
                app_categoriesUpperCase.add(app_categories_static.get(i).toUpperCase());
            } else {
                app_categories.add(newName);
                app_categoriesUpperCase.add(newName.toUpperCase());
            }

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The action bar Up button goes through onBackPressed, so it gets the same exit transition
        // and banner cleanup as the system Back key.
        if(id == android.R.id.home) {
            this.onBackPressed();
        }
        // The banner is destroyed on any options item, not only Home, provided it exists and is
        // not already destroyed.
        if (banner != null && !banner.isDestroyed()) {
            IronSource.destroyBanner(banner);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // check_uninstalled_app returns true when the package is no longer among installed
        // non-system apps. Here the result is only logged.
        Log.d(TAG, "onResume!!!!!: "+check_uninstalled_app(apppack));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // IronSource is told the activity paused so the SDK can pause its work for this activity.
        IronSource.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed starts finishing the activity. supportFinishAfterTransition then
        // runs the shared-element return animation where one is set up.
        super.onBackPressed();
        Intent i2 = new Intent(this, gridviewmainclass.class);
        transitionName = getString(R.string.grid_item_image);
        View v1 = findViewById(R.id.apppage_ai_gridLayout);
        Pair<View, String> p1 = Pair.create(v1, getString(R.string.grid_item_image));
        Pair<View, String> p2 = Pair.create(v1, getString(R.string.grid_item_txt));
        Pair<View, String> p3 = Pair.create(v1, getString(R.string.grid_item_txt2));
        Pair<View, String> p4 = Pair.create(v1, getString(R.string.grid_item_txt3));
        supportFinishAfterTransition();
        // The banner check comes after the finish calls and still runs, because finishing does not
        // stop this method.
        if (banner != null && !banner.isDestroyed()) {
            IronSource.destroyBanner(banner);
        }

    }

    /**
     * Formats firstInstallTime, in milliseconds since the epoch, as a date in the default medium
     * style. That uses the locale onCreate set.
     */
    private String getPackageDateInstalled(PackageInfo packageInfo) {
        long installTime = packageInfo.firstInstallTime;
        DateFormat dateFormat = SimpleDateFormat.getDateInstance();
        Date installDate = new Date(installTime);
        return dateFormat.format(installDate);
    }


    /**
     * Dialog with a search box prefilled as "label smt" with spaces between; an empty smt leaves a
     * trailing space. The search button leaves the dialog open, and only the cancel button or a
     * tap outside closes it.
     */
    private void showsearch(String app_label_class, String smt) {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            LayoutInflater inflater = getLayoutInflater();
            View dialoglayout = inflater.inflate(R.layout.search_box, findViewById(R.id.search_layout));
            TextView text = dialoglayout.findViewById(R.id.search_box_label);
            text.setText(getString(R.string.search_label));
            TextView text2 = dialoglayout.findViewById(R.id.search_box_main_label);
            text2.setText(getString(R.string.app_name) + "\n");
            Button search = dialoglayout.findViewById(R.id.search_box_search);
            search.setText(getString(R.string.search_search));
            Button no = dialoglayout.findViewById(R.id.search_box_no);
            no.setText("" + getString(R.string.search_no));

            final EditText edittxt = dialoglayout.findViewById(R.id.search_box_editText);
            edittxt.setText("" + app_label_class + " " + smt + "");
            AlertDialog.Builder builder = new AlertDialog.Builder(app_page_ai.this);
            final AlertDialog mydialog = builder.create();
            mydialog.setCancelable(true);
            mydialog.setView(dialoglayout);
            mydialog.show();

            search.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // getText() is checked for null before the query is built. The query is
                    // URL-encoded with Uri.encode, so spaces and symbols survive in the query
                    // string.
                    if (edittxt.getText() != null) {
                        try {
                            // ACTION_SEARCH is tried first. If no activity takes it, the same
                            // query opens as an http search URL with ACTION_VIEW.
                            startActivity(new Intent(Intent.ACTION_SEARCH, Uri.parse("google.com/search?q=" + Uri.encode(edittxt.getText().toString()))));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://google.com/search?q=" + Uri.encode(edittxt.getText().toString()))));
                        }
                    }
                }
            });

            no.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mydialog.cancel();
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }



    /**
     * Decodes "<path>/<imageName>.jpg" into the view. On IOException, such as a missing file, the
     * trace is printed and the view is left as it was. If the file exists but BitmapFactory cannot
     * decode it, the null bitmap clears the image.
     */
    public void loadImageFromStorage(String  path, ImageView myimage, String imageName)
    {
        Log.v( "Sam Porter"  , "loadImageFromStorage "+path+ " fname "+ imageName);
        try {
            File f=new File(path, imageName+".jpg");
            FileInputStream in = new FileInputStream(f);
            Bitmap b = BitmapFactory.decodeStream(in);
            in.close();
            myimage.setImageBitmap(b);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

    }


    /**
     * Adapter over the parallel label and icon lists. It reads both by position, so an icon list
     * shorter than the label list throws in getView.
     */
    public class MyAppAdapter extends BaseAdapter {

        public ArrayList<String> profileList;
        public ArrayList<Drawable> imglist;
        public Context context;

        private MyAppAdapter(ArrayList<String> profileList,ArrayList<Drawable> imglist, Context context){
            this.profileList = profileList;
            this.imglist = imglist;
            this.context = context;
        }

        @Override
        public int getCount() {
            return profileList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than a list element. The click listener works
            // only with positions and never calls getItem.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // View recycling: a new row is inflated only when the grid gives no old view, and the
            // ViewHolder stored in the tag saves repeated findViewById calls.
            if(view == null){
                view = getLayoutInflater().inflate(R.layout.item_profile, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.img = view.findViewById(R.id.item_img);
                viewHolder.title = view.findViewById(R.id.item_text);
                view.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.title.setText("" + profileList.get(position));
            viewHolder.img.setImageDrawable(imglist.get(position));

            // The background and text colour are set on every bind, not only on inflate, because a
            // recycled view must take this row's theme.
            if(ThemeMode==1){
                view.setBackgroundResource(R.drawable.filed1);
                viewHolder.title.setTextColor(context.getResources().getColor(R.color.colortext_drawer_black));
            }
            if(ThemeMode==2){
                view.setBackgroundResource(R.drawable.filed2);
                viewHolder.title.setTextColor(context.getResources().getColor(R.color.colortext_drawer_white));
            }


            return view;
        }

        public class ViewHolder{
            ImageView img;
            TextView title;
        }
    }

    /**
     * Logs an analytics event named clicktype_FB with one int parameter, where the key is typepage
     * and the value is type. For example, "APPpage_open" is logged with TypeApps=1.
     */
    public void click_firebase(String clicktype_FB, String typepage, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(typepage, type);
        mFBanalytics.logEvent(clicktype_FB, bundle);
    }


    /**
     * Joins the decimal code of each char and parses the result, so "AB" becomes "65"+"66" = 6566.
     * Each char adds two to five digits, so strings long enough to pass 18 digits overflow a long,
     * and parseLong throws NumberFormatException.
     */
    public static long toAscii(String strASCII) {

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strASCII.length(); i++)
        {
            char a = strASCII.charAt(i);
            sb.append((int) a);
        }
        return  Long.parseLong(sb.toString());
    }

    /**
     * Category picker dialog. The auto-complete text offers every current category name. Apply
     * either stores the index of an existing name for this package, or appends a new user category
     * and points the package at it.
     */
    private void showManageCategory() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            LayoutInflater inflater = getLayoutInflater();
            View dialoglayout = inflater.inflate(R.layout.add_category_box, findViewById(R.id.addcat_layout));

            TextView text5 = dialoglayout.findViewById(R.id.addcat_per_text5);
            TextView text1 = dialoglayout.findViewById(R.id.addcat_info_label);

            text1.setText(""+getResources().getString(R.string.addcat_info));

            final AutoCompleteTextView mysearch = dialoglayout.findViewById(R.id.addcat_autoCompleteTextView);
            // The adapter reads the app_categories list the activity holds, so names added by
            // load_app_categories and onCreate appear in the suggestions.
            mysearch.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, app_categories));

            // Tapping the field opens the full suggestion list without typing, since auto-complete
            // would otherwise wait for input.
            mysearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mysearch.showDropDown();
                }
            });
            // The current name is app_categories at the stored index (61 by default). The index
            // must be below the list size, or get throws IndexOutOfBoundsException.
            text5.setText(""+getResources().getString(R.string.addcat_catnow)+" "+app_categories.get(sharedPref.getInt("p"+apppack,61)));

            // One-element arrays let the click listener below write these values, since a local
            // used in an inner class must be effectively final.
            String[] selectedtext = {""};
            String[] selectedtextUpperCase = {""};
            mysearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    click_firebase("category_Search", "Click", 1);
                }
            });

            final TextView text = dialoglayout.findViewById(R.id.addcat_box_main_label);
            if(sharedPref.getInt("p"+apppack,61)==61) {
                text.setText(""+getResources().getString(R.string.app_page_select_category));
            }
            else text.setText(""+getResources().getString(R.string.app_page_manage_category));


            Button btnYES = dialoglayout.findViewById(R.id.addcat_box_get_pro);
            Button btnNO = dialoglayout.findViewById(R.id.addcat_box_cansel);
            btnYES.setText(getString(R.string.addcat_box_get_pro));
            btnNO.setText(getString(R.string.addcat_box_cancel));

            AlertDialog.Builder builder = new AlertDialog.Builder(app_page_ai.this);
            final AlertDialog mydialog = builder.create();
            mydialog.setCancelable(true);
            mydialog.setView(dialoglayout);
            mydialog.show();

            btnNO.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mydialog.cancel();
                }
            });
            // One editor serves every press of the apply button. Each press commits what it put,
            // and the flag below is also written on each press.
            SharedPreferences.Editor editor = sharedPref.edit();
            btnYES.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    click_firebase("ManageCategory_box_apply", "Click", 1);
                    mysearch.clearFocus();
                    selectedtextUpperCase[0] = mysearch.getText().toString().toUpperCase();
                    selectedtext[0] = mysearch.getText().toString();
                    // Empty input shows a toast and stores no category. The dialog still closes
                    // after the commit below.
                    if(selectedtext[0].equalsIgnoreCase("")){
                        Toast.makeText(getApplicationContext(), ""+getResources().getString(R.string.addcat_textempty), Toast.LENGTH_LONG).show();
                    }
                    else {
                        // Matching uses the upper-case list, so "games" finds "Games". Because the
                        // two lists are parallel, the index found is also the right one for
                        // app_categories.
                        if(app_categoriesUpperCase.contains(selectedtextUpperCase[0])){
                            editor.putInt("p"+apppack,app_categoriesUpperCase.indexOf(selectedtextUpperCase[0]));
                            editor.putInt( "UserCatEditIndex",app_categoriesUpperCase.indexOf(selectedtextUpperCase[0]));

                        }
                        else {
                            // user categories are stored after the 101 built-in ones
                            int SAVEindex =  sharedPref.getInt( "UserCatIndex",0);
                            // New names take index 101 + their UserCat number. The first one is
                            // UserCat0 at 101, and the count goes to 1. With a count of 2, the
                            // count goes to 3, the name goes to UserCat2 and the package gets
                            // 102+... computed as 100+3 = 103, which is 101+2.
                            if (SAVEindex == 0) {
                                editor.putInt( "UserCatIndex",1);
                                editor.putInt("p"+apppack,101);
                                editor.putString("UserCat" + SAVEindex, mysearch.getText().toString());
                                editor.putInt( "UserCatEditIndex",101);
                                Log.d(TAG, "SAVE user cat UserCat" + SAVEindex);
                                app_categories.add(mysearch.getText().toString());

                            } else {
                                SAVEindex += 1;
                                editor.putInt( "UserCatIndex",SAVEindex);
                                editor.putInt("p"+apppack,100+SAVEindex);
                                editor.putString("UserCat" + (SAVEindex-1), mysearch.getText().toString());
                                editor.putInt( "UserCatEditIndex",100+SAVEindex);
                                app_categories.add(mysearch.getText().toString());
                            }
                            // Keeps the upper-case list parallel to app_categories after the
                            // append in either branch.
                            app_categoriesUpperCase.add(selectedtextUpperCase[0]);
                        }
                        // Updates the header at once with the text as typed, not the stored
                        // spelling of a matched category.
                        appcategory.setText(selectedtext[0]);
                    }
                    editor.putBoolean("UserCatEdit",true);
                    editor.commit();
                    mydialog.cancel();
                }
            });

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Usage-access check through AppOpsManager. MODE_ALLOWED means granted. MODE_DEFAULT falls
     * back to the PACKAGE_USAGE_STATS permission check, and every other mode counts as not
     * granted.
     */
    public static boolean hasUsageStatsPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), context.getPackageName());
        boolean granted = mode == AppOpsManager.MODE_ALLOWED;
        if (mode == AppOpsManager.MODE_DEFAULT) {
            granted = (context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS)
                    == PackageManager.PERMISSION_GRANTED);
        }
        return granted;
    }

    /**
     * Each threshold is strictly greater than, so exactly 1024 bytes gives "1024B". 1536 gives 1.5
     * and so "1.5KB", while 2048 gives a whole 2.0 and so "2KB" with no decimal. String.format
     * uses the default locale that onCreate set, so the decimal mark follows that language.
     */
    String getFormattedPackageSize(long bytes) {
        // The int product 1024*1024*1024 is 1073741824, which still fits in an int, and it is
        // widened when compared with the long.
        if (bytes > (1024 * 1024 * 1024)) {
            double abytesf = (double) bytes / (1024 * 1024 * 1024);
            long abytesi = (long) abytesf;
            if (abytesf == abytesi) return String.valueOf(abytesi) + "GB";
            else return String.format("%.1f", abytesf) + "GB";

        } else if (bytes > (1024 * 1024)) {
            double abytesf = (double) bytes / (1024 * 1024);
            long  abytesi = (long) abytesf;
            if (abytesf == abytesi) return String.valueOf(abytesi) + "MB";
            else return String.format("%.1f", abytesf) + "MB";

        } else if (bytes > 1024) {
            double abytesf = (double) bytes / 1024;
            long  abytesi = (long) abytesf;
            if (abytesf == abytesi) return String.valueOf(abytesi) + "KB";
            else return String.format("%.1f", abytesf) + "KB";

        } else return String.valueOf(bytes) + "B";

    }

    /**
     * Creates and loads the IronSource banner only for non-PRO users. The SMART size is used when
     * the "device_tablet" flag is set, and LARGE otherwise. The banner is added to its container
     * before its listener is set and before it is loaded.
     */
    private void secoundbannerinit(boolean pro, boolean prokey) {

        if(!pro&&!prokey) {
            if (!IronSource.isInterstitialReady()) Log.d(TAG, "banner start init");

            if (banner != null) Log.d(TAG, "banner not null!!!");
            else Log.d(TAG, "banner null!!!");
            if (!IronSource.isInterstitialReady()) Log.d(TAG, "banner start init");

            Boolean isTablet = sharedPref.getBoolean("device_tablet", false);
            if (isTablet) banner = IronSource.createBanner(this, ISBannerSize.SMART);
            else banner = IronSource.createBanner(this, ISBannerSize.LARGE);

            RelativeLayout Relativelayout_ad_banner = findViewById(R.id.apppage_ai_banner);
            Relativelayout_ad_banner.addView(banner);

            if (banner != null) {
                Log.d(TAG, "banner setLevelPlayBannerListener");

                banner.setLevelPlayBannerListener(new LevelPlayBannerListener() {
                    @Override
                    public void onAdLoaded(AdInfo adInfo) {
                        // A loaded banner hides all four placeholder ad views that onCreate made
                        // visible.
                        ad_img.setVisibility(View.GONE);
                        ad_text.setVisibility(View.GONE);
                        ad_img0.setVisibility(View.GONE);
                        ad_text0.setVisibility(View.GONE);
                        Log.d(TAG, "Banner onAdLoaded");
                    }
                    @Override
                    public void onAdLoadFailed(IronSourceError ironSourceError) {
                        Log.d(TAG, "Banner onAdLoadFailed error " + ironSourceError);
                    }
                    @Override
                    public void onAdClicked(AdInfo adInfo) {
                        Log.d(TAG, "Banner onAdClicked");
                    }
                    @Override
                    public void onAdScreenPresented(AdInfo adInfo) {
                        Log.d(TAG, "Banner onAdScreenPresented");
                    }
                    @Override
                    public void onAdScreenDismissed(AdInfo adInfo) {
                        Log.d(TAG, "Banner onAdScreenDismissed");
                    }
                    @Override
                    public void onAdLeftApplication(AdInfo adInfo) {
                        Log.d(TAG, "Banner onAdLeftApplication");
                    }

                });
                IronSource.loadBanner(banner);
            }

            // IronSource integration check for this activity, run after the banner is set up.
            IntegrationHelper.validateIntegration(this);
        }
    }

    /**
     * Scans all installed packages and checks only those without FLAG_SYSTEM, so the result is
     * true both when the package is missing and when it is a system app. The name is compared
     * without regard to case.
     */
    private boolean check_uninstalled_app(String pack_app) {
        packageManager = this.getPackageManager();
        boolean installed = false;
        List<PackageInfo> packages = packageManager.getInstalledPackages((PackageManager.GET_PROVIDERS));
        for (PackageInfo packageInfo : packages) {
            // A bitwise AND with FLAG_SYSTEM is zero exactly for apps not on the system image.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                if (packageInfo.packageName.equalsIgnoreCase(pack_app)) {
                    installed = true;
                }
            }
        }
        return !installed;
    }

    /**
     * Returns true only when an active network exists and is both available and connected.
     * Otherwise it shows a toast. Every call that finds no network shows the message.
     */
    boolean checkinternet() {
        boolean res;
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] allnetworks = new NetworkInfo[1];
        allnetworks[0] = connectivityManager.getActiveNetworkInfo();
        if (allnetworks[0] != null && allnetworks[0].isAvailable() && allnetworks[0].isConnected()) {
            res = true;
        } else {
            Toast.makeText(app_page_ai.this, ""+getResources().getString(R.string.enterkey_box_msg_internet), Toast.LENGTH_SHORT).show();
            res = false;
        }
        return res;
    }


    /**
     * Compact count with a trailing "+". e is the whole number of thousand-steps: 1500 gives e=1
     * and "1.5K+", and 2,500,000 gives e=2 and "2.5M+". Values under 1000, including 0, are
     * returned as plain digits. "#.##" keeps at most two decimals, and e above 4 would pass the
     * end of SUFFIXES.
     */
    public static String downformat(long value) {
        if (value < 1000) return String.valueOf(value);
        int e = (int) (Math.log10(value) / (Math.log10(1000)));
        return new DecimalFormat("#.##").format(value / Math.pow(1000, e)) + SUFFIXES[e - 1] + "+";
    }

    public void okttt(){

    }
}
