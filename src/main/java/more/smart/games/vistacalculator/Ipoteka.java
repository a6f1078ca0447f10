/*
 * Computes a month-by-month table from five numeric inputs and stops when the monthly income
 * column reaches F2. onCreate picks per-currency defaults and the rate E7, loads saved inputs from
 * the shared settings, and calls updateTable. updateTable fills parallel arrays indexed by month,
 * rebuilds the TableLayout, writes two summary texts and saves the inputs. Five click handlers
 * open the same edit dialog for one input each, and they rerun updateTable only when bDemo is
 * false. A pinch on the scroll view, a one-time animation and onResume all set sizeMult, and
 * multTextSize applies and saves it. multTextSize finds the table cells through the ids that
 * updateTable stored.
 */
package more.smart.games.vistacalculator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static more.smart.games.vistacalculator.MainActivity.RoundOf;
import static more.smart.games.vistacalculator.MainActivity.dbKursKZT;
import static more.smart.games.vistacalculator.MainActivity.dbKursRUB;
import static more.smart.games.vistacalculator.MainActivity.dbKursUAH;
import static more.smart.games.vistacalculator.MainActivity.mSettings;
import static more.smart.games.vistacalculator.MainActivity.valute;
import static more.smart.games.vistacalculator.MainActivity.video_instr_ipot;

public class Ipoteka extends AppCompatActivity {
    Toast toast;
    /**
     * Shared by all instances. The pattern has no grouping, so roundToTwo only has to swap a comma
     * decimal separator. DecimalFormat rounds half-even by default.
     */
    private static DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Receives every touch on the scroll view and passes its callbacks to ScaleListener.
     */
    private ScaleGestureDetector SGD;
    /**
     * Direction of the latest pinch step: 1 when growing, -1 when shrinking.
     */
    private float scale = 1f;
    /**
     * size multiplies together all scale factors seen so far. old_size holds its value at the last
     * step that changed it, so comparing the two gives the direction.
     */
    private float size = 1f;
    private float old_size = 1f;
    /**
     * Text size in dip applied by multTextSize. Pinching keeps it within 5 to 30, and it is saved
     * under ipoteka_sizeMult.
     */
    private float sizeMult = 10f;
    /**
     * Read from setting b1 in onCreate. While it is true, the edit dialogs store new values but
     * neither recompute nor save them.
     */
    private boolean bDemo = true;
    /**
     * When true, onCreate plays the size animation. ShowMultTextSize then saves it as false.
     */
    private boolean bShow_Mult_Text_Size;

    /**
     * Parallel per-month arrays filled by updateTable. Values start at index 13 and continue to
     * 253, giving 241 months. Index 12 is used only by the header in the row and id arrays.
     */
    Double[] I = new Double[254];
    Double[] J = new Double[254];
    Double[] K = new Double[254];
    Double[] L = new Double[254];
    Double[] M = new Double[254];
    Double[] N = new Double[254];
    Double[] O = new Double[254];
    Double[] P = new Double[254];
    Double[] Q = new Double[254];
    Double[] RR = new Double[254];// R поскольку R служебная переменная
    /**
     * Resource ids given to the three cells of each table row, indexed like the month arrays with
     * 12 for the header. multTextSize reads them to resize the cells.
     */
    int[] tv1_id = new int[254];
    int[] tv2_id = new int[254];
    int[] tv3_id = new int[254];

