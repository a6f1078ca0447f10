/*
 * Runs a cost calculator screen for a consumer cooperative scheme in one of several currencies.
 * onCreate picks per-currency constants from MainActivity.valute, loads the saved inputs from the
 * shared "settings" preferences and calls updateTable once. Tapping an input cell either opens an
 * edit dialog or, for the share, toggles between 35% and 50%. Each of these writes one field and,
 * unless demo mode is on, calls updateTable again. updateTable derives every output from the
 * fields, fills the table views and saves the inputs under keys built from "coop", the currency
 * code and the cell name. A pinch on the scroll view changes one text size, which multTextSize
 * applies to the table and stores.
 */
package more.smart.games.vistacalculator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Every input and result lives in an instance field rather than a local, so each handler only
 * assigns its own field and leaves updateTable to recompute the rest. The fields are boxed Doubles
 * and stay null until onCreate or updateTable assigns them.
 */
public class Coop extends AppCompatActivity {

    /**
     * Monthly rate for each yearly row with suffix 28 to 37: smallStep or baseStep, or 0 once that
     * row's balance is 0. rowRate38 is rowRate28 times termCount.
     */
    Double rowRate28, rowRate29, rowRate30, rowRate31, rowRate32, rowRate33, rowRate34, rowRate35, rowRate36, rowRate37, rowRate38;
    /**
     * Monthly total for each yearly row: the row's rate plus remainder/termCount, with feeStep as
     * the floor for that part, or 0 when the row's balance is 0. rowTotal38 is rowTotal28 times
     * termCount.
     */
    Double rowTotal28, rowTotal29, rowTotal30, rowTotal31, rowTotal32, rowTotal33, rowTotal34, rowTotal35, rowTotal36, rowTotal37, rowTotal38;

    /**
     * Balance at the start of each yearly row. balance28 is the whole remainder, and each later
     * row subtracts twelve months of remainder/termCount, never going below 0.
     */
    Double balance28, balance29, balance30, balance31, balance32, balance33, balance34, balance35, balance36, balance37;
    /**
     * Months used to spread the remainder in each row. termCount is already the smaller of
     * termLimit and maxTerm, so each of these comes out equal to termCount.
     */
    Double monthCount29, monthCount30, monthCount31, monthCount32, monthCount33, monthCount34, monthCount35, monthCount36, monthCount37;

