/*
 * Shows the installed user or system apps, or the uninstall history, in a grid beside a category
 * list, and keeps the batch uninstall queue in a static list that other screens also read. Most
 * state lives in SharedPreferences: sizes under "Long"+package, categories under "p"+package,
 * history under positional "deselect_*_<i>" keys, and flags that other screens set and onResume
 * reads and clears. onCreate only wires views. onResume and the menu rebuild the category list
 * before the grid, because loadcategories refills installed, which loadlist and loadlist_ai read.
 */
package com.welleno.revouninstaller.frontend;

import android.app.Activity;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.storage.StorageManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;
import com.welleno.revouninstaller.R;
import com.welleno.revouninstaller.frontend.kotlin.fm_main.FileManager_Main;
import com.welleno.revouninstaller.frontend.mydata.ChildItem;
import com.welleno.revouninstaller.frontend.mydata.GroupItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The main screen and the app's start: the installed user apps, the system apps or the uninstall
 * history (TypeApps 1, 2, 3) in a grid, with a category side list, search, sort and the batch
 * uninstall queue.
 */
public class gridviewmainclass extends AppCompatActivity {

    // Package names queued for the batch uninstall; uninstall_page takes them one by one.
    public static List<String> selectedForBatch = new ArrayList<>();
    /**
     * Refilled from installed whenever loadlist runs for user apps; static, so other classes read
     * it through getPackageListuser.
     */
    static List<PackageInfo> packageListuser = new ArrayList<>();
    public static boolean qrscanfalse;

    /**
     * The first three ids double as TypeApps values, which onOptionsItemSelected copies straight
     * into TypeApps.
     */
    static final int MENU_USER = 1, MENU_SYSTEM = 2, MENU_UNINSTALLED = 3, MENU_SETTINGS = 4,
            MENU_EXPORT = 5, MENU_IMPORT = 6, MENU_FILES = 7;

    String TAG = "YAS";
    String MyPREFERENCES = "Revo7012";
    SharedPreferences sharedPref;
    /**
     * 1 user apps, 2 system apps, 3 uninstall history; decides what loadcategories, loadlist and
     * openapp read.
     */
    int TypeApps = 1;
    /**
     * Stored sizes of the queued packages; deselect removes one equal value, so two packages with
     * the same size are interchangeable here.
     */
    List<Long> allsizelist = new ArrayList<>();
    /**
     * Selected side-list ids as loadcategories builds them: -3 is the AI row, 101 and above are
     * user categories.
     */
    List<Integer> myselected = new ArrayList<>();
    int catsetcount;
    View catset;
    int catsetshowtitle;
    /**
     * True while the queue bar is shown; it keeps loadlist from showing the rename box over the
     * bar.
     */
    boolean catsetshowuninstall;
    ImageView anim_icon;
    TextView appsize, appselect;
    FloatingActionButton fab;
    int refreshfocus_lastposition;
    ExpandableListView expandableListView;
    gridview_listadapter adapter;

    GridView gridView;
    RecyclerView catlist;
    EditText search, catsetname;
    GridItemAdapter gridadapter;
    GridItemAdapter_ai gridadapter_ai;
    List<String> uninstallednames = new ArrayList<>();
    List<PackageInfo> installed = new ArrayList<>();
    /**
     * One list per AI group, holding its children's package names in the same order, so a child
     * click finds its package by the two positions.
     */
    List<List<String>> ai_packages = new ArrayList<>();
    private FirebaseAnalytics mFBanalytics;

    public gridviewmainclass() {
    }

    public static List<String> getSelectedForBatch() {
        return selectedForBatch;
    }

