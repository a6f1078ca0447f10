package more.smart.games.vistacalculator;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start of the app on Robolectric's host, run by the README's start command and left out of
 * the plain test run: starts MainActivity as Android starts a launcher activity and prints its
 * screen; given -Dvalute=RUB|KZT|UAH|EUR, taps that currency first; given -Dscreen=NAME (Auto,
 * Backward, Coop, Friend, Invest, Ipoteka, Zaim), taps that calculator's button on the start
 * screen, starts the activity the tap asked for and prints it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // An ACTION_MAIN intent with CATEGORY_LAUNCHER, as the launcher sends it.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        String valute = System.getProperty("valute", "");
        // The lowercased currency must be the name of a radio button id (rub, kzt, uah, eur); an
        // unknown name finds no id.
        if (!valute.isEmpty()) main.findViewById(main.getResources().getIdentifier(valute.toLowerCase(), "id", main.getPackageName())).performClick();
        print(main);
        String name = System.getProperty("screen", "");
        if (name.isEmpty()) return;
        Thread.sleep(2000); // a person's pause before the tap: the server's answer comes meanwhile
        // screen must be a simple class name in this package that extends Activity, or forName or
        // asSubclass throws.
        print(FromStart.tap(main, Class.forName(Start.class.getPackageName() + "." + name).asSubclass(Activity.class)));
    }

    private static void print(Activity activity) {
        // The cast assumes an AppCompatActivity with a support action bar.
        System.out.println("=== " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content));
    }

    private static void print(View view) {
        // Invisible and gone views are skipped with their whole subtree, so only what is shown
        // gets printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            // Views without an id print their text alone.
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
            String checked = view instanceof Checkable && ((Checkable) view).isChecked() ? " [выбрано]" : "";
            System.out.println(id + ((TextView) view).getText() + checked);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
