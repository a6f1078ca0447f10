package more.smart.games.vistacalculator;

import static more.smart.games.vistacalculator.FromStart.edit;
import static more.smart.games.vistacalculator.FromStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InvestTest {

    /**
     * Eleven rows, m2 to m12; checkboxKept expects all of them to follow checkbox1 while d25 stays
     * visible.
     */
    private static final int[] MONTH_ROWS = {R.id.m2, R.id.m3, R.id.m4, R.id.m5, R.id.m6, R.id.m7, R.id.m8, R.id.m9, R.id.m10, R.id.m11, R.id.m12};

    /** Opened from the start screen (no server: RUB uses its default rate 70). */
    @Test
    public void jobFromStart() {
        // Each entry holds the code passed to open, the word the title puts in brackets, and the
        // default e4 as the screen shows it.
        String[][] currencies = {{"KZT", "тенге", "1 000 000"}, {"UAH", "гривны", "500 000"}, {"EUR", "евро", "4 000"}, {"RUB", "рубли", "200 000"}};
        for (String[] c : currencies) {
            Invest invest = FromStart.open(Invest.class, c[0]);
            assertEquals("Прибыль от инвестиций (" + c[1] + ")", invest.getSupportActionBar().getTitle());
            // The currency code is the assertion message, so a failure names the currency that
            // broke.
            assertEquals(c[0], c[2], text(invest, R.id.e4));
        }
        // RUB defaults: 200 000 at 70, 5 000 a month, 2% a month, reinvest, no minimum
        Invest invest = FromStart.open(Invest.class, "RUB");
        assertEquals("5 000.00", text(invest, R.id.e5));
        assertEquals("2.00%", text(invest, R.id.e6));
        assertEquals("70.00", text(invest, R.id.e7));
        assertEquals("€ 0", text(invest, R.id.e8));
        assertEquals("да", text(invest, R.id.e9));
        assertEquals("да", text(invest, R.id.e10));
        assertEquals("151 000 | -", row(invest, R.id.d13, R.id.e13));      // 700 euro withheld
        assertEquals("161 580 | 5 580", row(invest, R.id.d14, R.id.e14));
        assertEquals("289 987 | 10 257", row(invest, R.id.d25, R.id.e25));
        assertEquals("369 804 375 | 13 266 448", row(invest, R.id.d253, R.id.e253));

        // demo: the edit is refused, nothing recomputed or saved
        edit(invest, R.id.e4, "300000");
        assertEquals("В демо-версии расчёт не производится!", ShadowToast.getTextOfLatestToast());
        assertEquals("200 000", text(invest, R.id.e4));
        assertEquals("151 000", text(invest, R.id.d13));
        // Settings hold numbers as Double.toString text, hence "200000.0". It is still the old
        // amount, so the refused edit wrote nothing.
        assertEquals("200000.0", FromStart.settings().getString("investRUB_E4", null));

        // activated: the edit recomputes the table and is kept for RUB only
        FromStart.activate();
        invest = FromStart.open(Invest.class, "RUB");
        // Typed with a grouping space, as the screen shows it; the input must still be accepted.
        edit(invest, R.id.e4, "300 000");
        assertEquals("300 000", text(invest, R.id.e4));
        assertEquals("243 243", text(invest, R.id.d13)); // 7% of 11 583.01 euro withheld
        edit(invest, R.id.e6, "3");
        assertEquals("3.00%", text(invest, R.id.e6));
        // e6 is stored as a fraction: typing 3 saves 0.03 and shows 3.00%.
        assertEquals("0.03", FromStart.settings().getString("investRUB_E6", null));
        // RUB keeps 300 000 while EUR still shows its default 4 000, since the setting keys carry
        // the currency (investRUB_E4).
        assertEquals("300 000", text(FromStart.open(Invest.class, "RUB"), R.id.e4));
        assertEquals("4 000", text(FromStart.open(Invest.class, "EUR"), R.id.e4));
    }

    /** The four cases for withheldTax[13], seen in the starting balance d13 (EUR, rate 1). */
    @Test
    public void firstMonthWithholding() {
        // Without activate() every edit is refused and d13 would never move.
        FromStart.activate();
        Invest invest = FromStart.open(Invest.class, "EUR");

        // reinvest, minimum 0: 4000 × 0.8108 × 10/3 = 10 810.81 > 10 000, 7% of it
        assertEquals("3 243", text(invest, R.id.d13));
        edit(invest, R.id.e4, "3000");       // 8 108.11: flat 700
        assertEquals("2 300", text(invest, R.id.d13));
        // reinvest, minimum set: 7% of the part above it, or 0 when not above
        edit(invest, R.id.e4, "4000");
        edit(invest, R.id.e8, "10000");      // 12 702.70 - 10 000
        assertEquals("3 811", text(invest, R.id.d13));
        edit(invest, R.id.e8, "20000");      // 14 594.59 < 20 000
        assertEquals("4 000", text(invest, R.id.d13));

        // no reinvest, minimum set: 0 below it, 7% of the excess above it
        invest.findViewById(R.id.e10).performClick();
        assertEquals("нет", text(invest, R.id.e10));
        // With reinvest off and 4 000 under the 20 000 minimum, nothing is withheld.
        assertEquals("4 000", text(invest, R.id.d13));
        edit(invest, R.id.e4, "50000");
        assertEquals("47 900", text(invest, R.id.d13));
        // no reinvest, minimum 0: flat 700 up to 10 000, above it 7% of the amount less the 100 deduction
        edit(invest, R.id.e8, "0");
        edit(invest, R.id.e4, "4000");
        assertEquals("3 300", text(invest, R.id.d13));
        edit(invest, R.id.e4, "20000");
        assertEquals("18 600", text(invest, R.id.d13));
        invest.findViewById(R.id.e9).performClick();
        assertEquals("нет", text(invest, R.id.e9));
        assertEquals("18 507", text(invest, R.id.d13)); // 20 000 - 100 - 7% of 19 900
        invest.findViewById(R.id.e9).performClick();
        invest.findViewById(R.id.e10).performClick();
        // Two clicks on e9 and a second one on e10 bring both back to да.
        assertEquals("да | да", row(invest, R.id.e9, R.id.e10));
    }

    /** E8: a minimum between 0 and 10 000 is refused and the dialog stays open. */
    @Test
    public void minimumBalanceRefusedAndAccepted() {
        FromStart.activate();
        Invest invest = FromStart.open(Invest.class, "EUR");
        AlertDialog dialog = edit(invest, R.id.e8, "5000");
        assertEquals("Минимум € 10 000 или 0", ShadowToast.getTextOfLatestToast());
        // A refused value leaves the dialog open so it can be corrected.
        assertTrue(dialog.isShowing());
        assertEquals("€ 0", text(invest, R.id.e8));
        // The refused dialog is still open, so btn2 is tapped on it before e8 is edited again.
        dialog.findViewById(R.id.btn2).performClick();

        // 10 000 is the bound itself and is accepted; the grouping space in the input is fine.
        dialog = edit(invest, R.id.e8, "10 000");
        assertFalse(dialog.isShowing());
        assertEquals("€ 10 000", text(invest, R.id.e8));
        assertEquals("10000.0", FromStart.settings().getString("investEUR_E8", null));
        // 0 is the other allowed value.
        edit(invest, R.id.e8, "0");
        assertEquals("€ 0", text(invest, R.id.e8));
    }

    /** checkbox1 hides the months 1 to 11 and is remembered at the next opening. */
    @Test
    public void checkboxKept() {
        // No activate(): the checkbox works in demo mode too.
        Invest invest = FromStart.open(Invest.class, "RUB");
        assertTrue(((CheckBox) invest.findViewById(R.id.checkbox1)).isChecked());
        assertMonths(invest, View.VISIBLE);
        invest.findViewById(R.id.checkbox1).performClick();
        assertMonths(invest, View.GONE);
        // d25 is not in MONTH_ROWS and must stay shown when the months are hidden.
        assertTrue(invest.findViewById(R.id.d25).isShown());

        invest = FromStart.open(Invest.class, "RUB");
        assertFalse(((CheckBox) invest.findViewById(R.id.checkbox1)).isChecked());
        assertMonths(invest, View.GONE);
        invest.findViewById(R.id.checkbox1).performClick();
        // Reopening confirms that the checked state is saved as well as the unchecked one.
        invest = FromStart.open(Invest.class, "RUB");
        assertMonths(invest, View.VISIBLE);
    }

    private static void assertMonths(Invest invest, int visibility) {
        for (int id : MONTH_ROWS) assertEquals(visibility, invest.findViewById(id).getVisibility());
    }

    /**
     * Joins two cells so one assertEquals reports both on failure.
     */
    private static String row(Invest invest, int a, int b) {
        return text(invest, a) + " | " + text(invest, b);
    }
}
