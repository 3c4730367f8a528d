/*
 * Drives the backup screens end to end under Robolectric. pro_export_page writes a .rum file into
 * the app's external files folder, pro_import_page lists, sorts and deletes those files, and
 * pro_restore_page compares one file with the installed packages and the uninstall history.
 * pro_list and pro_app_page then show one tile's apps and their actions. setUp seeds the
 * preferences with one history entry and the shadow package manager with two user apps and one
 * system app. The helpers build each screen and follow the intent it starts into the next screen,
 * so extras travel just as the app sets them.
 */
package com.welleno.revouninstaller.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.welleno.revouninstaller.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** Export, import list, compare and the app pages of a backup (.rum) file. */
@RunWith(RobolectricTestRunner.class)
public class ProBackupTest {
    /**
     * Date.toString text of two fixed instants, in the JVM's default time zone: the same form the
     * history entries store, so rows and shown dates can be matched exactly.
     */
    private static final String GONE_DATE_UNINSTALLED = new Date(1650000000000L).toString();
    private static final String GONE_DATE_INSTALLED = new Date(1500000000000L).toString();

    private Application app;
    private SharedPreferences prefs;
    private ShadowPackageManager spm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The same preferences file the screens use; mode 0 is MODE_PRIVATE.
        prefs = app.getSharedPreferences("Revo7012", 0);
        // the main screen writes ThemeMode before any of these screens can be reached
        prefs.edit().putInt("ThemeMode", 1).putInt("deselected_count", 1).commit();
        // Index 0 is covered by the deselected_count of 1 written above, so the export page counts
        // one uninstalled app.
        history(0, "com.test.gone", "Gone App");
        spm = shadowOf(app.getPackageManager());
        // Registers CAMERA by name and label, so the permission that user1 requests can be
        // resolved when its app page lists permissions.
        PermissionInfo camera = new PermissionInfo();
        camera.name = Manifest.permission.CAMERA;
        camera.nonLocalizedLabel = "take pictures";
        spm.addPermissionInfo(camera);
        // Two user apps (only user1 requests a permission) and one FLAG_SYSTEM app; the tests find
        // export rows and compare tiles by these package names and labels.
        addApp("com.test.user1", "User One", "1.0", false, Manifest.permission.CAMERA);
        addApp("com.test.user2", "User Two", "2.0", false);
        addApp("com.test.sys", "Sys App", "9", true);
    }

    /** An uninstall history entry as uninstall_page writes it. */
    private void history(int i, String pkg, String label) {
        // Writes the five keys of entry i but never deselected_count; callers keep that count
        // covering each index they write, as setUp and groupsOpenTheirAppsAndTheirActions do.
        prefs.edit().putString("deselect_pkgname_" + i, pkg).putString("deselect_pkglabel_" + i, label)
                .putString("deselect_pkgversion_" + i, "3.1")
                .putString("deselect_date_uninstalled_" + i, GONE_DATE_UNINSTALLED)
                .putString("deselect_date_intalled_" + i, GONE_DATE_INSTALLED).commit();
    }

    /**
     * The fixed firstInstallTime becomes the fourth field of each exported user or system row.
     * With no perms, requestedPermissions is null rather than an empty array. Tests call this
     * again with an existing package name to change its version or permissions.
     */
    private void addApp(String pkg, String label, String version, boolean system, String... perms) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionName = version;
        pi.firstInstallTime = 1600000000000L;
        pi.requestedPermissions = perms.length > 0 ? perms : null;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        pi.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        spm.installPackage(pi);
    }

    /**
     * Export writes its files here and the import list reads them from here, so the tests both
     * plant and count files in this folder.
     */
    private File dir() {
        return app.getExternalFilesDir(null);
    }

    /**
     * Encodes with the platform default charset and overwrites any file of the same name;
     * readerReportsMalformedRows reuses one name for every case.
     */
    private File write(String name, String text) throws Exception {
        File f = new File(dir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes());
        }
        return f;
    }

    /**
     * Only names ending in .rum count, so notes.txt in the import test is never included.
     */
    private List<File> backups() {
        List<File> list = new ArrayList<>();
        for (File f : dir().listFiles()) if (f.getName().endsWith(".rum")) list.add(f);
        return list;
    }

    /** Runs an export with the given boxes ticked and permission result; returns the new file. */
    private File export(boolean user, boolean system, boolean uninstalled, int result) {
        // Takes a snapshot first, so the new backup can be found afterwards by set difference,
        // even with older files in the folder.
        List<File> before = backups();
        pro_export_page page = Robolectric.buildActivity(pro_export_page.class).setup().get();
        ((CheckBox) page.findViewById(R.id.pro_export_page_checkBox_user)).setChecked(user);
        ((CheckBox) page.findViewById(R.id.pro_export_page_checkBox_system)).setChecked(system);
        ((CheckBox) page.findViewById(R.id.pro_export_page_checkBox_uninstalled)).setChecked(uninstalled);
        page.findViewById(R.id.pro_export_page_export_button).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        // Only a page that asked for a permission gets an answer, with request code 1 and the
        // given result; from API 33 on nothing is asked, so the result then has no effect.
        if (asked != null) page.onRequestPermissionsResult(1, asked.requestedPermissions, new int[] {result});
        List<File> after = backups();
        after.removeAll(before);
        // Null when the export wrote nothing. When several files appeared, the first one listFiles
        // returned is taken.
        return after.isEmpty() ? null : after.get(0);
    }

    /**
     * A CheckBox or Button is also a TextView, so this reads their labels as well.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window through its decor view.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Text of view id in each row the grid's adapter makes. */
    private static List<String> rows(Activity a, int grid, int id) {
        GridView g = a.findViewById(grid);
        Adapter ad = g.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ad.getCount(); i++) out.add(text(ad.getView(i, null, g), id));
        return out;
    }

    /** The import list as it opens from API 33 on: nothing is asked, the backups are listed. */
    private pro_import_page importPage() {
        return Robolectric.buildActivity(pro_import_page.class).setup().get();
    }

    /**
     * The delete flows use this view in their dialog as the confirm button; the test clicks it
     * because nothing is deleted until it is pressed.
     */
    private void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.thememod_box_thememod).performClick();
    }

    /**
     * Consumes the next started intent, checks that it targets c, and builds c from that exact
     * intent; it throws if nothing was started.
     */
    private static <T extends Activity> T next(Activity from, Class<T> c) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Opens the compare page directly on a file path, without going through the import list.
     */
    private pro_restore_page compare(String path) {
        return Robolectric.buildActivity(pro_restore_page.class,
                new Intent(app, pro_restore_page.class).putExtra("page_import_path", path)).setup().get();
    }

    /** The compare tiles as "count text|description". */
    private static List<String> tiles(pro_restore_page page) {
        List<String> out = new ArrayList<>();
        List<String> counts = rows(page, R.id.pro_restore_gridview, R.id.pro_restore_gi_maintxt);
        List<String> descs = rows(page, R.id.pro_restore_gridview, R.id.pro_restore_gi_txt2);
        for (int i = 0; i < counts.size(); i++) out.add(counts.get(i) + "|" + descs.get(i));
        return out;
    }

    /**
     * Chooses the singular string only for exactly 1; for example, tile(3, d) gives "3 ", then the
     * pro_compare_apps text, then "|" and the text of d.
     */
    private String tile(int count, int desc) {
        return count + " " + app.getString(count == 1 ? R.string.pro_compare_app : R.string.pro_compare_apps)
                + "|" + app.getString(desc);
    }

    /** Opens the tile with the given description. */
    private pro_list openTile(pro_restore_page restore, int desc) {
        GridView tiles = restore.findViewById(R.id.pro_restore_gridview);
        shadowOf(tiles).performItemClick(
                rows(restore, R.id.pro_restore_gridview, R.id.pro_restore_gi_txt2).indexOf(app.getString(desc)));
        return next(restore, pro_list.class);
    }

    /** Opens the tile with the given description, then the pro_list row with the given name. */
    private pro_app_page openApp(pro_restore_page restore, int desc, String name) {
        pro_list list = openTile(restore, desc);
        GridView apps = list.findViewById(R.id.pro_list_gridview);
        shadowOf(apps).performItemClick(rows(list, R.id.pro_list_gridview, R.id.pro_list_item_label).indexOf(name));
        return next(list, pro_app_page.class);
    }

    /**
     * Action labels in adapter order; the tests click actions by these positions.
     */
    private static List<String> actions(pro_app_page page) {
        return rows(page, R.id.pro_lvProfiles, R.id.item_text);
    }

    @Test
    public void exportPageOpensWithItsLayoutAndCounts() {
        pro_export_page page = Robolectric.buildActivity(pro_export_page.class).setup().get();
        int user = 0, system = 0;
        for (PackageInfo p : app.getPackageManager().getInstalledPackages(0)) {
            if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) user++; else system++;
        }
        assertEquals(app.getString(R.string.pro_export_page_user) + " " + user,
                text(page, R.id.pro_export_page_checkBox_user));
        assertEquals(app.getString(R.string.pro_export_page_system) + " " + system,
                text(page, R.id.pro_export_page_checkBox_system));
        CheckBox uninstalled = page.findViewById(R.id.pro_export_page_checkBox_uninstalled);
        // The count 1 comes from the deselected_count written in setUp.
        assertEquals(app.getString(R.string.pro_export_page_unin) + " 1", uninstalled.getText().toString());
        assertEquals(View.VISIBLE, uninstalled.getVisibility());
        assertEquals(app.getString(R.string.pro_export_page_but),
                text(page, R.id.pro_export_page_export_button));
    }

    @Test
    public void exportWritesHeaderAndOneRowPerApp() throws Exception {
        File f = export(true, true, true, PackageManager.PERMISSION_GRANTED);
        // The name is revo_, a 13-digit number, then 111 for the three ticked boxes, then the
        // device model.
        assertTrue(f.getName(), f.getName().matches("revo_\\d{13}_111_" + Build.MODEL + "\\.rum"));
        String[] lines = new String(Files.readAllBytes(f.toPath())).split("\n");
        String[] header = lines[0].split("&&&");
        // The header has six fields, and its third equals the number in the file name.
        assertEquals(6, header.length);
        assertEquals(f.getName().split("_")[1], header[2]);
        int apps = app.getPackageManager().getInstalledPackages(0).size();
        // One header line, one line per installed package, and one line for the single history
        // entry.
        assertEquals(1 + apps + 1, lines.length);
        List<String> rows = Arrays.asList(lines);
        // User and system rows hold kind, package, version, first install time, size (0 here, with
        // no storage stats) and label. Uninstall rows put the uninstall date and then the install
        // date in the middle.
        assertTrue(rows.contains("user&&&com.test.user1&&&1.0&&&1600000000000&&&0&&&User One"));
        assertTrue(rows.contains("system&&&com.test.sys&&&9&&&1600000000000&&&0&&&Sys App"));
        assertTrue(rows.contains("uninstall&&&com.test.gone&&&3.1&&&" + GONE_DATE_UNINSTALLED
                + "&&&" + GONE_DATE_INSTALLED + "&&&Gone App"));
        // The success dialog's label ends with the full path of the file.
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.thememod_box_label)
                .endsWith(f.getPath()));

        // With no box ticked, no file is written and the pro_export_msg1 toast is shown instead.
        assertNull(export(false, false, false, PackageManager.PERMISSION_GRANTED));
        assertEquals(app.getString(R.string.pro_export_msg1), ShadowToast.getTextOfLatestToast());
        // from API 33 on nothing is asked: the app's own folder needs no permission
        assertNotNull(export(true, true, true, PackageManager.PERMISSION_DENIED));
    }

    @Test
    public void importListsSortsAndDeletesBackups() throws Exception {
        // new char[n] holds NUL characters, each one byte in the default encoding, so the files
        // are 1536, 100 and 3000 bytes. revo_x_1_bad.rum has no numeric date and is left out of
        // the list, and notes.txt is not a .rum file.
        write("revo_1600000000000_100_alpha.rum", new String(new char[1536]));
        write("revo_1700000000000_11_beta.rum", new String(new char[100]));
        write("revo_1650000000000_1_gamma.rum", new String(new char[3000]));
        write("revo_x_1_bad.rum", "x");
        write("notes.txt", "x");
        pro_import_page page = importPage();
        GridView grid = page.findViewById(R.id.pro_import_gridview);
        View beta = grid.getAdapter().getView(indexOf(page, "beta"), null, grid);
        assertEquals(DateFormat.getDateInstance().format(new Date(1700000000000L)),
                text(beta, R.id.pro_import_gi_txtdate));
        // 100 bytes prints as 100B, and 1536 bytes prints as 1.5KB just below.
        assertEquals("100B", text(beta, R.id.pro_import_gi_txtsize));
        assertEquals(View.GONE, beta.findViewById(R.id.pro_import_gi_user).getVisibility());
        assertEquals(View.VISIBLE, beta.findViewById(R.id.pro_import_gi_system).getVisibility());
        assertEquals(View.VISIBLE, beta.findViewById(R.id.pro_import_gi_uninstall).getVisibility());
        View alpha = grid.getAdapter().getView(indexOf(page, "alpha"), null, grid);
        assertEquals("1.5KB", text(alpha, R.id.pro_import_gi_txtsize));

        RoboMenu options = new RoboMenu(app);
        page.onCreateOptionsMenu(options);
        assertEquals("Largest first", options.findItem(R.id.action_sort_size_up).getTitle().toString());
        // The expected orders follow from the name timestamps (beta newest, alpha oldest) and from
        // the sizes (gamma 3000, alpha 1536, beta 100); the row label is the last part of the
        // name.
        int[] menu = {R.id.action_sort_new, R.id.action_sort_old, R.id.action_sort_size_up, R.id.action_sort_size_down};
        String[] orders = {"[beta, gamma, alpha]", "[alpha, gamma, beta]", "[gamma, alpha, beta]", "[beta, alpha, gamma]"};
        for (int i = 0; i < menu.length; i++) {
            page.onOptionsItemSelected(new RoboMenuItem(menu[i]));
            assertEquals(orders[i], rows(page, R.id.pro_import_gridview, R.id.pro_import_gi_label).toString());
        }

        // After the last sort, position 0 is beta. The four backups are the three listed files
        // plus the unlisted bad one.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        assertEquals(4, backups().size()); // nothing is deleted before the confirm
        confirm();
        assertEquals("[alpha, gamma]", rows(page, R.id.pro_import_gridview, R.id.pro_import_gi_label).toString());
        assertEquals(3, backups().size());

        // Deleting all removes only the listed backups; the file that is not listed stays, and the
        // page then returns to the main screen.
        page.onOptionsItemSelected(new RoboMenuItem(R.id.action_backup_delete));
        confirm();
        assertEquals(1, backups().size()); // only the one whose name is not a backup's
        assertEquals(gridviewmainclass.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Removed so that the folder holds no backups for the screens below.
        new File(dir(), "revo_x_1_bad.rum").delete();
        // storage denied: no backups are listed and the menu does nothing
        Dialog shown = ShadowDialog.getLatestDialog();
        // A denied storage result leaves this page empty: its menu items still report as handled,
        // but no new dialog opens, as the check against shown proves.
        pro_import_page denied = Robolectric.buildActivity(pro_import_page.class).setup().get();
        denied.onRequestPermissionsResult(1, new String[] {Manifest.permission.READ_MEDIA_IMAGES},
                new int[] {PackageManager.PERMISSION_DENIED});
        for (int id : new int[] {R.id.action_sort_new, R.id.action_backup_delete}) {
            assertTrue(denied.onOptionsItemSelected(new RoboMenuItem(id)));
        }
        assertEquals(shown, ShadowDialog.getLatestDialog());
        // With no backup files, a fresh list shows the not-found message.
        TextView message = importPage().findViewById(R.id.pro_import_textmessage);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(app.getString(R.string.pro_import_page_nf), message.getText().toString());
    }

    /**
     * Looks rows up by their device label, the last part of the file name.
     */
    private static int indexOf(pro_import_page page, String device) {
        return rows(page, R.id.pro_import_gridview, R.id.pro_import_gi_label).indexOf(device);
    }

    @Test
    public void exportedBackupIsListedAndCompared() throws Exception {
        File f = export(true, true, true, PackageManager.PERMISSION_GRANTED);
        // After the export, user2 is removed, user1 moves to 1.1 and the history app is installed
        // again, so each change falls into its own tile.
        spm.deletePackage("com.test.user2");
        addApp("com.test.user1", "User One", "1.1", false);
        addApp("com.test.gone", "Gone App", "3.1", false);

        pro_import_page list = importPage();
        // The single backup is labelled with Build.MODEL, the device part of its name.
        assertEquals("[" + Build.MODEL + "]", rows(list, R.id.pro_import_gridview, R.id.pro_import_gi_label).toString());
        shadowOf((GridView) list.findViewById(R.id.pro_import_gridview)).performItemClick(0);
        // peek leaves the intent queued, so next can consume it on the following line.
        Intent open = shadowOf(list).peekNextStartedActivity();
        assertEquals(f.getPath(), open.getStringExtra("page_import_path"));
        pro_restore_page restore = next(list, pro_restore_page.class);
        assertEquals(Arrays.asList(
                tile(1, R.string.pro_compare_user_sasv), // this app
                tile(1, R.string.pro_compare_user_sadv), // user1 1.0 -> 1.1
                tile(1, R.string.pro_compare_user_anb), // gone, reinstalled
                tile(1, R.string.pro_compare_user_aob), // user2, removed
                tile(1, R.string.pro_compare_system_sasv),
                tile(1, R.string.pro_compare_uninstalled_iab), // gone is installed again
                tile(1, R.string.pro_compare_uninstalled_mu)), // and still in this device's history
                tiles(restore));

        // a malformed file sends its error back to the list once
        File bad = write("revo_1600000000000_100_bad.rum", lines(f).get(0) + "\nuser&&&a\nsystem&&&b");
        while (shadowOf(list).getNextStartedActivity() != null) ;
        // The broken file has the good header, but its rows have too few fields. Its error text
        // travels in the intent back to pro_import_page.
        pro_restore_page broken = compare(bad.getPath());
        assertTrue(broken.isFinishing());
        Intent back = shadowOf(broken).getNextStartedActivity();
        // A second poll finds nothing, which shows the list was started only once.
        assertNull(shadowOf(broken).getNextStartedActivity()); // the list is started once
        assertEquals(pro_import_page.class.getName(), back.getComponent().getClassName());
        TextView message = Robolectric.buildActivity(pro_import_page.class, back).setup().get()
                .findViewById(R.id.pro_import_textmessage);
        // The reopened list shows the pro_compare_error text followed by the code.
        assertEquals(app.getString(R.string.pro_compare_error) + " #12/1/#/#", message.getText().toString());
        // A list opened without that intent keeps the message hidden, so the error is shown only
        // once.
        assertEquals(View.GONE, importPage().findViewById(R.id.pro_import_textmessage).getVisibility());
    }

    private static List<String> lines(File f) throws Exception {
        return Files.readAllLines(f.toPath());
    }

    @Test
    public void compareListsShowEveryAppOfTheTileWithTodaysSize() throws Exception {
        // 3 × 1048576 = 3145728 code bytes are registered for com.test.sys, and that number must
        // appear as the size field of its row.
        StorageStats stats = new StorageStats();
        stats.codeBytes = 3 * 1048576L;
        shadowOf(app.getSystemService(StorageStatsManager.class))
                .addStorageStats(StorageManager.UUID_DEFAULT, "com.test.sys", Process.myUserHandle(), stats);
        prefs.edit().putInt("first_open", 1).commit();
        Robolectric.buildActivity(gridviewmainclass.class).setup(); // shows the user apps only
        // User and system boxes are ticked but not the uninstalled one, so the file has no history
        // row.
        List<String> rows = lines(export(true, true, false, PackageManager.PERMISSION_GRANTED));
        assertTrue(rows.toString(), rows.contains("system&&&com.test.sys&&&9&&&1600000000000&&&3145728&&&Sys App"));

        // the user rows in the other order than the installed apps
        List<String> user = new ArrayList<>();
        for (String row : rows) if (row.startsWith("user&&&")) user.add(row);
        List<String> other = new ArrayList<>(rows);
        other.removeAll(user);
        Collections.reverse(user);
        other.addAll(1, user);
        pro_restore_page restore = compare(write("revo_1600000000000_110_rev.rum", String.join("\n", other)).getPath());
        // All three user rows still match despite the new order, so they land in the same-version
        // tile.
        assertTrue(tiles(restore).contains(tile(3, R.string.pro_compare_user_sasv)));
        assertEquals(3, rows(openTile(restore, R.string.pro_compare_user_sasv), R.id.pro_list_gridview, R.id.pro_list_item_label).size());
        // Sizes in the list come from today's storage stats, so the system app shows 3MB.
        List<String> sizes = rows(openTile(restore, R.string.pro_compare_system_sasv), R.id.pro_list_gridview, R.id.pro_list_item_txtsize);
        assertTrue(sizes.toString(), sizes.get(0).startsWith("3MB"));
    }

    @Test
    public void readerReportsMalformedRows() throws Exception {
        // A fresh header; each case keeps some of its fields and breaks one thing.
        String header = lines(export(true, false, false, PackageManager.PERMISSION_GRANTED)).get(0);
        String[] h = header.split("&&&");
        // The cases change the first header field, put a short or non-digit value in the third,
        // give a row 4 or 7 fields, or put a non-number in the fourth or fifth field of a user or
        // system row. The second item of each case is the expected error suffix.
        String[][] cases = {
                {"Other app&&&" + h[1] + "&&&" + h[2] + "&&&a&&&b&&&c", "#1/0/0/0"},
                {h[0] + "&&&" + h[1] + "&&&12345&&&a&&&b&&&c", "#2/0/2/0"},
                {h[0] + "&&&" + h[1] + "&&&1234567890abc&&&a&&&b&&&c", "#3/0/2/0"},
                {header + "\nuser&&&p&&&1&&&0", "#12/1/#/#"},
                {header + "\nuser&&&p&&&1&&&0&&&0&&&&&&x", "#12/1/#/#"},
                {header + "\nuser&&&p&&&1&&&soon&&&0&&&P", "#5/1/3/1"},
                {header + "\nuser&&&p&&&1&&&0&&&big&&&P", "#6/1/4/1"},
                {header + "\nsystem&&&p&&&1&&&soon&&&0&&&P", "#8/1/3/2"},
                {header + "\nsystem&&&p&&&1&&&0&&&big&&&P", "#9/1/4/2"},
        };
        for (String[] c : cases) {
            // Each case overwrites the same file name, so only the current case is read.
            File f = write("revo_1600000000000_100_case.rum", c[0]);
            assertTrue(c[1], compare(f.getPath()).isFinishing());
            // The error is also stored under EROR-restore, prefixed by the pro_compare_error text.
            assertEquals(app.getString(R.string.pro_compare_error) + " " + c[1], prefs.getString("EROR-restore", ""));
        }
    }

    @Test
    public void groupsOpenTheirAppsAndTheirActions() throws Exception {
        // Two history entries, with the reinstalled app at index 1, so deleting it must keep index
        // 0 in place.
        prefs.edit().putInt("deselected_count", 2).commit();
        history(0, "com.test.other", "Other App");
        history(1, "com.test.gone", "Gone App");
        File f = export(true, true, true, PackageManager.PERMISSION_GRANTED);
        spm.deletePackage("com.test.user2");
        // User1 is raised to 1.1 and still requests CAMERA, so its app page lists that permission.
        addApp("com.test.user1", "User One", "1.1", false, Manifest.permission.CAMERA);
        pro_restore_page restore = compare(f.getPath());

        pro_app_page other = openApp(restore, R.string.pro_compare_user_sadv, "User One");
        assertEquals("User One", text(other, R.id.pro_apppage_name));
        // The installed version comes first and the backup's version second.
        assertEquals("V.1.1\nV.1.0", text(other, R.id.pro_apppage_version));
        assertEquals(Arrays.asList(app.getString(R.string.app_page_open), app.getString(R.string.app_page_uninstall),
                app.getString(R.string.app_page_store), app.getString(R.string.app_page_search),
                app.getString(R.string.app_page_info), app.getString(R.string.app_page_share)), actions(other));
        assertTrue(text(other, R.id.pro_app_permisions).contains(Manifest.permission.CAMERA));
        // Position 1 is uninstall. It returns to the main screen with the package name in the
        // extras rather than uninstalling here.
        shadowOf((GridView) other.findViewById(R.id.pro_lvProfiles)).performItemClick(1);
        Intent uninstall = shadowOf(other).getNextStartedActivity();
        assertEquals(gridviewmainclass.class.getName(), uninstall.getComponent().getClassName());
        assertTrue(uninstall.getBooleanExtra("from_app_page_uninstall", false));
        assertEquals("com.test.user1", uninstall.getStringExtra("from_app_page_uninstall_pkgname"));

        pro_app_page removed = openApp(restore, R.string.pro_compare_user_aob, "User Two");
        assertEquals(Arrays.asList(app.getString(R.string.app_page_search), app.getString(R.string.app_page_reinstall)),
                actions(removed));
        // For an app that is gone, position 1 is reinstall, which opens the store's details page
        // for the package.
        shadowOf((GridView) removed.findViewById(R.id.pro_lvProfiles)).performItemClick(1);
        assertEquals("market://details?id=com.test.user2",
                shadowOf(removed).getNextStartedActivity().getDataString());

        pro_app_page history = openApp(restore, R.string.pro_compare_uninstalled_mu, "Gone App");
        assertEquals(Arrays.asList(app.getString(R.string.app_page_search), app.getString(R.string.app_page_reinstall),
                app.getString(R.string.app_page_delete)), actions(history));
        // install dates (now / in the backup) by the date, uninstall dates by the uninstall icon
        String installed = DateFormat.getDateInstance().format(new Date(GONE_DATE_INSTALLED));
        String uninstalled = DateFormat.getDateInstance().format(new Date(GONE_DATE_UNINSTALLED));
        assertEquals(installed + "\n" + installed, text(history, R.id.pro_apppage_date));
        assertEquals(uninstalled + "\n" + uninstalled, text(history, R.id.pro_apppage_size));
        // Deleting entry 1 lowers the count from 2 to 1 and leaves entry 0 in place, then reopens
        // the compare page on the same backup path.
        shadowOf((GridView) history.findViewById(R.id.pro_lvProfiles)).performItemClick(2); // delete its history entry
        assertEquals(1, prefs.getInt("deselected_count", 0));
        assertEquals("com.test.other", prefs.getString("deselect_pkgname_0", ""));
        assertEquals(f.getPath(), next(history, pro_restore_page.class).getIntent().getStringExtra("page_import_path"));
    }
}
