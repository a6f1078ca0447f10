/*
 * Computes and displays a car-exchange credit table. The inputs are the old car's value, an
 * exchange rate, an annual rate, a term in months and extra accruals; a chain of figures derived
 * from them ends in a credit amount that the net income would service. onCreate reads the inputs
 * from per-currency SharedPreferences keys and picks the exchange rate from MainActivity's fetched
 * rate or a saved fallback. It then calls updateTable, which fills the views and writes the inputs
 * back. Five similar edit dialogs each change one input and recompute unless demo mode is on. A
 * pinch gesture and a one-time startup animation drive a shared text size that multTextSize
 * applies to every table cell and saves.
 */
package more.smart.games.vistacalculator;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * All inputs and intermediate results live in instance fields, so the dialogs, updateTable and the
 * gesture listener share one state and pass nothing between methods.
 */
public class Auto extends AppCompatActivity {

    /**
     * Found in onCreate; its touch listener feeds the pinch detector.
     */
    ScrollView scrollView;

    /**
     * One Toast is reused for every message: each call changes its text and shows it again instead
     * of building a new toast.
     */
    Toast toast;

    /**
     * Sign of the last pinch direction, +1 for growing and -1 for shrinking; onScale adds a third
     * of it to sizeMult per event.
     */
    private float scale = 1F;
    /**
     * Running product of every scale factor the detector reported; only its change against
     * old_size matters, not its absolute value.
     */
    private float size = 1F;
    /**
     * The value of size at the last event that changed the text; an equal value means no movement,
     * and the update is skipped.
     */
    private float old_size = 1F;
    /**
     * Text size in dip for every table cell. onScale keeps it between 5 and 30, and multTextSize
     * saves it under Auto_sizeMult.
     */
    private float sizeMult = 10F;
    /**
     * True until the startup size animation has run once; ShowMultTextSize stores false, so later
     * launches load the saved size instead.
     */
    private boolean bShow_Mult_Text_Size;
    /**
     * Read from preference b1. While it is true, the edit dialogs keep the new value in its field
     * but skip updateTable, so neither the table nor the saved preferences change.
     */
    private boolean bDemo = true;
    /**
     * Receives every touch on the scroll view and calls ScaleListener.onScale during a pinch.
     */
    private ScaleGestureDetector SGD;

    /**
     * Boxed doubles. carValue, exchangeRate, interestRate, termMonths and extraAccruals come from
     * preferences or dialogs; updateTable recomputes the rest. The figures from carPriceForeign to
     * netIncome are carPrice divided by exchangeRate and terms derived from it, and they are
     * multiplied by exchangeRate again for display.
     */
    Double interestRate, termMonths, extraAccruals,
        netProceeds, creditLimit, exchangeRate,
        annuityFactor, carPrice, carPriceForeign,
        reserveAmount, minimumPayment, commission,
        creditBase, userInterest, totalPayments,
        companyInterest, clientDebt, userInterestRepeat,
        insuranceCost, taxCost, serviceCost,
        feeCost, netIncome, profitability,
        annualProfitability, carValue, creditAmount;

    /**
     * Result sentence that updateTable builds from carValue and creditAmount and shows in b6.
     */
    String creditMessage;

