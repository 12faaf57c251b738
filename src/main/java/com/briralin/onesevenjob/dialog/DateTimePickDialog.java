package com.briralin.onesevenjob.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date and time picker dialog. It starts at initDateTime ("yyyy年MM月dd日 HH:mm"; the current time
 * when that text does not parse); "设置" writes the chosen time in the same format into the target
 * TextView, "取消" leaves it unchanged.
 */
public class DateTimePickDialog implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
    public static final String FORMAT = "yyyy年MM月dd日 HH:mm";

    private Activity activity;
    private String initDateTime;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private AlertDialog ad;
    private String dateTime;

    public DateTimePickDialog(Activity activity, String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
    }

    /**
     * Builds and shows the dialog; the chosen time goes into inputDate when "设置" is pressed.
     */
    public AlertDialog dateTimePicKDialog(final TextView inputDate) {
        Calendar calendar = parse(initDateTime);
        // Spinner-style pickers come with the Holo theme; the newer calendar/clock ones are too
        // large to stack in one dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Holo_Light_Dialog);
        Context context = builder.getContext();

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        datePicker = new DatePicker(context);
        datePicker.setCalendarViewShown(false);
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), this);
        timePicker.setOnTimeChangedListener(this);
        layout.addView(datePicker);
        layout.addView(timePicker);

        onDateChanged(null, 0, 0, 0);
        ad = builder.setTitle(dateTime)
                .setView(layout)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        onDateChanged(null, 0, 0, 0);
                        inputDate.setText(dateTime);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
        return ad;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getHour(), timePicker.getMinute(), 0);
        dateTime = new SimpleDateFormat(FORMAT, Locale.CHINA).format(calendar.getTime());
        if (ad != null) {
            ad.setTitle(dateTime);
        }
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        onDateChanged(null, 0, 0, 0);
    }

    private static Calendar parse(String text) {
        Calendar calendar = Calendar.getInstance();
        if (text != null) {
            try {
                calendar.setTime(new SimpleDateFormat(FORMAT, Locale.CHINA).parse(text.trim()));
            } catch (ParseException e) {
                // keep the current time
            }
        }
        return calendar;
    }
}
