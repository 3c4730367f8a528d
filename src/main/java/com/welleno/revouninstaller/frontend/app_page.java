/*
 * Shows the detail page for one app, in one of three modes chosen by the app_type extra: 1 for a
 * user app, 2 for a system app, 3 for an entry from the saved list of uninstalled apps. onCreate
 * reads the intent extras and the shared preferences file, then fills the header, storage figures,
 * suggestion strips, permission text and an action grid. The grid's click listener turns each
 * position into an intent or a dialog. Category names live in two parallel lists whose indexes
 * match the integers stored under "p" plus the package name, so load_app_categories must run
 * before any category lookup. onResume rebuilds the banner ad, and onPause, back navigation and
 * menu selection release it.
 */
package com.welleno.revouninstaller.frontend;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.Settings;
import android.text.Html;
import android.text.format.Formatter;
import android.transition.TransitionInflater;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.welleno.revouninstaller.R;
import com.welleno.revouninstaller.frontend.mydata.packData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Most state sits in fields that onCreate sets once and that click listeners, onResume and the
 * dialogs read later. apppack and type in particular must be set before any of those callbacks
 * run.
 */
public class app_page extends AppCompatActivity {
    SharedPreferences sharedPref, sharedPrefComunication;
    Intent in;
    /**
     * Name of the main preferences file. It holds settings, purchase flags, category assignments,
     * the deselected-app list and the db_-prefixed suggestion entries that this page reads.
     */
    String MyPREFERENCES = "Revo7012";
    String MyPREFERENCESCommunication = "RevoComunication";
    /**
     * Slot of this entry in the deselected-app list. It is parsed from the app_position extra only
     * when type is 3 and otherwise stays 0, so the deselect_icon_ reads in onCreate then use slot
     * 0.
     */
    int appPOS;
    String AppName, AppLabel;
    String apppack, VersionName;
    /**
     * Purchase flags read from PRO and MYKEY_PRO in onCreate. onResume relies on these cached
     * values, so a change in either takes effect only when the activity is created again.
     */
    Boolean pro, prokey;
    String transitionName;
    /**
     * Theme code from ThemeMode, default 0. Values 1 and 2 select the two styled palettes in
     * onCreate and in the grid adapter; any other value keeps the layout's own colours.
     */
    int ThemeMode;
    gridviewmainclass main;
    Button appshow, managepermission;


    TextView appcategory;
    ImageView appimage;
    /**
     * Created with new only so that banner_function can be called on it. It is never started as an
     * activity here.
     */
    gridviewmainclass mainfunction;
    String TAG = "YAS";
    private GridView lvProfiles;
    /**
     * Labels for the action grid. The list runs parallel to profileIMGArrayList, and its order
     * fixes the positions the grid click listener switches on.
     */
    private ArrayList<String> profileModelArrayList;
    /**
     * Icons for the action grid, indexed by the same positions as profileModelArrayList.
     * MyAppAdapter reads both lists with one index, so this list must be at least as long as the
     * label list.
     */
    private ArrayList<Drawable> profileIMGArrayList;
    private FirebaseAnalytics mFBanalytics;
    private MyAppAdapter myAppAdapter;
    /**
     * The current banner. secoundbannerinit creates it; onResume, onBackPressed and
     * onOptionsItemSelected destroy it, and each of them checks for null first.
     */
    private IronSourceBannerLayout banner;
    private PackageManager packageManager;
    /**
     * Placeholder image and text pairs. They stay visible until the banner listener reports a
     * loaded ad, and onResume shows them again before it requests a new banner.
     */
    private ImageView ad_img, ad_img0;
    private TextView ad_text, ad_text0;
    /**
     * Page mode from the app_type extra: 1 for user apps, 2 for system apps, 3 for uninstalled
     * entries. Values above 2 also switch the size slot to show the uninstall date.
     */
    int type = 1;
    /**
     * Preference that gates both suggestion boxes. When it is false, both boxes stay hidden no
     * matter what the counts are.
     */
    boolean ai_apppage=true;
    /**
     * Expanded state of the two suggestion lists. Both start false, so each list opens collapsed,
     * and the text click listeners flip them.
     */
    boolean ai1_layout_state = false, ai2_layout_state = false;
    /**
     * Category names shown to the user, where index i is the category stored as i. Entries 0 to
     * 100 are the built-in names or their renames, and user-created names follow from index 101.
     */
    List<String> app_categories;
    /**
     * Built-in category labels in resource order, 101 entries indexed 0 to 100.
     * load_app_categories uses it as the fallback when a category has not been renamed.
     */
    List<String> app_categories_static;
    /**
     * Upper-cased copy of app_categories, kept at the same indexes. The category dialog uses it
     * for case-insensitive lookups.
     */
    List<String> app_categoriesUpperCase;
    /**
     * Package names from the duplicate suggestions. start_app_page_ai checks this list to choose
     * which mode to open.
     */
    List<String> dublicate_apps;
    /**
     * Sized to the alternative count and later to the duplicate count; the loops only log it.
     */
    String[] alt_pack;
    /**
     * Number of duplicate suggestions stored for this package. start_app_page_ai also reads it to
     * decide whether dublicate_apps is worth checking.
     */
    int dub_count = 0;