    public static List<PackageInfo> getPackageListuser() {
        return packageListuser;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        mFBanalytics = FirebaseAnalytics.getInstance(this);
        // The other screens read ThemeMode with default 0, which none of them draws: start with
        // the day theme.
        if (sharedPref.getInt("ThemeMode", 0) == 0) {
            sharedPref.edit().putInt("ThemeMode", 1).commit();
        }
        // pro_app_page sends its uninstall request here: hand it on to uninstall_page.
        if (getIntent().getBooleanExtra("from_app_page_uninstall", false)) {
            // Nothing here returns: unless it is the first start, the main screen goes on building
            // beneath uninstall_page.
            Intent uninstall = new Intent(this, uninstall_page.class);
            uninstall.putExtra("from_app_page_uninstall", true);
            uninstall.putExtra("from_app_page_uninstall_pkgname", getIntent().getStringExtra("from_app_page_uninstall_pkgname"));
            startActivity(uninstall);
        }
        // First start: info_page writes first_open and comes back to a new main screen.
        if (sharedPref.getInt("first_open", 0) == 0) {
            startActivity(new Intent(this, info_page.class));
            finish();
            // Returning keeps the finishing activity from inflating its layout; onResume checks
            // isFinishing for the same reason.
            return;
        }
        setContentView(R.layout.gridviewmain);
        gridView = findViewById(R.id.main_grid);
        catlist = findViewById(R.id.main_catlist);
        catlist.setLayoutManager(new LinearLayoutManager(this));
        expandableListView = findViewById(R.id.main_ai_list);
        search = findViewById(R.id.main_search);
        catset = findViewById(R.id.main_catset);
        catsetname = findViewById(R.id.main_catset_name);
        anim_icon = findViewById(R.id.main_anim_icon);
        appsize = findViewById(R.id.main_appsize);
        appselect = findViewById(R.id.main_appselect);
        fab = findViewById(R.id.main_fab);

        search.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Both adapters are offered the text, because loadlist leaves only one of them
            // non-null.
            public void afterTextChanged(Editable s) {
                if (gridadapter != null) gridadapter.filter(s.toString());
                if (gridadapter_ai != null) gridadapter_ai.filter(s.toString());
            }
        });
        // Each button passes the same order for both adapter kinds, and sort skips the null one.
        findViewById(R.id.main_sort_name).setOnClickListener(v -> sort(GridItemAdapter.SortBy.Name, GridItemAdapter_ai.SortBy.Name));
        findViewById(R.id.main_sort_date).setOnClickListener(v -> sort(GridItemAdapter.SortBy.Date, GridItemAdapter_ai.SortBy.Date));
        findViewById(R.id.main_sort_size).setOnClickListener(v -> sort(GridItemAdapter.SortBy.Size, GridItemAdapter_ai.SortBy.Size));
        findViewById(R.id.main_catset_save).setOnClickListener(v -> renamecategory());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openapp(position);
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // ai_packages is rebuilt together with the group list in loadlist_ai, so both
                // positions index it directly.
                String pkg = ai_packages.get(groupPosition).get(childPosition);
                Intent i = new Intent(gridviewmainclass.this, app_page_ai.class);
                // As app_page's start_app_page_ai: 3 for a package that is not installed.
                int type = 3;
                // getPackageInfo throws for a missing package, which leaves type 3; a found
                // package gets the current TypeApps.
                try {
                    getPackageManager().getPackageInfo(pkg, 0);
                    type = TypeApps;
                } catch (PackageManager.NameNotFoundException e) {
                    Log.d(TAG, "not installed " + pkg);
                }
                i.putExtra("app_type", type);
                i.putExtra("app_package", pkg);
                startActivity(i);
                return true;
            }
        });
        fab.setOnClickListener(v -> startActivity(new Intent(gridviewmainclass.this, uninstall_page.class)));
    }

    /**
     * Reloads the lists and reads what the other screens left for this one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // When onCreate finished early on first start, no views exist, so nothing below may run.
        if (isFinishing()) return;
        // All flag resets go into this one editor, which is committed only after every flag has
        // been read.
        SharedPreferences.Editor editor = sharedPref.edit();
        // app_page / app_page_ai cleared an uninstall history entry and entries remain.
        if (sharedPref.getBoolean("from_app_page", false) || sharedPref.getBoolean("from_app_page_ai", false)) {
            TypeApps = 3;
            myselected.clear();
            editor.putBoolean("from_app_page", false).putBoolean("from_app_page_ai", false);
        }
        // A category was set on app_page / app_page_ai: show that category.
        if (sharedPref.getBoolean("UserCatEdit", false)) {
            myselected.clear();
            // The default 61 is the same category default this class uses for "p"+package.
            myselected.add(sharedPref.getInt("UserCatEditIndex", 61));
            catsetcount = 1;
            editor.putBoolean("UserCatEdit", false);
        }
        // The uninstall flow ended: the queue is done and the lists change.
        if (sharedPref.getBoolean("uninstall_finished", false) || sharedPref.getBoolean("ram_finished", false)) {
            clearselection();
            editor.putBoolean("uninstall_finished", false).putBoolean("ram_finished", false);
        }
        editor.commit();
        // Any TypeApps other than 1 or 2 gets the history title.
        setTitle(getString(TypeApps == 1 ? R.string.nav_user_apps : TypeApps == 2 ? R.string.nav_system_apps : R.string.nav_uninstalled_apps));
        loadcategories();
        // The AI list is filled from installed, which loadcategories has just refreshed.
        if (myselected.contains(-3)) {
            expandableListView.setVisibility(View.VISIBLE);
            loadlist_ai();
        }
        // true shows every app when no category or the AI row is selected; otherwise only the
        // selected categories show.
        loadlist(myselected.isEmpty() || myselected.contains(-3));
        resetsearch();
        // The bar, the FAB and allsizelist follow the queue, which another screen may have changed.
        allsizelist.clear();
        // A package with no stored size counts as 0.
        for (String pkg : selectedForBatch) allsizelist.add(sharedPref.getLong("Long" + pkg, 0));
        if (selectedForBatch.isEmpty()) {
            clearselection();
        } else {
            catsetshowuninstall = true;
            catset.setVisibility(View.GONE);
            appsize.setVisibility(View.VISIBLE);
            appselect.setVisibility(View.VISIBLE);
            fab.show();
            appselect.setText(getResources().getString(R.string.selected) + " " + selectedForBatch.size());
            // The total comes from whichever adapter loadlist created.
            String total = gridadapter != null ? gridadapter.addsizes("", true) : gridadapter_ai.addsizes("", true);
            appsize.setText(getResources().getString(R.string.size) + total);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Items keep the order given by the order argument; ids 1 to 3 are the TypeApps values.
        menu.add(0, MENU_USER, 0, R.string.nav_user_apps);
        menu.add(0, MENU_SYSTEM, 1, R.string.nav_system_apps);
        menu.add(0, MENU_UNINSTALLED, 2, R.string.nav_uninstalled_apps);
        menu.add(0, MENU_SETTINGS, 3, R.string.nav_settings);
        menu.add(0, MENU_EXPORT, 4, R.string.pro_export_page_label);
        menu.add(0, MENU_IMPORT, 5, R.string.nav_import);
        menu.add(0, MENU_FILES, 6, R.string.filemanager_main_title);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Switching the kind drops the category selection and the queue, then rebuilds in the same
        // order onResume uses.
        if (id >= MENU_USER && id <= MENU_UNINSTALLED) {
            TypeApps = id;
            myselected.clear();
            catsetcount = 0;
            catset.setVisibility(View.GONE);
            expandableListView.setVisibility(View.GONE);
            clearselection();
            setTitle(item.getTitle());
            loadcategories();
            loadlist(true);
            resetsearch();
            return true;
        }
        // Any other id gives null and falls through to the default handling.
        Class<?> page = id == MENU_SETTINGS ? settings_page.class : id == MENU_EXPORT ? pro_export_page.class
                : id == MENU_IMPORT ? pro_import_page.class : id == MENU_FILES ? FileManager_Main.class : null;
        if (page != null) {
            startActivity(new Intent(this, page));
            // settings_page starts a new main screen when it closes.
            if (id == MENU_SETTINGS) finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Installed packages of one kind (1 user, 2 system). The size of every installed app in bytes
     * (code and data, from StorageStatsManager as app_page reads them) is stored under
     * "Long"+package for the adapters, the export and pro_list.
     */
    List<PackageInfo> getinstalled(int type) {
        List<PackageInfo> apps = new ArrayList<>();
        StorageStatsManager storageStatsManager = (StorageStatsManager) getSystemService(Context.STORAGE_STATS_SERVICE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Sizes are stored for every package, whichever kind is asked for, so both kinds keep
        // current sizes after one scan.
        for (PackageInfo p : getPackageManager().getInstalledPackages(0)) {
            if (p.applicationInfo == null) continue;
            boolean system = (p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            // Type 2 keeps apps with FLAG_SYSTEM; any other type keeps the rest.
            if (system == (type == 2)) apps.add(p);
            try {
                // Sizes are read for the default volume and the current user only.
                StorageStats stats = storageStatsManager.queryStatsForPackage(StorageManager.UUID_DEFAULT, p.packageName, android.os.Process.myUserHandle());
                // the data bytes include the cache
                long size = stats.getAppBytes() + stats.getDataBytes();
                editor.putLong("Long" + p.packageName, size);
            } catch (Exception e) {
                // no usage access or unknown package: the last stored size stays
                Log.d(TAG, "size " + p.packageName + " " + e);
            }
        }
        // One commit for all sizes, after the loop.
        editor.commit();
        return apps;
    }

    /**
     * Package names of the uninstall history, in the index order of the "deselect_*_<i>" keys.
     */
    List<String> getuninstalled() {
        List<String> names = new ArrayList<>();
        // A missing name key gives "No info", so a gap in the indices still yields an entry and
        // list positions stay equal to key indices.
        int count = sharedPref.getInt("deselected_count", 0);
        for (int i = 0; i < count; i++) {
            names.add(sharedPref.getString("deselect_pkgname_" + i, "No info"));
        }
        return names;
    }

    String categoryname(int id) {
        // Ids above 100 map to user category slots: 101 reads "UserCat0", 105 reads "UserCat4".
        if (id > 100) {
            return sharedPref.getString("UserCat" + (id - 101), "noinfo");
        }
        String name = sharedPref.getString("app_cat_newname" + id, "no");
        // A stored rename wins; the default "no", in any case, counts as no rename.
        if (!name.equalsIgnoreCase("no")) return name;
        // Otherwise the built-in label is the string resource gridview_label_<id>, found by name.
        return getString(getResources().getIdentifier("gridview_label_" + id, "string", getPackageName()));
    }

    /**
     * Builds the side list: "all" (-2), the AI row (-3) when the ai_category setting is on, and
     * each category that holds apps of the current kind, with its count.
     */
    void loadcategories() {
        List<String> labels = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        // History gives package names only; installed keeps its last content.
        if (TypeApps == 3) {
            packages = getuninstalled();
        } else {
            installed = getinstalled(TypeApps);
            for (PackageInfo p : installed) packages.add(p.packageName);
        }
        labels.add(getString(R.string.main_cat_all));
        ids.add(-2);
        counts.add(packages.size());
        if (sharedPref.getBoolean("ai_category", true) && TypeApps != 3) {
            labels.add(getString(R.string.ai_apppage_title1));
            ids.add(-3);
            counts.add(100000);
        }
        // The history keys are positional, so the uninstalled kind is shown whole.
        if (TypeApps != 3) {
            // The array covers ids 0 to 100 plus one per user category: with UserCatIndex 3, last
            // is 104 and ids 101 to 103 are counted.
            int last = 101 + sharedPref.getInt("UserCatIndex", 0);
            int[] percat = new int[last];
            for (String pkg : packages) {
                int cat = sharedPref.getInt("p" + pkg, 61);
                // An id outside 0 to last-1 is not counted, so that app appears under "all" but
                // under no category row.
                if (cat >= 0 && cat < last) percat[cat]++;
            }
            // Rows come in id order, and empty categories are left out.
            for (int c = 0; c < last; c++) {
                if (percat[c] > 0) {
                    labels.add(categoryname(c));
                    ids.add(c);
                    counts.add(percat[c]);
                }
            }
        }
        int[] idarray = new int[ids.size()];
        int[] img = new int[ids.size()];
        int[] imgselected = new int[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            idarray[i] = ids.get(i);
            // Every row gets the same closed and open folder icons.
            img[i] = R.mipmap.folder_close_day;
            imgselected[i] = R.mipmap.folder_open_day;
        }
        adapter = new gridview_listadapter(this, labels.toArray(new String[0]), idarray,
                counts.toArray(new Integer[0]), img, imgselected, 0);
        catlist.setAdapter(adapter);
    }

    /**
     * Rebuilds the grid for TypeApps. With all false, only apps whose category ("p"+package,
     * default 61) is selected in myselected are kept.
     */
    void loadlist(boolean all) {
        List<PackageInfo> apps = new ArrayList<>();
        // Reset on every call, so an installed-app grid gets an empty history list.
        uninstallednames = new ArrayList<>();
        if (TypeApps == 3) {
            uninstallednames = getuninstalled();
        } else {
            if (TypeApps == 1) {
                // clear and addAll keep the same static list object, so anyone holding
                // getPackageListuser() sees the new content.
                packageListuser.clear();
                packageListuser.addAll(installed);
            }
            for (PackageInfo p : installed) {
                // An empty myselected lets every app through even when all is false.
                if (all || myselected.isEmpty() || myselected.contains(sharedPref.getInt("p" + p.packageName, 61))) {
                    apps.add(p);
                }
            }
        }
        // The rename box shows only for exactly one category with id 0 or more, and not while the
        // queue bar is up.
        if (!all && myselected.size() == 1 && myselected.get(0) >= 0) {
            catsetshowtitle = myselected.get(0);
            catsetname.setText(categoryname(catsetshowtitle));
            if (!catsetshowuninstall) catset.setVisibility(View.VISIBLE);
        }
        gridadapter = null;
        gridadapter_ai = null;
        // The ai_griditem setting picks one adapter; the other stays null, and callers use the
        // non-null one.
        if (sharedPref.getBoolean("ai_griditem", true)) {
            gridadapter_ai = new GridItemAdapter_ai(this, R.layout.gridview_item_ai, apps, true, TypeApps == 3, uninstallednames);
            gridView.setAdapter(gridadapter_ai);
        } else {
            gridadapter = new GridItemAdapter(this, R.layout.gridview_item, apps, true, TypeApps == 3, uninstallednames);
            gridView.setAdapter(gridadapter);
        }
    }

    /**
     * The AI list: each app of the current kind that has alternatives ("db_<package>_altcount")
     * with those alternatives ("db_<package>_p1".."_p6"), from the stored online data.
     */
    void loadlist_ai() {
        List<GroupItem> groups = new ArrayList<>();
        ai_packages = new ArrayList<>();
        for (PackageInfo p : installed) {
            int altcount = sharedPref.getInt("db_" + p.packageName + "_altcount", 0);
            // History has no AI list, and apps with no alternatives are skipped, so group
            // positions count only the groups added.
            if (altcount == 0 || TypeApps == 3) continue;
            List<ChildItem> children = new ArrayList<>();
            List<String> packages = new ArrayList<>();
            // Up to six alternative slots, _p1 to _p6; a slot holding the default is skipped, so a
            // group can have fewer children than altcount.
            for (int r = 1; r < 7; r++) {
                String alt = sharedPref.getString("db_" + p.packageName + "_p" + r, "ghR");
                if (alt.equals("ghR")) continue;
                children.add(new ChildItem(sharedPref.getString("db_" + alt + "_title", ""),
                        sharedPref.getString("db_" + alt + "_dev", ""),
                        sharedPref.getFloat("db_" + alt + "_arate", 0),
                        "" + sharedPref.getInt("db_" + alt + "_install", 0),
                        sharedPref.getString("db_" + alt + "_icon", "no")));
                // With no _pack key the alternative's own key name is used, so every child gets a
                // package string.
                packages.add(sharedPref.getString("db_" + alt + "_pack", alt));
            }
            groups.add(new GroupItem(getPackageManager().getApplicationLabel(p.applicationInfo),
                    sharedPref.getString("db_" + p.packageName + "_icon", ""),
                    sharedPref.getFloat("db_" + p.packageName + "_arate", 0),
                    "" + sharedPref.getInt("db_" + p.packageName + "_install", 0), altcount, children));
            ai_packages.add(packages);
        }
        // The listeners keep this list so the expand state is written to the same groups the
        // adapter shows.
        final List<GroupItem> shown = groups;
        expandableListView.setOnGroupExpandListener(g -> shown.get(g).setstate(true));
        expandableListView.setOnGroupCollapseListener(g -> shown.get(g).setstate(false));
        // ThemeMode defaults to 1 here; onCreate has already replaced a stored 0.
        expandableListView.setAdapter(new CustomExpandableListAdapter_ai(this, groups, isonline(), sharedPref.getInt("ThemeMode", 1)));
    }

    boolean isonline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No ConnectivityManager or no active network counts as offline.
        return info != null && info.isConnected();
    }

    void sort(GridItemAdapter.SortBy by, GridItemAdapter_ai.SortBy by_ai) {
        if (gridadapter != null) gridadapter.sort(by, false);
        if (gridadapter_ai != null) gridadapter_ai.sort(by_ai, false);
    }

    /**
     * Renames the one selected category: built-in ids through "app_cat_newname<id>", user
     * categories through "UserCat<k>", the keys app_page and app_page_ai read.
     */
    void renamecategory() {
        String name = catsetname.getText().toString().trim();
        // Nothing happens for an empty name, for no or several selected categories, or for the AI
        // row.
        if (name.isEmpty() || myselected.size() != 1 || myselected.get(0) < 0) return;
        int id = myselected.get(0);
        if (id > 100) {
            sharedPref.edit().putString("UserCat" + (id - 101), name).commit();
        } else {
            sharedPref.edit().putString("app_cat_newname" + id, name).commit();
        }
        // Reloads the side list so the new name shows; the grid is not rebuilt.
        loadcategories();
    }

    /**
     * Opens app_page for the tapped tile with the extras it reads.
     */
    void openapp(int position) {
        Intent i = new Intent(this, app_page.class);
        i.putExtra("app_type", TypeApps);
        // The casts below expect the entry index as the item for history and a PackageInfo
        // otherwise.
        Object item = gridadapter != null ? gridadapter.getItem(position) : gridadapter_ai.getItem(position);
        String label;
        if (TypeApps == 3) {
            int index = (Integer) item;
            label = sharedPref.getString("deselect_pkglabel_" + index, "No info");
            // The history index is sent as text.
            i.putExtra("app_position", "" + index);
            i.putExtra("app_package", sharedPref.getString("deselect_pkgname_" + index, "No info"));
            i.putExtra("app_version", sharedPref.getString("deselect_pkgversion_" + index, "No info"));
            i.putExtra("app_date_install", sharedPref.getString("deselect_date_intalled_" + index, "No info"));
            i.putExtra("app_date_uninstall", sharedPref.getString("deselect_date_uninstalled_" + index, "No info"));
            i.putExtra("app_isSystem", false);
        } else {
            PackageInfo p = (PackageInfo) item;
            label = getPackageManager().getApplicationLabel(p.applicationInfo).toString();
            i.putExtra("app_package", p.packageName);
            i.putExtra("app_version", p.versionName);
            // Formatted in the device's default date style.
            i.putExtra("app_date_install", SimpleDateFormat.getDateInstance().format(new Date(p.firstInstallTime)));
            i.putExtra("app_date_uninstall", "");
            i.putExtra("app_isSystem", (p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
        }
        i.putExtra("app_name", label);
        sharedPref.edit().putString("SelectedAppName", label).commit();
        startActivity(i);
    }

    void clearselection() {
        selectedForBatch.clear();
        allsizelist.clear();
        catsetshowuninstall = false;
        // fab is null when onCreate returned before building views; the queue is still cleared.
        if (fab == null) return;
        appsize.setVisibility(View.GONE);
        appselect.setVisibility(View.GONE);
        anim_icon.setVisibility(View.GONE);
        fab.hide();
    }

    public void deselect(String pkg) {
        if (selectedForBatch.remove(pkg)) {
            // Removes one size equal to this package's current stored size.
            allsizelist.remove(Long.valueOf(sharedPref.getLong("Long" + pkg, 0)));
            if (selectedForBatch.isEmpty()) {
                clearselection();
            } else {
                appselect.setText(getResources().getString(R.string.selected) + " " + selectedForBatch.size());
            }
        }
    }

    public boolean isSelected(String pkg) {
        return selectedForBatch.contains(pkg);
    }

    /**
     * Reads "<dir>/<name>.jpg" into the view; a missing file leaves the view as it is.
     */
    public void loadImageFromStorage(String dir, ImageView img, String name) {
        try {
            // Only a missing file is caught; a file that cannot be decoded gives a null bitmap,
            // which is set as is.
            Bitmap b = BitmapFactory.decodeStream(new FileInputStream(new File(dir, name + ".jpg")));
            img.setImageBitmap(b);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void resetsearch() {
        // Clearing only non-empty text avoids setting the same text and filtering again.
        if (search != null && search.getText().length() > 0) search.setText("");
    }

    public void refreshfocus(int position) {
        refreshfocus_lastposition = position;
        // Negative positions are stored but not scrolled to.
        if (catlist != null && position >= 0) catlist.scrollToPosition(position);
    }

    public void click_firebase(String event, String param, int value) {
        // Without the analytics instance the event is dropped; value goes under the key param.
        if (mFBanalytics == null) return;
        Bundle b = new Bundle();
        b.putInt(param, value);
        mFBanalytics.logEvent(event, b);
    }

    /**
     * Ads are a service that is not rebuilt: nothing is shown. The purchase flags stay in force.
     */
    public void showcategoryInterstitialAds() {
        // Both purchase flags must be false before the ad state is checked, and even then only a
        // log line is written.
        if (!sharedPref.getBoolean("PRO", false) && !sharedPref.getBoolean("MYKEY_PRO", false)
                && IronSource.isInterstitialReady()) {
            Log.d(TAG, "interstitial ready");
        }
    }

    /**
     * The ad box of the calling screen. Ads are not rebuilt, so the box is hidden. Uses only its
     * arguments: callers create this class with new.
     */
    public void banner_function(Activity activity, RelativeLayout box, TextView txt, ImageView img,
                                boolean pro, Integer promo, SharedPreferences pref, boolean second) {
        // Every other argument is ignored.
        box.setVisibility(View.GONE);
    }
}
