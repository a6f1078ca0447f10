/*
 * Computes a table of derived amounts from three editable inputs (E4, E5, E6), shows every value
 * formatted by MainActivity.RoundOf, and lets the user edit inputs through dialogs, copy any
 * number to the clipboard and resize the table text with a two-finger pinch. onCreate loads the
 * stored inputs and flags from the "settings" preferences held in the static
 * MainActivity.mSettings, fills the table, then either plays a one-time text-size animation or
 * keeps the saved size. Each input dialog writes its field and, unless the "b1" flag is set, calls
 * updateTable, which recomputes all derived cells and saves the inputs back. multTextSize applies
 * sizeMult to every cell and persists it, and ScaleListener changes sizeMult step by step.
 */
package more.smart.games.vistacalculator;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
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

public class Friend extends AppCompatActivity
{
    /**
     * Receives every touch on the scroll view so pinch gestures reach ScaleListener.
     */
    private ScaleGestureDetector SGD;
    /**
     * Direction of the last pinch step, +1 for growing and -1 for shrinking, added to sizeMult in
     * thirds.
     */
    private float scale = 1;
    /**
     * Running product of all pinch scale factors since the activity started, compared against
     * old_size to tell which way the fingers moved.
     */
    private float size = 1;
    private float old_size = 1;
    /**
     * Text size in dip for every table cell, kept between 5 and 30 by pinching and saved under
     * "Friend_sizeMult"; 10 when nothing is stored.
     */
    private float sizeMult = 10;
    private boolean bShow_Mult_Text_Size;
    /**
     * Loaded from the "b1" preference; while true, edits are stored in the fields but the table is
     * not recalculated.
     */
    private boolean bDemo = true;
    /**
     * Mirror the table cells: E4–E6 are user inputs and the rest are derived by updateTable, while
     * A8 is the lower-bounded intermediate feeding E8.
     */
    Double A8, E4, E5, E6, E7, E8, E9, E10, E11, E12, E13, E14, E16, E17, E18, E19, E20;
    /**
     * One toast reused for every message, so a new message replaces the text of the one on screen.
     */
    Toast toast;
    boolean show_copy;
    ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);

        // The shared preferences object is static on MainActivity, so it is fetched again here
        // before any read in this activity.
        MainActivity.mSettings = getSharedPreferences("settings", MODE_PRIVATE);
        toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        FrameLayout quest = findViewById(R.id.quest);

        // A single space in MainActivity.video_instr_frend marks "no video"; any other value shows
        // the quest frame that leads to GetVideo.
        if(!MainActivity.video_instr_frend.equals(" ")) { quest.setVisibility(View.VISIBLE); }

        // Read before updateTable runs below, because updateTable stores false under this key;
        // this way the copy hint appears only on the first visit.
        show_copy = MainActivity.mSettings.getBoolean("friend2_show_copy", true);

        // Inputs are stored as strings; Double.valueOf throws NumberFormatException if a stored
        // value is not numeric.
        E4 = Double.valueOf(MainActivity.mSettings.getString("friend2_E4", "10000"));
        E5 = Double.valueOf(MainActivity.mSettings.getString("friend2_E5", "5000"));
        E6 = Double.valueOf(MainActivity.mSettings.getString("friend2_E6", "10000"));
        bDemo = MainActivity.mSettings.getBoolean("b1", true);

        getSupportActionBar().setTitle("Расчёт плеча друга");

        if(show_copy) {
            toast.setText("Нажмите на число, чтобы скопировать");
            toast.show();
        }

        // Runs even in demo mode, so the table always shows results for the stored inputs on
        // opening.
        updateTable();

        sizeMult = MainActivity.mSettings.getFloat("Friend_sizeMult", 10);

        bShow_Mult_Text_Size = MainActivity.mSettings.getBoolean("bShow_Mult_Text_Size", true);    //переменная для вывода масштабирования текстовых полей при первом запуске приложения
        // On the first run the animation drives sizeMult itself; ShowMultTextSize clears the flag
        // so later visits take the else branch.
        if(bShow_Mult_Text_Size) { ShowMultTextSize(); }    //если первый запуск приложения, то делаем масштабирование текстовых полей
        else sizeMult = MainActivity.mSettings.getFloat("Friend_sizeMult", 10);    //получаем установленный ранее коэффициент для масштабирования текстовых полей

        SGD = new ScaleGestureDetector(this, new ScaleListener());

        scrollView = findViewById(R.id.scrollView);
        // Returning false leaves the event unconsumed, so the ScrollView still scrolls while the
        // detector watches for pinches.
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                SGD.onTouchEvent(event);
                return false;
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reapplies sizeMult to all cells whenever the activity comes to the front, including
        // right after onCreate.
        multTextSize();
    }

    /**
     * Opens the edit dialog for E4, labelled with the c4 caption and pre-filled with the displayed
     * value stripped of spaces, with the cursor placed at the end.
     */
    public void E4Click(View v)
    {
        final TextView c4 = findViewById(R.id.c4);
        final TextView e4 = findViewById(R.id.e4);
        final String text = e4.getText().toString().replace(" ", "");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so back or an outside tap cannot close it; only Ok with a valid number
        // or Cancel dismisses it.
        builder.setCancelable(false);

        View diag_view = View.inflate(this, R.layout.dialog_edit, null);
        builder.setView(diag_view);
        final AlertDialog alert = builder.create();

        TextView tv = diag_view.findViewById(R.id.tv1);
        tv.setText(c4.getText().toString());
        EditText ed1 = diag_view.findViewById(R.id.edText);
        ed1.setText(text);
        ed1.setSelection(ed1.getText().length());

        Button btn0 = diag_view.findViewById(R.id.btn0);
        btn0.setText("Очистить");
        Button btn1 = diag_view.findViewById(R.id.btn1);
        btn1.setText("Ок");
        Button btn2 = diag_view.findViewById(R.id.btn2);
        btn2.setText("Отмена");

        btn0.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // After clearing, Ok sees an empty string, which Double.valueOf rejects, so the
                // "enter a number" toast shows and the dialog stays open.
                ed1.setText("");
            }
        });

        btn1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // Spaces are removed first because RoundOf output, which pre-fills the field,
                    // may contain them; the field is assigned before the demo check, so the value
                    // is kept even when no recalculation follows.
                    E4 = Double.valueOf(ed1.getText().toString().replace(" ", ""));
                    alert.dismiss();

                    if(!bDemo) updateTable();
                    else
                    {
                        toast.setText("Без регистрации расчёт не производится!");
                        toast.show();
                    }

                }
                catch(NumberFormatException x)
                {
                    toast.setText("Введите число");
                    toast.show();
                }
            }
        });

        btn2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                alert.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Same dialog flow as E4Click, but for E5 with the c5 caption.
     */
    public void E5Click(View v)
    {
        final TextView c5 = findViewById(R.id.c5);
        final TextView e5 = findViewById(R.id.e5);
        final String text = e5.getText().toString().replace(" ", "");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        View diag_view = View.inflate(this, R.layout.dialog_edit, null);
        builder.setView(diag_view);
        final AlertDialog alert = builder.create();

        TextView tv = diag_view.findViewById(R.id.tv1);
        tv.setText(c5.getText().toString());
        EditText ed1 = diag_view.findViewById(R.id.edText);
        ed1.setText(text);
        ed1.setSelection(ed1.getText().length());

        Button btn0 = diag_view.findViewById(R.id.btn0);
        btn0.setText("Очистить");
        Button btn1 = diag_view.findViewById(R.id.btn1);
        btn1.setText("Ок");
        Button btn2 = diag_view.findViewById(R.id.btn2);
        btn2.setText("Отмена");

        btn0.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ed1.setText("");
            }
        });

        btn1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // Stored even in demo mode; the next updateTable run (e.g. on reopening) uses
                    // it only if it was persisted, and persisting happens only inside updateTable.
                    E5 = Double.valueOf(ed1.getText().toString().replace(" ", ""));
                    alert.dismiss();

                    if(!bDemo) updateTable();
                    else
                    {
                        toast.setText("Без регистрации расчёт не производится!");
                        toast.show();
                    }

                }
                catch(NumberFormatException x)
                {
                    toast.setText("Введите число");
                    toast.show();
                }
            }
        });

        btn2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                alert.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Same dialog flow as E4Click, but for E6 with the c6 caption.
     */
    public void E6Click(View v)
    {
        final TextView c6 = findViewById(R.id.c6);

        final TextView e6 = findViewById(R.id.e6);
        final String text = e6.getText().toString().replace(" ", "");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        View diag_view = View.inflate(this, R.layout.dialog_edit, null);
        builder.setView(diag_view);

        final AlertDialog alert = builder.create();

        TextView tv = diag_view.findViewById(R.id.tv1);
        tv.setText(c6.getText().toString());
        EditText ed1 = diag_view.findViewById(R.id.edText);
        ed1.setText(text);
        ed1.setSelection(ed1.getText().length());

        Button btn0 = diag_view.findViewById(R.id.btn0);
        btn0.setText("Очистить");
        Button btn1 = diag_view.findViewById(R.id.btn1);
        btn1.setText("Ок");
        Button btn2 = diag_view.findViewById(R.id.btn2);
        btn2.setText("Отмена");

        btn0.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ed1.setText("");
            }
        });

        btn1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // A parse failure leaves E6 unchanged and the dialog open.
                    E6 = Double.valueOf(ed1.getText().toString().replace(" ", ""));
                    alert.dismiss();

                    if(!bDemo) updateTable();
                    else
                    {
                        toast.setText("Без регистрации расчёт не производится!");
                        toast.show();
                    }

                }
                catch(NumberFormatException x)
                {
                    toast.setText("Введите число");
                    toast.show();
                }
            }
        });


        btn2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                alert.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Opens the stored video link with any app handling ACTION_VIEW; the single-space value means
     * there is no link.
     */
    public void GetVideo(View v)
    {
        String video = MainActivity.video_instr_frend;
        if(video.equals(" "))
        {
            toast.setText("Видео не найдено");
            toast.show();
        }
        else
        {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(video));
            startActivity(i);
        }
    }

    /**
     * Recomputes every derived cell from E4, E5 and E6, writes all cells, then saves the inputs.
     * Example with the defaults 10000, 5000, 10000: E7 = 5000, C8 ≈ 15405.41, so A8 and E8 ≈
     * 15405.41, E10 ≈ 378.38, E11 ≈ 4621.62, E12 = floor(10783.78) = 10783, E16 ≈ 15404.62, E19 ≈
     * 15404.29.
     */
    private void updateTable()
    {
        E7 = E4 - E5;
        Double C8 = (E7 - (E7 - E6 * 0.3) * 0.189189189189189) / 30 * 100;

        // A8 has a floor of 10000. Example: E4 = 6000, E5 = 5000, E6 = 10000 gives E7 = 1000 and
        // C8 ≈ 4594.59, so A8 = 10000.
        if(C8 < 10000) A8 = 10000.0;
        else A8 = (E7 - (E7 - E6 * 0.3) * 0.189189189189) / 30 * 100;

        // E8 is the larger of E6 and A8, so E10 below is positive only when A8 exceeds E6 and is
        // otherwise 0.
        if(E6 > A8) E8 = E6;
        else E8 = A8;
        E9 = E5;

        if(E8 > E6) E10 = (E8 - E6) * 0.07;
        else E10 = 0.0;

        E11 = E7 - E10;
        // Floor drops the fraction, so E12, E13, E14 and E18 are whole numbers while E11 keeps its
        // decimals.
        E12 = Math.floor(E11 / 30 * 70);
        E13 = E12;
        E14 = E12;
        E16 = E11 + E12;
        E17 = E7 - E10;
        E18 = E13;
        E19 = E18 / 0.7;
        // Both operands are rounded through RoundOf and parsed back, so E20 is the difference of
        // the displayed values rather than of the raw ones.
        E20 = Double.valueOf(MainActivity.RoundOf(E16, 2).replace(" ", "")) - Double.valueOf(MainActivity.RoundOf(E19, 2).replace(" ", ""));

        TextView edit4 = findViewById(R.id.e4);
        edit4.setText(MainActivity.RoundOf(E4, 2));
        TextView edit5 = findViewById(R.id.e5);
        edit5.setText(MainActivity.RoundOf(E5, 2));
        TextView edit6 = findViewById(R.id.e6);
        edit6.setText(MainActivity.RoundOf(E6, 2));
        TextView edit7 = findViewById(R.id.e7);
        edit7.setText(MainActivity.RoundOf(E7, 2));

        TextView edit8 = findViewById(R.id.e8);
        edit8.setText(MainActivity.RoundOf(E8, 2));

        TextView edit9 = findViewById(R.id.e9);
        edit9.setText(MainActivity.RoundOf(E9, 2));
        TextView edit10 = findViewById(R.id.e10);
        edit10.setText(MainActivity.RoundOf(E10, 2));
        TextView edit11 = findViewById(R.id.e11);
        edit11.setText(MainActivity.RoundOf(E11, 2));
        TextView edit12 = findViewById(R.id.e12);
        edit12.setText(MainActivity.RoundOf(E12, 2));
        TextView edit13 = findViewById(R.id.e13);
        edit13.setText(MainActivity.RoundOf(E13, 2));
        TextView edit14 = findViewById(R.id.e14);
        edit14.setText(MainActivity.RoundOf(E14, 2));

        TextView edit16 = findViewById(R.id.e16);
        edit16.setText(MainActivity.RoundOf(E16, 2));
        TextView edit17 = findViewById(R.id.e17);
        edit17.setText(MainActivity.RoundOf(E17, 2));
        TextView edit18 = findViewById(R.id.e18);
        edit18.setText(MainActivity.RoundOf(E18, 2));
        TextView edit19 = findViewById(R.id.e19);
        edit19.setText(MainActivity.RoundOf(E19, 2));

        TextView edit20 = findViewById(R.id.e20);
        edit20.setText(MainActivity.RoundOf(E20, 2));

        MainActivity.mSettings = getSharedPreferences("settings", MODE_PRIVATE);
        SharedPreferences.Editor editor = MainActivity.mSettings.edit();

        editor.putString("friend2_E4", String.valueOf(E4));
        editor.putString("friend2_E5", String.valueOf(E5));
        editor.putString("friend2_E6", String.valueOf(E6));
        // Set on every recalculation, which turns off the copy hint from the next onCreate on.
        editor.putBoolean("friend2_show_copy", false);
        editor.apply();
    }

    /**
     * Applies sizeMult to every caption and value cell and saves it; called by onResume, every
     * pinch step and every animation tick, so it must stay cheap.
     */
    private void multTextSize() //процедура для масштабирования текстовых полей
    {
        TextView c4 = findViewById(R.id.c4);
        c4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c5 = findViewById(R.id.c5);
        c5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c6 = findViewById(R.id.c6);
        c6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c8 = findViewById(R.id.c8);
        c8.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c9 = findViewById(R.id.c9);
        c9.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c10 = findViewById(R.id.c10);
        c10.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c11 = findViewById(R.id.c11);
        c11.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c12 = findViewById(R.id.c12);
        c12.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c13 = findViewById(R.id.c13);
        c13.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c14 = findViewById(R.id.c14);
        c14.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c16 = findViewById(R.id.c16);
        c16.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c17 = findViewById(R.id.c17);
        c17.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c18 = findViewById(R.id.c18);
        c18.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c19 = findViewById(R.id.c19);
        c19.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView c20 = findViewById(R.id.c20);
        c20.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);

        TextView e4 = findViewById(R.id.e4);
        e4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e5 = findViewById(R.id.e5);
        e5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e6 = findViewById(R.id.e6);
        e6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e7 = findViewById(R.id.e7);
        e7.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e8 = findViewById(R.id.e8);
        e8.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e9 = findViewById(R.id.e9);
        e9.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e10 = findViewById(R.id.e10);
        e10.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e11 = findViewById(R.id.e11);
        e11.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e12 = findViewById(R.id.e12);
        e12.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e13 = findViewById(R.id.e13);
        e13.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e14 = findViewById(R.id.e14);
        e14.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        // e15 gets a size here but is not filled by updateTable.
        TextView e15 = findViewById(R.id.e15);
        e15.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e16 = findViewById(R.id.e16);
        e16.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e17 = findViewById(R.id.e17);
        e17.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e18 = findViewById(R.id.e18);
        e18.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e19 = findViewById(R.id.e19);
        e19.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);
        TextView e20 = findViewById(R.id.e20);
        e20.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);

        // b22 is sized together with the table cells.
        TextView b22 = findViewById(R.id.b22);
        b22.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeMult);

        MainActivity.mSettings = getSharedPreferences("settings", MODE_PRIVATE);
        SharedPreferences.Editor editor = MainActivity.mSettings.edit();
        // Saved on every call, so the size chosen by pinching survives the next visit.
        editor.putFloat("Friend_sizeMult", sizeMult);
        editor.apply();
    }

    /**
     * Turns a pinch into a fixed step of a third dip per event, regardless of how fast the fingers
     * move, instead of scaling by the raw factor.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener //класс масштабирования с помощью двух пальцев
    {
        @Override
        public boolean onScale(ScaleGestureDetector detector)
        {
            size *= detector.getScaleFactor();
            if(size > old_size) scale = 1.f;
            if(size < old_size) scale = -1.f;
            // A factor of exactly 1 gives no direction, so the event is skipped without touching
            // sizeMult.
            if(size == old_size) return true;
            old_size = size;
            // Example: sizeMult 10 and three outward pinch events give 10 + 3 × 1/3 = 11.
            sizeMult += scale / 3;
            // Clamps to 30 on the way up and 5 on the way down; the bound is checked only in the
            // current direction.
            if((scale > 0) & (sizeMult > 30)) sizeMult = 30;
            if((scale < 0) & (sizeMult < 5)) sizeMult = 5;
            multTextSize(); //вызов процедуры для масштабирования текстовых полей
            return true;
        }
    }

    /**
     * Looks up the tapped view by its id and copies its text with spaces removed, so "12 345.67"
     * is copied as "12345.67".
     */
    public void CopyTextToClipboard(View view)
    {
        TextView tv = findViewById(view.getId());
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        String data = tv.getText().toString().replace(" ", "");
        ClipData clip = ClipData.newPlainText("", data);
        clipboard.setPrimaryClip(clip);
        toast.setText(data + "\n " + "скопированo");
        toast.show();
    }

    /**
     * Plays a short grow-and-shrink animation of the text size on the first visit, then restores
     * the stored size and shows the pinch hint.
     */
    private void ShowMultTextSize() //процедура для вывода масштабирования текстовых полей при первом запуске приложения
    {
        // One size per 100 ms tick; the timer runs 3700 ms, so it reaches only the first entries
        // of the table and the trailing tens are never read.
        int[] sizes = {9, 8, 7, 8, 9, 10, 11, 12, 13, 12, 11, 10, 9, 8, 7, 8, 9, 10, 11, 12, 13, 12, 11, 10, 10, 10, 10,
                10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10};
        // A one-element array so the anonymous timer can advance the index, since captured locals
        // must be effectively final.
        final int[] i = {0};
        new CountDownTimer(3700, 100)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                sizeMult = sizes[i[0]];
                multTextSize();
                i[0]++;
            }
            @Override
            public void onFinish()
            {
                // Resets the field to the stored size, but the cells keep the last animated size
                // until multTextSize runs again, e.g. on the next pinch or onResume.
                sizeMult = MainActivity.mSettings.getFloat("Friend_sizeMult", 10);
                toast.setText("Масштабируйте двумя пальцами");
                toast.show();
            }
        }.start();

        // Cleared as soon as the animation starts, not when it finishes, so leaving mid-animation
        // still prevents a replay.
        bShow_Mult_Text_Size = false;

        MainActivity.mSettings = getSharedPreferences("settings", MODE_PRIVATE);
        SharedPreferences.Editor editor = MainActivity.mSettings.edit();
        editor.putBoolean("bShow_Mult_Text_Size", bShow_Mult_Text_Size);
        editor.apply();
    }
}
