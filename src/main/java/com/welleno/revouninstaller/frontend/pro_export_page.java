/*
 * Builds a text export of the device's installed apps and of the uninstalled-app records kept in
 * shared preferences, then writes it to a file in the app's external files folder. onCreate
 * applies the theme, language and orientation, scans the installed packages once, and builds three
 * strings (user, system, uninstalled) with one "&&&"-separated line per app. It also shows each
 * group's count on its check box. The export button leads to onRequestPermissionsResult with
 * request code 1, which builds a header line, appends the strings for the checked boxes, sets
 * FILE_NAME from a count code, logs an analytics event and calls save. save reads FILE_NAME, so it
 * must be set first, and on success showMesage reports the written path in a dialog.
 */
package com.welleno.revouninstaller.frontend;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welleno.revouninstaller.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class pro_export_page extends AppCompatActivity {
    /**
     * pro_import_GridItemAdapter opens the same preferences file name, so both screens read theme
     * and per-package values from one store.
     */
    String MyPREFERENCES = "Revo7012";
    SharedPreferences sharedPref;
    CheckBox user;
    CheckBox system;
    CheckBox uninstalled;
    /**
     * All three lists are filled in onCreate: user holds packages without FLAG_SYSTEM, system
     * holds the rest, and ALL holds both in scan order.
     */
    private List<PackageInfo> packageListuser;
    private List<PackageInfo> packageListsystem;
    private List<PackageInfo> packageListALL;
    private PackageManager packageManager;
    /**
     * These counts appear only as the numbers on the user and system check boxes.
     */
    private int numberus = 0;
    private int numbersys = 0;
    /**
     * Each export line starts with "\n", so the blocks can be appended straight after the header
     * line in any combination.
     */
    private String allsysteamappsUSER = "";
    private String allsysteamappsSystem = "";
    private String allsysteamappsUninstalled = "";
    private PackageManager packageManagerPER;
    private FirebaseAnalytics mFBanalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pro_export_page);


        mFBanalytics = FirebaseAnalytics.getInstance(this);
        sharedPref = getSharedPreferences(MyPREFERENCES , Context.MODE_PRIVATE);


        //toolbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_gradient));
        }

        setTitle(getResources().getString(R.string.app_name_pro));

        //display metrics
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Each side in inches is pixels divided by dots per inch. For example, 1080/400 = 2.7 and
        // 2340/400 = 5.85, so the diagonal is sqrt(7.29 + 34.22), about 6.44.
        double wi = (double) width / (double) dm.xdpi;
        double hi = (double) height / (double) dm.ydpi;
        //screen diagonal in inches
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        double screenInches = Math.sqrt(x + y);

        Log.d("debug", "Screen inches : " + screenInches);

        // Screens under 6.85 inches are locked to portrait; larger ones keep the default
        // orientation. With the 6.44-inch example above, the screen is locked.
        if (screenInches < 6.85) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The saved language code (default "en") becomes the default locale and is applied to the
        // resources here, before any getString calls below. Because of this order, the labels set
        // afterwards come out in that language.
        String lang = sharedPref.getString("settings_lang","en");
        Locale locale = new Locale("" + lang);
        Locale.setDefault(locale);
        Resources resources = getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.locale = locale;
        resources.updateConfiguration(configuration,resources.getDisplayMetrics());


        TextView label = findViewById(R.id.pro_export_page_label);

        user = findViewById(R.id.pro_export_page_checkBox_user);
        system = findViewById(R.id.pro_export_page_checkBox_system);
        uninstalled = findViewById(R.id.pro_export_page_checkBox_uninstalled);
        Button exportBut = findViewById(R.id.pro_export_page_export_button);
        ImageView backImage = findViewById(R.id.pro_export_page_backwhite);

        // Records of uninstalled apps are stored under indexed keys from 0 to deselected_count -
        // 1. With none stored, the uninstalled option is hidden.
        int deselcount = sharedPref.getInt("deselected_count", 0);
        if(deselcount==0){
            uninstalled.setVisibility(View.GONE);
        }
        label.setText(getResources().getString(R.string.pro_export_page_label));
        exportBut.setText(getResources().getString(R.string.pro_export_page_but));

        //thememod
        RelativeLayout layout = findViewById(R.id.pro_export_page_layout);
        // Mode 1 uses the day drawables with black text and mode 2 the night drawables with white
        // text. Any other value leaves the layout's own colours.
        int mod = sharedPref.getInt("ThemeMode", 0);
        //deen
        if (mod == 1) {
            layout.setBackgroundResource(R.color.colorbackgroundgrid_drawer_gray);
            backImage.setBackground(getResources().getDrawable(R.drawable.back_day));
            user.setTextColor(getResources().getColor(R.color.colortext_drawer_black));
            system.setTextColor(getResources().getColor(R.color.colortext_drawer_black));
            uninstalled.setTextColor(getResources().getColor(R.color.colortext_drawer_black));

        }
        //nosht
        if (mod == 2) {
            layout.setBackgroundResource(R.color.colorbackgroundgrid_drawer_black_alternative);
            backImage.setBackground(getResources().getDrawable(R.drawable.back_night));
            user.setTextColor(getResources().getColor(R.color.colortext_drawer_white));
            system.setTextColor(getResources().getColor(R.color.colortext_drawer_white));
            uninstalled.setTextColor(getResources().getColor(R.color.colortext_drawer_white));
        }


        packageManager = getPackageManager();
        // This one call supplies every package for both the user and system groups and for the
        // counts.
        List<PackageInfo> packageList = packageManager.getInstalledPackages(PackageManager.GET_PROVIDERS);

        packageListuser = new ArrayList<PackageInfo>();
        packageListsystem = new ArrayList<PackageInfo>();
        packageListALL = new ArrayList<PackageInfo>();


        numberus = 0;
        numbersys = 0;


        //actual list
        for (PackageInfo aPackageInfo : packageList) {
            // A zero FLAG_SYSTEM bit puts the package in the user group; every package with the
            // bit set goes to the system group.
            if ((aPackageInfo.applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM)) == 0) {//user

                packageListuser.add(aPackageInfo);
                packageListALL.add(aPackageInfo);


                numberus = numberus + 1;

                // The stored value under "Long" + package name defaults to 0 if absent; the
                // adapter's Size sort reads the same key. Line fields are: type, package,
                // versionName, firstInstallTime in milliseconds, stored value, label. For example:
                // "\nuser&&&com.example.app&&&1.2&&&1600000000000&&&0&&&Example".
                Long ti = sharedPref.getLong("Long" + aPackageInfo.packageName, 0);
                allsysteamappsUSER = allsysteamappsUSER + "\nuser" + "&&&" + aPackageInfo.packageName + "&&&" + aPackageInfo.versionName + "&&&" + aPackageInfo.firstInstallTime + "&&&" + ti + "&&&" + packageManager.getApplicationLabel(aPackageInfo.applicationInfo);

            } else {

                    Long ti = sharedPref.getLong("Long" + aPackageInfo.packageName, 0);
                allsysteamappsSystem = allsysteamappsSystem + "\nsystem" + "&&&" + aPackageInfo.packageName + "&&&" + aPackageInfo.versionName + "&&&" + aPackageInfo.firstInstallTime + "&&&" + ti + "&&&" + packageManager.getApplicationLabel(aPackageInfo.applicationInfo);
                    packageListsystem.add(aPackageInfo);
                    packageListALL.add(aPackageInfo);
                    numbersys = numbersys + 1;
                    Log.v("Dale Renner", "system  " + numbersys + "  " + aPackageInfo.toString());


            }
        }

        //actual uninstalled
            for(int i=0;i<deselcount;i++){
                allsysteamappsUninstalled = allsysteamappsUninstalled + "\nuninstall" + "&&&" +sharedPref.getString("deselect_pkgname_"+i, "No info") + "&&&" + sharedPref.getString("deselect_pkgversion_"+i, "No info") + "&&&" + sharedPref.getString("deselect_date_uninstalled_"+i, "No info") + "&&&" + sharedPref.getString("deselect_date_intalled_"+i, "No info") + "&&&" + sharedPref.getString("deselect_pkglabel_"+i, "no info");

            }

        user.setText(getResources().getString(R.string.pro_export_page_user)+" "+numberus);
        system.setText(getResources().getString(R.string.pro_export_page_system)+" "+numbersys);
        uninstalled.setText(getResources().getString(R.string.pro_export_page_unin)+" "+deselcount);


        exportBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 must match the case handled in onRequestPermissionsResult, where
                // the export is actually written. From API 33 on nothing is asked: the file goes to
                // the app's own folder, which needs no permission.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
                    onRequestPermissionsResult(1, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
                }else{
            ActivityCompat.requestPermissions(pro_export_page.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, }, 1);
                }
            }
        });


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's home arrow acts like the back button.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty result array or a denial shows pro_export_msg2, and nothing is written.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {

                    Calendar cal = Calendar.getInstance();
                    // The header holds the app name, the fversion string, the export time in
                    // milliseconds, the manufacturer and the model, followed by "&&&". A release
                    // name is appended next.
                    String all =  "Revo Uninstaller Mobile"+"&&&"+getString(R.string.fversion)+"&&&"+cal.getTimeInMillis()+"&&&"+Build.MANUFACTURER+"&&&"+Build.MODEL+"&&&";

                    // At most one of these conditions can match. Below API 26 nothing is appended,
                    // so the header ends with "&&&"; any level above S gets the same fixed text.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) { all = all + "Oreo";}
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) { all = all + "Pie";}
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) { all = all + "Android 10";}
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R) { all = all + "Android 11";}
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S) { all = all + "Android 12";}
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) { all = all + "Qxxx";}

                    // The count records the checked boxes as decimal digits: user adds 100, system
                    // 10 and uninstalled 1. For example, user plus uninstalled gives 101, the
                    // scheme that pro_import_GridItemAdapter decodes from mtype.
                    int count = 0;
                    // With no box checked, only the pro_export_msg1 toast is shown, and no file or
                    // analytics event is produced.
                    if (user.isChecked() || system.isChecked() || uninstalled.isChecked()){
                        if (user.isChecked()) {
                            all = all + allsysteamappsUSER;
                            count = count + 100;
                        }
                        if (system.isChecked()) {
                            all = all + allsysteamappsSystem;
                            count = count + 10;
                        }
                        if (uninstalled.isChecked()) {
                            all = all + allsysteamappsUninstalled;
                            count = count + 1;
                        }
                        // For example, exporting user and system apps at time 1700000000000 on
                        // model "ABC" gives revo_1700000000000_110_ABC.rum. The name is built from
                        // the timestamp, so each export gets a new file.
                        FILE_NAME = "revo" + "_" + cal.getTimeInMillis() + "_"+count+"_"+Build.MODEL +".rum";
                        click_firebase("PRO_EXPORT_PAGE_EXPORT", "Click", count);

                        save(all);
                    }else{Toast.makeText(this, getResources().getString(R.string.pro_export_msg1), Toast.LENGTH_SHORT).show();}


                }else{
                    Toast.makeText(this, getResources().getString(R.string.pro_export_msg2), Toast.LENGTH_SHORT).show();


                }


                break;

        }

    }


   String FILE_NAME = "";

    /**
     * Writes text with the platform default charset into getExternalFilesDir(null), using the name
     * in FILE_NAME. The stream is closed in the finally block whether or not the write succeeded.
     */
    public void save(String text) {
        FileOutputStream fos = null;

        final File sdCard = Environment.getExternalStorageDirectory();
        File folder = getExternalFilesDir(null);

        File file = new File(folder, FILE_NAME);


        try {
            fos = new FileOutputStream(file);
            fos.write(text.getBytes());

            // The confirmation is shown only when the write did not throw; a failure shows
            // pro_export_msg3.
            showMesage(folder + "/" + FILE_NAME );
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.pro_export_msg3), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.pro_export_msg3), Toast.LENGTH_SHORT).show();
        } finally {
            if (fos != null) {
                try {
                    fos.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Logs one analytics event whose only parameter is an int stored under the key procedure. The
     * export passes "Click" and the count code.
     */
    public  void  click_firebase(String eventname,String  procedure,int  info){
        Bundle  params = new Bundle();
        params.putInt(procedure, info);
        mFBanalytics.logEvent(eventname, params);
    }

    /**
     * Shows the saved path in the shared dialog layout. The cancel button is hidden, so the dialog
     * closes through OK or by being cancelled, since it is cancelable. If the package lookup
     * throws, the exception is printed and no dialog appears.
     */
    private void showMesage(String message) {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.themmode_box, findViewById(R.id.thememod_layout));
            TextView disp = layout.findViewById(R.id.thememod_box_label);
            disp.setText(getString(R.string.message_backup_created)+"\n"+message);
            TextView maindisp = layout.findViewById(R.id.thememod_box_main_label);
            maindisp.setText(getString(R.string.app_name) + "\n");
            Button ok = layout.findViewById(R.id.thememod_box_thememod);
            ok.setText(getString(R.string.thememode_box_ok));
            Button cancel = layout.findViewById(R.id.thememod_box_no);
            cancel.setVisibility(View.GONE);
            cancel.setText(getString(R.string.thememode_box_cansel) + " ");
            final AlertDialog alert = new AlertDialog.Builder(pro_export_page.this).create();

            alert.setCancelable(true);
            alert.setView(layout);
            alert.show();
            //cancel
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alert.cancel();
                }
            });

            //ok
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alert.cancel();

                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
