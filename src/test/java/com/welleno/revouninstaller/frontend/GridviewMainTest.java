/*
 * Runs the app list screen under Robolectric on three packages registered with the shadow package
 * manager and storage stats, and checks what each screen job shows or starts. Tests seed the
 * shared preferences the screen reads, start it and idle the main looper so posted work finishes.
 * They then read tile text from views the grid adapter builds, rows of the category list, the next
 * started intent and preference values written back. The static batch-selection list is shared by
 * the screen and the tests, so setUp empties it; job8 fills it between resumes.
 */
package com.welleno.revouninstaller.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.welleno.revouninstaller.R;
import com.welleno.revouninstaller.frontend.kotlin.fm_main.FileManager_Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The main screen as the app starts it, on packages registered with ShadowPackageManager. */
@RunWith(RobolectricTestRunner.class)
public class GridviewMainTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = ctx.getSharedPreferences("Revo7012", Context.MODE_PRIVATE);
        // With first_open set the start skips the info page; job1 removes it to see the first-run
        // path.
        prefs.edit().putInt("first_open", 1).commit();
        // selectedForBatch is static and would otherwise keep packages from an earlier test.
        gridviewmainclass.selectedForBatch.clear();
        install("com.example.alpha", "Alpha", false, 1_600_000_000_000L, 3 * 1048576L);
        install("com.example.beta", "Beta", false, 1_700_000_000_000L, 1048576L);
        // Clock carries FLAG_SYSTEM, so the default user list must leave it out.
        install("com.example.clock", "Clock", true, 1_500_000_000_000L, 5120);
    }

    /**
     * Registers a package, a blue icon and storage stats for the default volume and current user,
     * so the screen can measure its size.
     */
    static void install(String pkg, String label, boolean system, long time, long bytes) {
        Context ctx = RuntimeEnvironment.getApplication();
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.versionName = "1.0";
        p.firstInstallTime = time;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        p.applicationInfo.nonLocalizedLabel = label;
        p.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(ctx.getPackageManager()).installPackage(p);
        shadowOf(ctx.getPackageManager()).setApplicationIcon(pkg, new android.graphics.drawable.ColorDrawable(android.graphics.Color.BLUE));
        StorageStats stats = new StorageStats();
        // Splits the bytes over code and data so they sum to the total: 5120 gives 2560 and 2560,
        // and an odd total puts the extra byte in data.
        stats.codeBytes = bytes / 2;
        stats.dataBytes = bytes - bytes / 2;
        shadowOf(ctx.getSystemService(StorageStatsManager.class))
                .addStorageStats(StorageManager.UUID_DEFAULT, pkg, Process.myUserHandle(), stats);
    }

    private gridviewmainclass start() {
        return start(new Intent(ctx, gridviewmainclass.class));
    }

    private gridviewmainclass start(Intent intent) {
        gridviewmainclass a = Robolectric.buildActivity(gridviewmainclass.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** "label|date|size" of each tile, read from the views the grid adapter makes. */
    static List<String> tiles(gridviewmainclass a) {
        List<String> out = new ArrayList<>();
        BaseAdapter ad = (BaseAdapter) a.gridView.getAdapter();
        // The two adapters inflate different row layouts, so the view ids follow the adapter type.
        boolean ai = ad instanceof GridItemAdapter_ai;
        for (int i = 0; i < ad.getCount(); i++) {
            View v = ad.getView(i, null, a.gridView);
            // Label and date are trimmed; size is compared as shown.
            out.add(text(v, ai ? R.id.grid_item_ai_label : R.id.grid_item_label).trim() + "|"
                    + text(v, ai ? R.id.grid_item_ai_date : R.id.grid_item_date).trim() + "|"
                    + text(v, ai ? R.id.grid_item_ai_size : R.id.grid_item_size));
        }
        return out;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static List<String> labels(gridviewmainclass a) {
        List<String> out = new ArrayList<>();
        // The label is the text before the first bar.
        for (String t : tiles(a)) out.add(t.substring(0, t.indexOf('|')));
        return out;
    }

    /** "label count" of each row of the category side list. */
    static List<String> categories(gridviewmainclass a) {
        // Idles first so the side list has laid out its rows; findViewHolderForAdapterPosition
        // only finds holders that exist.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.adapter.getItemCount(); i++) {
            View row = a.catlist.findViewHolderForAdapterPosition(i).itemView;
            out.add(text(row, R.id.gridview_item_text) + " " + text(row, R.id.gridview_item_textcount));
        }
        return out;
    }

    private static void tapCategory(gridviewmainclass a, String label) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < a.adapter.getItemCount(); i++) {
            View row = a.catlist.findViewHolderForAdapterPosition(i).itemView;
            if (text(row, R.id.gridview_item_text).equals(label)) {
                row.findViewById(R.id.gridview_item_text).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no category " + label);
    }

    private Intent next(gridviewmainclass a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void job1_firstStartOpensInfoPageAndThemeIsWritten() {
        // Without first_open the start goes to the info page and the main screen finishes.
        prefs.edit().remove("first_open").commit();
        gridviewmainclass a = start();
        assertEquals(info_page.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertEquals(1, prefs.getInt("ThemeMode", 0));
    }

    @Test
    public void job1_startShowsUserAppsWithIconLabelDateSize() {
        // ai_griditem false selects the plain grid adapter.
        prefs.edit().putBoolean("ai_griditem", false).commit();
        gridviewmainclass a = start();
        // The stored size is the sum of code and data bytes, 3,145,728 for Alpha.
        assertEquals(3 * 1048576L, prefs.getLong("Longcom.example.alpha", 0));
        // every kind is measured
        assertEquals(5120L, prefs.getLong("Longcom.example.clock", 0));
        assertTrue(a.gridView.getAdapter() instanceof GridItemAdapter);
        List<String> t = tiles(a);
        String date = java.text.SimpleDateFormat.getDateInstance().format(new java.util.Date(1_600_000_000_000L));
        // 3,145,728 bytes show as 3MB while 1,048,576 bytes show as 1024KB.
        assertTrue(t.toString(), t.contains("Alpha|" + date + "|3MB"));
        assertTrue(t.toString(), t.contains("Beta|" + java.text.SimpleDateFormat.getDateInstance()
                .format(new java.util.Date(1_700_000_000_000L)) + "|1024KB"));
        assertFalse(labels(a).contains("Clock"));
        // the AI grid is the default (settings_page shows ai_griditem on when unset)
        prefs.edit().remove("ai_griditem").commit();
        assertTrue(start().gridView.getAdapter() instanceof GridItemAdapter_ai);
    }

    @Test
    public void job2_kindsFromTheMenu() {
        prefs.edit().putInt("deselected_count", 1).putString("deselect_pkgname_0", "com.example.gone")
                .putString("deselect_pkglabel_0", "Gone").commit();
        gridviewmainclass a = start(); // measures Alpha
        // Alpha uninstalled through uninstall_page is a tile of the Uninstalled kind, sorted by date
        ScanFlowTest.confirmUninstall(ScanFlowTest.openPage(ScanFlowTest.appPageUninstall("com.example.alpha")), "com.example.alpha");
        // Menu item 2 is the system apps kind; clicking it sets TypeApps to 2 and the list then
        // holds Clock.
        assertEquals(ctx.getString(R.string.nav_system_apps), shadowOf(a).getOptionsMenu().findItem(2).getTitle());
        assertTrue(shadowOf(a).clickMenuItem(2));
        assertEquals(2, a.TypeApps);
        assertTrue(labels(a).contains("Clock"));
        assertFalse(labels(a).contains("Alpha"));
        // Item 3 is the uninstalled kind: the stored deselected entry comes before Alpha.
        shadowOf(a).clickMenuItem(3);
        assertEquals(List.of("Gone", "Alpha"), labels(a));
        // Checked again with the plain grid so both adapters give the same order.
        prefs.edit().putBoolean("ai_griditem", false).commit();
        shadowOf(a).clickMenuItem(3);
        assertEquals(List.of("Gone", "Alpha"), labels(a));
        // Item 1 returns to user apps, where the uninstalled Alpha no longer appears.
        shadowOf(a).clickMenuItem(1);
        assertTrue(labels(a).contains("Beta"));
        assertFalse(labels(a).contains("Alpha"));
    }

    @Test
    public void job3_categoriesCountFilterRenameAndAiList() {
        // Puts Alpha in category 5 and gives Beta one alternatives list holding com.other, known
        // only by its stored title, and the installed Alpha.
        prefs.edit().putInt("pcom.example.alpha", 5)
                .putInt("db_com.example.beta_altcount", 1).putString("db_com.example.beta_p1", "com.other")
                .putString("db_com.example.beta_p2", "com.example.alpha")
                .putString("db_com.other_pack", "com.other").putString("db_com.other_title", "Other").commit();
        gridviewmainclass a = start();
        String cat5 = ctx.getString(R.string.gridview_label_5);
        List<String> cats = categories(a);
        // Category 5 counts one app; the AI row shows the AI marker in place of a count.
        assertTrue(cats.toString(), cats.contains(cat5 + " 1"));
        assertTrue(cats.toString(), cats.contains(ctx.getString(R.string.ai_apppage_title1) + " AI"));
        tapCategory(a, cat5);
        assertEquals(List.of("Alpha"), labels(a));
        // Tapping a category shows the rename panel; saving stores the name under app_cat_newname
        // plus the index.
        assertEquals(View.VISIBLE, a.catset.getVisibility());
        a.catsetname.setText("Tools");
        a.findViewById(R.id.main_catset_save).performClick();
        assertEquals("Tools", prefs.getString("app_cat_newname5", ""));

        tapCategory(a, ctx.getString(R.string.ai_apppage_title1));
        assertEquals(View.VISIBLE, a.expandableListView.getVisibility());
        // Beta's alternatives form one group.
        assertEquals(1, a.expandableListView.getExpandableListAdapter().getGroupCount());
        a.expandableListView.expandGroup(0);
        a.expandableListView.performItemClick(null, 1, 0); // flat position 1: the first child
        Intent i = next(a);
        assertEquals(app_page_ai.class.getName(), i.getComponent().getClassName());
        assertEquals("com.other", i.getStringExtra("app_package"));
        assertEquals(3, i.getIntExtra("app_type", 0)); // not installed
        a.expandableListView.performItemClick(null, 2, 0);
        // Flat position 2 is Alpha, an installed user app, so app_type is 1.
        assertEquals(1, next(a).getIntExtra("app_type", 0));

        // a category after the AI row: the AI marker leaves, and the count holds that one category
        tapCategory(a, ctx.getString(R.string.gridview_label_61));
        // Row 1's image is checked by the resource it was created from.
        ImageView ai = a.catlist.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.gridview_item_image);
        assertEquals(R.mipmap.round_ai1, shadowOf(ai.getDrawable()).getCreatedFromResId());
        // Tile 0's overlay view toggles that app in the batch, so two taps add and then remove it.
        View bin = a.gridView.getAdapter().getView(0, null, a.gridView).findViewById(R.id.grid_item_ai_transparant);
        bin.performClick();
        bin.performClick(); // the batch is empty again: the category panel comes back
        assertEquals(View.VISIBLE, a.catset.getVisibility());
    }

    @Test
    public void job4_searchAndSort() {
        gridviewmainclass a = start();
        // Typing filters by label without regard to case: alp matches Alpha.
        a.search.setText("alp");
        assertEquals(List.of("Alpha"), labels(a));
        a.resetsearch();
        assertTrue(labels(a).contains("Beta"));
        // The first tap sorts by name ascending, the second reverses it.
        a.findViewById(R.id.main_sort_name).performClick();
        List<String> asc = labels(a);
        assertTrue(asc.indexOf("Alpha") < asc.indexOf("Beta"));
        a.findViewById(R.id.main_sort_name).performClick();
        // the choice (name, descending) is restored when the list is built again
        a.loadlist(true);
        List<String> desc = labels(a);
        assertTrue(desc.toString(), desc.indexOf("Beta") < desc.indexOf("Alpha"));
        // the uninstalled kind sorts by the labels its rows show, in both grids
        prefs.edit().putInt("deselected_count", 2).putString("deselect_pkgname_0", "com.a").putString("deselect_pkglabel_0", "Zed")
                .putString("deselect_pkgname_1", "com.z").putString("deselect_pkglabel_1", "Ann").commit();
        // Zed is stored first and Ann second, so ascending order must come from the shown labels,
        // not the stored order.
        shadowOf(a).clickMenuItem(3);
        a.findViewById(R.id.main_sort_name).performClick(); // name, ascending again
        assertEquals(List.of("Ann", "Zed"), labels(a));
        prefs.edit().putBoolean("ai_griditem", false).commit();
        shadowOf(a).clickMenuItem(3);
        assertEquals(List.of("Ann", "Zed"), labels(a));
    }

    @Test
    public void job5_tapOpensAppPageWithItsExtras() {
        gridviewmainclass a = start();
        int pos = labels(a).indexOf("Alpha");
        a.gridView.performItemClick(null, pos, pos);
        Intent i = next(a);
        assertEquals(app_page.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getExtras().getInt("app_type"));
        assertEquals("Alpha", i.getStringExtra("app_name"));
        assertEquals("com.example.alpha", i.getStringExtra("app_package"));
        assertEquals("1.0", i.getStringExtra("app_version"));
        assertFalse(i.getBooleanExtra("app_isSystem", true));

        prefs.edit().putInt("deselected_count", 2).putString("deselect_pkgname_0", "com.z").putString("deselect_pkglabel_0", "Zed")
                .putString("deselect_pkgname_1", "com.a").putString("deselect_pkglabel_1", "Ann").commit();
        shadowOf(a).clickMenuItem(3);
        a.search.setText("ann"); // shown row 0 is stored entry 1: app_position comes from getItem
        a.gridView.performItemClick(null, 0, 0);
        i = next(a);
        assertEquals(3, i.getExtras().getInt("app_type"));
        // app_position is the stored index, passed as a string.
        assertEquals("1", i.getStringExtra("app_position"));
        assertEquals("com.a", i.getStringExtra("app_package"));
        assertEquals("Ann", i.getStringExtra("app_name"));
    }

    @Test
    public void job6_batchQueueAndForwardedUninstall() {
        gridviewmainclass a = start();
        int pos = labels(a).indexOf("Beta");
        View tile = a.gridView.getAdapter().getView(pos, null, a.gridView);
        // The overlay on a tile adds its package to the batch and makes the floating button
        // visible.
        tile.findViewById(R.id.grid_item_ai_transparant).performClick();
        assertEquals(List.of("com.example.beta"), gridviewmainclass.getSelectedForBatch());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.fab.getVisibility());
        // The floating button opens the uninstall page for the queued packages.
        a.fab.performClick();
        assertEquals(uninstall_page.class.getName(), next(a).getComponent().getClassName());

        // A start carrying these extras forwards straight to the uninstall page with the same
        // extras.
        Intent in = new Intent(ctx, gridviewmainclass.class).putExtra("from_app_page_uninstall", true)
                .putExtra("from_app_page_uninstall_pkgname", "com.example.alpha");
        Intent fwd = next(start(in));
        assertEquals(uninstall_page.class.getName(), fwd.getComponent().getClassName());
        assertTrue(fwd.getBooleanExtra("from_app_page_uninstall", false));
        assertEquals("com.example.alpha", fwd.getStringExtra("from_app_page_uninstall_pkgname"));
    }

    @Test
    public void job7_menuOpensTheOtherScreens() {
        gridviewmainclass a = start();
        Class<?>[] pages = {settings_page.class, pro_export_page.class, pro_import_page.class, FileManager_Main.class};
        // Items 7 down to 4 map to pages[id - 4]: 7 opens FileManager_Main and 4 opens
        // settings_page, the only one after which the screen finishes.
        for (int id = 7; id >= 4; id--) {
            assertTrue(shadowOf(a).clickMenuItem(id));
            assertEquals(pages[id - 4].getName(), next(a).getComponent().getClassName());
            // settings_page starts a new main screen when it closes
            assertEquals(id == 4, a.isFinishing());
        }
        assertEquals(ctx.getString(R.string.nav_settings), shadowOf(a).getOptionsMenu().findItem(4).getTitle());
        // Seven menu items in all, ids 1 to 7.
        assertEquals(7, shadowOf(a).getOptionsMenu().size());
    }

    @Test
    public void job8_resumeReloadsAndReadsWhatOtherScreensLeft() {
        ActivityController<gridviewmainclass> c = Robolectric.buildActivity(gridviewmainclass.class).setup();
        gridviewmainclass a = c.get();
        // A batch entry left before resume; the uninstall_finished flag makes resume clear it.
        gridviewmainclass.selectedForBatch.add("com.example.beta");
        install("com.example.delta", "Delta", false, 1_650_000_000_000L, 2048);
        // These flags are read once: resume acts on them and sets both back to false.
        prefs.edit().putBoolean("uninstall_finished", true).putBoolean("UserCatEdit", true)
                .putInt("UserCatEditIndex", 61).commit();
        c.pause().resume();
        // Delta, installed after setup, appears because resume reloads the list.
        assertTrue(labels(a).contains("Delta"));
        assertTrue(gridviewmainclass.selectedForBatch.isEmpty());
        // UserCatEditIndex becomes the selected category.
        assertEquals(List.of(61), a.myselected);
        assertFalse(prefs.getBoolean("uninstall_finished", true));
        assertFalse(prefs.getBoolean("UserCatEdit", true));

        // the batch bar follows the queue that another screen left
        gridviewmainclass.selectedForBatch.addAll(List.of("com.example.alpha", "com.example.beta"));
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The label counts the two queued packages.
        assertEquals(ctx.getString(R.string.selected) + " 2", a.appselect.getText().toString());
        assertEquals(View.VISIBLE, a.appselect.getVisibility());
        assertEquals(View.VISIBLE, a.fab.getVisibility());
        // Sizes follow queue order: 3,145,728 and 1,048,576 bytes.
        assertEquals(List.of(3 * 1048576L, 1048576L), a.allsizelist);
        // Their sum, 4,194,304 bytes, shows as 4.2 MB, a 1000-based figure rounded to one decimal.
        assertEquals("Size: 4.2 MB", a.appsize.getText().toString());
        gridviewmainclass.selectedForBatch.clear();
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty queue hides the label and clears the sizes.
        assertEquals(View.GONE, a.appselect.getVisibility());
        assertTrue(a.allsizelist.isEmpty());

        // from_app_page with a stored deselected entry makes resume switch to the uninstalled kind
        // and clear the flag.
        prefs.edit().putInt("deselected_count", 1).putString("deselect_pkgname_0", "com.x")
                .putString("deselect_pkglabel_0", "Ex").putBoolean("from_app_page", true).commit();
        c.pause().resume();
        assertEquals(3, a.TypeApps);
        assertEquals(List.of("Ex"), labels(a));
        assertFalse(prefs.getBoolean("from_app_page", true));
    }
}
