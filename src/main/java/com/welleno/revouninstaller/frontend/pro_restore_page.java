/*
 * Compares a backup file, whose folder comes from the launching intent, against the apps installed
 * on the device, and shows the result as a grid of category tiles. onCreate splits the installed
 * packages into user and system lists and reads package names saved in preferences. load then
 * parses the file into parallel lists, and mycompare counts each category and builds the tile
 * data. load must run before mycompare, because it creates the lists that mycompare reads. Tapping
 * a tile opens pro_list with its category code and line list, and any file error goes through EROR
 * back to pro_import_page.
 */
package com.welleno.revouninstaller.frontend;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welleno.revouninstaller.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Activity state lives in fields shared by onCreate, load and mycompare; the grid lists are filled
 * once per onCreate and never rebuilt.
 */
public class pro_restore_page extends AppCompatActivity {

    private PackageManager packageManager,packageManagerPER;
    /**
     * Installed packages without FLAG_SYSTEM, in the order getInstalledPackages returned them; the
     * ANB line lists hold indexes into this list and into packageListsystem.
     */
    private List<PackageInfo> packageListuser;
    private List<PackageInfo> packageListsystem;
    private List<PackageInfo> packageListALL;

    /**
     * Backup rows parsed by load; CompareUSER_package, CompareUSER_version and posUser_line share
     * one index per "user" row, and the system trio works the same way for "system" rows.
     */
    List<String> CompareUSER_package;
    List<String> CompareSystem_package;
    /**
     * Uninstall rows keep only the package name and its line index in posUninstalled_line, with no
     * version.
     */
    List<String> CompareUninstalled_package;

    List<String> CompareUSER_version;
    List<String> CompareSystem_version;

    /**
     * Zero-based line index in the backup file, counting the header line as 0, so a first user row
     * on the second line stores 1.
     */
    List<Integer> posUser_line;
    List<Integer> posSystem_line;
    List<Integer> posUninstalled_line;

    /**
     * Package names only, used for contains() lookups; the uninstalled list comes from
     * preferences, not from the device.
     */
    private List<String> allsysteamappsUSER;
    private List<String> allsysteamappsSystem;
    private List<String> allsysteamappsUninstalled;

    SharedPreferences sharedPref;
    String MyPREFERENCES = "Revo7012";

    /**
     * The four lists passed to this adapter are kept the same length: every tile added in
     * mycompare appends exactly one entry to each.
     */
    private pro_restore_GridItemAdapter pro_restore_GridItemAdapter;
    private ArrayList<String> maintxt;
    /**
     * Despite its type, each entry is a category code 0 to 10 and not a drawable id; the click
     * listener switches on it to pick the matching line list.
     */
    private ArrayList<Integer> icon;
    private ArrayList<String> desc;
    private ArrayList<String> type;
    private int numberus=0;
    private int numbersys=0;

    private FirebaseAnalytics mFBanalytics;

    TextView txt1,txt2;
    String FILE_NAME = "";
    String path;

    TextView txtlabel,txtdate,txtversion;
    ImageView imgdate,imgversion;

    CheckBox user,uninstalled,system;

    String PuserSASV = "",PuserSADV = "",PuserANB = "", PuserAOB = "", PsystemSASV = "",
            PsystemSADV = "",PsystemANB = "", PsystemAOB = "", PuninstallIAB = "", PuninstallMU = "", PuninstallNMU = "";

    GridView gridView;


