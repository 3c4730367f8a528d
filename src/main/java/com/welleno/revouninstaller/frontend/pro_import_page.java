/*
 * Lists the backup files kept in the app's external files directory and lets the user sort them by
 * time or size, open one for restore, or delete one or all. checkfiles scans the directory into
 * myselectedpack as "size#filename" strings. NewComparator sorts those strings and saves the
 * chosen order in shared preferences. getdate then parses the sorted strings into parallel lists
 * that feed the grid adapter, and each refresh runs these three steps in that order before setting
 * a new adapter. The grid's click handlers look up the tapped position in Filesname, so that list
 * must stay aligned with the adapter's lists.
 */
package com.welleno.revouninstaller.frontend;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welleno.revouninstaller.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Screen of backup files, built around the scan, sort and parse cycle shared by the permission
 * callback, the sort menu and the delete dialog.
 */
public class pro_import_page extends AppCompatActivity {

    /**
     * filesdevice, filesdate, filessize, Filesname and filestype are parallel lists: entry i of
     * each describes the same backup file. checkfiles resets device, date and type, and getdate
     * resets size and name and then fills all five together.
     */
    private ArrayList<String> filesdevice; private ArrayList<Long> filesdate; private  ArrayList<Long> filessize;
    private ArrayList<String> Filesname; private  ArrayList<Integer> filestype; private ArrayList<Long> filesnamesize;
    /**
     * myselectedpack holds one "length#filename" string per accepted backup, for example
     * "5120#revo_12345_2_phone.rum". It is the list that NewComparator sorts and that delete-all
     * walks.
     */
    private PackageManager packageManager;private PackageManager packageManagerPER; private List<String> myselectedpack = new ArrayList<>(); private List<PackageInfo> packageListuser;
    private List<PackageInfo> packageListsystem; private List<PackageInfo> packageListALL; private pro_import_GridItemAdapter pro_import_GridItemAdapter;
    private FirebaseAnalytics mFBanalytics;private MenuItem sortDateB;private MenuItem sortDateA;private MenuItem sortSizeB;
    private MenuItem sortSizeA; private MenuItem sortDelete;
    /**
     * Name of the private preferences file that holds the theme, language, saved sort key and the
     * pending restore error.
     */
    TextView txtmessage;  String MyPREFERENCES = "Revo7012";
    SharedPreferences sharedPref;  private int numberus=0;  private int numbersys=0;  private String allsysteamappsUSER="";
    /**
     * Fixed name of the single file written by save and read by load, inside the app's external
     * files directory.
     */
    private String allsysteamappsSystem="";  TextView mytxt; String FILE_NAME = "RUMFILE.RUM"; GridView gridView;
    /**
     * Sets up the screen, applies orientation, language and theme, then fills the grid through
     * onRequestPermissionsResult. It also wires tap-to-restore and long-press-to-delete on the
     * grid items.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_import_page);
        mFBanalytics = FirebaseAnalytics.getInstance(this); //firebase
        sharedPref= getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
       getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_gradient));
        setTitle(getResources().getString(R.string.app_name_pro));
        // Orientation
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        double widthPixels = metrics.widthPixels;
        double heightPixels = metrics.heightPixels;

        double widthDpi = metrics.xdpi;
        double heightDpi = metrics.ydpi;

        double widthInches = widthPixels / widthDpi;
        double heightInches = heightPixels / heightDpi;

        // Physical diagonal from pixels over dots per inch. For example, 1080 by 2400 pixels at
        // 400 dpi gives 2.7 by 6.0 inches, so the square root of 43.29 is about 6.58, which is
        // below the threshold and locks the screen to portrait.
        double diagonalInches = Math.sqrt(
                (widthInches * widthInches)
                        + (heightInches * heightInches));
       Log.d("debug","Screen inches : " + diagonalInches);

        if(diagonalInches<6.85){
            //Enable Portrait orientation
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        //lang
        String lang = sharedPref.getString("settings_lang", "en");
        // The stored language code, "en" when none is saved, becomes both the JVM default locale
        // and the locale of this activity's resources. Strings loaded after this step use the
        // chosen language.
        String languageToLoad  = ""+lang; // your language
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration(getResources().getConfiguration());
        config.locale = locale;
        getResources().updateConfiguration(config,getResources().getDisplayMetrics());

        mytxt=findViewById(R.id.pro_import_t1);
        txtmessage=findViewById(R.id.pro_import_textmessage);
        txtmessage.setVisibility(View.GONE);

        gridView = findViewById(R.id.pro_import_gridview);
        RelativeLayout mRelativeLayout = findViewById(R.id.pro_import_layout);

        //themmod
        int id= sharedPref.getInt("ThemeMode", 0);
        //DARK
        if(id==1){
            gridView.setBackgroundResource(R.color.colorbackgroundgrid_drawer_gray);
            mRelativeLayout.setBackgroundResource(R.color.colorbackgroundgrid_drawer_gray);
            txtmessage.setTextColor(getResources().getColor(R.color.colortext_drawer_black));
        }
        //BLACK
        if(id==2) {
            gridView.setBackgroundResource(R.color.colorbackgroundgrid_drawer_black);
            mRelativeLayout.setBackgroundResource(R.color.colorbackgroundgrid_drawer_black);
            txtmessage.setTextColor(getResources().getColor(R.color.colortext_drawer_white));
        }
        // Request code 1 must match the case in onRequestPermissionsResult, which is where the
        // grid is first filled. From API 33 on nothing is asked: the backups are in the app's own
        // folder, which needs no permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onRequestPermissionsResult(1, new String[0], new int[] {PackageManager.PERMISSION_GRANTED});} else {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

       // A value other than "no" under this key is an error text from a restore. It is shown once
       // and reset to "no" first, so it does not appear again the next time the screen opens.
       String err= sharedPref.getString("EROR-restore","no");
        if(!err.equalsIgnoreCase("no")){
            SharedPreferences.Editor Ed=sharedPref.edit();
            Ed.putString("EROR-restore","no");
            Ed.commit();
            txtmessage.setVisibility(View.VISIBLE);
            txtmessage.setText(err);
        }

           gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
               public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                   click_firebase("PRO_IMPORT_PAGE_SELECT_IMPORT", "Click", 1);
                   // The path is built from the tapped position in Filesname. This works because
                   // getdate adds to Filesname in the same step as the lists given to the adapter,
                   // so positions match.
                   String getfilepath = getExternalFilesDir(null).getAbsolutePath();
                   Intent intent =new Intent(pro_import_page.this,pro_restore_page.class);
                   intent.putExtra("page_import_path",getfilepath+"/"+Filesname.get(position));
                   startActivity(intent);
                   Log.d("YAS",Filesname.get(position));
               }
           });

        gridView.setOnItemLongClickListener( new AdapterView.OnItemLongClickListener() {
           @Override
           public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
               // Long press asks for confirmation before deleting only this file; mode 0 in
               // showDelete means a single path.
               String getfilepath = getExternalFilesDir(null).getAbsolutePath();
               showDelete(0,getfilepath+"/"+Filesname.get(position));
               return true;
           }
       });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_import_page, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_sort_new) {
            if( myselectedpack.size()>0){
                click_firebase("importpage_Sort_new", "Click", 1);
                checkfiles();
                // NewComparator also saves "new" as the preferred order, so later refreshes reuse
                // it.
                Collections.sort(myselectedpack, new NewComparator("new"));
                getdate(myselectedpack);
                pro_import_GridItemAdapter = new pro_import_GridItemAdapter(this, filesdevice, filesdate, filessize,filestype);
                gridView.setAdapter(pro_import_GridItemAdapter);
            }
            return true;
        }
        if (id == R.id.action_sort_old) {
            if( myselectedpack.size()>0) {
                click_firebase("importpage_Sort_old", "Click", 1);
                checkfiles();
                Collections.sort(myselectedpack, new NewComparator("old"));
                getdate(myselectedpack);
                pro_import_GridItemAdapter = new pro_import_GridItemAdapter(this, filesdevice, filesdate, filessize,filestype);
                gridView.setAdapter(pro_import_GridItemAdapter);
            }
            return true;
        }

        if (id == R.id.action_sort_size_up) {
            if( myselectedpack.size()>0) {
                click_firebase("importpage_Sort_up", "Click", 1);
                checkfiles();
                Collections.sort(myselectedpack, new NewComparator("up"));
                getdate(myselectedpack);
                pro_import_GridItemAdapter = new pro_import_GridItemAdapter(this, filesdevice, filesdate, filessize,filestype);
                gridView.setAdapter(pro_import_GridItemAdapter);
            }
            return true;
        }

        if (id == R.id.action_sort_size_down) {
            if( myselectedpack.size()>0) {
                click_firebase("importpage_Sort_down", "Click", 1);
                checkfiles();
                Collections.sort(myselectedpack, new NewComparator("down"));
                getdate(myselectedpack);
                pro_import_GridItemAdapter = new pro_import_GridItemAdapter(this, filesdevice, filesdate, filessize,filestype);
                gridView.setAdapter(pro_import_GridItemAdapter);
            }
            return true;
        }
        // Delete-all rescans just before opening the dialog, so the dialog's loop over
        // myselectedpack removes exactly the files found now.
        if (id == R.id.action_backup_delete) {

            if( myselectedpack.size()>0){
                click_firebase("importpage_backup_delete", "Click", 1);
                checkfiles();
                showDelete(1,"");
            }
            return true;
        }

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkfiles();
                    String propA=sharedPref.getString("pro_import_sort","no");
                    Collections.sort(myselectedpack, new NewComparator(propA));
                    getdate(myselectedpack);
                    pro_import_GridItemAdapter = new pro_import_GridItemAdapter(this, filesdevice, filesdate, filessize,filestype);
                    gridView.setAdapter(pro_import_GridItemAdapter);

                    if(filesdevice.size()==0){
                        txtmessage.setVisibility(View.VISIBLE);
                        txtmessage.setText(getResources().getString(R.string.pro_import_page_nf));
                    }

                } else {
                    Toast.makeText(this, getResources().getString(R.string.pro_export_msg2), Toast.LENGTH_SHORT).show();
                }
                return;

            }
        }
    }

    /**
     * Turns sorted "length#filename" entries into the adapter's parallel lists. It appends to
     * filesdate, filestype and filesdevice, which checkfiles has just reset, so checkfiles must
     * run before each call or entries would be duplicated. It repeats the name checks from
     * checkfiles, which has already dropped names with fewer than four underscore parts, so index
     * 3 exists here.
     */
    private void getdate(List<String> reading){

        filessize=new ArrayList<Long>();
        Filesname=new ArrayList<>();

        for(int i=0;i<reading.size();i++){
            String name1=reading.get(i);
            Log.d("TESTT!!!!", "TES1:"+name1);

            String[] nameOfFile1=name1.split("#");
            // Splitting on dots and joining every part but the last drops the extension and also
            // any inner dots. For example, "revo_12345_2_phone.rum" becomes "revo_12345_2_phone",
            // which splits into revo, 12345, 2 and phone.
            String[] nameOfFile=nameOfFile1[1].split("\\.");

            if(nameOfFile[nameOfFile.length-1].equalsIgnoreCase("rum")){
                String sty="";
                for(int ty=0;ty<nameOfFile.length-1;ty++){
                    sty=sty+nameOfFile[ty];
                }

                String[] ofnameArrey2=sty.split("_");
                Log.d("ofname","ofname:"+sty);
                boolean ofRevo;
                boolean ofdate;
                boolean oftypd;
                Long longofname = Long.valueOf(0);
                Integer intofname=0;

                ofRevo=ofnameArrey2[0].equalsIgnoreCase("revo");

                try {
                    longofname = Long.parseLong(ofnameArrey2[1]);
                    SimpleDateFormat.getDateInstance();
                    Date dt=new Date();
                    dt.setTime(longofname);
                    ofdate=true;

                } catch (NumberFormatException e) {
                    // not an integer!
                    ofdate=false;
                }

                try {
                    Log.d("myint","myint: "+ofnameArrey2[0]+" "+ofnameArrey2[1]+" "+ofnameArrey2[2]);
                    intofname = Integer.parseInt(ofnameArrey2[2]);
                    oftypd=true;
                } catch (NumberFormatException e) {
                    // not an integer!
                    oftypd=false;
                }

                // Only names that start with revo and have a numeric second and third part are
                // added. All five lists grow together here, which keeps their indexes aligned.
                if(ofRevo==true&&ofdate==true&&oftypd==true){
                    filesdate.add(longofname);
                    filestype.add(intofname);
                    filesdevice.add(ofnameArrey2[3]);
                    Filesname.add(nameOfFile1[1]);
                    // The size comes from the part before '#', which is the file length recorded
                    // by checkfiles.
                    filessize.add(Long.valueOf(Long.parseLong(nameOfFile1[0])));
                }
            }
        }
    }


