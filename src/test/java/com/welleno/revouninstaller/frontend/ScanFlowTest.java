/*
 * Robolectric tests that drive the leftover scan end to end. They install a fake package, open
 * uninstall_page with storage access granted and confirm the system delete prompt. Then they build
 * ScanActivityInit, ScanService and ScanActivityMiddle by hand, because Robolectric only records
 * started activities and services and does not launch them. Each FileTreeView results screen is
 * built from the intent the scan screen asked for, and its answer is handed back with
 * receiveResult, so a test walks the system list first and the internal list second. Tests share
 * the main looper, the shadow package manager, emulated external storage and the static
 * gridviewmainclass.selectedForBatch.
 */
package com.welleno.revouninstaller.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.welleno.revouninstaller.R;
import com.welleno.revouninstaller.filetree.FileTreeNode;
import com.welleno.revouninstaller.filetreeview.FileTreeView;
import com.welleno.revouninstaller.frontend.scan.ScanActivityInit;
import com.welleno.revouninstaller.frontend.scan.ScanActivityMiddle;
import com.welleno.revouninstaller.scanservice.ScanService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Leftover scan and delete after an uninstall, started from uninstall_page as the app does. */
@RunWith(RobolectricTestRunner.class)
public class ScanFlowTest {
    static final String PKG = "com.example.notes";
    /**
     * The scan is expected to match leftovers by this label as well as by package name: the first
     * test finds a MyNotes folder with the space dropped, and a Download file named My Notes.txt.
     */
    static final String LABEL = "My Notes";

    /**
     * Root of the emulated external storage where each test creates its leftover and bystander
     * files.
     */
    File sd;

    @Before
    public void setUp() {
        // selectedForBatch is static, so entries left by an earlier test in the same JVM would
        // otherwise still be there when this test starts.
        gridviewmainclass.selectedForBatch.clear();
        sd = Environment.getExternalStorageDirectory();
    }