    /**
     * Order matters here. Preferences are bound first because every input is read from them, the
     * exchange rate is settled in the switch before updateTable divides by it, and the table is
     * filled before the text size is applied. Each preference key joins 'auto', the currency code
     * and a cell name, so each currency keeps its own inputs.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto);

        // This static handle is shared; the methods below that write preferences reassign it the
        // same way before editing.
        MainActivity.mSettings = getSharedPreferences("settings", MODE_PRIVATE);

        // Created empty, long and centred; each message later sets its text.
        toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);

        FrameLayout frameLayout = findViewById(R.id.quest);

        // A single space in video_instr_auto marks that no video exists; any other value reveals
        // the quest frame, whose button leads to GetVideo.
        if (!(MainActivity.video_instr_auto.equals(" "))) {
            frameLayout.setVisibility(View.VISIBLE);
        }

        // Stored as a fraction: the default 0.08 means 8 percent, and updateTable shows it
        // multiplied by 100.
        interestRate = Double.valueOf(MainActivity.mSettings.getString("auto" + MainActivity.valute + "_E10", "0.08")); // годовая процентная ставка
        termMonths = Double.valueOf(MainActivity.mSettings.getString("auto" + MainActivity.valute + "_E11", "60")); // срок кредита, месяц
        extraAccruals = Double.valueOf(MainActivity.mSettings.getString("auto" + MainActivity.valute + "_E12", "0")); // дополнительные начисления

        // Defaults to demo mode when b1 has never been saved.
        bDemo = MainActivity.mSettings.getBoolean("b1", true);

        TextView tv = findViewById(R.id.b8);

        // Only these four codes set carValue and exchangeRate. updateTable unboxes both, so
        // MainActivity.valute must be one of them when this activity starts.
        switch (MainActivity.valute) {
            case "EUR":
                carValue = Double.valueOf(MainActivity.mSettings.getString("auto" + MainActivity.valute + "_I2", "11500")); // стоимость автомобиля (евро)
                getSupportActionBar().setTitle("Обмен авто (евро)");
                // With euros as the local unit, the conversion is the identity, so the foreign and
                // local figures match.
                exchangeRate = 1.0; // курс евро-евро
                tv.setText("Курc Евро");
                break;
            case "KZT":
                carValue = Double.valueOf(MainActivity.mSettings.getString("auto" + MainActivity.valute + "_I2", "4800000")); // стоимость автомобиля (тенге)
                getSupportActionBar().setTitle("Обмен авто (тенге)");
                // A rate of 0 from MainActivity means no server rate, so the saved _E8 value is
                // used instead. updateTable rewrites _E8 on each recompute, so the last rate used,
                // whether fetched or typed, becomes the next fallback.
                if (MainActivity.dbKursKZT == 0) {
                    tv.setText("Курс Евро не получен с сервера!");
                    exchangeRate = Double.valueOf(MainActivity.mSettings.getString("auto" + MainActivity.valute + "_E8", "420.0")); // дефолтный курс (евро-тенге)
                } else {
                    exchangeRate = MainActivity.dbKursKZT;
                    tv.setText("Курc Евро (текущий курc ЦБ РФ: " + MainActivity.dbKursKZT + ")");
                }
                break;
            case "RUB":
                carValue = Double.valueOf(MainActivity.mSettings.getString("auto" + MainActivity.valute + "_I2", "800000")); // стоимость автомобиля (рубли)
                getSupportActionBar().setTitle("Обмен авто (рубли)");
                // Same fallback rule as for KZT, with 70.0 as the first-run default.
                if (MainActivity.dbKursRUB == 0) {
                    tv.setText("Курс Евро не получен с сервера!");
                    exchangeRate = Double.valueOf(MainActivity.mSettings.getString("auto" + MainActivity.valute + "_E8", "70.0")); // дефолтный курс (евро-рубли)
                } else {
                    exchangeRate = MainActivity.dbKursRUB;
                    tv.setText("Курc Евро (текущий курc ЦБ РФ: " + MainActivity.dbKursRUB + ")");
                }
                break;
            case "UAH":
                carValue = Double.valueOf(MainActivity.mSettings.getString("auto" + MainActivity.valute + "_I2", "320000")); // стоимость автомобиля (гривны)
                getSupportActionBar().setTitle("Обмен авто (гривны)");
                // Same fallback rule as for KZT, with 28.0 as the first-run default.
                if (MainActivity.dbKursUAH == 0) {
                    tv.setText("Курс Евро не получен с сервера!");
                    exchangeRate = Double.valueOf(MainActivity.mSettings.getString("auto" + MainActivity.valute + "_E8", "28.0")); // дефолтный курс (евро-гривны)
                } else {
                    exchangeRate = MainActivity.dbKursUAH;
                    tv.setText("Курc Евро ");
                }
                break;
        }

        TextView e8 = findViewById(R.id.e8);
        // Shows the raw rate; updateTable then overwrites it with the rounded form.
        e8.setText(String.valueOf(exchangeRate));

        // Runs even in demo mode, so the table always shows the saved or default inputs on start.
        updateTable();

        // The first launch plays the size animation; later launches restore the size that
        // multTextSize saved.
        bShow_Mult_Text_Size = MainActivity.mSettings.getBoolean("bShow_Mult_Text_Size", true);
        if (bShow_Mult_Text_Size) {
            ShowMultTextSize();
        } else {
            sizeMult = MainActivity.mSettings.getFloat("Auto_sizeMult",10F); // размер шрифта таблицы
        }

        SGD = new ScaleGestureDetector(this, new ScaleListener());

        scrollView = findViewById(R.id.scrollView);
        // The listener forwards each event to the detector and returns false, so the ScrollView
        // still handles its own scrolling.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent evt) {
                SGD.onTouchEvent(evt);
                return false;
            }
        });

    }

    /**
     * Applies sizeMult to all cells each time the screen returns, after onCreate has settled its
     * value.
     */
    @Override
    protected void onResume() {
        super.onResume();
        multTextSize();
    }

