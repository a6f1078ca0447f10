package more.smart.games.vistacalculator;

import static more.smart.games.vistacalculator.FromStart.edit;
import static more.smart.games.vistacalculator.FromStart.text;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoopTest {

    /** Opened from the start screen (no server: RUB uses its default rate 70). */
    @Test
    public void jobFromStart() {
        String[][] currencies = {{"KZT", "тенге", "4 375 000"}, {"UAH", "гривны", "350 000"}, {"EUR", "евро", "10 325"}, {"RUB", "рубли", "875 000"}};
        for (String[] c : currencies) {
            Coop coop = FromStart.open(Coop.class, c[0]);
            assertEquals("Потребительский кооператив (" + c[1] + ")", coop.getSupportActionBar().getTitle());
            // e17 is e4's percent of e3: 35% of 2 500 000 = 875 000 in RUB. c[0] names the failing
            // currency.
            assertEquals(c[0], c[2], text(coop, R.id.e17));
        }
        // RUB defaults, as updateTable's comment gives them
        Coop coop = FromStart.open(Coop.class, "RUB");
        assertEquals("2 500 000", text(coop, R.id.e3));
        assertEquals("35%", text(coop, R.id.e4));
        assertEquals("270 000", text(coop, R.id.e19));
        // e3 - e17 - e19: 2 500 000 - 875 000 - 270 000.
        assertEquals("1 355 000", text(coop, R.id.e21));
        // 1 355 000 / 15 000 = 90.33, rounded up to 91.
        assertEquals("91", text(coop, R.id.e13));
        assertEquals("91", text(coop, R.id.e14));
        assertEquals("71 400", text(coop, R.id.e16)); // 1 020 euro at 70
        assertEquals("2 900 400", text(coop, R.id.e9));
        assertEquals("400 400", text(coop, R.id.e10));
        assertEquals("29.55%", text(coop, R.id.e11));

        // demo: the edit is refused, nothing recomputed or saved
        edit(coop, R.id.e3, "3000000");
        assertEquals("Без активации расчёт не производится!", ShadowToast.getTextOfLatestToast());
        // The share is not recomputed and the stored input stays the default.
        assertEquals("875 000", text(coop, R.id.e17));
        assertEquals("2500000.0", FromStart.settings().getString("coopRUB_E3", null));

        // activated: the edit recomputes the table and is kept for RUB only
        FromStart.activate();
        coop = FromStart.open(Coop.class, "RUB");
        // Spaces in the typed number are accepted.
        edit(coop, R.id.e3, "3 000 000");
        assertEquals("1 050 000", text(coop, R.id.e17));
        assertEquals("1 680 000", text(coop, R.id.e21));
        assertEquals("3000000.0", FromStart.settings().getString("coopRUB_E3", null));
        assertEquals("3 000 000", text(FromStart.open(Coop.class, "RUB"), R.id.e3));
        // EUR keeps its own default; the RUB edit does not carry over.
        assertEquals("29 500", text(FromStart.open(Coop.class, "EUR"), R.id.e3));
    }

    /** E5: the count of payments is the share divided by the installment, floored; 0 without one. */
    @Test
    public void installmentSetsPaymentCount() {
        FromStart.activate();
        Coop coop = FromStart.open(Coop.class, "RUB");
        edit(coop, R.id.e5, "50 000");        // 875 000 / 50 000 = 17.5
        assertEquals("17", text(coop, R.id.e8));
        assertEquals("29 000", text(coop, R.id.e18)); // 12 × 2 000 + 5 × 1 000
        assertEquals("18 000", text(coop, R.id.e20)); // 18 × 1 000
        assertEquals("1 000", text(coop, R.id.d28));
        edit(coop, R.id.e5, "100000");        // 8.75: 12 or fewer, not tiered
        assertEquals("8", text(coop, R.id.e8));
        assertEquals("16 000", text(coop, R.id.e18));
        assertEquals("36 000", text(coop, R.id.e20));
        assertEquals("1 000", text(coop, R.id.d28));
        assertEquals("8.0", FromStart.settings().getString("coopRUB_E8", null));
        edit(coop, R.id.e5, "0");
        assertEquals("0", text(coop, R.id.e8));
        assertEquals("0", text(coop, R.id.e18));
        // Without an installment d28 returns to 2 000.
        assertEquals("2 000", text(coop, R.id.d28));
    }

    /** A 50% share takes the tiered payment even with no installment; the fee rate stays on the base step. */
    @Test
    public void fiftyPercentShareUsesTieredPayment() {
        FromStart.activate();
        Coop coop = FromStart.open(Coop.class, "RUB");
        edit(coop, R.id.e8, "20");
        assertEquals("40 000", text(coop, R.id.e18)); // 20 × 2 000
        coop.findViewById(R.id.e4).performClick();
        assertEquals("50%", text(coop, R.id.e4));
        assertEquals("1 250 000", text(coop, R.id.e17));
        assertEquals("32 000", text(coop, R.id.e18)); // 12 × 2 000 + 8 × 1 000
        assertEquals("36 000", text(coop, R.id.e20));
        assertEquals("1 000", text(coop, R.id.d28));
        assertEquals("66", text(coop, R.id.e14));     // 980 000 / 15 000 rounded up
        coop.findViewById(R.id.e4).performClick();
        assertEquals("35%", text(coop, R.id.e4));
        assertEquals("40 000", text(coop, R.id.e18));
        assertEquals("2 000", text(coop, R.id.d28));
    }

    /** Each year takes 12 monthly parts off the balance; once it is 0 the row shows 0 throughout. */
    @Test
    public void yearlyBalancesReachZero() {
        FromStart.activate();
        Coop coop = FromStart.open(Coop.class, "RUB");
        // 91 months: 1 355 000 / 91 × 12 a year; the monthly part is below 15 000, so 15 000 is paid
        assertEquals("1 355 000 | 2 000 | 17 000", row(coop, R.id.c28, R.id.d28, R.id.e28));
        // 1 355 000 - 1 355 000 / 91 × 12 = 1 176 319.
        assertEquals("1 176 319 | 2 000 | 17 000", row(coop, R.id.c29, R.id.d29, R.id.e29));
        assertEquals("104 231 | 2 000 | 17 000", row(coop, R.id.c35, R.id.d35, R.id.e35));
        assertEquals("0 | 0 | 0", row(coop, R.id.c36, R.id.d36, R.id.e36));
        assertEquals("0 | 0 | 0", row(coop, R.id.c37, R.id.d37, R.id.e37));
        // 91 × 2 000 and 91 × 17 000.
        assertEquals("182 000", text(coop, R.id.d38));
        assertEquals("1 547 000", text(coop, R.id.e38));

        // 20 months: 813 000 a year, so the third year is already 0
        edit(coop, R.id.e6, "20");
        assertEquals("20", text(coop, R.id.e14));
        // 1 355 000 - 813 000.
        assertEquals("542 000", text(coop, R.id.c29));
        assertEquals("69 750", text(coop, R.id.e29)); // 2 000 + 1 355 000 / 20
        assertEquals("0 | 0 | 0", row(coop, R.id.c30, R.id.d30, R.id.e30));
        assertEquals("0 | 0 | 0", row(coop, R.id.c37, R.id.d37, R.id.e37));
    }

    /**
     * Joins three cells of a row so that one assert checks them together.
     */
    private static String row(Coop coop, int c, int d, int e) {
        return text(coop, c) + " | " + text(coop, d) + " | " + text(coop, e);
    }
}
