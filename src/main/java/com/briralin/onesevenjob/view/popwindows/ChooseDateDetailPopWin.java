/*
 * Shows a popup with year, month, day and hour wheels and, on confirm, hands the picked value to a
 * TextBack callback as text such as "1990-02-28 08时". The constructor runs intitThis. That method
 * finds the wheels and button in the parent view, fills the shared lists data_year, data_mouth,
 * data_day and data_hour, and registers this class on the year and month wheels. onChanged keeps
 * the day wheel at 28, 29, 30 or 31 entries by swapping in prefixes of data_day. The confirm
 * handler reads each wheel index back through the same list fields, so any list replaced later, as
 * setCurrentDate does for years, must be stored in those fields.
 */
package com.briralin.onesevenjob.view.popwindows;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.adapter.MyWheelAdapter;
import com.briralin.onesevenjob.view.wheel.OnWheelChangedListener;
import com.briralin.onesevenjob.view.wheel.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChooseDateDetailPopWin extends PublicPopupWindow implements OnWheelChangedListener {
    private WheelView wheelView_year;
    private WheelView wheelView_mouth;
    private WheelView wheelView_day;
    private WheelView wheelView_hour;
    Context context;
    Button bt_enter;

    /**
     * Receives the formatted date-and-hour string when confirm is pressed, just before the popup
     * dismisses itself.
     */
    public interface TextBack {
        void setText(String text);
    }

    private TextBack textBack;
    View view;

    /**
     * parent is the content view: it goes to the superclass and is kept in view so intitThis can
     * find the wheels in it. Because intitThis runs here, the lists and listeners are ready once
     * the object exists.
     */
    public ChooseDateDetailPopWin(Context context, View parent, TextBack textBack) {
        super(context, parent);
        this.context = context;
        this.textBack = textBack;
        this.view = parent;
        intitThis();
    }

    private List<String> data_year, data_mouth, data_day, data_hour;
    /**
     * Set only when the year wheel changes and read when February is picked; it starts false, so
     * February shows 28 days until a year is scrolled.
     */
    private boolean isleap_year = false;

    /**
     * Narrows the year wheel to the current and next year, for example 2024 and 2025, and selects
     * the first. data_year itself is replaced, so the confirm handler and onChanged index into the
     * new two-item list.
     */
    public void setCurrentDate() {
        SimpleDateFormat sldf = new SimpleDateFormat("yyyy");
        String year = sldf.format(new Date());
        int current_year = Integer.parseInt(year);

        data_year = new ArrayList<String>();
        for (int i = current_year; i <= current_year + 1; i++) {
            data_year.add(i + "");
        }

        wheelView_year.setViewAdapter(new MyWheelAdapter(context, data_year));
        wheelView_year.setCurrentItem(0);
    }

    public void intitThis() {
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_time.setVisibility(View.VISIBLE);
        wheelView_year = (WheelView) view.findViewById(R.id.wheelView1);
        wheelView_mouth = (WheelView) view.findViewById(R.id.wheelView2);
        wheelView_day = (WheelView) view.findViewById(R.id.wheelView3);
        wheelView_hour = (WheelView) view.findViewById(R.id.wheelView4);
        wheelView_hour.setVisibility(View.VISIBLE);
        bt_enter = (Button) view.findViewById(R.id.btn_confirm);

        wheelView_year.addChangingListener(this);
        wheelView_mouth.addChangingListener(this);

        SimpleDateFormat sldf = new SimpleDateFormat("yyyy");
        String year = sldf.format(new Date());
        int current_year = Integer.parseInt(year);

        data_year = new ArrayList<String>();
        // Years run from 70 before the current year to one after it, 72 entries; in 2024 that is
        // 1954 to 2025.
        for (int i = current_year - 70; i <= current_year + 1; i++) {
            data_year.add(i + "");
        }

        data_mouth = new ArrayList<String>();
        for (int i = 1; i <= 12; i++) {
            // Values below ten get a leading zero so every label has two digits, for example 3
            // becomes "03".
            if (i < 10)
                data_mouth.add("0" + i);
            else
                data_mouth.add(i + "");
        }

        data_day = new ArrayList<String>();
        for (int i = 1; i <= 31; i++) {
            if (i < 10)
                data_day.add("0" + i);
            else
                data_day.add(i + "");
        }

        data_hour = new ArrayList<String>();
        for (int i = 0; i < 24; i++) {
            if (i < 10)
                data_hour.add("0" + i);
            else
                data_hour.add(i + "");
        }


        // After these adapters are set, the year wheel moves to 1990, whose index is 1990 minus
        // the first year; in 2024 that is 70 - 34 = 36.
        wheelView_year.setViewAdapter(new MyWheelAdapter(context, data_year));
        wheelView_mouth.setViewAdapter(new MyWheelAdapter(context, data_mouth));
        wheelView_day.setViewAdapter(new MyWheelAdapter(context, data_day));
        // 默认选中1990年
        wheelView_year.setCurrentItem(70 - (current_year - 1990));
        wheelView_hour.setViewAdapter(new MyWheelAdapter(context, data_hour));

        // Each wheel's current index is looked up in its list. The day lookup uses the full
        // data_day because every day adapter is a prefix of it, so index 27 is "28" in any month.
        bt_enter.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String birther = data_year.get(wheelView_year.getCurrentItem()) +
                        "-"
                        + data_mouth.get(wheelView_mouth.getCurrentItem())
                        + "-"
                        + data_day.get(wheelView_day.getCurrentItem())
                        +" "
                        + data_hour.get(wheelView_hour.getCurrentItem())
                        + "时";
                textBack.setText(birther);
                dismiss();
            }
        });
    }

    /**
     * Only the year and month wheels register this listener, so the day and hour wheels never
     * reach here.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == wheelView_year) {
            int currentItem = wheelView_year.getCurrentItem();
            String currentString = data_year.get(currentItem);
            int year = Integer.parseInt(currentString);
            // Gregorian rule: 2000 and 2024 are leap years, while 1900 and 2023 are not.
            if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)) {
                isleap_year = true;
            } else {
                isleap_year = false;
            }
            //二月时按年份重建日期
            if (wheelView_mouth.getCurrentItem() == 1) {
                // Month index 1 is February, so switching from 2024 to 2023 with February shown
                // drops "29" from the day wheel.
                wheelView_day.setViewAdapter(new MyWheelAdapter(context, data_day.subList(0, isleap_year ? 29 : 28)));
            }
        } else if (wheel == wheelView_mouth) {
            List<String> data = new ArrayList<>();
            // The month number is parsed back from its padded label, so "02" selects case 2.
            switch (Integer.parseInt(data_mouth.get(wheelView_mouth.getCurrentItem()))) {
                // 31-day months reuse the whole data_day and keep the current day index, which
                // stays in range because no day list is longer.
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    //大月，显示31
                    wheelView_day.setViewAdapter(new MyWheelAdapter(context, data_day));
                    break;
                case 2:
                    //二月，闰年显示29，平年显示28
                    if (isleap_year) {
                        for (int i = 0; i < 29; i++) {
                            data.add(data_day.get(i));
                        }
                        wheelView_day.setViewAdapter(new MyWheelAdapter(context, data));
                    }else {
                        for (int i = 0; i < 28; i++) {
                            data.add(data_day.get(i));
                        }
                    }
                    wheelView_day.setViewAdapter(new MyWheelAdapter(context, data));
                    // The day goes back to the first entry so an index from a longer month, such
                    // as 30 for the 31st, never points past the shorter list.
                    wheelView_day.setCurrentItem(0);
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    // 30-day months take the first 30 labels, ending at "30".
                    for (int i = 0; i < 30; i++) {
                        data.add(data_day.get(i));
                    }
                    wheelView_day.setViewAdapter(new MyWheelAdapter(context, data));
                    wheelView_day.setCurrentItem(0);
                    break;
            }
        }
    }
}