    /**
     * Edit dialog for carValue, titled with the b2 label and prefilled from i2. Spaces are
     * stripped from the shown figure and from the input, so grouped digits such as '800 000'
     * parse. Back and outside touches cannot cancel it. Ok parses first and dismisses only on
     * success, so empty or non-numeric text raises NumberFormatException, shows a toast and keeps
     * the dialog open. Cancel closes the dialog and discards the text.
     */
    public void I2Click(View view) { //ДИАЛОГ ВВОДА СТОИМОСТЬ АВТОМОБИЛЯ (рубли, гривны, евро)
        TextView b2 = findViewById(R.id.b2);
        TextView i2 = findViewById(R.id.i2);
        String s = i2.getText().toString().replace(" ","");

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);

        final View vl = View.inflate(this, R.layout.dialog_edit, null);
        alertDialog.setView(vl);

        final AlertDialog alert = alertDialog.create();

        TextView tvTitle = vl.findViewById(R.id.tv1);
        tvTitle.setText(b2.getText().toString());

        final EditText edText = vl.findViewById(R.id.edText);
        edText.setText(s);
        // Places the cursor after the prefilled text.
        edText.setSelection(edText.getText().length());

        final Button btn0 = vl.findViewById(R.id.btn0);
        btn0.setText("Очистить");
        Button btn1 = vl.findViewById(R.id.btn1);
        btn1.setText("Ок");
        Button btn2 = vl.findViewById(R.id.btn2);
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
                    carValue = Double.valueOf(edText.getText().toString().replace(" ", ""));
                    alert.dismiss();
                    // In demo mode the parsed value stays in carValue but is neither shown nor
                    // saved, and onCreate reloads the old saved value next time.
                    if (bDemo) {
                        toast.setText("Без активации расчёт не производится!");
                        toast.show();
                    } else {
                        updateTable();
                    }
                } catch (NumberFormatException e) {
                    toast.setText("Введите число");
                    toast.show();
                }
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Same dialog flow as I2Click, but for exchangeRate and titled from b8. A typed rate replaces
     * a server rate for this session. Once updateTable saves it, it becomes the _E8 fallback,
     * although onCreate still prefers a nonzero server rate.
     */
    public void e8Click(View view) { //ДИАЛОГ ВВОДА ЗНАЧЕНИЯ КУРС ЕВРО
        TextView b8 = findViewById(R.id.b8);
        TextView e8 = findViewById(R.id.e8);
        String s = e8.getText().toString().replace(" ","");

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);

        final View vl = View.inflate(this, R.layout.dialog_edit, null);
        alertDialog.setView(vl);

        final AlertDialog alert = alertDialog.create();

        TextView tvTitle = vl.findViewById(R.id.tv1);
        tvTitle.setText(b8.getText().toString());

        final EditText edText = vl.findViewById(R.id.edText);
        edText.setText(s);
        edText.setSelection(edText.getText().length());

        final Button btn0 = vl.findViewById(R.id.btn0);
        btn0.setText("Очистить");
        Button btn1 = vl.findViewById(R.id.btn1);
        btn1.setText("Ок");
        Button btn2 = vl.findViewById(R.id.btn2);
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
                    exchangeRate = Double.valueOf(edText.getText().toString().replace(" ", ""));
                    alert.dismiss();
                    if (bDemo) {
                        toast.setText("Без активации расчёт не производится!");
                        toast.show();
                    } else {
                        updateTable();
                    }
                } catch (NumberFormatException e) {
                    toast.setText("Введите число");
                    toast.show();
                }
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Same dialog flow, for the annual rate entered as a percent.
     */
    public void e10Click(View view) { //ДИАЛОГ ВВОДА ГОДОВОЙ ПРОЦЕНТНОЙ СТАВКИ
        TextView b10 = findViewById(R.id.b10);
        TextView e10 = findViewById(R.id.e10);
        String s = e10.getText().toString().replace(" ","");

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);

        final View vl = View.inflate(this, R.layout.dialog_edit, null);
        alertDialog.setView(vl);

        final AlertDialog alert = alertDialog.create();

        TextView tvTitle = vl.findViewById(R.id.tv1);
        tvTitle.setText(b10.getText().toString());

        final EditText edText = vl.findViewById(R.id.edText);
        edText.setText(s);
        edText.setSelection(edText.getText().length());

        final Button btn0 = vl.findViewById(R.id.btn0);
        btn0.setText("Очистить");
        Button btn1 = vl.findViewById(R.id.btn1);
        btn1.setText("Ок");
        Button btn2 = vl.findViewById(R.id.btn2);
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
                    // Commas become points, so '8,5' parses as 8.5.
                    String ir = edText.getText().toString().replace(" ", "").replace(",",".");
                    interestRate = Double.valueOf(ir) / 100.0;
                    // After the division by 100, the value shrinks by tens until it is at most
                    // 0.3. So 8 gives 0.08, 80 gives 0.8 and then 0.08, and 35 gives 0.35 and then
                    // 0.035. A value typed as a fraction, such as 0.08, ends as 0.0008.
                    while (interestRate > 0.3) {
                        interestRate /= 10.0;
                    }
                    alert.dismiss();
                    if (bDemo) {
                        toast.setText("Без активации расчёт не производится!");
                        toast.show();
                    } else {
                        updateTable();
                    }
                } catch (NumberFormatException e) {
                    toast.setText("Введите число");
                    toast.show();
                }
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Same dialog flow for termMonths. The value becomes the exponent in the annuity factor and is
     * saved as typed, fractions included.
     */
    public void e11Click(View view) { //ДИАЛОГ ВВОДА СРОКА КРЕДИТА, МЕСЯЦ
        TextView b11 = findViewById(R.id.b11);
        TextView e11 = findViewById(R.id.e11);
        String s = e11.getText().toString().replace(" ","");

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);

        final View vl = View.inflate(this, R.layout.dialog_edit, null);
        alertDialog.setView(vl);

        final AlertDialog alert = alertDialog.create();

        TextView tvTitle = vl.findViewById(R.id.tv1);
        tvTitle.setText(b11.getText().toString());

        final EditText edText = vl.findViewById(R.id.edText);
        edText.setText(s);
        edText.setSelection(edText.getText().length());

        final Button btn0 = vl.findViewById(R.id.btn0);
        btn0.setText("Очистить");
        Button btn1 = vl.findViewById(R.id.btn1);
        btn1.setText("Ок");
        Button btn2 = vl.findViewById(R.id.btn2);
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
                    termMonths = Double.valueOf(edText.getText().toString().replace(" ", ""));
                    alert.dismiss();
                    if (bDemo) {
                        toast.setText("Без активации расчёт не производится!");
                        toast.show();
                    } else {
                        updateTable();
                    }
                } catch (NumberFormatException e) {
                    toast.setText("Введите число");
                    toast.show();
                }
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Same dialog flow for extraAccruals, a local-currency amount added to netProceeds before the
     * credit is derived.
     */
    public void e12Click(View view) { //ДИАЛОГ ВВОДА ДОПОЛНИТЕЛЬНЫХ НАЧИСЛЕНИЙ
        TextView b12 = findViewById(R.id.b12);
        TextView e12 = findViewById(R.id.e12);
        String s = e12.getText().toString().replace(" ","");

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);

        final View vl = View.inflate(this, R.layout.dialog_edit, null);
        alertDialog.setView(vl);

        final AlertDialog alert = alertDialog.create();

        TextView tvTitle = vl.findViewById(R.id.tv1);
        tvTitle.setText(b12.getText().toString());

        final EditText edText = vl.findViewById(R.id.edText);
        edText.setText(s);
        edText.setSelection(edText.getText().length());

        final Button btn0 = vl.findViewById(R.id.btn0);
        btn0.setText("Очистить");
        Button btn1 = vl.findViewById(R.id.btn1);
        btn1.setText("Ок");
        Button btn2 = vl.findViewById(R.id.btn2);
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
                    extraAccruals = Double.valueOf(edText.getText().toString().replace(" ", ""));
                    alert.dismiss();
                    if (bDemo) {
                        toast.setText("Без активации расчёт не производится!");
                        toast.show();
                    } else {
                        updateTable();
                    }
                } catch (NumberFormatException e) {
                    toast.setText("Введите число");
                    toast.show();
                }
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Opens video_instr_auto with an ACTION_VIEW intent and lets the system choose the app; the
     * single-space marker shows a toast instead.
     */
    public void GetVideo(View view) {
        String videoURL = MainActivity.video_instr_auto;
        if (videoURL.equals(" ")) {
            toast.setText("Видео не найдено");
            toast.show();
        } else {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoURL));
            startActivity(browserIntent);
        }
    }

    /**
     * Recomputes every figure from the five inputs in one pass, writes them to the views and saves
     * the inputs. The annuity factor is r(1+r)^n/((1+r)^n-1), where r is the monthly rate and n
     * the term, and the credit is the local net income divided by it. The RUB defaults without a
     * server rate (800000, 70, 8 percent, 60 months, 0) give a factor of about 0.02028, netIncome
     * of about 339.45, netProceeds of about 23761 and a credit of roughly 1.17 million.
     */
    private void updateTable() {

        //АННУИТЕТНЫЙ КОЭФФИЦИЕНТ
        annuityFactor = interestRate / 12.0 * Math.pow((1.0 + interestRate / 12.0), termMonths) / (Math.pow((1.0 + interestRate / 12.0), termMonths) - 1.0);
        // At a rate of 0 the formula is 0 / 0; its limit, the term split evenly, stands instead.
        if (interestRate == 0.0) annuityFactor = 1.0 / termMonths;

        //ЦЕНА АВТОМОБИЛЯ (₽,₴)
        carPrice = carValue;

        //ЦЕНА АВТОМОБИЛЯ (€)
        carPriceForeign = carPrice / exchangeRate;

        //СУММА РЕЗЕРВА (€)
        reserveAmount = 100.0;

        //МИНИМАЛЬНЫЙ ПЛАТЕЖ (€)
        if ((carPriceForeign - reserveAmount - (carPriceForeign - reserveAmount) * 0.189189189189189) / 30.0 * 100.0 < 10000.0) {
            // The floor applies while (carPriceForeign - 100) x 0.8108 / 30 x 100 is under 10000,
            // which means for carPriceForeign below about 3800. The RUB default of 11428.57 takes
            // the other branch.
            minimumPayment = 10000.0;
        } else {
            // For 11428.57: (11328.57 - 11328.57 x 0.18919) / 30 x 100 is about 30617.8, which
            // gives a commission of about 2143.25 and a creditBase of about 9185.3.
            minimumPayment = (carPriceForeign - reserveAmount - (carPriceForeign - reserveAmount) * 0.189189189189) / 30.0 * 100.0;
        }

        //КОМИССИЯ (€)
        commission = minimumPayment * 0.07;

        //КРЕДИТНАЯ БАЗА (€)
        creditBase = carPriceForeign - commission - reserveAmount;

        //ПРОЦЕНТЫ ПОЛЬЗОВАТЕЛЬСКИЕ (€)
        userInterest = creditBase / 30.0 * 70.0;

        //ПЛАТЕЖИ ВСЕГО (€)
        totalPayments = creditBase + userInterest;

        //ПРОЦЕНТЫ КОМПАНИИ (€)
        companyInterest = userInterest;

        //ЗАДОЛЖЕННОСТЬ КЛИЕНТА (€)
        clientDebt = totalPayments;

        //ПРОЦЕНТЫ ПОЛЬЗОВАТЕЛЬСКИЕ ЕЩЕ РАЗ (€)
        userInterestRepeat = userInterest;

        //СТРАХОВАНИЕ (€)
        insuranceCost = totalPayments * 0.02;

        //НАЛОГ ЗА ПОЛЬЗОВАНИЕ (€)
        taxCost = (userInterest * 7.0 / 12.0) / 100.0;

        //УСЛУГИ БАНКА (€)
        serviceCost = insuranceCost / 5.0;

        //ОБСЛУЖИВАНИЕ ЗА МЕСЯЦ (€)
        feeCost = clientDebt * 0.00083;

        //ЧИСТЫЙ ДОХОД (€)
        netIncome = insuranceCost - taxCost - serviceCost - feeCost;

        //МЕСЯЧНАЯ РЕНТАБЕЛЬНОСТЬ ОПЕРАЦИИ
        profitability = netIncome / creditBase;

        //ГОДОВАЯ РЕНТАБЕЛЬНОСТЬ ОПЕРАЦИИ
        annualProfitability = profitability * 12.0;

        //ЧИСТАЯ ВЫРУЧКА ЗА ВСЕ ДОХОДЫ (₽,₴)
        netProceeds = netIncome * exchangeRate + extraAccruals;

        //СУММА КРЕДИТА (₽,₴)
        creditLimit = netProceeds / annuityFactor;
        // creditAmount feeds the message and i4, while creditLimit fills e14; both hold the same
        // value.
        creditAmount = creditLimit;

        //РЕЗУЛЬТАТ
        creditMessage = "Если Вы продадите свой старый автомобиль за " + MainActivity.RoundOf(carValue, 0) + " и  положите эти деньги на счёт ''Vista'', то сможете приобрести новый автомобиль в кредит за " + MainActivity.RoundOf(creditAmount, 0) + " и оплачивать его за счёт дохода со счёта ''Vista'', ни копейки больше не потратив из своего кармана. После выплаты кредита операцию можно повторить заново.";
        ((TextView)findViewById(R.id.i2)).setText(MainActivity.RoundOf(carValue, 0));
        ((TextView)findViewById(R.id.i4)).setText(MainActivity.RoundOf(creditAmount, 0));
        ((TextView)findViewById(R.id.b6)).setText(creditMessage);
        ((TextView)findViewById(R.id.e8)).setText(MainActivity.RoundOf(exchangeRate, 2));
        ((TextView)findViewById(R.id.e10)).setText(MainActivity.RoundOf(interestRate * 100.0, 2));
        ((TextView)findViewById(R.id.e11)).setText(MainActivity.RoundOf(termMonths, 2));
        ((TextView)findViewById(R.id.e12)).setText(MainActivity.RoundOf(extraAccruals, 2));
        ((TextView)findViewById(R.id.e13)).setText(MainActivity.RoundOf(netProceeds, 2));
        ((TextView)findViewById(R.id.e14)).setText(MainActivity.RoundOf(creditLimit, 2));
        ((TextView)findViewById(R.id.g17)).setText(MainActivity.RoundOf(carPrice, 2));
        ((TextView)findViewById(R.id.g18)).setText(MainActivity.RoundOf(reserveAmount * exchangeRate, 2));
        ((TextView)findViewById(R.id.g19)).setText(MainActivity.RoundOf(minimumPayment * exchangeRate, 2));
        ((TextView)findViewById(R.id.g20)).setText(MainActivity.RoundOf(commission * exchangeRate, 2));
        ((TextView)findViewById(R.id.g21)).setText(MainActivity.RoundOf(creditBase * exchangeRate, 2));
        ((TextView)findViewById(R.id.g22)).setText(MainActivity.RoundOf(userInterest * exchangeRate, 2));
        ((TextView)findViewById(R.id.g23)).setText(MainActivity.RoundOf(totalPayments * exchangeRate, 2));
        ((TextView)findViewById(R.id.g24)).setText(MainActivity.RoundOf(companyInterest * exchangeRate, 2));
        ((TextView)findViewById(R.id.g25)).setText(MainActivity.RoundOf(clientDebt * exchangeRate, 2));
        ((TextView)findViewById(R.id.g26)).setText(MainActivity.RoundOf(userInterestRepeat * exchangeRate, 2));
        ((TextView)findViewById(R.id.g27)).setText(MainActivity.RoundOf(insuranceCost * exchangeRate, 2));
        ((TextView)findViewById(R.id.g28)).setText(MainActivity.RoundOf(taxCost * exchangeRate, 2));
        ((TextView)findViewById(R.id.g29)).setText(MainActivity.RoundOf(serviceCost * exchangeRate, 2));
        ((TextView)findViewById(R.id.g30)).setText(MainActivity.RoundOf(feeCost * exchangeRate, 2));
        ((TextView)findViewById(R.id.g31)).setText(MainActivity.RoundOf(netIncome * exchangeRate, 2));
        ((TextView)findViewById(R.id.g32)).setText(MainActivity.RoundOf(profitability * 100.0, 2) + "%");
        ((TextView)findViewById(R.id.g33)).setText(MainActivity.RoundOf(annualProfitability * 100.0, 2) + "%");

        // Saving happens on every recompute, including the one in onCreate, so defaults and a
        // fresh server rate are written back at once.
        MainActivity.mSettings = getSharedPreferences("settings", MODE_PRIVATE);
        SharedPreferences.Editor editor = MainActivity.mSettings.edit();
        // Stored with String.valueOf to match the getString and Double.valueOf read in onCreate;
        // interestRate is saved as a fraction, not as the percent shown.
        editor.putString("auto" + MainActivity.valute + "_I2", String.valueOf(carValue));
        editor.putString("auto" + MainActivity.valute + "_E8", String.valueOf(exchangeRate));
        editor.putString("auto" + MainActivity.valute + "_E10", String.valueOf(interestRate));
        editor.putString("auto" + MainActivity.valute + "_E11", String.valueOf(termMonths));
        editor.putString("auto" + MainActivity.valute + "_E12", String.valueOf(extraAccruals));
        // apply writes in the background and does not report failure.
        editor.apply();
    }

    /**
     * Sets every label and value cell to sizeMult dip and saves the size, so each pinch step and
     * each animation tick persists. The onFinish handler in ShowMultTextSize relies on this to
     * read back the size last applied.
     */
    private void multTextSize(){
        ((TextView) findViewById(R.id.b2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.i2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.b4)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.i4)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.e8)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.e10)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.e11)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.e12)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.e13)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.e14)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.b6)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.b8)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.b10)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.b11)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.b12)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.b13)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.b14)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.b15)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.b16)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.b17)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.b18)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.b19)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.b20)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.b21)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.b22)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.b23)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.b24)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.b25)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.b26)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.b27)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.b28)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.b29)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.b30)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.b31)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.b32)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.b33)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.b34)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.g16)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.g17)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.g18)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.g19)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.g20)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.g21)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.g22)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.g23)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.g24)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.g25)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.g26)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.g27)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.g28)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.g29)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.g30)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.g31)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.g32)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        ((TextView) findViewById(R.id.g33)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);

        MainActivity.mSettings = getSharedPreferences("settings", MODE_PRIVATE);
        SharedPreferences.Editor editor = MainActivity.mSettings.edit();
        editor.putFloat("Auto_sizeMult", sizeMult);
        editor.apply();
    }

    /**
     * Turns pinch motion into steps of a third of a dip. The direction comes from comparing the
     * running product with its previous value, not from the factor's magnitude, so fast and slow
     * pinches move the text equally per event.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            size *= detector.getScaleFactor();
            if (size > old_size) {
                scale = 1.0F;
            }
            if (size < old_size) {
                scale = -1.0F;
            }
            // An unchanged product means no movement; returning here leaves old_size and the text
            // as they were.
            if (size == old_size) {
                return true;
            }
            old_size = size;
            // Three outward events add 1 dip, so 10 becomes 11.
            sizeMult += scale / 3F;
            // Each clamp is checked only in the direction of motion. Because sizeMult moves a
            // third of a dip per event, this holds it between 5 and 30 once it is inside that
            // range.
            if (scale > 0 & sizeMult > 30) {
                sizeMult = 30;
            }
            if (scale < 0 & sizeMult < 5) {
                sizeMult = 5;
            }
            multTextSize();
            return true;
        }
    }

    /**
     * Plays a short pulse of text sizes from sz, one entry per 100 ms tick of a 3700 ms timer,
     * then reloads the saved size and prompts for pinch zoom. The flag is cleared and saved right
     * after the timer starts, so the pulse plays only on the first launch, even if the screen is
     * left early.
     */
    private void ShowMultTextSize(){ // ДЕМОНСТРАЦИОННОЕ УВЕЛИЧЕНИЕ-УМЕНЬШЕНИЕ ШРИФТА ПОСЛЕ ЗАПУСКА ПРОГРАММЫ
        // 41 sizes for at most 37 ticks keeps the index in bounds, and the trailing run of 10s
        // leaves the text at 10 when the pulse stops.
        final int[] sz = {9,8,7,8,9,10,11,12,13,12,11,10,9,8,7,8,9,10,11,12,13,12,11,10,10,10,10,10,10,10,10,10,10,10,10,10,10,10,10,10,10};
        // A one-element array, so the anonymous timer can advance a counter captured from this
        // method.
        final int[] i = {0};

        new CountDownTimer(3700, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                sizeMult = sz[i[0]];
                multTextSize();
                i[0]++;
            }

            @SuppressLint("ShowToast")
            @Override
            public void onFinish() {
                // Reads back what multTextSize last stored, which is the final tick's size,
                // without applying it again.
                sizeMult = MainActivity.mSettings.getFloat("Auto_sizeMult",10F);
                toast.setText("Масштабируйте двумя пальцами");
                toast.show();
            }

        }.start();

        bShow_Mult_Text_Size = false;
        MainActivity.mSettings = getSharedPreferences("settings", MODE_PRIVATE);
        SharedPreferences.Editor editor = MainActivity.mSettings.edit();
        editor.putBoolean("bShow_Mult_Text_Size", bShow_Mult_Text_Size);
        editor.apply();
    }

}
