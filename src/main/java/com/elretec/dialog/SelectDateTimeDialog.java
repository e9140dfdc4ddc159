/*
 * Same flow as the date dialog but with a DateTimePicker, so the user chooses both date and time
 * in a centered window. The Calendar and listener stored by the constructor are read only in
 * onCreate, where they seed the picker and connect the confirm button that reports the chosen
 * value as a string.
 */
package com.elretec.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.elretec.electricAndorid.R;

import core.activity.BaseDialog;
import core.timepicker.DateTimePicker;

import java.util.Calendar;

public class SelectDateTimeDialog extends BaseDialog {
    private OnselectListener listener;

    private Calendar date;

    private Button positiveButton;
    private DateTimePicker dateTimePicker;

    public SelectDateTimeDialog(Context context, Calendar date, OnselectListener listener) {
        // 设置宽度为屏幕的0.97，根据实际情况调整
        super(context, 0.97, WindowManager.LayoutParams.WRAP_CONTENT);
        this.date=date;
        this.listener=listener;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.select_datetimepicker_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);

        positiveButton = (Button) findViewById(R.id.positiveButton);
        dateTimePicker =(DateTimePicker) findViewById(R.id.dateTimePicker);
        // With no starting Calendar the picker opens on the current date and time.
        if (date==null)
        {
            dateTimePicker.setCalendar(Calendar.getInstance());
        }
        else {
            dateTimePicker.setCalendar(date);
        }
        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // dismiss runs after the optional callback, so the selection reaches the listener
                // before the window closes.
                if (listener!=null) {
                    listener.commplete(dateTimePicker.getDate());
                }
                dismiss();
            }
        });

    }
    public interface  OnselectListener
    {
       public void commplete(String data);
    }
}
