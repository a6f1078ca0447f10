package more.smart.games.vistacalculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Test helper: runs the app from its start screen as a person would. */
final class FromStart {

    private FromStart() {}

    static SharedPreferences settings() {
        // The same preferences file that MainActivity opens as "settings".
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /** As an activated install has it: the only place b1 is set. */
    static void activate() {
        // commit, not apply, so the screen opened next already reads the flag.
        settings().edit().putBoolean("b1", false).commit();
    }

    /** Starts MainActivity with no server reachable, or the one at the settings' server_url. */
    static MainActivity start() {
        // Port 1 on localhost refuses at once, so the loader falls into its catch. It is set only
        // if absent, so a test can point at its own server.
        if (!settings().contains("server_url")) settings().edit().putString("server_url", "http://localhost:1/none").commit();
        // Static fields would otherwise keep values from an earlier test.
        MainActivity.dbKursRUB = 0;
        MainActivity.dbKursKZT = 0;
        MainActivity.dbKursUAH = 0;
        MainActivity.video_instr_auto = MainActivity.video_instr_back = MainActivity.video_instr_coop = " ";
        MainActivity.video_instr_frend = MainActivity.video_instr_inv = MainActivity.video_instr_ipot = " ";
        MainActivity.video_instr_zaim = " ";
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** Picks the currency on the start screen, taps the calculator's button, opens that screen. */
    static <T extends Activity> T open(Class<T> screen, String valute) {
        MainActivity main = start();
        // The currency button's id is the lowercase code, for example "eur" to R.id.eur.
        main.findViewById(main.getResources().getIdentifier(valute.toLowerCase(), "id", main.getPackageName())).performClick();
        return tap(main, screen);
    }

    static <T extends Activity> T tap(MainActivity main, Class<T> screen) {
        // The calculator button's id is the lowercase class name, for example Friend to
        // R.id.friend.
        main.findViewById(main.getResources().getIdentifier(screen.getSimpleName().toLowerCase(), "id", main.getPackageName())).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // the first opening's size animation
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the view, types the value in the edit dialog that opens and presses Ок. */
    static AlertDialog edit(Activity activity, int id, String value) {
        activity.findViewById(id).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edText)).setText(value);
        dialog.findViewById(R.id.btn1).performClick();
        // Runs the work posted by the Ок tap before the caller checks the screen.
        ShadowLooper.idleMainLooper();
        return dialog;
    }
}
