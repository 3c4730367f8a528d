/*
 * Shows a detail page for one app picked from a comparison list and lets the user act on it.
 * onCreate reads everything from the launching intent: name, package names, version, date, size,
 * icon, a list position and an integer type from 0 to 10. The type chooses how the text fields are
 * coloured, which title is shown, and which actions fill the grid. The grid's label list, icon
 * list and the click listener's position switch are built from the same type, so their orders must
 * stay in step. Shared preferences supply language and theme, and the type-9 delete action edits a
 * list stored there. Analytics events go through click_firebase.
 */
package com.welleno.revouninstaller.frontend;

import android.app.AlertDialog;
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.transition.TransitionInflater;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welleno.revouninstaller.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class pro_app_page extends AppCompatActivity {
    gridviewmainclass main;
    SharedPreferences sharedPref;
    /**
     * Name of the preference file. Language, theme, the companion-app type and the indexed
     * deselected-entry list are all read from it, and the delete action writes to it.
     */
    String MyPREFERENCES = "Revo7012";
    private PackageManager packageManager;
    ImageView appimage;
    Button appshow;
    Button managepermission;
    private FirebaseAnalytics mFBanalytics;
    Intent in;
    private GridView lvProfiles;
    private MyAppAdapter myAppAdapter;
    private ArrayList<String> profileModelArrayList;
    private ArrayList<Drawable> profileIMGArrayList;
    String AppName;
    String AppLabel;
    String VersionName;
    /**
     * Read once in onCreate. 1 selects grey backgrounds with black text and 2 selects black
     * backgrounds with white text, both here and in each grid cell. Any other value adds no icons
     * and no theme styling.
     */
    int ThemeMode;
    /**
     * Index of this entry in the preference-backed deselected list. It comes from the string extra
     * "app_position" and is read only by the type-9 delete action.
     */
    int appPOS;
    String transitionName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.pro_app_page);
        // The enter transition animates shared views from the screen that started this page into
        // this layout. supportFinishAfterTransition in onBackPressed plays it in reverse.
        getWindow().setSharedElementEnterTransition(TransitionInflater.from(this).inflateTransition(R.transition.shared_element_transition));

        // Computes the physical screen diagonal from pixels and dpi. For example, 1080x1920 at 420
        // dpi on both axes gives 2.571 by 4.571 inches and a diagonal of about 5.25, which is
        // below 6.85, so the page is locked to portrait. Larger screens keep the default
        // orientation.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        double widthInches = (double) widthPixels / metrics.xdpi;
        double heightInches = (double) heightPixels / metrics.ydpi;
        double diagonalInches = Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));

        Log.d("debug", "Screen inches : " + diagonalInches);

        if (diagonalInches < 6.85) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        mFBanalytics = FirebaseAnalytics.getInstance(this);
        // The preferences must be opened before the language, theme and type-9 list can be read.
        sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        packageManager = getPackageManager();
        // Sets the field. The local AppName declared a few lines below shadows it, so the rest of
        // onCreate and the listeners use the intent's app_name, not this preference value.
        AppName = sharedPref.getString("SelectedAppName", "???");

        // Applies the stored language (default "en") to this activity's resources before any
        // getString call below, so the titles, button texts and grid labels all come out in that
        // language.
        String lang = sharedPref.getString("settings_lang", "en");
        Locale locale2 = new Locale("" + lang);
        Locale.setDefault(locale2);
        Configuration config2 = new Configuration(getResources().getConfiguration());
        config2.locale = locale2;
        getResources().updateConfiguration(config2, getResources().getDisplayMetrics());

        ThemeMode = sharedPref.getInt("ThemeMode", 0);


        // Integer.parseInt throws NumberFormatException if the "app_position" extra is missing or
        // not a plain integer, so every caller must put it as a numeric string.
        appPOS = Integer.parseInt(getIntent().getStringExtra("app_position"));
        Log.v("Sam Porter", "pro_app_page  " + AppName + " pos " + getIntent().getStringExtra("app_position"));
        ImageView settings = findViewById(R.id.app_page_img_size);
        // getInt returns 0 when "app_types" is absent, which selects the type-0 layout. Values 0
        // to 10 each pick a title, a text format and an action set below. Any other value leaves
        // the fields and the grid empty.
        int ItemType = getIntent().getExtras().getInt("app_types");
        String AppName = getIntent().getStringExtra("app_name");
        String Packagename = getIntent().getStringExtra("app_package");
        // Second package name. The store and reinstall actions for types 3, 9 and 10 use it, while
        // the other actions use app_package.
        String Packagename_real = getIntent().getStringExtra("app_package_real");
        String Package_version = getIntent().getStringExtra("app_version");
        String Installdate = getIntent().getStringExtra("app_date_install");
        String Packagesize = getIntent().getStringExtra("app_size");
        Bitmap bitmap1 = getIntent().getParcelableExtra("app_icon");


        final TextView ver = findViewById(R.id.pro_apppage_version);

        final TextView sz = findViewById(R.id.pro_apppage_size);
        final TextView dateinstalled = findViewById(R.id.pro_apppage_date);
        final TextView name = findViewById(R.id.pro_apppage_name);
        final TextView permissions = findViewById(R.id.pro_app_permisions);
        appimage = findViewById(R.id.pro_apppage_image);
        final ImageView sizeIcon = findViewById(R.id.pro_app_page_img_size);
        appshow = findViewById(R.id.pro_app_page_permission_button);
        managepermission = findViewById(R.id.pro_app_page_manage_permission);
        // The grid is visible and the permission text is hidden at start. The button starts with
        // the text for that state, and the listener further down switches both.
        appshow.setText(getString(R.string.app_page_permissions_hide));
        managepermission.setText(getString(R.string.app_page_manage_permissions));


        click_firebase("PRO_APP_PAGE_OPEN", "Click", 1);
        permissions.setVisibility(View.GONE);


        name.setText(AppName + "");
        name.setSelected(true);


        setTitleColor(getResources().getColor(R.color.colorPrimaryDark));
        // Types 0 to 8 show the data-size drawable beside the size field; types 9 and 10 show the
        // uninstall drawable instead.
        if (ItemType < 9) {
            sizeIcon.setImageDrawable(getResources().getDrawable(R.drawable.data_size));
        } else {
            sizeIcon.setImageDrawable(getResources().getDrawable(R.mipmap.apppage_uninstall));
        }

        // getSupportActionBar returns null under a theme without an action bar, so the up arrow
        // and gradient are only set when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_gradient));
        }


        // Types 0, 4 and 9 receive date and size as two parts joined by "<br/>". The first part is
        // drawn white and the second grey. For example, "12 MB<br/>+2 MB" shows "12 MB" over a
        // grey "+2 MB". A value without the marker gives a one-element array, and parts[1] then
        // throws ArrayIndexOutOfBoundsException.
        if (ItemType == 0 || ItemType == 4 || ItemType == 9) {
            String[] parts = Installdate.split("<br/>");

            String sizeParts[] = Packagesize.split("<br/>");

            dateinstalled.setText(Html.fromHtml("<font color=#ffffff>" + parts[0] + "</font>" + "<br/>" + "<font color=#7b7777>" + parts[1] + "</font>"));
            sz.setText(Html.fromHtml("<font color=#ffffff>" + sizeParts[0] + "</font>" + "<br/>" + "<font color=#7b7777>" + sizeParts[1] + "</font>"));
            ver.setText(Html.fromHtml("<font color=#ffffff>" + Package_version + "</font>"));

        }
        // Types 1 and 5 split all three fields, version included, so each of them must contain
        // "<br/>".
        if (ItemType == 1 || ItemType == 5) {

            String[] parts = Installdate.split("<br/>");

            String sizeParts[] = Packagesize.split("<br/>");

            String versionParts[] = Package_version.split("<br/>");

            dateinstalled.setText(Html.fromHtml("<font color=#ffffff>" + parts[0] + "</font>" + "<br/>" + "<font color=#7b7777>" + parts[1] + "</font>"));
            sz.setText(Html.fromHtml("<font color=#ffffff>" + sizeParts[0] + "</font>" + "<br/>" + "<font color=#7b7777>" + sizeParts[1] + "</font>"));
            ver.setText(Html.fromHtml("<font color=#ffffff>" + versionParts[0] + "</font>" + "<br/>" + "<font color=#7b7777>" + versionParts[1] + "</font>"));

        }
        // Types 2 and 6 show the three values whole, in white, with no splitting.
        if (ItemType == 2 || ItemType == 6) {

            dateinstalled.setText(Html.fromHtml("<font color=#ffffff>" + Installdate + "</font>"));
            sz.setText(Html.fromHtml("<font color=#ffffff>" + Packagesize + "</font>"));
            ver.setText(Html.fromHtml("<font color=#ffffff>" + Package_version + "</font>"));
        }
        // Types 3, 7 and 10 show the three values whole in grey.
        if (ItemType == 3 || ItemType == 7 || ItemType == 10) {

            dateinstalled.setText(Html.fromHtml("<font color=#7b7777>" + Installdate + "</font>"));
            sz.setText(Html.fromHtml("<font color=#7b7777>" + Packagesize + "</font>"));
            ver.setText(Html.fromHtml("<font color=#7b7777>" + Package_version + "</font>"));
        }
        // Type 8 shows only the first part of date and size, but both halves of the version, so
        // only the version needs a second part to avoid an index error.
        if (ItemType == 8) {
            String[] parts = Installdate.split("<br/>");

            String sizeParts[] = Packagesize.split("<br/>");

            String versionParts[] = Package_version.split("<br/>");

            dateinstalled.setText(Html.fromHtml("<font color=#ffffff>" + parts[0] + "</font>"));
            sz.setText(Html.fromHtml("<font color=#ffffff>" + sizeParts[0] + "</font>"));
            ver.setText(Html.fromHtml("<font color=#ffffff>" + versionParts[0] + "</font>" + "<br/>" + "<font color=#7b7777>" + versionParts[1] + "</font>"));
        }
        // The title resource follows the type: 0 to 3 use resources named pro_compare_user_*, 4 to
        // 7 use pro_compare_system_*, and 8 to 10 use pro_compare_uninstalled_*. Any other type
        // keeps the default title.
        switch (ItemType) {
            case 0:
                this.setTitle("" + getResources().getString(R.string.pro_compare_user_sasv));

                break;
            case 1:
                this.setTitle("" + getResources().getString(R.string.pro_compare_user_sadv));
                break;
            case 2:
                this.setTitle("" + getResources().getString(R.string.pro_compare_user_anb));
                break;
            case 3:
                this.setTitle("" + getResources().getString(R.string.pro_compare_user_aob));
                break;
            case 4:
                this.setTitle("" + getResources().getString(R.string.pro_compare_system_sasv));

                break;
            case 5:
                this.setTitle("" + getResources().getString(R.string.pro_compare_system_sadv));
                break;
            case 6:
                this.setTitle("" + getResources().getString(R.string.pro_compare_system_anb));
                break;
            case 7:
                this.setTitle("" + getResources().getString(R.string.pro_compare_system_aob));
                break;
            case 8:
                this.setTitle("" + getResources().getString(R.string.pro_compare_uninstalled_iab));
                break;
            case 9:
                this.setTitle("" + getResources().getString(R.string.pro_compare_uninstalled_mu));
                break;
            case 10:
                this.setTitle("" + getResources().getString(R.string.pro_compare_uninstalled_nmu));
                break;
        }


        // Both lists are filled by the type blocks below and are handed to the adapter only after
        // they are complete.
        profileModelArrayList = new ArrayList<>();
        profileIMGArrayList = new ArrayList<>();
        // The icon arrives as a Bitmap Parcelable extra. If it is absent, setImageBitmap receives
        // null and the view shows no image.
        appimage.setImageBitmap(bitmap1);

        // Types 0, 1, 2 and 8 get six actions in this order: open, uninstall, store, search, info,
        // share. They also get the permission text. The click listener maps positions 0 to 5 to
        // exactly this order, so inserting or reordering a label here changes which action each
        // cell runs.
        if (ItemType < 3 || ItemType == 8) {
            // getpermission also sets the permission button's visibility, according to whether the
            // package requests any permissions.
            permissions.setText(Html.fromHtml(getpermission(Packagename)));
            profileModelArrayList.add(getResources().getString(R.string.app_page_open));
            profileModelArrayList.add(getResources().getString(R.string.app_page_uninstall));
            profileModelArrayList.add(getResources().getString(R.string.app_page_store));
            profileModelArrayList.add(getResources().getString(R.string.app_page_search));
            profileModelArrayList.add(getResources().getString(R.string.app_page_info));
            profileModelArrayList.add(getResources().getString(R.string.app_page_share));

            // The icon list has to grow in step with the label list, because getView indexes both
            // by the same position. The main screen stores ThemeMode 1 when it is unset, before
            // this page can be reached, so one of the two branches adds the icons.
            if (ThemeMode == 1) {
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_open));
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_uninstall));
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_playstore));
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_google));
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_info));
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_share));
            }
            if (ThemeMode == 2) {
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_open));
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_uninstall));
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_playstore));
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_google));
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_info));
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_share));
            }
        }

        // Type 3 has no permission text and hides both permission buttons. Its grid is search at
        // position 0, then reinstall with the store icon at position 1.
        if (ItemType == 3) {
            appshow.setVisibility(View.GONE);
            managepermission.setVisibility(View.GONE);
            profileModelArrayList.add(getResources().getString(R.string.app_page_search));
            profileModelArrayList.add(getResources().getString(R.string.app_page_reinstall));

            if (ThemeMode == 1) {
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_google));
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_playstore));
            }
            if (ThemeMode == 2) {
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_google));
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_playstore));
            }
        }

        // Types 4 to 6 build the permission text and offer search at position 0 and the system
        // settings page at position 1.
        if (ItemType > 3 && ItemType < 7) {
            permissions.setText(Html.fromHtml(getpermission(Packagename)));
            profileModelArrayList.add(getResources().getString(R.string.app_page_search));
            profileModelArrayList.add(getResources().getString(R.string.app_page_settings));

            if (ThemeMode == 1) {
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_google));
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.day_settings));
            }
            if (ThemeMode == 2) {
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_google));
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.day_settings));
            }
        }
        // Type 7 has no permission buttons and a single search action.
        if (ItemType == 7) {
            appshow.setVisibility(View.GONE);
            managepermission.setVisibility(View.GONE);
            profileModelArrayList.add(getResources().getString(R.string.app_page_search));

            if (ThemeMode == 1) {
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_google));
            }
            if (ThemeMode == 2) {
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_google));
            }
        }

        // Type 9 offers search, reinstall and delete at positions 0 to 2. Position 2 is the action
        // that rewrites the stored deselected list.
        if (ItemType == 9) {
            appshow.setVisibility(View.GONE);
            managepermission.setVisibility(View.GONE);
            profileModelArrayList.add(getResources().getString(R.string.app_page_search));
            profileModelArrayList.add(getResources().getString(R.string.app_page_reinstall));
            profileModelArrayList.add(getResources().getString(R.string.app_page_delete));

            if (ThemeMode == 1) {
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_google));
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_playstore));
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_uninstall));
            }
            if (ThemeMode == 2) {
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_google));
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_playstore));
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_uninstall));
            }
        }

        // Type 10 matches type 9 without the delete action.
        if (ItemType == 10) {
            appshow.setVisibility(View.GONE);
            managepermission.setVisibility(View.GONE);
            profileModelArrayList.add(getResources().getString(R.string.app_page_search));
            profileModelArrayList.add(getResources().getString(R.string.app_page_reinstall));

            if (ThemeMode == 1) {
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_google));
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_playstore));
            }
            if (ThemeMode == 2) {
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_google));
                profileIMGArrayList.add(getResources().getDrawable(R.mipmap.apppage_day_playstore));
            }
        }

        lvProfiles = findViewById(R.id.pro_lvProfiles);
        // The adapter keeps the two list objects themselves, so a later change to either list
        // would show up in the grid only after notifyDataSetChanged.
        myAppAdapter = new MyAppAdapter(profileModelArrayList, profileIMGArrayList, this);
        lvProfiles.setAdapter(myAppAdapter);
        RelativeLayout grid = findViewById(R.id.pro_apppage_gridLayout);

        // The theme is applied to the grid container, both buttons, the permission text and the
        // grid view. Each cell is styled separately in getView.
        if (ThemeMode == 1) {
            grid.setBackgroundColor(getResources().getColor(R.color.colorbackgroundgrid_drawer_gray));
            appshow.setBackgroundResource(R.drawable.filed1);
            appshow.setTextColor(getResources().getColor(R.color.colortext_drawer_black));
            managepermission.setBackgroundResource(R.drawable.filed1);
            managepermission.setTextColor(getResources().getColor(R.color.colortext_drawer_black));
            permissions.setBackgroundResource(R.drawable.filed1);
            permissions.setTextColor(getResources().getColor(R.color.colortext_drawer_black));
            lvProfiles.setBackgroundColor(getResources().getColor(R.color.colorbackgroundgrid_drawer_gray));
        }
        if (ThemeMode == 2) {
            grid.setBackgroundColor(getResources().getColor(R.color.colorbackgroundgrid_drawer_black));
            appshow.setBackgroundResource(R.drawable.filed2);
            appshow.setTextColor(getResources().getColor(R.color.colortext_drawer_white));
            managepermission.setBackgroundResource(R.drawable.filed2);
            managepermission.setTextColor(getResources().getColor(R.color.colortext_drawer_white));
            permissions.setBackgroundResource(R.drawable.filed2);
            permissions.setTextColor(getResources().getColor(R.color.colortext_drawer_white));
            lvProfiles.setBackgroundColor(getResources().getColor(R.color.colorbackgroundgrid_drawer_black));
        }

        // The anonymous listeners below read these final copies of the onCreate locals and the
        // type.
        final String appName = AppName;
        final String apppack = Packagename;
        final String apppack_real = Packagename_real;
        final String ver1 = Package_version;
        final String sz1 = Packagesize;
        final int type = ItemType;

        lvProfiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(getApplicationContext(), "LIST" + position, Toast.LENGTH_SHORT).show();
                // It is passed as the second search term, so the search box is prefilled with the
                // app name followed by a single space.
                String appName_t = "";
                // Positions here follow the six-item list built for types 0, 1, 2 and 8.
                if (type == 0 || type == 1 || type == 2 || type == 8) {
                    switch (position) {
                        case 0:
                            click_firebase("PRO_APPpage_open", "TypeApps", type);
                            try {
                                // getLaunchIntentForPackage returns an intent for the app's
                                // launcher activity. ActivityNotFoundException is caught in case
                                // starting that intent fails.
                                Intent myAppLaunchIntent = getPackageManager().getLaunchIntentForPackage(apppack);
                                // apps without a launcher activity have no launch intent
                                if (myAppLaunchIntent != null) {
                                    startActivity(myAppLaunchIntent);
                                } else {
                                    Toast.makeText(getApplicationContext(), getString(R.string.open_error), Toast.LENGTH_LONG).show();
                                }
                            } catch (ActivityNotFoundException e) {
                                Log.v("Sam Porter", "gershkaaaaa =  " + e);
                                Toast.makeText(getApplicationContext(), getString(R.string.open_error), Toast.LENGTH_LONG).show();
                            }
                            break;
                        case 1:
                            click_firebase("PRO_APPpage_uninstall", "TypeApps", type);


                            // Nothing is uninstalled here. The main grid activity is started with
                            // a flag and the package name, and it carries out the removal.
                            Intent runapp = new Intent(pro_app_page.this, gridviewmainclass.class);
                            runapp.putExtra("from_app_page_uninstall", true);
                            Log.v("Sam Porter", "uninstalllllll apppage =  " + apppack);
                            runapp.putExtra("from_app_page_uninstall_pkgname", "" + apppack);
                            startActivity(runapp);

                            break;
                        case 2:
                            click_firebase("PRO_APPpage_store", "TypeApps", type);
                            try {
                                // The market scheme opens the store app. When no activity handles
                                // it, ActivityNotFoundException sends the same package to the
                                // store's web page instead.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apppack)));

                            } catch (android.content.ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + apppack)));
                            }
                            break;
                        case 3:
                            click_firebase("PRO_APPpage_search", "TypeApps", type);
                            showsearch(appName, appName_t);
                            break;
                        case 4:
                            click_firebase("PRO_APPpage_info", "TypeApps", type);
                            // Opens the system app-details screen for the package named in the
                            // package: URI.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + apppack));
                            startActivity(intent);
                            break;
                        case 5:
                            click_firebase("PRO_APPpage_share", "TypeApps", type);

                            // ver1 and sz1 are the raw intent extras, so any "<br/>" separators in
                            // them go into the shared text unchanged.
                            String shareText = getString(R.string.sharedfrom) + "\n " + appName
                                    + "\n Version: " + ver1
                                    + "\n Size: " + sz1
                                    + "\n http://play.google.com/store/apps/details?id=" + apppack;

                            Intent send = new Intent();
                            send.setAction(Intent.ACTION_SEND);
                            send.putExtra(Intent.EXTRA_TEXT, shareText);
                            send.setType("text/plain");
                            startActivity(send);

                            break;
                    }
                }


                // Type 3 opens the store with app_package_real rather than app_package.
                if (type == 3) {
                    switch (position) {
                        case 0:
                            click_firebase("PRO_APPpage_search", "TypeApps", type);
                            showsearch(appName, appName_t);
                            break;
                        case 1:
                            click_firebase("PRO_APPpage_store", "TypeApps", type);
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apppack_real)));

                            } catch (android.content.ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + apppack_real)));
                            }
                            break;
                    }
                }

                if (type == 4 || type == 5 || type == 6) {
                    switch (position) {
                        case 0:
                            click_firebase("PRO_APPpage_search", "TypeApps", type);
                            showsearch(appName, appName_t);
                            break;
                        case 1:
                            click_firebase("PRO_APPpage_settings", "TypeApps", type);
                            // Types 4 to 6 open the app-details screen built with Uri.fromParts
                            // and the new-task flag.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", apppack, null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            break;
                    }
                }

                if (type == 7) {
                    switch (position) {
                        case 0:
                            click_firebase("PRO_APPpage_search", "TypeApps", type);
                            showsearch(appName, appName_t);
                            break;
                    }
                }
                if (type == 9) {
                    appshow.setVisibility(View.GONE);
                    managepermission.setVisibility(View.GONE);
                    switch (position) {
                        case 0:
                            click_firebase("PRO_APPpage_search", "TypeApps", type);
                            showsearch(appName, appName_t);
                            break;
                        case 1:
                            Log.d("YASSS", "pack " + apppack_real);
                            click_firebase("PRO_APPpage_reinstall", "TypeApps", type);
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apppack_real)));

                            } catch (android.content.ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + apppack_real)));
                            }
                            break;
                        case 2:
                            click_firebase("PRO_APPpage_clear", "TypeApps", type);

                            // The deselected list lives in preferences as keys with an index
                            // suffix, from 0 to deselected_count minus 1. Each entry has a package
                            // name, label, version, icon, icon file name, install date and
                            // uninstall date.
                            int size = sharedPref.getInt("deselected_count", 0);
                            Log.v("Sam Porter", "app_POS  " + appPOS + " size " + size);

                            // Removal keeps the list dense without shifting entries. For example,
                            // with size 5 and appPOS 1, the fields of entry 4 are copied into slot
                            // 1 and the count drops to 4. Entry 4's keys stay in the file but are
                            // past the count.
                            if (size > 1) {
                                // When the removed entry is the last one, lowering the count to
                                // appPOS is enough to drop it.
                                if (appPOS == size - 1) {
                                    Log.v("Sam Porter", "size-1  " + appPOS);
                                    SharedPreferences.Editor editor = sharedPref.edit();
                                    editor.putInt("deselected_count", appPOS);
                                    editor.commit();
                                    Intent restart = new Intent(pro_app_page.this, pro_restore_page.class);
                                    restart.putExtra("from_app_page", true);
                                    restart.putExtra("page_import_path", getIntent().getStringExtra("path_restore"));
                                    startActivity(restart);

                                } else {

                                    SharedPreferences.Editor editor = sharedPref.edit();
                                    Log.v("Sam Porter", "for delete   " + sharedPref.getString("deselect_pkgname_" + appPOS, "No info") + " for translate " + sharedPref.getString("deselect_pkgname_" + (size - 1), "No info"));
                                    // The keys must match the writer's format character for
                                    // character, including "deselect_icon_fname" with no
                                    // underscore before the index and "deselect_date_intalled_". A
                                    // differently spelled key would copy the "No info" default
                                    // instead.
                                    editor.putString("deselect_pkgname_" + appPOS, sharedPref.getString("deselect_pkgname_" + (size - 1), "No info"));
                                    editor.putString("deselect_pkglabel_" + appPOS, sharedPref.getString("deselect_pkglabel_" + (size - 1), "No info"));
                                    editor.putString("deselect_pkgversion_" + appPOS, sharedPref.getString("deselect_pkgversion_" + (size - 1), "No info"));
                                    Log.v("Sam Porter", "appPOS  " + appPOS + " lastitem " + (size - 1));
                                    editor.putString("deselect_icon_" + appPOS, sharedPref.getString("deselect_icon_" + (size - 1), "No info"));
                                    editor.putString("deselect_icon_fname" + appPOS, sharedPref.getString("deselect_icon_fname" + (size - 1), "No info"));
                                    editor.putString("deselect_date_intalled_" + appPOS, sharedPref.getString("deselect_date_intalled_" + (size - 1), "No info"));
                                    editor.putString("deselect_date_uninstalled_" + appPOS, sharedPref.getString("deselect_date_uninstalled_" + (size - 1), "No info"));
                                    editor.putInt("deselected_count", size - 1);
                                    // commit writes synchronously, so the preference file holds
                                    // the new count before the restore page is started.
                                    editor.commit();
                                    Intent restart = new Intent(pro_app_page.this, pro_restore_page.class);
                                    restart.putExtra("from_app_page", true);
                                    restart.putExtra("page_import_path", getIntent().getStringExtra("path_restore"));
                                    startActivity(restart);
                                }
                            } else {
                                // A count of 0 or 1 means the list becomes empty, so the count is
                                // set to 0 and the restore page is opened with from_app_page false
                                // instead of true.
                                Log.v("Sam Porter", "ALLLL  ");
                                SharedPreferences.Editor editor = sharedPref.edit();
                                editor.putInt("deselected_count", 0);
                                editor.commit();
                                Intent restart = new Intent(pro_app_page.this, pro_restore_page.class);
                                restart.putExtra("from_app_page", false);
                                // The restore page gets back the import path that came to this
                                // page as "path_restore".
                                restart.putExtra("page_import_path", getIntent().getStringExtra("path_restore"));
                                startActivity(restart);
                            }
                            break;
                    }
                }

                if (type == 10) {
                    appshow.setVisibility(View.GONE);
                    managepermission.setVisibility(View.GONE);
                    switch (position) {
                        case 0:
                            click_firebase("PRO_APPpage_search", "TypeApps", type);
                            showsearch(appName, appName_t);
                            break;
                        case 1:
                            click_firebase("PRO_APPpage_reinstall", "TypeApps", type);
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apppack_real)));

                            } catch (android.content.ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + apppack_real)));
                            }
                            break;
                    }
                }


            }
        });

        appshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button swaps the grid and the permission text, so only one of them is
                // visible at a time. The analytics event is logged only when the grid is brought
                // back.
                if (lvProfiles.getVisibility() == View.VISIBLE) {
                    appshow.setText(getString(R.string.app_page_permissions_show));
                    lvProfiles.setVisibility(View.GONE);
                    permissions.setVisibility(View.VISIBLE);

                } else {
                    appshow.setText(getString(R.string.app_page_permissions_hide));
                    lvProfiles.setVisibility(View.VISIBLE);
                    permissions.setVisibility(View.GONE);
                    click_firebase("PRO_APPpage_permisions", "TypeApps", type);
                }
            }
        });
        managepermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored type above the default -1 is read as the companion permissions app
                // being present, and that app is launched. Otherwise its store page is opened,
                // with the same market-then-web fallback used elsewhere.
                if (sharedPref.getInt("com.welleno.revoapppermissions_type", -1) > -1) {
                    try {
                        click_firebase("PRO_AppPage_manage_permission_launch", "Click", 1);
                        String packageName = "com.welleno.revoapppermissions";
                        SharedPreferences.Editor editor = sharedPref.edit();
                        // This flag is written with commit before the other app is started.
                        editor.putString("unintalled", "start");
                        editor.commit();
                        Intent myAppLaunchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
                        // the app may have been removed since the stored type was written
                        if (myAppLaunchIntent != null) {
                            startActivity(myAppLaunchIntent);
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.open_error), Toast.LENGTH_LONG).show();
                        }
                    } catch (ActivityNotFoundException e) {
                        Log.v("Sam Porter", "gershkaaaaa =  " + e);

                        Toast.makeText(getApplicationContext(), getString(R.string.open_error), Toast.LENGTH_LONG).show();
                    }
                } else {
                    try {
                        click_firebase("PRO_AppPage_BestUninstall_play", "Click", 1);
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.welleno.revoapppermissions")));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.welleno.revoapppermissions")));
                    }
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        //respond to menu item selection
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent in = new Intent(pro_app_page.this, gridviewmainclass.class);

        transitionName = getString(R.string.grid_item_image);
        View gridView = findViewById(R.id.apppage_gridLayout);
        Pair<View, String> p1 = new Pair<>(gridView, getString(R.string.grid_item_image));
        Pair<View, String> p2 = new Pair<>(gridView, getString(R.string.grid_item_txt));
        Pair<View, String> p3 = new Pair<>(gridView, getString(R.string.grid_item_txt2));
        Pair<View, String> p4 = new Pair<>(gridView, getString(R.string.grid_item_txt3));
        // Plays the shared-element return transition before the activity closes.
        supportFinishAfterTransition();
    }


    /**
     * Supplies the action grid's cells. It shows label and icon at the same position, so the icon
     * list must be at least as long as the label list. getCount uses the label list, and a shorter
     * icon list makes imglist.get throw IndexOutOfBoundsException.
     */
    public class MyAppAdapter extends BaseAdapter {

        /**
         * Caches a cell's text and image views in its tag, so a recycled cell skips findViewById.
         */
        public class ViewHolder {
            TextView title;
            ImageView img;

        }

        public ArrayList<String> profileList;
        public ArrayList<Drawable> imglist;
        public Context context;

        private MyAppAdapter(ArrayList<String> apps, ArrayList<Drawable> img, Context context) {
            this.profileList = apps;
            this.imglist = img;
            this.context = context;
        }

        @Override
        public int getCount() {
            return profileList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the label. The click listener works from the
            // position alone.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            MyAppAdapter.ViewHolder viewHolder;
            // A null convertView means there is no recycled cell, so a new one is inflated and
            // tagged. Otherwise the cached holder is reused.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_profile, parent, false);
                viewHolder = new MyAppAdapter.ViewHolder();

                viewHolder.img = convertView.findViewById(R.id.item_img);
                viewHolder.title = convertView.findViewById(R.id.item_text);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MyAppAdapter.ViewHolder) convertView.getTag();
            }
            viewHolder.title.setText("" + profileList.get(position));
            viewHolder.img.setImageDrawable(imglist.get(position));

            // Theme styling is applied on every call, because a recycled cell keeps whatever
            // styling it had before.
            if (ThemeMode == 1) {
                convertView.setBackgroundResource(R.drawable.filed1);
                viewHolder.title.setTextColor(context.getResources().getColor(R.color.colortext_drawer_black));
            }
            if (ThemeMode == 2) {
                convertView.setBackgroundResource(R.drawable.filed2);
                viewHolder.title.setTextColor(context.getResources().getColor(R.color.colortext_drawer_white));
            }

            return convertView;
        }


    }


    private String getPackageDateInstalled(PackageInfo packageInfo) {
        DateFormat df = SimpleDateFormat.getDateInstance();
        return df.format(new Date(packageInfo.firstInstallTime));
    }

    /**
     * Builds HTML with one block per permission the package requests: the label in capitals, then
     * the permission name in small italics, then its description when one exists. As a side effect
     * it shows the permission button if the request list is non-null and hides it otherwise. An
     * unknown package is caught and yields an empty string, with the button left as it was.
     */
    public String getpermission(String pkg) {
        PackageManager pm = this.getPackageManager();
        String permb = "";
        final PackageManager packageManager = this.getPackageManager();
        List<ApplicationInfo> applicationInfoList = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

        try {

            // GET_PERMISSIONS fills requestedPermissions. That array is null when the package
            // requests none.
            PackageInfo info = pm.getPackageInfo(pkg, PackageManager.GET_PERMISSIONS);
            String permission[] = info.requestedPermissions;
            if (permission != null) {
                Log.d("SAM PORTER PP test", "App:" + "!!!!!!!!!!!!!!!!! " + pkg + " Package: " + permission.length);
                appshow.setVisibility(View.VISIBLE);
            } else appshow.setVisibility(View.GONE);
            if (permission == null) return permb;
            for (int i = 0; i < permission.length; i++) {


                Log.d("---SAM PORTER test " + i + " ", permission[i]);
                try {

                    // A permission that is not defined on the device throws NameNotFoundException
                    // here. It is caught inside the loop, so that one permission is skipped and
                    // the rest are still listed.
                    PermissionInfo ppinfo = pm.getPermissionInfo(permission[i].toString(), PackageManager.GET_PERMISSIONS);

                    CharSequence permissionDescription = ppinfo.loadDescription(pm);
                    // Without a description, the block ends after the permission name.
                    if (permissionDescription != null) {
                        permb += "<strong> &nbsp <center>" + ppinfo.loadLabel(pm).toString().toUpperCase() + "</center></strong>" +
                                "<small><br/> &nbsp &nbsp &nbsp <i>" + permission[i].toString() + "<br /> &nbsp &nbsp &nbsp " +
                                ppinfo.loadDescription(pm).toString() + "</i></small><br /><br />";
                    } else {
                        permb += "<strong> &nbsp <center>" + ppinfo.loadLabel(pm).toString().toUpperCase() + "</center></strong>" +
                                "<small><br/> &nbsp &nbsp &nbsp <i>" + permission[i].toString() + "</i></small><br /><br />";
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return permb;

    }


    /**
     * Shows a dialog whose text box is prefilled with name, a space, then ver. The search button
     * can be pressed several times, and only the no button closes the dialog (it is also
     * cancelable with back).
     */
    private void showsearch(String name, String ver) {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

            LayoutInflater li = getLayoutInflater();
            View dialog_view = li.inflate(R.layout.search_box, findViewById(R.id.search_layout));
            TextView label = dialog_view.findViewById(R.id.search_box_label);
            label.setText(getString(R.string.search_label));
            TextView mainlabel = dialog_view.findViewById(R.id.search_box_main_label);
            mainlabel.setText(getString(R.string.app_name) + "\n");
            final Button btnsearch = dialog_view.findViewById(R.id.search_box_search);
            btnsearch.setText(getString(R.string.search_search));
            final Button nobtn = dialog_view.findViewById(R.id.search_box_no);
            nobtn.setText("" + getString(R.string.search_no));
            final EditText edittxt = dialog_view.findViewById(R.id.search_box_editText);
            // With an empty ver this is the name followed by a trailing space.
            edittxt.setText(name + " " + ver);

            // The buttons' listeners are set after show, so they must capture this dialog and the
            // text box as finals.
            final AlertDialog alert = new AlertDialog.Builder(this).create();
            alert.setCancelable(true);
            alert.setView(dialog_view);
            alert.show();

            btnsearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (edittxt.getText() != null) {
                        try {
                            // The typed text is appended to the query unencoded. If no activity
                            // handles ACTION_SEARCH with this URI, the catch opens the same query
                            // as an http page.
                            startActivity(new Intent(Intent.ACTION_SEARCH, Uri.parse("google.com/search?q=" + edittxt.getText())));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://google.com/search?q=" + edittxt.getText())));
                        }
                    }
                }
            });

            nobtn.setOnClickListener(new View.OnClickListener() {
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
     * Loads "<img_name>.jpg" from the folder at path into the given view. A missing file throws
     * FileNotFoundException, which is caught as an IOException, so the view keeps its old image. A
     * file that does not decode gives a null bitmap, which clears the view.
     */
    public void loadImageFromStorage(String path, ImageView img_v, String img_name) {
        Log.v("Sam Porter", "loadImageFromStorage " + path + " fname " + img_name);
        try {
            File f1 = new File(path, img_name + ".jpg");
            FileInputStream in = new FileInputStream(f1);
            Bitmap b1 = BitmapFactory.decodeStream(in);
            in.close();
            img_v.setImageBitmap(b1);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the event with one integer parameter stored under the key typeApps. For example,
     * ("PRO_APPpage_open", "TypeApps", 2) records that event with TypeApps = 2.
     */
    public void click_firebase(String event, String typeApps, int type) {
        Bundle params = new Bundle();
        params.putInt(typeApps, type);
        mFBanalytics.logEvent(event, params);
    }

    public void okttt() {
    }

    /**
     * Concatenates the decimal character codes and parses the result as a number. For example,
     * "AB" becomes "6566", which gives 6566.
     */
    public static long toAscii(String s) {
        StringBuilder ascii = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            // appends the character code of each character
            ascii.append(((int) (s.charAt(i))));
            char c = s.charAt(i);
        }
        // Long.parseLong throws NumberFormatException for an empty string, or when the joined
        // digits exceed the long range of 19 digits; that happens within roughly seven characters
        // of three-digit codes.
        return Long.parseLong(ascii.toString());
    }
}
