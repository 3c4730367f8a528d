/*
 * Seeds shared preferences and four sample packages through GridviewMainTest.install, builds the
 * gridviewmainclass launcher activity and drains the main looper so its posted work has run. It
 * then prints the window title, the titles of option menu items 1 to 3 with the one equal to
 * TypeApps in brackets, the category chips with their counts, and one line per app tile. It
 * asserts nothing; the output is only read by a person.
 */
package com.welleno.revouninstaller.frontend;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.Menu;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (mvn -B test -Dtest=MainScreenShow): starts the launcher on a few
 * sample packages and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenShow {
    @Test
    public void show() {
        Context ctx = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so both keys are stored before the activity below is set up
        // and reads them.
        ctx.getSharedPreferences("Revo7012", Context.MODE_PRIVATE).edit()
                .putInt("first_open", 1).putInt("pcom.example.chess", 0).commit();
        // Arguments are package, label, system flag, a millisecond timestamp and a byte size; the
        // last package is the only one marked as a system app.
        GridviewMainTest.install("com.example.notes", "Notes", false, 1_700_000_000_000L, 5_400_000L);
        GridviewMainTest.install("com.example.chess", "Chess", false, 1_690_000_000_000L, 48_000_000L);
        GridviewMainTest.install("com.example.maps", "Maps", false, 1_710_000_000_000L, 120_000_000L);
        GridviewMainTest.install("com.example.dialer", "Dialer", true, 1_600_000_000_000L, 9_000_000L);
        gridviewmainclass a = Robolectric.buildActivity(gridviewmainclass.class).setup().get();
        // Runs everything queued on the main looper during setup, so the menu and tiles read below
        // are in their final state.
        shadowOf(Looper.getMainLooper()).idle();

        StringBuilder kinds = new StringBuilder("Kinds:");
        Menu menu = shadowOf(a).getOptionsMenu();
        // Items are looked up by the fixed ids 1 to 3; if one were missing, findItem would return
        // null and getTitle would throw.
        for (int id = 1; id <= 3; id++) {
            String t = "" + menu.findItem(id).getTitle();
            kinds.append(id == a.TypeApps ? "  [" + t + "]" : "  " + t);
        }
        System.out.println("\n" + a.getTitle() + "\n" + kinds);
        System.out.println("Categories (count): " + String.join(" | ", GridviewMainTest.categories(a)));
        System.out.println("App tiles (label | installed | size):");
        // GridviewMainTest.tiles joins each tile's fields with "|", and they are widened here for
        // reading.
        for (String tile : GridviewMainTest.tiles(a)) System.out.println("  " + tile.replace("|", " | "));
    }
}
