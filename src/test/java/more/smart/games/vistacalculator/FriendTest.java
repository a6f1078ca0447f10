/*
 * Robolectric tests of the Friend screen, opened from the start screen through FromStart. They
 * trace the table from its defaults and from edits, and check that edits are saved, that a
 * non-number is rejected, and that the 10000 floor and the larger of E6 and A8 apply. Last,
 * tapping a result copies it to the clipboard, and the copy hint is shown only the first time the
 * screen opens.
 */
package more.smart.games.vistacalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FriendTest {

    /**
     * The toast text expected only on the first opening.
     */
    private static final String HINT = "Нажмите на число, чтобы скопировать";

    @Test
    public void tableFromStartScreenRecomputedAndKept() {
        FromStart.activate();
        Friend f = FromStart.open(Friend.class, "RUB");
        assertEquals("Расчёт плеча друга", f.getSupportActionBar().getTitle());
        // the defaults 10000, 5000, 10000, as updateTable's comment gives them
        assertEquals("5 000.00", FromStart.text(f, R.id.e7));
        // E7 = E4 - E5 = 5000 and E6 = 10000: (5000 - 2000 * 7/37) / 0.3 = 15 405.41, which is
        // larger than E6.
        assertEquals("15 405.41", FromStart.text(f, R.id.e8));
        assertEquals("10 783.00", FromStart.text(f, R.id.e12));
        assertEquals("0.33", FromStart.text(f, R.id.e20));

        FromStart.edit(f, R.id.e4, "20000");
        // E7 = 20000 - 5000 = 15000: (15000 - 12000 * 7/37) / 0.3 = 42 432.43.
        assertEquals("42 432.43", FromStart.text(f, R.id.e8));
        FromStart.edit(f, R.id.e5, "4 000");
        assertEquals("4 000.00", FromStart.text(f, R.id.e9));
        assertEquals("16 000.00", FromStart.text(f, R.id.e7));
        assertEquals("45 135.14", FromStart.text(f, R.id.e8));
        FromStart.edit(f, R.id.e6, "50000");
        // E7 = 16000: (16000 - 1000 * 7/37) / 0.3 = 52 702.70.
        assertEquals("52 702.70", FromStart.text(f, R.id.e8));
        // 7% of (52 702.70 - 50 000) = 189.19.
        assertEquals("189.19", FromStart.text(f, R.id.e10));
        // a non-number keeps the dialog open and changes nothing
        assertTrue(FromStart.edit(f, R.id.e6, "abc").isShowing());
        assertEquals("50 000.00", FromStart.text(f, R.id.e6));

        Friend again = FromStart.open(Friend.class, "RUB");
        // Every input typed earlier comes back on the next opening.
        assertEquals("20 000.00", FromStart.text(again, R.id.e4));
        assertEquals("4 000.00", FromStart.text(again, R.id.e5));
        assertEquals("50 000.00", FromStart.text(again, R.id.e6));
        assertEquals("52 702.70", FromStart.text(again, R.id.e8));
    }

    /** A8 = (E7 - (E7 - 0.3 E6) * 7/37) / 0.3, at least 10000; E8 = max(E6, A8); E10 = 7% of E8 - E6. */
    @Test
    public void a8FloorAndE8LargerOfE6AndA8() {
        FromStart.activate();
        Friend f = FromStart.open(Friend.class, "EUR");
        FromStart.edit(f, R.id.e6, "0");
        // (5000 - 5000 * 7/37) / 0.3 = 13 513.51, and 7% of it is 945.95.
        assertEquals("13 513.51", FromStart.text(f, R.id.e8)); // the formula, above the floor
        assertEquals("945.95", FromStart.text(f, R.id.e10));

        FromStart.edit(f, R.id.e4, "6000"); // the formula gives 2 702.70
        // The formula gives E7 = 1000, so A8 is raised to 10 000 and E10 is 700.
        assertEquals("10 000.00", FromStart.text(f, R.id.e8));
        assertEquals("700.00", FromStart.text(f, R.id.e10));

        FromStart.edit(f, R.id.e4, "10000");
        FromStart.edit(f, R.id.e6, "20000"); // the formula gives 17 297.30
        // E6 = 20 000 is larger than 17 297.30, so E8 equals E6 and E10 is 0.
        assertEquals("20 000.00", FromStart.text(f, R.id.e8));
        assertEquals("0.00", FromStart.text(f, R.id.e10));
    }

    @Test
    public void copyHintShownOnFirstOpeningOnly() {
        MainActivity main = FromStart.start();
        Friend first = openBeforeAnimation(main);
        assertEquals(HINT, ShadowToast.getTextOfLatestToast());
        // Lets the first opening's size animation run to its end.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        first.findViewById(R.id.e8).performClick();
        ClipboardManager clipboard = (ClipboardManager) first.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the plain number, without the space grouping of the display.
        assertEquals("15405.41", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        ShadowToast.reset();
        openBeforeAnimation(main);
        // A later opening shows neither the copy hint nor any other toast.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** Taps Friend on the start screen and opens it, before the size animation's toast replaces the hint. */
    private static Friend openBeforeAnimation(MainActivity main) {
        // The start screen's Friend button fires the intent that opens the screen.
        main.findViewById(R.id.friend).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(Friend.class, next).setup().get();
    }
}
