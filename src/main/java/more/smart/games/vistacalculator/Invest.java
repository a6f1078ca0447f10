/*
 * Projects a month-by-month investment balance for the currency named in MainActivity.valute, with
 * separate defaults for EUR, KZT, RUB and UAH. onCreate loads the inputs from shared preferences
 * under keys built as "invest" + currency + suffix, picks an exchange rate, and calls updateTable.
 * updateTable converts the amounts to euros, fills parallel arrays for slots 13 to 253, has
 * ShowTable write a subset back in the entered currency, then saves the inputs. The edit dialogs
 * and toggles each change one input and recompute unless bDemo is set. A pinch on the scroll view
 * changes sizeMult, which multTextSize applies to every cell and stores.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Invest extends AppCompatActivity {
    /**
     * Model inputs, boxed so the stored strings can be parsed straight into them; comparisons such
     * as monthlyRate>0.1 or reinvestFlag==0 unbox them. monthlyRate is a fraction, so 0.02 shows
     * as "2.00%". investAmount and monthlyContribution are in the entered currency. exchangeRate
     * is local units per euro, fixed at 1.0 for EUR. minBalance and every array value are in
     * euros. fixedDeduction is only ever 0.0 or 100.0, and reinvestFlag 0.0 or 1.0, once the
     * toggles have run.
     */
    Double monthlyRate, minBalance, fixedDeduction, investAmount,
            exchangeRate, monthlyContribution, reinvestFlag;
    /**
     * Parallel per-month arrays sharing one index: slot j of each belongs to the same month, and
     * the index matches the layout ids d13..d253. updateTable writes only indices 13 to 253, so 0
     * to 12 stay null and reading them would fail on unboxing.
     */
    Double[] balance = new Double[254];
    Double[] interest = new Double[254];
    Double[] total = new Double[254];
    Double[] adjustedTotal = new Double[254];
    Double[] grossProfit = new Double[254];
    Double[] monthlyTax = new Double[254];
    Double[] commission = new Double[254];
    Double[] storageFee = new Double[254];
    Double[] netProfit = new Double[254];
    Double[] withheldTax = new Double[254];

    /**
     * One toast is reused for every message; setText then show replaces whatever it displayed
     * before.
     */
    Toast toast;
    CheckBox checkbox1;
    boolean bCheckBox1;
    /**
     * The detector only observes touches on the scroll view and reports pinches to ScaleListener.
     */
    private ScaleGestureDetector SGD;
    /**
     * size is the running product of pinch scale factors and old_size its value at the previous
     * event. scale holds the last direction, +1 for growing and -1 for shrinking.
     */
    private float scale=1, size=1, old_size=1;
    /**
     * Text size in dip for every table cell, kept between 5 and 30 by ScaleListener and saved
     * under "Invest_sizeMult".
     */
    private float sizeMult=10;
    ScrollView scrollView;
    /**
     * True until the one-time size animation has been started; saved as false as soon as it
     * starts.
     */
    private boolean bShow_Mult_Text_Size;

    /**
     * Read from the "b1" preference. While true, edits change the fields in memory but skip
     * updateTable, so the table is not redrawn and, because saving happens only inside
     * updateTable, the edited values are not stored.
     */
    private boolean bDemo=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invest);
        toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0,0);

        // A video link of a single space counts as no video; GetVideo uses the same test.
        FrameLayout quest= findViewById(R.id.quest);
        if (!MainActivity.video_instr_inv.equals(" "))
            quest.setVisibility(View.VISIBLE);

        TextView c7=findViewById(R.id.c7);

        // Reassigns the shared static preferences that MainActivity also reads; the methods below
        // repeat this before each write.
        MainActivity.mSettings = getSharedPreferences("settings", Context.MODE_PRIVATE);
                // updateTable saves these with String.valueOf, so they round-trip through
                // Double.valueOf. The defaults apply only until the first save for this currency.
                monthlyRate = Double.valueOf(MainActivity.mSettings.getString("invest" + MainActivity.valute+"_E6","0.02"));
        minBalance = Double.valueOf(MainActivity.mSettings.getString("invest" + MainActivity.valute+"_E8","0.0"));
        fixedDeduction = Double.valueOf(MainActivity.mSettings.getString("invest" + MainActivity.valute+"_E9","0.0"));
        reinvestFlag = Double.valueOf(MainActivity.mSettings.getString("invest" + MainActivity.valute+"_C10","1.0"));

        // The demo flag comes from preferences and defaults to true.
        bDemo = MainActivity.mSettings.getBoolean("b1", true);

        // The saved checkbox state is restored, then checkbox1Click applies it to the rows. That
        // method finds the checkbox itself, so null can stand in for the clicked view.
        bCheckBox1 = MainActivity.mSettings.getBoolean("Invest_CheckBox", true);
        checkbox1 = findViewById(R.id.checkbox1);
        checkbox1.setChecked(bCheckBox1);
        checkbox1Click(null);
        // Each currency has its own default amounts and title. KZT, RUB and UAH use the live rate
        // from MainActivity when it is non-zero. Otherwise they fall back to the stored "_E7"
        // value, which updateTable overwrites with the rate in use each time, so the fallback is
        // the last rate the user saw.
        switch (MainActivity.valute) {
            case "EUR":
                investAmount = Double.valueOf(MainActivity.mSettings.getString("invest" + MainActivity.valute+"_E4","4000.0"));
                monthlyContribution = Double.valueOf(MainActivity.mSettings.getString("invest" + MainActivity.valute+"_E5","1000.0"));
                // EUR amounts are already in euros, so the rate is 1 and no stored rate is read.
                exchangeRate = 1.0;
                c7.setText("Курc Евро");
                getSupportActionBar().setTitle("Прибыль от инвестиций (евро)");
                break;
            case "KZT":
                investAmount = Double.valueOf(MainActivity.mSettings.getString("invest" + MainActivity.valute+"_E4","1000000.0"));
                monthlyContribution = Double.valueOf(MainActivity.mSettings.getString("invest" + MainActivity.valute+"_E5","25000.0"));
                // A zero live rate means none was received, so the stored or default rate is used
                // and the label says so. A rate typed in e7Click is replaced by the live rate the
                // next time the screen is created.
                if (MainActivity.dbKursKZT==0) {
                    c7.setText("Курс Евро не получен с сервера!");
                    exchangeRate = Double.valueOf(MainActivity.mSettings.getString("invest" + MainActivity.valute + "_E7", "420.0"));
                }else {
                    exchangeRate = MainActivity.dbKursKZT;
                    c7.setText("Курc Евро (текущий курc ЦБ РФ: "+MainActivity.dbKursKZT+")");
                }
                getSupportActionBar().setTitle("Прибыль от инвестиций (тенге)");
                break;
            case "RUB":
                investAmount = Double.valueOf(MainActivity.mSettings.getString("invest" + MainActivity.valute+"_E4","200000.0"));
                monthlyContribution = Double.valueOf(MainActivity.mSettings.getString("invest" + MainActivity.valute+"_E5","5000.0"));
                if (MainActivity.dbKursRUB==0) {
                    c7.setText("Курс Евро не получен с сервера!");
                    exchangeRate = Double.valueOf(MainActivity.mSettings.getString("invest" + MainActivity.valute + "_E7", "70.0"));
                }else {
                    exchangeRate = MainActivity.dbKursRUB;
                    c7.setText("Курc Евро (текущий курc ЦБ РФ: "+MainActivity.dbKursRUB+")");
                }
                getSupportActionBar().setTitle("Прибыль от инвестиций (рубли)");
                break;
            case "UAH":
                investAmount = Double.valueOf(MainActivity.mSettings.getString("invest" + MainActivity.valute+"_E4","500000.0"));
                monthlyContribution = Double.valueOf(MainActivity.mSettings.getString("invest" + MainActivity.valute+"_E5","12500.0"));
                if (MainActivity.dbKursUAH==0) {
                    c7.setText("Курс Евро не получен с сервера!");
                    exchangeRate = Double.valueOf(MainActivity.mSettings.getString("invest" + MainActivity.valute + "_E7", "28.0"));
                }else {
                    exchangeRate = MainActivity.dbKursUAH;
                    c7.setText("Курc Евро ");
                }
                getSupportActionBar().setTitle("Прибыль от инвестиций (гривны)");
                break;
        }
        // Shows the raw rate at once; ShowTable later overwrites this cell with the rate rounded
        // to two decimals.
        TextView e7 = findViewById(R.id.e7);
        e7.setText(String.valueOf(exchangeRate));

        // Computes the table and saves the inputs, including the rate chosen above.
        updateTable();

        // The stored text size is read before deciding whether to play the first-run animation,
        // which sets sizes of its own while it runs.
        sizeMult =MainActivity.mSettings.getFloat("Invest_sizeMult",10);
        //при первом запуске показываем анимацию изменения размера текста
        bShow_Mult_Text_Size= MainActivity.mSettings.getBoolean("bShow_Mult_Text_Size",true);
        if (bShow_Mult_Text_Size) {
            ShowMultTextSize();
        }else
            sizeMult =MainActivity.mSettings.getFloat("Invest_sizeMult",10);
        // The listener feeds every touch to the scale detector and returns false, so the
        // ScrollView still receives the event and keeps scrolling.
        SGD = new ScaleGestureDetector(this, new ScaleListener());
        scrollView = findViewById(R.id.scrollView);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                SGD.onTouchEvent(motionEvent);
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        // Applies the current sizeMult to all cells once the views exist. multTextSize also saves
        // it, so each resume stores the size again.
        super.onResume();
        multTextSize();
    }

    /**
     * Hides or shows rows m2 to m12 together to match the checkbox, then stores the checkbox
     * state. It runs from onCreate as well as on click, so the state is written on every launch.
     */
    public void checkbox1Click(View view) {
        checkbox1 = findViewById(R.id.checkbox1);
        TableRow m2=findViewById(R.id.m2);
        TableRow m3=findViewById(R.id.m3);
        TableRow m4=findViewById(R.id.m4);
        TableRow m5=findViewById(R.id.m5);
        TableRow m6=findViewById(R.id.m6);
        TableRow m7=findViewById(R.id.m7);
        TableRow m8=findViewById(R.id.m8);
        TableRow m9=findViewById(R.id.m9);
        TableRow m10=findViewById(R.id.m10);
        TableRow m11=findViewById(R.id.m11);
        TableRow m12=findViewById(R.id.m12);
        if (!checkbox1.isChecked()){
            m2.setVisibility(View.GONE);
            m3.setVisibility(View.GONE);
            m4.setVisibility(View.GONE);
            m5.setVisibility(View.GONE);
            m6.setVisibility(View.GONE);
            m7.setVisibility(View.GONE);
            m8.setVisibility(View.GONE);
            m9.setVisibility(View.GONE);
            m10.setVisibility(View.GONE);
            m11.setVisibility(View.GONE);
            m12.setVisibility(View.GONE);
        }else {
            m2.setVisibility(View.VISIBLE);
            m3.setVisibility(View.VISIBLE);
            m4.setVisibility(View.VISIBLE);
            m5.setVisibility(View.VISIBLE);
            m6.setVisibility(View.VISIBLE);
            m7.setVisibility(View.VISIBLE);
            m8.setVisibility(View.VISIBLE);
            m9.setVisibility(View.VISIBLE);
            m10.setVisibility(View.VISIBLE);
            m11.setVisibility(View.VISIBLE);
            m12.setVisibility(View.VISIBLE);
        }
        MainActivity.mSettings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = MainActivity.mSettings.edit();
        editor.putBoolean("Invest_CheckBox",checkbox1.isChecked());
        editor.apply();
    }
    /**
     * Edits the investment amount in a dialog that cannot be cancelled by back or outside taps.
     * The dialog is prefilled with the e4 cell text with spaces removed, and its heading comes
     * from the b4 label. Ok parses any value Double.valueOf accepts, fractional ones included. A
     * parse failure leaves the dialog open and shows a toast. The value is in the entered
     * currency; updateTable divides it by exchangeRate.
     */
    public void e4Click(View view) {
        final TextView b4=findViewById(R.id.b4);
        final TextView field = findViewById(R.id.e4);
        String tmp= field.getText().toString().replace(" ","");

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        final  View view1= View.inflate(this, R.layout.dialog_edit, null);
        builder.setView(view1);
        final AlertDialog alert = builder.create();

        TextView tv_dialog= view1.findViewById(R.id.tv1);
        tv_dialog.setText(b4.getText().toString());

        final  EditText edText = view1.findViewById(R.id.edText);
        edText.setText(tmp);
        edText.setSelection(edText.getText().length());

        final Button btn0 =view1.findViewById(R.id.btn0);
        btn0.setText("Очистить");
        final Button btn1 =view1.findViewById(R.id.btn1);
        btn1.setText("Ок");
        final Button btn2 =view1.findViewById(R.id.btn2);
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
                try{
                    // Spaces are stripped so text copied from the cell still parses. An empty
                    // field throws NumberFormatException and lands in the catch.
                    investAmount = Double.valueOf(edText.getText().toString().replace(" ",""));
                    alert.dismiss();
                    // The new amount is kept in memory either way, but it is only recomputed,
                    // shown and saved outside demo mode.
                    if (!bDemo) updateTable();
                    else {
                        toast.setText("В демо-версии расчёт не производится!");
                        toast.show();
                    }
                }catch (NumberFormatException e){
                    toast.setText("Введите целое число");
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
     * Same dialog flow as e4Click, applied to monthlyContribution, with the heading taken from c5.
     * The contribution is added every month after the first, divided by exchangeRate.
     */
    public void e5Click(View view) {
        final TextView c5=findViewById(R.id.c5);
        final TextView field = findViewById(R.id.e5);
        String tmp= field.getText().toString().replace(" ","");

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        final  View view1= View.inflate(this, R.layout.dialog_edit, null);
        builder.setView(view1);
        final AlertDialog alert = builder.create();

        TextView tv_dialog= view1.findViewById(R.id.tv1);
        tv_dialog.setText(c5.getText().toString());

        final  EditText edText = view1.findViewById(R.id.edText);
        edText.setText(tmp);
        edText.setSelection(edText.getText().length());

        final Button btn0 =view1.findViewById(R.id.btn0);
        btn0.setText("Очистить");
        final Button btn1 =view1.findViewById(R.id.btn1);
        btn1.setText("Ок");
        final Button btn2 =view1.findViewById(R.id.btn2);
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
                try{
                    monthlyContribution = Double.valueOf(edText.getText().toString().replace(" ",""));
                    alert.dismiss();
                    if (!bDemo) updateTable();
                    else {
                        toast.setText("В демо-версии расчёт не производится!");
                        toast.show();
                    }
                }catch (NumberFormatException e){
                    toast.setText("Введите целое число");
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
     * Edits the monthly rate. The dialog shows it as a percentage, so 0.02 appears as 2 once
     * RoundOf has formatted 2.0 to two digits.
     */
    public void e6Click(View view) {
        double tmp1 = monthlyRate*100;
        String tmp=String.valueOf(tmp1);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        final  View view1= View.inflate(this, R.layout.dialog_edit, null);
        builder.setView(view1);
        final AlertDialog alert = builder.create();

        TextView tv_dialog= view1.findViewById(R.id.tv1);
        tv_dialog.setText("Процентная ставка прибыли в месяц");

        final  EditText edText = view1.findViewById(R.id.edText);
        edText.setText(MainActivity.RoundOf(Double.valueOf(tmp),2));
        edText.setSelection(edText.getText().length());

        final Button btn0 =view1.findViewById(R.id.btn0);
        btn0.setText("Очистить");
        final Button btn1 =view1.findViewById(R.id.btn1);
        btn1.setText("Ок");
        final Button btn2 =view1.findViewById(R.id.btn2);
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
                try{
                    // A decimal comma is turned into a dot so either separator parses.
                    String tmp= edText.getText().toString().replace(" ","").replace(",",".");
                    // The percentage becomes a fraction, and any result above 0.1 is divided by
                    // ten until it is not. So 25 gives 0.25, then 0.025 (2.5%); 150 gives 1.5,
                    // 0.15, then 0.015; 10 gives exactly 0.1 and stays. Zero and negative values
                    // pass unchanged.
                    monthlyRate = Double.valueOf(tmp)/100.0;
                    while (monthlyRate>0.1) monthlyRate /= 10;
                    alert.dismiss();
                    if (!bDemo) updateTable();
                    else {
                        toast.setText("В демо-версии расчёт не производится!");
                        toast.show();
                    }
                }catch (NumberFormatException e){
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
     * Edits the exchange rate. The dialog is prefilled from the e7 cell, so it starts from the
     * two-decimal value ShowTable wrote there.
     */
    public void e7Click(View view) {
        final TextView c7=findViewById(R.id.c7);
        final TextView field = findViewById(R.id.e7);
        String tmp= field.getText().toString().replace(" ","");

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        final  View view1= View.inflate(this, R.layout.dialog_edit, null);
        builder.setView(view1);
        final AlertDialog alert = builder.create();

        TextView tv_dialog= view1.findViewById(R.id.tv1);
        // Every c7 text set in onCreate begins with a nine-character heading, "Курс Евро".
        // Dropping those characters leaves only the remainder, such as the live-rate note or the
        // "not received" note, under the fixed heading. For EUR the text is exactly nine
        // characters, so nothing follows.
        tv_dialog.setText("Курс Евро\n"+c7.getText().toString().substring(9,c7.getText().toString().length()));

        final  EditText edText = view1.findViewById(R.id.edText);
        edText.setText(tmp);
        edText.setSelection(edText.getText().length());

        final Button btn0 =view1.findViewById(R.id.btn0);
        btn0.setText("Очистить");
        final Button btn1 =view1.findViewById(R.id.btn1);
        btn1.setText("Ок");
        final Button btn2 =view1.findViewById(R.id.btn2);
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
                try{
                    // A zero rate does not throw here. updateTable's divisions then give Infinity
                    // or NaN, which flow into the table.
                    exchangeRate = Double.valueOf(edText.getText().toString().replace(" ",""));
                    alert.dismiss();
                    if (!bDemo) updateTable();
                    else {
                        toast.setText("В демо-версии расчёт не производится!");
                        toast.show();
                    }
                }catch (NumberFormatException e){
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
     * Edits minBalance, which is kept in euros. The dialog is prefilled with the raw Double text,
     * such as "0.0", rather than the formatted e8 cell.
     */
    public void e8Click(View view) {
        final TextView tv_c8=findViewById(R.id.c8);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        final  View view1= View.inflate(this, R.layout.dialog_edit, null);
        builder.setView(view1);
        final AlertDialog alert = builder.create();

        TextView tv_dialog= view1.findViewById(R.id.tv1);
        tv_dialog.setText(tv_c8.getText().toString());

        final  EditText edText = view1.findViewById(R.id.edText);
        edText.setText(minBalance.toString());
        edText.setSelection(edText.getText().length());

        final Button btn0 =view1.findViewById(R.id.btn0);
        btn0.setText("Очистить");
        final Button btn1 =view1.findViewById(R.id.btn1);
        btn1.setText("Ок");
        final Button btn2 =view1.findViewById(R.id.btn2);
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
                try{
                    Double newMinBalance = Double.valueOf(edText.getText().toString().replace(" ",""));
                    // Accepts only 0 or values of at least 10000. For example 5000 or -5 is
                    // rejected and the dialog stays open, while 0 or 12000 is accepted. The
                    // non-short-circuit & evaluates both comparisons, which does not change the
                    // result for these values.
                    if ((newMinBalance!=0)&(newMinBalance<10000)){
                        toast.setText("Минимум € 10 000 или 0");
                        toast.show();
                    }else {
                        minBalance = newMinBalance;
                        alert.dismiss();
                        if (!bDemo) updateTable();
                        else {
                            toast.setText("В демо-версии расчёт не производится!");
                            toast.show();
                        }

                    }
                }catch (NumberFormatException e){
                    toast.setText("Введите целое число");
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
     * Flips fixedDeduction between 0 and 100; any non-zero value becomes 0. ShowTable shows "да"
     * when it is 0. In demo mode the field flips, but the label is not redrawn because ShowTable
     * runs only through updateTable.
     */
    public void e9Click(View view) {
        if (fixedDeduction==0) fixedDeduction = 100.0;
            else fixedDeduction =0.0;
        if (!bDemo) updateTable();
        else {
            toast.setText("В демо-версии расчёт не производится!");
            toast.show();
        }
    }
    /**
     * Flips reinvestFlag between 0 and 1 and recomputes outside demo mode. ShowTable shows "да"
     * only for exactly 1.0.
     */
    public void e10Click(View view) {
        if (reinvestFlag==0) reinvestFlag = 1.0;
            else reinvestFlag =0.0;
        if (!bDemo) updateTable();
        else {
            toast.setText("В демо-версии расчёт не производится!");
            toast.show();
        }
    }

    /**
     * Opens the instruction video link with a generic view intent, letting the system choose the
     * app. The single-space value means no link.
     */
    public void GetVideo(View view) {
        if(MainActivity.video_instr_inv.equals(" ")) {
            toast.setText("Видео не найдено");
            toast.show();
        }else{
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MainActivity.video_instr_inv));
            startActivity(intent);
        }
    }
    private void updateTable(){
        // Starting euro amount less the fixed deduction. Example with EUR defaults, where
        // investAmount is 4000, the rate 1, the deduction 0 and minBalance 0: s0x = 4000.
        double s0x=investAmount/exchangeRate-fixedDeduction;
        // With a = s0x - 0.189189189189*(s0x - 0.3*minBalance), this is a/30*70 + a, which is
        // a*100/30, rounded to six decimals. In the example a = 3243.243243 and the result is
        // 10810.810811. Only the reinvesting branch below reads it.
        double amountWithCommission=
                Math.round(((s0x-0.189189189189*(s0x-0.3*minBalance.doubleValue()))
                /30*70+(s0x-0.189189189189*(s0x-0.3*minBalance.doubleValue())))*1e6)/1e6;
        // The first month's withheldTax depends on the mode. Without reinvesting and with
        // minBalance 0, amounts up to 10000 give a flat 700 (4000 gives 700), and larger ones 7
        // percent of the amount less the deduction (20000 gives 1400). With a minimum set, amounts
        // below it give 0, and the rest 7 percent above minimum and deduction.
        if (reinvestFlag==0){
            if(minBalance==0){
                if(investAmount/exchangeRate<=10000)
                    withheldTax[13]=700.0;
                else
                    withheldTax[13]=(investAmount/exchangeRate-fixedDeduction)*0.07;
            }else {
                if (investAmount/exchangeRate<minBalance)
                    withheldTax[13]=0.0;
                else
                    withheldTax[13]=(investAmount/exchangeRate-minBalance-fixedDeduction)*0.07;
            }
        }else {
            // When reinvesting, the test uses the grossed-up amount. In the example 10810.81
            // exceeds 0 and 10000, so withheldTax[13] = 0.07*10810.81 = 756.76. Amounts above
            // minBalance but at most 10000 get the flat 700.
            if (amountWithCommission>minBalance) {
                if(amountWithCommission<=10000)
                    withheldTax[13]=700.0;
                else
                    withheldTax[13]=(amountWithCommission-minBalance)*0.07;
            }else
                withheldTax[13]=0.0;
        }
        // The opening balance already has the first withheldTax taken off: 4000 - 0 - 756.76 =
        // 3243.24 in the example.
        balance[13] = investAmount / exchangeRate-fixedDeduction-withheldTax[13];
        // Interest is the balance times 70/30 when reinvesting, so 3243.24 gives 7567.57 and
        // total[13] = 10810.81, and zero otherwise.
        if (reinvestFlag==0) interest[13]=0.0;
            else interest[13] = balance[13] / 30 * 70;
        total[13] = balance[13] + interest[13];
        // adjustedTotal is the total raised to minBalance when that is higher, and otherwise
        // raised to at least 10000. In the example 10810.81 stays as is. Only the month-to-month
        // growth of this value feeds withheldTax from slot 14 on.
        if (minBalance>total[13]) adjustedTotal[13]=minBalance;
        else
            if (total[13]<10000) adjustedTotal[13]=10000.0;
            else adjustedTotal[13]=total[13];
        // For the example month, gross = 10810.81*0.02 = 216.22, monthly tax = 7567.57*0.07/12 =
        // 44.14, commission = 216.22/5 = 43.24, storage = 10810.81*0.00083 = 8.97, and net =
        // 119.86.
        grossProfit[13] = total[13] * monthlyRate;
        monthlyTax[13] = interest[13] * 0.07 / 12;
        commission[13] = grossProfit[13] / 5;
        storageFee[13] = total[13] * 0.00083;
        netProfit[13] = grossProfit[13] - monthlyTax[13] - commission[13] - storageFee[13];

        // Slot 14 adds last month's net profit and the contribution in euros: 3243.24 + 119.86 +
        // 1000 = 4363.10. withheldTax[13] is not subtracted here because it was already taken out
        // of balance[13].
        balance[14] = balance[13] + netProfit[13] + monthlyContribution / exchangeRate;
        if (reinvestFlag==0) interest[14]=0.0;
            else interest[14] = balance[14] / 30 * 70;
        total[14] = balance[14] + interest[14];
        if (minBalance>total[14]) adjustedTotal[14]=minBalance;
            else
                if (total[14]<10000) adjustedTotal[14]=10000.0;
                else adjustedTotal[14]=total[14];
        grossProfit[14] = total[14] * monthlyRate;
        monthlyTax[14] = interest[14] * 0.07 / 12;
        commission[14] = grossProfit[14] / 5;
        storageFee[14] = total[14] * 0.00083;
        netProfit[14] = grossProfit[14] - monthlyTax[14] - commission[14] - storageFee[14];

        // From slot 14 on, withheldTax is 7 percent of the rise in adjustedTotal since the
        // previous month. In the example total[14] = 14543.66, so (14543.66 - 10810.81)*0.07 =
        // 261.30, which is taken from the next month's balance. A fall in adjustedTotal gives a
        // negative value, which adds back.
        withheldTax[14]=(adjustedTotal[14]-adjustedTotal[13])*0.07;

        // Each slot from 15 to 253 uses only slot j-1, so the loop must run in increasing order.
        // The previous month's withheldTax is subtracted here, one month after it was computed.
        for(int j=15; j<254; j++){
            balance[j] = balance[j - 1] + netProfit[j - 1] + monthlyContribution / exchangeRate - withheldTax[j-1];
            if (reinvestFlag==0) interest[j]=0.0;
                else interest[j] = balance[j] / 30 * 70;
            total[j] = balance[j] + interest[j];

            if (minBalance>total[j]) adjustedTotal[j]=minBalance;
                else if (total[j]<10000) adjustedTotal[j]=10000.0;
                else adjustedTotal[j]=total[j];
            grossProfit[j] = total[j] * monthlyRate;
            monthlyTax[j] = interest[j] * 0.07 / 12;
            commission[j] = grossProfit[j] / 5;
            storageFee[j] = total[j] * 0.00083;
            netProfit[j] = grossProfit[j] - monthlyTax[j] - commission[j] - storageFee[j];
            withheldTax[j]=(adjustedTotal[j]-adjustedTotal[j-1])*0.07;
        }
        // The display is refreshed before saving. This is the only place the inputs are written
        // back, so a value changed without a recompute is not stored.
        ShowTable();
        MainActivity.mSettings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = MainActivity.mSettings.edit();
        editor.putString("invest" + MainActivity.valute+"_E4", String.valueOf(investAmount));
        editor.putString("invest" + MainActivity.valute+"_E5", String.valueOf(monthlyContribution));
        editor.putString("invest" + MainActivity.valute+"_E6", String.valueOf(monthlyRate));
        editor.putString("invest" + MainActivity.valute+"_E7", String.valueOf(exchangeRate));
        editor.putString("invest" + MainActivity.valute+"_E8",String.valueOf(minBalance));
        editor.putString("invest" + MainActivity.valute+"_E9",String.valueOf(fixedDeduction));
        editor.putString("invest" + MainActivity.valute+"_C10",String.valueOf(reinvestFlag));
        editor.apply();

    }
    /**
     * Shows the first 13 months row by row, then every 12th month up to 253. Values are converted
     * back to the entered currency by multiplying by exchangeRate and are rounded to whole units.
     * This relies on updateTable having filled every slot that is read.
     */
    private void ShowTable(){
        // Balances are converted back with the same exchangeRate that divided them, so a EUR
        // balance of 3243.24 shows as 3243.
        TextView d13=findViewById(R.id.d13);
                d13.setText(MainActivity.RoundOf(balance[13]*exchangeRate,0));
        TextView d14=findViewById(R.id.d14);
                d14.setText(MainActivity.RoundOf(balance[14]*exchangeRate,0));
        TextView d15=findViewById(R.id.d15);
                d15.setText(MainActivity.RoundOf(balance[15]*exchangeRate,0));
        TextView d16=findViewById(R.id.d16);
                d16.setText(MainActivity.RoundOf(balance[16]*exchangeRate,0));
        TextView d17=findViewById(R.id.d17);
                d17.setText(MainActivity.RoundOf(balance[17]*exchangeRate,0));
        TextView d18=findViewById(R.id.d18);
                d18.setText(MainActivity.RoundOf(balance[18]*exchangeRate,0));
        TextView d19=findViewById(R.id.d19);
                d19.setText(MainActivity.RoundOf(balance[19]*exchangeRate,0));
        TextView d20=findViewById(R.id.d20);
                d20.setText(MainActivity.RoundOf(balance[20]*exchangeRate,0));
        TextView d21=findViewById(R.id.d21);
                d21.setText(MainActivity.RoundOf(balance[21]*exchangeRate,0));
        TextView d22=findViewById(R.id.d22);
                d22.setText(MainActivity.RoundOf(balance[22]*exchangeRate,0));
        TextView d23=findViewById(R.id.d23);
                d23.setText(MainActivity.RoundOf(balance[23]*exchangeRate,0));
        TextView d24=findViewById(R.id.d24);
                d24.setText(MainActivity.RoundOf(balance[24]*exchangeRate,0));
        TextView d25=findViewById(R.id.d25);
                d25.setText(MainActivity.RoundOf(balance[25]*exchangeRate,0));
        TextView d37=findViewById(R.id.d37);
                d37.setText(MainActivity.RoundOf(balance[37]*exchangeRate,0));
        TextView d49=findViewById(R.id.d49);
                d49.setText(MainActivity.RoundOf(balance[49]*exchangeRate,0));
        TextView d61=findViewById(R.id.d61);
                d61.setText(MainActivity.RoundOf(balance[61]*exchangeRate,0));
        TextView d73=findViewById(R.id.d73);
                d73.setText(MainActivity.RoundOf(balance[73]*exchangeRate,0));
        TextView d85=findViewById(R.id.d85);
                d85.setText(MainActivity.RoundOf(balance[85]*exchangeRate,0));
        TextView d97=findViewById(R.id.d97);
                d97.setText(MainActivity.RoundOf(balance[97]*exchangeRate,0));
        TextView d109=findViewById(R.id.d109);
                d109.setText(MainActivity.RoundOf(balance[109]*exchangeRate,0));
        TextView d121=findViewById(R.id.d121);
                d121.setText(MainActivity.RoundOf(balance[121]*exchangeRate,0));
        TextView d133=findViewById(R.id.d133);
                d133.setText(MainActivity.RoundOf(balance[133]*exchangeRate,0));
        TextView d145=findViewById(R.id.d145); d145.setText(MainActivity.RoundOf(balance[145]*exchangeRate,0));
        TextView d157=findViewById(R.id.d157); d157.setText(MainActivity.RoundOf(balance[157]*exchangeRate,0));
        TextView d169=findViewById(R.id.d169); d169.setText(MainActivity.RoundOf(balance[169]*exchangeRate,0));
        TextView d181=findViewById(R.id.d181); d181.setText(MainActivity.RoundOf(balance[181]*exchangeRate,0));
        TextView d193=findViewById(R.id.d193); d193.setText(MainActivity.RoundOf(balance[193]*exchangeRate,0));
        TextView d205=findViewById(R.id.d205); d205.setText(MainActivity.RoundOf(balance[205]*exchangeRate,0));
        TextView d217=findViewById(R.id.d217); d217.setText(MainActivity.RoundOf(balance[217]*exchangeRate,0));
        TextView d229=findViewById(R.id.d229); d229.setText(MainActivity.RoundOf(balance[229]*exchangeRate,0));
        TextView d241=findViewById(R.id.d241); d241.setText(MainActivity.RoundOf(balance[241]*exchangeRate,0));
        TextView d253=findViewById(R.id.d253); d253.setText(MainActivity.RoundOf(balance[253]*exchangeRate,0));

        // The inputs are shown as entered, in local currency and without conversion.
        TextView e4=findViewById(R.id.e4); e4.setText(MainActivity.RoundOf(investAmount,0));
        TextView e5=findViewById(R.id.e5);  e5.setText(MainActivity.RoundOf(monthlyContribution,2));

        // The profit column is shifted one row down: cell eN shows netProfit[N-1], the profit
        // earned during the previous month. Row 13 therefore has no profit to show, and e37 reads
        // netProfit[36].
        TextView e13=findViewById(R.id.e13);  e13.setText("-");
        TextView e14=findViewById(R.id.e14);  e14.setText(MainActivity.RoundOf(netProfit[13]*exchangeRate,0));
        TextView e15=findViewById(R.id.e15);  e15.setText(MainActivity.RoundOf(netProfit[14]*exchangeRate,0));
        TextView e16=findViewById(R.id.e16);  e16.setText(MainActivity.RoundOf(netProfit[15]*exchangeRate,0));
        TextView e17=findViewById(R.id.e17);  e17.setText(MainActivity.RoundOf(netProfit[16]*exchangeRate,0));
        TextView e18=findViewById(R.id.e18);  e18.setText(MainActivity.RoundOf(netProfit[17]*exchangeRate,0));
        TextView e19=findViewById(R.id.e19);  e19.setText(MainActivity.RoundOf(netProfit[18]*exchangeRate,0));
        TextView e20=findViewById(R.id.e20);  e20.setText(MainActivity.RoundOf(netProfit[19]*exchangeRate,0));
        TextView e21=findViewById(R.id.e21);  e21.setText(MainActivity.RoundOf(netProfit[20]*exchangeRate,0));
        TextView e22=findViewById(R.id.e22);  e22.setText(MainActivity.RoundOf(netProfit[21]*exchangeRate,0));
        TextView e23=findViewById(R.id.e23);  e23.setText(MainActivity.RoundOf(netProfit[22]*exchangeRate,0));
        TextView e24=findViewById(R.id.e24);  e24.setText(MainActivity.RoundOf(netProfit[23]*exchangeRate,0));
        TextView e25=findViewById(R.id.e25);  e25.setText(MainActivity.RoundOf(netProfit[24]*exchangeRate,0));
        TextView e37=findViewById(R.id.e37);  e37.setText(MainActivity.RoundOf(netProfit[36]*exchangeRate,0));
        TextView e49=findViewById(R.id.e49);  e49.setText(MainActivity.RoundOf(netProfit[48]*exchangeRate,0));
        TextView e61=findViewById(R.id.e61);  e61.setText(MainActivity.RoundOf(netProfit[60]*exchangeRate,0));
        TextView e73=findViewById(R.id.e73);  e73.setText(MainActivity.RoundOf(netProfit[72]*exchangeRate,0));
        TextView e85=findViewById(R.id.e85);  e85.setText(MainActivity.RoundOf(netProfit[84]*exchangeRate,0));
        TextView e97=findViewById(R.id.e97);  e97.setText(MainActivity.RoundOf(netProfit[96]*exchangeRate,0));
        TextView e109=findViewById(R.id.e109);  e109.setText(MainActivity.RoundOf(netProfit[108]*exchangeRate,0));
        TextView e121=findViewById(R.id.e121);  e121.setText(MainActivity.RoundOf(netProfit[120]*exchangeRate,0));
        TextView e133=findViewById(R.id.e133);  e133.setText(MainActivity.RoundOf(netProfit[132]*exchangeRate,0));
        TextView e145=findViewById(R.id.e145);  e145.setText(MainActivity.RoundOf(netProfit[144]*exchangeRate,0));
        TextView e157=findViewById(R.id.e157);  e157.setText(MainActivity.RoundOf(netProfit[156]*exchangeRate,0));
        TextView e169=findViewById(R.id.e169);  e169.setText(MainActivity.RoundOf(netProfit[168]*exchangeRate,0));
        TextView e181=findViewById(R.id.e181);  e181.setText(MainActivity.RoundOf(netProfit[180]*exchangeRate,0));
        TextView e193=findViewById(R.id.e193);  e193.setText(MainActivity.RoundOf(netProfit[192]*exchangeRate,0));
        TextView e205=findViewById(R.id.e205);  e205.setText(MainActivity.RoundOf(netProfit[204]*exchangeRate,0));
        TextView e217=findViewById(R.id.e217);  e217.setText(MainActivity.RoundOf(netProfit[216]*exchangeRate,0));
        TextView e229=findViewById(R.id.e229);  e229.setText(MainActivity.RoundOf(netProfit[228]*exchangeRate,0));
        TextView e241=findViewById(R.id.e241);  e241.setText(MainActivity.RoundOf(netProfit[240]*exchangeRate,0));
        TextView e253=findViewById(R.id.e253);  e253.setText(MainActivity.RoundOf(netProfit[252]*exchangeRate,0));

        TextView e6=findViewById(R.id.e6);  e6.setText(MainActivity.RoundOf(monthlyRate*100,2)+"%");
        TextView e7=findViewById(R.id.e7);  e7.setText(MainActivity.RoundOf(exchangeRate,2));
        // minBalance is shown in euros with a euro sign, not converted to the entered currency.
        TextView e8=findViewById(R.id.e8);  e8.setText("€ "+MainActivity.RoundOf(minBalance,0));

        TextView e9=findViewById(R.id.e9);
        // "да" means no fixed deduction is applied, that is fixedDeduction equals 0.0.
        if (fixedDeduction==0.0) e9.setText("да");
                    else e9.setText("нет");
        TextView e10=findViewById(R.id.e10);
        if (reinvestFlag==1.0) e10.setText("да");
                    else e10.setText("нет");

    }
    //здесь начинаем менять размер текста
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scale_koeff=3;
            size *= detector.getScaleFactor();
            if (size>old_size) scale =1;
            if (size<old_size) scale =-1;
            if (size == old_size) return true;
            old_size = size;
            sizeMult =sizeMult+scale/scale_koeff;
            // Each bound is enforced only while moving toward it, keeping the size within 5 to 30
            // dip.
            if ((scale>0)&(sizeMult >30)) sizeMult =30;
            if ((scale<0)&(sizeMult <5)) sizeMult =5;
            multTextSize();
             return true;
        }
    }
    /**
     * Applies sizeMult to the c, d and e cells of rows 12 to 25 and of the yearly rows through
     * 253, and to the input labels and values. c11 gets 70 percent, so 10 becomes 7. The size is
     * saved on every call, including each pinch event and each animation tick.
     */
    private void multTextSize(){
        TextView c12    =  findViewById(R.id.c12);      c12.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c13    =  findViewById(R.id.c13);      c13.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c14    =  findViewById(R.id.c14);      c14.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c15    =  findViewById(R.id.c15);      c15.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c16    =  findViewById(R.id.c16);      c16.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c17    =  findViewById(R.id.c17);      c17.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c18    =  findViewById(R.id.c18);      c18.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c19    =  findViewById(R.id.c19);      c19.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c20    =  findViewById(R.id.c20);      c20.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c21    =  findViewById(R.id.c21);      c21.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c22    =  findViewById(R.id.c22);      c22.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c23    =  findViewById(R.id.c23);      c23.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c24    =  findViewById(R.id.c24);      c24.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c25    =  findViewById(R.id.c25);      c25.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c37    =  findViewById(R.id.c37);      c37.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c49    =  findViewById(R.id.c49);      c49.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c61    =  findViewById(R.id.c61);      c61.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c73    =  findViewById(R.id.c73);      c73.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c85    =  findViewById(R.id.c85);      c85.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c97    =  findViewById(R.id.c97);      c97.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c109   =  findViewById(R.id.c109);     c109.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c121   =  findViewById(R.id.c121);     c121.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c133   =  findViewById(R.id.c133);     c133.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c145   =  findViewById(R.id.c145);     c145.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c157   =  findViewById(R.id.c157);     c157.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c169   =  findViewById(R.id.c169);     c169.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c181   =  findViewById(R.id.c181);     c181.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c193   =  findViewById(R.id.c193);     c193.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c205   =  findViewById(R.id.c205);     c205.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c217   =  findViewById(R.id.c217);     c217.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c229   =  findViewById(R.id.c229);     c229.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c241   =  findViewById(R.id.c241);     c241.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c253   =  findViewById(R.id.c253);     c253.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);


        TextView d12    =  findViewById(R.id.d12);      d12.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView d13    =  findViewById(R.id.d13);      d13.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView d14    =  findViewById(R.id.d14);      d14.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView d15    =  findViewById(R.id.d15);      d15.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView d16    =  findViewById(R.id.d16);      d16.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView d17    =  findViewById(R.id.d17);      d17.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView d18    =  findViewById(R.id.d18);      d18.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView d19    =  findViewById(R.id.d19);      d19.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView d20    =  findViewById(R.id.d20);      d20.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView d21    =  findViewById(R.id.d21);      d21.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView d22    =  findViewById(R.id.d22);      d22.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView d23    =  findViewById(R.id.d23);      d23.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView d24    =  findViewById(R.id.d24);      d24.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView d25    =  findViewById(R.id.d25);      d25.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView d37    =  findViewById(R.id.d37);      d37.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView d49    =  findViewById(R.id.d49);      d49.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView d61    =  findViewById(R.id.d61);      d61.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView d73    =  findViewById(R.id.d73);      d73.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView d85    =  findViewById(R.id.d85);      d85.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView d97    =  findViewById(R.id.d97);      d97.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView d109   =  findViewById(R.id.d109);     d109.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView d121   =  findViewById(R.id.d121);     d121.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView d133   =  findViewById(R.id.d133);     d133.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView d145   =  findViewById(R.id.d145);     d145.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView d157   =  findViewById(R.id.d157);     d157.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView d169   =  findViewById(R.id.d169);     d169.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView d181   =  findViewById(R.id.d181);     d181.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView d193   =  findViewById(R.id.d193);     d193.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView d205   =  findViewById(R.id.d205);     d205.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView d217   =  findViewById(R.id.d217);     d217.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView d229   =  findViewById(R.id.d229);     d229.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView d241   =  findViewById(R.id.d241);     d241.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView d253   =  findViewById(R.id.d253);     d253.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);


        TextView e12    =  findViewById(R.id.e12);      e12.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e13    =  findViewById(R.id.e13);      e13.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e14    =  findViewById(R.id.e14);      e14.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e15    =  findViewById(R.id.e15);      e15.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e16    =  findViewById(R.id.e16);      e16.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e17    =  findViewById(R.id.e17);      e17.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e18    =  findViewById(R.id.e18);      e18.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e19    =  findViewById(R.id.e19);      e19.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e20    =  findViewById(R.id.e20);      e20.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e21    =  findViewById(R.id.e21);      e21.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e22    =  findViewById(R.id.e22);      e22.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e23    =  findViewById(R.id.e23);      e23.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e24    =  findViewById(R.id.e24);      e24.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e25    =  findViewById(R.id.e25);      e25.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e37    =  findViewById(R.id.e37);      e37.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e49    =  findViewById(R.id.e49);      e49.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e61    =  findViewById(R.id.e61);      e61.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e73    =  findViewById(R.id.e73);      e73.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e85    =  findViewById(R.id.e85);      e85.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e97    =  findViewById(R.id.e97);      e97.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e109   =  findViewById(R.id.e109);     e109.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e121   =  findViewById(R.id.e121);     e121.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e133   =  findViewById(R.id.e133);     e133.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e145   =  findViewById(R.id.e145);     e145.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e157   =  findViewById(R.id.e157);     e157.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e169   =  findViewById(R.id.e169);     e169.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e181   =  findViewById(R.id.e181);     e181.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e193   =  findViewById(R.id.e193);     e193.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e205   =  findViewById(R.id.e205);     e205.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e217   =  findViewById(R.id.e217);     e217.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e229   =  findViewById(R.id.e229);     e229.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e241   =  findViewById(R.id.e241);     e241.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e253   =  findViewById(R.id.e253);     e253.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);

        TextView b4     =  findViewById(R.id.b4);       b4.setTextSize(TypedValue.COMPLEX_UNIT_DIP,   sizeMult);
        TextView e4     =  findViewById(R.id.e4);       e4.setTextSize(TypedValue.COMPLEX_UNIT_DIP,   sizeMult);
        TextView c5     =  findViewById(R.id.c5);       c5.setTextSize(TypedValue.COMPLEX_UNIT_DIP,   sizeMult);
        TextView e5     =  findViewById(R.id.e5);       e5.setTextSize(TypedValue.COMPLEX_UNIT_DIP,   sizeMult);
        TextView e6     =  findViewById(R.id.e6);       e6.setTextSize(TypedValue.COMPLEX_UNIT_DIP,   sizeMult);
        TextView e7     =  findViewById(R.id.e7);       e7.setTextSize(TypedValue.COMPLEX_UNIT_DIP,   sizeMult);
        TextView e8     =  findViewById(R.id.e8);       e8.setTextSize(TypedValue.COMPLEX_UNIT_DIP,   sizeMult);
        TextView e9     =  findViewById(R.id.e9);       e9.setTextSize(TypedValue.COMPLEX_UNIT_DIP,   sizeMult);
        TextView e10    =  findViewById(R.id.e10);      e10.setTextSize(TypedValue.COMPLEX_UNIT_DIP,   sizeMult);
        TextView c6     =  findViewById(R.id.c6);       c6.setTextSize(TypedValue.COMPLEX_UNIT_DIP,   sizeMult);
        TextView c7     =  findViewById(R.id.c7);       c7.setTextSize(TypedValue.COMPLEX_UNIT_DIP,   sizeMult);
        TextView c8     =  findViewById(R.id.c8);       c8.setTextSize(TypedValue.COMPLEX_UNIT_DIP,   sizeMult);
        TextView c9     =  findViewById(R.id.c9);       c9.setTextSize(TypedValue.COMPLEX_UNIT_DIP,   sizeMult);
        TextView c10    =  findViewById(R.id.c10);      c10.setTextSize(TypedValue.COMPLEX_UNIT_DIP,   sizeMult);
        TextView c11    =  findViewById(R.id.c11);      c11.setTextSize(TypedValue.COMPLEX_UNIT_DIP,   (float)(sizeMult*0.7));
        // сохраняем размер текста в настройках
        MainActivity.mSettings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = MainActivity.mSettings.edit();
        editor.putFloat("Invest_sizeMult", sizeMult);
        editor.apply();

    }
    //однократно показываем анимацию изменения размера текста
    private void ShowMultTextSize() {
        // The sizes swing between 7 and 13 twice and then settle at 10. The 41 entries cover the
        // roughly 37 ticks that a 3.7 s timer firing every 100 ms produces.
        final int[] sz={9,8,7,8,9,10,11,12,13,12,11,10,9,8,7,8,9,10,11,12,13,12,11,10,10,10,10,10,10,10,10,10,10,10,10,10,10,10,10,10,10};
        // A one-element array lets the anonymous timer advance a counter, since captured locals
        // must be effectively final.
        final int[] i = {0};
        new CountDownTimer(3700, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                sizeMult =sz[i[0]];
                // Each tick resizes all cells and, through multTextSize, stores that tick's size
                // as the saved size.
                multTextSize();
                i[0]++;
            }
            @Override
            public void onFinish() {
                // Because every tick saved its own size, this reads back the size the last tick
                // wrote. The cells are not resized again here, so they keep the last tick's size
                // until the next pinch or resume.
                sizeMult =MainActivity.mSettings.getFloat("Invest_sizeMult",10);
                toast.setText("Масштабируйте двумя пальцами");
                toast.show();
            }
        }.start();
        // The flag is saved as soon as the timer starts, so the animation is not replayed on later
        // launches even if the screen closes before it finishes.
        bShow_Mult_Text_Size=false;
        MainActivity.mSettings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = MainActivity.mSettings.edit();
        editor.putBoolean("bShow_Mult_Text_Size",bShow_Mult_Text_Size);
        editor.apply();
    }
}