    /**
     * F2, F3, F4 and E6 are loaded from settings and edited through the dialogs. G2 to G6 are
     * intermediate results of updateTable.
     */
    Double F2, F3, F4, G2, G3, G4, G5, G6;
    /**
     * D2, D3, D4 and D7 are per-currency defaults, used when no saved value exists. E7 divides
     * every amount, and the displayed columns are multiplied back by it.
     */
    Double D2, D3, D4, D7, E7, E6;
    String B6, B7;
    /**
     * Number of data rows added in the last updateTable run. It is -1 when that run stopped at a
     * nonpositive E7.
     */
    int CountRow;
    /**
     * Month-count labels: index n reads as n months, from 0 up to 240 (20 years). Callers must
     * keep the index within 0..240.
     */
    String[] Later;

    ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipoteka);

        // One toast is reused for every message, so a new message replaces the text on screen
        // instead of queueing behind it.
        toast = Toast.makeText(Ipoteka.this, "", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);

        FrameLayout bQuest = (FrameLayout) findViewById(R.id.quest);
        // A single space in video_instr_ipot means no video. The help button then stays hidden,
        // and GetVideo checks the same value.
        if (!video_instr_ipot.equals(" ")) {
            bQuest.setVisibility(View.VISIBLE);
        }

        Later = new String[]{" 0 месяцев ", " 1 месяц ", " 2 месяца ", " 3 месяца ", " 4 месяца ", " 5 месяцев ", " 6 месяцев ", " 7 месяцев ", " 8 месяцев ", " 9 месяцев ", " 10 месяцев ", " 11 месяцев ", "1 год", "1 год 1 месяц", "1 год 2 месяца", "1 год 3 месяца", "1 год 4 месяца", "1 год 5 месяцев", "1 год 6 месяцев", "1 год 7 месяцев", "1 год 8 месяцев", "1 год 9 месяцев", "1 год 10 месяцев", "1 год 11 месяцев", "2 года", "2 года 1 месяц", "2 года 2 месяца", "2 года 3 месяца", "2 года 4 месяца", "2 года 5 месяцев", "2 года 6 месяцев", "2 года 7 месяцев", "2 года 8 месяцев", "2 года 9 месяцев", "2 года 10 месяцев", "2 года 11 месяцев", "3 года", "3 года 1 месяц", "3 года 2 месяца", "3 года 3 месяца", "3 года 4 месяца", "3 года 5 месяцев", "3 года 6 месяцев", "3 года 7 месяцев", "3 года 8 месяцев", "3 года 9 месяцев", "3 года 10 месяцев", "3 года 11 месяцев", "4 года", "4 года 1 месяц", "4 года 2 месяца", "4 года 3 месяца", "4 года 4 месяца", "4 года 5 месяцев", "4 года 6 месяцев", "4 года 7 месяцев", "4 года 8 месяцев", "4 года 9 месяцев", "4 года 10 месяцев", "4 года 11 месяцев", "5 лет", "5 лет 1 месяц", "5 лет 2 месяца", "5 лет 3 месяца", "5 лет 4 месяца", "5 лет 5 месяцев", "5 лет 6 месяцев", "5 лет 7 месяцев", "5 лет 8 месяцев", "5 лет 9 месяцев", "5 лет 10 месяцев", "5 лет 11 месяцев", "6 лет", "6 лет 1 месяц", "6 лет 2 месяца", "6 лет 3 месяца", "6 лет 4 месяца", "6 лет 5 месяцев", "6 лет 6 месяцев", "6 лет 7 месяцев", "6 лет 8 месяцев", "6 лет 9 месяцев", "6 лет 10 месяцев", "6 лет 11 месяцев", "7 лет", "7 лет 1 месяц", "7 лет 2 месяца", "7 лет 3 месяца", "7 лет 4 месяца", "7 лет 5 месяцев", "7 лет 6 месяцев", "7 лет 7 месяцев", "7 лет 8 месяцев", "7 лет 9 месяцев", "7 лет 10 месяцев", "7 лет 11 месяцев", "8 лет", "8 лет 1 месяц", "8 лет 2 месяца", "8 лет 3 месяца", "8 лет 4 месяца", "8 лет 5 месяцев", "8 лет 6 месяцев", "8 лет 7 месяцев", "8 лет 8 месяцев", "8 лет 9 месяцев", "8 лет 10 месяцев", "8 лет 11 месяцев", "9 лет", "9 лет 1 месяц", "9 лет 2 месяца", "9 лет 3 месяца", "9 лет 4 месяца", "9 лет 5 месяцев", "9 лет 6 месяцев", "9 лет 7 месяцев", "9 лет 8 месяцев", "9 лет 9 месяцев", "9 лет 10 месяцев", "9 лет 11 месяцев", "10 лет", "10 лет 1 месяц", "10 лет 2 месяца", "10 лет 3 месяца", "10 лет 4 месяца", "10 лет 5 месяцев", "10 лет 6 месяцев", "10 лет 7 месяцев", "10 лет 8 месяцев", "10 лет 9 месяцев", "10 лет 10 месяцев", "10 лет 11 месяцев", "11 лет", "11 лет 1 месяц", "11 лет 2 месяца", "11 лет 3 месяца", "11 лет 4 месяца", "11 лет 5 месяцев", "11 лет 6 месяцев", "11 лет 7 месяцев", "11 лет 8 месяцев", "11 лет 9 месяцев", "11 лет 10 месяцев", "11 лет 11 месяцев", "12 лет", "12 лет 1 месяц", "12 лет 2 месяца", "12 лет 3 месяца", "12 лет 4 месяца", "12 лет 5 месяцев", "12 лет 6 месяцев", "12 лет 7 месяцев", "12 лет 8 месяцев", "12 лет 9 месяцев", "12 лет 10 месяцев", "12 лет 11 месяцев", "13 лет", "13 лет 1 месяц", "13 лет 2 месяца", "13 лет 3 месяца", "13 лет 4 месяца", "13 лет 5 месяцев", "13 лет 6 месяцев", "13 лет 7 месяцев", "13 лет 8 месяцев", "13 лет 9 месяцев", "13 лет 10 месяцев", "13 лет 11 месяцев", "14 лет", "14 лет 1 месяц", "14 лет 2 месяца", "14 лет 3 месяца", "14 лет 4 месяца", "14 лет 5 месяцев", "14 лет 6 месяцев", "14 лет 7 месяцев", "14 лет 8 месяцев", "14 лет 9 месяцев", "14 лет 10 месяцев", "14 лет 11 месяцев", "15 лет", "15 лет 1 месяц", "15 лет 2 месяца", "15 лет 3 месяца", "15 лет 4 месяца", "15 лет 5 месяцев", "15 лет 6 месяцев", "15 лет 7 месяцев", "15 лет 8 месяцев", "15 лет 9 месяцев", "15 лет 10 месяцев", "15 лет 11 месяцев", "16 лет", "16 лет 1 месяц", "16 лет 2 месяца", "16 лет 3 месяца", "16 лет 4 месяца", "16 лет 5 месяцев", "16 лет 6 месяцев", "16 лет 7 месяцев", "16 лет 8 месяцев", "16 лет 9 месяцев", "16 лет 10 месяцев", "16 лет 11 месяцев", "17 лет", "17 лет 1 месяц", "17 лет 2 месяца", "17 лет 3 месяца", "17 лет 4 месяца", "17 лет 5 месяцев", "17 лет 6 месяцев", "17 лет 7 месяцев", "17 лет 8 месяцев", "17 лет 9 месяцев", "17 лет 10 месяцев", "17 лет 11 месяцев", "18 лет", "18 лет 1 месяц", "18 лет 2 месяца", "18 лет 3 месяца", "18 лет 4 месяца", "18 лет 5 месяцев", "18 лет 6 месяцев", "18 лет 7 месяцев", "18 лет 8 месяцев", "18 лет 9 месяцев", "18 лет 10 месяцев", "18 лет 11 месяцев", "19 лет", "19 лет 1 месяц", "19 лет 2 месяца", "19 лет 3 месяца", "19 лет 4 месяца", "19 лет 5 месяцев", "19 лет 6 месяцев", "19 лет 7 месяцев", "19 лет 8 месяцев", "19 лет 9 месяцев", "19 лет 10 месяцев", "19 лет 11 месяцев", "20 лет"};
        TextView c7 = (TextView) findViewById(R.id.c7);

        // mSettings is a static field of MainActivity, so this assignment is seen by other screens
        // too. It must be set before the reads below.
        mSettings = getSharedPreferences("settings", Context.MODE_PRIVATE);

        // Each known currency sets the default inputs and the rate E7. A rate of 0 from
        // MainActivity falls back to the rate last saved for this currency, and then to D7. For
        // any other currency code nothing is assigned here.
        switch (valute) {
            case "RUB":
                D2 = 15000.0;//поскольку использую эту переменную дальше, нужно определить значение с самого начала
                D3 = 20000.0;
                D4 = 50000.0;
                D7 = 70.0;
                if (dbKursRUB == 0) {//Если курс остался 0, то, очевидно, сервер не отвечает
                    c7.setText(" Курс Евро не получен с сервера!");
                    E7 = Double.valueOf(mSettings.getString("ipoteka" + valute + "_E7", String.valueOf(D7)));//Предпочтительнее запрос из памяти, чем по умолчанию
                } else {
                    E7 = dbKursRUB;
                    c7.setText("Курc Евро (текущий курc ЦБ РФ: " + dbKursRUB + ")");
                }
                getSupportActionBar().setTitle("Закрыть ипотеку (рубли)");
                break;

            case "KZT":
                D2 = 90000.0;//поскольку использую эту переменную дальше, нужно определить значение с самого начала
                D3 = 120000.0;
                D4 = 300000.0;
                D7 = 420.0;
                if (dbKursKZT == 0) {//Если курс остался 0, то, очевидно, сервер не отвечает
                    c7.setText(" Курс Евро не получен с сервера!");
                    E7 = Double.valueOf(mSettings.getString("ipoteka" + valute + "_E7", String.valueOf(D7)));//Предпочтительнее запрос из памяти, чем по умолчанию
                } else {
                    E7 = dbKursKZT;
                    c7.setText("Курc Евро (текущий курc ЦБ РФ: " + dbKursKZT + ")");
                }
                getSupportActionBar().setTitle("Закрыть ипотеку (тенге)");
                break;

            case "UAH":
                D2 = 5000.0;//поскольку использую эту переменную дальше, нужно определить значение с самого начала
                D3 = 8000.0;
                D4 = 20000.0;
                D7 = 28.0;
                if (dbKursUAH == 0) {//Если курс остался 0, то, очевидно, сервер не отвечает
                    c7.setText(" Курс Евро не получен с сервера!");
                    E7 = Double.valueOf(mSettings.getString("ipoteka" + valute + "_E7", String.valueOf(D7)));//Предпочтительнее запрос из памяти, чем по умолчанию
                } else {
                    E7 = dbKursUAH;
                    c7.setText("Курc Евро ");
                }
                getSupportActionBar().setTitle("Закрыть ипотеку (гривны)");
                break;

            // Amounts are already in euros, so the rate is fixed at 1 and no saved rate is read.
            case "EUR":
                D2 = 200.0;
                D3 = 300.0;
                D4 = 800.0;
                D7 = 1.0;
                E7 = 1.0;
                c7.setText("Курc Евро ");
                getSupportActionBar().setTitle("Закрыть ипотеку (евро)");
                break;

            default:
                break;

        }
        // Keys include the currency code, so each currency keeps its own saved inputs. Example:
        // with valute RUB and nothing saved, F2 becomes 15000.0 from D2.
        F2 = Double.valueOf(mSettings.getString("ipoteka" + valute + "_F2", String.valueOf(D2)));//Предпочтительнее запрос из памяти, чем по умолчанию
        F3 = Double.valueOf(mSettings.getString("ipoteka" + valute + "_F3", String.valueOf(D3)));
        F4 = Double.valueOf(mSettings.getString("ipoteka" + valute + "_F4", String.valueOf(D4)));
        // E6 has no per-currency default; 2.0 is used until a value has been saved.
        E6 = Double.valueOf(mSettings.getString("ipoteka" + valute + "_E6", "2.0"));

        bDemo = mSettings.getBoolean("b1", true);

        TextView textView = (TextView) findViewById(R.id.e7);
        // Shows the rate at once; updateTable overwrites it with the rounded form.
        textView.setText(String.valueOf(E7));

        // Runs regardless of bDemo, so the table is always built from saved or default inputs when
        // the screen opens.
        updateTable();

        // The animation plays only on the first opening. Later openings just restore the saved
        // size.
        bShow_Mult_Text_Size = mSettings.getBoolean("bShow_Mult_Text_Size", true);
        if (bShow_Mult_Text_Size) {
            ShowMultTextSize();
        } else {
            sizeMult = mSettings.getFloat("ipoteka_sizeMult", 10f);
        }

        SGD = new ScaleGestureDetector(this, new ScaleListener());
        scrollView = (ScrollView) findViewById(R.id.scrollView);


        // Returning false lets the ScrollView handle the same events as well, so scrolling and
        // pinching both work.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SGD.onTouchEvent(event);
                return false;
            }
        });

    }

    // Масштабирование двумя пальцами
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Example: factors 1.05 then 1.02 make size 1.071. Each step sets scale to 1, so
            // sizeMult grows by 1/3 per step.
            size *= detector.getScaleFactor();
            if (size > old_size) {
                scale = 1f;
            }
            if (size < old_size) {
                scale = -1f;
            }
            // Returning here when nothing changed keeps sizeMult from moving on a factor of
            // exactly 1.
            if (size == old_size) {
                return true;
            }
            old_size = size;
            sizeMult += scale / 3;
            // Each bound is checked only in the direction of the step, since only that direction
            // can cross it. Example: at 29.9, a growing step gives 30.23, which is clamped to 30.
            if (scale > 0 & sizeMult > 30) {
                sizeMult = 30;
            }
            if (scale < 0 & sizeMult < 5) {
                sizeMult = 5;
            }
            // multTextSize also saves the new size, so it is kept the next time the screen opens.
            multTextSize();
            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the saved size on every return to the screen, so an earlier pinch is kept.
        sizeMult = mSettings.getFloat("ipoteka_sizeMult", 10f);
        multTextSize();
    }

    //   ---------------------E6-------------------------------
    public void E6Click(View view) {
        // Opens a modal edit dialog for E6, labelled with the text of c6. Очистить empties the
        // field, Ок parses and applies the number, and Отмена closes the dialog. E7Click, F2Click,
        // F3Click and F4Click repeat this pattern for their own field.
        final TextView c6 = (TextView) findViewById(R.id.c6);
        final TextView e6 = (TextView) findViewById(R.id.e6);
        // Spaces are stripped so a formatted value can be edited and parsed again.
        String text = e6.getText().toString().replace(" ", "");

        AlertDialog.Builder builder = new AlertDialog.Builder(Ipoteka.this);
        // Not cancelable, so the dialog closes only through Ок or Отмена.
        builder.setCancelable(false);
        View customLayout = View.inflate(this, R.layout.dialog_edit, null);
        builder.setView(customLayout);
        final AlertDialog alert = builder.create();

        TextView tv1 = (TextView) customLayout.findViewById(R.id.tv1);
        tv1.setText(c6.getText().toString());
        final EditText edText = (EditText) customLayout.findViewById(R.id.edText);
        edText.setText(text);
        // Places the cursor after the prefilled text.
        edText.setSelection(edText.getText().length());
        Button btn0 = (Button) customLayout.findViewById(R.id.btn0);
        btn0.setText("Очистить");
        Button btn1 = (Button) customLayout.findViewById(R.id.btn1);
        btn1.setText("Ок");
        Button btn2 = (Button) customLayout.findViewById(R.id.btn2);
        btn2.setText("Отмена");

        btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edText.setText("");
            }
        });

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A parse failure jumps past dismiss, so the dialog stays open for correction.
                    // An empty field fails the same way.
                    E6 = Double.valueOf(edText.getText().toString().replace(" ", ""));
                    alert.dismiss();
                    // The new E6 stays in the field even in demo mode, but without updateTable
                    // nothing is redrawn or saved.
                    if (!bDemo) {
                        updateTable();
                    } else {
                        toast.setText("Без активации расчёт не производится!");
                        toast.show();
                    }

                } catch (NumberFormatException ignored) {
                    toast.setText("Введите число");
                    toast.show();
                }
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
        alert.show();
    }

    //   ---------------------E7-------------------------------
    public void E7Click(View view) {
        // Same dialog as E6Click, writing E7. A value of 0 or less is accepted here, and
        // updateTable then leaves the table empty.
        final TextView c7 = (TextView) findViewById(R.id.c7);
        final TextView e7 = (TextView) findViewById(R.id.e7);
        String text = e7.getText().toString().replace(" ", "");

        AlertDialog.Builder builder = new AlertDialog.Builder(Ipoteka.this);
        builder.setCancelable(false);
        View customLayout = View.inflate(this, R.layout.dialog_edit, null);
        builder.setView(customLayout);
        final AlertDialog alert = builder.create();

        TextView tv1 = (TextView) customLayout.findViewById(R.id.tv1);
        tv1.setText(c7.getText().toString());
        final EditText edText = (EditText) customLayout.findViewById(R.id.edText);
        edText.setText(text);
        edText.setSelection(edText.getText().length());
        Button btn0 = (Button) customLayout.findViewById(R.id.btn0);
        btn0.setText("Очистить");
        Button btn1 = (Button) customLayout.findViewById(R.id.btn1);
        btn1.setText("Ок");
        Button btn2 = (Button) customLayout.findViewById(R.id.btn2);
        btn2.setText("Отмена");

        btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edText.setText("");
            }
        });

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    E7 = Double.valueOf(edText.getText().toString().replace(" ", ""));
                    alert.dismiss();
                    if (!bDemo) {
                        updateTable();
                    } else {
                        toast.setText("Без активации расчёт не производится!");
                        toast.show();
                    }

                } catch (NumberFormatException ignored) {
                    toast.setText("Введите число");
                    toast.show();
                }
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
        alert.show();
    }


    //   ---------------------F2-------------------------------
    public void F2Click(View view) {
        // Same dialog, writing F2. F2 is also the threshold the income column must reach to end
        // the table.
        final TextView c2 = (TextView) findViewById(R.id.c2);
        final TextView f2 = (TextView) findViewById(R.id.f2);
        String text = f2.getText().toString().replace(" ", "");

        AlertDialog.Builder builder = new AlertDialog.Builder(Ipoteka.this);
        builder.setCancelable(false);
        View customLayout = View.inflate(this, R.layout.dialog_edit, null);
        builder.setView(customLayout);
        final AlertDialog alert = builder.create();

        TextView tv1 = (TextView) customLayout.findViewById(R.id.tv1);
        tv1.setText(c2.getText().toString());
        final EditText edText = (EditText) customLayout.findViewById(R.id.edText);
        edText.setText(text);
        edText.setSelection(edText.getText().length());
        Button btn0 = (Button) customLayout.findViewById(R.id.btn0);
        btn0.setText("Очистить");
        Button btn1 = (Button) customLayout.findViewById(R.id.btn1);
        btn1.setText("Ок");
        Button btn2 = (Button) customLayout.findViewById(R.id.btn2);
        btn2.setText("Отмена");

        btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edText.setText("");
            }
        });

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    F2 = Double.valueOf(edText.getText().toString().replace(" ", ""));
                    alert.dismiss();
                    if (!bDemo) {
                        updateTable();
                    } else {
                        toast.setText("Без активации расчёт не производится!");
                        toast.show();
                    }

                } catch (NumberFormatException ignored) {
                    toast.setText("Введите число");
                    toast.show();
                }
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
        alert.show();
    }

    //   ---------------------F3-------------------------------
    public void F3Click(View view) {
        // Same dialog, writing F3. F3 minus F2, divided by E7, gives the monthly addition G3.
        final TextView c3 = (TextView) findViewById(R.id.c3);
        final TextView f3 = (TextView) findViewById(R.id.f3);
        String text = f3.getText().toString().replace(" ", "");

        AlertDialog.Builder builder = new AlertDialog.Builder(Ipoteka.this);
        builder.setCancelable(false);
        View customLayout = View.inflate(this, R.layout.dialog_edit, null);
        builder.setView(customLayout);
        final AlertDialog alert = builder.create();

        TextView tv1 = (TextView) customLayout.findViewById(R.id.tv1);
        tv1.setText(c3.getText().toString());
        final EditText edText = (EditText) customLayout.findViewById(R.id.edText);
        edText.setText(text);
        edText.setSelection(edText.getText().length());
        Button btn0 = (Button) customLayout.findViewById(R.id.btn0);
        btn0.setText("Очистить");
        Button btn1 = (Button) customLayout.findViewById(R.id.btn1);
        btn1.setText("Ок");
        Button btn2 = (Button) customLayout.findViewById(R.id.btn2);
        btn2.setText("Отмена");

        btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edText.setText("");
            }
        });

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    F3 = Double.valueOf(edText.getText().toString().replace(" ", ""));
                    alert.dismiss();
                    if (!bDemo) {
                        updateTable();
                    } else {
                        toast.setText("Без активации расчёт не производится!");
                        toast.show();
                    }

                } catch (NumberFormatException ignored) {
                    toast.setText("Введите число");
                    toast.show();
                }
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
        alert.show();
    }

    //   ---------------------F4-------------------------------
    public void F4Click(View view) {
        // Same dialog, writing F4, the starting amount that updateTable divides by E7 and compares
        // with 1100.
        final TextView c4 = (TextView) findViewById(R.id.c4);
        final TextView f4 = (TextView) findViewById(R.id.f4);
        String text = f4.getText().toString().replace(" ", "");

        AlertDialog.Builder builder = new AlertDialog.Builder(Ipoteka.this);
        builder.setCancelable(false);
        View customLayout = View.inflate(this, R.layout.dialog_edit, null);
        builder.setView(customLayout);
        final AlertDialog alert = builder.create();

        TextView tv1 = (TextView) customLayout.findViewById(R.id.tv1);
        tv1.setText(c4.getText().toString());
        final EditText edText = (EditText) customLayout.findViewById(R.id.edText);
        edText.setText(text);
        edText.setSelection(edText.getText().length());
        Button btn0 = (Button) customLayout.findViewById(R.id.btn0);
        btn0.setText("Очистить");
        Button btn1 = (Button) customLayout.findViewById(R.id.btn1);
        btn1.setText("Ок");
        Button btn2 = (Button) customLayout.findViewById(R.id.btn2);
        btn2.setText("Отмена");

        btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edText.setText("");
            }
        });

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    F4 = Double.valueOf(edText.getText().toString().replace(" ", ""));
                    alert.dismiss();
                    if (!bDemo) {
                        updateTable();
                    } else {
                        toast.setText("Без активации расчёт не производится!");
                        toast.show();
                    }

                } catch (NumberFormatException ignored) {
                    toast.setText("Введите число");
                    toast.show();
                }
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
        alert.show();
    }


    //    ----------Видео------------------
    public void GetVideo(View view) {
        // Hands the link to whichever app handles ACTION_VIEW for it; the single-space value marks
        // that no video exists.
        if (video_instr_ipot.equals(" ")) {
            toast.setText("Видео не найдено");
            toast.show();
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(video_instr_ipot)));
        }
    }

    /**
     * Recomputes everything from F2, F3, F4, E6 and E7: the month count G2, the month arrays, the
     * visible rows and the texts b6 and b7. It then saves the inputs. It must run before
     * multTextSize can resize table cells, because it stores their ids and CountRow.
     */
    private void updateTable() {
        ((TextView) findViewById(R.id.f2)).setText(RoundOf(F2, 2));
        ((TextView) findViewById(R.id.f3)).setText(RoundOf(F3, 2));
        ((TextView) findViewById(R.id.f4)).setText(RoundOf(F4, 2));
        ((TextView) findViewById(R.id.e6)).setText(RoundOf(E6, 2));
        ((TextView) findViewById(R.id.e7)).setText(RoundOf(E7, 2));
        ((TextView) findViewById(R.id.b6)).setText("");
        ((TextView) findViewById(R.id.b7)).setText("");


        int i;
        TableLayout tableLayout = findViewById(R.id.my_table);

        // Old rows are removed first, so each run shows only the rows of this computation.
        tableLayout.removeAllViews();

        CountRow = 0;

        // E7 is a divisor below. With a rate of zero or less, the table stays empty and nothing is
        // saved; CountRow -1 keeps multTextSize off the header row, which is not built either.
        if (E7 <= 0) { CountRow = -1; return; }
        // Расчёт
        G3 = (F3 - F2) / E7;
        G5 = 0.0;
        G2 = 0.0;
        // G3 is the monthly addition in E7 units. G2 counts the months until F4/E7 plus G2 times
        // G3 reaches 1100. Example: F2 15000, F3 20000, F4 50000 and E7 70 give G3 71.43, F4/E7
        // 714.29, and G2 = ceil(385.71 / 71.43) = 6.
        if (G3 > 0) {/*Срок вклада, мес*/
            // A start already at or above 1100 gives a nonpositive quotient, so G2 is 0.
            if (Math.ceil((1100 - F4 / E7) / G3) <= 0) G2 = 0.0;
            else G2 = Math.ceil((1100 - F4 / E7) / G3);
        }
        // When F2 is at or above F3, G3 is not positive and 1100 cannot be reached from below. The
        // value 500 marks that case and later fails the G2 < 241 test. A start already at 1100 or
        // more keeps G2 at 0.
        if (F2 >= F3 & F4 / E7 < 1100) G2 = 500.0;
        // G4 is the amount after G2 months, rounded down. In the example, floor(6 × 71.43 +
        // 714.29) = 1142.
        G4 = Math.floor(G2 * G3 + F4 / E7);     /*Остаток долга в конце срока вклада*/
        // Both branches use one sum: x = F2/E7 − 100, reduced by its 0.189… share, plus that
        // reduced value times 70/30. Below 10000, RR[13] is a fixed 800. Otherwise it is 0.07
        // times the sum, plus 100. In the example x = 114.29, the sum is near 309, so RR[13] =
        // 800.
        if ((((F2 / E7) - 100 - ((F2 / E7) - 100) * 0.189189189189189)) / 30 * 70 +
                (((F2 / E7) - 100) -
                        (((F2 / E7) - 100) * 0.189189189189)) <
                10000)
            RR[13] = 800.0000000000001;
        else
            RR[13] = ((((F2 / E7) - 100 - ((F2 / E7) - 100) * 0.189189189189)) / 30 * 70 +
                    (((F2 / E7) - 100) -
                            (((F2 / E7) - 100) * 0.189189189189))) * 0.07 + 100;

        // Starting value of I: 1142 − 800 = 342 in the example. It can be negative, and then the
        // table loop stops before adding any row.
        I[13] = G4 - RR[13];//G4-C13
        J[13] = I[13] / 30 * 70;
        K[13] = I[13] + J[13];
        if (K[13] < 10000) L[13] = 10000.0;
        else L[13] = K[13];
        // Month 13 has no income yet, so the income parts start at zero.
        M[13] = 0.0;
        N[13] = 0.0;
        O[13] = 0.0;
        P[13] = 0.0;
        Q[13] = 0.0;

        // Each month is built from the one before, so order matters. M, N and P read K[i-1] and
        // J[i-1] before I, J and K of month i are set.
        for (i = 14; i < 254; ++i) {
            if (i > 14) RR[i] = (L[i - 1] - L[i - 2]) * 0.07;
            else RR[14] = 0.0;
            // Trace with E6 = 2 from the example: M = 1140 × 2 / 100 = 22.8, N = 798 × 0.07 / 12 =
            // 4.655, O = 4.56, and P = 1140 × 0.00083 = 0.946.
            M[i] = K[i - 1] * E6 / 100;
            N[i] = J[i - 1] * 0.07 / 12;
            O[i] = M[i] / 5;
            P[i] = K[i - 1] * 0.00083;
            // Net monthly amount: 22.8 − 4.655 − 4.56 − 0.946 = 12.64 in the example. Multiplied
            // by E7, it becomes the third column.
            Q[i] = M[i] - N[i] - O[i] - P[i];
            // The balance grows by the net amount plus the monthly addition: 342 + 12.64 + 71.43 =
            // 426.07 for month 14.
            I[i] = I[i - 1] + Q[i] + G3;
            J[i] = I[i] / 30 * 70;
            K[i] = I[i] + J[i];
            if (K[i] < 10000) L[i] = 10000.0;
            else L[i] = K[i];
        }

//============fill the table============//
        Resources resources = this.getResources();
        // These local arrays use the same indices as the month arrays, with the header at 12.
        final TableRow[] row = new TableRow[254];
        final TextView[] t1 = new TextView[254];
        final TextView[] t2 = new TextView[254];
        final TextView[] t3 = new TextView[254];
        // Inflated with a null parent; addView attaches the row below.
        row[12] = (TableRow) LayoutInflater.from(this).inflate(R.layout.table_row, null);
        t1[12] = (TextView) row[12].findViewById(R.id.tv1);
        // Each id is looked up by name (tv1 plus the index) among the app's resources. It is
        // stored so multTextSize can find the cell again, so a matching id name must exist for
        // every index used.
        tv1_id[12] = resources.getIdentifier("tv112", "id", getPackageName());
        t1[12].setId(tv1_id[12]);
        t1[12].setText("Дата");
        t2[12] = (TextView) row[12].findViewById(R.id.tv2);
        tv2_id[12] = resources.getIdentifier("tv212", "id", getPackageName());
        t2[12].setId(tv2_id[12]);
        t2[12].setText("На счете своих");
        t3[12] = (TextView) row[12].findViewById(R.id.tv3);
        tv3_id[12] = resources.getIdentifier("tv312", "id", getPackageName());
        t3[12].setId(tv3_id[12]);
        t3[12].setText("Ежемесячный доход");
        tableLayout.addView(row[12]);
        Date currentDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);

        // Set G2 − 1 months ahead because each row adds one month before formatting. The first row
        // therefore shows the month G2 months from now, or the current month when G2 is 0.
        calendar.add(Calendar.MONTH, G2.intValue() - 1);
        String[] mon = new String[254];
        Double[] Summ1 = new Double[254];
        Double[] Summ2 = new Double[254];
        SimpleDateFormat sdf;
        G6 = 0.0;
        // Rows are built only when G2 is 240 or less, which also excludes the 500 marker.
        if (G2 < 241) {
            for (i = 13; i < 254; ++i) {
                // A negative balance ends the rows and sets G5 to 500, and G5 then replaces the b7
                // text below.
                if (I[i] < 0.0) {
                    G5 = 500.0;
                    break;
                }
                calendar.add(Calendar.MONTH, 1); // прибавляем 1 месяц к текущей дате
                // LLLL gives the stand-alone month name in the device language, followed by the
                // year.
                sdf = new SimpleDateFormat("LLLL yyyy", Locale.getDefault());
                mon[i] = sdf.format(calendar.getTime());
                // Both columns are converted back from E7 units and rounded to two places.
                // Example: Q = 12.64 times 70 is about 884.7.
                Summ1[i] = roundToTwo(I[i] * E7);// Финансовое округление до второго знака
                Summ2[i] = roundToTwo(Q[i] * E7);// Финансовое округление до второго знака


                row[i] = (TableRow) LayoutInflater.from(this).inflate(R.layout.table_row, null);
                t1[i] = (TextView) row[i].findViewById(R.id.tv1);
                t2[i] = (TextView) row[i].findViewById(R.id.tv2);
                t3[i] = (TextView) row[i].findViewById(R.id.tv3);
                // Same id scheme as the header row, continuing from index 13.
                tv1_id[i] = resources.getIdentifier("tv1" + i, "id", getPackageName());
                t1[i].setId(tv1_id[i]);
                t1[i].setText(mon[i]);
                tv2_id[i] = resources.getIdentifier("tv2" + i, "id", getPackageName());
                t2[i].setId(tv2_id[i]);
                t2[i].setText(RoundOf(Summ1[i], 2));
                tv3_id[i] = resources.getIdentifier("tv3" + i, "id", getPackageName());
                t3[i].setId(tv3_id[i]);
                t3[i].setText(RoundOf(Summ2[i], 2));

                tableLayout.addView(row[i]);
                ++CountRow;
                // At most 240 rows, ending at index 252, so the 254-slot arrays are never overrun.
                // In the example the first row shows about 884.7 against F2 15000, so more rows
                // follow.
                if ((Summ2[i] >= F2) || (CountRow >= 240)) break; // доход покрыл взнос или строк уже 240 - уходим из цикла
            }
            // G6 is the number of months after saving until income covers the payment. The first
            // row counts as month zero, so a table of 5 rows gives G6 = 4; with no rows it stays 0.
            G6 = (double) Math.max(CountRow - 1, 0);
        }

        // G2 over 240 includes the 500 marker. Otherwise G2 indexes Later directly; for example, 6
        // gives "6 месяцев".
        if (G2 > 240) B6 = "На первоначальный взнос накопить не получится.";
        else if (G2 == 0) B6 = "Копить не надо, сразу открываем счёт Vista.";
        else {
            B6 = Later[G2.intValue()] + " копим на первоначальный взнос (€ 1100). " +
                    "Потом открываем счёт Vista и инвестируем.";
        }

        // In the else branch the sum is at most 240, so it is a valid Later index.
        if (G2 + G6 > 240)
            B7 = "C такими параметрами ипотеку закроют ваши внуки";
        else
            B7 = "Если ежемесячно гасить ипотеку, а разницу вносить на счёт Vista, то месячный доход от счёта превысит месячный взнос за ипотеку через " + Later[(int) (G2 + G6)] + ". Таким образом, Вы сможете вносить платежи, не используя средств из своего кармана. То есть, формально, ипотека для Вас погашена.";
        // Checked last so it overrides whichever text was chosen above.
        if (G5 == 500)
            B7 = "При таком раскладе на ипотечные платежи не будет хватать денег, а счёт постепенно иссякнет.";
        ((TextView) findViewById(R.id.b6)).setText(B6);
        ((TextView) findViewById(R.id.b7)).setText(B7);

        // Reapplies the saved size so the new rows, which are inflated at the layout's own size,
        // match the rest.
        sizeMult = mSettings.getFloat("ipoteka_sizeMult", 10f);
        multTextSize();

        // Inputs are saved only here, so values typed while in demo mode are not stored.
        mSettings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putString("ipoteka" + valute + "_F2", String.valueOf(F2));
        editor.putString("ipoteka" + valute + "_F3", String.valueOf(F3));
        editor.putString("ipoteka" + valute + "_F4", String.valueOf(F4));
        editor.putString("ipoteka" + valute + "_E6", String.valueOf(E6));
        editor.putString("ipoteka" + valute + "_E7", String.valueOf(E7));
        editor.apply();


    }

    //  -----функция финансового округления до двух знаков после запятой
    private Double roundToTwo(Double d) {
        // Formats to two decimals and parses the text back. The comma swap handles locales whose
        // decimal separator is a comma, because Double.valueOf accepts only a dot. Example:
        // 884.7345 becomes "884,73" or "884.73", then 884.73.
        return Double.valueOf(df.format(d).replace(",", "."));
    }

    /**
     * Applies sizeMult to the twelve fixed labels and to every cell of the last table, then saves
     * it. It is called on each pinch step, each animation tick and each table rebuild.
     */
    private void multTextSize() {
        ((TextView) findViewById(R.id.c2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.c3)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.c4)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.c6)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.c7)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.f2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.f3)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.f4)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.e6)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.e7)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.b6)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.b7)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        // The upper bound includes the header row plus CountRow data rows. This relies on the ids
        // stored by updateTable in its latest run.
        for (int i = 12; i < CountRow + 13; ++i) {
            ((TextView) findViewById(tv1_id[i])).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
            ((TextView) findViewById(tv2_id[i])).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
            ((TextView) findViewById(tv3_id[i])).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        }

        // Because the size is saved here, every caller, including the animation, also updates the
        // stored value.
        mSettings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putFloat("ipoteka_sizeMult", sizeMult);
        editor.apply();

    }

    /**
     * Plays a text-size wave of about 3.7 seconds, one array entry per 100 ms tick. It marks the
     * wave as shown right after starting, so it does not repeat even if the screen closes early.
     */
    private void ShowMultTextSize() {
        final int[] i = {0};
        // The array holds more entries than the 37 intervals of the timer, and its tail is all 10,
        // so the wave settles at 10.
        final int[] size = {9, 8, 7, 8, 9, 10, 11, 12, 13, 12, 11, 10, 9, 8, 7, 8, 9, 10, 11, 12, 13, 12, 11, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10};
        CountDownTimer count = new CountDownTimer(3700, 100) {
            @Override
            public void onTick(long arg0) {
                sizeMult = size[i[0]];
                multTextSize();
                ++i[0];
            }

            @Override
            public void onFinish() {
                // Reads back the value that multTextSize saved at the last tick; the views are not
                // resized again here.
                sizeMult = mSettings.getFloat("ipoteka_sizeMult", 10f);
                toast.setText("Масштабируйте двумя пальцами");
                toast.show();

            }
        };
        count.start();
        // Saved right after start rather than in onFinish.
        bShow_Mult_Text_Size = false;
        mSettings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean("bShow_Mult_Text_Size", bShow_Mult_Text_Size);
        editor.apply();
    }
}
