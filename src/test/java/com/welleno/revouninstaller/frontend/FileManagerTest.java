/*
 * Drives the file manager screens under Robolectric against a fake media index. A SQLite-backed
 * content provider is registered for the media authority. Each test starts from seven sparse files
 * on external storage, indexed in that database, plus one installed package. Tests open the main
 * screen, the big-files page reached through a main tile, the per-kind file page and the scan
 * page. They then read grids, chips, chart entries, dialogs, started intents and shared
 * preferences. Access is granted through the shadow application before or after opening a screen,
 * and the main looper is idled after actions so posted work runs before assertions.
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
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.welleno.revouninstaller.R;
import com.welleno.revouninstaller.frontend.kotlin.fm_big_files.FileManager_BigFilesPage;
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.FileManager_FilePage;
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.FileManager_Scan_File;
import com.welleno.revouninstaller.frontend.kotlin.fm_file_page.MyFunctionsKt;
import com.welleno.revouninstaller.frontend.kotlin.fm_main.FileManager_Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The runner gives each test an Android environment with a shadowed package manager, storage and
 * main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    /** Stands in for the system media index: content://media/external/{images,audio,video}/media and .../file. */
    public static class Media extends ContentProvider {
        /**
         * Static so the provider instance Robolectric creates and the test share one database;
         * mediaIndex replaces it before each test, and the Kept subclass reads the same field.
         */
        static SQLiteDatabase db;

        /**
         * Returns true so the provider counts as started; it needs no setup because the database
         * is assigned from outside.
         */
        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri u, String[] p, String sel, String[] args, String order) {
            String t = u.getPathSegments().get(1);
            // The file URI maps to the files table; projection, selection, arguments and sort
            // order pass straight to SQLite, so queries must use the columns created in
            // mediaIndex.
            return db.query(t.equals("file") ? "files" : t, p, sel, args, null, null, order);
        }

        /**
         * Writes and type lookups do nothing and delete reports zero rows, so the rows created in
         * mediaIndex stay for the whole test.
         */
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Binary megabyte, so 12 * MB is 12,582,912 bytes.
     */
    private static final long MB = 1024L * 1024L;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The preferences file whose keys the tests seed and check.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("Revo7012", Context.MODE_PRIVATE);
    /**
     * Robolectric's external storage directory; the files added below live under it, and their
     * paths go into _data.
     */
    private final File root = Environment.getExternalStorageDirectory();
    /**
     * Counter that makes date_added and date_modified distinct and rising in insertion order,
     * which the date sorts in the big-files test depend on.
     */
    private int added;

    @Before
    public void mediaIndex() throws Exception {
        // A null path gives an in-memory database, so each test starts with empty tables.
        Media.db = SQLiteDatabase.create(null);
        // The three media tables plus files share one schema; add writes each file to its media
        // table, if it has one, and always to files.
        for (String t : new String[]{"images", "audio", "video", "files"}) {
            Media.db.execSQL("CREATE TABLE " + t + " (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, _display_name TEXT,"
                    + " _size INTEGER, mime_type TEXT, date_added INTEGER, date_modified INTEGER, height INTEGER, width INTEGER)");
        }
        Robolectric.setupContentProvider(Media.class, "media");
        ShadowEnvironment.addExternalDir("primary"); // Environment.isExternalStorageManager reads the first volume
        // Installs one labelled package so its folder's tile shows the label; the tile for the
        // other app folder shows a package name instead, as the first test checks.
        PackageInfo wa = new PackageInfo();
        wa.packageName = "com.whatsapp";
        wa.applicationInfo = new ApplicationInfo();
        wa.applicationInfo.packageName = "com.whatsapp";
        wa.applicationInfo.nonLocalizedLabel = "WhatsApp";
        shadowOf(app.getPackageManager()).installPackage(wa);

        // Five files go in the labelled package's folder, with the PDF indexed only in files. One
        // goes in a second app's folder and one is a camera photo. In that folder the sizes run 12
        // MB, 2 MB, 1.5 MB, 700 kB, 300 kB, the order the big-files list expects.
        add("images", "WhatsApp/Media/WhatsApp Images/IMG1.jpg", 2 * MB, "image/jpeg");
        add("video", "WhatsApp/Media/WhatsApp Video/VID1.mp4", 12 * MB, "video/mp4");
        add("audio", "WhatsApp/Media/WhatsApp Audio/AUD1.mp3", 700 * 1024, "audio/mpeg");
        add(null, "WhatsApp/Media/WhatsApp Documents/report.pdf", 1536 * 1024, "application/pdf");
        add("images", "WhatsApp/Media/WhatsApp Images/IMG2.jpg", 300 * 1024, "image/jpeg");
        add("images", "Viber/media/V1.jpg", 100 * 1024, "image/jpeg");
        add("images", "DCIM/Camera/C1.jpg", 3 * MB, "image/jpeg");
    }

    /** A real file under external storage, indexed in its media table (if any) and, like every file, in "files". */
    private void add(String table, String path, long size, String mime) throws Exception {
        File f = new File(root, path);
        // Creates the folder chain so the file can be opened for writing.
        f.getParentFile().mkdirs();
        // setLength makes a file of exactly size bytes without writing data, so the length on disk
        // matches the _size column.
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) { r.setLength(size); }
        added++;
        ContentValues v = new ContentValues();
        v.put("_data", f.getPath());
        // Drops everything from the first dot: report.pdf becomes report, the title the grids
        // show.
        v.put("title", f.getName().replaceAll("\\..*", ""));
        v.put("_display_name", f.getName());
        v.put("_size", size);
        v.put("mime_type", mime);
        // The first file added gets 1700000001, the seventh 1700000007.
        v.put("date_added", 1700000000L + added);
        v.put("date_modified", 1700000000L + added);
        // A null table, as for the PDF, indexes the file only in files.
        if (table != null) Media.db.insert(table, null, v);
        Media.db.insert("files", null, v);
    }

    private void grant() {
        // Grants both the image read and the all-files permission; tests that check a permission
        // request call this after opening the screen, the others before.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    private <T extends Activity> T open(Class<T> c, Intent i) {
        // setup runs create, start and resume; a null intent means a plain launch of the class.
        T a = Robolectric.buildActivity(c, i == null ? new Intent(app, c) : i).setup().get();
        // Runs work the screen posted while starting, such as list loading, before the caller
        // reads views.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The titles the file grid shows, top to bottom. */
    private static List<String> titles(Activity a, int gridId) {
        GridView g = a.findViewById(gridId);
        List<String> out = new ArrayList<>();
        // getView gets no recycled view, so each title comes from a fresh row built by the
        // adapter.
        for (int i = 0; i < g.getAdapter().getCount(); i++) out.add(text(g.getAdapter().getView(i, null, g), R.id.fmp_cl_i_title));
        return out;
    }

    /** Taps the folder chip with this title. */
    private static void chip(Activity a, int recyclerId, String title) {
        RecyclerView r = a.findViewById(recyclerId);
        // Without a measure and layout pass the RecyclerView has no child views; the wide area
        // lets the chips be laid out so the loop can find them.
        r.measure(0, 0);
        r.layout(0, 0, 4000, 400);
        for (int i = 0; i < r.getChildCount(); i++) {
            // Clicks the first child whose title matches and stops; if no laid-out chip has that
            // title the error below is thrown.
            if (text(r.getChildAt(i), R.id.fmp_cl_h_title).equals(title)) { r.getChildAt(i).performClick(); return; }
        }
        throw new AssertionError("no chip " + title);
    }

    private static String pie(FileManager_Main m) {
        List<String> v = new ArrayList<>();
        // Entries are printed as truncated ints, so 16.67 becomes 16.
        for (PieEntry e : ((PieChart) m.findViewById(R.id.fmm_chartpie)).getData().getDataSet().getEntries()) v.add("" + (int) e.getValue());
        return v.toString();
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        // Idles after the click so dialogs and activities the handler posts exist before the test
        // looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private FileManager_BigFilesPage openWhatsAppTile() {
        FileManager_Main m = open(FileManager_Main.class, null);
        ((GridView) m.findViewById(R.id.fmm_gridview_item)).performItemClick(null, 1, 0);
        // The click only records an intent; the page is then built from that same intent so its
        // extras reach it.
        Intent next = shadowOf(m).getNextStartedActivity();
        assertEquals("WhatsApp", next.getStringExtra("title"));
        return open(FileManager_BigFilesPage.class, next);
    }

    // Job 1: the permission panel until access is given, then a tile per app folder with files and the pie of the shares.
    @Test
    public void mainShowsPanelWithoutAccessThenAppFolderTilesAndPie() {
        // Built before any grant, so the permission panel shows and the grid has no adapter.
        ActivityController<FileManager_Main> c = Robolectric.buildActivity(FileManager_Main.class).setup();
        FileManager_Main m = c.get();
        assertEquals(View.VISIBLE, m.findViewById(R.id.fmm_rl_main_permission).getVisibility());
        assertNull(((GridView) m.findViewById(R.id.fmm_gridview_item)).getAdapter());

        grant();
        // Pausing and resuming after the grant makes the screen check access again and fill the
        // grid.
        c.pause().resume();
        assertEquals(View.GONE, m.findViewById(R.id.fmm_rl_main_permission).getVisibility());
        GridView g = m.findViewById(R.id.fmm_gridview_item);
        assertEquals(2, g.getAdapter().getCount()); // Viber, WhatsApp; the camera folder is no app's
        View wa = g.getAdapter().getView(1, null, g);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3)); // the count counts up to its value
        assertEquals("WhatsApp", text(wa, R.id.fmm_cl_i_title));
        // Five files sit in that folder: IMG1, VID1, AUD1, report and IMG2.
        assertEquals("5", text(wa, R.id.fmm_cl_i_dateofmod));
        // 2 MB + 12 MB + 700 kB + 1.5 MB + 300 kB = 16,872 kB, about 16.48 MB, shown rounded to
        // one decimal.
        assertEquals("16.5 MB", text(wa, R.id.fmm_cl_i_size));
        assertNotNull(((ImageView) wa.findViewById(R.id.fmm_cl_i_imgfront)).getDrawable());
        assertEquals("com.viber.voip", text(g.getAdapter().getView(0, null, g), R.id.fmm_cl_i_title));

        // 1/6 and 5/6 are 16.67 % and 83.33 %, truncated to 16 and 83.
        assertEquals("[16, 83, 1]", pie(m)); // counts 1 and 5 of 6
        assertEquals("WhatsApp", text(m.getWindow().getDecorView(), R.id.fmm_opt2txt));
        // The second button switches the chart to shares by size.
        m.findViewById(R.id.fmm_but2).performClick();
        // 100 kB of 16,972 kB is about 0.6 %.
        assertEquals("[99, 1]", pie(m)); // by size Viber's 100 kB is under the 8 % cut
        assertEquals("WhatsApp", text(m.getWindow().getDecorView(), R.id.fmm_opt2txt));
        // Size mode hides fmm_opt1txt while fmm_opt2txt still shows the label.
        assertEquals(View.GONE, m.findViewById(R.id.fmm_opt1txt).getVisibility());
        // Switching back restores the count shares.
        m.findViewById(R.id.fmm_but1).performClick();
        assertEquals("[16, 83, 1]", pie(m));
    }

    // Job 2: a tile lists that folder's files largest first; chips filter, size buttons show by the sizes present, menu sorts.
    @Test
    public void bigFilesPageListsFilterAndSorts() {
        grant();
        FileManager_BigFilesPage b = openWhatsAppTile();
        int grid = R.id.FM_BFP_gridview_item;
        // Largest first: 12 MB, 2 MB, 1.5 MB, 700 kB, 300 kB.
        assertEquals(List.of("VID1", "IMG1", "report", "AUD1", "IMG2"), titles(b, grid));

        chip(b, R.id.FM_BFP_gridview_header, "WhatsApp Images");
        assertEquals(List.of("IMG1", "IMG2"), titles(b, grid));
        // The All files chip clears the folder filter.
        chip(b, R.id.FM_BFP_gridview_header, "All files");
        assertEquals(5, titles(b, grid).size());

        // The floating button shows a size button only for thresholds some listed file reaches:
        // only VID1, at 12 MB, is 10 MB or more, so the 100 MB and 1000 MB buttons stay hidden.
        b.findViewById(R.id.FM_BFP_floatingActionButton).performClick();
        assertEquals(View.VISIBLE, b.findViewById(R.id.FM_BFP_extended_fab10mb).getVisibility());
        assertEquals(View.GONE, b.findViewById(R.id.FM_BFP_extended_fab100mb).getVisibility());
        assertEquals(View.GONE, b.findViewById(R.id.FM_BFP_extended_fab1000mb).getVisibility());
        // The 1 MB button keeps VID1, IMG1 and report; AUD1 at 700 kB and IMG2 at 300 kB drop out.
        b.findViewById(R.id.FM_BFP_extended_fab1mb).performClick();
        assertEquals(List.of("VID1", "IMG1", "report"), titles(b, grid));
        chip(b, R.id.FM_BFP_gridview_header, "WhatsApp Images");
        chip(b, R.id.FM_BFP_gridview_header, "All files");
        assertEquals(List.of("VID1", "IMG1", "report"), titles(b, grid)); // the size filter holds
        // Clears the size filter so the sorts below see all five files.
        b.findViewById(R.id.FM_BFP_extended_faball).performClick();

        // Menu actions and the list each must produce, paired by index.
        int[] menu = {R.id.action_FMM_smaller, R.id.action_FMM_az, R.id.action_FMM_za, R.id.action_FMM_fc, R.id.action_FMM_lc, R.id.action_FMM_bigger};
        // date_added rises in the order IMG1, VID1, AUD1, report, IMG2, which is the fourth
        // expected order; the fifth is its reverse. The name order ignores case, since plain
        // character order would put report after VID1.
        String[] order = {"[IMG2, AUD1, report, IMG1, VID1]", "[AUD1, IMG1, IMG2, report, VID1]", "[VID1, report, IMG2, IMG1, AUD1]",
                "[IMG1, VID1, AUD1, report, IMG2]", "[IMG2, report, AUD1, VID1, IMG1]", "[VID1, IMG1, report, AUD1, IMG2]"};
        for (int i = 0; i < menu.length; i++) {
            shadowOf(b).clickMenuItem(menu[i]);
            assertEquals(order[i], titles(b, grid).toString());
        }
    }

    // Job 3: Open and Share hand the app's FileProvider URI to the chooser; Delete (confirmed, then at once) removes the file
    // from disk, from the lists, and from the main page's count.
    @Test
    public void detailsDialogOpensSharesAndDeletes() {
        grant();
        FileManager_BigFilesPage b = openWhatsAppTile();
        GridView g = b.findViewById(R.id.FM_BFP_gridview_item);
        // Position 0 is VID1, the largest file.
        g.performItemClick(null, 0, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("VID1", text(d.getWindow().getDecorView(), R.id.fm_m_box_title));
        // Option 1 starts a chooser whose wrapped intent carries the view action, the app's
        // provider URI and the MIME type from the index.
        click(d, R.id.fm_m_box_opt1);
        Intent view = shadowOf(b).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.welleno.revouninstaller.provider", view.getData().getAuthority());
        assertEquals("video/mp4", view.getType());
        // Option 2 does the same with a send intent whose stream extra is the provider URI.
        click(d, R.id.fm_m_box_opt2);
        Intent send = shadowOf(b).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.welleno.revouninstaller.provider", stream.getAuthority());

        File vid = new File(root, "WhatsApp/Media/WhatsApp Video/VID1.mp4");
        // Option 3 first opens a confirmation while show_delete_message is unset; the file is
        // still on disk at that point.
        click(d, R.id.fm_m_box_opt3);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(vid.exists());
        confirm.findViewById(R.id.fm_m_box_d_opt3).performClick(); // do not ask again
        // Confirming deletes VID1 from disk and the list closes up, so IMG1 becomes row 0.
        click(confirm, R.id.fm_m_box_d_opt1);
        assertFalse(vid.exists());
        assertEquals(List.of("IMG1", "report", "AUD1", "IMG2"), titles(b, R.id.FM_BFP_gridview_item));

        // Row 0 is now IMG1; with the ask-again box ticked, option 3 deletes at once.
        g.performItemClick(null, 0, 0);
        click(ShadowDialog.getLatestDialog(), R.id.fm_m_box_opt3); // no confirm this time
        assertFalse(new File(root, "WhatsApp/Media/WhatsApp Images/IMG1.jpg").exists());
        assertEquals(List.of("report", "AUD1", "IMG2"), titles(b, R.id.FM_BFP_gridview_item));

        // A fresh main screen sees the two deletions: five files less two gives 3.
        FileManager_Main m = open(FileManager_Main.class, null);
        GridView tiles = m.findViewById(R.id.fmm_gridview_item);
        View wa = tiles.getAdapter().getView(1, null, tiles);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals("3", text(wa, R.id.fmm_cl_i_dateofmod));
    }

    // A file the system refuses to delete stays listed and unmarked, after the confirm and without it.
    @Test
    public void bigFilesPageKeepsAFileItCouldNotDelete() {
        grant();
        File img2 = new File(root, "WhatsApp/Media/WhatsApp Images/IMG2.jpg");
        assertTrue(img2.delete() && new File(img2, "x").mkdirs()); // as root, a non-empty folder is what refuses deletion
        FileManager_BigFilesPage b = openWhatsAppTile();
        GridView g = b.findViewById(R.id.FM_BFP_gridview_item);
        // Position 4 is IMG2, the smallest of the five.
        g.performItemClick(null, 4, 0);
        click(ShadowDialog.getLatestDialog(), R.id.fm_m_box_opt3);
        // Confirming a delete that fails leaves all five rows.
        click(ShadowDialog.getLatestDialog(), R.id.fm_m_box_d_opt1);
        assertEquals(5, titles(b, R.id.FM_BFP_gridview_item).size());
        // Turning off the confirmation takes the immediate path, which must also keep the row.
        prefs.edit().putBoolean("show_delete_message", false).commit();
        g.performItemClick(null, 4, 0);
        click(ShadowDialog.getLatestDialog(), R.id.fm_m_box_opt3);
        assertEquals(5, titles(b, R.id.FM_BFP_gridview_item).size());
        // The marker key is built from the path and the 300 kB size, 307200; it must stay unset.
        assertFalse(prefs.getBoolean("deleted_" + img2.getPath() + "_" + 300 * 1024, false));
    }

    // Without the media read permission the page asks for it and lists the folder once it is given.
    @Test
    public void bigFilesPageAsksForMediaReadAndListsOnGrant() {
        // Opened with the extras a home-page tile passes, but before any grant.
        Intent i = new Intent(app, FileManager_BigFilesPage.class).putExtra("FromHomePage", true).putExtra("title", "WhatsApp");
        ActivityController<FileManager_BigFilesPage> c = Robolectric.buildActivity(FileManager_BigFilesPage.class, i).setup();
        // The page asked for exactly the image read permission on start.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest r = shadowOf(c.get()).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.READ_MEDIA_IMAGES), List.of(r.requestedPermissions));
        grant();
        // Delivers the grant result by hand; the page must load the list from this callback.
        c.get().onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("VID1", "IMG1", "report", "AUD1", "IMG2"), titles(c.get(), R.id.FM_BFP_gridview_item));
    }

    // The three biggest files are kept biggest first: a bigger file moves the ones below it down.
    @Test
    public void bigFilesPageKeepsTheThreeBiggest() {
        grant();
        // The array is static, so values left by earlier tests in this JVM would otherwise take
        // part in the comparison.
        java.util.Arrays.fill(com.welleno.revouninstaller.frontend.kotlin.fm_file_page.MyFunctionsKt.getBig3_size(), 0L); // as a new process has it
        openWhatsAppTile();
        assertEquals("[VID1, IMG1, AUD1]", List.of(com.welleno.revouninstaller.frontend.kotlin.fm_file_page.MyFunctionsKt.getBig3_name()).toString());
    }

    /** Also keeps each cursor it gives out. */
    public static class Kept extends Media {
        /**
         * Static so the test can inspect the cursors after the screen has finished with them.
         */
        static final List<Cursor> given = new ArrayList<>();

        @Override public Cursor query(Uri u, String[] p, String sel, String[] args, String order) {
            Cursor c = super.query(u, p, sel, args, order);
            given.add(c);
            return c;
        }
    }

    // Each resume reads the file table again and closes what it read.
    @Test
    public void mainClosesTheFileCursorOfEachResume() {
        // Re-registers the authority with the recording subclass, which reads the same static
        // database.
        Robolectric.setupContentProvider(Kept.class, "media");
        Kept.given.clear();
        grant();
        // setup resumes once and the pause/resume pair a second time, so two queries are expected,
        // each closed by then.
        Robolectric.buildActivity(FileManager_Main.class).setup().pause().resume();
        assertEquals(2, Kept.given.size());
        for (Cursor k : Kept.given) assertTrue(k.isClosed());
    }

    // Job 4: the images / audio / video page groups its files by folder, with the same chips, sorts and dialog.
    @Test
    public void filePageShowsOneMediaTypeByFolder() {
        grant();
        // The title extra selects the media kind; list title 0 is the images page.
        Intent i = new Intent(app, FileManager_FilePage.class).putExtra("title", app.getString(R.string.filemanager_main_list_title0));
        FileManager_FilePage p = open(FileManager_FilePage.class, i);
        int grid = R.id.FM_P_gridview_item;
        // Images from every folder: C1 3 MB, IMG1 2 MB, IMG2 300 kB, V1 100 kB.
        assertEquals(List.of("C1", "IMG1", "IMG2", "V1"), titles(p, grid));
        chip(p, R.id.FM_P_gridview_header, "WhatsApp Images");
        assertEquals(List.of("IMG1", "IMG2"), titles(p, grid));
        // Smallest first within the chip: IMG2 at 300 kB before IMG1 at 2 MB.
        shadowOf(p).clickMenuItem(R.id.action_FMM_smaller);
        assertEquals(List.of("IMG2", "IMG1"), titles(p, grid));

        // Skips the confirmation so one click deletes; row 0 is IMG2.
        prefs.edit().putBoolean("show_delete_message", false).commit();
        ((GridView) p.findViewById(grid)).performItemClick(null, 0, 0);
        click(ShadowDialog.getLatestDialog(), R.id.fm_m_box_opt3);
        assertFalse(new File(root, "WhatsApp/Media/WhatsApp Images/IMG2.jpg").exists());
        assertEquals(List.of("IMG1"), titles(p, grid));
        chip(p, R.id.FM_P_gridview_header, "All files");
        assertEquals(List.of("V1", "IMG1", "C1"), titles(p, grid)); // still smallest first

        // The audio and video pages need their own read permissions.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
        i.putExtra("title", app.getString(R.string.filemanager_main_list_title1));
        assertEquals(List.of("AUD1"), titles(open(FileManager_FilePage.class, i), grid));
        i.putExtra("title", app.getString(R.string.filemanager_main_list_title2));
        assertEquals(List.of("VID1"), titles(open(FileManager_FilePage.class, i), grid));
    }

    // Job 4: without access a page asks for the read permission of its own kind and stays open; audio access alone
    // opens the audio page; a kind with no list opens with its title.
    @Test
    public void filePageAsksForItsOwnMediaAccess() {
        Intent i = new Intent(app, FileManager_FilePage.class).putExtra("title", app.getString(R.string.filemanager_main_list_title2));
        FileManager_FilePage p = open(FileManager_FilePage.class, i);
        // The video page, opened with no grant, asks only for the video read permission.
        assertEquals(List.of(Manifest.permission.READ_MEDIA_VIDEO), List.of(shadowOf(p).getLastRequestedPermission().requestedPermissions));
        // With audio access alone the audio page lists its file.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        i.putExtra("title", app.getString(R.string.filemanager_main_list_title1));
        assertEquals(List.of("AUD1"), titles(open(FileManager_FilePage.class, i), R.id.FM_P_gridview_item));
        grant();
        // List title 6 names a kind with no list; the page still opens and uses that string as its
        // title.
        i.putExtra("title", app.getString(R.string.filemanager_main_list_title6));
        assertEquals(app.getString(R.string.filemanager_main_list_title6), open(FileManager_FilePage.class, i).getTitle().toString());
    }

    // Job 5: one typed word is the folder word; without access the scan asks for the permission it checks; the three
    // largest documents are kept largest first.
    @Test
    public void scanTakesOneWordAndKeepsTheThreeLargest() throws Exception {
        // Two more documents: 20 kB and 3 MB.
        add(null, "WhatsApp/Media/WhatsApp Documents/notes.docx", 20 * 1024, "application/msword");
        add(null, "WhatsApp/Media/WhatsApp Documents/old.zip", 3 * MB, "application/zip");
        // Resets the static top-three sizes so only this scan fills them.
        Arrays.fill(MyFunctionsKt.getBig3_size(), 0L);
        FileManager_Scan_File s = open(FileManager_Scan_File.class, null);
        ((EditText) s.findViewById(R.id.fm_sf_editTextText)).setText("WhatsApp");
        s.findViewById(R.id.fm_sf_but1).performClick();
        // Without access the scan button only asks for the image read permission; the second
        // click, after the grant, runs the scan.
        assertEquals(List.of(Manifest.permission.READ_MEDIA_IMAGES), List.of(shadowOf(s).getLastRequestedPermission().requestedPermissions));
        grant();
        s.findViewById(R.id.fm_sf_but1).performClick();
        // One PDF lies under the typed folder word: report.pdf.
        assertEquals(1, prefs.getInt("PDFcount", -1));
        // Largest first: old.zip 3,145,728, report.pdf 1,572,864 and notes.docx 20,480 bytes.
        assertEquals(List.of(3 * MB, 1536 * 1024L, 20 * 1024L), List.of(MyFunctionsKt.getBig3_size()));
    }

    // Job 5: the scan counts the document types under the typed folder word.
    @Test
    public void scanCountsDocumentTypesForTypedWords() throws Exception {
        grant();
        add(null, "WhatsApp/Media/WhatsApp Documents/notes.docx", 20 * 1024, "application/msword");
        // A PDF outside the typed folder, which must not be counted.
        add(null, "Download/other.pdf", 10 * 1024, "application/pdf");
        FileManager_Scan_File s = open(FileManager_Scan_File.class, null);
        ((EditText) s.findViewById(R.id.fm_sf_editTextText)).setText("scan WhatsApp");
        s.findViewById(R.id.fm_sf_but1).performClick();
        assertEquals(1, prefs.getInt("PDFcount", -1));
        // PDFsize is report.pdf alone, 1,572,864 bytes; other.pdf's 10 kB is absent.
        assertEquals(1536 * 1024, prefs.getLong("PDFsize", -1));
        // notes.docx, typed application/msword, is counted under WORDcount.
        assertEquals(1, prefs.getInt("WORDcount", -1));
        // No spreadsheet exists, yet zero is written; a missing key would return the -1 default.
        assertEquals(0, prefs.getInt("SPREADSHEETcount", -1));
    }
}
