/*
 * Robolectric tests that reach app_page the way a user does. They install fake packages in the
 * shadow package manager, start the main screen and tap the app's tile to capture the intent it
 * sends. They then start app_page with that intent, and start app_page_ai from its AI cards. One
 * preferences file holds both the seeded data (sizes, categories, uninstall history, cached AI
 * results) and what the screens write back. Assertions read views, started intents, dialogs,
 * toasts and those preferences.
 */
package com.welleno.revouninstaller.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.welleno.revouninstaller.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** app_page and app_page_ai started with the extras the main screen (and app_page) send. */
@RunWith(RobolectricTestRunner.class)
public class AppPageTest {
    /**
     * This is the application context, whose shadow package manager and preferences the activities
     * under test see as well.
     */
    private final Context ctx = ApplicationProvider.getApplicationContext();
    private static final String PKG = "com.example.notes";
    private static final String COMPANION = "com.welleno.revoapppermissions";

    /**
     * Every screen under test reads and writes this one file, so tests seed their data through it
     * and check results in it.
     */
    private SharedPreferences prefs() {
        return ctx.getSharedPreferences("Revo7012", Context.MODE_PRIVATE);
    }

    /**
     * Runs before each test, so every screen started below already sees a theme mode, as if the
     * main screen had run first.
     */
    @Before
    public void mainScreenRan() {
        prefs().edit().putInt("ThemeMode", 1).commit(); // the main screen writes it on start
    }