    // ---- helpers, also used by UninstallPageTest ----

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Advances the main looper's fake clock by ms and runs every posted task due in that window;
     * idle(0) runs only tasks already due.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Registers a minimal package with a label and an icon in the shadow package manager, so the
     * page can resolve the app it is asked to uninstall.
     */
    static void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).installPackage(info);
        shadowOf(app().getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(Color.BLUE));
    }

    /**
     * These extras mark the page as opened from an app page with an uninstall of pkg requested.
     */
    static Intent appPageUninstall(String pkg) {
        return new Intent(app(), uninstall_page.class)
                .putExtra("from_app_page_uninstall", true)
                .putExtra("from_app_page_uninstall_pkgname", pkg);
    }

    /** Opens uninstall_page with storage access; the user grants the read permission it asks for. */
    static uninstall_page openPage(Intent intent) {
        return openPage(Robolectric.buildActivity(uninstall_page.class, intent));
    }

    /**
     * Permissions are granted before setup so that checks made during onCreate already see them.
     * The read-media answer is then replayed as granted with request code 1.
     */
    static uninstall_page openPage(ActivityController<uninstall_page> controller) {
        // Environment.isExternalStorageManager reads the first storage volume
        ShadowEnvironment.addExternalDir("primary");
        shadowOf(app()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        uninstall_page page = controller.setup().get();
        page.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{PackageManager.PERMISSION_GRANTED});
        return page;
    }

    /** Confirms the system uninstall prompt the page asks for; returns the scan screen it starts then. */
    static Intent confirmUninstall(uninstall_page page, String pkg) {
        // Two seconds of fake time let any delayed step of the page run before the queued prompt
        // is looked for.
        idle(2000);
        Intent prompt = nextForResult(page, Intent.ACTION_DELETE);
        assertEquals("package:" + pkg, prompt.getDataString());
        // The package is removed before RESULT_OK is delivered, so the page sees it gone when it
        // handles the result.
        shadowOf(app().getPackageManager()).deletePackage(pkg);
        shadowOf(page).receiveResult(prompt, Activity.RESULT_OK, null);
        // Lets the page react to the result; the scan it starts must then be among the recorded
        // activity starts.
        idle(1000);
        return nextStarted(ScanActivityInit.class);
    }

    /** The next activity started for a result with this action or class name, or null. */
    static Intent nextForResult(Activity activity, String actionOrClass) {
        // Consumes recorded for-result starts one by one and drops those that don't match, so a
        // later call only sees starts made after this one. It matches on action (ACTION_DELETE) or
        // on component class name (FileTreeView).
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            Intent i = started.intent;
            if (actionOrClass.equals(i.getAction()) || (i.getComponent() != null && actionOrClass.equals(i.getComponent().getClassName()))) {
                return i;
            }
        }
        return null;
    }

    /**
     * Works like nextForResult over the application's plain activity starts, discarding
     * non-matches. When the queue runs out it throws an AssertionError instead of returning null.
     */
    static Intent nextStarted(Class<?> cls) {
        Intent i;
        while ((i = shadowOf(app()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    /** ScanActivityInit starts ScanService (its onStartCommand runs first) and ScanActivityMiddle, which binds it. */
    static ScanActivityMiddle scan(Intent scanIntent) {
        Robolectric.buildActivity(ScanActivityInit.class, scanIntent).setup();
        // The intent ScanActivityInit used to start the service; it is reused for onBind so both
        // see the same extras.
        Intent serviceIntent = shadowOf(app()).getNextStartedService();
        // The start id is 1 here; eachStartOfTheServiceForgetsTheEarlierScan passes 2 and 3 for
        // later starts of the same instance.
        ScanService service = Robolectric.buildService(ScanService.class, serviceIntent).create().startCommand(0, 1).get();
        // Registers this instance's binder so the bindService call made by ScanActivityMiddle
        // connects to it instead of failing.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), ScanService.class), service.onBind(serviceIntent));
        ScanActivityMiddle middle = Robolectric.buildActivity(ScanActivityMiddle.class, nextStarted(ScanActivityMiddle.class)).setup().get();
        // Runs the connection callback and any work it posts, which is where the scan screen
        // requests its first results list.
        idle(0);
        return middle;
    }

    /** The results screen the scan opened last, or null. */
    static FileTreeView results(ScanActivityMiddle middle) {
        // Null means the scan screen asked for no further list; the first test uses this to show
        // the flow has ended.
        Intent request = nextForResult(middle, FileTreeView.class.getName());
        return request == null ? null : open(request);
    }

    static FileTreeView open(Intent intent) {
        FileTreeView view = Robolectric.buildActivity(FileTreeView.class, intent).setup().get();
        idle(0);
        return view;
    }

    /** Presses Delete or Cancel and hands the screen's answer back to the scan. */
    static void press(ScanActivityMiddle middle, FileTreeView view, int button) {
        view.findViewById(button).performClick();
        // Hands the screen's own start intent back with its result code and data, the same as
        // Android delivers onActivityResult to the scan screen.
        shadowOf(middle).receiveResult(view.getIntent(), shadowOf(view).getResultCode(), shadowOf(view).getResultIntent());
        // Lets the scan screen act on the answer, for example by requesting the next list or
        // finishing.
        idle(0);
    }

    static String message(uninstall_page page) {
        // Status line the page shows once the scan or delete ends; tests compare it with
        // upper-cased strings from upper.
        return ((TextView) page.findViewById(R.id.uninstall_page_text3)).getText().toString();
    }

    static String upper(int id) {
        return app().getString(id).toUpperCase();
    }

    static ListView list(FileTreeView view) {
        return (ListView) view.findViewById(R.id.scan_results_list);
    }

    /**
     * Returns display names in adapter order. Per the assertions, a top-level row shows its full
     * path and an expanded child shows only its name.
     */
    static List<String> rows(FileTreeView view) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list(view).getAdapter().getCount(); i++) {
            names.add(((FileTreeNode) list(view).getAdapter().getItem(i)).getDisplayName());
        }
        return names;
    }

    /**
     * Builds a fresh row view on each call, so the checkbox state read reflects the adapter's data
     * and not an earlier view.
     */
    static CheckBox rowBox(FileTreeView view, int position) {
        return (CheckBox) list(view).getAdapter().getView(position, null, list(view)).findViewById(R.id.selected);
    }

    /** Presses Delete and returns the ticked paths the screen hands on. */
    static Set<String> ticked(FileTreeView view) {
        view.findViewById(R.id.scan_results_delete).performClick();
        return new HashSet<>(Arrays.asList(shadowOf(view).getResultIntent().getStringArrayExtra(FileTreeView.EXTRA_PATHS)));
    }

    /**
     * Creates any missing parent folders and an empty file; a file that already exists is left as
     * it is.
     */
    static File file(File dir, String path) throws IOException {
        File f = new File(dir, path);
        f.getParentFile().mkdirs();
        f.createNewFile();
        return f;
    }

    // ---- jobs ----

    @Test
    public void scanShowsLeftoversOfRemovedAppOnlyAndCancelKeepsThem() throws IOException {
        // Tests keep the folder that holds x.dat, because the system list shows folders and not
        // their files.
        File media = file(sd, "Android/media/" + PKG + "/x.dat").getParentFile();
        File pkgDir = file(sd, PKG + "/cache/c.bin").getParentFile().getParentFile();
        File labelDir = file(sd, "MyNotes/n.txt").getParentFile();
        File labelFile = file(sd, "Download/My Notes.txt");
        // The Music file and readme.txt are bystanders that must neither be listed nor deleted.
        File other = file(sd, "Music/song.mp3");
        file(sd, "readme.txt");
        install(PKG, LABEL);
        uninstall_page page = openPage(appPageUninstall(PKG));
        ScanActivityMiddle middle = scan(confirmUninstall(page, PKG));

        // The first list is always system storage, and here it holds only the media folder named
        // after the package.
        FileTreeView system = results(middle);
        assertEquals(app().getString(R.string.system_storage), ((TextView) system.findViewById(R.id.scan_results_title)).getText().toString());
        assertEquals(List.of(media.getPath()), rows(system));
        press(middle, system, R.id.scan_results_cancel);

        FileTreeView internal = results(middle);
        assertEquals(Set.of(pkgDir.getPath(), labelDir.getPath(), labelFile.getPath()), new HashSet<>(rows(internal)));
        press(middle, internal, R.id.scan_results_cancel);

        // After both lists are cancelled no third list is asked for.
        assertNull(results(middle));
        assertEquals(upper(R.string.leftovers_deletion_cancelled), message(page));
        assertTrue(pkgDir.exists() && labelFile.exists() && other.exists());
        assertTrue(middle.isFinishing());
    }

    @Test
    public void tickedLeftoversAreDeleted() throws IOException {
        File media = file(sd, "Android/media/" + PKG + "/x.dat");
        File pkgDir = file(sd, PKG + "/cache/c.bin").getParentFile().getParentFile();
        File other = file(sd, "Music/song.mp3");
        install(PKG, LABEL);
        uninstall_page page = openPage(appPageUninstall(PKG));
        ScanActivityMiddle middle = scan(confirmUninstall(page, PKG));

        // Cancelling the system list must keep its media file even though the internal list is
        // then deleted.
        press(middle, results(middle), R.id.scan_results_cancel);
        FileTreeView internal = results(middle);
        ((CheckBox) internal.findViewById(R.id.scan_results_selectall)).performClick();
        press(middle, internal, R.id.scan_results_delete);

        assertFalse(pkgDir.exists());
        assertTrue(media.exists() && other.exists());
        assertEquals(upper(R.string.leftovers_deleted), message(page));
    }

    // ---- rules ----

    @Test
    public void folderTicksItsChildrenAndAllTickedChildrenTickTheFolder() throws IOException {
        File a = file(sd, PKG + "/a.txt");
        File b = file(sd, PKG + "/b.txt");
        String dir = a.getParent();
        install(PKG, LABEL);
        ScanActivityMiddle middle = scan(confirmUninstall(openPage(appPageUninstall(PKG)), PKG));
        FileTreeView view = results(middle);
        // The folder is one collapsed row; its two files only appear once it is expanded.
        assertEquals(List.of(dir), rows(view));

        rowBox(view, 0).performClick();
        // Ticking the folder ticks both files, so three paths are handed on.
        assertEquals(Set.of(dir, a.getPath(), b.getPath()), ticked(view));

        // Reopening with the same intent gives a fresh screen built from the scan data, with
        // nothing ticked.
        view = open(view.getIntent());
        // The type icon expands a folder row, inserting its children directly below it.
        list(view).getAdapter().getView(0, null, list(view)).findViewById(R.id.type_icon).performClick();
        assertEquals(List.of(dir, "a.txt", "b.txt"), rows(view));
        // Ticking one of two children leaves the folder unticked; ticking the second ticks the
        // folder too.
        rowBox(view, 1).performClick();
        assertFalse(rowBox(view, 0).isChecked());
        rowBox(view, 2).performClick();
        assertTrue(rowBox(view, 0).isChecked());
        assertEquals(Set.of(dir, a.getPath(), b.getPath()), ticked(view));
    }

    @Test
    public void untickingAFileUnticksEveryFolderAboveIt() throws IOException {
        file(sd, PKG + "/sub/c.txt");
        File d = file(sd, PKG + "/sub/d.txt");
        install(PKG, LABEL);
        FileTreeView view = results(scan(confirmUninstall(openPage(appPageUninstall(PKG)), PKG)));
        // Everything is ticked first, so the test can show that unticking spreads upward.
        rowBox(view, 0).performClick();
        list(view).getAdapter().getView(0, null, list(view)).findViewById(R.id.type_icon).performClick();
        list(view).getAdapter().getView(1, null, list(view)).findViewById(R.id.type_icon).performClick();
        assertEquals(List.of(new File(sd, PKG).getPath(), "sub", "c.txt", "d.txt"), rows(view));

        // Unticking c.txt unticks both sub and the package folder, leaving only d.txt to hand on.
        rowBox(view, 2).performClick();
        assertFalse(rowBox(view, 1).isChecked());
        assertFalse(rowBox(view, 0).isChecked());
        assertEquals(Set.of(d.getPath()), ticked(view));
    }

    @Test
    public void eachStartOfTheServiceForgetsTheEarlierScan() throws IOException {
        file(sd, "Android/media/" + PKG + "/x.dat");
        file(sd, PKG + "/a.txt");
        install(PKG, LABEL);
        uninstall_page page = openPage(appPageUninstall(PKG));
        // Only ScanActivityInit is built here; the service is created below but not started yet.
        Robolectric.buildActivity(ScanActivityInit.class, confirmUninstall(page, PKG)).setup();
        Intent serviceIntent = shadowOf(app()).getNextStartedService();
        ServiceController<ScanService> service = Robolectric.buildService(ScanService.class, serviceIntent).create();
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), ScanService.class), service.get().onBind(serviceIntent));
        // An earlier scan screen asked before the service's start
        Robolectric.buildActivity(ScanActivityMiddle.class, nextStarted(ScanActivityMiddle.class)).setup();
        idle(0);
        // Start id 1 runs the first scan after the earlier scan screen has already bound.
        service.startCommand(0, 1);

        // Started again: its own scan screen gets the results; the user cancels one list and leaves
        service.startCommand(0, 2);
        // Later scan screens are built directly with storage set to system, the list that comes
        // first in the flow.
        Intent middleIntent = new Intent(app(), ScanActivityMiddle.class).putExtra("storage", "system");
        ScanActivityMiddle second = Robolectric.buildActivity(ScanActivityMiddle.class, middleIntent).setup().get();
        idle(0);
        // The system list is started from this scan screen, which gets its answer
        assertTrue((Boolean) ReflectionHelpers.getField(second, "mStartedActivity"));
        press(second, results(second), R.id.scan_results_cancel);
        // After the system list is cancelled, the same scan screen still asks for the internal
        // list.
        assertNotNull(results(second));

        // Started for an app that left nothing
        service.withIntent(new Intent(serviceIntent).putExtra("packageName", "com.other.tool").putExtra("appLabel", "Other Tool")).startCommand(0, 3);
        ScanActivityMiddle third = Robolectric.buildActivity(ScanActivityMiddle.class, middleIntent).setup().get();
        idle(0);
        assertTrue(third.isFinishing());
        assertEquals(upper(R.string.no_leftovers_found), message(page));
    }

    /**
     * Uses a new service each call and sets its list-shown and cancelled flags before queuing
     * paths, then returns the page's status line after the delete.
     */
    static String performDelete(uninstall_page page, boolean shown, boolean cancelled, String... paths) {
        ScanService service = Robolectric.buildService(ScanService.class).create().get();
        if (shown) service.setLeftoversListShown();
        if (cancelled) service.setDeleteCancelled();
        service.appendToDeleteList(paths);
        service.performDelete();
        return message(page);
    }

    @Test
    public void performDeleteReportsWhyNothingWasDeleted() {
        // A page without uninstall extras is enough here; it only needs to exist to show the
        // status line.
        uninstall_page page = openPage(new Intent(app(), uninstall_page.class));
        // List never shown means nothing was found; list shown and cancelled means cancelled;
        // shown with no paths means none selected.
        assertEquals(upper(R.string.no_leftovers_found), performDelete(page, false, false));
        assertEquals(upper(R.string.leftovers_deletion_cancelled), performDelete(page, true, true));
        assertEquals(upper(R.string.no_leftovers_selected), performDelete(page, true, false));
        // With the preference scanresults_zerofolder set to 1, the shown-but-empty case reports
        // that no leftovers were found instead.
        app().getSharedPreferences("Revo7012", Context.MODE_PRIVATE).edit().putInt("scanresults_zerofolder", 1).commit();
        assertEquals(upper(R.string.no_leftovers_found), performDelete(page, true, false));
    }

    @Test
    public void performDeleteReportsPathsItCouldNotDelete() throws IOException {
        uninstall_page page = openPage(new Intent(app(), uninstall_page.class));
        File dir = file(sd, "left/one.txt").getParentFile();
        // Both the folder and its file are queued, so the folder is already empty when its turn
        // comes and is removed.
        assertEquals(upper(R.string.leftovers_deleted), performDelete(page, true, false, dir.getPath(), dir + "/one.txt"));
        assertFalse(dir.exists());
        File kept = file(sd, "kept/two.txt");
        // Only the folder is queued while it still holds a file, so it stays and the in-use
        // message is shown.
        assertEquals(upper(R.string.unintsall_page_leftovers_inuse), performDelete(page, true, false, kept.getParent()));
        assertTrue(kept.exists());
    }
}
