/*
 * Start screen for the calculators. onCreate restores the chosen currency from the "settings"
 * preferences and checks its radio button. It then starts a background thread that fills the
 * public static euro rates and video links from the server's JSON reply. A currency tap updates
 * both the static valute and the saved preference, and each calculator button starts its own
 * screen. RoundOf is the shared number formatter for display.
 */
package more.smart.games.vistacalculator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate; until the start screen has been created it is null, and ValuteClick
     * writes through it.
     */
    public static SharedPreferences mSettings;
    /**
     * Must equal the tag of one of the buttons in the R.id.valute group, because onCreate finds
     * the button to check by this tag.
     */
    public static String valute = "RUB"; // RUB, KZT, UAH или EUR
    // Курс евро с сервера; 0 - курс не получен
    public static double dbKursRUB = 0;
    public static double dbKursKZT = 0;
    public static double dbKursUAH = 0;
    // Ссылки на видео-инструкции с сервера; " " - видео нет
    public static String video_instr_auto = " ";
    public static String video_instr_back = " ";
    public static String video_instr_coop = " ";
    public static String video_instr_frend = " ";
    public static String video_instr_inv = " ";
    public static String video_instr_ipot = " ";
    public static String video_instr_zaim = " ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The same "settings" file holds the currency, the optional server_url override and the
        // values the tests read back.
        mSettings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        valute = mSettings.getString("valute", "RUB");
        RadioGroup rg = findViewById(R.id.valute);
        // The saved code is looked up as a view tag, and that button's id is checked, so the radio
        // group shows the restored currency.
        rg.check(rg.findViewWithTag(valute).getId());

        // A "server_url" entry in the preferences takes precedence over the built-in resource
        // address. It is read here, on the main thread, and captured as final for the Runnable.
        final String address = mSettings.getString("server_url", getString(R.string.server_url));
        // Android forbids network calls on the main thread, so the download runs apart. Screens
        // opened before it ends still see the previous rates and links.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LoadFromServer(address);
            }
        }).start();
    }

    // Курс евро и ссылки на видео с сервера приложения; чего нет в ответе, то остаётся как было
    private static void LoadFromServer(String address) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            // Ten seconds for connecting and ten for reading, so an unreachable server ends in an
            // exception that is swallowed below.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder text = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) text.append(line);
            reader.close();
            JSONObject json = new JSONObject(text.toString());
            // The current value is the fallback, so a key that is missing or not a number leaves a
            // rate at 0 or at its earlier reply.
            dbKursRUB = json.optDouble("dbKursRUB", dbKursRUB);
            dbKursKZT = json.optDouble("dbKursKZT", dbKursKZT);
            dbKursUAH = json.optDouble("dbKursUAH", dbKursUAH);
            // A missing key keeps the current link, " " by default.
            video_instr_auto = json.optString("video_instr_auto", video_instr_auto);
            video_instr_back = json.optString("video_instr_back", video_instr_back);
            video_instr_coop = json.optString("video_instr_coop", video_instr_coop);
            video_instr_frend = json.optString("video_instr_frend", video_instr_frend);
            video_instr_inv = json.optString("video_instr_inv", video_instr_inv);
            video_instr_ipot = json.optString("video_instr_ipot", video_instr_ipot);
            video_instr_zaim = json.optString("video_instr_zaim", video_instr_zaim);
        } catch (Exception e) {
            // сервер не отвечает: курсы и ссылки остаются как были
        }
    }

    public void ValuteClick(View v) {
        // The tapped view's tag is the currency code, for example "EUR".
        valute = (String) v.getTag();
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putString("valute", valute);
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // the next screen reads the new value.
        editor.apply();
    }

    /**
     * The intents carry no extras; the currency is not passed through them.
     */
    public void AutoClick(View v) { startActivity(new Intent(this, Auto.class)); }
    public void BackwardClick(View v) { startActivity(new Intent(this, Backward.class)); }
    public void CoopClick(View v) { startActivity(new Intent(this, Coop.class)); }
    public void FriendClick(View v) { startActivity(new Intent(this, Friend.class)); }
    public void InvestClick(View v) { startActivity(new Intent(this, Invest.class)); }
    public void IpotekaClick(View v) { startActivity(new Intent(this, Ipoteka.class)); }
    public void ZaimClick(View v) { startActivity(new Intent(this, Zaim.class)); }

    // Число с digits знаками после точки и пробелом между тысячами: "15 405.41", "10 000"
    public static String RoundOf(Double value, int digits) {
        // US symbols give '.' as the decimal point; only the grouping character is swapped for a
        // space.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setGroupingSeparator(' ');
        DecimalFormat df = new DecimalFormat("#,##0", symbols);
        // Setting the minimum and maximum equal gives a fixed count of decimals: RoundOf(10000.0,
        // 0) gives "10 000" and RoundOf(15405.4054, 2) gives "15 405.41".
        df.setMinimumFractionDigits(digits);
        df.setMaximumFractionDigits(digits);
        // Halves round away from zero: RoundOf(9999.5, 0) gives "10 000".
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(value);
    }
}
