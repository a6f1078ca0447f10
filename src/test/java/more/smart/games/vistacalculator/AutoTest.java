/*
 * Robolectric tests of the Auto calculator, each opened from the start screen through FromStart
 * with no server reachable. They check the defaults for every currency, recomputation and saving
 * of inputs per currency once activated, refusal in demo mode, and the 10000 floor on the minimum
 * payment. The last two tests cover text size: the animation played on the first opening, and
 * pinch zoom within 5 to 30. The private helpers sample sizes in dp and dispatch synthetic
 * two-finger gestures.
 */
package more.smart.games.vistacalculator;

import static more.smart.games.vistacalculator.FromStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AutoTest {

    @Test
    public void opensFromStartWithEachCurrencysDefaults() {
        // The EUR rate is 1, so euro values need no server.
        Auto auto = FromStart.open(Auto.class, "EUR");
        assertEquals("Обмен авто (евро)", auto.getSupportActionBar().getTitle());
        assertEquals("1.00", text(auto, R.id.e8));
        assertEquals("8.00", text(auto, R.id.e10));
        assertEquals("60.00", text(auto, R.id.e11));
        assertEquals("11 500", text(auto, R.id.i2));
        assertEquals("11 500.00", text(auto, R.id.g17));     // the car in euro
        // (11500 - 100) * (1 - 7/37) / 30 * 100
        assertEquals("30 810.81", text(auto, R.id.g19));     // minimum payment
        // 7% of 30 810.81 = 2 156.76.
        assertEquals("2 156.76", text(auto, R.id.g20));      // 7% commission
        assertEquals("341.59", text(auto, R.id.g31));        // net income a month
        assertEquals("341.59", text(auto, R.id.e13));
        // 341.59 a month pays an 8%, 60-month annuity on 16 846.64
        assertEquals("16 846.64", text(auto, R.id.e14));
        assertEquals("16 847", text(auto, R.id.i4));
        assertEquals("3.70%", text(auto, R.id.g32));

        // No server: each currency falls back on its own default rate and car value.
        String[][] others = {
                {"RUB", "рубли", "70.00", "800 000.00"},
                {"KZT", "тенге", "420.00", "4 800 000.00"},
                {"UAH", "гривны", "28.00", "320 000.00"}};
        // Each currency opens with its own fallback rate in e8 and its own car value in g17.
        for (String[] c : others) {
            Auto a = FromStart.open(Auto.class, c[0]);
            assertEquals("Обмен авто (" + c[1] + ")", a.getSupportActionBar().getTitle());
            // FromStart.start zeroes the static rates and points server_url at a closed port, so
            // this warning appears.
            assertEquals("Курс Евро не получен с сервера!", text(a, R.id.b8));
            assertEquals(c[2], text(a, R.id.e8));
            assertEquals(c[3], text(a, R.id.g17));
        }
    }

    @Test
    public void activatedInputsRecomputeAndAreSavedPerCurrency() {
        // Sets b1 to false before opening, which turns demo mode off.
        FromStart.activate();
        Auto auto = FromStart.open(Auto.class, "EUR");
        FromStart.edit(auto, R.id.i2, "20000");
        assertEquals("20 000.00", text(auto, R.id.g17));
        // (20000 - 100) * 100 / 37 = 53 783.78.
        assertEquals("53 783.78", text(auto, R.id.g19));
        // The key is the screen, the currency and the field, and the value is the double as a
        // string.
        assertEquals("20000.0", FromStart.settings().getString("autoEUR_I2", null));

        // The rate is divided by 10 until it is at most 30%.
        FromStart.edit(auto, R.id.e10, "80");
        // 80 is divided by 10 once, giving 8; 35 gives 3.5; 30 is kept.
        assertEquals("8.00", text(auto, R.id.e10));
        FromStart.edit(auto, R.id.e10, "35");
        assertEquals("3.50", text(auto, R.id.e10));
        FromStart.edit(auto, R.id.e10, "30");
        assertEquals("30.00", text(auto, R.id.e10));
        // The rate is stored as a fraction: 30 becomes 0.3.
        assertEquals("0.3", FromStart.settings().getString("autoEUR_E10", null));

        // The other currencies keep their own inputs.
        Auto rub = FromStart.open(Auto.class, "RUB");
        // RUB opens with its own defaults, untouched by the EUR edits.
        assertEquals("800 000", text(rub, R.id.i2));
        assertEquals("8.00", text(rub, R.id.e10));
        // A fresh opening of EUR restores the saved 20000.
        assertEquals("20 000", text(FromStart.open(Auto.class, "EUR"), R.id.i2));
    }

    @Test
    public void demoModeShowsToastAndDoesNotRecompute() {
        Auto auto = FromStart.open(Auto.class, "EUR");
        FromStart.edit(auto, R.id.i2, "20000");
        // Without activate, b1 is not set, and the edit is refused with this toast.
        assertEquals("Без активации расчёт не производится!", ShadowToast.getTextOfLatestToast());
        assertEquals("11 500", text(auto, R.id.i2));
        assertEquals("30 810.81", text(auto, R.id.g19));
        // The saved key holds the default 11500, not the typed 20000.
        assertEquals("11500.0", FromStart.settings().getString("autoEUR_I2", null));
    }

    @Test
    public void minimumPaymentHasAFloorOf10000() {
        FromStart.activate();
        Auto auto = FromStart.open(Auto.class, "EUR");
        // (3000 - 100) * (1 - 7/37) / 30 * 100 = 7837.84, raised to 10000
        FromStart.edit(auto, R.id.i2, "3000");
        // (3000 - 100) * 100 / 37 = 7 837.84, which is raised to the 10 000 floor.
        assertEquals("10 000.00", text(auto, R.id.g19));
        // The 7% commission follows the raised payment: 7% of 10 000 is 700.
        assertEquals("700.00", text(auto, R.id.g20));
        // just above the floor: (3900 - 100) * (1 - 7/37) / 30 * 100 = 10270.27
        FromStart.edit(auto, R.id.i2, "3900");
        // (3900 - 100) * 100 / 37 = 10 270.27 is above the floor and is kept.
        assertEquals("10 270.27", text(auto, R.id.g19));
    }

    @Test
    public void firstOpeningPlaysTheSizeAnimationOnce() {
        List<Float> first = sizesWhileOpening(Auto.class, R.id.g19);
        // The first opening steps through sizes 7 to 13 dp and settles on 10.
        assertEquals(new TreeSet<>(List.of(7f, 8f, 9f, 10f, 11f, 12f, 13f)), new TreeSet<>(first));
        assertEquals(10f, first.get(first.size() - 1), 0f);
        assertEquals("Масштабируйте двумя пальцами", ShadowToast.getTextOfLatestToast());
        // The flag is stored globally, so the animation and hint do not come back on any later
        // opening.
        assertFalse(FromStart.settings().getBoolean("bShow_Mult_Text_Size", true));

        // Any later opening, of this or another calculator, keeps its size and shows no hint.
        ShadowToast.reset();
        assertEquals(new TreeSet<>(List.of(10f)), new TreeSet<>(sizesWhileOpening(Auto.class, R.id.g19)));
        // Backward shares the flag, so it also skips the animation.
        assertEquals(new TreeSet<>(List.of(10f)), new TreeSet<>(sizesWhileOpening(Backward.class, R.id.c19)));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pinchScalesTheTextWithin5To30AndKeepsIt() {
        Auto auto = FromStart.open(Auto.class, "EUR");
        // The fingers' half-distance grows from 150 to 2150 px; the size stops at the 30 cap.
        pinch(auto, 150, 2150, 100);   // 100 steps of +1/3 from 10
        // The size is saved under the key "Auto_sizeMult".
        assertEquals(30f, FromStart.settings().getFloat("Auto_sizeMult", 0), 0f);
        assertEquals(30f, dip(auto, R.id.g19), 0f);

        auto = FromStart.open(Auto.class, "EUR");
        // Reopening applies the saved size to other cells as well, such as b2.
        assertEquals(30f, dip(auto, R.id.b2), 0f);
        pinch(auto, 2150, 150, 4);   // the first move only begins the gesture
        // Three counted steps of 1/3 take the size from 30 to 29.
        assertEquals(29f, FromStart.settings().getFloat("Auto_sizeMult", 0), 0.01f);
        pinch(auto, 2150, 500, 100);
        // Shrinking stops at the 5 dp floor.
        assertEquals(5f, dip(auto, R.id.g19), 0f);

        // The floor value is saved and applied on the next opening.
        assertEquals(5f, dip(FromStart.open(Auto.class, "EUR"), R.id.g33), 0f);
    }

    private static float dip(AppCompatActivity a, int id) {
        TextView tv = a.findViewById(id);
        // Pixels divided by density give dp, the unit the tests compare.
        return tv.getTextSize() / a.getResources().getDisplayMetrics().density;
    }

    /** Opens the calculator from the start screen and records the text size at each 100 ms. */
    private static List<Float> sizesWhileOpening(Class<? extends AppCompatActivity> screen, int id) {
        MainActivity main = FromStart.start();
        main.findViewById(R.id.eur).performClick();
        // Only two screens are handled here: any class other than Auto taps the Backward button.
        main.findViewById(screen == Auto.class ? R.id.auto : R.id.backward).performClick();
        // The intent MainActivity fired on the tap is replayed to build the calculator screen.
        AppCompatActivity a = Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
        List<Float> sizes = new ArrayList<>();
        // 45 samples taken 100 ms apart cover 4.5 s of main-looper time; duplicate values are
        // expected, so callers compare sets and the last sample.
        for (int i = 0; i < 45; i++) {
            sizes.add(dip(a, id));
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return sizes;
    }

    /** Two fingers on the table, moved from `from` to `to` px apart each side in `moves` steps. */
    private static void pinch(AppCompatActivity a, float from, float to, int moves) {
        // The gesture goes to the scroll view holding the table.
        View table = a.findViewById(R.id.scrollView);
        long down = SystemClock.uptimeMillis();
        // Encodes pointer index 1 in the action bits, so the second finger is the one going down
        // or up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(table, down, 0, MotionEvent.ACTION_DOWN, 1, from);
        touch(table, down, 10, MotionEvent.ACTION_POINTER_DOWN | second, 2, from);
        for (int i = 1; i <= moves; i++) {
            // The distance is interpolated in a straight line: from 150 to 2150 in 100 moves, step
            // i gives 150 + 20i.
            touch(table, down, 10 + 10 * i, MotionEvent.ACTION_MOVE, 2, from + (to - from) * i / moves);
        }
        // Times keep rising by 10 ms after the last move.
        touch(table, down, 20 + 10 * moves, MotionEvent.ACTION_POINTER_UP | second, 2, to);
        touch(table, down, 30 + 10 * moves, MotionEvent.ACTION_UP, 1, to);
    }

    private static void touch(View v, long down, long after, int action, int fingers, float half) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // The fingers sit symmetrically around x = 2500, so their span is twice half; finger 0
            // is on the left and y stays at 300.
            coords[i].x = 2500 + (i == 0 ? -half : half);
            coords[i].y = 300;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // A finger tool type and touchscreen source make the event a real pinch for the view's
        // gesture handling.
        MotionEvent e = MotionEvent.obtain(down, down + after, action, fingers, props, coords,
                0, 0, 1, 1, 0, 0, android.view.InputDevice.SOURCE_TOUCHSCREEN, 0);
        v.dispatchTouchEvent(e);
        // The event comes from the platform pool and is returned to it after dispatch.
        e.recycle();
    }
}
