/*
 * Drives the uninstall of one package or a queue of packages. It shows each app's icon and label,
 * asks for storage or media read access, opens the system uninstall prompt and reports each
 * outcome in a column of status rows. onCreate either waits for device admin rights to be removed
 * or calls standard_uninstall, whose permission result calls uninstallNext; that pops the head of
 * gridviewmainclass.getSelectedForBatch() and passes it to uninstall. uninstall commits a history
 * entry to shared preferences before the prompt opens, and onActivityResult keeps or rolls back
 * that entry depending on whether the package is still installed. A removed package with
 * permission granted leads to a file scan screen; otherwise, and after a cancel, a countdown pops
 * the next package while the queue is not empty.
 */
package com.welleno.revouninstaller.frontend;

import android.Manifest;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.welleno.revouninstaller.R;
import com.welleno.revouninstaller.frontend.scan.ScanActivityInit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * State is split between instance fields and static ones; the static views and UninstallPermission
 * are shared by every instance and are what the static lefoversnotfound reaches.
 */
public class uninstall_page extends AppCompatActivity {

    //Ui components
    RelativeLayout rl0, rl1, rl2;
    /**
     * Static so lefoversnotfound can reach them without an instance; each onCreate points them at
     * its own layout. rl3 shows a name passed to lefoversnotfound and rl4 holds the countdown
     * text.
     */
    static RelativeLayout rl3, rl4;
    ImageView img0, img1, img2, img3, img4;
    /**
     * txt4 is rewritten on every countdown tick; txt3 receives the uppercased name given to
     * lefoversnotfound.
     */
    static TextView txt3, txt4;
    TextView txt0, txt1, txt2, applabel;
    /**
     * reuninstall either retries apppack or opens device admin settings; home returns to
     * gridviewmainclass and is hidden until an outcome or lefoversnotfound reveals it.
     */
    static Button reuninstall, home;
    ImageView appimage;
    gridviewmainclass mainclass;
    //DB components
    DatabaseReference mDatabase;
    //Main Interface
    private PackageManager packageManager;
    /**
     * One preferences file holds the license flags, the theme, the finished flags and the history
     * entries keyed deselect_*_<slot>.
     */
    SharedPreferences sharedPref;
    String MyPREFERENCES = "Revo7012";
    /**
     * apppack is the package the retry button uninstalls, set in onCreate and again by
     * uninstallNext; iconDir holds the directory returned by the last icon save.
     */
    String apppack, iconDir;
    PackageInfo Trytodelete;
    //Firebase
    private FirebaseAnalytics mFBanalytics;
    /**
     * Read once in onCreate from PRO and MYKEY_PRO; when both are false, rl0 is hidden as the
     * countdown row appears.
     */
    boolean pro = false, checkiskeylicense = false;
    /**
     * True while the package holds an active device admin; the retry button and rl0 then link to
     * admin settings, and onResume leaves this mode once the admin is gone.
     */
    boolean adminapppermission = false;
    /**
     * Rebuilt by uninstall for each package; onActivityResult reads its packageName extra to judge
     * the outcome, so it must exist before an uninstall result arrives.
     */
    private Intent fileScanIntent;
    // Stored for batch uninstall
    String pkgName = "";
    /**
     * Ties the system uninstall prompt's result back to onActivityResult.
     */
    private static final int UNINSTALL_INTENT_REQUEST = 809;
    /**
     * Loaded from Uninstall_time (default 1) inside uninstall; 1 gives a 5-second countdown, any
     * other value 1 second. Before the first uninstall it is 0, so onResume would use 1 second.
     */
    int uninstall_time;
    /**
     * Taken from the from_app_manager extra; decides whether back and home write ram_finished.
     */
    Boolean fromRAM = false;
    static final int APP_STORAGE_ACCESS_REQUEST_CODE = 501; // Any value
    /**
     * Set only by the permission callback for request code 1 and standard_uninstall;
     * onActivityResult reads it to choose between the scan screen and the direct countdown.
     */
    static Boolean UninstallPermission;
    /**
     * The running batch countdown, if any.
     */
    CountDownTimer countdown;
    /**
     * Uninstall date the rewritten history entry had before this prompt; null for a new entry.
     */
    String rewrittenUninstallDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uninstall_page);

        mDatabase = FirebaseDatabase.getInstance().getReference();
        mFBanalytics = FirebaseAnalytics.getInstance(this);

        // Both license flags are read once here, so changes made while this page is open are not
        // seen.
        sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        pro = sharedPref.getBoolean("PRO", false);
        checkiskeylicense = sharedPref.getBoolean("MYKEY_PRO", false);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Diagonal in inches from pixel size over physical dpi. For example 1080×2340 px at 420
        // dpi gives 2.57 and 5.57 in, squares 6.61 + 31.04, root about 6.14, below 6.85, so the
        // page is locked to portrait.
        double wi = (double) width / (double) dm.xdpi;
        double hi = (double) height / (double) dm.ydpi;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        double screenInches = Math.sqrt(x + y);
        Log.d("debug", "Screen inches : " + screenInches);
        if(screenInches < 6.85) {
            //set portrait mode
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        RelativeLayout main_layout = findViewById(R.id.uninstall_page_layout);
        ImageView background = findViewById(R.id.uninstall_page_imgback);
        ScrollView scrollView = findViewById(R.id.uninstall_page_VLL_SV);
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        //init
        appimage = findViewById(R.id.uninstall_page_icon);
        applabel = findViewById(R.id.uninstall_page_label);

        rl0 = findViewById(R.id.uninstall_page_RL0);
        img0 = findViewById(R.id.uninstall_page_img0);
        txt0 = findViewById(R.id.uninstall_page_text0);

        rl1 = findViewById(R.id.uninstall_page_RL1);
        img1 = findViewById(R.id.uninstall_page_img1);
        txt1 = findViewById(R.id.uninstall_page_text1);

        rl2 = findViewById(R.id.uninstall_page_RL2);
        img2 = findViewById(R.id.uninstall_page_img2);
        txt2 = findViewById(R.id.uninstall_page_text2);

        rl3 = findViewById(R.id.uninstall_page_RL3);
        img3 = findViewById(R.id.uninstall_page_img3);
        txt3 = findViewById(R.id.uninstall_page_text3);

        rl4 = findViewById(R.id.uninstall_page_RL4);
        img4 = findViewById(R.id.uninstall_page_img4);
        txt4 = findViewById(R.id.uninstall_page_text4);

        reuninstall = findViewById(R.id.uninstall_page_reuninstall);
        home = findViewById(R.id.uninstall_page_home);

        reuninstall.setText(getResources().getString(R.string.unintsall_page_restart));
        home.setText(getResources().getString(R.string.unintsall_page_home));

        // All status rows and both buttons start hidden; each later step reveals only the rows for
        // its own outcome.
        home.setVisibility(View.GONE);

        rl0.setVisibility(View.GONE);
        rl1.setVisibility(View.GONE);
        rl2.setVisibility(View.GONE);
        rl3.setVisibility(View.GONE);
        rl4.setVisibility(View.GONE);

        reuninstall.setVisibility(View.GONE);

        //up bar
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_gradient));

        // Values other than 1 or 2, including the default 0, keep the layout's own colors.
        int theme = sharedPref.getInt("ThemeMode", 0);

        if (theme == 1) {
            main_layout.setBackgroundColor(getResources().getColor(R.color.colorbackground_drawer_white));
            background.setBackground(getResources().getDrawable(R.drawable.filed1));
            applabel.setTextColor(getResources().getColor(R.color.color_box_txt_black));

        }
        if (theme == 2) {
            main_layout.setBackgroundColor(getResources().getColor(R.color.colorbackground_drawer_black));
            background.setBackground(getResources().getDrawable(R.drawable.filed2));
            applabel.setTextColor(getResources().getColor(R.color.color_box_txt_white));
        }
        Log.d("YAS", "from_app_page_uninstall " + getIntent().getBooleanExtra("from_app_page_uninstall", false));
        fromRAM = getIntent().getBooleanExtra("from_app_manager", false);

        // The app-page extra wins; otherwise the head of the batch queue is only peeked here and
        // is popped later by uninstallNext. If neither applies, pkgName stays empty.
        if (getIntent().getBooleanExtra("from_app_page_uninstall", false)) {
            pkgName = getIntent().getStringExtra("from_app_page_uninstall_pkgname");
            apppack = pkgName;
            Log.d("YAS", "pkgName " + pkgName);
        } else if (gridviewmainclass.getSelectedForBatch() != null && !gridviewmainclass.getSelectedForBatch().isEmpty()) {
            pkgName = gridviewmainclass.getSelectedForBatch().get(0);
            apppack = pkgName;
        }

        // Only fills the header; a lookup failure leaves the icon and label at their layout
        // defaults and the flow goes on.
        try {
            packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, PackageManager.GET_PROVIDERS);
            Drawable icon = getPackageManager().getApplicationIcon(pkgName);
            String label = (String) packageManager.getApplicationLabel(packageInfo.applicationInfo);

            appimage.setImageDrawable(icon);
            applabel.setText(label);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Acts only in admin mode, sending the user to device admin settings to revoke the rights
        // that block removal.
        rl0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adminapppermission) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.unintsall_page_toast_adminsettings) + " " + applabel.getText(), Toast.LENGTH_LONG).show();
                    startActivity(new Intent().setComponent(new ComponentName("com.android.settings", "com.android.settings.DeviceAdminSettings")));
                }
            }
        });
        // On Android 11+ all-files access is requested first; a device admin app must
        // lose its admin rights before it can be uninstalled.

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Log.v("Alex Roe", " Environment.isExternalStorageManager() " + Environment.isExternalStorageManager());
            // Without all-files access a dialog asks for it, unless the package is an active
            // device admin. Both the allow and deny paths end in standard_uninstall.
            if (!Environment.isExternalStorageManager() && !checkforadminpermission(pkgName)) {
                // The dialog's Allow path returns through onActivityResult with
                // APP_STORAGE_ACCESS_REQUEST_CODE; Deny or cancel call standard_uninstall
                // directly.
                showMesage();
                Log.v("Alex Roe", " Environment.isExternalStorageManager() 1.1 " + Environment.isExternalStorageManager());
            } else {
                // Reached when all-files access is already granted or the package is an admin.
                // Admin mode shows rl0 and turns the retry button into a link to admin settings;
                // onResume takes over once the rights are gone.
                if (checkforadminpermission(pkgName)) {
                    rl0.setVisibility(View.VISIBLE);
                    txt0.setText(getResources().getString(R.string.unintsall_page_uninstall_adminapp));

                    reuninstall.setVisibility(View.VISIBLE);
                    reuninstall.setText(getResources().getString(R.string.unintsall_page_restart_adminapp));

                    adminapppermission = true;
                } else {
                    reuninstall.setText(getResources().getString(R.string.unintsall_page_restart));
                    standard_uninstall();
                }
            }

        } else {
            // Below Android 11 there is no all-files step, so only the admin check decides the
            // path.
            if (checkforadminpermission(pkgName)) {
                rl0.setVisibility(View.VISIBLE);
                txt0.setText(getResources().getString(R.string.unintsall_page_uninstall_adminapp));

                reuninstall.setVisibility(View.VISIBLE);
                reuninstall.setText(getResources().getString(R.string.unintsall_page_restart_adminapp));

                adminapppermission = true;
            } else {
                reuninstall.setText(getResources().getString(R.string.unintsall_page_restart));
                standard_uninstall();
            }
        }


        // In normal mode this resets the rows and uninstalls apppack directly, bypassing the
        // permission request and the queue; an empty apppack only resets the rows.
        reuninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adminapppermission) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.unintsall_page_toast_adminsettings) + " " + applabel.getText(), Toast.LENGTH_LONG).show();
                    startActivity(new Intent().setComponent(new ComponentName("com.android.settings", "com.android.settings.DeviceAdminSettings")));
                } else {
                    rl0.setVisibility(View.GONE);
                    rl1.setVisibility(View.GONE);
                    rl2.setVisibility(View.GONE);
                    rl3.setVisibility(View.GONE);
                    rl4.setVisibility(View.GONE);
                    reuninstall.setVisibility(View.GONE);
                    rl0.setVisibility(View.VISIBLE);
                    txt0.setText(getResources().getString(R.string.unintsall_page_uninstall_start));

                    if (apppack.equalsIgnoreCase("")) {
                    } else
                    {
                        try {
                            packageManager = getPackageManager();
                            PackageInfo packageInfo = packageManager.getPackageInfo(apppack, PackageManager.GET_PROVIDERS);
                            Drawable icon = getPackageManager().getApplicationIcon(apppack);
                            String label = (String) packageManager.getApplicationLabel(packageInfo.applicationInfo);

                            appimage.setImageDrawable(icon);
                            applabel.setText(label);

                            uninstall(packageInfo);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        });


        // Only the app-manager route marks ram_finished; both routes start gridviewmainclass
        // without finishing this page.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromRAM) {
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putBoolean("ram_finished", true);
                    editor.commit();
                    Intent intent = new Intent(uninstall_page.this, gridviewmainclass.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(uninstall_page.this, gridviewmainclass.class);
                    startActivity(intent);
                }
            }
        });


    }

    /**
     * Runs whenever the page returns to the foreground, including from the settings, uninstall and
     * scan screens it opens.
     */
    @Override
    protected void onResume() {
        Log.e("YAS", "onResume: adminapppermission " + adminapppermission);
        if(adminapppermission){
            // While the admin is still active only a reminder toast appears. Once it is gone the
            // page leaves admin mode and starts the normal permission-then-uninstall flow.
            if (checkforadminpermission(pkgName)){
                Toast.makeText(getApplicationContext(), R.string.unintsall_page_toast_adminperactive, Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(getApplicationContext(), R.string.unintsall_page_toast_adminperdisable, Toast.LENGTH_SHORT).show();
                adminapppermission = false;
                reuninstall.setText(getResources().getString(R.string.unintsall_page_restart));
                standard_uninstall();

            }
        }

        // rl3 being visible means lefoversnotfound has reported for this page, so the scan step is
        // over and, with packages still queued, the countdown to the next one starts. A repeat
        // resume restarts it, since uninstall_countdown replaces any running timer.
        if ((gridviewmainclass.getSelectedForBatch() != null) && rl3.getVisibility() == View.VISIBLE) {
            if (!gridviewmainclass.getSelectedForBatch().isEmpty()) {
                if (!(pro) && !(checkiskeylicense)) {
                    rl0.setVisibility(View.GONE);
                }
                rl4.setVisibility(View.VISIBLE);


                //time
                if (uninstall_time == 1) {
                    uninstall_countdown(5);
                } else {
                    uninstall_countdown(1);
                }

            }
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // A countdown left running would open the next uninstall prompt from the closed page.
        if (countdown != null) countdown.cancel();
        super.onDestroy();
    }

    /**
     * With an empty queue this only logs the display size; otherwise it hands over to
     * uninstallNext.
     */
    private void uninstallAndExitBatchMode() {

        if (gridviewmainclass.getSelectedForBatch().isEmpty() || gridviewmainclass.getSelectedForBatch() == null) {

            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int x = size.x;
            int y = size.y;
            Log.v("Alex Roe", "display x " + x + "display y " + y);
        } else {
            uninstallNext();
        }
    }

    private void uninstallNext() {
        if (gridviewmainclass.getSelectedForBatch() != null) {
            // An empty queue ends the batch quietly, leaving the current rows on screen.
            if (gridviewmainclass.getSelectedForBatch().isEmpty()) {
                Log.v("Alex Roe", "uninstallNext Finish uninstalls ");
                return;
            }
        }
        // Resets the status column to the single starting row for the new package.
        rl0.setVisibility(View.GONE);
        rl1.setVisibility(View.GONE);
        rl2.setVisibility(View.GONE);
        rl3.setVisibility(View.GONE);
        rl4.setVisibility(View.GONE);
        reuninstall.setVisibility(View.GONE);
        rl0.setVisibility(View.VISIBLE);
        txt0.setText(getResources().getString(R.string.unintsall_page_uninstall_start));
        // remove(0) takes the package off the shared queue before its prompt opens, so a cancelled
        // package is not retried by the batch. This local shadows the field pkgName, which keeps
        // the first package for onResume's admin check.
        String pkgName = gridviewmainclass.getSelectedForBatch().remove(0);
        Log.e("YAS", "pkgName!!!: " + pkgName);
        apppack = pkgName;
        try {
            packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, PackageManager.GET_PROVIDERS);
            Drawable icon = getPackageManager().getApplicationIcon(pkgName);
            String label = (String) packageManager.getApplicationLabel(packageInfo.applicationInfo);

            appimage.setImageDrawable(icon);
            applabel.setText(label);

            // A package that can no longer be found is logged and skipped without calling
            // uninstall, so no countdown is started for the rest of the queue.
            uninstall(packageInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void uninstall(PackageInfo packageInfo) {
        Log.e("YAS", "uninstall: " + packageInfo.packageName);
        Uri packageUri = Uri.parse("package:" + packageInfo.packageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
        Trytodelete = packageInfo;
        // The package leaves the list from gridviewmainclass.getPackageListuser() here, before the
        // outcome of the prompt is known.
        gridviewmainclass.getPackageListuser().remove(packageInfo);

        sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        int count = sharedPref.getInt("deselected_count", 0);
        // Refreshed for every package, so a changed setting takes effect at the next uninstall.
        uninstall_time = sharedPref.getInt("Uninstall_time", 1);

        // Index of an existing history entry for this package, -1 if none
        int slot = -1;
        // Looks at every counted entry; names match ignoring case, and if several match the last
        // one wins.
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                Log.v("Alex Roe", "rewrite  R for info  " + i + " info" + sharedPref.getString("deselect_pkgname_" + i, "a"));
                if (packageInfo.packageName.equalsIgnoreCase(sharedPref.getString("deselect_pkgname_" + i, "a"))) {
                    slot = i;
                    Log.v("Alex Roe", "rewrite  R " + i + " OK");
                } else {
                    Log.v("Alex Roe", "rewrite  R " + packageInfo.packageName + " " + sharedPref.getString("deselect_pkgname_" + i, "a"));
                }
            }
        }
        // Rewriting an existing slot keeps deselected_count at count. Only the image index is moved
        // to this slot plus one, so onActivityResult reads this slot back.
        if (slot >= 0) {
            Log.v("Alex Roe", "rewrite 2  " + slot);
            editor.putInt("deselected_count", count);
            // For example slot 1 stores 2, which onActivityResult turns back into slot 1.
            int i = slot + 1;
            editor.putInt("deselected_count_unintsallImg", i);
            editor.putString("deselect_pkgname_" + slot, packageInfo.packageName);
            editor.putString("deselect_pkglabel_" + slot, "" + packageManager.getApplicationLabel(packageInfo.applicationInfo));
            editor.putString("deselect_pkgversion_" + slot, packageInfo.versionName);
            // The icon is drawn at 100×100 and saved under the package name, replacing any earlier
            // file for that package.
            iconDir = saveToInternalStorage(convertToBitmap(packageManager.getApplicationIcon(packageInfo.applicationInfo), 100, 100), "" + packageInfo.packageName);
            editor.putString("deselect_icon_" + slot, iconDir);
            editor.putString("deselect_icon_fname" + slot, "" + packageInfo.packageName);

            Date d = new Date(packageInfo.firstInstallTime);
            Calendar calendar = Calendar.getInstance();
            Date today = calendar.getTime();
            Log.v("Alex Roe", "rewrite 2  DATE !!! " + slot + " " + d + " " + today);

            editor.putString("deselect_date_intalled_" + slot, "" + d);
            rewrittenUninstallDate = sharedPref.getString("deselect_date_uninstalled_" + slot, "No info");
            editor.putString("deselect_date_uninstalled_" + slot, "" + today);

            // Only rewritten entries also store the uninstall time in milliseconds under a key
            // equal to the app label.
            editor.putLong("" + packageManager.getApplicationLabel(packageInfo.applicationInfo), today.getTime());
            editor.commit();

        } else {
            Log.v("Alex Roe", "rewrite  3 " + slot);
            // A new entry goes into slot count and both counters become count + 1. For example,
            // count = 2 writes slot 2 and stores 3.
            slot = count;
            // Null marks a new entry, which tells onActivityResult to roll back by lowering
            // deselected_count instead of restoring a date.
            rewrittenUninstallDate = null;
            int i = count + 1;
            editor.putInt("deselected_count", i);
            editor.putInt("deselected_count_unintsallImg", i);
            editor.putString("deselect_pkgname_" + slot, packageInfo.packageName);
            editor.putString("deselect_pkglabel_" + slot, "" + packageManager.getApplicationLabel(packageInfo.applicationInfo));
            editor.putString("deselect_pkgversion_" + slot, packageInfo.versionName);
            iconDir = saveToInternalStorage(convertToBitmap(packageManager.getApplicationIcon(packageInfo.applicationInfo), 100, 100), "" + packageInfo.packageName);
            editor.putString("deselect_icon_" + slot, iconDir);
            editor.putString("deselect_icon_fname" + slot, "" + packageInfo.packageName);

            Date d = new Date(packageInfo.firstInstallTime);
            Calendar calendar = Calendar.getInstance();
            Date today = calendar.getTime();

            editor.putString("deselect_date_intalled_" + slot, "" + d);
            editor.putString("deselect_date_uninstalled_" + slot, "" + today);

            editor.commit();

        }


        // Built now but started only from onActivityResult, after the package is gone and
        // UninstallPermission is true.
        fileScanIntent = new Intent(this, ScanActivityInit.class);
        fileScanIntent.putExtra("packageName", packageInfo.packageName);
        fileScanIntent.putExtra("appLabel", packageManager.getApplicationLabel(packageInfo.applicationInfo).toString());
        fileScanIntent.putExtra("versionName", packageInfo.versionName);
        Log.v("Alex Roe", "MAinactivity Before startActivityForResult   " + packageInfo.packageName + " " + packageInfo.applicationInfo + " " + packageInfo.versionName);
        // The prompt opens one second later, after the history entry has been committed; a
        // cancelled prompt is undone in onActivityResult.
        Handler handlerr = new Handler();
        handlerr.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Open uninstall activity
                startActivityForResult(uninstallIntent, UNINSTALL_INTENT_REQUEST);
            }
        }, 1000);




    }

    //Start firebase Action!
    public void click_firebase(String event, String param, int value) {
        // Sends one analytics event whose bundle carries a single int under the key param.
        Bundle bundle = new Bundle();
        bundle.putInt(param, value);
        mFBanalytics.logEvent(event, bundle);
    }

    /**
     * Draws the drawable stretched to exactly widthPixels × heightPixels on a new ARGB_8888
     * bitmap; setBounds changes the bounds of the drawable object that was passed in.
     */
    public Bitmap convertToBitmap(Drawable drawable, int widthPixels, int heightPixels) {
        Bitmap mutableBitmap = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutableBitmap);
        drawable.setBounds(0, 0, widthPixels, heightPixels);
        drawable.draw(canvas);

        return mutableBitmap;
    }

    /**
     * Writes into the app-private directory from getDir("imageDir"), which the platform names with
     * an app_ prefix. The bytes are PNG although the name ends in .jpg; the quality 100 has no
     * effect on PNG.
     */
    private String saveToInternalStorage(Bitmap bitmapImage, String appname) {

        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        Log.v("Alex Roe", "saveToInternalStorage " + appname);
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, appname + ".jpg");

        FileOutputStream fos = null;

        try {
            // A write failure is only printed; the directory path is still returned.
            fos = new FileOutputStream(mypath);

            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Returns the directory, not the file, which is why uninstall also stores the file name
        // under deselect_icon_fname.
        return directory.getAbsolutePath();
    }

    /**
     * Flags 0 request no extra data, which is enough for an existence test; only
     * NameNotFoundException counts as absent.
     */
    public static boolean packageExists(final String packageName, PackageManager pm) {
        try {
            pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Handles two request codes: the all-files access screen and the system uninstall prompt.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("Alex Roe", "requestCode  IMPORTANT !!!!! " + requestCode);

        // Whatever the user chose in settings, the flow goes on with standard_uninstall; only the
        // toast differs.
        if (requestCode == APP_STORAGE_ACCESS_REQUEST_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Log.v("Alex Roe", "onActivityResult   !!!!! " + Environment.isExternalStorageManager());
            if (Environment.isExternalStorageManager()) {
                Toast.makeText(getApplicationContext(), " " + getResources().getString(R.string.unintsall_page_allowed), Toast.LENGTH_LONG).show();
                standard_uninstall();

            } else {
                Toast.makeText(getApplicationContext(), " " + getResources().getString(R.string.unintsall_page_denied), Toast.LENGTH_LONG).show();
                standard_uninstall();
            }
        }

        sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // UNINSTALL_FINISH is reset to false on every result, whichever request produced it.
        editor.putBoolean("UNINSTALL_FINISH", false);
        editor.commit();


        // The outcome is judged by whether the package still exists afterwards, not by resultCode.
        if (requestCode == UNINSTALL_INTENT_REQUEST && !fileScanIntent.getExtras().isEmpty()) {
            Log.v("Alex Roe", "onActivityResult   " + "?????????????????");
            String packageNamest = "no-info";
            if (fileScanIntent.getExtras().getString("packageName") != null) {
                packageNamest =
                        fileScanIntent.getExtras().getString("packageName");
            }
            Log.v("Alex Roe", "onActivityResult packageName  " + packageNamest);
            Log.v("Alex Roe", "onActivityResult packagelabel  " + fileScanIntent.getExtras().getString("appLabel"));

            if (!(packageExists(packageNamest, getPackageManager()))) {

                Log.v("Alex Roe", "requestCode  packageExists!###################### ");
                // The image index is slot + 1 as uninstall wrote it, so a stored 3 reads slot 2. A
                // missing value gives -2 and leaves the success row hidden.
                int slot = sharedPref.getInt("deselected_count_unintsallImg", -1);
                slot = slot - 1;
                String packageName = sharedPref.getString("deselect_pkgname_" + slot, "NO");
                String imagepath = sharedPref.getString("deselect_icon_" + slot, "NO");
                String fname = sharedPref.getString("deselect_icon_fname" + slot, "NO");
                String label = sharedPref.getString("deselect_pkglabel_" + slot, "NONAME");

                if (slot < 0) {
                } else {
                    rl1.setVisibility(View.VISIBLE);
                    txt1.setText(getResources().getString(R.string.unintsall_page_uninstalled));
                }

                sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

                editor.commit();

                // With the permission granted the scan screen opens after 750 ms; the batch then
                // continues only from onResume once rl3 has been made visible.
                if (UninstallPermission) {
                    Log.v("YAS", "yes UninstallPermission " + UninstallPermission);
                    rl2.setVisibility(View.VISIBLE);
                    txt2.setText(getResources().getString(R.string.unintsall_page_start_scan));
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(fileScanIntent);
                        }
                    }, 750);
                } else {
                    Log.v("YAS", "no UninstallPermission " + UninstallPermission);
                    // Without the permission there is no scan, so the countdown to the next
                    // package starts here directly.
                    if (gridviewmainclass.getSelectedForBatch() != null) {
                        if (!gridviewmainclass.getSelectedForBatch().isEmpty()) {
                            /* PAYMENT */
                            if (!pro && !checkiskeylicense) {
                                rl0.setVisibility(View.GONE);
                            }
                            rl4.setVisibility(View.VISIBLE);
                            //time
                            if (uninstall_time == 1) {
                                uninstall_countdown(5);
                            } else {
                                uninstall_countdown(1);
                            }
                        }
                    }
                }
            } else {
                Log.v("Alex Roe", "requestCode  packageExists false!###################### ");
                // The package is still installed, so the removal did not happen. A new entry is
                // dropped by lowering deselected_count by one; a rewritten entry stays counted and
                // gets its earlier uninstall date back.
                int count = sharedPref.getInt("deselected_count", -1);
                editor = sharedPref.edit();
                if (rewrittenUninstallDate == null) {
                    // For example count 3 becomes 2, so slot 2 written by uninstall falls outside
                    // the counted range and is overwritten by the next new entry.
                    editor.putInt("deselected_count", (count - 1));
                } else {
                    // The image index minus one is the slot uninstall rewrote, so its earlier
                    // uninstall date goes back in place.
                    editor.putString("deselect_date_uninstalled_" + (sharedPref.getInt("deselected_count_unintsallImg", 0) - 1), rewrittenUninstallDate);
                }
                editor.commit();
                rl1.setVisibility(View.VISIBLE);
                txt1.setText(getResources().getString(R.string.unintsall_page_uninstall_cancelled));
                // Cancel shows both home and retry; retry reuses apppack, the package just
                // cancelled.
                home.setVisibility(View.VISIBLE);
                reuninstall.setVisibility(View.VISIBLE);
                // A cancel does not stop the batch: with more packages queued the countdown still
                // moves on.
                if (gridviewmainclass.getSelectedForBatch() != null) {
                    if (!gridviewmainclass.getSelectedForBatch().isEmpty()) {
                        rl4.setVisibility(View.VISIBLE);
                        //time
                        if (uninstall_time == 1) {
                            uninstall_countdown(5);
                        } else {
                            uninstall_countdown(1);
                        }
                    }
                }
            }

        }
    }

    public void uninstall_countdown(int uninstall_time) {
        Log.e("YAS", "uninstall_countdown: " + uninstall_time);
        // The total is seconds × 1000 ms with one tick per second. Each tick shows the whole
        // seconds left, and onFinish removes and uninstalls the next queued package. A countdown
        // still running is replaced, so only one of them goes on with the batch.
        if (countdown != null) countdown.cancel();
        // For example 5 gives 5000 ms with ticks every 1000 ms.
        countdown = new CountDownTimer(uninstall_time * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder, so the seconds shown round down.
                txt4.setText(millisUntilFinished / 1000 + " " + getResources().getString(R.string.unintsall_page_uninstall_next));
                Log.e("YAS", "uninstall_countdown: " + millisUntilFinished / 1000);
                // home is hidden on every tick, so it stays hidden while the batch is still
                // moving.
                home.setVisibility(View.GONE);
            }

            public void onFinish() {
                // Pops and uninstalls the next package; with an empty queue uninstallNext returns
                // without changing rows.
                uninstallNext();
            }
        }.start();
    }


    /**
     * Request code 1 comes from every standard_uninstall call. Grant and denial both continue with
     * uninstallNext after 700 ms; the answer only sets UninstallPermission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                Handler handler = new Handler();
                // An empty grantResults, as from an interrupted request, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    UninstallPermission = true;
                    Log.e("YS", "onRequestPermissionsResult: ok");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            uninstallNext();
                        }
                    }, 700);
                } else {
                    Log.e("YS", "onRequestPermissionsResult: no");
                    UninstallPermission = false;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            uninstallNext();
                        }
                    }, 700);
                    // The denial toast appears at once, before the delayed uninstallNext runs.
                    Toast.makeText(this, getResources().getString(R.string.pro_export_msg2), Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the page first; the flag write and the restart of
        // gridviewmainclass still run afterwards.
        super.onBackPressed();

        SharedPreferences.Editor editor = sharedPref.edit();


        // The app-manager route sets ram_finished; every other route sets uninstall_finished
        // instead.
        if (fromRAM) {
            editor.putBoolean("ram_finished", true);
            editor.commit();
            Intent back_main = new Intent(this, gridviewmainclass.class);
            startActivity(back_main);
        } else {
            editor.putBoolean("uninstall_finished", true);
            editor.commit();

            Intent back_main = new Intent(this, gridviewmainclass.class);
            startActivity(back_main);
        }
    }


    /**
     * Static, so it acts on the views from the latest onCreate of this class rather than a chosen
     * instance. Making rl3 visible is what lets onResume start the countdown for the next queued
     * package.
     */
    public static void lefoversnotfound(final Context c, String name) {

        rl3.setVisibility(View.VISIBLE);
        txt3.setText(name.toUpperCase());
        home.setVisibility(View.VISIBLE);
    }

    /**
     * Reuses the themmode_box layout as an allow/deny dialog for all-files access.
     */
    private void showMesage() {
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            // Only this own-package lookup can throw; if it did, no dialog is shown and
            // standard_uninstall is not called.
            info = manager.getPackageInfo(getPackageName(), 0);

            LayoutInflater inflater = getLayoutInflater();

            View view = inflater.inflate(R.layout.themmode_box, findViewById(R.id.thememod_layout));

            TextView message = view.findViewById(R.id.thememod_box_label);
            message.setText(getString(R.string.unintsall_page_message));

            TextView app_name = view.findViewById(R.id.thememod_box_main_label);
            app_name.setText(getString(R.string.app_name) + "\n");

            Button ok = view.findViewById(R.id.thememod_box_thememod);
            ok.setText(getString(R.string.unintsall_page_allow));

            Button cancel = view.findViewById(R.id.thememod_box_no);
            cancel.setText(getString(R.string.unintsall_page_deny));

            final AlertDialog alert = new AlertDialog.Builder(this).create();
            alert.setCancelable(true);
            alert.setView(view);
            // Back or a tap outside the dialog answers as Deny does.
            alert.setOnCancelListener(dialog -> standard_uninstall());


            alert.show();
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss() does not fire the cancel listener, so Deny runs standard_uninstall
                    // once.
                    alert.dismiss();
                    standard_uninstall();
                }
            });
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Allow leaves the choice to the system settings screen; its result returns
                    // under APP_STORAGE_ACCESS_REQUEST_CODE and continues in onActivityResult.
                    alert.dismiss();
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    startActivityForResult(intent, APP_STORAGE_ACCESS_REQUEST_CODE);
                }
            });

        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Sets up the queue, then requests image or storage read access under request code 1;
     * onRequestPermissionsResult carries on with uninstallNext.
     */
    public void standard_uninstall() {
        Log.v("Alex Roe", "Start standard_uninstall ");
        if (getIntent().getBooleanExtra("from_app_page_uninstall", false)) {
            Log.v("Alex Roe", "Start standard_uninstall app page ");
            // Started from a single app's page: replace the batch queue with that package
            if (gridviewmainclass.getSelectedForBatch() != null) {
                if (gridviewmainclass.selectedForBatch != null) {
                    if (!gridviewmainclass.selectedForBatch.isEmpty()) {
                        // Clearing first leaves the app-page package as the only queued entry.
                        gridviewmainclass.selectedForBatch.clear();
                    }
                }
            }
            String pkgName = getIntent().getStringExtra("from_app_page_uninstall_pkgname");
            SharedPreferences.Editor editorr = sharedPref.edit();
            // Only the preference is reset; the intent extra checked above stays, so a later call
            // on this page takes this branch again.
            editorr.putBoolean("from_app_page_uninstall", false);
            editorr.commit();

            if (gridviewmainclass.getSelectedForBatch() != null) {
                if (gridviewmainclass.selectedForBatch != null) {
                    gridviewmainclass.selectedForBatch.add(pkgName);
                }
            }
            // Android 13 and later ask for READ_MEDIA_IMAGES in place of READ_EXTERNAL_STORAGE.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_MEDIA_IMAGES,

                }, 1);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,

                }, 1);
            }

        } else {
            Log.v("Alex Roe", "Start standard_uninstall homepage ");
            // Set ahead of the request; the permission callback overwrites it with the real answer
            // before uninstallNext runs.
            UninstallPermission = true;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_MEDIA_IMAGES,
                }, 1);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,

                }, 1);
            }
        }
    }

    /**
     * Returns true when any active admin component belongs to the given package, with names
     * compared ignoring case.
     */
    public boolean checkforadminpermission(String packagenameuninstalling) {
        DevicePolicyManager devicepolicymanager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
        List<ComponentName> list = devicepolicymanager.getActiveAdmins();
        // getActiveAdmins returns null when no admin is active, which counts as false.
        if (list != null) {
            boolean apphaveadminpermission = false;
            List<ComponentName> listadm = devicepolicymanager.getActiveAdmins();
            for (int i = 0; i < listadm.size(); i++) {
                if (packagenameuninstalling.equalsIgnoreCase(listadm.get(i).getPackageName())) {
                    apphaveadminpermission = true;
                }
            }
            Log.d("YAS", "checkforadminpermission apphaveadminpermission " + apphaveadminpermission);
            return apphaveadminpermission;
        } else {
            Log.d("YAS", "checkforadminpermission " + false);
            return false;
        }
    }

}
