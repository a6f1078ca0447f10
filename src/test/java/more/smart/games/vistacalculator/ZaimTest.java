/*
 * Robolectric tests for the loan screen, opened through the FromStart helpers. They cover the
 * values computed from defaults, recomputation and saving of typed amounts once activated, and the
 * three messages for a withdrawal. They also check that demo mode refuses edits, that a non-number
 * keeps the dialog open, and that a tapped value is copied.
 */
package more.smart.games.vistacalculator;

import static more.smart.games.vistacalculator.FromStart.edit;
import static more.smart.games.vistacalculator.FromStart.open;
import static more.smart.games.vistacalculator.FromStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZaimTest {

    @Test
    public void computesFromDefaultsAndRecomputesATypedAmountWhenActivated() {
        Zaim zaim = open(Zaim.class, "RUB");
        // With the defaults, 5 000.00 less 3 500.00 leaves the 1 500.00 shown in d21.
        assertEquals("5 000.00", text(zaim, R.id.d18));
        assertEquals("3 500.00", text(zaim, R.id.d19));
        assertEquals("1 500.00", text(zaim, R.id.d21));
        assertEquals("Для того чтобы снять 1 500.00 евро, необходимо погасить займ на 3 500.00 евро", text(zaim, R.id.c15));

        FromStart.activate();
        zaim = open(Zaim.class, "RUB");
        // Spaces as group separators and a comma as the decimal mark are both accepted.
        edit(zaim, R.id.d9, "12 000,5");
        assertEquals("12 000.50", text(zaim, R.id.d9));
        assertEquals("10 500.50", text(zaim, R.id.d18));

        // A fresh screen shows the typed amount, so it was saved for RUB.
        assertEquals("12 000.50", text(open(Zaim.class, "RUB"), R.id.d9));
    }

    @Test
    public void messageTellsShortfallNoRepaymentOrTheRepayment() {
        FromStart.activate();
        Zaim zaim = open(Zaim.class, "RUB");
        edit(zaim, R.id.d7, "3500");
        // Asking for 3 500 gives the shortfall message instead of a repayment.
        assertEquals("У Вас недостаточно средств чтобы снять 3 500.00 евро", text(zaim, R.id.c15));
        edit(zaim, R.id.d7, "1500");
        edit(zaim, R.id.d10, "1000");
        // With d10 at 1000 no repayment is needed; raising it to 7000 brings the repayment message
        // back.
        assertEquals("Займ погашать не требуется", text(zaim, R.id.c15));
        edit(zaim, R.id.d10, "7000");
        assertTrue(text(zaim, R.id.c15).endsWith("необходимо погасить займ на 3 500.00 евро"));
    }

    @Test
    public void demoModeDoesNotRecompute() {
        Zaim zaim = open(Zaim.class, "RUB");
        // In demo mode the dialog closes but the edit is refused.
        AlertDialog dialog = edit(zaim, R.id.d9, "20000");
        assertFalse(dialog.isShowing());
        assertEquals("В демо-версии расчёт не производится!", ShadowToast.getTextOfLatestToast());
        assertEquals("10 000.00", text(zaim, R.id.d9));
        // Both the open screen and a reopened one keep 10 000.00, so nothing was saved.
        assertEquals("10 000.00", text(open(Zaim.class, "RUB"), R.id.d9));
    }

    @Test
    public void nonNumberKeepsTheDialogOpen() {
        FromStart.activate();
        Zaim zaim = open(Zaim.class, "RUB");
        AlertDialog dialog = edit(zaim, R.id.d9, "много");
        // A non-number is refused with a toast, and the dialog stays open for another try.
        assertTrue(dialog.isShowing());
        assertEquals("Введите число", ShadowToast.getTextOfLatestToast());
        assertEquals("10 000.00", text(zaim, R.id.d9));
    }

    @Test
    public void tappedValueIsCopiedWithoutSpaces() {
        Zaim zaim = open(Zaim.class, "RUB");
        zaim.findViewById(R.id.d18).performClick();
        ClipboardManager clipboard = (ClipboardManager) zaim.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text drops the group space, so 5 000.00 becomes 5000.00.
        assertEquals("5000.00", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
