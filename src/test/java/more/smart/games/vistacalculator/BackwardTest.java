/*
 * Robolectric tests of the Backward calculator, which works from a wanted net income back to the
 * sum and payments. Each test opens it from the start screen through FromStart with no server
 * reachable. They check the defaults and warning for each currency and recomputation and saving
 * once activated. Further checks cover demo mode, the top-up of estimates under 3800, and how the
 * 10000 bonus changes the commission.
 */
package more.smart.games.vistacalculator;

import static more.smart.games.vistacalculator.FromStart.text;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackwardTest {

    @Test
    public void opensFromStartWithEachCurrencysDefaults() {
        Backward b = FromStart.open(Backward.class, "EUR");
        assertEquals("Обратный расчет (евро)", b.getSupportActionBar().getTitle());
        assertEquals("Евро", text(b, R.id.c15));
        assertEquals("1.00", text(b, R.id.c4));
        assertEquals("2.00%", text(b, R.id.c5));
        // c6 is the net income asked for.
        assertEquals("1 500", text(b, R.id.c6));
        assertEquals("да", text(b, R.id.c7));
        assertEquals("0", text(b, R.id.c8));
        // 1500 / ((0.02 - 0.025) * 0.8 + 0.0150867) * 0.37: above 3800, so no top-up
        assertEquals("50 060", text(b, R.id.c11));
        assertEquals("50 060", text(b, R.id.c16));
        assertEquals("9 471", text(b, R.id.c19));      // 7% of (50060 * 30/37) * 10/3
        assertEquals("135 298", text(b, R.id.c18));
        // The computed net income matches c6's 1 500.
        assertEquals("1 500", text(b, R.id.c32));      // the net income asked for
        assertEquals("3.70%", text(b, R.id.c33));

        // No server: each currency's default rate and sum, and the same net income comes back.
        String[][] others = {
                {"RUB", "рубли", "Рубли", "70.00", "100 000"},
                {"KZT", "тенге", "Тенге", "420.00", "500 000"},
                {"UAH", "гривны", "Гривны", "28.00", "200 000"}};
        for (String[] c : others) {
            Backward o = FromStart.open(Backward.class, c[0]);
            assertEquals("Обратный расчет (" + c[1] + ")", o.getSupportActionBar().getTitle());
            assertEquals(c[2], text(o, R.id.c15));
            // The rates are zeroed and the server is unreachable, so b4 warns.
            assertEquals("Курс Евро не получен с сервера!", text(o, R.id.b4));
            assertEquals(c[3], text(o, R.id.c4));
            assertEquals(c[4], text(o, R.id.c6));
            // For every currency the net income comes back equal to the sum asked for.
            assertEquals(c[4], text(o, R.id.c32));
        }
    }

    @Test
    public void activatedInputsRecomputeAndAreSavedPerCurrency() {
        FromStart.activate();
        Backward b = FromStart.open(Backward.class, "EUR");
        FromStart.edit(b, R.id.c5, "3");
        assertEquals("3.00%", text(b, R.id.c5));
        assertEquals("29 078", text(b, R.id.c11));
        // The percent is saved as a fraction: 3 becomes 0.03.
        assertEquals("0.03", FromStart.settings().getString("backwardEUR_C5", null));

        // Tapping c7 toggles "да"/"нет"; "нет" adds a 100-euro fee to c17 and to c11: 29 078 + 100
        // = 29 178.
        b.findViewById(R.id.c7).performClick();
        assertEquals("нет", text(b, R.id.c7));
        assertEquals("100", text(b, R.id.c17));
        assertEquals("29 178", text(b, R.id.c11));
        assertEquals("100.0", FromStart.settings().getString("backwardEUR_C7", null));

        FromStart.edit(b, R.id.c4, "2");
        assertEquals("2.00", text(b, R.id.c4));
        // The fee is 100 euro times the rate in c4, so a rate of 2 gives 200.
        assertEquals("200", text(b, R.id.c17));     // the fee of 100 euro at 2
        assertEquals("2.0", FromStart.settings().getString("backwardEUR_C4", null));

        b.findViewById(R.id.c7).performClick();
        assertEquals("да", text(b, R.id.c7));
        // Switching back to "да" drops the fee to 0.
        assertEquals("0", text(b, R.id.c17));

        Backward rub = FromStart.open(Backward.class, "RUB");
        assertEquals("2.00%", text(rub, R.id.c5));
        assertEquals("70.00", text(rub, R.id.c4));
        // Each currency keeps its own inputs: RUB stays at 2% and EUR at 3%.
        assertEquals("3.00%", text(FromStart.open(Backward.class, "EUR"), R.id.c5));
    }

    @Test
    public void demoModeDoesNotRecompute() {
        Backward b = FromStart.open(Backward.class, "EUR");
        b.findViewById(R.id.c7).performClick();
        // A toggle tap in demo mode shows a different toast from the refused edit.
        assertEquals("В демо-версии расчёт не производится!", ShadowToast.getTextOfLatestToast());
        assertEquals("да", text(b, R.id.c7));
        FromStart.edit(b, R.id.c5, "3");
        assertEquals("2.00%", text(b, R.id.c5));
        assertEquals("50 060", text(b, R.id.c11));
        // The key holds 0.0, the default of no fee.
        assertEquals("0.0", FromStart.settings().getString("backwardEUR_C7", null));
    }

    @Test
    public void incomeUnder3800IsToppedUp() {
        FromStart.activate();
        Backward b = FromStart.open(Backward.class, "EUR");
        // estimate 50 / 0.0110867 * 0.37 = 1669, plus (3800 - (1669 + 100)) / 5.2857 = 384
        FromStart.edit(b, R.id.c6, "50");
        assertEquals("2 053", text(b, R.id.c11));
        // The 1 669 estimate leads to a payment below 10 000, so the floor is shown.
        assertEquals("10 000", text(b, R.id.c18));   // minimum payment floor
        // estimate 114 / 0.0110867 * 0.37 = 3805, nothing added
        FromStart.edit(b, R.id.c6, "114");
        // 3 805 is not under 3800, so nothing is added.
        assertEquals("3 805", text(b, R.id.c11));
    }

    @Test
    public void bonusOf10000ChangesTheCommissionRule() {
        FromStart.activate();
        Backward b = FromStart.open(Backward.class, "EUR");
        // without the bonus 7% of the whole revenue (9 471); with it only above 10000
        b.findViewById(R.id.c8).performClick();
        // Tapping c8 toggles the bonus between 0 and 10 000.
        assertEquals("10 000", text(b, R.id.c8));
        assertEquals("8 771", text(b, R.id.c19));
        // With the bonus the commission falls by 700 (9 471 to 8 771), and the sum falls by the
        // same amount.
        assertEquals("49 360", text(b, R.id.c11));    // 700 less
        assertEquals("10000.0", FromStart.settings().getString("backwardEUR_C8", null));

        // revenue under the bonus: no commission; without the bonus, 7% of the 10000 floor
        FromStart.edit(b, R.id.c6, "50");
        // Revenue under the bonus pays no commission.
        assertEquals("0", text(b, R.id.c19));
        b.findViewById(R.id.c8).performClick();
        assertEquals("0", text(b, R.id.c8));
        // Without the bonus, 7% of the 10 000 floor is 700.
        assertEquals("700", text(b, R.id.c19));
    }
}