    /**
     * Builds the screen, gathers device and preference data, then runs load and mycompare before
     * attaching the adapter, so the adapter sees the already filled lists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_restore_page);

        //FIREBASE
        mFBanalytics = FirebaseAnalytics.getInstance(this);

        sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        //TITLE
         if(getSupportActionBar()!=null){
             getSupportActionBar().setDisplayHomeAsUpEnabled(true);
             getSupportActionBar().setDisplayShowHomeEnabled(true);
             getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_gradient ));

         }
        setTitle(getResources().getString(R.string.app_name_pro));



        //TABLET OR PHONE

        DisplayMetrics dm = new DisplayMetrics();
        // The diagonal is measured in physical inches from pixels and real dpi: 1080x1920 at 420
        // dpi gives 2.57 by 4.57 inches, about 5.25 inches, so this screen is locked to portrait.
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;

        double widthDpi = dm.xdpi;
        double heightDpi = dm.ydpi;

        double widthInches = widthPixels / widthDpi;
        double heightInches = heightPixels / heightDpi;

        double diagonalInches = Math.sqrt(
                Math.pow(widthInches, 2) + Math.pow(heightInches, 2));

        Log.d("debug", "Screen inches : " + diagonalInches);

        // Screens of 6.85 inches or more keep their free orientation.
        if (diagonalInches < 6.85) {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        //LANGUAGE > MY OWN LANGUAGE
        String lang = sharedPref.getString("settings_lang", "en");
        // The app language stored in preferences, default "en", replaces the default locale, so
        // resource strings fetched afterwards, such as the tile texts in mycompare, use it.
        Locale locale = new Locale(""+lang);
        Locale.setDefault(locale);
        Resources res = getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.locale = locale;
        res.updateConfiguration(config, res.getDisplayMetrics());


        // Folder of the backup file chosen on the import page; load opens the file from it.
        path = getIntent().getStringExtra("page_import_path");

        gridView = findViewById(R.id.pro_restore_gridview);
        txtlabel = findViewById(R.id.pro_restore_label);
        txtdate = findViewById(R.id.pro_restore_txtdate);

        // Count of package names stored under deselect_pkgname_0 up to deselect_pkgname_(count-1);
        // with 0 the uninstalled list stays empty.
        int deselect_count = sharedPref.getInt("deselected_count", 0);
        // ThemeMode 1 and 2 tint the grid background; any other value keeps the layout default.
        int ThemeMode = sharedPref.getInt("ThemeMode", 0);
        //-------------------------------------------------   COLOR THEME    ------------ -------------------------------------------------------------------------------------------------------------------------
        if(ThemeMode == 1)
            gridView.setBackgroundResource(R.color.colorbackgroundgrid_drawer_gray);

        if(ThemeMode == 2)
            gridView.setBackgroundResource(R.color.colorbackgroundgrid_drawer_black);

        packageManager = getPackageManager();
        packageListuser = new ArrayList<PackageInfo>();
        packageListsystem = new ArrayList<PackageInfo>();
        packageListALL = new ArrayList<PackageInfo>();
        allsysteamappsUSER = new ArrayList<String>();
        allsysteamappsSystem = new ArrayList<String>();
        allsysteamappsUninstalled = new ArrayList<String>();

        //get all installed apps
        List<PackageInfo> packList = packageManager.getInstalledPackages(PackageManager.GET_PROVIDERS);
        numberus = 0;
        numbersys = 0;
        // Every installed package lands in exactly one of the user or system groups, and also in
        // packageListALL.
        for (PackageInfo p : packList) {
            if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                packageListuser.add(p);
                packageListALL.add(p);
                numberus++;
                allsysteamappsUSER.add(p.packageName);
            } else {
                allsysteamappsSystem.add(p.packageName);
                packageListsystem.add(p);
                packageListALL.add(p);
                numbersys++;
            }
        }


        if(deselect_count > 0){
            String pkgNamePr;
            for(int i = 0; i < deselect_count; i++){
                // A missing key yields "No info", which is compared like a real package name in
                // mycompare.
                pkgNamePr = sharedPref.getString("deselect_pkgname_" + i, "No info");
                allsysteamappsUninstalled.add(pkgNamePr);
            }
        }
        maintxt = new ArrayList<>();
        desc = new ArrayList<>();
        type = new ArrayList<>();
        icon = new ArrayList<>();

        PuserSASV = "";
        PuserSADV = "";
        PuserANB = "";
        PuserAOB = "";
        PsystemSASV = "";
        PsystemSADV = "";
        PsystemANB = "";
        PsystemAOB = "";
        PuninstallIAB = "";
        PuninstallMU = "";
        PuninstallNMU = "";

        // load must come first; it creates the Compare lists that mycompare indexes, and if the
        // file fails, EROR finishes the activity but mycompare still runs on whatever load
        // collected.
        load();
        mycompare();

        pro_restore_GridItemAdapter = new pro_restore_GridItemAdapter(this, maintxt,desc,type,icon);
        gridView.setAdapter(pro_restore_GridItemAdapter);
        // Grid position and category code differ because only non-empty categories get a tile; the
        // position is mapped to its code through icon, and the matching line list is sent as
        // "elements".
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                Intent intent = new Intent(pro_restore_page.this, pro_list.class);
                intent.putExtra("path_restore", path);
                intent.putExtra("label1", maintxt.get(position));
                intent.putExtra("desc", desc.get(position));
                // Codes 0 to 3 are user categories, 4 to 7 system categories and 8 to 10 uninstall
                // categories, in the same order mycompare adds them.
                int icon_pick = icon.get(position);

                switch (icon_pick) {
                    /*user grid*/
                    case 0 : {
                        Log.d("ALEX PuserSASV ", "/////" + PuserSASV);
                        // Logs the category code as an int parameter named "Click" under the event
                        // name before opening the list.
                        click_firebase("PRO_RESTORE_PAGE_SELECTED_TYPE","Click" ,icon.get(position));
                        intent.putExtra("type",icon.get(position));
                        intent.putExtra("elements",PuserSASV);
                        startActivity(intent);
                        break;
                    }
                    case 1 : {
                        Log.d("ALEX PuserSADV", "" +PuserSADV);
                        click_firebase("PRO_RESTORE_PAGE_SELECTED_TYPE","Click" ,icon.get(position));
                        intent.putExtra("type",icon.get(position));
                        intent.putExtra("elements",PuserSADV);
                        startActivity(intent);
                        break;
                    }
                    case 2 : {
                        Log.d("ALEX PuserANB", "" + PuserANB);
                        click_firebase("PRO_RESTORE_PAGE_SELECTED_TYPE","Click" ,icon.get(position));
                        intent.putExtra("type",icon.get(position));
                        intent.putExtra("elements",PuserANB);
                        startActivity(intent);
                        break;
                    }
                    case 3 : {
                        Log.d("ALEX PuserAOB", "" + PuserAOB);
                        click_firebase("PRO_RESTORE_PAGE_SELECTED_TYPE","Click" ,icon.get(position));
                        intent.putExtra("type",icon.get(position));
                        intent.putExtra("elements",PuserAOB);
                        startActivity(intent);
                        break;
                    }
                    /*system grid*/
                    case 4 : {
                        Log.d("ALEX PsystemSASV", "" + PsystemSASV);
                        click_firebase("PRO_RESTORE_PAGE_SELECTED_TYPE","Click" ,icon.get(position));
                        intent.putExtra("type",icon.get(position));
                        intent.putExtra("elements",PsystemSASV);
                        startActivity(intent);
                        break;
                    }
                    case 5 : {
                        Log.d("ALEX PsystemSADV", "" + PsystemSADV);
                        click_firebase("PRO_RESTORE_PAGE_SELECTED_TYPE","Click" ,icon.get(position));
                        intent.putExtra("type",icon.get(position));
                        intent.putExtra("elements",PsystemSADV);
                        startActivity(intent);
                        break;
                    }
                    case 6 : {
                        Log.d("ALEX PsystemANB", "" + PsystemANB);
                        click_firebase("PRO_RESTORE_PAGE_SELECTED_TYPE","Click" ,icon.get(position));
                        intent.putExtra("type",icon.get(position));
                        intent.putExtra("elements",PsystemANB);
                        startActivity(intent);
                        break;
                    }
                    case 7 : {
                        Log.d("ALEX PsystemAOB", "" + PsystemAOB);
                        click_firebase("PRO_RESTORE_PAGE_SELECTED_TYPE","Click" ,icon.get(position));
                        intent.putExtra("type",icon.get(position));
                        intent.putExtra("elements",PsystemAOB);
                        startActivity(intent);
                        break;
                    }
                    /* uninstall grid */
                    case 8 : {
                        Log.d("ALEX PuninstallIAB", "" + PuninstallIAB);
                        click_firebase("PRO_RESTORE_PAGE_SELECTED_TYPE","Click" ,icon.get(position));
                        intent.putExtra("type",icon.get(position));
                        intent.putExtra("elements",PuninstallIAB);
                        startActivity(intent);
                        break;
                    }
                    case 9: {
                        Log.d("ALEX PuninstallMU", "" + PuninstallMU);
                        click_firebase("PRO_RESTORE_PAGE_SELECTED_TYPE","Click" ,icon.get(position));
                        intent.putExtra("type",icon.get(position));
                        intent.putExtra("elements",PuninstallMU);
                        startActivity(intent);
                        break;
                    }
                    case 10 : {
                        Log.d("ALEX PuninstallNMU", "" + PuninstallNMU);
                        click_firebase("PRO_RESTORE_PAGE_SELECTED_TYPE","Click" ,icon.get(position));
                        intent.putExtra("type",icon.get(position));
                        intent.putExtra("elements",PuninstallNMU);
                        startActivity(intent);
                        break;
                    }



