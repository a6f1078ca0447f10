/*
 * Shows a table of values derived from three user numbers (D7, D9, D10), with a pinch-zoomable
 * text size. The three numbers are read as strings from the shared "settings" preferences. Each
 * one is edited through the same dialog layout and then fed to updateTable, which computes the
 * other values, writes every result into its TextView and stores the three inputs back. An OK in a
 * dialog triggers a recalculation only when the "b1" flag held in bDemo is false. A pinch on the
 * scroll view steps one text size, sizeMult, which multTextSize applies to a fixed set of views
 * and saves; on first launch a timer animates that size before the gesture takes over.
 */
package more.smart.games.vistacalculator;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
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

public class Zaim extends AppCompatActivity {

    /**
     * Sign of the last pinch direction: 1 when the cumulative size grew, -1 when it shrank;
     * onScale adds a third of it to sizeMult.
     */
    private float scale = 1.0f;
    /**
     * Product of every scale factor reported so far; it is only compared with old_size and never
     * applied to views directly.
     */
    private float size = 1.0f;
    private float old_size = 1.0f;
    /**
     * Text size in dip that multTextSize applies to every cell; onScale keeps it between 5 and 30,
     * and it is stored as zaim_sizeMult.
     */
    private float sizeMult = 10;
    private ScaleGestureDetector SGD;

    /**
     * Read from the b1 preference; while true, the dialogs' OK buttons change the field but skip
     * updateTable.
     */
    private boolean bDemo = true;
    /**
     * True until the first-run size animation has been started; the flag is then saved as false.
     */
    private boolean bShow_Mult_Text_Size;

    /**
     * One Toast, centred in onCreate, is reused for every message by replacing its text.
     */
    Toast toast;
    ScrollView scrollView;

