/*
 * Robolectric tests for settings_page and info_page that check results through the page's shared
 * preferences file and the intents it starts. Settings are changed by clicking switches, selecting
 * in the spinner or typing in the limit field. Back, Up or a direct setings_run call commits them.
 * A second page opened afterward proves what was read back. Some switches save at once or ask for
 * usage access, and those paths are tested separately.
 */
package com.welleno.revouninstaller.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.welleno.revouninstaller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsInfoTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Same file the pages use, so tests can seed values before opening a page and read what it
     * saved.
     */
    private final SharedPreferences prefs = ctx.getSharedPreferences("Revo7012", Context.MODE_PRIVATE);

    /**
     * Runs the full create-start-resume lifecycle and drains the main looper, so posted setup work
     * is done before switches are read.
     */
    private ActivityController<settings_page> openSettings() {
        ActivityController<settings_page> c =
                Robolectric.buildActivity(settings_page.class, new Intent(ctx, settings_page.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private void click(settings_page a, int id) {
        a.findViewById(id).performClick();
    }

    private boolean checked(settings_page a, int id) {
        return ((Switch) a.findViewById(id)).isChecked();
    }

    // Job 1: every setting changed on the page is saved by Back, the app is relaunched once, the
    // page closes, and a new page (and the locale) shows what was saved.
    @Test
    public void backSavesEverySettingRelaunchesOnceAndTheyTakeEffect() {
        settings_page a = openSettings().get();
        Spinner spinner = a.findViewById(R.id.settings_page_spinner);
        assertEquals(7, spinner.getSelectedItemPosition()); // English by default
        spinner.setSelection(10); // German
        click(a, R.id.settings_page_animation_switch);
        click(a, R.id.settings_page_classicview_sw);
        click(a, R.id.settings_page_fontsize_switch);
        click(a, R.id.settings_page_uninstall_time_switch);
        click(a, R.id.settings_page_ai_opt2_sw);
        ((EditText) a.findViewById(R.id.settings_page_limit_editText)).setText("25");

        // Back both saves and leaves; the assertions below check each key it wrote.
        a.onBackPressed();

        assertEquals("de", prefs.getString("settings_lang", "en"));
        assertFalse(prefs.getBoolean("settings_anim", true));
        assertFalse(prefs.getBoolean("settings_classic", true));
        // The font-size switch, once turned on, is stored as 1; the uninstall-time switch, once
        // turned off, is stored as 0.
        assertEquals(1, prefs.getInt("FontSize", 0));
        assertEquals(0, prefs.getInt("Uninstall_time", 1));
        assertEquals(25, prefs.getInt("TopApps_size", 10));
        assertFalse(prefs.getBoolean("ai_category", true));
        Intent relaunch = shadowOf(a).getNextStartedActivity();
        assertEquals(gridviewmainclass.class.getName(), relaunch.getComponent().getClassName());
        // Because settings changed, main is relaunched with CLEAR_TOP, and exactly one start is
        // recorded.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertNull("Back must start one activity", shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());
        assertNotEquals(" BACK ", ShadowToast.getTextOfLatestToast());

        settings_page b = openSettings().get();
        // Saving the language changes the default locale for the process, so the new page is
        // already in German.
        assertEquals("de", Locale.getDefault().getLanguage());
        assertEquals("de", b.getResources().getConfiguration().locale.getLanguage());
        assertEquals(10, ((Spinner) b.findViewById(R.id.settings_page_spinner)).getSelectedItemPosition());
        assertFalse(checked(b, R.id.settings_page_animation_switch));
        assertFalse(checked(b, R.id.settings_page_classicview_sw));
        assertTrue(checked(b, R.id.settings_page_fontsize_switch));
        assertFalse(checked(b, R.id.settings_page_uninstall_time_switch));
        assertFalse(checked(b, R.id.settings_page_ai_opt2_sw));
        assertEquals("25", ((EditText) b.findViewById(R.id.settings_page_limit_editText)).getText().toString());
    }

    // Job 1 (Up): with nothing changed, Up saves and opens the main screen itself, once.
    @Test
    public void upWithoutChangesOpensTheMainScreenOnce() {
        settings_page a = openSettings().get();
        // Up arrives as the home menu item, so the test calls the menu handler directly.
        a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals("en", prefs.getString("settings_lang", null));
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(gridviewmainclass.class.getName(), main.getComponent().getClassName());
        // Without changes the main screen starts without CLEAR_TOP, unlike the Back case with
        // changes.
        assertEquals(0, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // The app-data switch is purchase-checked: an unpaid user's toggle is undone and not saved.
    @Test
    public void appDataSwitchRefusedForUnpaidUser() {
        settings_page a = openSettings().get();
        // A fresh test user has made no purchase, so the toggle is undone and a toast is shown.
        click(a, R.id.settings_page_appdata_sw);
        assertFalse(checked(a, R.id.settings_page_appdata_sw));
        assertEquals(ctx.getString(R.string.pro_box_main_label), ShadowToast.getTextOfLatestToast());
        a.onBackPressed();
        assertFalse(prefs.getBoolean("settings_appdata", true));
        // The undone toggle counts as no change, so the relaunch has no CLEAR_TOP.
        assertEquals(0, shadowOf(a).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    // The top-apps limit is kept only from 5 to 100.
    @Test
    public void topAppsLimitKeptOnlyFrom5To100() {
        settings_page a = openSettings().get();
        EditText limit = a.findViewById(R.id.settings_page_limit_editText);
        // 101 is above the range and not saved; "abc" is not a number and not saved either; 5, the
        // lower bound, is kept.
        limit.setText("101");
        a.setings_run();
        assertFalse(prefs.contains("TopApps_size"));
        limit.setText("abc");
        a.setings_run();
        assertFalse(prefs.contains("TopApps_size"));
        limit.setText("5");
        a.setings_run();
        assertEquals(5, prefs.getInt("TopApps_size", 10));
    }

    // Turning boot off without usage access opens the system screen; coming back refused turns
    // the switch back on, coming back granted resets the app-list timer.
    @Test
    public void bootOffAsksUsageAccess() {
        AppOpsManager ops = (AppOpsManager) ctx.getSystemService(Context.APP_OPS_SERVICE);
        // Usage access starts refused; the timer is seeded with 99 so its reset to 0 can be seen.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), ctx.getPackageName(), AppOpsManager.MODE_ERRORED);
        prefs.edit().putLong("MainActivity_timetogetallapps", 99L).commit();
        ActivityController<settings_page> c = openSettings();
        settings_page a = c.get();
        click(a, R.id.settings_page_animation_boot);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        // Pause then resume stands in for coming back from the system usage-access screen.
        c.pause().resume();
        assertTrue(checked(a, R.id.settings_page_animation_boot));
        assertEquals(ctx.getString(R.string.settings_toast_per_can), ShadowToast.getTextOfLatestToast());

        click(a, R.id.settings_page_animation_boot);
        // Access is granted before the second return, so the switch stays off and the app-list
        // timer is reset.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), ctx.getPackageName(), AppOpsManager.MODE_ALLOWED);
        c.pause().resume();
        assertEquals(0L, prefs.getLong("MainActivity_timetogetallapps", 99L));
        a.onBackPressed();
        assertFalse(prefs.getBoolean("settings_boot", true));
    }

    // The main AI switch clears all three options at once (saved at once) and turns them all
    // back on when none is on; an option alone keeps the main switch in step.
    @Test
    public void aiMainSwitchDrivesTheThreeOptions() {
        settings_page a = openSettings().get();
        // The main switch saves its three options at once, without waiting for Back.
        click(a, R.id.settings_page_ai_main_sw);
        assertFalse(checked(a, R.id.settings_page_ai_opt1_sw) || checked(a, R.id.settings_page_ai_opt3_sw));
        assertFalse(prefs.getBoolean("ai_griditem", true) || prefs.getBoolean("ai_category", true)
                || prefs.getBoolean("ai_apppage", true));
        // One option turned on turns the main switch on; turning it off again leaves none on, so
        // the main switch goes off.
        click(a, R.id.settings_page_ai_opt3_sw);
        assertTrue(checked(a, R.id.settings_page_ai_main_sw));
        assertTrue(prefs.getBoolean("ai_apppage", false));
        click(a, R.id.settings_page_ai_opt3_sw);
        assertFalse(checked(a, R.id.settings_page_ai_main_sw));
        // Main turned on while no option is on turns all three back on.
        click(a, R.id.settings_page_ai_main_sw);
        assertTrue(checked(a, R.id.settings_page_ai_opt1_sw) && checked(a, R.id.settings_page_ai_opt2_sw));
        assertTrue(prefs.getBoolean("ai_griditem", false));
    }

    // Job 2: the four onboarding pages turn with "next" and the arrow; the last opens the main
    // screen; first_open is written.
    @Test
    public void infoPagesTurnAndLastOpensMainScreen() {
        info_page a = Robolectric.buildActivity(info_page.class, new Intent(ctx, info_page.class)).setup().get();
        TextView info = a.findViewById(R.id.info_page_info);
        TextView next = a.findViewById(R.id.info_page_next);
        // first_open is written during setup, before any page is turned.
        assertEquals(1, prefs.getInt("first_open", 0));
        assertEquals(ctx.getString(R.string.info_page_info1), info.getText().toString());
        next.performClick();
        assertEquals(ctx.getString(R.string.info_page_info2), info.getText().toString());
        a.findViewById(R.id.info_page_img_next).performClick();
        assertEquals(ctx.getString(R.string.info_page_info3), info.getText().toString());
        next.performClick();
        assertEquals(ctx.getString(R.string.info_page_info4), info.getText().toString());
        // On the last page the next button reads Exit, and nothing has been started yet.
        assertEquals("Exit", next.getText().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
        // The arrow on the last page is what opens the main screen.
        a.findViewById(R.id.info_page_img_next).performClick();
        assertEquals(gridviewmainclass.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
