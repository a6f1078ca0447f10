/*
 * Robolectric tests for the start screen. They check that the picked currency reaches each
 * calculator's title and is restored at the next start, and that a rate and video link served by a
 * local HTTP server reach the mortgage and loan screens. They also cover the fallbacks without a
 * server and how RoundOf groups thousands.
 */
package more.smart.games.vistacalculator;

import static more.smart.games.vistacalculator.FromStart.start;
import static more.smart.games.vistacalculator.FromStart.tap;
import static more.smart.games.vistacalculator.FromStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void pickedCurrencyOpensTheCalculatorsAndIsKeptAtTheNextStart() {
        MainActivity main = start();
        // On a first start RUB is the selected currency.
        assertTrue(((RadioButton) main.findViewById(R.id.rub)).isChecked());
        main.findViewById(R.id.kzt).performClick();
        assertEquals("Закрыть ипотеку (тенге)", tap(main, Ipoteka.class).getSupportActionBar().getTitle());

        // A second start reads the earlier pick back, so KZT is selected.
        main = start();
        assertTrue(((RadioButton) main.findViewById(R.id.kzt)).isChecked());
        assertEquals("Обмен авто (тенге)", tap(main, Auto.class).getSupportActionBar().getTitle());
    }

    @Test
    public void servedRateAndVideoLinkReachTheCalculators() throws Exception {
        String json = "{\"dbKursRUB\": 98.5, \"video_instr_zaim\": \"http://localhost/video/zaim\"}";
        // Port 0 lets the system choose a free local port.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/kurs.json", exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // commit writes synchronously, so the URL is stored before MainActivity starts and
            // reads it.
            FromStart.settings().edit().putString("server_url", "http://localhost:" + server.getAddress().getPort() + "/kurs.json").commit();
            MainActivity main = start();
            // Waits up to 100 × 50 ms = 5 s for the background fetch to replace the " "
            // placeholder.
            for (int i = 0; i < 100 && MainActivity.video_instr_zaim.equals(" "); i++) Thread.sleep(50);

            Ipoteka ipoteka = tap(main, Ipoteka.class);
            // The served 98.5 appears in the label and becomes the default rate, shown with two
            // decimals.
            assertEquals("Курc Евро (текущий курc ЦБ РФ: 98.5)", text(ipoteka, R.id.c7));
            assertEquals("98.50", text(ipoteka, R.id.e7));

            Zaim zaim = tap(main, Zaim.class);
            View quest = zaim.findViewById(R.id.quest);
            // The help button shows only when a video link was received; compare the GONE case
            // without a server.
            assertEquals(View.VISIBLE, quest.getVisibility());
            quest.performClick();
            Intent video = shadowOf(zaim).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, video.getAction());
            // Tapping it starts a VIEW intent for exactly the served link.
            assertEquals("http://localhost/video/zaim", video.getDataString());
        } finally {
            // Stopped in finally with no delay so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void withoutServerCalculatorsFallBack() {
        MainActivity main = start();
        assertEquals(" Курс Евро не получен с сервера!", text(tap(main, Ipoteka.class), R.id.c7));
        assertEquals(View.GONE, tap(main, Zaim.class).findViewById(R.id.quest).getVisibility());
    }

    @Test
    public void roundOfGroupsThousandsAndParsesBack() {
        assertEquals("15 405.41", MainActivity.RoundOf(15405.407, 2));
        // Rounding 9999.6 carries into a new thousands group.
        assertEquals("10 000", MainActivity.RoundOf(9999.6, 0));
        assertEquals("-1 500.00", MainActivity.RoundOf(-1500.0, 2));
        // Removing the group spaces gives a string Double can parse back.
        assertEquals(1234567.89, Double.valueOf(MainActivity.RoundOf(1234567.891, 2).replace(" ", "")), 0);
    }
}
