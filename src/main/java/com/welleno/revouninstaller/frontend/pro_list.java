/*
 * Shows a grid of installed, system or uninstalled apps for one of eleven views picked by the
 * "type" extra, drawing the rows from the live package list, from preference records and from
 * chosen lines of a saved file. onCreate applies theme and language from preferences, splits the
 * installed packages into parallel user and system lists, and rebuilds the uninstalled records
 * with their two dates. It then calls loadlist once, which fills the parallel tile lists and
 * attaches the adapter. For the file-based views, loadlist first calls load, which reads the lines
 * listed in the "elements" extra from the file at "path_restore". Tapping a tile sends the values
 * at that grid position to pro_app_page.
 */
package com.welleno.revouninstaller.frontend;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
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

public class pro_list extends AppCompatActivity {


    private PackageManager packageManager,packageManagerPER;
    private List<PackageInfo> packageListuser;
    private List<PackageInfo> packageListsystem;
    private List<PackageInfo> packageListALL;
    /**
     * PackageInfo for each tile in views 0, 2 and 5, in grid order; it is passed to the adapter
     * with the tile lists.
     */
    private List<PackageInfo> Compare_listpack;
    /**
     * Parallel to allsysteamappsUninstalled: entry i holds the install date text
     * (Uninstalleddate1) or uninstall date text (Uninstalleddate2) of preference record i.
     */
    private List<String> Uninstalleddate1;
    private List<String> Uninstalleddate2;
    /**
     * Filled by load(): entry i of every Compare_ list comes from the same selected file line, so
     * they must be read with one shared index.
     */
    List<String>Compare_app_label;
    List<String>Compare_package;
    List<String>Compare_version;
    List<String>Compare_date;
    List<String>Compare_size;
    List<Integer> posUser_line;
    List<Integer> posSystem_line;
    List<Integer> posUninstalled_line;
    /**
     * One entry per tile, appended in grid order, so index i is grid position i; the click handler
     * reads them by that position.
     */
    private ArrayList<String> spackage,slabel,sversion,sdate,ssize;
    private ArrayList<Integer> icon;
    GridView gridView;
    int types;
    String path;
    String elements;
    TextView txtlabel,txtversion,txtdate,txt1,txt2,label;
    ImageView imgdate,imgversion;
    CheckBox user,system,uninstalled;
    private pro_list_GridItemAdapter pro_list_GridItemAdapter;
    String maincolor;
    SharedPreferences sharedPref;
    /**
     * Name of the preferences file read here for settings_lang, ThemeMode, deselected_count, the
     * deselect_ records and the "Long"+package byte sizes.
     */
    String MyPREFERENCES = "Revo7012" ;
    private int numberus=0,numbersys=0;
    String FILE_NAME="";
    String PuserSASV="";
    String PuserSADV="";
    String PuserANB="";
    String PuserAOB="";
    String PsystemSASV="";
    String PsystemSADV="";
    String PsystemANB="";
    String PsystemAOB="";
    String PuninstallIAB="";
    String PuninstallMU="";
    String PuninstallNMU="";
    private FirebaseAnalytics mFBanalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_list);
        mFBanalytics = FirebaseAnalytics.getInstance(this);
        sharedPref = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);


        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);


            Drawable backgroundActionbar= getResources().getDrawable(R.drawable.action_bar_gradient);
            getSupportActionBar().setBackgroundDrawable(backgroundActionbar);
        }

        setTitle(getResources().getString(R.string.app_name_pro));

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        double x = 0;
        double y = 0;
        // Diagonal in inches from pixels over dpi per axis, e.g. 1080 px at 400 xdpi is 2.7 in and
        // 2340 px at 400 ydpi is 5.85 in, giving sqrt(7.29 + 34.2225) ≈ 6.44, below 6.85.
        x = Math.pow((double)width/metrics.xdpi,2);
        y = Math.pow((double)height/metrics.ydpi,2);
        double screenInches=Math.sqrt(x+y);
        Log.d("debug", "Screen inches : " + screenInches);
        if (screenInches<6.85) {
            // Lock to portrait on screens smaller than 6.85 inches
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Sets the default locale and the resource configuration to the stored language code
        // (default "en"), so later resource lookups and the default-locale date and number formats
        // follow it.
        String localize=sharedPref.getString("settings_lang", "en");
        Locale locale = new Locale(localize+"");
        Locale.setDefault(locale);
        Resources resources = getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        // path_restore is the file load() reads; elements is a space-separated string whose first
        // token is skipped and whose other tokens are integer indices; type picks the view in the
        // switch below.
        path= getIntent().getStringExtra("path_restore");
        String label1= getIntent().getStringExtra("label1");
        String desc= getIntent().getStringExtra("desc");
        types= getIntent().getIntExtra("type",0);
        elements= getIntent().getStringExtra("elements");
        gridView=findViewById(R.id.pro_list_gridview);

        click_firebase("PRO_LIST_PAGE_OPEN","Click",1);

        // maincolor is the opening bold-and-colour markup that later wraps current values; only
        // ThemeMode 1 and 2 set it and the grid background.
        int ThemeMode=sharedPref.getInt("ThemeMode",0);
        if(ThemeMode==1){
            gridView.setBackgroundResource(R.color.colorbackgroundgrid_drawer_gray);
            maincolor="<b><font color=#002883>";
        }
        if(ThemeMode==2){    gridView.setBackgroundResource(R.color.colorbackgroundgrid_drawer_black);
            maincolor="<b><font color=#ffffff>";}


        TextView label=findViewById(R.id.pro_list_label);
        TextView desc2=findViewById(R.id.pro_list_desc);
        label.setText(""+label1);
        desc2.setText(""+desc);


        // Number of stored uninstall records; record i uses keys ending in "_" + i, from 0 to
        // count-1.
        int count=sharedPref.getInt("deselected_count",0);

        packageManager = getPackageManager();

        List<PackageInfo> packList = packageManager.getInstalledPackages(PackageManager.GET_PROVIDERS);
        packageListuser = new ArrayList<PackageInfo>();
        packageListsystem = new ArrayList<PackageInfo>();
        packageListALL = new ArrayList<PackageInfo>();
        Compare_listpack = new ArrayList<PackageInfo>();

        allsysteamappsUSER = new ArrayList<String>();
        allsysteamappsSystem = new ArrayList<String>();
        allsysteamappsUninstalled = new ArrayList<String>();
        Uninstalleddate1 =new ArrayList<String>();
        Uninstalleddate2 =new ArrayList<String>();

        numberus=0;
        numbersys=0;
        //take applications
        for (final PackageInfo pi : packList) {
            // A set FLAG_SYSTEM bit files the package as system; the name and PackageInfo go into
            // matching lists in the same step, so indexOf on a name list is a valid index into its
            // PackageInfo list.
            if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                allsysteamappsSystem.add(pi.packageName);
                packageListsystem.add(pi);
                packageListALL.add(pi);
                numbersys++;
            }else{
                packageListuser.add(pi);
                packageListALL.add(pi);
                numberus++;

                allsysteamappsUSER.add(pi.packageName);

            }
        }

        // Each pass adds one name and, in either branch, one entry to each date list, keeping the
        // three lists parallel.
        if(count>0){
            for(int i=0;i<count;i++) {
                allsysteamappsUninstalled.add(sharedPref.getString("deselect_pkgname_" + i,  "No info"));
                // Date(String) parses the stored text; when it succeeds the dates are kept in
                // Date.toString form.
                try {
                    Date date1 = new Date(sharedPref.getString("deselect_date_intalled_" + i,   "No info"));
                    Date date2 = new Date(sharedPref.getString("deselect_date_uninstalled_" + i,  "No info"));
                    Uninstalleddate1.add(""+date1);
                    Uninstalleddate2.add(""+date2);
                } catch (Exception e) {
                    // On a parse failure the text is split on spaces and tokens 2, 1 and 5 are
                    // joined as day/month/year, matching the Date.toString layout; the text needs
                    // at least six tokens.
                    String uninstall1=sharedPref.getString("deselect_date_intalled_" + i, "No info");
                    String uninstall2=sharedPref.getString("deselect_date_uninstalled_" + i, "No info");
                    String dateuninstall1[] = uninstall1.split(" ");
                    String dateuninstall2[] = uninstall2.split(" ");

                    Uninstalleddate1.add(dateuninstall1[2]+"/" + dateuninstall1[1]+"/" + dateuninstall1[5]);
                    Uninstalleddate2.add(dateuninstall2[2]+"/" + dateuninstall2[1]+"/" + dateuninstall2[5]);
                }
            }
        }


        spackage= new ArrayList<>();
        slabel= new ArrayList<>();
        sversion= new ArrayList<>();
        sdate= new ArrayList<>();
        ssize= new ArrayList<>();
        icon= new ArrayList<>();


        PuserSASV="";
        PuserSADV="";
        PuserANB="";
        PuserAOB="";
        PsystemSASV="";
        PsystemSADV="";
        PsystemANB="";
        PsystemAOB="";
        PuninstallIAB="";
        PuninstallMU="";
        PuninstallNMU="";

        Log.d("JANE PuserSASV "  ,types+"/"+elements);

        // Types 0-3 use the user lists, 4-7 the system lists, 8 the user lists in view 5, and 9-10
        // the uninstalled names in views 3 and 4; the version flag is true only for types 1, 5 and
        // 8.
        switch (types){
            case 0:
                Log.d("JANE PuserSASV "  ,""+PuserSASV);
        loadlist(types,allsysteamappsUSER,packageListuser,false,0);
                break;
            case 1:
                Log.d("JANE PuserSADV" ,""+PuserSADV);
                loadlist(types,allsysteamappsUSER,packageListuser,true,0);
                break;
            case 2:
                Log.d("JANE PuserANB" ,""+PuserANB);
                loadlist(types,allsysteamappsUSER,packageListuser,false,2);
                break;
            case 3:
                Log.d("JANE PuserAOB" ,""+PuserAOB);
                loadlist(types,allsysteamappsUSER,packageListuser,false,1);
                break;
            case 4:
                Log.d("JANE PsystemSASV" ,""+PsystemSASV);
                loadlist(types,allsysteamappsSystem,packageListsystem,false,0);
                break;
            case 5:
                Log.d("JANE PsystemSADV" ,""+PsystemSADV);
                loadlist(types,allsysteamappsSystem,packageListsystem,true,0);
                break;
            case 6:
                Log.d("JANE PsystemANB" ,""+PsystemANB);
                loadlist(types,allsysteamappsSystem,packageListsystem,false,2);
                break;
            case 7:
                Log.d("JANE PsystemAOB" ,""+PsystemAOB);
                loadlist(types,allsysteamappsSystem,packageListsystem,false,1);
                break;
            case 8:
                Log.d("JANE PuninstallIAB" ,""+PuninstallIAB);
                loadlist(types,allsysteamappsUSER,packageListuser,true,5);
                break;
            case 9:
                Log.d("JANE PuninstallMU" ,""+PuninstallMU);
                loadlist(types,allsysteamappsUninstalled,packageListuser,false,3);
                break;
            case 10:
                Log.d("JANE PuninstallNMU" ,""+PuninstallNMU);
                loadlist(types,allsysteamappsUninstalled,packageListuser,false,4);
                break;
        }



        // The position indexes the s-lists, which are the same lists handed to the adapter, so
        // each value matches the tapped tile.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ImageView imageview = view.findViewById(R.id.pro_list_item_image);

                TextView textview = view.findViewById(R.id.pro_list_item_label);

                // The icon is taken as a Bitmap from the tile's own ImageView drawing cache, so
                // the next page gets what the tile shows.
                imageview.setDrawingCacheEnabled(true);
                imageview.buildDrawingCache();
                Bitmap bitmap = imageview.getDrawingCache();
                Intent intent = new Intent(pro_list.this, pro_app_page.class);
                intent.putExtra("app_name", textview.getText());
                intent.putExtra("app_version", sversion.get(position));
                intent.putExtra("app_date_install", sdate.get(position));
                intent.putExtra("app_size", ssize.get(position));
                intent.putExtra("app_types", types);




                intent.putExtra("app_icon", bitmap);
                // In views 0, 2 and 5 slabel holds the package name, so app_package and
                // app_package_real are equal there; in views 1, 3 and 4 slabel holds the saved app
                // label.
                intent.putExtra("app_package", slabel.get(position));
                intent.putExtra("app_package_real", spackage.get(position));
                // Index of the package among the uninstall records, sent as text; indexOf gives -1
                // when the package has no record.
                intent.putExtra("app_position", "" + allsysteamappsUninstalled.indexOf(spackage.get(position)));
                intent.putExtra("path_restore", path);

                startActivity(intent);
            }
        });

    }


    /**
     * Assigned in onCreate before loadlist runs; each holds package names in the same order as its
     * PackageInfo list, or as the uninstall records.
     */
    private List<String> allsysteamappsUSER ;
    private List<String> allsysteamappsSystem ;
    private List<String> allsysteamappsUninstalled ;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar home arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }







    /**
     * Fills the Compare_ lists from the lines of the file at path whose zero-based numbers are
     * given after the first token of customelements; earlier results are discarded.
     */
    public void load(String customelements) {

        Compare_app_label= new ArrayList<>();
        Compare_package= new ArrayList<>();
        Compare_version= new ArrayList<>();
        Compare_date= new ArrayList<>();
        Compare_size= new ArrayList<>();
        posUser_line= new ArrayList<>();
        posSystem_line= new ArrayList<>();
        posUninstalled_line= new ArrayList<>();

        // For example "x 4 1 7" splits into four tokens; the first is skipped and posK becomes [4,
        // 1, 7], sorted below to [1, 4, 7].
        String customelementsM[] = customelements.split(" ");
        Log.d("JANE KAKVO","////"+customelements+"////");
        // customelements must carry at least one index after its first token, since posK[0] is
        // read in the next line.
        int posK[] = new int[customelementsM.length-1];
        Log.d("JANE KAKVO",posK.length+"///"+posK[0]+"////");
        for(int i=0;i<customelementsM.length-1;i++){
            Log.d("JANE KAKVO",customelementsM.length+"//"+i+"///"+customelementsM[i]+"////"+"-------------");

            posK[i]= Integer.parseInt( customelementsM[i+1]);
            Log.d("JANE KAKVO","!!!!!!!!!!!!!"+posK[i]);
        }
        java.util.Arrays.sort(posK);




        // Get the source files to compare start
        FileInputStream fis = null;

        try {

            File file = new File(path, "");
            Log.d("JANE DOE","PATH "+path);
            fis = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;
            int lineN=0;
            int poss=0;
            while ((line = bufferedReader.readLine()) != null) {

                // Collect the fields of the selected lines
                if(posK[poss]==lineN){
                    Log.d("JANE posK", lineN+"|"+poss);
                    // poss only moves while a later index exists; posK is sorted above, so the
                    // indices are met in line order.
                    if(customelementsM.length-1>poss+1){
                        poss++;
                    }
                    // Fields: 0 unused, 1 package, 2 version, 3 date, 4 size, 5 label. A selected
                    // line needs at least six fields. Uninstall rows are written with the
                    // uninstall date in field 3 and the install date in field 4; views 3 and 4
                    // take the install date as the date and the uninstall date as the size.
                    String[] separated = line.split("&&&");

                    Compare_package.add(separated[1]);
                    Compare_version.add(separated[2]);
                    Compare_date.add(separated[separated[0].equals("uninstall") ? 4 : 3]);
                    Compare_size.add(separated[separated[0].equals("uninstall") ? 3 : 4]);
                    Compare_app_label.add(separated[5]);
                }

                sb.append(line).append("\n");
                lineN++;
            }



        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * Logs the given text, shows the compare error string plus err as a long toast, and closes
     * this screen.
     */
    private void EROR(String types,String err){
        Log.d("JANE  ERRRRRRRRRROR "  ,types);
        Toast.makeText(this, getResources().getString(R.string.pro_compare_error)+" "+err, Toast.LENGTH_LONG).show();
        finish();
    }


    /**
     * Converts bytes to a text size using 1024 steps with strict greater-than tests, e.g. 1536
     * gives "1.5KB", 3145728 gives "3MB" and exactly 1024 gives "1024B"; String.format uses the
     * default locale, so the decimal mark follows the language set in onCreate.
     */
    String getFormattedPackageSizeold(Long size){
        String hrSize="0";
        if (size > (1024*1024*1024)) {
            double fileSizeInGB = (double) size / (1024 * 1024 * 1024);
            if (fileSizeInGB == (long) fileSizeInGB) {
                // If fileSizeInGB is a whole number, return it without a decimal point
                hrSize = String.valueOf((long) fileSizeInGB) + "GB";
            } else {
                // If fileSizeInGB is not a whole number, return it with one decimal point
                hrSize = String.format("%.1f", fileSizeInGB) + "GB";
            }
        }
        else if (size > (1024*1024)) {
            double fileSizeInMB = (double) size / (1024 * 1024);
            if (fileSizeInMB == (long) fileSizeInMB) {
                // If fileSizeInMB is a whole number, return it without a decimal point
                hrSize = String.valueOf((long) fileSizeInMB) + "MB";
            } else {
                // If fileSizeInMB is not a whole number, return it with one decimal point
                hrSize = String.format("%.1f", fileSizeInMB) + "MB";
            }
        }
        else if (size > (1024)) {
            double fileSizeInKB = (double) size / 1024;
            if (fileSizeInKB == (long) fileSizeInKB) {
                // If fileSizeInKB is a whole number, return it without a decimal point
                hrSize = String.valueOf((long) fileSizeInKB) + "KB";
            } else {
                // If fileSizeInKB is not a whole number, return it with one decimal point
                hrSize = String.format("%.1f", fileSizeInKB) + "KB";
            }
        }
        else{
            hrSize=size+"B";
        }
        return hrSize;
    }

    /**
     * firstInstallTime in epoch milliseconds, formatted with the default-locale date-only format.
     */
    private String getPackageDateInstalled(PackageInfo packageInfo) {
        DateFormat sdf= SimpleDateFormat.getDateInstance();
        Date lastUpd=new Date(packageInfo.firstInstallTime);
        return((sdf.format(lastUpd)));
    }




    /**
     * packageNames and packages must be parallel: packageNames.indexOf(name) is used as an index
     * into packages. version adds the saved version under the current one. from selects the view
     * described below. Results are appended to the s-lists and shown through one adapter.
     */
    private void loadlist(int types, List<String> packageNames, List<PackageInfo> packages, Boolean version,int from) {
        Log.d("YASSS","whereis "+from);
        //0- compared apps that are still installed, current and saved values
        //1- compared apps, saved values only
        //2- installed apps at the positions given in elements
        //3- compared uninstalled apps that are still in the list, with both dates
        //4- compared uninstalled apps, saved dates only
        //5- compared apps that are still installed, current values only



        if(from==0){
            load(elements);
        for (int i = 0; i < Compare_package.size(); i++) {

                // Saved rows whose package is not in packageNames are skipped, so grid positions
                // need not match the order in the file.
                if (packageNames.contains(Compare_package.get(i))) {
                    // indexOf returns the first match, so a duplicated package name always maps to
                    // its first PackageInfo.
                    int y = packageNames.indexOf(Compare_package.get(i));
                    Compare_listpack.add(packages.get(y));

                       slabel.add(Compare_package.get(i));
                       spackage.add(Compare_package.get(i));
                    if (version) {
                        // With version set the cell is the current version in bold colour, a
                        // break, and the saved version; otherwise only the current version.
                        sversion.add(maincolor + "V." + packages.get(y).versionName + "</font></b><br/>" + "V." + Compare_version.get(i));
                        } else{                            sversion.add(maincolor + "V." + packages.get(y).versionName+ "</font></b>");
                    }
                    DateFormat sdf= SimpleDateFormat.getDateInstance();
                    Date lastUpd=new Date();
                    Log.d("JANE Compare_date","///"+Compare_date.get(i)+"///");
                    // The saved date must be plain epoch milliseconds; Long.parseLong throws on
                    // any other text.
                    Long date2=Long.parseLong(Compare_date.get(i));
                    Log.d("JANE date2 ",""+date2);
                    lastUpd.setTime(date2);
                    sdate.add(maincolor +getPackageDateInstalled(packages.get(y))+"</font></b><br/>"+sdf.format(lastUpd));
                    // The saved size must be a byte count, e.g. "1572864" is shown as "1.5MB".
                    Long size2=Long.parseLong(Compare_size.get(i));

                    // The current size is the byte count stored under "Long"+package, formatted as the tiles show it.
                    ssize.add(maincolor + GridItemAdapter.getFormattedPackageSize(sharedPref.getLong("Long" + Compare_package.get(i), 0)) +"</font></b><br/>"+ getFormattedPackageSizeold(size2));

                }

        }
        }



        // View 1: every selected row with saved values only, no markup and no package filter;
        // Compare_listpack gets nothing here.
        if(from==1){
            load(elements);



            for (int i = 0; i < Compare_package.size(); i++) {


                    slabel.add(Compare_app_label.get(i));
                    spackage.add(Compare_package.get(i));
                    sversion.add(Compare_version.get(i));
                    DateFormat sdf= SimpleDateFormat.getDateInstance();
                    Date lastUpd=new Date();
                    Log.d("JANE Compare_date","///"+Compare_date.get(i)+"///");
                    Long date2=Long.parseLong(Compare_date.get(i));
                    Log.d("JANE date2 ",""+date2);
                    lastUpd.setTime(date2);
                    sdate.add(sdf.format(lastUpd));
                    Long size2=Long.parseLong(Compare_size.get(i));

                    ssize.add( getFormattedPackageSizeold(size2));

            }
        }


        if(from==2){
            // Here the indices point into packages, not into lines of the file. Each must be below
            // packages.size().
            String customelementsM[] = elements.split(" ");
            Log.d("!!!!JANE KAKVO","////"+elements+"////");
            int posK[] = new int[customelementsM.length-1];
            Log.d("!!!JANE KAKVO",posK.length+"///"+posK[0]+"////");
            for(int i=0;i<customelementsM.length-1;i++){
                Log.d("!!!JANE KAKVO",customelementsM.length+"//"+i+"///"+customelementsM[i]+"////"+"-------------");

                posK[i]= Integer.parseInt( customelementsM[i+1]);
            }

            for (int i = 0; i < posK.length; i++) {

                    // Each index is used directly on packages, so the tile order follows the order
                    // of the indices in elements.
                    Compare_listpack.add(packages.get(posK[i]));

                    slabel.add(packages.get(posK[i]).packageName);
                    spackage.add(packages.get(posK[i]).packageName);
                    sversion.add(maincolor + packages.get(posK[i]).versionName + "</font></b>");

                                sdate.add(maincolor +getPackageDateInstalled(packages.get(posK[i]))+"</font></b>");
                                ssize.add(maincolor + GridItemAdapter.getFormattedPackageSize(sharedPref.getLong("Long" + packages.get(posK[i]).packageName, 0)) +"</font></b>");


            }
        }


        // View 3: rows whose package is among the uninstall records; y indexes the record date
        // lists, and packages is not read.
        if(from==3){
            load(elements);
            DateFormat sdf= SimpleDateFormat.getDateInstance();

            for (int i = 0; i < Compare_package.size(); i++) {
                if (packageNames.contains(Compare_package.get(i))) {
                    int y = packageNames.indexOf(Compare_package.get(i));
                    slabel.add(Compare_app_label.get(i));
                    spackage.add(Compare_package.get(i));
                    sversion.add(Compare_version.get(i));

                    // Each cell shows the record date in the opening markup, then the saved date:
                    // install dates in sdate, uninstall dates in ssize.
                    try {
                        Date date1 = new Date(Compare_date.get(i));
                        Date date2 = new Date(Compare_size.get(i));


                        sdate.add(maincolor + sdf.format(new Date(Uninstalleddate1.get(y))) +"</font></b><br/>"+ sdf.format(date1));
                        ssize.add(maincolor + sdf.format(new Date(Uninstalleddate2.get(y))) + "</font></b><br/>"  +sdf.format(date2));
                    } catch (Exception e) {
                        // If any of the four date strings fails to parse, the record dates are
                        // shown as stored and the saved ones are cut to day/month/year from tokens
                        // 2, 1 and 5.
                        String uninstall1=Compare_date.get(i);
                        String uninstall2=Compare_size.get(i);
                        String dateuninstall1[] = uninstall1.split(" ");
                        String dateuninstall2[] = uninstall2.split(" ");
                        sdate.add(maincolor + Uninstalleddate1.get(y) +"</font></b><br/>" +  dateuninstall1[2]+"/" + dateuninstall1[1]+"/" + dateuninstall1[5]);
                        ssize.add(maincolor +Uninstalleddate2.get(y) +"</font></b><br/>" + dateuninstall2[2]+"/" + dateuninstall2[1]+"/" + dateuninstall2[5]);
                            }




                }
            }
        }


        // View 4: every selected row, showing only the saved install and uninstall dates with no
        // markup.
        if(from==4){
            load(elements);
            DateFormat sdf= SimpleDateFormat.getDateInstance();

            for (int i = 0; i < Compare_package.size(); i++) {


                    slabel.add(Compare_app_label.get(i));
                    spackage.add(Compare_package.get(i));
                    sversion.add(Compare_version.get(i));

                    // Parsed dates are reformatted with the default-locale date format; text that
                    // fails to parse is shown unchanged.
                    try {
                        Date date1 = new Date(Compare_date.get(i));
                        Date date2 = new Date(Compare_size.get(i));
                        sdate.add(sdf.format(date1));
                        ssize.add(sdf.format(date2));
                    } catch (Exception e) {

                        String uninstall1=Compare_date.get(i);
                        String uninstall2=Compare_size.get(i);
                        String dateuninstall1[] = uninstall1.split(" ");
                        String dateuninstall2[] = uninstall2.split(" ");
                        sdate.add(uninstall1);
                        ssize.add(uninstall2);
                    }

                }
        }


        // View 5: like view 0 but only current values, except that the version flag still adds the
        // saved version.
        if(from==5){
            load(elements);
            Log.d("Jane Doe","suize!!! "+Compare_package.size());

            for (int i = 0; i < Compare_package.size(); i++) {

                if (packageNames.contains(Compare_package.get(i))) {
                    int y = packageNames.indexOf(Compare_package.get(i));
                    Compare_listpack.add(packages.get(y));

                    slabel.add(Compare_package.get(i));
                    spackage.add(Compare_package.get(i));
                    Log.d("Jane Doe","paackege "+Compare_package.get(i));
                    if (version) {
                        sversion.add(maincolor + "V." + packages.get(y).versionName + "</font></b><br/>" + "V." + Compare_version.get(i));
                    } else{                            sversion.add(maincolor + "V." + packages.get(y).versionName +  "</font></b>");
                    }
                    DateFormat sdf= SimpleDateFormat.getDateInstance();
                    Date lastUpd=new Date();
                    Log.d("JANE Compare_date","///"+Compare_date.get(i)+"///");
                    sdate.add(maincolor +getPackageDateInstalled(packages.get(y))+"</font></b>");
                    ssize.add(maincolor + GridItemAdapter.getFormattedPackageSize(sharedPref.getLong("Long" + Compare_package.get(i), 0)) +"</font></b>");


                }

            }
        }




        // Runs once after the matching branch; the adapter receives the tile lists, the
        // PackageInfo list, the view number and the type.
        pro_list_GridItemAdapter = new pro_list_GridItemAdapter(pro_list.this,slabel,sversion,sdate,ssize,icon,Compare_listpack,from,types);
        gridView.setAdapter(pro_list_GridItemAdapter);
            }


    /**
     * Logs one analytics event under eventName with eventValue as the bundle key and eventCount as
     * its int value; mFBanalytics must already be set, as onCreate does first.
     */
    public void click_firebase(String eventName, String eventValue, int eventCount) {
        Bundle bundle = new Bundle();
        bundle.putInt(eventValue, eventCount); // Our event count
        mFBanalytics.logEvent(eventName, bundle);
    }

    }
