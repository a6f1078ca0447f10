/*
 * An Android calculator screen with five inputs: an exchange rate, a percent rate, a principal,
 * and two toggles for a fixed fee and a bonus. From these it derives a chain of income,
 * commission, payout and margin figures. onCreate loads the inputs for the currency code in
 * MainActivity.valute, using the server rate for RUB, KZT or UAH when it is nonzero, and then
 * calls updateTable. updateTable computes every result, writes the table, and saves the inputs
 * back under keys built from that currency code. The cN click handlers change one input through a
 * dialog or a toggle, then recompute unless demo mode is on. Text size lives in sizeMult, which a
 * pinch on the scroll view adjusts and multTextSize applies to every row and saves.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Backward extends AppCompatActivity {

    /**
     * Only exchangeRate, percentRate, principal, fixedFee and bonusAmount are inputs, loaded from
     * settings or set by the click handlers; every other Double here is overwritten on each
     * updateTable call. Amounts are worked out in units of principal divided by exchangeRate and
     * multiplied by exchangeRate again only for display.
     */
    Double principal;
    Double exchangeRate;
    /**
     * Held as a fraction, not a percent: the default 0.02 is displayed as 2 followed by a percent
     * sign, and c5Click divides the typed value by 100.
     */
    Double percentRate;
    Double commission;
    Double grossRevenue;
    Double minimumPayment;
    Double totalCost;
    Double totalIncome;
    Double fixedFee;
    Double bonusAmount;
    Double bonusThreshold;
    Double netAmount;
    Double sharePart;
    Double totalPayout;
    Double maxPayout;
    Double payoutA;
    Double payoutB;
    Double payoutC;
    Double interestAmount;
    Double feePart;
    Double reserve;
    Double clearingFee;
    Double netProfit;
    Double profitMargin;
    Double annualMargin;
    Double adjustedMargin;
    Double netRevenue;

    /**
     * Receives every touch event from the scroll view and passes each scale step to ScaleListener.
     */
    private ScaleGestureDetector SGD;
    /**
     * Direction of the last pinch step, +1 for growing and -1 for shrinking; ScaleListener uses
     * only its sign to move sizeMult.
     */
    private float scale = 1f;
    /**
     * Running product of all scale factors seen, compared with old_size to tell whether a step
     * grew or shrank.
     */
    private float size = 1f;
    private float old_size = 1f;
    /**
     * Text size in dp given to every row by multTextSize; pinch steps keep it between 5 and 30 and
     * it is stored under "Backward_sizeMult".
     */
    private float sizeMult = 10; // текущее значение размера текста

    /**
     * When true, the edit handlers still change the input field but skip updateTable, so neither
     * the table nor the saved settings change.
     */
    private boolean bDemo = true;
    Double effectiveRate;

    /**
     * One centred toast is reused for every message, so a new text replaces the one on screen
     * instead of queueing behind it.
     */
    Toast toast;
    ScrollView scrollView;

    private boolean bShow_Mult_Text_Size; // признак первого запуска - показ мультивизуализации

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backward);

        toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);

        FrameLayout fl = (FrameLayout) findViewById(R.id.quest);
        // A single space in video_instr_back means no instruction video, the same test GetVideo
        // uses; any other value shows the frame that leads to it.
        if (!MainActivity.video_instr_back.equals(" ")) fl.setVisibility(View.VISIBLE);

        TextView b4 = (TextView) findViewById(R.id.b4);
        TextView c15 = (TextView) findViewById(R.id.c15);

        MainActivity.mSettings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Each input is kept per currency under "backward" + currency code + a cell suffix, so
        // switching currency restores that currency's own last values.
        percentRate = Double.valueOf(MainActivity.mSettings.getString("backward" + MainActivity.valute + "_C5", "0.02"));
        fixedFee = Double.valueOf(MainActivity.mSettings.getString("backward" + MainActivity.valute + "_C7", "0.0")); // фикс плата
        bonusAmount = Double.valueOf(MainActivity.mSettings.getString("backward" + MainActivity.valute + "_C8", "0.0")); // бонус
        bDemo = MainActivity.mSettings.getBoolean("b1", true); // признак демо-версии false - реальн версия true - демо-версия

        // principal and exchangeRate are set only for these four currencies. Any other value of
        // valute leaves them null, and updateTable would then fail on unboxing.
        switch (MainActivity.valute) {
            case "RUB":
                principal = Double.valueOf(MainActivity.mSettings.getString("backward" + MainActivity.valute + "_C6", "100000.0"));
                getSupportActionBar().setTitle("Обратный расчет (рубли)");
                c15.setText("Рубли");
                // A zero rate from MainActivity counts as not received, and the rate last saved
                // for this currency, or the default, is used instead.
                if (MainActivity.dbKursRUB == 0) {
                    b4.setText("Курс Евро не получен с сервера!");
                    exchangeRate = Double.valueOf(MainActivity.mSettings.getString("backward" + MainActivity.valute + "_C4", "70.0"));
                } else {
                    exchangeRate = MainActivity.dbKursRUB;
                    b4.setText("Курc Евро (текущий курc ЦБ РФ: " + MainActivity.dbKursRUB + ")");
                }

                break;
            case "KZT":
                principal = Double.valueOf(MainActivity.mSettings.getString("backward" + MainActivity.valute + "_C6", "500000.0"));
                getSupportActionBar().setTitle("Обратный расчет (тенге)");
                c15.setText("Тенге");
                if (MainActivity.dbKursKZT == 0) {
                    b4.setText("Курс Евро не получен с сервера!");
                    exchangeRate = Double.valueOf(MainActivity.mSettings.getString("backward" + MainActivity.valute + "_C4", "420.0"));
                } else {
                    exchangeRate = MainActivity.dbKursKZT;
                    b4.setText("Курc Евро (текущий курc ЦБ РФ: " + MainActivity.dbKursKZT + ")");
                }

                break;
            case "UAH":
                principal = Double.valueOf(MainActivity.mSettings.getString("backward" + MainActivity.valute + "_C6", "200000.0"));
                getSupportActionBar().setTitle("Обратный расчет (гривны)");
                c15.setText("Гривны");
                if (MainActivity.dbKursUAH == 0) {
                    b4.setText("Курс Евро не получен с сервера!");
                    exchangeRate = Double.valueOf(MainActivity.mSettings.getString("backward" + MainActivity.valute + "_C4", "28.0"));
                } else {
                    exchangeRate = MainActivity.dbKursUAH;
                    b4.setText("Курc Евро ");
                }
                break;
            case "EUR":
                principal = Double.valueOf(MainActivity.mSettings.getString("backward" + MainActivity.valute + "_C6", "1500.0"));
                getSupportActionBar().setTitle("Обратный расчет (евро)");
                c15.setText("Евро");
                // With a rate of 1 the divide and multiply by exchangeRate in updateTable leave
                // amounts unchanged.
                exchangeRate = 1.0;
                b4.setText("Курc Евро");
                break;
        }
        // This writes the rate into the c5 view, which normally shows the percent.
        // updateTable, called right after, overwrites both c4 and c5.
        TextView c5 = (TextView) findViewById(R.id.c5);
        c5.setText(String.valueOf(exchangeRate));

        // Must come after the switch, because the formulas and the C4/C6 saves read principal and
        // exchangeRate.
        updateTable(); // обновление информации на экране

        sizeMult = MainActivity.mSettings.getFloat("Backward_sizeMult", 10);

        bShow_Mult_Text_Size = MainActivity.mSettings.getBoolean("bShow_Mult_Text_Size", true); // признак первого запуска (мультивизуализация)
        // On first run the size animation runs, and its timer changes sizeMult while it plays;
        // later starts keep the stored size.
        if (bShow_Mult_Text_Size) {
            ShowMultTextSize(); // показ мульти-визуализации
        } else {
            sizeMult = MainActivity.mSettings.getFloat("Backward_sizeMult", 10); // нет показа мульти-визуализации
        }

        // Scale
        SGD = new ScaleGestureDetector(this, new ScaleListener());
        // The listener returns false, so the scroll view still scrolls on the same touches that
        // feed the pinch detector.
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SGD.onTouchEvent(event);
                return false;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies sizeMult to all rows each time the screen returns; multTextSize also saves it.
        multTextSize(); // установка значения текущего размера текста элементам экрана
    }

    /**
     * Edits exchangeRate through the shared edit dialog, prefilled with the c4 text and titled
     * with the b4 label.
     */
    public void c4Click(View view) {
        TextView b4 = (TextView) findViewById(R.id.b4);
        TextView c4 = (TextView) findViewById(R.id.c4);
        // Spaces are removed because Double.valueOf rejects them inside a number; the OK handler
        // strips them again.
        String result = c4.getText().toString().replace(" ", "");

        AlertDialog.Builder builder0 = new AlertDialog.Builder(this);
        // Not cancellable, so the dialog closes only through the OK button after a valid number or
        // through Cancel.
        builder0.setCancelable(false);

        View layout = View.inflate(this, R.layout.dialog_edit, null);

        builder0.setView(layout);
        final AlertDialog alert = builder0.create();

        TextView tv1 = (TextView) layout.findViewById(R.id.tv1);
        tv1.setText(b4.getText().toString());

        final EditText edText = (EditText) layout.findViewById(R.id.edText);
        edText.setText(result);
        edText.setSelection(edText.getText().length()); // установка курсора в конец строки

        Button btn0 = (Button) layout.findViewById(R.id.btn0); // кнопка очистки
        btn0.setText("Очистить");
        Button btn1 = (Button) layout.findViewById(R.id.btn1); // кнопка ОК
        btn1.setText("Ок");
        Button btn2 = (Button) layout.findViewById(R.id.btn2); // кнака отмены
        btn2.setText("Отмена");

        btn0.setOnClickListener(new View.OnClickListener() {// очистка
            @Override
            public void onClick(View view) {
                edText.setText("");
            }
        });

        btn1.setOnClickListener(new View.OnClickListener() {// Ok
            @Override
            public void onClick(View view) {
                try {
                    // Parsing comes before dismiss, so an empty or non-numeric entry throws,
                    // leaves the dialog open and shows the toast below.
                    exchangeRate = Double.valueOf(edText.getText().toString().replace(" ", "")); // обновление
                    alert.dismiss(); // закрытие диалога
                    if (!bDemo) {
                        updateTable(); // обновление информации на экране
                    } else {
                        toast.setText("В демо-версии расчёт не производится!");
                        toast.show();
                    }

                } catch (NumberFormatException E) {
                    toast.setText("Введите число");
                    toast.show();
                }
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {// Отмена
            @Override
            public void onClick(View view) {
                alert.dismiss(); // закрытие диалога
            }
        });
        alert.show(); // показать диалог

    } // c4Click

    /**
     * Edits percentRate through the same dialog layout; the user sees and types a percent, not a
     * fraction.
     */
    public void c5Click(View view) {
        TextView b5 = (TextView) findViewById(R.id.b5);
        TextView c5 = (TextView) findViewById(R.id.c5);
        // Only the percent sign is stripped here; spaces are stripped when parsing.
        String result = c5.getText().toString().replace("%", "");

        AlertDialog.Builder builder0 = new AlertDialog.Builder(this);
        builder0.setCancelable(false);

        View layout = View.inflate(this, R.layout.dialog_edit, null);

        builder0.setView(layout);
        final AlertDialog alert = builder0.create();

        TextView tv1 = (TextView) layout.findViewById(R.id.tv1);
        tv1.setText(b5.getText().toString());

        final EditText edText = (EditText) layout.findViewById(R.id.edText);
        edText.setText(result);
        edText.setSelection(edText.getText().length()); // установка курсора в конец строки

        Button btn0 = (Button) layout.findViewById(R.id.btn0); // кнопка очистки
        btn0.setText("Очистить");
        Button btn1 = (Button) layout.findViewById(R.id.btn1); // кнопка ОК
        btn1.setText("Ок");
        Button btn2 = (Button) layout.findViewById(R.id.btn2); // кнака отмены
        btn2.setText("Отмена");

        btn0.setOnClickListener(new View.OnClickListener() {// очистка
            @Override
            public void onClick(View view) {
                edText.setText("");
            }
        });

        btn1.setOnClickListener(new View.OnClickListener() {// Ok
            @Override
            public void onClick(View view) {
                try {
                    // Typing 2.5 stores 0.025, which updateTable shows again as 2.5 with a percent
                    // sign.
                    percentRate = Double.valueOf(edText.getText().toString().replace(" ", "")) / 100.0; // обновление
                    alert.dismiss(); // закрытие диалога
                    if (!bDemo) {
                        updateTable(); // обновление информации на экране
                    } else {
                        toast.setText("В демо-версии расчёт не производится!");
                        toast.show();
                    }
                } catch (NumberFormatException E) {
                    toast.setText("Введите число");
                    toast.show();
                }
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {// Отмена
            @Override
            public void onClick(View view) {
                alert.dismiss(); // закрытие диалога
            }
        });
        alert.show(); // показать диалог

    } // c5Click

    /**
     * Edits principal, the amount in local currency that updateTable divides by exchangeRate
     * before any other step.
     */
    public void c6Click(View view) {
        TextView b6 = (TextView) findViewById(R.id.b6);
        TextView c6 = (TextView) findViewById(R.id.c6);
        String result = c6.getText().toString().replace(" ", "");

        AlertDialog.Builder builder0 = new AlertDialog.Builder(this);
        builder0.setCancelable(false);

        View layout = View.inflate(this, R.layout.dialog_edit, null);

        builder0.setView(layout);
        final AlertDialog alert = builder0.create();

        TextView tv1 = (TextView) layout.findViewById(R.id.tv1);
        tv1.setText(b6.getText().toString());

        final EditText edText = (EditText) layout.findViewById(R.id.edText);
        edText.setText(result);
        edText.setSelection(edText.getText().length()); // установка курсора в конец строки

        Button btn0 = (Button) layout.findViewById(R.id.btn0); // кнопка очистки
        btn0.setText("Очистить");
        Button btn1 = (Button) layout.findViewById(R.id.btn1); // кнопка ОК
        btn1.setText("Ок");
        Button btn2 = (Button) layout.findViewById(R.id.btn2); // кнака отмены
        btn2.setText("Отмена");

        btn0.setOnClickListener(new View.OnClickListener() {// очистка
            @Override
            public void onClick(View view) {
                edText.setText("");
            }
        });

        btn1.setOnClickListener(new View.OnClickListener() {// Ok
            @Override
            public void onClick(View view) {
                try {
                    principal = Double.valueOf(edText.getText().toString().replace(" ", "")); // обновление
                    alert.dismiss(); // закрытие диалога
                    if (!bDemo) {
                        updateTable(); // обновление информации на экране
                    } else {
                        toast.setText("В демо-версии расчёт не производится!");
                        toast.show();
                    }
                } catch (NumberFormatException E) {
                    toast.setText("Введите число");
                    toast.show();
                }
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {// Отмена
            @Override
            public void onClick(View view) {
                alert.dismiss(); // закрытие диалога
            }
        });
        alert.show(); // показать диалог

    } // c6Click

    public void c7Click(View view) {
        // Toggles between no fee and 100; any other nonzero value loaded from settings also goes
        // to 0 on the first tap.
        if (fixedFee == 0) {
            fixedFee = 100.0;
        } else {
            fixedFee = 0.0;
        }

        // Same demo rule as the dialogs: the value changes in memory but nothing is recomputed,
        // displayed or saved.
        if (!bDemo) {
            updateTable(); // обновление информации на экране
        } else {
            toast.setText("В демо-версии расчёт не производится!");
            toast.show();
        }
    } // c7Click

    public void c8Click(View view) {
        // This toggles between no bonus and 10000, which is exactly the threshold tested in
        // updateTable.
        if (bonusAmount == 0) {
            // Any nonzero bonus, including one loaded from settings, returns to 0 on the next tap.
            bonusAmount = 10000.0;
        } else {
            bonusAmount = 0.0;
        }

        if (!bDemo) {
            updateTable(); // обновление информации на экране
        } else {
            toast.setText("В демо-версии расчёт не производится!");
            toast.show();
        }
    } // c8Click

    public void GetVideo(View view) {
        String strURL = MainActivity.video_instr_back;
        // A lone space is the marker for no video; otherwise the string is handed to the system as
        // a URI to view.
        if (strURL.equals(" ")) {
            toast.setText("Видео не найдено");
            toast.show();
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strURL));
            startActivity(intent);
        }
    }

    /**
     * Computes all results from the five inputs in one fixed order, each step reading only values
     * set above it, then fills the c-cells and saves the inputs. Division is done in doubles, so a
     * zero exchangeRate, effectiveRate or netAmount gives Infinity or NaN in the table rather than
     * an exception.
     */
    private void updateTable() {
        // Example: percentRate 0.02 gives -0.005, then -0.005 × 0.79999999 + 0.0150866666 ≈
        // 0.0110867.
        effectiveRate = percentRate - 0.025;
        effectiveRate = effectiveRate * 0.79999999 + 0.0150866666;
        // Example: principal 100000 at rate 70 gives 1428.57; divided by 0.0110867 this is about
        // 128855, and times 0.37 about 47676, plus the fee.
        totalIncome = ((principal / exchangeRate / effectiveRate) * 0.37 + fixedFee);
        // totalIncome temporarily holds a top-up here, not income. Example: a base of 2000 with no
        // fee is below 3800, so the top-up is (3800 − 2100) / 5.2857 ≈ 321.6.
        if (totalIncome < 3800) {
            totalIncome = ((3800 - ((principal / exchangeRate / effectiveRate) * 0.37 + 100)) / 5.2857);

        } else {
            // At or above 3800 the top-up is zero, so the sum below adds nothing extra.
            totalIncome = 0.0;
        }
        // Rebuilds income from the same base, adds the fee and the top-up held in totalIncome,
        // then subtracts 7% of the bonus. With the example above and no bonus: 2000 + 0 + 321.6 =
        // 2321.6.
        totalIncome = (((principal / exchangeRate / effectiveRate) * 0.37) + fixedFee + totalIncome) - (0.07 * bonusAmount);
        // A bonus of 10000 or more makes 30% of it exempt in the next line; a bonus of 10000 gives
        // 3000.
        if (bonusAmount >= 10000) {
            bonusThreshold = 0.3 * bonusAmount;
        } else {
            bonusThreshold = 0.0;
        }
        // Example: income less fee of 1000 with no exempt part gives 1000 − 1000 × 0.189189… ≈
        // 810.8.
        netRevenue = (totalIncome - fixedFee) - ((totalIncome - fixedFee) - bonusThreshold) * 0.189189189189189;
        // A scaled net above the bonus is floored at 10000; otherwise gross is scaled from income
        // less fee. Example: net 2000 × 3.33333333 ≈ 6666.7, above a bonus of 0, becomes 10000.
        if (netRevenue * 3.3333333300 > bonusAmount) {
            if (netRevenue * 3.3333333300 <= 10000) {
                grossRevenue = 10000.0;
            } else {
                grossRevenue = netRevenue * 3.3333333300;
            }
        } else {
            grossRevenue = (totalIncome - fixedFee) * 3.3333333300;
        }
        // With a large bonus, only the gross above the bonus bears 7%: gross 12000 and bonus 10000
        // give 140. With a smaller bonus, a gross below it bears a flat 700, and otherwise 7% of
        // gross applies, so 10000 gives 700.
        if (bonusAmount >= 10000) {
            if (grossRevenue > bonusAmount) {
                commission = (grossRevenue - bonusAmount) * 0.07;
            } else {
                commission = 0.0;
            }
        } else {
            if (grossRevenue < bonusAmount) {
                commission = 700.0;
            } else {
                commission = 0.07 * grossRevenue;
            }
        }
        // Example: income less fee and commission of 2400 gives 2400 / 30 × 100 = 8000, which is
        // below 10000, so the minimum becomes 10000.
        if ((totalIncome - fixedFee - commission) / 30 * 100 < 10000) {
            minimumPayment = 10000.0;
        } else {
            minimumPayment = (totalIncome - fixedFee - commission) / 30 * 100;
        }
        // The same difference the minimum was scaled from, so the payout chain starts from the
        // same amount.
        netAmount = (totalIncome - commission) - fixedFee;
        // Example: netAmount 3000 gives sharePart 7000 and totalPayout 10000, that is netAmount ×
        // 100 / 30, the value minimumPayment was floored from.
        sharePart = (netAmount / 30 * 70);
        totalPayout = netAmount + sharePart;
        // Takes the larger of the floored minimum and totalPayout.
        maxPayout = minimumPayment;
        if (maxPayout < totalPayout) {
            maxPayout = totalPayout;
        }
        // payoutA and payoutC both take sharePart, and payoutB takes totalPayout; each is
        // displayed in its own cell.
        payoutA = sharePart;
        payoutB = totalPayout;
        payoutC = payoutA;
        // Uses the fraction form of the rate, so 0.02 on a payout of 10000 gives 200.
        interestAmount = payoutB * percentRate;
        // Example: sharePart 7000 gives 7000 × 7 / 12 / 100 ≈ 40.83.
        feePart = sharePart * 7 / 12 / 100;
        // Example: interest of 200 gives a reserve of 40; the rest of netProfit comes from what
        // remains after feePart and clearingFee are taken out.
        reserve = interestAmount / 5;
        clearingFee = payoutB * 0.00083;
        netProfit = interestAmount - feePart - reserve - clearingFee;
        // A percent of netAmount; annualMargin multiplies it by 12 and adjustedMargin by 13.2511.
        profitMargin = (netProfit * 100) / netAmount;
        annualMargin = profitMargin * 12;
        adjustedMargin = profitMargin * 13.2511;
        // totalCost is the same value as totalIncome, so c11 and c16 display the same amount.
        totalCost = totalIncome;

        TextView c4 = (TextView) findViewById(R.id.c4);
        // Money cells multiply by exchangeRate to return to local currency, while the three margin
        // cells at the end are percents and are not converted.
        c4.setText(MainActivity.RoundOf(exchangeRate, 2));

        TextView c5 = (TextView) findViewById(R.id.c5);
        c5.setText(MainActivity.RoundOf(percentRate * 100, 2) + "%");

        TextView c6 = (TextView) findViewById(R.id.c6);
        c6.setText(MainActivity.RoundOf(principal, 0));

        TextView c7 = (TextView) findViewById(R.id.c7);
        // The label is inverted relative to the fee: "да" when fixedFee is zero, "нет" when the
        // fee of 100 applies.
        if (fixedFee == 0) {
            c7.setText("да");
        } else {
            c7.setText("нет");
        }

        TextView c8 = (TextView) findViewById(R.id.c8);
        c8.setText(MainActivity.RoundOf(bonusAmount, 0));

        TextView c11 = (TextView) findViewById(R.id.c11);
        c11.setText(MainActivity.RoundOf(totalCost * exchangeRate, 0));

        TextView c16 = (TextView) findViewById(R.id.c16);
        c16.setText(MainActivity.RoundOf(totalIncome * exchangeRate, 0));

        TextView c17 = (TextView) findViewById(R.id.c17);
        c17.setText(MainActivity.RoundOf(fixedFee * exchangeRate, 0));

        TextView c18 = (TextView) findViewById(R.id.c18);
        c18.setText(MainActivity.RoundOf(minimumPayment * exchangeRate, 0));

        TextView c19 = (TextView) findViewById(R.id.c19);
        c19.setText(MainActivity.RoundOf(commission * exchangeRate, 0));

        TextView c21 = (TextView) findViewById(R.id.c21);
        c21.setText(MainActivity.RoundOf(netAmount * exchangeRate, 0));

        TextView c22 = (TextView) findViewById(R.id.c22);
        c22.setText(MainActivity.RoundOf(sharePart * exchangeRate, 0));

        TextView c23 = (TextView) findViewById(R.id.c23);
        c23.setText(MainActivity.RoundOf(totalPayout * exchangeRate, 0));

        TextView c24 = (TextView) findViewById(R.id.c24);
        c24.setText(MainActivity.RoundOf(maxPayout * exchangeRate, 0));

        TextView c25 = (TextView) findViewById(R.id.c25);
        c25.setText(MainActivity.RoundOf(payoutA * exchangeRate, 0));

        TextView c26 = (TextView) findViewById(R.id.c26);
        c26.setText(MainActivity.RoundOf(payoutB * exchangeRate, 0));

        TextView c27 = (TextView) findViewById(R.id.c27);
        c27.setText(MainActivity.RoundOf(payoutC * exchangeRate, 0));

        TextView c28 = (TextView) findViewById(R.id.c28);
        c28.setText(MainActivity.RoundOf(interestAmount * exchangeRate, 0));

        TextView c29 = (TextView) findViewById(R.id.c29);
        c29.setText(MainActivity.RoundOf(feePart * exchangeRate, 0));

        TextView c30 = (TextView) findViewById(R.id.c30);
        c30.setText(MainActivity.RoundOf(reserve * exchangeRate, 0));

        TextView c31 = (TextView) findViewById(R.id.c31);
        c31.setText(MainActivity.RoundOf(clearingFee * exchangeRate, 0));

        TextView c32 = (TextView) findViewById(R.id.c32);
        c32.setText(MainActivity.RoundOf(netProfit * exchangeRate, 0));

        TextView c33 = (TextView) findViewById(R.id.c33);
        c33.setText(MainActivity.RoundOf(profitMargin, 2) + "%");

        TextView c34 = (TextView) findViewById(R.id.c34);
        c34.setText(MainActivity.RoundOf(annualMargin, 2) + "%");

        TextView c35 = (TextView) findViewById(R.id.c35);
        c35.setText(MainActivity.RoundOf(adjustedMargin, 2) + "%");

        // сохранение измененных значений для последующего восстановления
        MainActivity.mSettings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        // All five inputs are saved as strings under the current currency's keys, which onCreate
        // reads back. A server rate used this run is saved too and becomes the fallback when a
        // later start gets no rate.
        SharedPreferences.Editor editor = MainActivity.mSettings.edit();
        editor.putString("backward" + MainActivity.valute + "_C4", String.valueOf(exchangeRate));
        editor.putString("backward" + MainActivity.valute + "_C5", String.valueOf(percentRate));
        editor.putString("backward" + MainActivity.valute + "_C6", String.valueOf(principal));
        editor.putString("backward" + MainActivity.valute + "_C7", String.valueOf(fixedFee));
        editor.putString("backward" + MainActivity.valute + "_C8", String.valueOf(bonusAmount));
        editor.apply();
    }

    /**
     * Applies sizeMult in dp to each label and value on the screen, then saves it. Each pinch step
     * and each animation tick therefore writes the setting.
     */
    private void multTextSize() {
        TextView tv = findViewById(R.id.b4);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult); // Курс
        TextView tv1 = findViewById(R.id.c4);
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult); // Курс числовой

        tv = findViewById(R.id.b5);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        tv1 = findViewById(R.id.c5);
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);

        tv = findViewById(R.id.b6);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        tv1 = findViewById(R.id.c6);
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);

        tv = findViewById(R.id.b7);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        tv1 = findViewById(R.id.c7);
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);

        tv = findViewById(R.id.b8);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        tv1 = findViewById(R.id.c8);
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);

        tv = findViewById(R.id.b11);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        tv1 = findViewById(R.id.c11);
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);

        tv = findViewById(R.id.b12);
        // This label alone is drawn at 70% of the common size; at sizeMult 10 it gets 7 dp.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (sizeMult * 0.7));

        tv = findViewById(R.id.b15);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        tv1 = findViewById(R.id.c15);
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);

        tv = findViewById(R.id.c16);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        tv = findViewById(R.id.c17);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        tv = findViewById(R.id.c18);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        tv = findViewById(R.id.c19);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);

        tv = findViewById(R.id.c21);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        tv = findViewById(R.id.c22);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        tv = findViewById(R.id.c23);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        tv = findViewById(R.id.c24);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        tv = findViewById(R.id.c25);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        tv = findViewById(R.id.c26);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        tv = findViewById(R.id.c27);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);

        tv = findViewById(R.id.c28);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        tv = findViewById(R.id.c29);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        tv = findViewById(R.id.c30);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        tv = findViewById(R.id.c31);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        tv = findViewById(R.id.c32);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);

        tv = findViewById(R.id.c33);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        tv = findViewById(R.id.c34);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        tv = findViewById(R.id.c35);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);

        tv = findViewById(R.id.b16);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        tv = findViewById(R.id.b17);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        tv = findViewById(R.id.b18);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        tv = findViewById(R.id.b19);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);

        tv = findViewById(R.id.b21);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        tv = findViewById(R.id.b22);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        tv = findViewById(R.id.b23);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        tv = findViewById(R.id.b24);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        tv = findViewById(R.id.b25);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        tv = findViewById(R.id.b26);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        tv = findViewById(R.id.b27);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);

        tv = findViewById(R.id.b28);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        tv = findViewById(R.id.b29);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        tv = findViewById(R.id.b30);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        tv = findViewById(R.id.b31);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        tv = findViewById(R.id.b32);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);

        tv = findViewById(R.id.b33);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        tv = findViewById(R.id.b34);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        tv = findViewById(R.id.b35);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);

        MainActivity.mSettings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = MainActivity.mSettings.edit();
        // Saved with apply, which updates the in-memory settings at once, so a getFloat right
        // after returns this value.
        editor.putFloat("Backward_sizeMult", sizeMult);
        editor.apply();

    } // multTextSize

    /**
     * Plays a one-time text-size animation that cycles through a table of sizes, then tells the
     * user to zoom with two fingers.
     */
    private void ShowMultTextSize() { // мульти-визуализация
        // 41 sizes; a 3700 ms timer ticking every 100 ms fires roughly 37 times, so the index
        // stays within the array, and the trailing run of 10s leaves the text at 10.
        int[] sizes = new int[]{9, 8, 7, 8, 9, 10, 11, 12, 13, 12, 11, 10, 9, 8, 7, 8, 9, 10, 11, 12, 13, 12, 11, 10,
                10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10};
        // A one-element array, because the anonymous timer cannot reassign a captured local but
        // can change an element.
        final int[] i = {0};
        new CountDownTimer(3700, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick also saves the size through multTextSize, so the stored value follows
                // the animation.
                sizeMult = sizes[i[0]];
                multTextSize();
                i[0]++;
            }

            @Override
            public void onFinish() {
                // Reads the stored size back after the animation; since the ticks saved it, this
                // is the last size shown.
                sizeMult = MainActivity.mSettings.getFloat("Backward_sizeMult", 10); // нет показа мультивизуализации
                toast.setText("Масштабируйте двумя пальцами");
                toast.show();
            }
        }.start();

        // The flag is cleared and saved as soon as the animation starts, so leaving the screen
        // mid-animation does not replay it.
        bShow_Mult_Text_Size = false;
        MainActivity.mSettings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = MainActivity.mSettings.edit();
        editor.putBoolean("bShow_Mult_Text_Size", bShow_Mult_Text_Size);
        editor.apply();

    } // ShowMultTextSize

    /**
     * Turns pinch gestures into steps of one third of a dp on sizeMult, using only the direction
     * of each step and not its magnitude.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {//  + scale
            // Multiplies in each frame's factor, so size tracks the whole pinch, and only a change
            // against old_size counts as a step.
            size = size * detector.getScaleFactor();
            if (size > old_size) {
                scale = 1f; // увеличение
            }
            if (size < old_size) { // уменьшение
                scale = -1f;
            }
            // An unchanged size is not a step, so sizeMult and the rows stay as they are.
            if (size == old_size) return true;

            old_size = size;

            // Example: from 10, three growing steps give 11, and three shrinking steps from 5.2
            // would give 4.2, clamped to 5.
            sizeMult += (scale / 3f);
            // Each bound is checked only in the direction of the step, so growing can hit only the
            // 30 limit and shrinking only the 5 limit.
            if (scale > 0 & sizeMult > 30) sizeMult = 30.0f;
            if (scale < 0 & sizeMult < 5) sizeMult = 5.0f;

            multTextSize(); // установка результирующего значения sizeMult элементам экрана
            return true;
        }
    } // ScaleListener

} // Backward
