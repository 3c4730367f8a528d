/*
 * Drives three activities under Robolectric: show_page, promo_page_ram and readcode. Each test
 * builds its activity with setup(), acts on it through swipes, clicks or direct callbacks, and
 * then reads what the shadow recorded: the next started intent, the finishing flag or the result
 * it set. installCompanion registers a launchable package in the shadow package manager, so the
 * same button can be checked before and after the companion app exists. started reduces the next
 * recorded intent to a string for comparison.
 */
package com.welleno.revouninstaller.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welleno.revouninstaller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import scanqrcode.readcode;

@RunWith(RobolectricTestRunner.class)
public class ShowPromoQrTest {

    /**
     * Package of the companion app; the store URL uses it as the details id, and the buttons
     * launch it by this name once it is installed.
     */
    private static final String COMPANION =
            "com.welleno.app.file.manager.usage.permission.restrain.explore.optimizer.analyzer.scan.phone";
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Makes COMPANION look installed and launchable: besides the package, it adds a Main activity
     * with a MAIN/LAUNCHER filter, so a launcher query for the package can resolve to it.
     */
    private void installCompanion() {
        PackageInfo info = new PackageInfo();
        info.packageName = COMPANION;
        shadowOf(ctx.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(COMPANION, COMPANION + ".Main");
        shadowOf(ctx.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /**
     * Sends down, move and up events 20 ms apart at a fixed y of 300; fromX 500 to toX 50 swipes
     * left, and 50 to 500 swipes back right.
     */
    private void swipe(View v, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    private static String started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i.getComponent() != null ? i.getComponent().getPackageName() : i.getAction() + " " + i.getData();
    }

    // Job 3 (show_page): a swipe turns the page and its dots; the first button opens the store
    // page while the companion app is missing and the app once installed; the second closes.
    @Test
    public void showPageSwipesAndButtons() {
        show_page a = Robolectric.buildActivity(show_page.class, new Intent(ctx, show_page.class)).setup().get();
        TextView txt = a.findViewById(R.id.show_page_txt1);
        View img = a.findViewById(R.id.show_page_img1);
        // A swipe from 500 to 50 turns the page: the text and the second dot image change, and the
        // swipe back restores show_page_txt2.
        swipe(img, 500, 50);
        assertEquals(ctx.getString(R.string.show_page_txt5), txt.getText().toString());
        assertEquals(R.drawable.dot2, shadowOf(((android.widget.ImageView) a.findViewById(R.id.show_page_img2)).getDrawable()).getCreatedFromResId());
        swipe(img, 50, 500);
        assertEquals(ctx.getString(R.string.show_page_txt2), txt.getText().toString());

        // Before installCompanion the first button starts a store view intent; after it, the same
        // click starts the companion by package.
        a.findViewById(R.id.show_page_but1).performClick();
        assertEquals(Intent.ACTION_VIEW + " https://play.google.com/store/apps/details?id=" + COMPANION, started(a));
        installCompanion();
        a.findViewById(R.id.show_page_but1).performClick();
        assertEquals(COMPANION, started(a));
        a.findViewById(R.id.show_page_but2).performClick();
        assertTrue(a.isFinishing());
    }

    // Job 3 (promo_page_ram): state 0 opens the store page or the installed app, state 1
    // relaunches this app, state 2 closes; the promotion check finds no grant.
    @Test
    public void promoPageButtonFollowsItsStateAndPromotionStaysRefused() throws InterruptedException {
        // Gives the device a known ANDROID_ID before the activity is created.
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        ActivityController<promo_page_ram> c =
                Robolectric.buildActivity(promo_page_ram.class, new Intent(ctx, promo_page_ram.class)).setup();
        promo_page_ram a = c.get();
        View button = a.findViewById(R.id.pp_ram_but1);
        // While the companion is absent, pp_ram_rl1 stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.pp_ram_rl1).getVisibility());
        button.performClick();
        assertEquals(Intent.ACTION_VIEW + " https://play.google.com/store/apps/details?id=" + COMPANION, started(a));

        installCompanion();
        c.pause().resume(); // back from the store: the promotion check runs
        assertEquals(View.VISIBLE, a.findViewById(R.id.pp_ram_rl1).getVisibility());
        // Polls up to 100 rounds of 10 ms, about one second, for a YAS log line starting with
        // INFO!-. Each round idles the main looper so work posted back from the check's thread can
        // run.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("YAS").stream().noneMatch(l -> l.msg.startsWith("INFO!-")); i++) {
            Thread.sleep(10); // real time: the check runs on its own thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowLog.getLogsForTag("YAS").stream().anyMatch(l -> l.msg.startsWith("INFO!-")));
        // The check leaves MYKEY_PRO unset in Revo7012 and but_state at 0, so the button still
        // launches the companion.
        SharedPreferences prefs = ctx.getSharedPreferences("Revo7012", Context.MODE_PRIVATE);
        assertFalse(prefs.getBoolean("MYKEY_PRO", false));
        assertEquals(0, a.but_state);
        button.performClick();
        assertEquals(COMPANION, started(a));

        // but_state is set directly to reach the other two branches without a grant.
        a.but_state = 1;
        button.performClick();
        Intent relaunch = shadowOf(a).getNextStartedActivity();
        assertEquals(gridviewmainclass.class.getName(), relaunch.getComponent().getClassName());
        // State 1 relaunches gridviewmainclass with FLAG_ACTIVITY_CLEAR_TOP and leaves this page
        // open; only state 2 finishes it.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertFalse(a.isFinishing());
        a.but_state = 2;
        button.performClick();
        assertTrue(a.isFinishing());
    }

    // Job 3 (readcode): a code delivered by the reader is returned with RESULT_OK; Back returns
    // nothing.
    @Test
    public void readcodeReturnsTheScannedCodeAndNothingOnBack() {
        readcode a = Robolectric.buildActivity(readcode.class, new Intent(ctx, readcode.class)).setup().get();
        // The callback is called directly, because the reader view shown here never calls its
        // listener.
        a.onQRCodeRead("https://example.org/x", new PointF[0]);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("https://example.org/x", shadowOf(a).getResultIntent().getStringExtra("SCANED_QR_CODE"));

        readcode b = Robolectric.buildActivity(readcode.class, new Intent(ctx, readcode.class)).setup().get();
        // Back finishes with RESULT_CANCELED and no result intent, and the static
        // gridviewmainclass.qrscanfalse stays false.
        b.onBackPressed();
        assertTrue(b.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(b).getResultCode());
        assertNull(shadowOf(b).getResultIntent());
        assertFalse(gridviewmainclass.qrscanfalse);
    }
}