    /**
     * D7, D9 and D10 are inputs loaded from preferences and set by the dialogs; the rest are
     * outputs recomputed by updateTable, each shown in the TextView whose id is the same name in
     * lower case.
     */
    Double D6, D7, D8, D9, D10, D11, D12, D13, D14, D18, D19, D20, D21;
    /**
     * Both are computed only in updateTable; B15 is assigned only when the repayment message is
     * built.
     */
    Double E7, B15;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zaim);
        MainActivity.mSettings = getSharedPreferences("settings", Context.MODE_PRIVATE);

        toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        FrameLayout quest = findViewById(R.id.quest);
        // A single space in MainActivity's link marks "no video", the same test GetVideo uses, so
        // the help frame appears only when a link exists.
        if (!(MainActivity.video_instr_zaim.equals(" "))) quest.setVisibility(View.VISIBLE);
        // Inputs are stored as strings and parsed with Double.valueOf, so a stored value must be a
        // decimal string such as String.valueOf(Double) writes in updateTable.
        D7 = Double.valueOf(MainActivity.mSettings.getString("zaim_D7", "1500"));
        D9 = Double.valueOf(MainActivity.mSettings.getString("zaim_D9", "10000"));
        D10 = Double.valueOf(MainActivity.mSettings.getString("zaim_D10", "7000"));
        bDemo = MainActivity.mSettings.getBoolean("b1", true);
        getSupportActionBar().setTitle("Погашение займа");
        // Runs even in demo mode, so the table always shows the stored or default inputs; with the
        // defaults it shows E7 3500, D11 10000, D12 3000, D13 0, D18 5000, D19 3500, D20 5000 and
        // D21 1500.
        updateTable();

        bShow_Mult_Text_Size = MainActivity.mSettings.getBoolean("bShow_Mult_Text_Size", true);
        // Either the first-run animation drives sizeMult or the saved size is loaded at once;
        // onResume then applies whatever sizeMult holds.
        if (bShow_Mult_Text_Size) ShowMultTextSize(); else sizeMult = MainActivity.mSettings.getFloat("zaim_sizeMult", 10);


        SGD = new ScaleGestureDetector(this, new ScaleListener());
        scrollView = findViewById(R.id.scrollView);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SGD.onTouchEvent(event);
                // Returning false leaves the event unconsumed, so the ScrollView still scrolls
                // while the detector watches for pinches.
                return false;
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies sizeMult to all cells whenever the screen returns, which also writes it to
        // preferences.
        multTextSize();
    }

    /**
     * Opens the shared edit dialog for D7. The dialog is labelled with c7's text and prefilled
     * with d7's text minus spaces; D9Click and D10Click repeat this flow for their own cells.
     */
    public void D7Click(View v) {
        TextView c7 = findViewById(R.id.c7);
        TextView d7 = findViewById(R.id.d7);
        String text = d7.getText().toString().replace(" ","");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so back or an outside tap cannot close it; only OK or Cancel dismiss it.
        builder.setCancelable(false);
        View dialogView = View.inflate(this, R.layout.dialog_edit, null);
        builder.setView(dialogView);
        AlertDialog alert = builder.create();

        TextView tv1 = dialogView.findViewById(R.id.tv1);
        tv1.setText(c7.getText().toString());
        final EditText ed = dialogView.findViewById(R.id.edText);
        ed.setText(text);
        ed.setSelection(ed.getText().length());
        Button btn0 = dialogView.findViewById(R.id.btn0);
        btn0.setText("Очистить");
        Button btn1 = dialogView.findViewById(R.id.btn1);
        btn1.setText("Ок");
        Button btn2 = dialogView.findViewById(R.id.btn2);
        btn2.setText("Отмена");

        btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed.setText("");
            }
        });
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Spaces are removed and a comma becomes a dot, so an entry like 1 500,5
                    // parses as 1500.5. A failed parse, including an empty field after Clear,
                    // throws before dismiss, so the dialog stays open behind the toast.
                    D7 = Double.valueOf(ed.getText().toString().replace(" ", "").replace(",", "."));
                    alert.dismiss();
                    // In demo mode the new value is still kept in the field but not shown or
                    // saved. Any later updateTable call will use it and persist it.
                    if(!bDemo) updateTable(); else { toast.setText("В демо-версии расчёт не производится!"); toast.show(); }
                } catch (NumberFormatException e) { toast.setText("Введите число"); toast.show(); }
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
    public void D9Click(View v) {
        TextView c9 = findViewById(R.id.c9);
        TextView d9 = findViewById(R.id.d9);
        String text = d9.getText().toString().replace(" ","");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        View dialogView = View.inflate(this, R.layout.dialog_edit, null);
        builder.setView(dialogView);
        AlertDialog alert = builder.create();

        TextView tv1 = dialogView.findViewById(R.id.tv1);
        tv1.setText(c9.getText().toString());
        final EditText ed = dialogView.findViewById(R.id.edText);
        ed.setText(text);
        ed.setSelection(ed.getText().length());
        Button btn0 = dialogView.findViewById(R.id.btn0);
        btn0.setText("Очистить");
        Button btn1 = dialogView.findViewById(R.id.btn1);
        btn1.setText("Ок");
        Button btn2 = dialogView.findViewById(R.id.btn2);
        btn2.setText("Отмена");

        btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed.setText("");
            }
        });
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same parsing, dialog and demo rule as D7Click; only D9 changes before the
                    // recalculation.
                    D9 = Double.valueOf(ed.getText().toString().replace(" ", "").replace(",", "."));
                    alert.dismiss();
                    if(!bDemo) updateTable(); else { toast.setText("В демо-версии расчёт не производится!"); toast.show(); }
                } catch (NumberFormatException e) { toast.setText("Введите число"); toast.show(); }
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
    public void D10Click(View v) {
        TextView c10 = findViewById(R.id.c10);
        TextView d10 = findViewById(R.id.d10);
        String text = d10.getText().toString().replace(" ","");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        View dialogView = View.inflate(this, R.layout.dialog_edit, null);
        builder.setView(dialogView);
        AlertDialog alert = builder.create();

        TextView tv1 = dialogView.findViewById(R.id.tv1);
        tv1.setText(c10.getText().toString());
        final EditText ed = dialogView.findViewById(R.id.edText);
        ed.setText(text);
        ed.setSelection(ed.getText().length());
        Button btn0 = dialogView.findViewById(R.id.btn0);
        btn0.setText("Очистить");
        Button btn1 = dialogView.findViewById(R.id.btn1);
        btn1.setText("Ок");
        Button btn2 = dialogView.findViewById(R.id.btn2);
        btn2.setText("Отмена");

        btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed.setText("");
            }
        });
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // As in D7Click, but for D10; D11, D13, D14 and D19 to D21 all depend on it.
                    D10 = Double.valueOf(ed.getText().toString().replace(" ", "").replace(",", "."));
                    alert.dismiss();
                    if(!bDemo) updateTable(); else { toast.setText("В демо-версии расчёт не производится!"); toast.show(); }
                } catch (NumberFormatException e) { toast.setText("Введите число"); toast.show(); }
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
    public void GetVideo(View view) {
        String url = MainActivity.video_instr_zaim;
        if(url.equals(" ")) {
            toast.setText("Видео не найдено");
            toast.show();
        } else {
            // Hands the link to whatever app handles ACTION_VIEW for that URI.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
        }
    }
    /**
     * Computes the outputs in order, since D18 to D21 depend on D14. It then writes every cell and
     * saves the three inputs, so an input changed in demo mode is persisted here on the next call.
     */
    private void updateTable() {

        // With the default D7 of 1500, E7 = 1500 / 30 * 70 = 3500.
        E7 = (D7 / 30) * 70;

        D11 = D10 / 0.7;
        D12 = D9 - D10;
        D13 = D9 - (D10 / 0.7);
        // D14 is zero when D7 is below the D13 amount; otherwise it is the excess times
        // 2.333333333. With defaults D13 is 0, so D14 = 1500 * 2.333333333, about 3500.
        if(D7 < (D9 - (D10 / 0.7))) D14 = 0d; else D14 = (D7 - (D9 - (D10 / 0.7))) * 2.333333333;
        // With defaults D18 = 10000 - 3500 - 1500 = 5000; when D14 is 0 only D7 is subtracted.
        if(D14 == 0) D18 = D9 - D7; else D18 = D9 - D14 - D7;
        // With defaults D19 = 7000 - 3500 = 3500, D20 = 3500 / 0.7 = 5000 and D21 = 5000 - 3500 =
        // 1500.
        D19 = D10 - D14;
        D20 = D19 / 0.7;
        D21 = D18 - D19;

        String C15;
        // Three outcomes are checked in order. D7 above D12 gives the not-enough-funds message; a
        // D14 of zero or less says no repayment is needed; otherwise the message states B15 as the
        // amount to repay. With defaults, 1500 is not above 3000 and D14 is about 3500, so the
        // third message is shown.
        if (D7 > (D9 - D10)) C15 = "У Вас недостаточно средств чтобы снять " + MainActivity.RoundOf(D7, 2) + " евро";
        else {
            if(D14 <= 0) C15 = "Займ погашать не требуется";
            else {
                // B15 uses the same formula as D14, so the amount in the message equals D14.
                if (D7 < (D9 - (D10 / 0.7))) B15 = 0d; else B15 = (D7 - (D9 - (D10 / 0.7))) * 2.333333333;
                C15 = "Для того чтобы снять " + MainActivity.RoundOf(D7, 2) + " евро, необходимо погасить займ на " + MainActivity.RoundOf(B15, 2) + " евро";
            }
        }

        TextView textViewE7 = findViewById(R.id.e7);
        textViewE7.setText(MainActivity.RoundOf(E7, 2));
        TextView textViewD7 = findViewById(R.id.d7);
        textViewD7.setText(MainActivity.RoundOf(D7, 2));
        TextView textViewD9 = findViewById(R.id.d9);
        textViewD9.setText(MainActivity.RoundOf(D9, 2));
        TextView textViewD10 = findViewById(R.id.d10);
        textViewD10.setText(MainActivity.RoundOf(D10, 2));
        TextView textViewD11 = findViewById(R.id.d11);
        textViewD11.setText(MainActivity.RoundOf(D11, 2));
        TextView textViewD12 = findViewById(R.id.d12);
        textViewD12.setText(MainActivity.RoundOf(D12, 2));
        TextView textViewD13 = findViewById(R.id.d13);
        textViewD13.setText(MainActivity.RoundOf(D13, 2));
        TextView textViewC15 = findViewById(R.id.c15);
        textViewC15.setText(C15);
        TextView textViewD18 = findViewById(R.id.d18);
        textViewD18.setText(MainActivity.RoundOf(D18, 2));
        TextView textViewD19 = findViewById(R.id.d19);
        textViewD19.setText(MainActivity.RoundOf(D19, 2));
        TextView textViewD20 = findViewById(R.id.d20);
        textViewD20.setText(MainActivity.RoundOf(D20, 2));
        TextView textViewD21 = findViewById(R.id.d21);
        textViewD21.setText(MainActivity.RoundOf(D21, 2));

        // apply queues the write in the background, so updateTable does not wait on storage.
        MainActivity.mSettings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = MainActivity.mSettings.edit();
        editor.putString("zaim_D7", String.valueOf(D7));
        editor.putString("zaim_D9", String.valueOf(D9));
        editor.putString("zaim_D10", String.valueOf(D10));
        editor.apply();
    }

    /**
     * Turns pinch gestures into fixed steps of sizeMult rather than a proportional zoom: each
     * onScale call moves it a third of a dip in the direction the cumulative factor moved.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            size *= detector.getScaleFactor();
            if(size > old_size) scale = 1.0f;
            if(size < old_size) scale = -1.0f;
            // An unchanged factor leaves sizeMult as it is but still reports the event as handled.
            if(size==old_size) return true;
            old_size=size;
            // From 10, six spreading events give 12; each bound is checked only in the direction
            // of travel, where it can be crossed.
            sizeMult=sizeMult + scale/3;
            if((scale > 0) & (sizeMult > 30)) sizeMult = 30;
            if((scale < 0) & (sizeMult < 5)) sizeMult = 5;
            multTextSize();
            return true;
        }
    }
    /**
     * Sets the same dip size on a fixed list of labels and value cells, then stores sizeMult, so
     * every call overwrites zaim_sizeMult.
     */
    private void multTextSize() {
        TextView tv1 = findViewById(R.id.e6); tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView tv2 = findViewById(R.id.e7); tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView tv3 = findViewById(R.id.c7); tv3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView tv4 = findViewById(R.id.d7); tv4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView tv5 = findViewById(R.id.c9); tv5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView tv6 = findViewById(R.id.c10); tv6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView tv7 = findViewById(R.id.c11); tv7.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView tv8 = findViewById(R.id.c12); tv8.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView tv9 = findViewById(R.id.c13); tv9.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView tv10 = findViewById(R.id.c15); tv10.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView tv11 = findViewById(R.id.c18); tv11.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView tv12 = findViewById(R.id.c19); tv12.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView tv13 = findViewById(R.id.c20); tv13.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView tv14 = findViewById(R.id.c21); tv14.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView tv15 = findViewById(R.id.d9); tv15.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView tv16 = findViewById(R.id.d10); tv16.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView tv17 = findViewById(R.id.d11); tv17.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView tv18 = findViewById(R.id.d12); tv18.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView tv19 = findViewById(R.id.d13); tv19.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView tv20 = findViewById(R.id.d18); tv20.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView tv21 = findViewById(R.id.d19); tv21.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView tv22 = findViewById(R.id.d20); tv22.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView tv23 = findViewById(R.id.d21); tv23.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        MainActivity.mSettings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = MainActivity.mSettings.edit();
        editor.putFloat("zaim_sizeMult", sizeMult);
        editor.apply();
    }
    /**
     * Bound from the layout to a cell's click. It copies the clicked view's text with spaces
     * removed, the same form the edit dialogs parse, and confirms with the toast.
     */
    public void CopyTextToClipboard(View v) {
        // The clicked view is looked up by its own id, so the handler must be attached to a
        // TextView.
        TextView view = findViewById(v.getId());
        ClipboardManager ClipBoard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        String str = view.getText().toString().replace(" ","");
        ClipData ClipText = ClipData.newPlainText( "", str);
        ClipBoard.setPrimaryClip(ClipText);
        toast.setText(str + "\n \u0441\u043a\u043e\u043f\u0438\u0440\u043e\u0432\u0430\u043do");
        toast.show();
    }
    /**
     * Plays a size pulse once: every 100 ms for 3.7 s a tick takes the next value from sizes and
     * applies it. The flag is saved as false right away, so later launches load the saved size
     * instead.
     */
    private void ShowMultTextSize() {
        int[] sizes = new int[] { 9,8,7,8,9,10,11,12,13,12,11,10,9,8,7,8,9,10,11,12,13,12,11,10,10,10,10,10,10,10,10,10,10,10,10,10,10,10,10,10,10};
        // A one-element array lets the anonymous timer advance the index.
        final int[] i = {0};
        new CountDownTimer(3700, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                sizeMult = sizes[i[0]];
                multTextSize();
                i[0] = i[0] + 1;
            }
            @Override
            public void onFinish() {
                // After the animation the size is taken from the stored zaim_sizeMult, and the
                // two-finger scaling hint is shown.
                sizeMult = MainActivity.mSettings.getFloat("zaim_sizeMult", 10);
                toast.setText("Масштабируйте двумя пальцами");
                toast.show();
            }
        }.start();
        bShow_Mult_Text_Size = false;
        MainActivity.mSettings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = MainActivity.mSettings.edit();
        editor.putBoolean("bShow_Mult_Text_Size", bShow_Mult_Text_Size);
        editor.apply();
    }
}
