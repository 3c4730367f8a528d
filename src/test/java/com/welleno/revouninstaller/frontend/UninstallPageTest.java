/*
 * Exercises uninstall_page in two cases: a single app opened from app_page, and the batch the main
 * screen collects in the static gridviewmainclass.selectedForBatch. Tests install fake packages
 * and open the page through ScanFlowTest helpers. They then answer the system ACTION_DELETE prompt
 * and check the uninstall history kept in the Revo7012 preferences: deselected_count plus
 * per-index keys such as deselect_pkgname_N and deselect_pkglabel_N. setUp clears the shared batch
 * list before each test.
 */
package com.welleno.revouninstaller.frontend;

import static com.welleno.revouninstaller.frontend.ScanFlowTest.app;
import static com.welleno.revouninstaller.frontend.ScanFlowTest.confirmUninstall;
import static com.welleno.revouninstaller.frontend.ScanFlowTest.idle;
import static com.welleno.revouninstaller.frontend.ScanFlowTest.install;
import static com.welleno.revouninstaller.frontend.ScanFlowTest.message;
import static com.welleno.revouninstaller.frontend.ScanFlowTest.nextForResult;
import static com.welleno.revouninstaller.frontend.ScanFlowTest.openPage;
import static com.welleno.revouninstaller.frontend.ScanFlowTest.results;
import static com.welleno.revouninstaller.frontend.ScanFlowTest.scan;
import static com.welleno.revouninstaller.frontend.ScanFlowTest.upper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.welleno.revouninstaller.R;
import com.welleno.revouninstaller.frontend.scan.ScanActivityMiddle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** Uninstall from app_page and from the main screen's batch. */
@RunWith(RobolectricTestRunner.class)
public class UninstallPageTest {
    /**
     * The Revo7012 store that the page writes its uninstall history to.
     */
    SharedPreferences prefs;

    @Before
    public void setUp() {
        // The list is static, so without this, names added by one test would carry into the next.
        gridviewmainclass.selectedForBatch.clear();
        prefs = app().getSharedPreferences("Revo7012", Context.MODE_PRIVATE);
    }

    @Test
    public void appPageUninstallAsksSystemWritesHistoryAndStartsScan() {
        install("com.example.notes", "My Notes");
        // uninstalled once before: its history entry is rewritten
        prefs.edit().putInt("deselected_count", 1).putString("deselect_pkgname_0", "com.example.notes").commit();
        uninstall_page page = openPage(ScanFlowTest.appPageUninstall("com.example.notes"));
        Intent scan = confirmUninstall(page, "com.example.notes");

        // The count stays 1: the entry at index 0 for the same package is rewritten with the label
        // and an icon name, not appended.
        assertEquals(1, prefs.getInt("deselected_count", 0));
        assertEquals("com.example.notes", prefs.getString("deselect_pkgname_0", null));
        assertEquals("My Notes", prefs.getString("deselect_pkglabel_0", null));
        // The icon is saved in the app's imageDir folder as the name stored under
        // deselect_icon_fname0 plus ".jpg".
        assertTrue(new File(app().getDir("imageDir", Context.MODE_PRIVATE), prefs.getString("deselect_icon_fname0", "") + ".jpg").exists());
        assertEquals(app().getString(R.string.unintsall_page_uninstalled), ((TextView) page.findViewById(R.id.uninstall_page_text1)).getText().toString());
        assertEquals("My Notes", scan.getStringExtra("appLabel"));
    }

    @Test
    public void batchUninstallGoesOnToNextAppAfterScan() {
        install("com.alpha.editor", "Alpha Editor");
        install("com.beta.player", "Beta Player");
        gridviewmainclass.selectedForBatch.add("com.alpha.editor");
        gridviewmainclass.selectedForBatch.add("com.beta.player");
        // The intent names no package; with selectedForBatch filled, the page takes its apps from
        // that list in order.
        ActivityController<uninstall_page> controller = Robolectric.buildActivity(uninstall_page.class, new Intent(app(), uninstall_page.class));
        uninstall_page page = openPage(controller);

        ScanActivityMiddle middle = scan(confirmUninstall(page, "com.alpha.editor"));
        // No leftovers turn up for Alpha Editor, so the page's message equals upper of
        // no_leftovers_found.
        assertNull(results(middle));
        assertEquals(upper(R.string.no_leftovers_found), message(page));
        // Returning to the page and idling 6000 ms lets the countdown to the next app finish,
        // which brings up the prompt for Beta Player.
        controller.pause().resume();
        idle(6000);

        confirmUninstall(page, "com.beta.player");
        // Beta Player is appended at index 1, and the batch list is empty once its last app is
        // done.
        assertEquals(2, prefs.getInt("deselected_count", 0));
        assertEquals("com.beta.player", prefs.getString("deselect_pkgname_1", null));
        assertTrue(gridviewmainclass.selectedForBatch.isEmpty());
    }