    /**
     * Builds the whole page in one pass: orientation, language, intent extras, ad area, suggestion
     * strips, storage figures, header, action grid and listeners. The intent must carry the
     * app_type extra, because getExtras() is dereferenced directly. For type 3 it must also carry
     * app_position as a numeric string.
     */
    @Override
    protected void onCreate(Bundle savestate) {
        super.onCreate(savestate);
        setContentView(R.layout.app_page);

        // Uses the shared-element enter transition from resources, so views tagged with matching
        // transition names in the launching screen animate into this layout.
        getWindow().setSharedElementEnterTransition(TransitionInflater.from(this).inflateTransition(R.transition.shared_element_transition));

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int mWidthPixels = metrics.widthPixels;
        int mHeightPixels = metrics.heightPixels;

        // Converts pixel size to physical inches with the display's dpi along each axis, then
        // takes the diagonal with Pythagoras. Example: 1080×2340 pixels at 400 dpi gives 2.7 and
        // 5.85 inches, and the square root of 7.29 plus 34.22 is about 6.44 inches.
        double wi = (double) mWidthPixels / (double) metrics.xdpi;
        double hi = (double) mHeightPixels / (double) metrics.ydpi;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        double screenInches = Math.sqrt(x + y);
        Log.d("debug", " App Page !!!!!!Screen inches : " + screenInches);

        if (screenInches < 6.85) {// force portrait mode on screens smaller than about 7 inches
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        mFBanalytics = FirebaseAnalytics.getInstance(this);

        sharedPref = this.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        mainfunction = new gridviewmainclass();
        // These two flags and the ai_apppage switch come from the same preferences file; pro and
        // prokey are kept in fields for onResume.
        pro = sharedPref.getBoolean("PRO", false);
        prokey = sharedPref.getBoolean("MYKEY_PRO", false);
        ai_apppage=sharedPref.getBoolean("ai_apppage",true);

        // Second read of the same two keys into locals, used only for the ad decision below.
        boolean pro_check = sharedPref.getBoolean("PRO", false);
        Boolean prokey_check = sharedPref.getBoolean("MYKEY_PRO", false);
        packageManager = this.getPackageManager();
        // Language Configuration
        AppName = sharedPref.getString("SelectedAppName", "???");
        // Applies the saved language to this activity's resources before any string is read.
        // Locale.setDefault also changes the process-wide default, which String.format in
        // getFormattedPackageSize and date formatting then follow; for example, a German setting
        // prints 1,5MB.
        String lang = sharedPref.getString("settings_lang", "en");
        Locale locale = new Locale("" + lang);
        Locale.setDefault(locale);
        Resources res = getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.locale = locale;
        res.updateConfiguration(config, res.getDisplayMetrics());
        //END Language
        ThemeMode = sharedPref.getInt("ThemeMode", 0);

        ImageView sizeIcon;

        sizeIcon = findViewById(R.id.app_page_img_size);
        // getExtras() is dereferenced directly, so launching this activity without extras throws
        // here. Integer.parseInt for type 3 throws NumberFormatException if app_position is
        // missing or not numeric.
        type = getIntent().getExtras().getInt("app_type");
        if (type == 3) {
            appPOS = Integer.parseInt(getIntent().getStringExtra("app_position"));
        }
        String app_label = getIntent().getStringExtra("app_name");
        apppack = getIntent().getStringExtra("app_package");
        String app_version = getIntent().getStringExtra("app_version");
        String app_date_install = getIntent().getStringExtra("app_date_install");
        String app_date_uninstall = getIntent().getStringExtra("app_date_uninstall");
        Bitmap app_image_bit = getIntent().getParcelableExtra("app_icon");
        // Location and file name of the saved icon for an uninstalled entry. "NO" is the default
        // that tells the type 3 branch below to skip loading a file.
        String appimage_uninstalled = sharedPref.getString("deselect_icon_" + appPOS, "NO");
        String appimage_name = sharedPref.getString("deselect_icon_fname" + appPOS, "NO");

        // Writes the current package name to a separate preferences file. commit() writes
        // synchronously, so the value is on disk before the page carries on; nothing in this class
        // reads it back.
        SharedPreferences.Editor editor = getSharedPreferences("demopref", MODE_PRIVATE).edit();
        editor.putString("demostring", apppack);
        editor.commit();
        Boolean app_isSystem = getIntent().getExtras().getBoolean("app_isSystem");

        TextView appname = findViewById(R.id.apppage_name);
        TextView appversion = findViewById(R.id.apppage_version);
        TextView apppackage = findViewById(R.id.apppage_package);
        appcategory = findViewById(R.id.apppage_category);
        TextView appsize = findViewById(R.id.apppage_size);
        TextView appdate = findViewById(R.id.apppage_date);

        appimage = findViewById(R.id.apppage_image);
        TextView appper = findViewById(R.id.app_permisions);
        appshow = findViewById(R.id.app_page_permission_button);
        managepermission = findViewById(R.id.app_page_manage_permission);
        ImageView data_app_img = findViewById(R.id.app_page_img_data_app);
        ImageView data_user_img = findViewById(R.id.app_page_img_data_user);
        ImageView data_cache_img = findViewById(R.id.app_page_img_data_cache);
        TextView data_app_txt = findViewById(R.id.apppage_txt_data_app);
        TextView data_user_txt = findViewById(R.id.apppage_txt_data_user);
        TextView data_cache_txt = findViewById(R.id.apppage_txt_data_cache);
        RelativeLayout app_pagerl1 = findViewById(R.id.app_pagerl1);
        ViewGroup.LayoutParams params = app_pagerl1.getLayoutParams();
        final float scale = getResources().getDisplayMetrics().density;

        // The three storage rows start hidden and are shown only when usage-stats access lets the
        // stats query below succeed.
        data_app_img.setVisibility(View.GONE);
        data_user_img.setVisibility(View.GONE);
        data_cache_img.setVisibility(View.GONE);
        data_app_txt.setVisibility(View.GONE);
        data_user_txt.setVisibility(View.GONE);
        data_cache_txt.setVisibility(View.GONE);
        // The button reads as the hide label because the grid starts visible and the permission
        // text starts hidden; the appshow listener swaps the label each time it toggles.
        appshow.setText(getString(R.string.app_page_permissions_hide));
        managepermission.setText(getString(R.string.app_page_manage_permissions));

        appper.setVisibility(View.GONE);


        RelativeLayout ads = findViewById(R.id.apppage_ads);
        ad_img = findViewById(R.id.apppage_ad_backimg);
        ad_text = findViewById(R.id.apppage_ad_text);
        ad_img0 = findViewById(R.id.apppage_ad_img0);
        ad_text0 = findViewById(R.id.apppage_ad_txtad0);
        ad_img.setVisibility(View.VISIBLE);
        ad_text.setVisibility(View.VISIBLE);
        ad_img0.setVisibility(View.VISIBLE);
        ad_text0.setVisibility(View.VISIBLE);
        // The banner area is filled only when neither purchase flag is set and the current time is
        // past watchvideo_timetolock. A lock time in the future, or either flag, hides the whole
        // ad container instead.
        Integer promo = sharedPref.getInt("settings_promo", 0);
        Long timetolock = sharedPref.getLong("watchvideo_timetolock", 0);
        Long timenow = System.currentTimeMillis();
        if (!pro_check && !prokey && timenow > timetolock) {
            mainfunction.banner_function(this, ads, ad_text, ad_img, pro_check && prokey_check, promo, sharedPref, false);
        } else {
            ads.setVisibility(View.GONE);
        }


        // Counts of alternative and duplicate suggestions stored for this package under
        // db_<package>_altcount and _dupcount. A count of 0, also the default, hides the matching
        // box below.
        int alt_count = sharedPref.getInt("db_" + apppack + "_altcount", 0);
        dub_count = sharedPref.getInt("db_" + apppack + "_dupcount", 0);
        RecyclerView lvalt_pack = findViewById(R.id.apppage_ai1_rvItems);
        TextView alt_txt1 = findViewById(R.id.apppage_ai1_txt);
        TextView alt_txt2 = findViewById(R.id.apppage_ai1_txt2);
        ImageView alt_img2 = findViewById(R.id.apppage_ai1_img2);
        RelativeLayout alt_box = findViewById(R.id.apppage_ai1box);

        RecyclerView lvdup_pack = findViewById(R.id.apppage_ai2_rvItems);
        TextView dup_txt1 = findViewById(R.id.apppage_ai2_txt);
        TextView dup_txt2 = findViewById(R.id.apppage_ai2_txt2);
        ImageView dup_img2 = findViewById(R.id.apppage_ai2_img2);
        RelativeLayout dup_box = findViewById(R.id.apppage_ai2box);
// This switch is applied first; the count checks below can then only hide a box, never show it
// again.
if (ai_apppage)
{
    alt_box.setVisibility(View.VISIBLE);
    dup_box.setVisibility(View.VISIBLE);
}   else{
    alt_box.setVisibility(View.GONE);
    dup_box.setVisibility(View.GONE);
}

        if (alt_count == 0) {
            alt_box.setVisibility(View.GONE);
        } else {
            // ai1_layout_state is still false here, so the list starts collapsed with the down8
            // icon. down7 marks the expanded state everywhere in this class.
            if (ai1_layout_state) {
                lvalt_pack.setVisibility(View.VISIBLE);
                alt_img2.setImageResource(R.drawable.down7);
            } else {
                lvalt_pack.setVisibility(View.GONE);
                alt_img2.setImageResource(R.drawable.down8);
            }

            // Counts the label up from 1 to alt_count over 600 ms. With alt_count 4, the text
            // steps through 1, 2, 3, 4; with a count of 1 it simply shows 1.
            ValueAnimator animator = ValueAnimator.ofInt(1, alt_count);
            animator.setDuration(600);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    alt_txt2.setText(value.toString());
                }
            });
            animator.start();
        }

        if (dub_count == 0) {
            dup_box.setVisibility(View.GONE);
        } else {
            if (ai2_layout_state) {
                lvdup_pack.setVisibility(View.VISIBLE);
                dup_img2.setImageResource(R.drawable.down7);
            } else {
                lvdup_pack.setVisibility(View.GONE);
                dup_img2.setImageResource(R.drawable.down8);
            }

            // Same count-up as above, for the duplicate total shown in dup_txt2.
            ValueAnimator animator2 = ValueAnimator.ofInt(1, dub_count);
            animator2.setDuration(600);
            animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    dup_txt2.setText(value.toString());
                }
            });
            animator2.start();
        }

        // The heading and the count both toggle the alternatives list. Each click logs APPpage_ai1
        // with the page type before flipping the visibility, the icon and the state flag.
        alt_txt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                click_firebase("APPpage_ai1", "TypeApps", type);
                if (ai1_layout_state) {
                    lvalt_pack.setVisibility(View.GONE);
                    alt_img2.setImageResource(R.drawable.down8);
                    ai1_layout_state = false;
                } else {
                    lvalt_pack.setVisibility(View.VISIBLE);
                    alt_img2.setImageResource(R.drawable.down7);
                    ai1_layout_state = true;
                }
            }
        });

        alt_txt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                click_firebase("APPpage_ai1", "TypeApps", type);
                if (ai1_layout_state) {
                    lvalt_pack.setVisibility(View.GONE);
                    alt_img2.setImageResource(R.drawable.down8);
                    ai1_layout_state = false;
                } else {
                    lvalt_pack.setVisibility(View.VISIBLE);
                    alt_img2.setImageResource(R.drawable.down7);
                    ai1_layout_state = true;
                }
            }
        });

        // Same toggle for the duplicates list; each click logs APPpage_ai2 and flips
        // ai2_layout_state.
        dup_txt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                click_firebase("APPpage_ai2", "TypeApps", type);
                if (ai2_layout_state) {
                    lvdup_pack.setVisibility(View.GONE);
                    dup_img2.setImageResource(R.drawable.down8);
                    ai2_layout_state = false;
                } else {
                    lvdup_pack.setVisibility(View.VISIBLE);
                    dup_img2.setImageResource(R.drawable.down7);
                    ai2_layout_state = true;
                }
            }
        });
        dup_txt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                click_firebase("APPpage_ai2", "TypeApps", type);
                if (ai2_layout_state) {
                    lvdup_pack.setVisibility(View.GONE);
                    dup_img2.setImageResource(R.drawable.down8);
                    ai2_layout_state = false;
                } else {
                    lvdup_pack.setVisibility(View.VISIBLE);
                    dup_img2.setImageResource(R.drawable.down7);
                    ai2_layout_state = true;
                }
            }
        });


        // Both suggestion lists scroll horizontally in a single row.
        lvalt_pack.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        lvdup_pack.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        if (alt_count == 0) {
            Log.d("YAS", "APP_Page AI alt_count=0 ");
        } else {

            ArrayList<packData> packdata = new ArrayList<>();
            Log.d("YAS", "APP_Page AI alt_count=" + alt_count);
            // The array length follows the count, but the loop below reads its own fixed slots and
            // does not fill the array.
            alt_pack = new String[alt_count];
            // Reads at most six suggestion slots, db_<package>_p1 to _p6, whatever alt_count says.
            // "ghR" is the default returned for a missing key and marks an empty slot, so gaps are
            // skipped and only filled slots become items.
            for (int r = 1; r < 7; r++) {
                String apk_as_pack = sharedPref.getString("db_" + apppack + "_p" + r, "ghR");
                Log.d("YAS", "APP_Page AI alt_pack " + apk_as_pack);
                if (!(apk_as_pack.equals("ghR"))) {
                    packData pack1 = new packData();
                    // Each suggested package has its own record of db_<suggested>_ keys for
                    // package name, title, icon, rate, install figure, average rating, developer
                    // and category. Missing keys fall back to empty strings and zeros, and the
                    // remaining fields are blank.
                    pack1.setvalue("", sharedPref.getString("db_" + apk_as_pack + "_pack", ""),
                        sharedPref.getString("db_" + apk_as_pack + "_title", ""),
                        sharedPref.getString("db_" + apk_as_pack + "_icon", ""),
                        sharedPref.getInt("db_" + apk_as_pack + "_rate", 0),
                        sharedPref.getInt("db_" + apk_as_pack + "_install", 0),
                        sharedPref.getFloat("db_" + apk_as_pack + "_arate", 0),
                        sharedPref.getString("db_" + apk_as_pack + "_dev", ""),
                        sharedPref.getString("db_" + apk_as_pack + "_cat", ""),
                            "", "", "", "", "", "", "", "", "", "", "", "",0);
                    packdata.add(pack1);

                    Log.d("YAS", "APP_Page AI alt_pack " + apk_as_pack);
                }
            }

            Log.d("YAS", "APP_Page AI alt_pack " + alt_pack.toString());
            Log.d("YAS", "APP_Page AI packdata " + packdata.size() + " pack1 " + packdata.toString());
            // checkinternet() runs once while the adapter is built. If the device is offline it
            // also shows a toast, and the adapter receives false.
            lvalt_pack.setAdapter(new app_page_GridAdapter(this, packdata, checkinternet(), ThemeMode));
        }

        // Created even when there are no duplicates, so start_app_page_ai can test the list
        // without a null check failing.
        dublicate_apps = new ArrayList<>();
        if (dub_count == 0) {
            Log.d("YAS", "APP_Page AI dub_count=0 ");
        } else {
            ArrayList<packData> packdata = new ArrayList<>();
            Log.d("YAS", "APP_Page AI dub_count=" + dub_count);
            alt_pack = new String[dub_count];
            // Same six-slot scan as above, using the _d1 to _d6 keys for duplicates. Each found
            // package name also goes into dublicate_apps.
            for (int r = 1; r < 7; r++) {
                String apk_as_pack = sharedPref.getString("db_" + apppack + "_d" + r, "ghR");
                Log.d("YAS", "APP_Page AI dup_pack " + apk_as_pack);
                if (!(apk_as_pack.equals("ghR"))) {
                    packData pack1 = new packData();
                    dublicate_apps.add(sharedPref.getString("db_" + apk_as_pack + "_pack", ""));
                    pack1.setvalue("", sharedPref.getString("db_" + apk_as_pack + "_pack", ""),
                        sharedPref.getString("db_" + apk_as_pack + "_title", ""),
                        sharedPref.getString("db_" + apk_as_pack + "_icon", ""),
                        sharedPref.getInt("db_" + apk_as_pack + "_rate", 0),
                        sharedPref.getInt("db_" + apk_as_pack + "_install", 0),
                        sharedPref.getFloat("db_" + apk_as_pack + "_arate", 0),
                        sharedPref.getString("db_" + apk_as_pack + "_dev", ""),
                        sharedPref.getString("db_" + apk_as_pack + "_cat", ""),
                            "", "", "", "", "", "", "", "", "", "", "", "",0);
                    packdata.add(pack1);

                    Log.d("YAS", "APP_Page AI dup_pack " + apk_as_pack);
                }
            }
            Log.d("YAS", "APP_Page AI dup_pack " + alt_pack.toString());
            // This log reads packdata.get(0), so a nonzero dupcount needs at least one filled _d
            // slot, otherwise get(0) throws IndexOutOfBoundsException.
            Log.d("YAS", "APP_Page AI dup_pack packdata " + packdata.size() + " pack1 " + packdata.get(0).get_title());
            lvdup_pack.setAdapter(new app_page_GridAdapter(this, packdata, checkinternet(), ThemeMode));
        }



        // Size stored under "Long" plus the package name. A missing entry gives 0, which
        // getFormattedPackageSize renders as "0B".
        long app_size = sharedPref.getLong(("Long" + apppack), 0);
        String appMarketSize = getFormattedPackageSize(app_size);

        appdate.setText("" + app_date_install);
        // Must come before the user-category loop and the category label lookup, because both
        // index into the lists it creates.
        load_app_categories();
        int myindex=sharedPref.getInt("UserCatIndex",0);
        Log.d("YAS","myindex "+myindex+" app_categories "+app_categories.size());
        // Appends the user-created categories UserCat0 to UserCat(myindex-1) after the 101
        // built-in entries, so user category n sits at index 101+n in both lists, matching the
        // value stored for an app assigned to it.
        for (int ss=0;ss<myindex;ss++){
            app_categories.add( sharedPref.getString("UserCat"+ss,"noinfo"));
            app_categoriesUpperCase.add( sharedPref.getString("UserCat"+ss,"noinfo").toUpperCase());
            Log.d("YAS","SAVE read cat UserCat"+ss);
        }

        // With usage-stats access the header grows to 190 dp to make room for the app, data and
        // cache rows; without it, the header is 150 dp and those rows stay hidden.
        if (hasUsageStatsPermission(this)) {
            // Converts dp to pixels with rounding: at density 2.75, 190 × 2.75 + 0.5 is 523
            // pixels.
            params.height = (int) (190 * scale + 0.5f);
            app_pagerl1.setLayoutParams(params);
            StorageStatsManager storageStatsManager = (StorageStatsManager) getSystemService(Context.STORAGE_STATS_SERVICE);
            StorageManager storageManager = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
            List<StorageVolume> storageVolumes = storageManager.getStorageVolumes();
            UserHandle userHandle = android.os.Process.myUserHandle();
            // Each pass queries the default storage UUID rather than the volume in hand, so every
            // pass writes the same figures. The views end up showing the default volume's stats.
            for (StorageVolume item : storageVolumes) {
                try {
                    // A failed query for one pass is only logged, and the rows keep whatever an
                    // earlier pass set, or stay hidden.
                    StorageStats storageStats = storageStatsManager.queryStatsForPackage(StorageManager.UUID_DEFAULT, apppack, userHandle);
                    Log.d("AppLog", "getAppBytes:" + Formatter.formatShortFileSize(this, storageStats.getAppBytes()) + " getCacheBytes:" + Formatter.formatShortFileSize(this, storageStats.getCacheBytes()) + " getDataBytes:" + Formatter.formatShortFileSize(this, storageStats.getDataBytes()));
                    data_app_img.setVisibility(View.VISIBLE);
                    data_user_img.setVisibility(View.VISIBLE);
                    data_cache_img.setVisibility(View.VISIBLE);
                    data_app_txt.setVisibility(View.VISIBLE);
                    data_user_txt.setVisibility(View.VISIBLE);
                    data_cache_txt.setVisibility(View.VISIBLE);
                    data_app_img.setImageResource(R.drawable.data_app);
                    data_user_img.setImageResource(R.drawable.data_user);
                    data_cache_img.setImageResource(R.drawable.data_cache);
                    data_app_txt.setText("" + Formatter.formatShortFileSize(this, storageStats.getAppBytes()));
                    data_user_txt.setText("" + Formatter.formatShortFileSize(this, storageStats.getDataBytes()));
                    data_cache_txt.setText("" + Formatter.formatShortFileSize(this, storageStats.getCacheBytes()));


                } catch (IOException | PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

        } else {
            params.height = (int) (150 * scale + 0.5f);
            app_pagerl1.setLayoutParams(params);
        }

        // For uninstalled entries, the size slot shows the uninstall date with a different icon,
        // and the image comes from the file saved when the entry was recorded, because the package
        // manager no longer knows the package.
        if (type > 2) {
            sizeIcon.setImageDrawable(getResources().getDrawable(R.mipmap.apppage_uninstall));
            appsize.setText("" + app_date_uninstall);
            // "NO" means no icon was saved for this slot, and the layout's own image stays.
            if (!appimage_uninstalled.equalsIgnoreCase("NO")) {
                loadImageFromStorage(appimage_uninstalled, appimage, "" + appimage_name);
            }
        } else {
            sizeIcon.setImageDrawable(getResources().getDrawable(R.drawable.data_size));
            appsize.setText("" + appMarketSize);

            // For installed apps, the icon comes live from the package manager. If the package is
            // not found, only a stack trace is logged and the layout image remains.
            try {
                Drawable icon = getPackageManager().getApplicationIcon(apppack);
                appimage.setImageDrawable(icon);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }


        appname.setText("" + app_label);
        appversion.setText("V. " + app_version);
        apppackage.setText(apppack);


        // Default 61 is the index of the gridview_label_others entry, so an app with no stored
        // category shows that label. A stored index outside the loaded lists would throw here.
        appcategory.setText("" + app_categories.get(sharedPref.getInt("p" + apppack, 61)));
        appname.setSelected(true);
        apppackage.setSelected(true);
        setTitleColor(R.color.colorPrimaryDark);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_gradient));
        }
        profileModelArrayList = new ArrayList<>();
        profileIMGArrayList = new ArrayList<>();
        // The order of these labels sets the grid positions the click listener switches on: 0
        // uninstall, 1 open, 2 category, 3 store, 4 info, 5 share, 6 search. Reordering one list
        // without the other sends clicks to the wrong action.
        if (type == 1) {
            // Besides returning the HTML, getpermission shows or hides the permissions button
            // depending on whether the package requests any permissions.
            appper.setText(Html.fromHtml(getpermission(apppack)));
            setTitle("" + getResources().getString(R.string.nav_user_apps));
            profileModelArrayList.add(getResources().getString(R.string.app_page_uninstall));
            profileModelArrayList.add(getResources().getString(R.string.app_page_open));
            // 61 means no category chosen yet, so the label offers to select one; any other value
            // offers to manage it.
            if (sharedPref.getInt("p" + apppack, 61) == 61) {
                profileModelArrayList.add(getResources().getString(R.string.app_page_select_category));
            } else {
                profileModelArrayList.add(getResources().getString(R.string.app_page_manage_category));
            }
            profileModelArrayList.add(getResources().getString(R.string.app_page_store));
            profileModelArrayList.add(getResources().getString(R.string.app_page_info));
            profileModelArrayList.add(getResources().getString(R.string.app_page_share));
            profileModelArrayList.add(getResources().getString(R.string.app_page_search));
            Boolean pro = sharedPref.getBoolean("PRO", false);
            Boolean prokey = sharedPref.getBoolean("MYKEY_PRO", false);
            profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_uninstall));
            profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_open));
            // The add icon shows when no category is set or a "c" entry of 0 or more exists for
            // the package. Otherwise the icon depends on purchase status, matching the checks the
            // click handler makes at position 2.
            if (sharedPref.getInt("p" + apppack, 61) == 61 || sharedPref.getInt("c" + apppack, -1) > -1) {
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.category_add));
            } else {
                if (pro || prokey) {
                    profileIMGArrayList.add(getResources().getDrawable(R.mipmap.category_manage));
                } else {
                    profileIMGArrayList.add(getResources().getDrawable(R.mipmap.category_pro));
                }
            }
            profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_playstore));
            profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_info));
            profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_share));
            profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_google));
        }
        // System apps get a single settings action. Its icon is added only for theme 1 or 2, while
        // the adapter reads one icon per label.
        if (type == 2) {
            appper.setText(Html.fromHtml(getpermission(apppack)));
            setTitle("" + getResources().getString(R.string.nav_system_apps));
            profileModelArrayList.add(getResources().getString(R.string.app_page_settings));
            if (ThemeMode == 1) {
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.day_settings));
            }
            if (ThemeMode == 2) {
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.day_settings));
            }
        }
        // Uninstalled entries have no permissions to show, so both permission buttons are hidden.
        // The grid offers reinstall at position 0 and delete at position 1.
        if (type == 3) {
            appshow.setVisibility(View.GONE);
            managepermission.setVisibility(View.GONE);
            setTitle("" + getResources().getString(R.string.nav_uninstalled_apps));
            profileModelArrayList.add(getResources().getString(R.string.app_page_reinstall));
            profileModelArrayList.add(getResources().getString(R.string.app_page_delete));
            if (ThemeMode == 1) {
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_playstore));
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_uninstall));
            }
            if (ThemeMode == 2) {
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_playstore));
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_uninstall));
            }
        }

        lvProfiles = findViewById(R.id.lvProfiles);
        // The adapter keeps references to both lists rather than copies, so later changes to them
        // would show once the adapter is notified.
        myAppAdapter = new MyAppAdapter(profileModelArrayList, profileIMGArrayList, app_page.this);
        lvProfiles.setAdapter(myAppAdapter);

        RelativeLayout appPageGridLayout = findViewById(R.id.apppage_gridLayout);

        // Theme 1 pairs gray grid backgrounds with white button text and the day panel; theme 2
        // uses black backgrounds with dark button text and the night panel.
        if (ThemeMode == 1) {
            appPageGridLayout.setBackgroundColor(getResources().getColor(R.color.colorbackgroundgrid_drawer_gray));
            appshow.setBackgroundResource(R.drawable.filed1);
            appshow.setTextColor(getResources().getColor(R.color.colortext_drawer_white));
            managepermission.setBackgroundResource(R.drawable.filed1);
            managepermission.setTextColor(getResources().getColor(R.color.colortext_drawer_white));
            appper.setBackgroundResource(R.drawable.back_day);
            appper.setTextColor(getResources().getColor(R.color.colortext_drawer_black));
            lvProfiles.setBackgroundColor(getResources().getColor(R.color.colorbackgroundgrid_drawer_gray));
        }

        if (ThemeMode == 2) {
            appPageGridLayout.setBackgroundColor(getResources().getColor(R.color.colorbackgroundgrid_drawer_black));
            appshow.setBackgroundResource(R.drawable.filed2);
            appshow.setTextColor(getResources().getColor(R.color.colortext_drawer_black));
            managepermission.setBackgroundResource(R.drawable.filed2);
            managepermission.setTextColor(getResources().getColor(R.color.colortext_drawer_black));
            appper.setBackgroundResource(R.drawable.back_night);
            appper.setTextColor(getResources().getColor(R.color.colortext_drawer_white));
            lvProfiles.setBackgroundColor(getResources().getColor(R.color.colorbackgroundgrid_drawer_black));
        }

        // Dispatches on page type, then grid position. Positions follow the order the lists were
        // filled above. Every action first logs an analytics event named after it, with the page
        // type as parameter.
        lvProfiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                Intent i;
                // Purchase flags are read again on each click, so category management follows the
                // current stored status rather than the fields cached in onCreate.
                Boolean pro = sharedPref.getBoolean("PRO", false);
                Boolean prokey = sharedPref.getBoolean("MYKEY_PRO", false);
                if (type == 1) {
                    switch (position) {
                        case 0:
                            click_firebase("APPpage_uninstall", "TypeApps", type);
                            // A package not found among installed non-system packages cannot be
                            // uninstalled from here, so the user gets an error toast instead of
                            // the uninstall screen.
                            if (check_uninstalled_app(apppack)) {
                                Toast.makeText(getApplicationContext(), getString(R.string.uninstalled_app_error), Toast.LENGTH_LONG).show();
                            } else {
                                i = new Intent(app_page.this, uninstall_page.class);
                                i.putExtra("from_app_page_uninstall", true);
                                Log.v("Alex Doe", "uninstalllllll apppage =  " + apppack);
                                i.putExtra("from_app_page_uninstall_pkgname", "" + apppack);
                                startActivity(i);
                            }

                            break;
                        case 1:
                            click_firebase("APPpage_open", "TypeApps", type);
                            i = null;
                            try {
                                // getLaunchIntentForPackage returns null for packages with no
                                // launcher activity; that case and a failed start both end in the
                                // same toast.
                                i = getPackageManager().getLaunchIntentForPackage(apppack);
                                if (i != null) {
                                    startActivity(i);
                                } else {
                                    Toast.makeText(getApplicationContext(), getString(R.string.open_error), Toast.LENGTH_LONG).show();
                                }
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getApplicationContext(), getString(R.string.open_error), Toast.LENGTH_LONG).show();
                            }
                            break;
                        case 2:
                            if (pro || prokey) {
                                click_firebase("APPpage_ManageCattegory", "TypeApps", type);
                                showManageCategory();
                            } else {
                                // Free users may only assign a category the first time, while it
                                // is still 61, or when a "c" entry of 0 or more exists. Changing
                                // an existing category needs a purchase flag.
                                if (sharedPref.getInt("p" + apppack, 61) == 61
                                        || sharedPref.getInt("c" + apppack, -1) > -1) {
                                    click_firebase("APPpage_ADDcattegory", "TypeApps", type);
                                    showManageCategory();
                                } else {

                                    Toast.makeText(getApplicationContext(), getString(R.string.app_page_category_free_message), Toast.LENGTH_LONG).show();
                                }
                            }
                            break;
                        case 3:
                            click_firebase("APPpage_store", "TypeApps", type);
                            try {
                                // Opens the store app through the market scheme. If no activity
                                // handles it, the same page opens as a web link.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apppack)));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + apppack)));
                            }
                            break;
                        case 4:
                            click_firebase("APPpage_info", "TypeApps", type);
                            // Opens the system app-details screen for this package through a
                            // package: URI.
                            i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            i.setData(Uri.parse("package:" + apppack));
                            startActivity(i);
                            break;
                        case 5:
                            click_firebase("APPpage_share", "TypeApps", type);
                            i = new Intent();
                            i.setAction(Intent.ACTION_SEND);
                            // Shares plain text built from the label, version, formatted size and
                            // a store link. Android picks the target app, and no chooser is
                            // forced.
                            i.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharedfrom) + "\n " + app_label + "\n Version: " + app_version + "\n Size: " + appMarketSize + "\n http://play.google.com/store/apps/details?id=" + apppack);
                            i.setType("text/plain");
                            startActivity(i);
                            break;
                        case 6:
                            click_firebase("APPpage_search", "TypeApps", type);
                            showsearch(app_label, app_version);
                            break;
                    }
                }

                // System-app positions: 0 opens the system details screen as a new task.
                if (type == 2) {
                    switch (position) {

                        case 0:
                            click_firebase("APPpage_settings", "TypeApps", type);
                            Uri packageUri = Uri.fromParts("package", apppack, null);
                            Intent sysapppage = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
                            sysapppage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(sysapppage);
                            break;
                        case 1:
                            click_firebase("APPpage_search", "TypeApps", type);
                            showsearch(app_label, app_version);
                            break;
                    }
                }
                // Positions for uninstalled entries: 0 reinstalls through the store, 1 deletes
                // this entry from the saved list.
                if (type == 3) {
                    appshow.setVisibility(View.GONE);
                    managepermission.setVisibility(View.GONE);
                    switch (position) {
                        case 0:
                            click_firebase("APPpage_reinstall", "TypeApps", type);
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apppack)));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + apppack)));
                            }
                            break;
                        case 1:
                            click_firebase("APPpage_clear", "TypeApps", type);
                            // The saved list is a run of deselect_ keys numbered 0 to
                            // deselected_count-1. Removal keeps it dense by moving the last entry
                            // into the freed slot.
                            int size = sharedPref.getInt("deselected_count", 0);
                            SharedPreferences.Editor editor;
                            Log.v("Alex Doe", "app_POS  " + appPOS + " size " + size);
                            // With one entry or none, the list is simply emptied by setting the
                            // count to 0.
                            if (size > 1) {
                                // Removing the last slot only needs the count lowered: with size 5
                                // and appPOS 4, the count becomes 4 and slot 4 is ignored from
                                // then on.
                                if (appPOS == (size - 1)) {
                                    Log.v("Alex Doe", "size-1  " + appPOS);
                                    editor = sharedPref.edit();
                                    editor.putInt("deselected_count", appPOS);
                                    i = new Intent(app_page.this, gridviewmainclass.class);
                                    if (appPOS == 0) {
                                        editor.putBoolean("from_app_page", false);
                                    } else {
                                        editor.putBoolean("from_app_page", true);
                                    }
                                    editor.commit();
                                    startActivity(i);
                                } else {
                                    // For a middle slot, the last entry's seven fields are copied
                                    // over this one and the count drops by one. With size 5 and
                                    // appPOS 2, slot 4 moves to slot 2 and the count becomes 4, so
                                    // the list order changes.
                                    editor = sharedPref.edit();
                                    Log.v("Alex Doe", "for delete   " + sharedPref.getString("deselect_pkgname_" + appPOS, "No info") + " for translate " + sharedPref.getString("deselect_pkgname_" + (size - 1), "No info"));
                                    editor.putString("deselect_pkgname_" + appPOS, sharedPref.getString("deselect_pkgname_" + (size - 1), "No info"));
                                    editor.putString("deselect_pkglabel_" + appPOS, sharedPref.getString("deselect_pkglabel_" + (size - 1), "No info"));
                                    editor.putString("deselect_pkgversion_" + appPOS, sharedPref.getString("deselect_pkgversion_" + (size - 1), "No info"));
                                    Log.v("Alex Doe", "appPOS  " + appPOS + " lastitem " + (size - 1));
                                    editor.putString("deselect_icon_" + appPOS, sharedPref.getString("deselect_icon_" + (size - 1), "No info"));
                                    editor.putString("deselect_icon_fname" + appPOS, sharedPref.getString("deselect_icon_fname" + (size - 1), "No info"));
                                    editor.putString("deselect_date_intalled_" + appPOS, sharedPref.getString("deselect_date_intalled_" + (size - 1), "No info"));
                                    editor.putString("deselect_date_uninstalled_" + appPOS, sharedPref.getString("deselect_date_uninstalled_" + (size - 1), "No info"));
                                    editor.putInt("deselected_count", size - 1);
                                    editor.putBoolean("from_app_page", true);
                                    editor.commit();
                                    i = new Intent(app_page.this, gridviewmainclass.class);
                                    startActivity(i);
                                }
                            } else {
                                Log.v("Alex Doe", "ALLLL  ");
                                editor = sharedPref.edit();
                                editor.putInt("deselected_count", 0);
                                editor.putBoolean("from_app_page", false);
                                editor.commit();
                                i = new Intent(app_page.this, gridviewmainclass.class);
                                startActivity(i);
                            }
                            break;
                        case 2:
                            click_firebase("APPpage_search", "TypeApps", type);
                            showsearch(app_label, app_version);
                            break;
                    }
                }
            }
        });

        // Switches between the action grid and the permission text in one area. An analytics event
        // is logged only when switching back to the grid.
        appshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lvProfiles.getVisibility() == View.VISIBLE) {
                    appshow.setText(getString(R.string.app_page_permissions_show));
                    lvProfiles.setVisibility(View.GONE);
                    appper.setVisibility(View.VISIBLE);
                } else {
                    appshow.setText(getString(R.string.app_page_permissions_hide));
                    lvProfiles.setVisibility(View.VISIBLE);
                    appper.setVisibility(View.GONE);
                    click_firebase("APPpage_permisions", "TypeApps", type);
                }
            }
        });

        managepermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i;
                // A stored value of 0 or more for this key is taken to mean the permissions app is
                // present, if it can still be launched. Otherwise the user is sent to its store page.
                int permissionsAppType = sharedPref.getInt("com.welleno.revoapppermissions_type", -1);
                // Launching the companion package is attempted only when the stored marker says it
                // is present and the package manager still finds a launch intent for it. Otherwise
                // the store page for that package opens.
                if (permissionsAppType > -1 && getPackageManager().getLaunchIntentForPackage("com.welleno.revoapppermissions") != null) {
                    try {
                        click_firebase("AppPage_manage_permission_launch", "Click", 1);
                        // Records "start" under the unintalled key, committed synchronously before
                        // the other app is launched.
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString("unintalled", "start");
                        editor.commit();
                        i = getPackageManager().getLaunchIntentForPackage("com.welleno.revoapppermissions");
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        Log.v("Alex Doe", "gershkaaaaa =  " + e);
                        Toast.makeText(getApplicationContext(), getString(R.string.open_error), Toast.LENGTH_LONG).show();
                    }
                } else {
                    try {
                        click_firebase("AppPage_BestUninstall_play", "Click", 1);
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.welleno.revoapppermissions")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.welleno.revoapppermissions")));
                    }
                }
            }
        });
        Log.d(TAG, "!!!!!!!!onCreate: ");
    }

    /**
     * Rebuilds the three category lists from scratch: the 101 built-in labels in resource order,
     * then each entry replaced by its saved rename if there is one. User-created categories are
     * appended later by onCreate, not here.
     */
    private void load_app_categories() {
        app_categories = new ArrayList<>();
        app_categoriesUpperCase = new ArrayList<>();
        app_categories_static = new ArrayList<>();
        app_categories_static.add(getResources().getString(R.string.gridview_label_0));
        app_categories_static.add(getResources().getString(R.string.gridview_label_1));
        app_categories_static.add(getResources().getString(R.string.gridview_label_2));
        app_categories_static.add(getResources().getString(R.string.gridview_label_3));
        app_categories_static.add(getResources().getString(R.string.gridview_label_4));
        app_categories_static.add(getResources().getString(R.string.gridview_label_5));
        app_categories_static.add(getResources().getString(R.string.gridview_label_6));
        app_categories_static.add(getResources().getString(R.string.gridview_label_7));
        app_categories_static.add(getResources().getString(R.string.gridview_label_8));
        app_categories_static.add(getResources().getString(R.string.gridview_label_9));
        app_categories_static.add(getResources().getString(R.string.gridview_label_10));
        app_categories_static.add(getResources().getString(R.string.gridview_label_11));
        app_categories_static.add(getResources().getString(R.string.gridview_label_12));
        app_categories_static.add(getResources().getString(R.string.gridview_label_13));
        app_categories_static.add(getResources().getString(R.string.gridview_label_14));
        app_categories_static.add(getResources().getString(R.string.gridview_label_15));
        app_categories_static.add(getResources().getString(R.string.gridview_label_16));
        app_categories_static.add(getResources().getString(R.string.gridview_label_17));
        app_categories_static.add(getResources().getString(R.string.gridview_label_18));
        app_categories_static.add(getResources().getString(R.string.gridview_label_19));

        app_categories_static.add(getResources().getString(R.string.gridview_label_20));
        app_categories_static.add(getResources().getString(R.string.gridview_label_21));
        app_categories_static.add(getResources().getString(R.string.gridview_label_22));
        app_categories_static.add(getResources().getString(R.string.gridview_label_23));
        app_categories_static.add(getResources().getString(R.string.gridview_label_24));
        app_categories_static.add(getResources().getString(R.string.gridview_label_25));
        app_categories_static.add(getResources().getString(R.string.gridview_label_26));
        app_categories_static.add(getResources().getString(R.string.gridview_label_27));
        app_categories_static.add(getResources().getString(R.string.gridview_label_28));
        app_categories_static.add(getResources().getString(R.string.gridview_label_29));

        app_categories_static.add(getResources().getString(R.string.gridview_label_30));
        app_categories_static.add(getResources().getString(R.string.gridview_label_31));
        app_categories_static.add(getResources().getString(R.string.gridview_label_32));
        app_categories_static.add(getResources().getString(R.string.gridview_label_33));
        app_categories_static.add(getResources().getString(R.string.gridview_label_34));
        app_categories_static.add(getResources().getString(R.string.gridview_label_35));
        app_categories_static.add(getResources().getString(R.string.gridview_label_36));
        app_categories_static.add(getResources().getString(R.string.gridview_label_37));
        app_categories_static.add(getResources().getString(R.string.gridview_label_38));
        app_categories_static.add(getResources().getString(R.string.gridview_label_39));

        app_categories_static.add(getResources().getString(R.string.gridview_label_40));
        app_categories_static.add(getResources().getString(R.string.gridview_label_41));
        app_categories_static.add(getResources().getString(R.string.gridview_label_42));
        app_categories_static.add(getResources().getString(R.string.gridview_label_43));
        app_categories_static.add(getResources().getString(R.string.gridview_label_44));
        app_categories_static.add(getResources().getString(R.string.gridview_label_45));
        app_categories_static.add(getResources().getString(R.string.gridview_label_46));
        app_categories_static.add(getResources().getString(R.string.gridview_label_47));
        app_categories_static.add(getResources().getString(R.string.gridview_label_48));
        app_categories_static.add(getResources().getString(R.string.gridview_label_49));

        app_categories_static.add(getResources().getString(R.string.gridview_label_50));
        app_categories_static.add(getResources().getString(R.string.gridview_label_51));
        app_categories_static.add(getResources().getString(R.string.gridview_label_52));
        app_categories_static.add(getResources().getString(R.string.gridview_label_53));
        app_categories_static.add(getResources().getString(R.string.gridview_label_54));
        app_categories_static.add(getResources().getString(R.string.gridview_label_55));
        app_categories_static.add(getResources().getString(R.string.gridview_label_56));
        app_categories_static.add(getResources().getString(R.string.gridview_label_57));
        app_categories_static.add(getResources().getString(R.string.gridview_label_58));
        app_categories_static.add(getResources().getString(R.string.gridview_label_59));

        app_categories_static.add(getResources().getString(R.string.gridview_label_60));
        // Index 61 takes the others label. That is why 61 serves as the unassigned default
        // throughout this class.
        app_categories_static.add(getResources().getString(R.string.gridview_label_others));
        app_categories_static.add(getResources().getString(R.string.gridview_label_62));
        app_categories_static.add(getResources().getString(R.string.gridview_label_63));
        app_categories_static.add(getResources().getString(R.string.gridview_label_64));
        app_categories_static.add(getResources().getString(R.string.gridview_label_65));
        app_categories_static.add(getResources().getString(R.string.gridview_label_66));
        app_categories_static.add(getResources().getString(R.string.gridview_label_67));
        app_categories_static.add(getResources().getString(R.string.gridview_label_68));
        app_categories_static.add(getResources().getString(R.string.gridview_label_69));

        app_categories_static.add(getResources().getString(R.string.gridview_label_70));
        app_categories_static.add(getResources().getString(R.string.gridview_label_71));
        app_categories_static.add(getResources().getString(R.string.gridview_label_72));
        app_categories_static.add(getResources().getString(R.string.gridview_label_73));
        app_categories_static.add(getResources().getString(R.string.gridview_label_74));
        app_categories_static.add(getResources().getString(R.string.gridview_label_75));
        app_categories_static.add(getResources().getString(R.string.gridview_label_76));
        app_categories_static.add(getResources().getString(R.string.gridview_label_77));
        app_categories_static.add(getResources().getString(R.string.gridview_label_78));
        app_categories_static.add(getResources().getString(R.string.gridview_label_79));

        app_categories_static.add(getResources().getString(R.string.gridview_label_80));
        app_categories_static.add(getResources().getString(R.string.gridview_label_81));
        app_categories_static.add(getResources().getString(R.string.gridview_label_82));
        app_categories_static.add(getResources().getString(R.string.gridview_label_83));
        app_categories_static.add(getResources().getString(R.string.gridview_label_84));
        app_categories_static.add(getResources().getString(R.string.gridview_label_85));
        app_categories_static.add(getResources().getString(R.string.gridview_label_86));
        app_categories_static.add(getResources().getString(R.string.gridview_label_87));
        app_categories_static.add(getResources().getString(R.string.gridview_label_88));
        app_categories_static.add(getResources().getString(R.string.gridview_label_89));

        app_categories_static.add(getResources().getString(R.string.gridview_label_90));
        app_categories_static.add(getResources().getString(R.string.gridview_label_91));
        app_categories_static.add(getResources().getString(R.string.gridview_label_92));
        app_categories_static.add(getResources().getString(R.string.gridview_label_93));
        app_categories_static.add(getResources().getString(R.string.gridview_label_94));
        app_categories_static.add(getResources().getString(R.string.gridview_label_95));
        app_categories_static.add(getResources().getString(R.string.gridview_label_96));
        app_categories_static.add(getResources().getString(R.string.gridview_label_97));
        app_categories_static.add(getResources().getString(R.string.gridview_label_98));
        app_categories_static.add(getResources().getString(R.string.gridview_label_99));


        app_categories_static.add(getResources().getString(R.string.gridview_label_100));

        // A rename is stored under app_cat_newname plus the index. "no", matched
        // case-insensitively, is the missing-key default and keeps the built-in label, so a
        // category renamed to "No" also shows its built-in label.
        for (int r = 0; r < 101; r++) {
            String tmp_cat = sharedPref.getString("app_cat_newname" + r, "no");
            if (tmp_cat.equalsIgnoreCase("no")) {
                app_categories.add(app_categories_static.get(r));
                app_categoriesUpperCase.add((app_categories_static.get(r)).toUpperCase());
            } else {
                app_categories.add(tmp_cat);
                app_categoriesUpperCase.add(tmp_cat.toUpperCase());
            }

        }
    }

    /**
     * The home arrow goes through onBackPressed so it gets the same shared-element exit. Any other
     * item also releases the banner if one is still alive.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.onBackPressed();
        }
        if (banner != null && !banner.isDestroyed()) {
            IronSource.destroyBanner(banner);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Leaves the page when the user app it shows has disappeared; otherwise, for free users, it
     * replaces the banner with a fresh one.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume!!!!!: " + check_uninstalled_app(apppack));

        // A user app that is no longer installed, for example after uninstalling it from this
        // page, sends the user back to the main screen with the task cleared. The type check is
        // required because check_uninstalled_app skips system packages, so it reports every system
        // app as uninstalled.
        if (check_uninstalled_app(apppack) && type == 1) {
            Intent intent = new Intent(app_page.this, gridviewmainclass.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            // Each resume destroys the old banner and adds a new one to the container.
            // Placeholders are shown again until the new ad reports loaded.
            if (!pro && !prokey) {
                if (banner != null) {
                    IronSource.destroyBanner(banner);
                }
                ad_img.setVisibility(View.VISIBLE);
                ad_text.setVisibility(View.VISIBLE);
                ad_img0.setVisibility(View.VISIBLE);
                ad_text0.setVisibility(View.VISIBLE);
                secoundbannerinit(pro, prokey);
                IronSource.onResume(this);
                Log.d("Alex Doe", "onResume");
            }
        }
    }

    /**
     * Pairs with IronSource.onResume in onResume so the ad library knows when the activity is in
     * the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    /**
     * The super call and supportFinishAfterTransition both end the activity, and the latter plays
     * the shared-element return transition. The banner is destroyed afterwards only if one exists
     * and is not yet destroyed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent gridviewmainclass = new Intent(app_page.this, gridviewmainclass.class);
        transitionName = getString(R.string.grid_item_image);
        RelativeLayout bntView = app_page.this.findViewById(R.id.apppage_gridLayout);
        Pair<View, String> pair = new Pair<View, String>(bntView, getString(R.string.grid_item_image));
        Pair<View, String> pair1 = new Pair<View, String>(bntView, getString(R.string.grid_item_txt));
        Pair<View, String> pair3 = new Pair<View, String>(bntView, getString(R.string.grid_item_txt2));
        Pair<View, String> pair4 = new Pair<View, String>(bntView, getString(R.string.grid_item_txt3));
        supportFinishAfterTransition();
        if (banner != null && !banner.isDestroyed()) {
            IronSource.destroyBanner(banner);
        }
    }

    public void okttt() {

    }

    /**
     * Formats the package's first install time with the default-locale date style, which follows
     * the language set in onCreate.
     */
    private String getPackageDateInstalled(PackageInfo packageInfo) {
        java.text.DateFormat sdf = SimpleDateFormat.getDateInstance();
        Date installedDate = new Date(packageInfo.firstInstallTime);
        return sdf.format(installedDate);
    }

    /**
     * Builds HTML listing each permission the package requests: label in capitals, the permission
     * name, and the description when the system has one. It returns "" when the package is unknown
     * or requests nothing, and it also shows or hides appshow as a side effect.
     */
    public String getpermission(String pack) {
        String html = "";
        PackageManager packageManager = getPackageManager();
        List<ApplicationInfo> applicationInfoList = packageManager
                .getInstalledApplications(PackageManager.GET_META_DATA);

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(pack,
                    PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = packageInfo.requestedPermissions;
            // The button is shown only when the package declares requested permissions, so apps
            // without any give no toggle to an empty panel.
            if (requestedPermissions != null) {
                Log.d("ALEX DOE PP test", "App:!!!!!!!!!!!!!!!!! " + pack
                        + " Package: " + requestedPermissions.length);
                appshow.setVisibility(View.VISIBLE);

            } else {
                appshow.setVisibility(View.GONE);

            }
            if (requestedPermissions == null) {
                return html;
            }

            // Permissions the system cannot resolve, for example ones declared by an app that is
            // not installed, throw NameNotFoundException and are left out of the list.
            for (int i = 0; i < requestedPermissions.length; i++) {

                try {
                    PermissionInfo permissionInfo = packageManager
                            .getPermissionInfo(requestedPermissions[i]
                                    .toString(), PackageManager.GET_PERMISSIONS);
                    CharSequence description = permissionInfo
                            .loadDescription(packageManager);
                    // The description is optional in permission metadata, so two layouts are used:
                    // with it, three lines; without it, label and name only.
                    if (description != null) {
                        html = html
                                + "<strong> &nbsp <center>"
                                + permissionInfo.loadLabel(packageManager).toString()
                                .toUpperCase() + "</center></strong>"
                                + "<small><br/> &nbsp &nbsp &nbsp <i>"
                                + requestedPermissions[i].toString()
                                + "<br /> &nbsp &nbsp &nbsp "
                                + permissionInfo.loadDescription(packageManager)
                                .toString() + "</i></small>" + "<br /><br />";
                    } else {
                        html = html
                                + "<strong> &nbsp <center>"
                                + permissionInfo.loadLabel(packageManager).toString()
                                .toUpperCase() + "</center></strong>"
                                + "<small><br/> &nbsp &nbsp &nbsp <i>"
                                + requestedPermissions[i].toString() + "</i></small>"
                                + "<br /><br />";
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return html;
    }

    /**
     * Shows a dialog whose text field starts as "<label> <version>". The search button runs a web
     * search for whatever the field then holds, and the other button closes the dialog.
     */
    private void showsearch(String item_label, String item_version) {
        try {
            // This lookup of the app's own package is the only call the catch below covers; if it
            // failed, no dialog would be shown.
            getPackageManager().getPackageInfo(this.getPackageName(), 0);

            View dialogLayout = getLayoutInflater().inflate(R.layout.search_box, findViewById(R.id.search_layout));


            TextView sb_label = dialogLayout.findViewById(R.id.search_box_label);
            TextView sb_maintxt = dialogLayout.findViewById(R.id.search_box_main_label);
            Button search = dialogLayout.findViewById(R.id.search_box_search);
            sb_label.setText(getString(R.string.search_label));
            sb_maintxt.setText(getString(R.string.app_name) + "\n");
            search.setText(getString(R.string.search_search));
            Button no = dialogLayout.findViewById(R.id.search_box_no);
            no.setText("" + getString(R.string.search_no));
            final EditText edittxt = dialogLayout.findViewById(R.id.search_box_editText);
            edittxt.setText(item_label + " " + item_version);


            final AlertDialog alert = new AlertDialog.Builder(this).create();
            alert.setCancelable(true);
            alert.setView(dialogLayout);
            alert.show();
            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (edittxt.getText() != null) {
                        try {
                            // The text is URI-encoded first, so "Maps 11.2" becomes "Maps%2011.2".
                            // If no app handles ACTION_SEARCH with this URI, the same query opens
                            // as an http link through ACTION_VIEW.
                            startActivity(new Intent((Intent.ACTION_SEARCH), Uri.parse("google.com/search?q=" + Uri.encode(edittxt.getText().toString()))));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://google.com/search?q=" + Uri.encode(edittxt.getText().toString()))));
                        }

                    }

                }
            });

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.cancel();
                }
            });


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads <path>/<image_name>.jpg into the given view. An I/O failure leaves the view as it was.
     * If the file opens but cannot be decoded, decodeStream returns null and the view's image is
     * cleared.
     */
    public void loadImageFromStorage(String path, ImageView appimg, String image_name) {
        Log.v("Alex Doe", "loadImageFromStorage " + path + " fname " + image_name);
        try {
            File f = new File(path, image_name + ".jpg");
            FileInputStream in = new FileInputStream(f);
            Bitmap b = BitmapFactory.decodeStream(in);
            in.close();
            appimg.setImageBitmap(b);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs an analytics event named id with a single integer parameter named paramname; every
     * action on this page goes through here.
     */
    public void click_firebase(String id, String paramname, int clicktype) {

        Bundle apppage = new Bundle();
        apppage.putInt(paramname, clicktype);
        mFBanalytics.logEvent(id, apppage);
    }

    /**
     * Concatenates the decimal code of each character and parses the result. "AB" gives "6566",
     * which is 6566. An empty string, or more digits than a long holds, makes parseLong throw
     * NumberFormatException.
     */
    public static long toAscii(String input) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            sb.append((int) input.charAt(i));
        }
        return Long.parseLong(sb.toString());
    }

    /**
     * Opens the category dialog: it shows the current category and offers an autocomplete over
     * app_categories. Apply either assigns an existing category, matched case-insensitively, or
     * creates a new user category, then saves and closes.
     */
    private void showManageCategory() {
        try {
            getPackageManager().getPackageInfo(this.getPackageName(), 0);

            View dialogLayout = getLayoutInflater().inflate(R.layout.add_category_box, findViewById(R.id.addcat_layout));


            TextView ds_text5 = dialogLayout.findViewById(R.id.addcat_per_text5);
            TextView info_label = dialogLayout.findViewById(R.id.addcat_info_label);
            info_label.setText(this.getResources().getString(R.string.addcat_info));
            AutoCompleteTextView mysearch = dialogLayout.findViewById(R.id.addcat_autoCompleteTextView);
            // Suggestions come from the display list, including renamed and user-created names, so
            // the selected text matches an entry of app_categoriesUpperCase once upper-cased.
            mysearch.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, app_categories));
            mysearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mysearch.showDropDown();
                }
            });
            // Uses the same default 61 as onCreate, so an unassigned app shows the others label as
            // its current category.
            ds_text5.setText((this.getResources().getString(R.string.addcat_catnow)) + " " + app_categories.get(sharedPref.getInt("p" + apppack, 61)));

            final String[] selectedtext = {""};
            final String[] selectedtextUpperCase = {""};
            mysearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    click_firebase("category_Search", "Click", 1);
                }
            });
            TextView mainLabel = dialogLayout.findViewById(R.id.addcat_box_main_label);
            if (sharedPref.getInt("p" + apppack, 61) == 61) {
                mainLabel.setText(this.getResources().getString(R.string.app_page_select_category));
            } else {
                mainLabel.setText(this.getResources().getString(R.string.app_page_manage_category));
            }


            Button buy = dialogLayout.findViewById(R.id.addcat_box_get_pro);
            Button cancel = dialogLayout.findViewById(R.id.addcat_box_cansel);
            buy.setText(this.getString(R.string.addcat_box_get_pro));
            cancel.setText(this.getString(R.string.addcat_box_cancel));

            final AlertDialog alert = new AlertDialog.Builder(this).create();
            alert.setCancelable(true);
            alert.setView(dialogLayout);
            alert.show();
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.cancel();
                }
            });
            // One editor serves every press of the apply button. Each press commits what it has
            // put.
            final SharedPreferences.Editor editor = sharedPref.edit();
            buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click_firebase("ManageCategory_box_apply", "Click", 1);
                    mysearch.clearFocus();

                    // Text is taken straight from the field, so typed text works as well as a
                    // picked suggestion.
                    selectedtextUpperCase[0] = mysearch.getText().toString().toUpperCase();
                    selectedtext[0] = mysearch.getText().toString();

                    // Empty input only shows a toast; nothing is saved and the dialog still closes
                    // below.
                    if (selectedtext[0].equalsIgnoreCase("")) {
                        Toast.makeText(getApplicationContext(), "" + getResources().getString(R.string.addcat_textempty), Toast.LENGTH_LONG).show();
                    } else {
                        if (app_categoriesUpperCase.contains(selectedtextUpperCase[0])) {
                            // match case-insensitively, like the check above
                            int cat_index = app_categoriesUpperCase.indexOf(selectedtextUpperCase[0]);
                            // UserCatEditIndex records the last category index assigned, alongside
                            // the app's own "p" entry.
                            editor.putInt("p" + apppack, cat_index);
                            editor.putInt("UserCatEditIndex", cat_index);
                        } else
                            {
                                // A new name becomes user category myindex at index 101+myindex,
                                // and UserCatIndex is incremented. Appending it to app_categories
                                // and app_categoriesUpperCase keeps the in-memory lists aligned
                                // with the indexes stored in preferences.
                                int  myindex = sharedPref.getInt("UserCatIndex",0);
                                // With no user categories yet, the name becomes UserCat0 and the
                                // app gets index 101. This matches the general branch with myindex
                                // 0.
                                if (myindex==0){
                                    editor.putInt("UserCatIndex", 1);
                                    editor.putInt("p" + apppack, 101);
                                    editor.putString("UserCat"+myindex,mysearch.getText().toString());
                                    editor.putInt("UserCatEditIndex", 101);
                                    Log.d("YAS","SAVE user cat UserCat"+myindex);
                                    app_categories.add(mysearch.getText().toString());
                                } else {
                                    // Example: with UserCatIndex 2, the name is saved as UserCat2,
                                    // the app gets 103, UserCatIndex becomes 3, and the name lands
                                    // at index 103 in both in-memory lists.
                                    editor.putInt("UserCatIndex", myindex+1);
                                    editor.putInt("p" + apppack, 101+myindex);
                                    editor.putString("UserCat"+myindex,mysearch.getText().toString());
                                    editor.putInt("UserCatEditIndex", 101+myindex);
                                    app_categories.add(mysearch.getText().toString());
                                }
                                app_categoriesUpperCase.add(selectedtextUpperCase[0]);

                        }
                        // The header shows the text as typed, while the saved index points at the
                        // matching list entry, whose case may differ.
                        appcategory.setText(selectedtext[0]);
                        editor.putBoolean("UserCatEdit", true);
                        editor.commit();
                    }
                    alert.cancel();
                }
            });

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }


    /**
     * Reads the usage-stats app-op for this app. ALLOWED means granted; DEFAULT falls back to
     * whether the PACKAGE_USAGE_STATS permission is held; any other mode means not granted.
     */
    public static boolean hasUsageStatsPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context
                .getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow("android:get_usage_stats",
                android.os.Process.myUid(), context.getPackageName());
        boolean granted = mode == AppOpsManager.MODE_ALLOWED;
        if (mode == AppOpsManager.MODE_DEFAULT) {
            granted = (context.checkCallingOrSelfPermission(android.Manifest.permission.PACKAGE_USAGE_STATS)
                    == PackageManager.PERMISSION_GRANTED);
        }
        return granted;
    }

    /**
     * Uses binary units and the largest unit the size strictly exceeds, with one decimal unless
     * the value is whole. 1572864 gives "1.5MB". Exactly 1048576 is not above the MB bound, so it
     * prints "1024KB".
     */
    String getFormattedPackageSize(long packageSize) {

        if (packageSize > (1024L * 1024L * 1024L)) {
            double psG = ((double) packageSize / (1024L * 1024L * 1024L));
            // A whole value drops the decimal: 2147483648 bytes is exactly 2.0 and prints "2GB".
            if (psG == (int) psG) {
                return String.valueOf((int) psG) + "GB";
            } else {
                return String.format("%.1f", psG) + "GB";
            }

        }

        if (packageSize > (1024L * 1024L)) {
            double psM = ((double) packageSize / (1024L * 1024L));
            if (psM == (int) psM) {
                return String.valueOf((int) psM) + "MB";
            } else {
                return String.format("%.1f", psM) + "MB";
            }
        }

        if (packageSize > 1024L) {
            double psK = ((double) packageSize / 1024L);
            if (psK == (int) psK) {
                return String.valueOf((int) psK) + "KB";
            } else {
                return String.format("%.1f", psK) + "KB";
            }
        }

        // Sizes of 1024 bytes or less, including 0 and negative values, print as plain bytes, such
        // as "0B".
        return String.valueOf(packageSize) + "B";
    }

    /**
     * Creates a banner for free users, SMART on devices flagged as tablets and LARGE otherwise. It
     * adds the banner to the page's container, hides the placeholders when an ad loads, and starts
     * loading. The ad library must already be initialised before this runs.
     */
    private void secoundbannerinit(boolean pro, boolean prokey) {
        if (!pro && !prokey) {
            if (!IronSource.isInterstitialReady()) {
                Log.d("YAS", "banner start init");
            }
            if (banner != null) {
                Log.d("YAS", "banner not null!!!");
            } else {
                Log.d("YAS", "banner null!!!");
            }
            if (!IronSource.isInterstitialReady()) {
                Log.d("YAS", "banner start init");
            }
            Boolean tablette = sharedPref.getBoolean("device_tablet", false);
            if (tablette) {
                banner = IronSource.createBanner(this, ISBannerSize.SMART);
            } else {
                banner = IronSource.createBanner(this, ISBannerSize.LARGE);
            }

            RelativeLayout bannerContainer = findViewById(R.id.apppage_banner);
            bannerContainer.addView(banner);

            if (banner != null) {
                Log.d("YAS", "banner setLevelPlayBannerListener");
                banner.setLevelPlayBannerListener(new LevelPlayBannerListener() {
                    @Override
                    public void onAdLoaded(AdInfo adInfo) {
                        // Placeholders are hidden only on a successful load. On failure they stay,
                        // so the area is never empty.
                        ad_img.setVisibility(View.GONE);
                        ad_text.setVisibility(View.GONE);
                        ad_img0.setVisibility(View.GONE);
                        ad_text0.setVisibility(View.GONE);
                        Log.d("YAS", "Banner onAdLoaded");
                    }

                    @Override
                    public void onAdLoadFailed(IronSourceError error) {
                        Log.d("YAS", "Banner onAdLoadFailed error " + error);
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
                IronSource.loadBanner(banner);
            }
            // Writes the ad library's integration checks to the log each time a banner is set up.
            IntegrationHelper.validateIntegration(this);
        }


    }//secoundbannerinit end

    /**
     * Returns true unless a non-system installed package has this name, compared
     * case-insensitively. System packages are skipped, so a system app always counts as
     * uninstalled here.
     */
    private boolean check_uninstalled_app(String packname) {
        boolean uninstalled = true;
        packageManager = getPackageManager();
        // Lists every installed package on each call. onResume and the uninstall action both call
        // this.
        List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_PROVIDERS);
        for (PackageInfo packageInfo : packages) {
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                if (packageInfo.packageName.equalsIgnoreCase(packname)) {
                    uninstalled = false;
                }
            }
        }
        return uninstalled;
    }

    /**
     * True only when an active network exists and reports itself available and connected.
     * Otherwise a toast tells the user, and false is returned.
     */
    boolean checkinternet() {
        Boolean returnvalue = false;
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isAvailable() &&
                activeNetwork.isConnected();
        if (isConnected) {
            returnvalue = true;
        } else {
            Toast.makeText(this, "" + getResources().getString(R.string.enterkey_box_msg_internet), Toast.LENGTH_SHORT).show();
        }
        return returnvalue;
    }

    /**
     * Opens the suggestion page for a tapped package: mode 1 if it is one of this app's
     * duplicates, otherwise mode 3. Each tap first logs APPpage_click_ai.
     */
    void start_app_page_ai(String packagename) {
        click_firebase("APPpage_click_ai", "TypeApps", type);
        // With no duplicates stored, the list check is skipped and mode 3 is used.
        if (dub_count > 0 && dublicate_apps != null) {
            if (dublicate_apps.contains(packagename)) {
                Intent intent = new Intent(app_page.this, app_page_ai.class);
                intent.putExtra("app_package", "" + packagename);
                intent.putExtra("app_type", 1);
                startActivity(intent);
            } else {
                Intent intent = new Intent(app_page.this, app_page_ai.class);
                intent.putExtra("app_package", "" + packagename);
                intent.putExtra("app_type", 3);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(app_page.this, app_page_ai.class);
            intent.putExtra("app_package", "" + packagename);
            intent.putExtra("app_type", 3);
            startActivity(intent);
        }
    }

    /**
     * Adapter for the action grid. It reads labels and icons by position from the lists it is
     * given, and it reads ThemeMode from the enclosing activity when styling each cell.
     */
    public class MyAppAdapter extends BaseAdapter {
        public ArrayList<String> profileList;
        public ArrayList<Drawable> imglist;
        public Context context;

        private MyAppAdapter(ArrayList<String> profileList, ArrayList<Drawable> imglist, Context context) {
            this.profileList = profileList;
            this.imglist = imglist;
            this.context = context;
        }

        @Override
        public int getCount() {
            return profileList.size();
        }

        @Override
        public Object getItem(int position) {
            // The item is the position itself; the click listener works from positions only.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled cell through its ViewHolder tag when there is one, so views are only
         * looked up once per cell. Text, icon and theme are applied on every call, because
         * recycled cells carry the values of a previous position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_profile, viewGroup, false);
                holder = new ViewHolder();
                holder.img = convertView.findViewById(R.id.item_img);
                holder.title = convertView.findViewById(R.id.item_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.title.setText("" + profileList.get(position));
            holder.img.setImageDrawable(imglist.get(position));

            // Theme 1 gives black cell text on the filed1 background and theme 2 white text on
            // filed2; other values keep the item layout's styling.
            if (ThemeMode == 1) {
                convertView.setBackgroundResource(R.drawable.filed1);
                holder.title.setTextColor(context.getResources().getColor(R.color.colortext_drawer_black));
            }
            if (ThemeMode == 2) {
                convertView.setBackgroundResource(R.drawable.filed2);
                holder.title.setTextColor(context.getResources().getColor(R.color.colortext_drawer_white));
            }
            return convertView;
        }

        /**
         * Caches a cell's icon and label views, stored as the cell's tag.
         */
        public class ViewHolder {
            ImageView img;
            TextView title;
        }
    }


}