                    // No code outside 0 to 10 is ever added by mycompare, so this branch opens
                    // nothing.
                    default:
                        break;
                }

            }
        });
    }


    /**
     * Sorts packages into eleven categories, appends their line indexes to the P strings, then
     * adds one tile per non-empty category in code order 0 to 10.
     */
    private void mycompare(){

        int USERsasv = 0;
        int USERsadv = 0;
        int USERanb = 0;
        int USERaob = 0;

        // For each installed user app, contains() and indexOf() find the first backup row with the
        // same name; if the backup has duplicates, only the first row's version and line are used.
        for (int i = 0; i < packageListuser.size(); i++) {
            if(CompareUSER_package.contains(packageListuser.get(i).packageName)){
                // equalsIgnoreCase with a null versionName returns false, so an installed app with
                // no version name counts as a different version.
                if(CompareUSER_version.get(CompareUSER_package.indexOf(packageListuser.get(i).packageName)).equalsIgnoreCase(packageListuser.get(i).versionName)){
                    Log.d("ALEX USER &&&&& ", "SAME APP SAME VERSION " + packageListuser.get(i).packageName);
                    USERsasv++;
                    PuserSASV = PuserSASV + " " + String.valueOf(posUser_line.get(CompareUSER_package.indexOf(packageListuser.get(i).packageName)));
                }else{
                    Log.d("ALEX USER &&&&& ", "SAME APP DIFFERENT VERSION " + packageListuser.get(i).packageName);
                    USERsadv++;
                    PuserSADV = PuserSADV + " " + String.valueOf(posUser_line.get(CompareUSER_package.indexOf(packageListuser.get(i).packageName)));
                }
            }else {
                // Apps installed but absent from the backup have no backup line, so the index i in
                // packageListuser is appended instead.
                Log.d("ALEX USER &&&&& ", "THIS APP NOT IN BACKUP " + packageListuser.get(i).packageName);
                USERanb++;
                PuserANB = PuserANB + " " + i;
            }
        }

        // Walks every backup user row, duplicates included, and lists the rows whose package is
        // not installed as a user app.
        for (int i = 0; i < CompareUSER_package.size(); i++){
            if(!allsysteamappsUSER.contains(CompareUSER_package.get(i)))
            {
                Log.d("ALEX USER &&&&& ", "ONLY IN BACKUP "+ CompareUSER_package.get(i) + " " + i);
                USERaob++;
                PuserAOB = PuserAOB + " " + String.valueOf(posUser_line.get(i));
            }
        }

        int SYSTEMsasv = 0;
        int SYSTEMsadv = 0;
        int SYSTEManb = 0;

        int SYSTEMaob = 0;
        // Same four-way split as the user loop, against system packages and system backup rows.
        for (int i = 0; i < packageListsystem.size(); i++) {
            if(CompareSystem_package.contains(packageListsystem.get(i).packageName)){
                if(CompareSystem_version.get(CompareSystem_package.indexOf(packageListsystem.get(i).packageName)).equalsIgnoreCase(packageListsystem.get(i).versionName)){
                    Log.d("ALEX SYSTEM &&&&& ", "SAME APP SAME VERSION " + packageListsystem.get(i).packageName);
                    SYSTEMsasv++;
                    PsystemSASV = PsystemSASV + " " + String.valueOf(posSystem_line.get(CompareSystem_package.indexOf(packageListsystem.get(i).packageName)));
                }else{
                    Log.d("ALEX SYSTEM &&&&& ", "SAME APP DIFFERENT VERSION " + packageListsystem.get(i).packageName);
                    SYSTEMsadv++;
                    PsystemSADV = PsystemSADV + " " + String.valueOf(posSystem_line.get(CompareSystem_package.indexOf(packageListsystem.get(i).packageName)));
                }
            }else {
                Log.d("ALEX SYSTEM &&&&& ", "THIS APP NOT IN BACKUP " + packageListsystem.get(i).packageName);
                SYSTEManb++;
                PsystemANB = PsystemANB + " " + i;
            }
        }

        // A backup system row counts as backup-only when its package is not among the installed
        // system apps, even if it is installed as a user app.
        for (int i = 0; i < CompareSystem_package.size(); i++){
            if(!allsysteamappsSystem.contains(CompareSystem_package.get(i)))
            {
                Log.d("ALEX SYSTEM &&&&& ", "ONLY IN BACKUP "+ CompareSystem_package.get(i) + " " + i);
                SYSTEMaob++;
                PsystemAOB = PsystemAOB + " " + String.valueOf(posSystem_line.get(i));
            }
        }
        /* UNINSTALL compare in backup */
        int in_backup = 0;
        int not_marked_in_backup = 0;
        int marked_in_backup = 0;
        // Each uninstall row goes into exactly one of the marked or not-marked lists, and may also
        // be counted as installed; the categories can overlap.
        for(int i = 0; i < CompareUninstalled_package.size(); i++  ){
            // Installed here means installed as a user app; a package present only as a system app
            // is not counted.
            if(allsysteamappsUSER.contains(CompareUninstalled_package.get(i)))
            {
                in_backup++;
                PuninstallIAB = PuninstallIAB + " " + String.valueOf(posUninstalled_line.get(i));
            }
            // Marked means the package name appears among those read from preferences in onCreate.
            if(allsysteamappsUninstalled.contains(CompareUninstalled_package.get(i))){
                marked_in_backup++;
                PuninstallMU = PuninstallMU + " " + String.valueOf(posUninstalled_line.get(i));
            }else{
                not_marked_in_backup++;
                PuninstallNMU = PuninstallNMU + " " + String.valueOf(posUninstalled_line.get(i));
            }

        }
        /* UNINSTALL compare in backup */
        if(USERsasv > 0){
            // A count of 1 takes the singular string, any higher count the plural one, so 3 shows
            // as "3" plus the plural text.
            if(USERsasv == 1){
                maintxt.add(USERsasv + " " + getResources().getString(R.string.pro_compare_app));
            }else{
                maintxt.add(USERsasv + " " + getResources().getString(R.string.pro_compare_apps));
            }
            // The code added here must match the switch case in onCreate that sends PuserSASV.
            icon.add(0);
            desc.add(getResources().getString(R.string.pro_compare_user_sasv));
            type.add(getResources().getString(R.string.pro_compare_user));
        }

        if(USERsadv > 0){
            if(USERsadv == 1){
                maintxt.add(USERsadv + " " + getResources().getString(R.string.pro_compare_app));
            }else{
                maintxt.add(USERsadv + " " + getResources().getString(R.string.pro_compare_apps));
            }
            icon.add(1);
            desc.add(getResources().getString(R.string.pro_compare_user_sadv));
            type.add(getResources().getString(R.string.pro_compare_user));
        }

        if(USERanb > 0){
            if(USERanb == 1){
                maintxt.add(USERanb + " " + getResources().getString(R.string.pro_compare_app));
            }else{
                maintxt.add(USERanb + " " + getResources().getString(R.string.pro_compare_apps));
            }
            icon.add(2);
            desc.add(getResources().getString(R.string.pro_compare_user_anb));
            type.add(getResources().getString(R.string.pro_compare_user));
        }

        if(USERaob > 0){
            if(USERaob == 1){
                maintxt.add(USERaob + " " + getResources().getString(R.string.pro_compare_app));
            }else{
                maintxt.add(USERaob + " " + getResources().getString(R.string.pro_compare_apps));
            }
            icon.add(3);
            desc.add(getResources().getString(R.string.pro_compare_user_aob));
            type.add(getResources().getString(R.string.pro_compare_user));
        }






         /* ---------------------------------------------------------------------------------------------------------------------------------- */


        if(SYSTEMsasv > 0){
            if(SYSTEMsasv == 1){
                maintxt.add(SYSTEMsasv + " " + getResources().getString(R.string.pro_compare_app));
            }else{
                maintxt.add(SYSTEMsasv + " " + getResources().getString(R.string.pro_compare_apps));
            }
            icon.add(4);
            desc.add(getResources().getString(R.string.pro_compare_system_sasv));
            type.add(getResources().getString(R.string.pro_compare_system));
        }

        if(SYSTEMsadv > 0){
            if(SYSTEMsadv == 1){
                maintxt.add(SYSTEMsadv + " " + getResources().getString(R.string.pro_compare_app));
            }else{
                maintxt.add(SYSTEMsadv + " " + getResources().getString(R.string.pro_compare_apps));
            }
            icon.add(5);
            desc.add(getResources().getString(R.string.pro_compare_system_sadv));
            type.add(getResources().getString(R.string.pro_compare_system));
        }

        if(SYSTEManb > 0){
            if(SYSTEManb == 1){
                maintxt.add(SYSTEManb + " " + getResources().getString(R.string.pro_compare_app));
            }else{
                maintxt.add(SYSTEManb + " " + getResources().getString(R.string.pro_compare_apps));
            }
            icon.add(6);
            desc.add(getResources().getString(R.string.pro_compare_system_anb));
            type.add(getResources().getString(R.string.pro_compare_system));
        }

        if(SYSTEMaob > 0){
            if(SYSTEMaob == 1){
                maintxt.add(SYSTEMaob + " " + getResources().getString(R.string.pro_compare_app));
            }else{
                maintxt.add(SYSTEMaob + " " + getResources().getString(R.string.pro_compare_apps));
            }
            icon.add(7);
            desc.add(getResources().getString(R.string.pro_compare_system_aob));
            type.add(getResources().getString(R.string.pro_compare_system));
        }
         /* UNINSTALL compare in backup grid */
        if(in_backup > 0){
            // Codes 8, 9 and 10 map to the installed, marked and not-marked uninstall line lists.
            if(in_backup == 1){
                maintxt.add(in_backup + " " + getResources().getString(R.string.pro_compare_app));
            }else{
                maintxt.add(in_backup + " " + getResources().getString(R.string.pro_compare_apps));
            }
            icon.add(8);
            desc.add(getResources().getString(R.string.pro_compare_uninstalled_iab));
            type.add(getResources().getString(R.string.pro_compare_uninstalled));
        }
        if(marked_in_backup > 0){
            if(marked_in_backup == 1){
                maintxt.add(marked_in_backup + " " + getResources().getString(R.string.pro_compare_app));
            }else{
                maintxt.add(marked_in_backup + " " + getResources().getString(R.string.pro_compare_apps));
            }
            icon.add(9);
            desc.add(getResources().getString(R.string.pro_compare_uninstalled_mu));
            type.add(getResources().getString(R.string.pro_compare_uninstalled));
        }
        if(not_marked_in_backup > 0){
            if(not_marked_in_backup == 1){
                maintxt.add(not_marked_in_backup + " " + getResources().getString(R.string.pro_compare_app));
            }else{
                maintxt.add(not_marked_in_backup + " " + getResources().getString(R.string.pro_compare_apps));
            }
            icon.add(10);
            desc.add(getResources().getString(R.string.pro_compare_uninstalled_nmu));
            type.add(getResources().getString(R.string.pro_compare_uninstalled));
        }
    }


    /**
     * The home arrow acts as back; the item still goes on to the superclass, and its result is
     * returned.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Reads the backup file line by line into parallel lists of package, version and line number
     * for each row type. Any format or read error goes through EROR.
     */
    public void load()
    {
        // Opened inside try so the finally block can close it whether reading ends normally or by
        // exception.
        FileInputStream fin = null;
        try
        {
            // The lists are created before the file is opened. If the file is missing, the error
            // goes through EROR and mycompare still gets empty lists, not null ones.
            CompareUSER_package = new ArrayList<>();
            CompareSystem_package = new ArrayList<>();
            CompareUninstalled_package = new ArrayList<>();
            CompareUSER_version = new ArrayList<>();
            CompareSystem_version = new ArrayList<>();
            posUser_line = new ArrayList<>();
            posSystem_line = new ArrayList<>();
            posUninstalled_line = new ArrayList<>();

            FILE_NAME = "";
            File info = new File(path, FILE_NAME);

            Log.d("ALEX MORGAN","PATH " + path);

            // An unreadable or missing file throws here, and the catch below reports it through
            // EROR.
            fin = new FileInputStream(info);
            InputStreamReader isr = new InputStreamReader(fin);
            BufferedReader br = new BufferedReader(isr);
            String line;
            StringBuilder sb = new StringBuilder();

            int element = 0; /* line number in *i list */
            Long install_time, app_size;
            boolean wasTitle = true;
            // element counts every line read, good or bad, so line indexes stay aligned with the
            // file even after a format error.
            while ((line = br.readLine()) != null) {

                String delims = "&&&";
                // String.split drops trailing empty strings, so a row whose last fields are empty
                // has fewer than six tokens and is reported as an error.
                String[] tokens = line.split(delims);
                app_size = Long.valueOf(0);/*  TO BE CHECKED LATER NOW SET TO ZERO */
                install_time = Long.valueOf(0); /*  TO BE CHECKED LATER NOW SET TO ZERO */

                if (tokens.length == 6){

                    // The first six-token line is taken as the header: token 0 must equal the
                    // expected text, token 2 is the backup time, and tokens 3 and 4 form the
                    // label.
                    if(wasTitle){  /* check backup for correction */
                        if(!tokens[0].equalsIgnoreCase("Revo Uninstaller Mobile")){
                            /* ERROR NOT CORRECT FILE */
                            EROR("is not revo","#1/"+element+"/0/0");
                        }


                        if(tokens[2].length() == 13){
                            // строка с 13 символами   от  1,000000000 EPOCH TIME  до  99,999999999
                        } else {
                            /* ERROR BAD DATA */
                            EROR("check for install time " + tokens[0],"#2/"+element+"/2/0");
                        }
                        try {
                            // The value is read as milliseconds since the epoch, so a 13-digit
                            // value falls roughly between the years 2001 and 2286.
                            install_time = Long.parseLong(tokens[2]);
                            DateFormat df = SimpleDateFormat.getDateInstance();
                            Date d = new Date();
                            d.setTime(install_time);
                            String formatted = df.format(d);
                            txtdate.setText(formatted);
                        } catch(NumberFormatException e) {
                            /* ERROR DATE NOT CORRECT */
                            EROR("backup date not correct","#3/"+element+"/2/0");
                        }

                        // Header tokens 3 and 4 are joined with one space for the label above the
                        // grid.
                        txtlabel.setText(tokens[3] + " " + tokens[4]);


                        // After the header, every six-token line is a data row whose token 0
                        // selects user, system or uninstall; any other tag is skipped but still
                        // counted by element.
                        wasTitle = false;
                    }else {
                        install_time = Long.valueOf(0);
                        // Row layout: tag, package, version, install time, size; time and size are
                        // only parsed so that bad numbers are reported.
                        if (tokens[0].equals("user")) {

                            CompareUSER_package.add(tokens[1]);    /* add user package name */
                            CompareUSER_version.add(tokens[2]);     /* add user version name */
                            // Stored in the same order as the package and version, which keeps the
                            // three lists index-aligned.
                            posUser_line.add(element);

                            try {
                                install_time = Long.parseLong(tokens[3]);
                            } catch(NumberFormatException e) {
                                /* ERROR */
                                EROR("check for install time " + tokens[0],"#5/"+element+"/3/1");
                            }


                            try {
                                app_size = Long.parseLong(tokens[4]);
                            } catch(NumberFormatException e) {
                                /* ERROR */
                                EROR("check for size" + tokens[0],"#6/"+element+"/4/1");
                            }


                        }
                        if (tokens[0].equals("system")) {

                            CompareSystem_package.add(tokens[1]);    /* add system package name */
                            CompareSystem_version.add(tokens[2]);     /* add system version name */
                            posSystem_line.add(element);

                            try {
                                install_time = Long.parseLong(tokens[3]);
                            } catch(NumberFormatException e) {
                                /* ERROR */
                                EROR("check for install time " + tokens[0],"#8/"+element+"/3/2");
                            }


                            try {
                                app_size = Long.parseLong(tokens[4]);
                            } catch(NumberFormatException e) {
                                /* ERROR */
                                EROR("check for size" + tokens[0],"#9/"+element+"/4/2");
                            }


                        }

                        if (tokens[0].equals("uninstall")) {

                            // Only the package name of an uninstall row is kept; its other tokens
                            // are not checked.
                            CompareUninstalled_package.add(tokens[1]);    /* add  pkgname */
                            posUninstalled_line.add(element);

                        }

                    }

                } else {
                    /** DATA BAD SS CHECK - ARE THEY +6 ** */
                    /* token.length < 6 или tokens > 6 */
                    EROR("more then six parts" + tokens[0],"#12/"+element+"/#/#");
                }
                sb.append(line).append("\n");
                element++;
            }

            Log.d("ALEX MORGAN ", "USER PACKAGE " + CompareUSER_package.size());
            Log.d("ALEX MORGAN ", "System PACKAGE " + CompareSystem_package.size());
            Log.d("ALEX MORGAN ", "Uninstalled PACKAGE " + CompareUninstalled_package.size());
            Log.d("ALEX MORGAN ", "USER version " + CompareUSER_version.size());
            Log.d("ALEX MORGAN ", "System version " + CompareSystem_version.size());

        }
        catch(FileNotFoundException ex)
        {
            ex.printStackTrace();
            // A failure to open or read the file reaches the import page with the exception
            // message instead of an error code.
            EROR("file not readable", "" + ex.getMessage());
        }
        catch(IOException ex){
            ex.printStackTrace();
            EROR("file not readable", "" + ex.getMessage());
        }
         finally
         {
             try
             {
                 // fin stays null when the file could not be opened, so close is skipped.
                 if (fin != null)
                 {
                     fin.close();
                 }
             }
             catch(IOException ex)
             {
                ex.printStackTrace();
            }
        }

    }


    /**
     * Stores a localized error text with the code in preferences under "EROR-restore" and returns
     * to the import page, clearing activities above it.
     */
    private void EROR(String ERROR_ELEMENT,String file_num_elemenetUser_elemenetLine) {
        if (isFinishing()) return; // only the first error of a file is reported
        Log.d("ALEX  ERRRRRRRRRROR ", ERROR_ELEMENT);
        /* ERROR TO PAGE FILE IMPORT */
        SharedPreferences.Editor ed = sharedPref.edit();
        // commit() writes synchronously, so the message is saved before the import page starts and
        // reads it.
        ed.putString("EROR-restore", getResources().getString(R.string.pro_compare_error) + " " + file_num_elemenetUser_elemenetLine);
        ed.commit();
        Intent intentM = new Intent(pro_restore_page.this, pro_import_page.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // finish() comes first, so isFinishing() is true for any later EROR call from the same
        // load run.
        finish();
        startActivity(intentM);
    }

    /**
     * Sends one analytics event named by firebase_keyword, carrying a single int parameter keyed
     * by firebase_item.
     */
    public void click_firebase(String firebase_keyword,String firebase_item ,int clickk){
        Bundle params = new Bundle();
        params.putInt(firebase_item, clickk); //clickk MUST BE INT
        mFBanalytics.logEvent(firebase_keyword, params);
    }
}