    /** The user cancels the system prompt. */
    static void cancelPrompt(uninstall_page page, String pkg) {
        idle(2000);
        Intent prompt = nextForResult(page, Intent.ACTION_DELETE);
        assertEquals("package:" + pkg, prompt.getDataString());
        shadowOf(page).receiveResult(prompt, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void cancelKeepsTheHistoryEntryItRewrote() {
        install("com.example.notes", "My Notes");
        // uninstalled once before, then reinstalled; another app was uninstalled after it
        prefs.edit().putInt("deselected_count", 2).putString("deselect_pkgname_0", "com.example.notes")
                .putString("deselect_date_uninstalled_0", "Mon Jan 01 10:00:00 UTC 2024")
                .putString("deselect_pkgname_1", "com.old.game").commit();
        cancelPrompt(openPage(ScanFlowTest.appPageUninstall("com.example.notes")), "com.example.notes");
        // After the cancel, the count is still 2 and the old date at index 0 is kept, so the entry
        // rewritten for the reinstalled app is neither removed nor rolled back.
        assertEquals(2, prefs.getInt("deselected_count", 0));
        assertEquals("Mon Jan 01 10:00:00 UTC 2024", prefs.getString("deselect_date_uninstalled_0", null));
    }

    @Test
    public void backDuringTheBatchCountdownStopsTheBatch() {
        install("com.alpha.editor", "Alpha Editor");
        install("com.beta.player", "Beta Player");
        gridviewmainclass.selectedForBatch.add("com.alpha.editor");
        gridviewmainclass.selectedForBatch.add("com.beta.player");
        ActivityController<uninstall_page> controller = Robolectric.buildActivity(uninstall_page.class, new Intent(app(), uninstall_page.class));
        uninstall_page page = openPage(controller);
        cancelPrompt(page, "com.alpha.editor"); // the countdown to the next app starts
        // Back plus a full teardown must stop the pending countdown: after 8000 ms of idling, no
        // second ACTION_DELETE prompt has been started.
        page.onBackPressed();
        controller.pause().stop().destroy();
        idle(8000);
        assertNull(nextForResult(page, Intent.ACTION_DELETE));
    }

    @Test
    public void backOnTheAllFilesDialogGoesOnAsDeny() {
        install("com.example.notes", "My Notes");
        // An external primary dir, with MANAGE_EXTERNAL_STORAGE set to MODE_IGNORED, makes setup
        // show the all-files dialog.
        ShadowEnvironment.addExternalDir("primary");
        shadowOf(app().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app().getApplicationInfo().uid, app().getPackageName(), AppOpsManager.MODE_IGNORED); // the page asks for it
        uninstall_page page = Robolectric.buildActivity(uninstall_page.class, ScanFlowTest.appPageUninstall("com.example.notes")).setup().get();
        // Back on the dialog is followed by the runtime request for code 1, answered with 0, which
        // is PERMISSION_GRANTED. The flow still goes on to the uninstall prompt, and cancelling
        // that prompt shows the cancelled text.
        ShadowDialog.getLatestDialog().onBackPressed();
        idle(0);
        page.onRequestPermissionsResult(1, shadowOf(page).getLastRequestedPermission().requestedPermissions, new int[]{0});
        cancelPrompt(page, "com.example.notes");
        assertEquals(app().getString(R.string.unintsall_page_uninstall_cancelled), ((TextView) page.findViewById(R.id.uninstall_page_text1)).getText().toString());
    }
}