    /**
     * Registers a fake package with a label, a version, a fixed first install time, and either the
     * system flag or no flags. With launcher true it also adds a Main activity with a
     * MAIN/LAUNCHER filter, which the open action and the companion check depend on.
     */
    private void install(String pkg, boolean system, boolean launcher, String... perms) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionName = "2.1";
        // With no permissions given, the field is null rather than an empty array.
        pi.requestedPermissions = perms.length > 0 ? perms : null;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = "Notes";
        pi.firstInstallTime = 1704153600000L;
        pi.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(ctx.getPackageManager()).installPackage(pi);
        if (launcher) {
            // The companion test later removes this exact component to model an uninstall.
            ComponentName cn = new ComponentName(pkg, pkg + ".Main");
            shadowOf(ctx.getPackageManager()).addActivityIfNotPresent(cn);
            IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
            f.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(cn, f);
        }
    }

    /** Starts the main screen on apps of the given kind and taps the tile of pkg: the app_page intent. */
    private Intent openFromMain(int type, String pkg) {
        prefs().edit().putInt("first_open", 1).commit();
        gridviewmainclass m = start(gridviewmainclass.class, new Intent(ctx, gridviewmainclass.class));
        // Type 1 needs no reload. For the other types these tests use (2 for system apps, 3 for
        // uninstalled ones), TypeApps is set directly and the categories and list are reloaded, so
        // the grid shows that kind of app.
        if (type != 1) {
            m.TypeApps = type;
            m.loadcategories();
            m.loadlist(true);
        }
        while (shadowOf(m).getNextStartedActivity() != null) ;
        for (int p = 0; p < m.gridView.getAdapter().getCount(); p++) {
            Object it = m.gridView.getAdapter().getItem(p);
            // Installed apps appear as PackageInfo items. Any other item is turned into a string
            // and used as the suffix of a deselect_pkgname_ key, the way history() writes those
            // keys.
            String name = it instanceof PackageInfo ? ((PackageInfo) it).packageName
                    : prefs().getString("deselect_pkgname_" + it, "");
            if (pkg.equals(name)) {
                m.openapp(p);
                return shadowOf(m).getNextStartedActivity();
            }
        }
        // Fails loudly when no tile matches, so a missing app is never mistaken for a null intent.
        throw new AssertionError(pkg + " not on the main screen");
    }

    private app_page details(int type, String pkg) {
        return start(app_page.class, openFromMain(type, pkg));
    }

    /**
     * setup() drives the activity to resumed and visible. Idling the main looper then runs
     * whatever it posted to the main thread before any assertion reads its views.
     */
    private static <T extends Activity> T start(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks an action of the grid; returns the activity it started (null if none). */
    private static Intent action(Activity a, int position) {
        // lvProfiles is the action grid on both app_page and app_page_ai, so this helper serves
        // both screens.
        GridView g = a.findViewById(R.id.lvProfiles);
        // No view is passed. The click reaches the grid's item click listener with the position
        // used as both position and id.
        g.performItemClick(null, position, position);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Each label is followed by one bar, including the last, so tests compare the whole list as
     * one string; a single cell gives its label plus "|".
     */
    private static String gridLabels(Activity a) {
        GridView g = a.findViewById(R.id.lvProfiles);
        StringBuilder sb = new StringBuilder();
        for (int p = 0; p < g.getAdapter().getCount(); p++) {
            View cell = g.getAdapter().getView(p, null, g);
            sb.append(((TextView) cell.findViewById(R.id.item_text)).getText()).append('|');
        }
        return sb.toString();
    }

    /** The resource the icon of grid cell p was made from. */
    private static int icon(Activity a, int p) {
        GridView g = a.findViewById(R.id.lvProfiles);
        ImageView img = g.getAdapter().getView(p, null, g).findViewById(R.id.item_img);
        // getCreatedFromResId reports which resource the drawable was made from, so icons are
        // compared by resource id rather than by pixels.
        return shadowOf(img.getDrawable()).getCreatedFromResId();
    }

    /**
     * A user app with one camera permission and a stored size, opened as type 1. It checks the
     * header texts, the permission panel swapping places with the action grid, and each action by
     * position: 0 uninstall, 1 open, 3 store page, 4 settings, 5 share, 6 search.
     */
    @Test
    public void userApp_showsDetails_togglesPermissions_andRunsActions() {
        install(PKG, false, true, "android.permission.CAMERA");
        PermissionInfo camera = new PermissionInfo();
        camera.name = "android.permission.CAMERA";
        shadowOf(ctx.getPackageManager()).addPermissionInfo(camera);
        // The size is stored in bytes under "Long" plus the package name: 3 × 1024 × 1024 =
        // 3145728, which the page shows as 3MB.
        prefs().edit().putLong("Long" + PKG, 3L * 1024 * 1024).commit();
        app_page a = details(1, PKG);

        assertEquals("Notes", text(a, R.id.apppage_name));
        assertEquals("V. 2.1", text(a, R.id.apppage_version));
        assertEquals(PKG, text(a, R.id.apppage_package));
        assertEquals(ctx.getString(R.string.gridview_label_others), text(a, R.id.apppage_category));
        assertEquals("3MB", text(a, R.id.apppage_size));
        assertTrue(text(a, R.id.apppage_date).contains("2024"));
        assertNotNull(((ImageView) a.findViewById(R.id.apppage_image)).getDrawable());

        View perms = a.findViewById(R.id.app_permisions);
        // The first click shows the permission text and hides the grid; the second click hides the
        // text again.
        a.findViewById(R.id.app_page_permission_button).performClick();
        assertEquals(View.VISIBLE, perms.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.lvProfiles).getVisibility());
        assertTrue(((TextView) perms).getText().toString().contains("android.permission.CAMERA"));
        a.findViewById(R.id.app_page_permission_button).performClick();
        assertEquals(View.GONE, perms.getVisibility());

        Intent uninstall = action(a, 0);
        assertEquals(uninstall_page.class.getName(), uninstall.getComponent().getClassName());
        assertTrue(uninstall.getBooleanExtra("from_app_page_uninstall", false));
        assertEquals(PKG, uninstall.getStringExtra("from_app_page_uninstall_pkgname"));
        // Position 1 starts the app's own launcher activity, so the started component belongs to
        // PKG.
        assertEquals(PKG, action(a, 1).getComponent().getPackageName());
        assertEquals("market://details?id=" + PKG, action(a, 3).getDataString());
        Intent info = action(a, 4);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:" + PKG, info.getDataString());
        assertEquals(R.mipmap.apppage_day_info, icon(a, 4));
        assertEquals(R.mipmap.apppage_day_share, icon(a, 5));
        Intent share = action(a, 5);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Notes"));
        // The search box is filled with the label and version joined by a space: "Notes" and "2.1"
        // give "Notes 2.1".
        assertSearchCell(a, 6, "Notes 2.1");
    }

    /** The last cell of a user app's grid searches the web for the app. */
    private void assertSearchCell(Activity a, int p, String query) {
        // The search label must be the last cell, checked through the trailing bar of gridLabels.
        assertTrue(gridLabels(a).endsWith("|" + ctx.getString(R.string.app_page_search) + "|"));
        assertEquals(R.mipmap.apppage_day_google, icon(a, p));
        action(a, p);
        // The search action opens a dialog rather than an activity, so the query is read from its
        // edit box; trim drops any surrounding spaces.
        EditText box = ShadowDialog.getLatestDialog().findViewById(R.id.search_box_editText);
        assertEquals(query, box.getText().toString().trim());
    }

    /**
     * Types the name into the open category dialog and presses its apply button, failing first if
     * no dialog is showing.
     */
    private void applyCategory(app_page a, String name) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        ((AutoCompleteTextView) d.findViewById(R.id.addcat_autoCompleteTextView)).setText(name);
        d.findViewById(R.id.addcat_box_get_pro).performClick();
    }

    /**
     * A free user may set a category only while the app is still in Others. A built-in name typed
     * in lower case maps to its index (games gives 5). An unknown name creates the first user
     * category, stored as 101, with UserCat0 holding "Work" and UserCatIndex set to 1.
     */
    @Test
    public void categoryDialog_assignsExisting_orCreatesUserCategory_forFreeUsersOnlyFromOthers() {
        install(PKG, false, true);
        install("com.example.mail", false, true);
        app_page a = details(1, PKG);
        action(a, 2); // a free user, the app still in "Others" (no "p" key yet): the dialog opens
        String games = ctx.getString(R.string.gridview_label_5);
        // Lower case here checks that the name lookup ignores case.
        applyCategory(a, games.toLowerCase());
        assertEquals(5, prefs().getInt("p" + PKG, -1));
        gridviewmainclass m = start(gridviewmainclass.class, new Intent(ctx, gridviewmainclass.class));
        // A fresh main screen selects category 5 and lists only the one app in it.
        assertEquals(java.util.Collections.singletonList(5), m.myselected); // the main screen lists it there
        assertEquals(1, m.gridView.getAdapter().getCount());

        // now out of "Others": a free user is refused
        a = details(1, PKG);
        assertEquals(games, text(a, R.id.apppage_category));
        // The latest dialog is remembered so the refusal can be checked as no new dialog plus the
        // free-user toast.
        Dialog before = ShadowDialog.getLatestDialog();
        action(a, 2);
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals(ctx.getString(R.string.app_page_category_free_message), ShadowToast.getTextOfLatestToast());

        app_page b = details(1, "com.example.mail");
        action(b, 2);
        applyCategory(b, "Work");
        assertEquals(101, prefs().getInt("pcom.example.mail", -1));
        assertEquals("Work", prefs().getString("UserCat0", null));
        assertEquals(1, prefs().getInt("UserCatIndex", 0));
        // Reopening the page shows the user category's name as the app's category.
        assertEquals("Work", text(details(1, "com.example.mail"), R.id.apppage_category));
    }

    /**
     * A system app with no launcher activity, opened as type 2. Its grid has only the settings
     * cell, which opens the system details screen for that package.
     */
    @Test
    public void systemApp_showsDetails_andOpensSettings() {
        install("com.android.sysui", true, false);
        app_page a = details(2, "com.android.sysui");
        assertEquals("com.android.sysui", text(a, R.id.apppage_package));
        assertEquals(ctx.getString(R.string.app_page_settings) + "|", gridLabels(a));
        assertEquals(R.mipmap.day_settings, icon(a, 0));
        Intent s = action(a, 0);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, s.getAction());
        assertEquals("package:com.android.sysui", s.getDataString());
    }

    /**
     * Writes uninstall-history entry i: label Li, version vi, icon folder and file name i, install
     * text ini and uninstall text outi. deselected_count is not touched and must be set by the
     * caller.
     */
    private void history(int i, String pkg, String iconDir) {
        prefs().edit().putString("deselect_pkgname_" + i, pkg).putString("deselect_pkglabel_" + i, "L" + i)
                .putString("deselect_pkgversion_" + i, "v" + i).putString("deselect_icon_" + i, iconDir)
                .putString("deselect_icon_fname" + i, "" + i).putString("deselect_date_intalled_" + i, "in" + i)
                .putString("deselect_date_uninstalled_" + i, "out" + i).commit();
    }

    @Test
    public void uninstalledApp_showsDetails_reinstalls_andDeleteRemovesHistoryEntry() throws Exception {
        // Writes a small JPEG as 1.jpg in imageDir, the folder and file name entry 1 points to, so
        // the history page for com.b has an icon to load.
        File dir = ctx.getDir("imageDir", Context.MODE_PRIVATE);
        try (FileOutputStream o = new FileOutputStream(new File(dir, "1.jpg"))) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, o);
        }
        history(0, "com.a", dir.getPath());
        history(1, "com.b", dir.getPath());
        history(2, "com.c", dir.getPath());
        prefs().edit().putInt("deselected_count", 3).commit();
        // Opens the middle of three entries, so the delete step has a later entry that must move
        // down.
        app_page a = details(3, "com.b");

        assertEquals("L1", text(a, R.id.apppage_name));
        assertEquals("com.b", text(a, R.id.apppage_package));
        // For an uninstalled app the date field shows the install text and the size field shows
        // the uninstall text.
        assertEquals("in1", text(a, R.id.apppage_date));
        assertEquals("out1", text(a, R.id.apppage_size));
        assertNotNull(((ImageView) a.findViewById(R.id.apppage_image)).getDrawable());
        assertEquals("market://details?id=com.b", action(a, 0).getDataString());

        // Position 1 deletes the entry and returns to the main screen. The count drops from 3 to
        // 2, and entry 2 (com.c, out2) moves into slot 1, so the history keeps no gap.
        Intent back = action(a, 1);
        assertEquals(gridviewmainclass.class.getName(), back.getComponent().getClassName());
        assertEquals(2, prefs().getInt("deselected_count", 0));
        assertEquals("com.c", prefs().getString("deselect_pkgname_1", null));
        assertEquals("out2", prefs().getString("deselect_date_uninstalled_1", null));
        // The returned intent reopens the main screen on type 3 with the two remaining entries.
        gridviewmainclass m = start(gridviewmainclass.class, back);
        assertEquals(3, m.TypeApps);
        assertEquals(2, m.gridView.getAdapter().getCount());
    }

    /**
     * Seeds one app's cached AI data under db_<pkg>_ keys, with icon "no" for the placeholder. It
     * links that app to PKG under db_<PKG> plus key; these tests use _p1, _p2 for alternatives and
     * _d1 for a duplicate.
     */
    private void aiApp(String key, String pkg, String title) {
        prefs().edit().putString("db_" + pkg + "_pack", pkg).putString("db_" + pkg + "_title", title)
                .putString("db_" + pkg + "_icon", "no").putString("db_" + pkg + "_cat", "Productivity")
                .putInt("db_" + pkg + "_install", 1500000).putFloat("db_" + pkg + "_arate", 4.5f)
                .putInt("db_" + pkg + "_rate", 321).putString("db_" + pkg + "_dev", "Dev")
                .putString("db_" + PKG + key, pkg).commit();
    }

    /** Binds card 0 of an AI list and taps it; returns the app_page_ai intent. */
    private static Intent tapCard(app_page a, int listId) {
        RecyclerView rv = a.findViewById(listId);
        // The adapter is cast generically only to create and bind a holder for position 0 by hand,
        // since the test never lays out the list.
        RecyclerView.Adapter<RecyclerView.ViewHolder> ad = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        RecyclerView.ViewHolder h = ad.createViewHolder(rv, 0);
        ad.bindViewHolder(h, 0);
        h.itemView.performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Both AI boxes show when the alternative and duplicate counts are 1. The alternative, which
     * is not installed, opens app_page_ai as type 3 with a store-only grid. The installed
     * duplicate opens as type 1 with open, category, store, info, share and search cells.
     */
    @Test
    public void aiBoxes_openAppPageAi_withCachedDataAndActionsByType() {
        install(PKG, false, true);
        install("com.dup.notes", false, true);
        aiApp("_p1", "com.alt.notes", "Alt Notes");
        aiApp("_d1", "com.dup.notes", "Dup Notes");
        prefs().edit().putInt("db_" + PKG + "_altcount", 1).putInt("db_" + PKG + "_dupcount", 1).commit();
        app_page a = details(1, PKG);
        assertEquals(View.VISIBLE, a.findViewById(R.id.apppage_ai1box).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.apppage_ai2box).getVisibility());
        // Tapping the box title expands its list.
        a.findViewById(R.id.apppage_ai1_txt).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.apppage_ai1_rvItems).getVisibility());

        Intent alt = tapCard(a, R.id.apppage_ai1_rvItems);
        assertEquals(app_page_ai.class.getName(), alt.getComponent().getClassName());
        assertEquals(3, alt.getIntExtra("app_type", 0));
        app_page_ai ai = start(app_page_ai.class, alt);
        assertEquals("Alt Notes", text(ai, R.id.apppage_ai_name));
        assertEquals("Productivity", text(ai, R.id.apppage_ai_category));
        // 1500000 installs are shown as 1.5M+, and the average rating 4.5f is shown as 4.5.
        assertEquals("1.5M+", text(ai, R.id.apppage_ai_date));
        assertEquals("4.5", text(ai, R.id.apppage_ai_size));
        assertEquals(ctx.getString(R.string.ai_apppage_txt3) + "|", gridLabels(ai));
        assertEquals("market://details?id=com.alt.notes", action(ai, 0).getDataString());

        Intent dup = tapCard(a, R.id.apppage_ai2_rvItems);
        assertEquals(1, dup.getIntExtra("app_type", 0));
        ai = start(app_page_ai.class, dup);
        assertEquals("Dup Notes", text(ai, R.id.apppage_ai_name));
        assertEquals(R.mipmap.apppage_day_info, icon(ai, 3));
        assertEquals(R.mipmap.apppage_day_share, icon(ai, 4));
        assertEquals("com.dup.notes", action(ai, 0).getComponent().getPackageName());
        assertEquals("market://details?id=com.dup.notes", action(ai, 2).getDataString());
        action(ai, 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // its category, still "Others"
        assertSearchCell(ai, 5, "Dup Notes");

        // With the ai_apppage preference off, the AI box is hidden on the next open.
        prefs().edit().putBoolean("ai_apppage", false).commit();
        a = details(1, PKG);
        assertEquals(View.GONE, a.findViewById(R.id.apppage_ai1box).getVisibility());
    }

    /**
     * A holder bound to an app with an icon file and at once rebound to an app with "no" must end
     * up showing the placeholder, whatever order the icon load finishes in.
     */
    @Test
    public void aiCard_reboundToAnAppWithoutIcon_keepsThePlaceholder() throws Exception {
        install(PKG, false, true);
        File png = new File(ctx.getCacheDir(), "alt.png");
        // Copies a real image resource into the cache, so app one has an icon file that can be
        // loaded.
        try (java.io.InputStream in = ctx.getResources().openRawResource(R.drawable.icon_uninstall)) {
            java.nio.file.Files.copy(in, png.toPath());
        }
        aiApp("_p1", "com.alt.one", "One");
        aiApp("_p2", "com.alt.two", "Two");
        // Points app one's icon at that file, while app two keeps "no"; altcount 2 makes both
        // cards exist.
        prefs().edit().putString("db_com.alt.one_icon", png.getPath()).putInt("db_" + PKG + "_altcount", 2).commit();
        RecyclerView rv = details(1, PKG).findViewById(R.id.apppage_ai1_rvItems);
        RecyclerView.Adapter<RecyclerView.ViewHolder> ad = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        RecyclerView.ViewHolder h = ad.createViewHolder(rv, 0);
        ad.bindViewHolder(h, 0); // its icon loads from the store
        ad.bindViewHolder(h, 1); // the cell is reused at once for an app without one
        // The loop gives the icon load up to about two seconds (40 × 50 ms), idling the main
        // looper each round so its result can land before the check.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ImageView img = h.itemView.findViewById(R.id.app_griditem_imgapp);
        assertEquals(R.drawable.icon_uninstall, shadowOf(img.getDrawable()).getCreatedFromResId());
    }

    /**
     * The manage-permissions button opens the companion's store page while the companion is not
     * installed, and the companion itself once it is installed and recorded. After the companion
     * is removed it opens the store page again, even though the _type record remains.
     */
    @Test
    public void managePermissions_opensCompanionWhenInstalled_elseItsStorePage() {
        install(PKG, false, true, "android.permission.CAMERA");
        app_page a = details(1, PKG);
        a.findViewById(R.id.app_page_manage_permission).performClick();
        assertEquals("market://details?id=" + COMPANION, shadowOf(a).getNextStartedActivity().getDataString());

        install(COMPANION, false, true);
        prefs().edit().putInt(COMPANION + "_type", 2).commit(); // as the file manager records it
        a.findViewById(R.id.app_page_manage_permission).performClick();
        assertEquals(COMPANION, shadowOf(a).getNextStartedActivity().getComponent().getPackageName());

        // Removing the launcher activity and then the package models an uninstall, while the
        // preference written above is left in place.
        shadowOf(ctx.getPackageManager()).removeActivity(new ComponentName(COMPANION, COMPANION + ".Main"));
        shadowOf(ctx.getPackageManager()).removePackage(COMPANION); // uninstalled later: the record stays
        a.findViewById(R.id.app_page_manage_permission).performClick();
        assertEquals("market://details?id=" + COMPANION, shadowOf(a).getNextStartedActivity().getDataString());
    }
}
