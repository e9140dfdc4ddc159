/*
 * Supplies the rows of a TextWheelView picker, either as minute counts or as reason strings,
 * chosen by the type string "int" or "String". The constructor runs addExtensionTime once to pick
 * the array, which the caller's parameter can replace, and to fix countLength. getView then builds
 * or reuses a TextView for each row and highlights the wheel's selected position. Any other type
 * string leaves countLength at 0, so the wheel shows no rows.
 */
package com.galmetra.android.defaults.activity.tam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmetra.android.defaults.activity.tam.util.wheel.TextWheelView;
import com.galmetra.android.defaults.activity.tam.util.wheel.TosGallery;
import com.galmetra.android.defaults.activity.tam.util.wheel.Utils;

public class TamWheelViewAdapter extends BaseAdapter {
    private Context context;
    private TextWheelView mWheel1;

    /**
     * Starts as 60 zeros, which addExtensionTime turns into 1 through 60.
     */
    private int[] chooseTime = new int[60];
    private String[] chooseReason = new String[]{"回答问题优秀", "积极提问", "小组表现优秀", "课堂游戏获胜", "作业优秀", "课堂演示优秀"};
    private int countLength;

    /**
     * Counter used only by addExtensionTime. It is never reset, so it relies on that method
     * running once per instance.
     */
    private int num;
    /**
     * Row height, converted through Utils.pixelToDp in both constructors before any getView call.
     */
    private int mHeight = 40;
    private String type;
    /**
     * Optional replacement array. It must be an int[] for type "int" or a String[] for type
     * "String", or the cast in addExtensionTime throws ClassCastException.
     */
    private Object parameter = null;

    public TamWheelViewAdapter(Context context, TextWheelView wheelView1, String type) {
        this.context = context;
        mWheel1 = wheelView1;
        this.type = type;
        addExtensionTime(type);
        mHeight = (int) Utils.pixelToDp(context, mHeight);
    }

    public TamWheelViewAdapter(Context context, TextWheelView wheelView1, Object parameter, String type) {
        this.context = context;
        mWheel1 = wheelView1;
        this.type = type;
        // parameter has to be set before addExtensionTime runs, because that method reads it.
        this.parameter = parameter;
        addExtensionTime(type);
        mHeight = (int) Utils.pixelToDp(context, mHeight);
    }

    private void addExtensionTime(String type) {
        if (ChooseWheelType.INT.equals(type)){
            if (parameter != null){
                this.chooseTime = (int[]) parameter;
            }
            for (int i = 0; i < this.chooseTime.length; i++) {
                // Adds each entry's 1-based index, so the default zeros become 1..60 and a
                // supplied {5, 10} becomes {6, 12}. A supplied array is changed in place, so the
                // caller sees the new values.
                this.chooseTime[i] += ++num;
            }
            this.setChooseTime(this.chooseTime);
            this.countLength = this.getChooseTime() != null ? this.getChooseTime().length : 0;
        }else if (ChooseWheelType.STRING.equals(type)){
            if (parameter != null){
                this.chooseReason = (String[]) parameter;
            }
            this.setChooseReason(this.chooseReason);
            this.countLength = this.getChooseReason() != null ? this.getChooseReason().length : 0;
        }
    }

    public String[] getChooseReason() {
        return chooseReason;
    }

    public int[] getChooseTime() {
        return chooseTime;
    }

    @Override
    public int getCount() {
        return countLength;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        TextView textView = null;
        if (convertView == null) {
            textView = new TextView(context);
            textView.setLayoutParams(new TosGallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
            textView.setTextSize(16);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            v = textView;
        }
        if (textView == null) {
            textView = (TextView) v;
        }
        // Both branches set the color and size because a recycled row may still carry the
        // highlight from its previous position.
        if (mWheel1.getSelectedItemPosition() == position) {
            textView.setTextColor(Color.RED);
            textView.setTextSize(20);
        } else {
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(16);
        }
        if (ChooseWheelType.INT.equals(type)){
            // Minute rows show the number followed by a fixed unit suffix. Every other type reads
            // from the reason array.
            textView.setText(String.valueOf("" + chooseTime[position]) + "分钟");
        }else {
            textView.setText(String.valueOf("" + chooseReason[position]));
        }
        return v;
    }

    public void setChooseReason(String[] chooseReason) {
        this.chooseReason = chooseReason;
    }

    public void setChooseTime(int[] chooseTime) {
        this.chooseTime = chooseTime;
    }

    private interface ChooseWheelType {
        String INT = "int";
        String STRING = "String";
    }
}
