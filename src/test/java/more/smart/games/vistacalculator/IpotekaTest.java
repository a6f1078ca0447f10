/*
 * Robolectric tests for the mortgage screen, each opened from the start screen through the
 * FromStart helpers. They check the title for each currency, the default saving and month table,
 * and that activated edits rebuild the table and are kept per currency. They also cover the
 * messages for budgets that never work out, a zero rate, and a pinch that resizes the rows. The
 * helpers table, assertRow and month read the table back, and pinch with event feeds a synthetic
 * two-finger gesture to the scroll view.
 */
package more.smart.games.vistacalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class IpotekaTest {

    @Test
    public void monthTableFromStartScreen() {
        // Each pair is a currency code and the word the title uses for it.
        String[][] titles = {{"KZT", "тенге"}, {"UAH", "гривны"}, {"EUR", "евро"}, {"RUB", "рубли"}};
        // Declared outside the loop so the last screen opened, RUB, stays in hand for the checks
        // on its defaults that follow.
        Ipoteka ip = null;
        for (String[] t : titles) {
            ip = FromStart.open(Ipoteka.class, t[0]);
            assertEquals("Закрыть ипотеку (" + t[1] + ")", ip.getSupportActionBar().getTitle());
        }
        // RUB with no rate from the server: 15000, 20000, 50000, 2 %, 70
        assertEquals("70.00", FromStart.text(ip, R.id.e7));
        // The savings line gives the months needed to reach the € 1100 first deposit, which is 6
        // with the defaults.
        assertEquals(" 6 месяцев  копим на первоначальный взнос (€ 1100). Потом открываем счёт Vista и инвестируем.",
                FromStart.text(ip, R.id.b6));
        TableLayout table = ip.findViewById(R.id.my_table);
        assertEquals(37, table.getChildCount()); // the header and 36 months
        assertRow(table, 0, "Дата", "На счете своих", "Ежемесячный доход");
        // 342 € at the rate of 70 gives 23 940.00, and no income has accrued yet in the first row.
        assertRow(table, 1, month(6), "23 940.00", "0.00"); // (1142 - 800) * 70
        // The balance grows by 5 884.72, which is the 884.72 income plus 5 000.
        assertRow(table, 2, month(7), "29 824.72", "884.72");
        // Rows run one month apart from month 6, so row 36 is month 6 + 35 = 41.
        assertRow(table, 36, month(41), "431 790.75", "15 210.19"); // the first income over 15000
        // 41 months is 3 years 5 months, so the closing message matches the last row of the table.
        assertTrue(FromStart.text(ip, R.id.b7).contains(" через 3 года 5 месяцев. "));

        // activated: each input rebuilds the table and is kept for RUB only
        FromStart.activate();
        // A fresh screen is opened after activate, so edits are accepted and take effect.
        ip = FromStart.open(Ipoteka.class, "RUB");
        FromStart.edit(ip, R.id.f4, "36000"); // 514.29 €: ceil(585.71 / 71.43) = 9 months
        assertTrue(FromStart.text(ip, R.id.b6).startsWith(" 9 месяцев "));
        // The first row moves to month 9, and 24 990.00 is 357 € at 70.
        assertRow(table(ip), 1, month(9), "24 990.00", "0.00");
        FromStart.edit(ip, R.id.f2, "16000");
        FromStart.edit(ip, R.id.f3, "22000");
        FromStart.edit(ip, R.id.e6, "3");
        FromStart.edit(ip, R.id.e7, "60");
        assertTrue(FromStart.text(ip, R.id.b6).startsWith(" 5 месяцев ")); // ceil((1100 - 600) / 100)
        assertEquals("60.00", FromStart.text(ip, R.id.e7));

        // Reopening shows every edited value came back from settings, printed with two decimals
        // and grouped thousands.
        ip = FromStart.open(Ipoteka.class, "RUB");
        assertEquals("16 000.00", FromStart.text(ip, R.id.f2));
        assertEquals("22 000.00", FromStart.text(ip, R.id.f3));
        assertEquals("36 000.00", FromStart.text(ip, R.id.f4));
        assertEquals("3.00", FromStart.text(ip, R.id.e6));
        assertEquals("60.00", FromStart.text(ip, R.id.e7));
        assertTrue(FromStart.text(ip, R.id.b6).startsWith(" 5 месяцев "));
        // KZT still shows its own default of 90 000, so the RUB edits did not spill into another
        // currency.
        assertEquals("90 000.00", FromStart.text(FromStart.open(Ipoteka.class, "KZT"), R.id.f2));
    }

    @Test
    public void messagesWhenSavingOrIncomeNeverCatchesUp() {
        FromStart.activate();
        Ipoteka ip = FromStart.open(Ipoteka.class, "RUB");
        // the payment takes the whole budget and the savings are under € 1100
        FromStart.edit(ip, R.id.f2, "20000");
        // With the payment equal to the whole budget, nothing is left to save towards the deposit.
        assertEquals("На первоначальный взнос накопить не получится.", FromStart.text(ip, R.id.b6));
        assertEquals("C такими параметрами ипотеку закроют ваши внуки", FromStart.text(ip, R.id.b7));
        // Only the header row remains, because no month is tabulated when the deposit cannot be
        // reached.
        assertEquals(1, table(ip).getChildCount());

        // enough saved already, but the payment is over the budget: the account runs dry
        FromStart.edit(ip, R.id.f3, "15000");
        // 100 000 at 70 is about 1 428.57 €, already over € 1100, so the saving step is skipped.
        FromStart.edit(ip, R.id.f4, "100000");
        assertEquals("Копить не надо, сразу открываем счёт Vista.", FromStart.text(ip, R.id.b6));
        assertEquals("При таком раскладе на ипотечные платежи не будет хватать денег, а счёт постепенно иссякнет.",
                FromStart.text(ip, R.id.b7));
        // a payment so large that the first balance is already below zero: no month rows at all
        FromStart.edit(ip, R.id.f2, "700000");
        assertEquals("Копить не надо, сразу открываем счёт Vista.", FromStart.text(ip, R.id.b6));
        assertEquals("При таком раскладе на ипотечные платежи не будет хватать денег, а счёт постепенно иссякнет.",
                FromStart.text(ip, R.id.b7));
        // The header stays but no month row is added once the first balance is negative.
        assertEquals(1, table(ip).getChildCount());

        // saving works, but at 0.6 % the income never covers the payment: 240 months and no more
        FromStart.edit(ip, R.id.f2, "15000");
        FromStart.edit(ip, R.id.f3, "20000");
        FromStart.edit(ip, R.id.f4, "50000");
        FromStart.edit(ip, R.id.e6, "0.6");
        assertTrue(FromStart.text(ip, R.id.b6).startsWith(" 6 месяцев "));
        assertEquals("C такими параметрами ипотеку закроют ваши внуки", FromStart.text(ip, R.id.b7));
        // 241 rows are the header plus 240 months, the most the table builds when income never
        // catches the payment.
        assertEquals(241, table(ip).getChildCount());
    }

    @Test
    public void rateOfZeroLeavesTableEmpty() {
        FromStart.activate();
        Ipoteka ip = FromStart.open(Ipoteka.class, "RUB");
        // A rate of 0 clears the table, header included, and blanks both messages.
        FromStart.edit(ip, R.id.e7, "0");
        assertEquals(0, table(ip).getChildCount());
        assertEquals("", FromStart.text(ip, R.id.b6));
        assertEquals("", FromStart.text(ip, R.id.b7));
        // Settings still hold 70.0, so the zero is not written back.
        assertEquals("70.0", FromStart.settings().getString("ipotekaRUB_E7", ""));
        pinch(ip, 100, 300); // nothing left to resize, and no crash
    }

    @Test
    public void pinchResizesTheRows() {
        Ipoteka ip = FromStart.open(Ipoteka.class, "EUR");
        TableLayout table = table(ip);
        // Text size of the income cell in the first month row, taken before the gesture.
        float before = ((TextView) ((TableRow) table.getChildAt(1)).getChildAt(2)).getTextSize();
        pinch(ip, 100, 300);
        // After the spread, the c2 label's size is the one every table cell must share.
        float label = ((TextView) ip.findViewById(R.id.c2)).getTextSize();
        // A changed size shows the gesture took effect before the cells are compared.
        assertNotEquals(before, label, 0.01f);
        for (int r = 0; r < table.getChildCount(); r++)
            for (int c = 0; c < 3; c++)
                assertEquals(label, ((TextView) ((TableRow) table.getChildAt(r)).getChildAt(c)).getTextSize(), 0.01f);
    }

    private static TableLayout table(Ipoteka ip) {
        return ip.findViewById(R.id.my_table);
    }

    /**
     * Compares only as many cells as are passed, reading row 0 as the header.
     */
    private static void assertRow(TableLayout table, int index, String... cells) {
        TableRow row = (TableRow) table.getChildAt(index);
        for (int c = 0; c < cells.length; c++)
            assertEquals(cells[c], ((TextView) row.getChildAt(c)).getText().toString());
    }

    /** The month that many months from now, as the table names it. */
    private static String month(int ahead) {
        // Counts from the current month, so the expected names shift with the day the test runs.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, ahead);
        // LLLL is the standalone month name in the default locale, which the table's month cells
        // are expected to use.
        return new SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(calendar.getTime());
    }

    /** Two fingers on the scroll view spread apart from `from` to `to` pixels. */
    private static void pinch(Ipoteka ip, int from, int to) {
        // Every event of the gesture shares one down time, as MotionEvent requires within a single
        // gesture.
        long down = SystemClock.uptimeMillis();
        // Both fingers stay on one horizontal line centred at x = 200, so the span is simply the
        // distance between them.
        int y = 200;
        // The first finger goes down alone, with a single pointer.
        ip.scrollView.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, 1, 200 - from / 2, 200 + from / 2, y));
        // The second finger's pointer index 1 is packed into the action bits with
        // ACTION_POINTER_INDEX_SHIFT.
        ip.scrollView.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 200 - from / 2, 200 + from / 2, y));
        // Steps of 20 pixels, so a spread from 100 to 300 sends 11 moves.
        for (int s = from; s <= to; s += 20) {
            // Advancing the main looper 10 ms between moves lets time pass between events.
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            ip.scrollView.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, 2, 200 - s / 2, 200 + s / 2, y));
        }
        // Pointer index 1 lifts first while two pointers are still reported; then the last finger
        // lifts with one.
        ip.scrollView.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 200 - to / 2, 200 + to / 2, y));
        ip.scrollView.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, 1, 200 - to / 2, 200 + to / 2, y));
    }

    /**
     * Builds a one- or two-finger event; only the first `pointers` entries of xs are used.
     */
    private static MotionEvent event(long down, int action, int pointers, float x0, float x1, float y) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        float[] xs = {x0, x1};
        for (int p = 0; p < pointers; p++) {
            props[p] = new MotionEvent.PointerProperties();
            props[p].id = p;
            props[p].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[p] = new MotionEvent.PointerCoords();
            coords[p].x = xs[p];
            coords[p].y = y;
            coords[p].pressure = 1;
            coords[p].size = 1;
        }
        // After the coordinates come metaState, buttonState, xPrecision, yPrecision, deviceId,
        // edgeFlags, source and flags, left at 0 or 1.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, pointers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
