/*
 * Turns a SeekBar inside a given parent view into a five-step score picker from 1 to 5. init must
 * run first: it stores the Activity and OnclickDot callback, hooks up the seek bar, and reports
 * the starting score of 1. When the user releases the thumb, progress snaps to the nearest step
 * and the score is reported. The matching label among five TextViews is then enlarged and
 * brightened while the others are dimmed.
 */
package com.galmetra.android.defaults.activity.tam.util;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * 积分选择滑动条
 * 
 *
 */
public class TamIntegralSeekBarView  implements SeekBar.OnSeekBarChangeListener{

	private SeekBar seekBar;
	/**
	 * The current score, always 1 to 5. It starts at 1, and init reports that value.
	 */
	private int gainIntegral = 1;
	private View parentView;
	private OnclickDot onclickDot;
    /**
     * 传值接口，将点击选择的分数值传回给activity
     *
     */
    public interface OnclickDot {
         void onclicScore(int score);
    }

	public TamIntegralSeekBarView(View parentView){
		this.parentView = parentView;
	}

	/**
	 * 设置文字颜色的
	 */
	private void changeFontColor(int number) {
		// The chosen label gets size 16 in the bright color, and setOtherFontColor returns the
		// other four to size 14 in the dark color.
		TextView tx = (TextView) parentView.findViewById(changePoint(number));
		tx.setTextColor(activity.getResources().getColor(
				R.color.tam_integral_bright_tx_color));
		tx.setTextSize(16);
		setOtherFontColor(number);
	}

	/**
	 * 初始化seekBar
	 */
	private void initseekBar() {

		seekBar = (SeekBar) parentView
				.findViewById(R.id.tam_launch_sign_seekbar);
		seekBar.setOnSeekBarChangeListener(this);

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		
	}

	/**
	 * 防止字体颜色没改变，将其他颜色恢复默认
	 * @param number
	 */
	private void setOtherFontColor(int number) {
		for (int i = 1; i < 6; i++) {
			if (number != i) {
				TextView tx = (TextView) parentView.findViewById(changePoint(i));
				tx.setTextColor(activity.getResources().getColor(
						R.color.tam_integral_dark_tx_color));
				tx.setTextSize(14);
			}

		}
	}

	/**
	 * 根据滚动位置，设置停留点
	 * @param progress 滚动的位置
	 */
	private void setRollLocation(int progress) {
		// Steps sit at progress 0, 25, 50, 75 and 100, with cut-offs halfway between them. For
		// example, a release at 40 snaps to 50 with score 3, and 88 or more becomes 5.
		if (progress >= 0 && progress < 13) {
			gainIntegral = 1;
			seekBar.setProgress(0);
		} else if (progress < 38) {
			gainIntegral = 2;
			seekBar.setProgress(25);
		} else if (progress < 63) {
			gainIntegral = 3;
			seekBar.setProgress(50);
		} else if (progress < 88) {
			gainIntegral = 4;
			seekBar.setProgress(75);

		} else {
			gainIntegral = 5;
			seekBar.setProgress(100);
		}
		onclickDot.onclicScore(gainIntegral);
		changeFontColor(gainIntegral);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		setRollLocation(seekBar.getProgress());
	}

	/**
	 * Maps a score to its label view id. Any number outside 1 to 5 falls back to the first label.
	 */
	private int changePoint(int number) {
		int id = R.id.tam_integral_1;
		switch (number) {
		case 1:
			id = R.id.tam_integral_1;
			break;
		case 2:
			id = R.id.tam_integral_2;
			break;
		case 3:
			id = R.id.tam_integral_3;
			break;
		case 4:
			id = R.id.tam_integral_4;
			break;
		case 5:
			id = R.id.tam_integral_5;
			break;
		default:
			id = R.id.tam_integral_1;
			break;
		}
		return id;
	}
	
	
	/**
	 * Set by init and used to read the label colors, so no label can be recolored before init
	 * runs.
	 */
	private Activity activity;
	/**
	 * 执行初始化操作（加载seekBar），让其他的类在初始化的时候传入一个参数
	 * @param activity 用来调用资源文件里的颜色
	 */
	public void init(Activity activity,OnclickDot onclickDot) {
		this.onclickDot=onclickDot;
		this.activity=activity;
		initseekBar();
		onclickDot.onclicScore(gainIntegral);
		
	}
}