    /**
     * Writes the string's bytes, in the platform default charset, to FILE_NAME in the external
     * files directory, replacing any earlier content. Errors are only printed, and the stream is
     * closed in finally even when the write fails.
     */
    public void save(String str){

        Environment.getExternalStorageDirectory();
        FileOutputStream fos = null;
        File file= new File(getExternalFilesDir(null), FILE_NAME);

        try {
            fos = new FileOutputStream(file);
            fos.write(str.getBytes());
            Toast.makeText(this, "Saved to "+getFilesDir()+"/"+FILE_NAME, Toast.LENGTH_LONG).show();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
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
     * Reads FILE_NAME line by line and shows the text in mytxt, adding "\n" after every line,
     * including the last. A missing file only prints a stack trace and leaves mytxt as it was.
     */
    public void load(){

        FileInputStream fis = null;

        try {

            String getfilepath = getExternalFilesDir(null).getAbsolutePath();
            final File file = new File(getfilepath, FILE_NAME);
            Log.d("SAM TESTER","PATH "+getfilepath);

            fis = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line).append("\n");
            }

            mytxt.setText(sb.toString());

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
     * Orders "length#revo_date_type_device.rum" entries by the key given at construction. Every
     * call to compare with a known key commits that key to preferences, so the last order chosen
     * becomes the default for later refreshes. An unknown key, such as the default "no", makes
     * every pair equal, and because Collections.sort is stable, the directory scan order is kept.
     */
    private class NewComparator implements Comparator<String> {
        private String sortBy = null;

        public NewComparator(String name){

            this.sortBy=name;
        }

        public int compare(String a, String b) {

            if(sortBy.equalsIgnoreCase("new")){
                SharedPreferences.Editor Ed=sharedPref.edit();
                Ed.putString("pro_import_sort",sortBy);
                Ed.commit();
                // Splitting the whole entry on "_" puts the date part at index 1, because the
                // "length#revo" piece is index 0. The dates are compared as text, newest first,
                // e.g. "20" before "12".
                String[] data1split=a.split("_");
                String[] data2split=b.split("_");

                String date1Str=data1split[1];
                String date2Str=data2split[1];
                return date2Str.compareToIgnoreCase(date1Str);

            }

            if(sortBy.equalsIgnoreCase("old")){
                SharedPreferences.Editor Ed=sharedPref.edit();
                Ed.putString("pro_import_sort",sortBy);
                Ed.commit();
                String[] data1split=a.split("_");
                String[] data2split=b.split("_");

                String date1Str=data1split[1];
                String date2Str=data2split[1];

                return date1Str.compareToIgnoreCase(date2Str);

            }

            // "up" parses the length before '#' and puts larger files first. For example, 9000
            // comes before 5120.
            if(sortBy.equalsIgnoreCase("up")){
                SharedPreferences.Editor Ed=sharedPref.edit();
                Ed.putString("pro_import_sort",sortBy);
                Ed.commit();
                String[] data1split=a.split("#");
                String[] data2split=b.split("#");

                Long size1= Long.valueOf(Long.parseLong(data1split[0]));
                Long size2= Long.valueOf(Long.parseLong(data2split[0]));

                return size2.compareTo(size1);

            }

            // "down" is the reverse of "up": smaller files first.
            if(sortBy.equalsIgnoreCase("down")){
                SharedPreferences.Editor Ed=sharedPref.edit();
                Ed.putString("pro_import_sort",sortBy);
                Ed.commit();
                String[] data1split=a.split("#");
                String[] data2split=b.split("#");

                Long size1=Long.valueOf(Long.parseLong(data1split[0]));
                Long size2= Long.valueOf(Long.parseLong(data2split[0]));

                return size1.compareTo(size2);

            }

            return 0;
        }
    }

    /**
     * Rescans the external files directory and rebuilds myselectedpack from the files that pass
     * every name check. It also resets the device, date and type lists that getdate then fills. A
     * name passes when its last dot-part is rum (any case), it has at least four underscore parts,
     * the first is revo, the second parses as a long and the third parses as an int. Extra
     * underscores split the device name, and only the part at index 3 is later kept.
     */
    public void checkfiles(){
        myselectedpack=new ArrayList<>();
        filesnamesize=new ArrayList<Long>();
        filesdevice = new ArrayList<>();
        filesdate = new ArrayList<>();
        filestype = new ArrayList<>();

        String getfilepath = getExternalFilesDir(null).getAbsolutePath();
        Log.d("Files", "Path: " + getfilepath);
        File directory = new File(getfilepath);
        File[] files = directory.listFiles();
        Log.d("Files", "Size: "+ files.length);
        for (int i = 0; i < files.length; i++)
        {
            String name=files[i].getName();
            Log.d("TESTT!!!!", "TES1:"+name);

            String[] nameOfFile=name.split("\\.");

            if(nameOfFile[nameOfFile.length-1].equalsIgnoreCase("rum")){
                String sty="";
                for(int ty=0;ty<nameOfFile.length-1;ty++){
                    sty=sty+nameOfFile[ty];
                }

                String[] ofnameArrey2=sty.split("_");
                Log.d("ofname","ofname:"+sty);
                // backup names are revo_<date>_<type>_<device>; skip other .rum files
                if (ofnameArrey2.length < 4) {
                    continue;
                }
                boolean ofRevo;
                boolean ofdate;
                boolean oftypd;
                Long longofname = Long.valueOf(0);
                Integer intofname=0;

                ofRevo=ofnameArrey2[0].equalsIgnoreCase("revo");

                try {
                     longofname = Long.parseLong(ofnameArrey2[1]);
                    SimpleDateFormat.getDateInstance();
                    Date dt=new Date();
                    dt.setTime(longofname);
                    ofdate=true;

                } catch (NumberFormatException e) {
                    // not an integer!
                    ofdate=false;
                }

                try {
                    Log.d("myint","myint: "+ofnameArrey2[0]+" "+ofnameArrey2[1]+" "+ofnameArrey2[2]);
                    intofname = Integer.parseInt(ofnameArrey2[2]);
                    oftypd=true;
                } catch (NumberFormatException e) {
                    // not an integer!
                    oftypd=false;
                }

                if(ofRevo==true&&ofdate==true&&oftypd==true){
                    // The entry keeps the real file length and name joined by '#'. Size sorting
                    // and getdate both split on that character.
                    myselectedpack.add(files[i].length()+"#"+files[i].getName());
                    Log.d("Files", "FileName:" + files[i].getName());
                    Log.d("Files", "FileName:" + files[i].length());
                }
            }
        }

    }

    /**
     * Logs one analytics event named name, with a single int parameter keyed by subpath.
     */
    public void click_firebase(String name,String subpath,int action){
        Bundle bundle = new Bundle();
        bundle.putInt(subpath, action);
        mFBanalytics.logEvent(name, bundle);
    }

    /**
     * Shows a confirm dialog that deletes one file when all is 0, using path, or every file in
     * myselectedpack when all is 1, ignoring path. If the app cannot look up its own package info,
     * it returns without showing anything.
     */
    private void showDelete(int all,String path) {

        try {
            getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }

        // The dialog reuses the theme-mode box layout. Only its labels and button texts are
        // replaced for the delete question.
        View mydialog = getLayoutInflater().inflate(R.layout.themmode_box, findViewById(R.id.thememod_layout));

        TextView Message = mydialog.findViewById(R.id.thememod_box_label);
        if(all==0){
        Message.setText(getString(R.string.message_delete_backup));}
        if(all==1){
            Message.setText(getString(R.string.message_delete_backup_all));
        }

        TextView mainmessage= mydialog.findViewById(R.id.thememod_box_main_label);
        mainmessage.setText(getString(R.string.app_name)+"\n");

        Button ok = mydialog.findViewById(R.id.thememod_box_thememod);
        ok.setText(getString(R.string.thememode_box_ok));

        Button no = mydialog.findViewById(R.id.thememod_box_no);
        no.setText(getString(R.string.thememode_box_cansel) + " ");
        AlertDialog alert = new AlertDialog.Builder(pro_import_page.this).create();
        alert.setCancelable(true);
        alert.setView(mydialog);

        alert.show();

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alert.cancel();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alert.cancel();
                if (all==0){

                    // Deletion is tried three ways, stopping once the file is gone: the path as
                    // given, then its canonical path, then Context.deleteFile with the bare name.
                    // The last one works in the app's private files directory.
                    File remove=new File(path);
                    remove.delete();
                    if (remove.exists()) {
                        try {
                            remove.getCanonicalFile().delete();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (remove.exists()) {
                            getApplicationContext().deleteFile(remove.getName());
                        }
                    }
                    // After a single delete, the list is rebuilt with the saved sort order, so the
                    // removed file leaves the grid.
                    checkfiles();
                    String propA=sharedPref.getString("pro_import_sort","no");
                    Collections.sort(myselectedpack, new NewComparator(propA));
                    getdate(myselectedpack);
                    pro_import_GridItemAdapter = new pro_import_GridItemAdapter(pro_import_page.this, filesdevice, filesdate, filessize,filestype);
                    gridView.setAdapter(pro_import_GridItemAdapter);

                }

                if(all==1){
                if(myselectedpack.size()>0){
                    String getfilepath = getExternalFilesDir(null).getAbsolutePath();
                    for(int i=0;i<myselectedpack.size();i++){

                        // The part after '#' is the file name recorded by checkfiles, joined onto
                        // the same directory it was scanned from.
                        String names = getfilepath + "/" + myselectedpack.get(i).split("#")[1];
                        File remove=new File(names);
                        remove.delete();
                        if (remove.exists()) {
                            try {
                                remove.getCanonicalFile().delete();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (remove.exists()) {
                                getApplicationContext().deleteFile(remove.getName());
                            }
                        }

                    }

                    // After deleting everything, this screen does not refresh itself. It starts
                    // gridviewmainclass with CLEAR_TOP and NEW_TASK flags instead.
                    Intent intent = new Intent(pro_import_page.this, gridviewmainclass.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

                }

            }
        });

    }


}