    /**
     * setupFee is copied from baseStep on each pass, and rowSum is termCount times rowRate28.
     */
    Double setupFee, rowSum;
    /**
     * Currency constants, set only in onCreate. limitAmount is the default amount and the
     * threshold above which baseCost doubles. smallStep and baseStep are the two monthly charge
     * rates. feeStep is the monthly minimum used for maxTerm and the row totals. tierLimit55 and
     * tierLimit56 become sumA and sumB.
     */
    Double limitAmount, smallStep, baseStep, feeStep, noFeeStep, tierLimit50, tierLimit51, tierLimit52, tierLimit53, tierLimit54, tierLimit55, tierLimit56;
    /**
     * exchangeRate, amount, percentShare, installment, termLimit, feeCount and paymentCount are
     * the inputs that updateTable saves. grossTotal, totalCost, profitPercent and maxTerm are
     * results it shows.
     */
    Double exchangeRate, amount, percentShare, installment, termLimit, feeCount, paymentCount, grossTotal, totalCost, reserve23, profitPercent, maxTerm;
    /**
     * termCount, baseCost, share, payment, feeTotal, feeRate, remainder, sumA and sumB are
     * intermediate results that updateTable both displays and reuses. defaultRate is the
     * per-currency fallback rate when nothing is saved yet.
     */
    Double termCount, baseCost, share, payment, feeTotal, feeRate, remainder, sumA, sumB, totalSum, defaultRate;
    ScrollView scrollView;
    /**
     * Label of the share cell, kept in step with percentShare. E4Click decides which value to
     * switch to by comparing this text, not the number.
     */
    String percentText;
    /**
     * A single Toast reused for every message in this screen; each use sets new text before show.
     */
    Toast toast;
    /**
     * Whether the one-time text size demo is still due. onCreate reads it from preferences and
     * ShowMultTextSize clears and saves it.
     */
    private boolean bShow_Mult_Text_Size;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coop);

        // Created once here and shared by all handlers; the empty text is always replaced with
        // setText before the toast is shown.
        toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);

        FrameLayout quest = findViewById(R.id.quest);
        // The help frame appears only when MainActivity holds a video link. A single space there
        // means there is no link, and GetVideo checks for it the same way.
        if(!MainActivity.video_instr_coop.equals(" ")) quest.setVisibility(View.VISIBLE);


        TextView C2 = findViewById(R.id.c2);
        // The shared static is reassigned here, before any read, so every lookup below goes to the
        // "settings" file.
        MainActivity.mSettings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Every currency sets the same group of limits and steps, scaled to that currency. A
        // valute that is not listed leaves them all null, and the later unboxing in
        // updateTable would then throw.
        switch(MainActivity.valute) {
            // Euro amounts need no conversion, so the rate starts at 1.00. Unlike the other
            // currencies, the saved _E2 value is never read back here.
            case "EUR":
                defaultRate = 1.00;
                limitAmount = 29500.00;
                smallStep = 6.00;
                baseStep = 12.00;
                feeStep = 214.00;
                noFeeStep = 0.00;
                tierLimit50 = 150.00;
                tierLimit51 = 300.00;
                tierLimit52 = 430.00;
                tierLimit53 = 715.00;
                tierLimit54 = 1430.00;
                tierLimit55 = 860.00;
                tierLimit56 = 360.00;
                exchangeRate = 1.00;
                C2.setText("Курc Евро ");
                // Инициализация тулбара заголовка
                getSupportActionBar().setTitle("Потребительский кооператив (евро)");
                break;
            // RUB, KZT and UAH fill the same set of constants at their own scale. For example,
            // baseCost later becomes 1020 times the rate, which is 71400 at the RUB default rate
            // of 70.
            case "RUB":
                defaultRate = 70.00;
                limitAmount = 2500000.00;
                smallStep = 1000.00;
                baseStep = 2000.00;
                feeStep = 15000.00;
                noFeeStep = 0.00;
                tierLimit50 = 10000.00;
                tierLimit51 = 20000.00;
                tierLimit52 = 30000.00;
                tierLimit53 = 50000.00;
                tierLimit54 = 100000.00;
                tierLimit55 = 60000.00;
                tierLimit56 = 25000.00;
                // A zero rate means no rate came from the server. In that case the last saved rate
                // for this currency is used, or defaultRate on the first run. The server rate is
                // not saved until updateTable runs.
                if (MainActivity.dbKursRUB==0) {
                    C2.setText(" Курс Евро не получен с сервера!");
                    // Preferences hold numbers as strings, so the saved text is parsed back.
                    // defaultRate is turned into the fallback string for the first run.
                    exchangeRate = Double.valueOf(MainActivity.mSettings.getString("coop"+MainActivity.valute+"_E2", String.valueOf(defaultRate)));

                } else {
                    exchangeRate = MainActivity.dbKursRUB;
                    C2.setText("Курc Евро (текущий курc ЦБ РФ: "+MainActivity.dbKursRUB+")");
                }
                // Инициализация тулбара заголовка
                getSupportActionBar().setTitle("Потребительский кооператив (рубли)");
                break;
            case "KZT":
                defaultRate = 420.00;
                limitAmount = 12500000.00;
                smallStep = 5000.00;
                baseStep = 10000.00;
                feeStep = 75000.00;
                noFeeStep = 0.00;
                tierLimit50 = 50000.00;
                tierLimit51 = 100000.00;
                tierLimit52 = 150000.00;
                tierLimit53 = 250000.00;
                tierLimit54 = 500000.00;
                tierLimit55 = 300000.00;
                tierLimit56 = 50000.00;
                if (MainActivity.dbKursKZT==0) {
                    C2.setText(" Курс Евро не получен с сервера!");
                    exchangeRate = Double.valueOf(MainActivity.mSettings.getString("coop"+MainActivity.valute+"_E2", String.valueOf(defaultRate)));

                } else {
                    exchangeRate = MainActivity.dbKursKZT;
                    C2.setText("Курc Евро (текущий курc ЦБ РФ: "+MainActivity.dbKursKZT+")");
                }
                // Инициализация тулбара заголовка
                getSupportActionBar().setTitle("Потребительский кооператив (тенге)");
                break;
            case "UAH":
                defaultRate = 28.00;
                limitAmount = 1000000.00;
                smallStep = 400.00;
                baseStep = 800.00;
                feeStep = 6000.00;
                noFeeStep = 0.00;
                tierLimit50 = 4000.00;
                tierLimit51 = 8000.00;
                tierLimit52 = 12000.00;
                tierLimit53 = 20000.00;
                tierLimit54 = 40000.00;
                tierLimit55 = 24000.00;
                tierLimit56 = 10000.00;
                if (MainActivity.dbKursUAH==0) {
                    C2.setText(" Курс Евро не получен с сервера!");
                    exchangeRate = Double.valueOf(MainActivity.mSettings.getString("coop"+MainActivity.valute+"_E2", String.valueOf(defaultRate)));

                } else {
                    exchangeRate = MainActivity.dbKursUAH;
                    C2.setText("Курc Евро ");
                }
                // Инициализация тулбара заголовка
                getSupportActionBar().setTitle("Потребительский кооператив (гривны)");
                break;
        }

        // Inputs are restored from the keys that updateTable writes, with one set per currency, so
        // each currency keeps its own values. The defaults are limitAmount for the amount, 35%, no
        // installment, a term limit of 120, 18 and 12. A stored value that does not parse as a
        // double makes Double.valueOf throw here.
        amount = Double.valueOf(MainActivity.mSettings.getString("coop"+MainActivity.valute+"_E3", String.valueOf(limitAmount)));
        percentShare = Double.valueOf(MainActivity.mSettings.getString("coop"+MainActivity.valute+"_E4", "0.35"));
        // Stored beside percentShare so the label and the number come back together. Any text
        // other than "35%" makes the next toggle in E4Click choose 35%.
        percentText = MainActivity.mSettings.getString("coop"+MainActivity.valute+"_SE4", "35%");
        installment = Double.valueOf(MainActivity.mSettings.getString("coop"+MainActivity.valute+"_E5", "0"));
        termLimit = Double.valueOf(MainActivity.mSettings.getString("coop"+MainActivity.valute+"_E6", "120.0"));
        feeCount = Double.valueOf(MainActivity.mSettings.getString("coop"+MainActivity.valute+"_E7", "18.0"));
        paymentCount = Double.valueOf(MainActivity.mSettings.getString("coop"+MainActivity.valute+"_E8", "12.0"));

        // bDemo must be read before any handler runs. It blocks recalculation in the edit
        // handlers, but not the first call to updateTable below.
        bDemo = MainActivity.mSettings.getBoolean("b1",true);

        // These match the values that updateTable resets them to on each pass.
        sumA = tierLimit55;
        sumB = tierLimit56;

        // Shows the starting rate before the first pass; updateTable then rewrites it rounded to
        // two places.
        TextView E2 = findViewById(R.id.e2);
        E2.setText(String.valueOf(exchangeRate));
        // The first full pass runs with bCount false, so the saved paymentCount is used as it
        // stands rather than derived from installment.
        updateTable(false);

        // On the first run the animated size demo plays. Later runs restore the size the user last
        // pinched to, which defaults to 10.
        bShow_Mult_Text_Size = MainActivity.mSettings.getBoolean("bShow_Mult_Text_Size", true);
        if (bShow_Mult_Text_Size)
            ShowMultTextSize();
        else
            sizeMult = MainActivity.mSettings.getFloat("Coop_sizeMult", 10);

        // Pinch gestures are detected from the touches that reach the scroll view.
        gestureDetector = new ScaleGestureDetector(this, new ScaleListener());
        scrollView = findViewById(R.id.scrollView);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed, so the ScrollView still handles it
                // and scrolls while the detector watches for scaling.
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so the current sizeMult is applied to the whole table
        // each time the screen comes to the front.
        multTextSize();
    }

    /**
     * Focuses the field at once and asks the input method to show the keyboard 200 ms later. The
     * request is posted on the field itself, so it runs on the UI thread.
     */
    public void showKeyboard(final EditText ettext) {
        ettext.requestFocus();
        ettext.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager keyboard = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(ettext, 0);
            }
        }, 200);
    }

    /**
     * Edits the exchange rate through the shared dialog_edit layout. The dialog title copies the
     * C2 label text and the box starts with the rate currently shown.
     */
    public void E2Click(View v) {

        final TextView C2 = findViewById(R.id.c2);
        final TextView E2 = findViewById(R.id.e2);
        // Spaces are stripped because Double.valueOf rejects them inside a number; the Ok handler
        // strips them again from what the user typed.
        final String text = E2.getText().toString().replace(" ","");

        // dialog config
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // Not cancelable, so Back or a touch outside does not close it. Only Cancel, or Ok with
        // text that parses, dismisses the dialog.
        alertDialogBuilder.setCancelable(false);
        final View alertView = View.inflate(this, R.layout.dialog_edit, null);
        alertDialogBuilder.setView(alertView);
        final AlertDialog alert = alertDialogBuilder.create();
        TextView alertTV1 = alertView.findViewById(R.id.tv1);
        alertTV1.setText(C2.getText().toString());
        final EditText edText = alertView.findViewById(R.id.edText);
        edText.setText(text);
        // Places the cursor after the prefilled text so typing appends to it.
        edText.setSelection(edText.getText().length());
        final Button clean = alertView.findViewById(R.id.btn0);
        clean.setText("Очистить");
        Button ok = alertView.findViewById(R.id.btn1);
        ok.setText("Ок");
        Button cancel = alertView.findViewById(R.id.btn2);
        cancel.setText("Отмена");
        clean.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                edText.setText("");
            }
        });
        ok.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                try {
                    // The field is assigned before the demo check. In demo mode the new rate is
                    // therefore held in memory, but nothing is recalculated, shown or saved.
                    exchangeRate = Double.valueOf(edText.getText().toString().replace(" ",""));
                    // dismiss comes after the parse, so text that is not a number throws first and
                    // leaves the dialog open for another try.
                    alert.dismiss();

                    // A new rate rescales baseCost only. bCount stays false, so the entered
                    // paymentCount is kept.
                    if (!bDemo)
                        updateTable(false);
                    else {
                        toast.setText("Без активации расчёт не производится!");
                        toast.show();
                    }
                } catch (NumberFormatException e) {
                    toast.setText("Введите число");
                    toast.show();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        alert.show();

    }

    /**
     * Edits the amount with the same dialog flow as E2Click. A new amount moves share, remainder
     * and every row, and crossing limitAmount switches baseCost from 1020 to 2040 times the rate.
     */
    public void E3Click(View v) {

        final TextView C3 = findViewById(R.id.c3);
        final TextView E3 = findViewById(R.id.e3);
        final String text = E3.getText().toString().replace(" ","");

        // dialog config
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        final View alertView = View.inflate(this, R.layout.dialog_edit, null);
        alertDialogBuilder.setView(alertView);
        final AlertDialog alert = alertDialogBuilder.create();
        TextView alertTV1 = alertView.findViewById(R.id.tv1);
        alertTV1.setText(C3.getText().toString());
        final EditText edText = alertView.findViewById(R.id.edText);
        edText.setText(text);
        edText.setSelection(edText.getText().length());
        final Button clean = alertView.findViewById(R.id.btn0);
        clean.setText("Очистить");
        Button ok = alertView.findViewById(R.id.btn1);
        ok.setText("Ок");
        Button cancel = alertView.findViewById(R.id.btn2);
        cancel.setText("Отмена");
        clean.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                edText.setText("");
            }
        });
        ok.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                try {
                    // Example in EUR: 29500 is not above limitAmount, so baseCost stays 1020,
                    // while 29501 would give 2040.
                    amount = Double.valueOf(edText.getText().toString().replace(" ",""));
                    alert.dismiss();

                    if (!bDemo)
                        updateTable(false);
                    else {
                        toast.setText("Без активации расчёт не производится!");
                        toast.show();
                    }
                } catch (NumberFormatException e) {
                    toast.setText("Введите число");
                    toast.show();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        alert.show();

    }

    /**
     * Toggles the share between 35% and 50% without a dialog. At 50%, updateTable uses smallStep
     * for the yearly rows and the split form of payment, whatever the installment is.
     */
    public void E4Click(View v) {

        if (percentText.equals("35%")) {
            percentShare = 0.50;
            percentText = "50%";
        } else
        {
            percentShare = 0.35;
            percentText = "35%";
        }
        // As in the dialogs, demo mode still flips percentShare and its label in memory, but the
        // table keeps its old values.
        if (!bDemo)
           updateTable(false);
        else
        {
            toast.setText("Без активации расчёт не производится!");
            toast.show();
        }

    }

    /**
     * Edits the installment. This is the only handler that calls updateTable with bCount true, so
     * paymentCount is then derived as floor(share / installment), replacing any count entered
     * through E8Click.
     */
    public void E5Click(View v) {

        final TextView C5 = findViewById(R.id.c5);
        final TextView E5 = findViewById(R.id.e5);
        final String text = E5.getText().toString().replace(" ","");

        // dialog config
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        final View alertView = View.inflate(this, R.layout.dialog_edit, null);
        alertDialogBuilder.setView(alertView);
        final AlertDialog alert = alertDialogBuilder.create();
        TextView alertTV1 = alertView.findViewById(R.id.tv1);
        alertTV1.setText(C5.getText().toString());
        final EditText edText = alertView.findViewById(R.id.edText);
        edText.setText(text);
        edText.setSelection(edText.getText().length());
        final Button clean = alertView.findViewById(R.id.btn0);
        clean.setText("Очистить");
        Button ok = alertView.findViewById(R.id.btn1);
        ok.setText("Ок");
        Button cancel = alertView.findViewById(R.id.btn2);
        cancel.setText("Отмена");
        clean.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                edText.setText("");
            }
        });
        ok.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                try {
                    // An installment of 0 makes updateTable set paymentCount to 0 instead of
                    // dividing by it.
                    installment = Double.valueOf(edText.getText().toString().replace(" ",""));
                    alert.dismiss();

                    if (!bDemo)
                        updateTable(true);
                    else {
                        toast.setText("Без активации расчёт не производится!");
                        toast.show();
                    }
                } catch (NumberFormatException e) {
                    toast.setText("Введите число");
                    toast.show();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        alert.show();


    }

    /**
     * Edits termLimit, the upper bound on termCount. A limit below maxTerm shortens the schedule
     * and raises remainder/termCount, the monthly part of each row total.
     */
    public void E6Click(View v) {

        final TextView C6 = findViewById(R.id.c6);
        final TextView E6 = findViewById(R.id.e6);
        final String text = E6.getText().toString().replace(" ","");

        // dialog config
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        final View alertView = View.inflate(this, R.layout.dialog_edit, null);
        alertDialogBuilder.setView(alertView);
        final AlertDialog alert = alertDialogBuilder.create();
        TextView alertTV1 = alertView.findViewById(R.id.tv1);
        alertTV1.setText(C6.getText().toString());
        final EditText edText = alertView.findViewById(R.id.edText);
        edText.setText(text);
        edText.setSelection(edText.getText().length());
        final Button clean = alertView.findViewById(R.id.btn0);
        clean.setText("Очистить");
        Button ok = alertView.findViewById(R.id.btn1);
        ok.setText("Ок");
        Button cancel = alertView.findViewById(R.id.btn2);
        cancel.setText("Отмена");
        clean.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                edText.setText("");
            }
        });
        ok.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                try {
                    termLimit = Double.valueOf(edText.getText().toString().replace(" ",""));
                    alert.dismiss();

                    if (!bDemo)
                        updateTable(false);
                    else {
                        toast.setText("Без активации расчёт не производится!");
                        toast.show();
                    }
                } catch (NumberFormatException e) {
                    toast.setText("Введите число");
                    toast.show();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        alert.show();


    }

    /**
     * Edits feeCount. It multiplies feeStep into feeTotal, which is taken out of remainder, and
     * multiplies smallStep or baseStep into feeRate, which is added to grossTotal.
     */
    public void E7Click(View v) {

        final TextView c7 = findViewById(R.id.c7);
        final TextView e7 = findViewById(R.id.e7);
        final String text = e7.getText().toString().replace(" ","");

        // dialog config
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        final View alertView = View.inflate(this, R.layout.dialog_edit, null);
        alertDialogBuilder.setView(alertView);
        final AlertDialog alert = alertDialogBuilder.create();
        TextView alertTV1 = alertView.findViewById(R.id.tv1);
        alertTV1.setText(c7.getText().toString());
        final EditText edText = alertView.findViewById(R.id.edText);
        edText.setText(text);
        edText.setSelection(edText.getText().length());
        final Button clean = alertView.findViewById(R.id.btn0);
        clean.setText("Очистить");
        Button ok = alertView.findViewById(R.id.btn1);
        ok.setText("Ок");
        Button cancel = alertView.findViewById(R.id.btn2);
        cancel.setText("Отмена");
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edText.setText("");
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    feeCount = Double.valueOf(edText.getText().toString().replace(" ", ""));
                    alert.dismiss();
                    if (!bDemo)
                        updateTable(false);
                    else {
                        toast.setText("Без активации расчёт не производится!");
                        toast.show();
                    }
                } catch (NumberFormatException e) {
                    toast.setText("Введите число");
                    toast.show();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        alert.show();


    }

    /**
     * Edits paymentCount directly. updateTable is called with bCount false, so the entered count
     * is kept until E5Click next derives it from installment.
     */
    public void E8Click(View v) {

        final TextView C8 = findViewById(R.id.c8);
        final TextView E8 = findViewById(R.id.e8);
        final String text = E8.getText().toString().replace(" ","");

        // dialog config
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        final View alertView = View.inflate(this, R.layout.dialog_edit, null);
        alertDialogBuilder.setView(alertView);
        final AlertDialog alert = alertDialogBuilder.create();
        TextView alertTV1 = alertView.findViewById(R.id.tv1);
        alertTV1.setText(C8.getText().toString());
        final EditText edText = alertView.findViewById(R.id.edText);
        edText.setText(text);
        edText.setSelection(edText.getText().length());
        final Button clean = alertView.findViewById(R.id.btn0);
        clean.setText("Очистить");
        Button ok = alertView.findViewById(R.id.btn1);
        ok.setText("Ок");
        Button cancel = alertView.findViewById(R.id.btn2);
        cancel.setText("Отмена");
        clean.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                edText.setText("");
            }
        });
        ok.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                try {
                    paymentCount = Double.valueOf(edText.getText().toString().replace(" ",""));
                    alert.dismiss();

                    if (!bDemo)
                        updateTable(false);
                    else {
                        toast.setText("Без активации расчёт не производится!");
                        toast.show();
                    }
                } catch (NumberFormatException e) {
                    toast.setText("Введите число");
                    toast.show();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        alert.show();


    }


    /**
     * Opens the instruction video link with an ACTION_VIEW intent. When the link is a single
     * space, a toast reports that there is no video instead.
     */
    public void GetVideo(View view) {
        String sVideo = MainActivity.video_instr_coop;
        if (sVideo.equals(" ")) {
            toast.setText("Видео не найдено");
            toast.show();
        }
        else {
            Intent i = new Intent( Intent.ACTION_VIEW, Uri.parse(sVideo));
            startActivity(i);
        }
    }

    /**
     * Recomputes every derived value from the input fields and the currency constants, writes them
     * to the table and saves the inputs. When bCount is true, paymentCount is first derived from
     * share and installment; otherwise the current paymentCount is used. The EUR defaults (amount
     * 29500, 35%, installment 0, limit 120, feeCount 18, paymentCount 12, rate 1) are traced in
     * the comments below.
     */
    private void updateTable(boolean bCount) {

        // setupFee is always baseStep, which is 12 in EUR.
        setupFee = baseStep;
        // The base cost is 1020 up to and including limitAmount and 2040 above it, scaled by the
        // rate. The example gives 1020.
        baseCost = amount <= limitAmount ? 1020.00 : 2040.00;
        baseCost = baseCost*exchangeRate;
        // The share taken at 35% or 50%: 29500 × 0.35 = 10325 in the example.
        share = amount * percentShare;
        // расчет количества платежей
        if (bCount) {
            // Example: a share of 10325 with an installment of 500 gives floor(20.65) = 20
            // payments. A zero installment gives 0 instead of dividing.
            if (installment!=0) paymentCount = Math.floor(share/installment);
            else paymentCount = 0.0;
        }

        // && binds tighter than ||, so the test reads (installment>0 && paymentCount>12) ||
        // percentShare==0.50. When it holds, the first 12 payments cost baseStep and the rest cost
        // smallStep: 20 payments in EUR give 12×12 + 8×6 = 192. Otherwise every payment costs
        // baseStep, 12×12 = 144 in the default example.
        if (installment>0 && paymentCount>12 || percentShare==0.50)
            payment = 12 * baseStep + (paymentCount - 12) * smallStep;
        else payment = paymentCount * baseStep;

        // feeTotal is taken out of the remainder, while feeRate below is added to the gross total.
        // Example: 18 × 214 = 3852.
        feeTotal = feeCount * feeStep;
        // The cheaper smallStep rate applies only with an installment and more than 12 payments; a
        // 50% share alone does not switch it. The default example gives 18 × 12 = 216, and the
        // 20-payment case gives 18 × 6 = 108.
        if (installment>0 && paymentCount>12) feeRate = feeCount * smallStep;
        else feeRate = feeCount * baseStep;
        // What is left to spread over the schedule: 29500 − 10325 − 3852 = 15323 in the example.
        remainder = amount - share - feeTotal;

        // The two fixed tier amounts, 860 and 360 in EUR, both added to the gross total.
        sumA = tierLimit55;
        sumB = tierLimit56;

        // The first yearly row starts from the full remainder.
        balance28 = remainder;

        // maxTerm is the number of months needed to pay the remainder at feeStep a month, rounded
        // up and capped at 120. Example: 15323 / 214 ≈ 71.6 is not whole, so maxTerm = 72. A
        // remainder of 25680 (214 × 120) or more gives 120.
        if (remainder < feeStep*120) {
            if (Math.floor(remainder/feeStep)==remainder/feeStep) maxTerm = remainder/feeStep;
            else maxTerm = Math.floor(remainder/feeStep)+1;
        }
        else maxTerm = 120.00;


        // termCount is the smaller of termLimit and maxTerm: min(120, 72) = 72 in the example.
        termCount = termLimit < maxTerm ? termLimit : maxTerm;
        monthCount29 = termLimit < termCount ? termLimit : termCount;
        // Each yearly row subtracts twelve months of remainder/monthCount and clamps at 0. In the
        // example, 15323 − 15323/72 × 12 ≈ 12769.17. The balance drops about 2553.83 a year, so
        // from balance35 on the result would be negative and is set to 0.
        balance29 = balance28 - remainder/monthCount29*12 < 0 ? 0 : balance28 - remainder/monthCount29*12;

        monthCount30 = termLimit < termCount ? termLimit : termCount;
        balance30 = balance29 - remainder/monthCount30*12 < 0 ? 0 : balance29 - remainder/monthCount30*12;

        monthCount31 = termLimit < termCount ? termLimit : termCount;
        balance31 = balance30 - remainder/monthCount31*12 < 0 ? 0 : balance30 - remainder/monthCount31*12;

        monthCount32 = termLimit < termCount ? termLimit : termCount;
        balance32 = balance31 - remainder/monthCount32*12 < 0 ? 0 : balance31 - remainder/monthCount32*12;

        monthCount33 = termLimit < termCount ? termLimit : termCount;
        balance33 = balance32 - remainder/monthCount33*12 < 0 ? 0 : balance32 - remainder/monthCount33*12;

        monthCount34 = termLimit < termCount ? termLimit : termCount;
        balance34 = balance33 - remainder/monthCount34*12 < 0 ? 0 : balance33 - remainder/monthCount34*12;

        monthCount35 = termLimit < termCount ? termLimit : termCount;
        balance35 = balance34 - remainder/monthCount35*12 < 0 ? 0 : balance34 - remainder/monthCount35*12;

        monthCount36 = termLimit < termCount ? termLimit : termCount;
        balance36 = balance35 - remainder/monthCount36*12 < 0 ? 0 : balance35 - remainder/monthCount36*12;

        // Ten yearly rows cover 120 months, and termCount can never exceed 120 because maxTerm is
        // capped there, so every balance is used up by the last row.
        monthCount37 = termLimit < termCount ? termLimit : termCount;
        balance37 = balance36 - remainder/monthCount37*12 < 0 ? 0 : balance36 - remainder/monthCount37*12;

        // A row's monthly rate is 0 once its balance is 0, smallStep with an installment or a 50%
        // share, and baseStep otherwise: 12 in the example. The Double is unboxed, so == compares
        // values, not references.
        if (balance28 == 0) rowRate28 = 0.00;
            else
                if (installment>0 || percentShare==0.50) rowRate28 = smallStep;
                else rowRate28 = baseStep;

        if (balance29 == 0) rowRate29 = 0.00;
        else
            if (installment>0 || percentShare==0.50) rowRate29 = smallStep;
            else rowRate29 = baseStep;

        if (balance30 == 0) rowRate30 = 0.00;
        else
            if (installment>0 || percentShare==0.50) rowRate30 = smallStep;
            else rowRate30 = baseStep;

        if (balance31 == 0) rowRate31 = 0.00;
        else
            if (installment>0 || percentShare==0.50) rowRate31 = smallStep;
            else rowRate31 = baseStep;

        if (balance32 == 0) rowRate32 = 0.00;
        else
            if (installment>0 || percentShare==0.50) rowRate32 = smallStep;
            else rowRate32 = baseStep;

        if (balance33 == 0) rowRate33 = 0.00;
        else
            if (installment>0 || percentShare==0.50) rowRate33 = smallStep;
            else rowRate33 = baseStep;

        if (balance34 == 0) rowRate34 = 0.00;
        else
            if (installment>0 || percentShare==0.50) rowRate34 = smallStep;
            else rowRate34 = baseStep;

        if (balance35 == 0) rowRate35 = 0.00;
        else
            if (installment>0 || percentShare==0.50) rowRate35 = smallStep;
            else rowRate35 = baseStep;

        if (balance36 == 0) rowRate36 = 0.00;
        else
            if (installment>0 || percentShare==0.50) rowRate36 = smallStep;
            else rowRate36 = baseStep;

        if (balance37 == 0) rowRate37 = 0.00;
        else
            if (installment>0 || percentShare==0.50) rowRate37 = smallStep;
            else rowRate37 = baseStep;

        // A row total adds the row's rate to the monthly part of the remainder, with feeStep as
        // the floor for that part. Example: 15323 / 72 ≈ 212.82 is below 214, so each row still
        // carrying a balance shows 12 + 214 = 226.
        if (balance28 == 0) rowTotal28 = 0.00;
        else if (remainder/termCount < feeStep) rowTotal28 = rowRate28 + feeStep;
        else rowTotal28 = rowRate28 + remainder/termCount;

        if (balance29 == 0) rowTotal29 = 0.00;
        else if (remainder/termCount < feeStep) rowTotal29 = rowRate29 + feeStep;
        else rowTotal29 = rowRate29 + remainder/termCount;

        if (balance30 == 0) rowTotal30 = 0.00;
        else if (remainder/termCount < feeStep) rowTotal30 = rowRate30 + feeStep;
        else rowTotal30 = rowRate30 + remainder/termCount;

        if (balance31 == 0) rowTotal31 = 0.00;
        else if (remainder/termCount < feeStep) rowTotal31 = rowRate31 + feeStep;
        else rowTotal31 = rowRate31 + remainder/termCount;

        if (balance32 == 0) rowTotal32 = 0.00;
        else if (remainder/termCount < feeStep) rowTotal32 = rowRate32 + feeStep;
        else rowTotal32 = rowRate32 + remainder/termCount;

        if (balance33 == 0) rowTotal33 = 0.00;
        else if (remainder/termCount < feeStep) rowTotal33 = rowRate33 + feeStep;
        else rowTotal33 = rowRate33 + remainder/termCount;

        if (balance34 == 0) rowTotal34 = 0.00;
        else if (remainder/termCount < feeStep) rowTotal34 = rowRate34 + feeStep;
        else rowTotal34 = rowRate34 + remainder/termCount;

        if (balance35 == 0) rowTotal35 = 0.00;
        else if (remainder/termCount < feeStep) rowTotal35 = rowRate35 + feeStep;
        else rowTotal35 = rowRate35 + remainder/termCount;

        if (balance36 == 0) rowTotal36 = 0.00;
        else if (remainder/termCount < feeStep) rowTotal36 = rowRate36 + feeStep;
        else rowTotal36 = rowRate36 + remainder/termCount;

        if (balance37 == 0) rowTotal37 = 0.00;
        else if (remainder/termCount < feeStep) rowTotal37 = rowRate37 + feeStep;
        else rowTotal37 = rowRate37 + remainder/termCount;

        // Whole-term totals multiply the first row's values by termCount: 72 × 12 = 864 for rowSum
        // and rowRate38, and 72 × 226 = 16272 for rowTotal38.
        rowSum = termCount*rowRate28;
        rowRate38 = rowRate28*termCount;
        rowTotal38 = rowTotal28*termCount;
        // Example: 29500 + 12 + 1020 + 864 + 860 + 360 + 144 + 216 = 32976, so totalCost is 3476.
        grossTotal = amount + setupFee + baseCost + rowSum + sumA + sumB + payment + feeRate;
        totalCost = grossTotal - amount;
        // The cost is a percentage of the remainder, not of the amount: 3476 / 15323 × 100 ≈ 22.68
        // in the example.
        profitPercent = totalCost/remainder;
        profitPercent *= 100.00;
        totalSum = baseCost + share + sumA + sumB + feeRate + remainder;

        // Column C shows the yearly balances, column D the monthly rates, and column E the inputs,
        // results and row totals. MainActivity.RoundOf formats each value to 0 places, except the
        // rate and the percentage, which get 2.
        TextView C28 = findViewById(R.id.c28);
        C28.setText(MainActivity.RoundOf(balance28,0));
        TextView C29 = findViewById(R.id.c29);
        C29.setText(MainActivity.RoundOf(balance29,0));
        TextView C30 = findViewById(R.id.c30);
        C30.setText(MainActivity.RoundOf(balance30,0));
        TextView C31 = findViewById(R.id.c31);
        C31.setText(MainActivity.RoundOf(balance31,0));
        TextView C32 = findViewById(R.id.c32);
        C32.setText(MainActivity.RoundOf(balance32,0));
        TextView C33 = findViewById(R.id.c33);
        C33.setText(MainActivity.RoundOf(balance33,0));
        TextView C34 = findViewById(R.id.c34);
        C34.setText(MainActivity.RoundOf(balance34,0));
        TextView C35 = findViewById(R.id.c35);
        C35.setText(MainActivity.RoundOf(balance35,0));
        TextView C36 = findViewById(R.id.c36);
        C36.setText(MainActivity.RoundOf(balance36,0));
        TextView C37 = findViewById(R.id.c37);
        C37.setText(MainActivity.RoundOf(balance37,0));
        TextView D28 = findViewById(R.id.d28);
        D28.setText(MainActivity.RoundOf(rowRate28,0));
        TextView D29 = findViewById(R.id.d29);
        D29.setText(MainActivity.RoundOf(rowRate29,0));
        TextView D30 = findViewById(R.id.d30);
        D30.setText(MainActivity.RoundOf(rowRate30,0));
        TextView D31 = findViewById(R.id.d31);
        D31.setText(MainActivity.RoundOf(rowRate31,0));
        TextView D32 = findViewById(R.id.d32);
        D32.setText(MainActivity.RoundOf(rowRate32,0));
        TextView D33 = findViewById(R.id.d33);
        D33.setText(MainActivity.RoundOf(rowRate33,0));
        TextView D34 = findViewById(R.id.d34);
        D34.setText(MainActivity.RoundOf(rowRate34,0));
        TextView D35 = findViewById(R.id.d35);
        D35.setText(MainActivity.RoundOf(rowRate35,0));
        TextView D36 = findViewById(R.id.d36);
        D36.setText(MainActivity.RoundOf(rowRate36,0));
        TextView D37 = findViewById(R.id.d37);
        D37.setText(MainActivity.RoundOf(rowRate37,0));
        TextView D38 = findViewById(R.id.d38);
        D38.setText(MainActivity.RoundOf(rowRate38,0));
        TextView E2 = findViewById(R.id.e2);
        // The input cells are rewritten in rounded form, and the dialogs prefill from this text;
        // the fields themselves keep full precision.
        E2.setText(MainActivity.RoundOf(exchangeRate,2));
        TextView E3 = findViewById(R.id.e3);
        E3.setText(MainActivity.RoundOf(amount,0));
        TextView E4 = findViewById(R.id.e4);
        E4.setText(percentText);
        TextView E5 = findViewById(R.id.e5);
        E5.setText(MainActivity.RoundOf(installment,0));
        TextView E6 = findViewById(R.id.e6);
        E6.setText(MainActivity.RoundOf(termLimit,0));
        TextView E7 = findViewById(R.id.e7);
        E7.setText(MainActivity.RoundOf(feeCount,0));
        TextView E8 = findViewById(R.id.e8);
        // Shown here so that a count derived from installment appears in its own input cell.
        E8.setText(MainActivity.RoundOf(paymentCount,0));
        TextView E9 = findViewById(R.id.e9);
        E9.setText(MainActivity.RoundOf(grossTotal,0));
        TextView E10 = findViewById(R.id.e10);
        E10.setText(MainActivity.RoundOf(totalCost,0));
        TextView E11 = findViewById(R.id.e11);
        E11.setText(MainActivity.RoundOf(profitPercent,2)+"%");
        TextView E13 = findViewById(R.id.e13);
        E13.setText(MainActivity.RoundOf(maxTerm,0));
        TextView E14 = findViewById(R.id.e14);
        E14.setText(MainActivity.RoundOf(termCount,0));
        TextView E15 = findViewById(R.id.e15);
        E15.setText(MainActivity.RoundOf(setupFee,0));
        TextView E16 = findViewById(R.id.e16);
        E16.setText(MainActivity.RoundOf(baseCost,0));
        TextView E17 = findViewById(R.id.e17);
        E17.setText(MainActivity.RoundOf(share,0));
        TextView E18 = findViewById(R.id.e18);
        E18.setText(MainActivity.RoundOf(payment,0));
        TextView E19 = findViewById(R.id.e19);
        E19.setText(MainActivity.RoundOf(feeTotal,0));
        TextView E20 = findViewById(R.id.e20);
        E20.setText(MainActivity.RoundOf(feeRate,0));
        TextView E21 = findViewById(R.id.e21);
        E21.setText(MainActivity.RoundOf(remainder,0));
        TextView E22 = findViewById(R.id.e22);
        E22.setText(MainActivity.RoundOf(rowSum,0));
        TextView E24 = findViewById(R.id.e24);
        E24.setText(MainActivity.RoundOf(sumA,0));
        TextView E25 = findViewById(R.id.e25);
        E25.setText(MainActivity.RoundOf(sumB,0));
        TextView E28 = findViewById(R.id.e28);
        E28.setText(MainActivity.RoundOf(rowTotal28,0));
        TextView E29 = findViewById(R.id.e29);
        E29.setText(MainActivity.RoundOf(rowTotal29,0));
        TextView E30 = findViewById(R.id.e30);
        E30.setText(MainActivity.RoundOf(rowTotal30,0));
        TextView E31 = findViewById(R.id.e31);
        E31.setText(MainActivity.RoundOf(rowTotal31,0));
        TextView E32 = findViewById(R.id.e32);
        E32.setText(MainActivity.RoundOf(rowTotal32,0));
        TextView E33 = findViewById(R.id.e33);
        E33.setText(MainActivity.RoundOf(rowTotal33,0));
        TextView E34 = findViewById(R.id.e34);
        E34.setText(MainActivity.RoundOf(rowTotal34,0));
        TextView E35 = findViewById(R.id.e35);
        E35.setText(MainActivity.RoundOf(rowTotal35,0));
        TextView E36 = findViewById(R.id.e36);
        E36.setText(MainActivity.RoundOf(rowTotal36,0));
        TextView E37 = findViewById(R.id.e37);
        E37.setText(MainActivity.RoundOf(rowTotal37,0));
        TextView E38 = findViewById(R.id.e38);
        E38.setText(MainActivity.RoundOf(rowTotal38,0));

        // Only the inputs are saved, under the same keys onCreate reads; results are always
        // recomputed. apply writes in the background, so the UI thread does not wait for the file.
        MainActivity.mSettings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = MainActivity.mSettings.edit();
        editor.putString("coop"+MainActivity.valute+"_E2", String.valueOf(exchangeRate));
        editor.putString("coop"+MainActivity.valute+"_E3", String.valueOf(amount));
        editor.putString("coop"+MainActivity.valute+"_E4", String.valueOf(percentShare));
        editor.putString("coop"+MainActivity.valute+"_SE4", percentText);
        editor.putString("coop"+MainActivity.valute+"_E5", String.valueOf(installment));
        editor.putString("coop"+MainActivity.valute+"_E6", String.valueOf(termLimit));
        editor.putString("coop"+MainActivity.valute+"_E7", String.valueOf(feeCount));
        // Saved after any derivation, so the next start restores a count computed from installment
        // as well.
        editor.putString("coop"+MainActivity.valute+"_E8", String.valueOf(paymentCount));
        editor.apply();

    }

    /**
     * Applies sizeMult in dip to every label and value cell of the table, then saves it. Every
     * call therefore stores the size, whether it comes from a pinch, from onResume or from a demo
     * tick.
     */
    private void multTextSize() {

        TextView tv = findViewById(R.id.b27);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.b28);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.b29);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.b30);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.b31);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.b32);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.b33);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.b34);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.b35);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.b36);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.b37);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);

        tv = findViewById(R.id.c2);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.c3);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.c4);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.c5);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.c6);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.c7);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.c8);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.c9);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.c10);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.c11);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.c13);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.c14);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.c15);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.c16);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.c17);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.c18);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.c19);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.c20);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.c21);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.c22);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.c24);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.c25);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.c26);
        // This one cell is kept smaller, at 0.7 × sizeMult: 7 dip at the default 10.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(float)(sizeMult*0.7));
        tv = findViewById(R.id.c27);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.c28);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.c29);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.c30);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.c31);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.c32);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.c33);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.c34);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.c35);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.c36);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.c37);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.c38);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);

        tv = findViewById(R.id.d27);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.d28);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.d29);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.d30);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.d31);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.d32);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.d33);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.d34);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.d35);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.d36);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.d37);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.d38);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);

        tv = findViewById(R.id.e2);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.e3);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.e4);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.e5);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.e6);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.e7);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.e8);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.e9);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.e10);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.e11);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.e13);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.e14);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.e15);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.e16);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.e17);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.e18);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.e19);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.e20);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.e21);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.e22);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.e24);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.e25);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.e27);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.e28);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.e29);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.e30);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.e31);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.e32);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.e33);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.e34);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.e35);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.e36);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.e37);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizeMult);
        tv = findViewById(R.id.e38);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);


        MainActivity.mSettings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = MainActivity.mSettings.edit();
        editor.putFloat("Coop_sizeMult", sizeMult);
        editor.apply();

    }

    /**
     * Created in onCreate and fed by the scroll view's touch listener.
     */
    private ScaleGestureDetector gestureDetector;
    /**
     * Direction of the latest size change: +1 while the fingers spread and -1 while they pinch.
     */
    private float scale = 1f;
    /**
     * Running product of every scale factor. Only its comparison with old_size matters, not its
     * value.
     */
    private float size = 1f;
    private float old_size = 1f;
    /**
     * Text size in dip shared by all table cells. ScaleListener keeps it between 5 and 30, and it
     * is saved as Coop_sizeMult.
     */
    private float sizeMult = 10;
    /**
     * Overwritten in onCreate from the b1 preference, which is true when the key is missing. While
     * it is true, input handlers change their field without recalculating.
     */
    private boolean bDemo = true;

    /**
     * Turns each scale event into a step of one third of a dip. The gesture only sets the
     * direction; its size does not change the step.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            size *= detector.getScaleFactor();
            if (size > old_size) scale = 1;
            if (size < old_size) scale = -1;
            // No change in size means no step. Returning true still marks the event as handled.
            if (size == old_size) return true;
            old_size = size;
            // scale is a float, so scale/3 is about ±0.333. Starting from 10, three spreading
            // events reach 11.
            sizeMult += scale/3;
            // Each bound is checked only in the direction of travel. & evaluates both sides but
            // gives the same result as && here.
            if (scale > 0 & sizeMult>30) sizeMult = 30;
            if (scale < 0 & sizeMult<5) sizeMult = 5;
            // The new size is applied to all cells and saved at once.
            multTextSize();
            return true;
        }
    }

    /**
     * Plays a one-time size demo: a timer steps sizeMult through a list of sizes every 100 ms for
     * 3.7 seconds, then prompts the user to pinch. The flag is cleared and saved right after the
     * timer starts, so the demo does not repeat on the next launch.
     */
    private void ShowMultTextSize() {

        // Two waves from 9 down to 7 and up to 13, then a run of 10s. The 41 entries outlast the
        // roughly 37 ticks that 3700 / 100 allows, so the index stays inside the array.
        int[] sizes = {9,8,7,8,9,10,11,12,13,12,11,10
                ,9,8,7,8,9,10,11,12,13,12,11,10
                ,10,10,10,10,10,10,10,10,10,10,10,10,10,10,10,10,10};
        // A one-element array lets the anonymous timer advance the index, since a captured plain
        // local would have to be effectively final.
        final int[] i = {0};
        // Запять обратный отсчёт
        CountDownTimer timer = new CountDownTimer(3700, 100) {
            public void onTick(long millisUntilFinished) {
                // Each tick goes through multTextSize, which also saves the size, so Coop_sizeMult
                // holds the last tick's value when onFinish reads it.
                sizeMult = sizes[i[0]];
                multTextSize();
                i[0]++;
            }

            public void onFinish() {
                // Reads back the stored size. The final ticks all use 10, so this yields 10, and
                // the text stays at that size because multTextSize is not called again here.
                sizeMult = MainActivity.mSettings.getFloat("Coop_sizeMult",10);
                toast.setText("Масштабируйте двумя пальцами");
                toast.show();
            }
        };
        timer.start();
        bShow_Mult_Text_Size = false;
        MainActivity.mSettings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = MainActivity.mSettings.edit();
        editor.putBoolean("bShow_Mult_Text_Size", bShow_Mult_Text_Size);
        editor.apply();

    }


}
