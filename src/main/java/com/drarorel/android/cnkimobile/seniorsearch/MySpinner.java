/*
 * A Button that acts as a spinner: it keeps a list of item texts, shows the selected one as its
 * label, and on click opens a PopupWindow whose ListView is backed by
 * GeneralPopupWindowListAdapter. Items come from the android:entries attribute, a string-array
 * resource or a String array, and indices in mHideId are left out. mTexts holds the visible texts
 * and mlistSetupData pairs each text with its source index, so the two stay the same length and
 * mId indexes both. Picking an item in the popup updates the selection, locks it against
 * setSelectionDefault, posts an EventBus event and notifies the listener.
 */
package com.drarorel.android.cnkimobile.seniorsearch;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MySpinner extends Button {

	private static final String TAG = "MySpinner";

	/**
	 * This is multiplied by maxNum and MainActivity.mScaleDensity to get the popup list width.
	 */
	private static final int ZIFUWIDTH = 16;

	public interface OnItemSelectedListener {
		void onItemSelected(AdapterView<?> parent, View v, int id, long pos);
		void onNothingSelected(AdapterView<?> adv);
	}

	private OnItemSelectedListener mListener;

	private ArrayList<String> mTexts = new ArrayList<String>();
	/**
	 * Source indices to skip, where null means none. init runs before any setter can assign it, so
	 * attribute entries are never filtered.
	 */
	private ArrayList<Integer> mHideId;

	private boolean mOnTop = false;
	private Context mContext;
	private PopupWindow mGeneralPopupWindow;
	private GeneralPopupWindowListAdapter mGeneralPopupWindowAdapter;
	private ListView mGeneralPopupWindowListView;
	private List<Pair<String, Object>> mlistSetupData = new ArrayList<Pair<String, Object>>();

	/**
	 * Each loaded list can raise this but nothing lowers it, so the popup stays as wide as the
	 * longest item loaded so far.
	 */
	private double maxNum = 5.0;  //最大汉字数,至少5个（四个汉字+...）
	private int mId = 0;  //当前选中条目
	private boolean mLock = false; //用户点选过条目后，setSelectionDefault不再生效

	public MySpinner(Context c, AttributeSet a) {
		super(c, a);
		init(c, a);
	}

	public MySpinner(Context c, AttributeSet a, int defStyle) {
		super(c, a, defStyle);
		init(c, a);
	}

	public MySpinner(Context c) {
		super(c);
		init(c, null);
	}

	void init(Context context, AttributeSet attrs){
		this.setAllCaps(false);
		mContext = context;
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MySpinner);
		// Attribute entries don't raise maxNum.
		CharSequence[] textItems = a.getTextArray(R.styleable.MySpinner_android_entries);
		if (textItems != null) {
			for (int i = 0; i < textItems.length; i += 1) {
				if (mHideId == null || !mHideId.contains(i)) {
					mTexts.add(textItems[i].toString());
					mlistSetupData.add(new Pair<String, Object>(textItems[i].toString(), i));
				}
			}
		}
		mOnTop = a.getBoolean(R.styleable.MySpinner_onTop, false);
		a.recycle();

		this.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {						
				MySpinner.this.showPopupWindowView(v, mlistSetupData);					
			}
		});
	}

	public void resetDataList(int listID) {
		if (-1 == listID)
			return;

		mlistSetupData.clear();
		mTexts.clear();
		String[] textItems =
				mContext.getResources().getStringArray(listID);
		if (textItems != null) {
			for (int i = 0; i < textItems.length; i += 1) {
				if (mHideId == null || !mHideId.contains(i)) {
					mTexts.add(textItems[i].toString());
					mlistSetupData.add(new Pair<String, Object>(textItems[i].toString(), i));
					// Unlike setListData, this does not halve the length of Latin text.
					if (textItems[i].length() > maxNum) {
						maxNum = textItems[i].length();
					}
				}
			}
		}
	}

	public void setListData(String[] textItems, ArrayList<Integer> hideId) {

		mTexts.clear();
		mlistSetupData.clear();

		mHideId = hideId;
		for (int i = 0; i < textItems.length; i += 1) {
			if (mHideId == null || !mHideId.contains(i)) {
				mTexts.add(textItems[i]);
				mlistSetupData.add(new Pair<String, Object>(textItems[i], i));
				double currentLength = textItems[i].length();

				//以英文字母开头的字符串，长度折半
				String str = textItems[i].toString();
				// The rest of the pattern accepts anything, so any text starting with a letter or
				// space matches; "Title" then counts as 2.5 characters.
				String pattern = "^[a-z A-Z]+.*[a-z A-Z]*";
				if (str.matches(pattern))
				{
					currentLength = (currentLength / 2);
				}

				if (currentLength > maxNum) {
					maxNum = currentLength;
				}
			}

		}

		if(mTexts.size() > 0){
			// Resets the selection to the first item, even when mLock is set.
			setSelection(0);
		}


	}

	public void clear(){
		mTexts.clear();
		mlistSetupData.clear();
	}

	public List<String> getAlltext() {
		return mTexts;
	}

	public String getCurText() {

		// A large index passed to setSelection can leave mId out of range, and then this returns
		// an empty string.
		if (mId <= -1 || mId >= mTexts.size())
			return "";
		return mTexts.get(mId);
	}

	public  int getCurId() {

		return mId;
	}

	public List<Pair<String, Object>> getDataList(){
		return mlistSetupData;
	}

	public int getTextId(String curText){
		for (int i = 0; i < mTexts.size(); i++){
			if (mTexts.get(i).equals(curText))
				return i;
		}

		return -1;
	}

	public void setSelection(int i){
		mId = i;

		// mId changes even when i is past the end, and the label then stays as it was.
		if(i < mTexts.size()){
			this.setText(mTexts.get(i));
		}
	}

	public void setSelectionText(String text){
		int i = getTextId(text);
		if(i != -1)
			setSelection(i);
	}

	public void setSelectionDefault(int i){

		// Once the user has picked an item from the popup, default selections are ignored.
		if (mLock) {
			return;
		}
		mId = i;

		if(i < mTexts.size()){
			this.setText(mTexts.get(i));
		}

	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mListener = listener;
	}



	PopupMenu.OnPopupItemClickListener popupItemClickListener =
			new PopupMenu.OnPopupItemClickListener() {

				@Override
				public boolean onPopupItemClick(int id) {
					// This updates only the label and the listener, not mId or mLock.
					setText(mTexts.get(id));
					if (mListener != null) {
						mListener.onItemSelected(null, null, id, 0);
					}

					return false;
				}

			};

	public AdapterView.OnItemClickListener generalPopupWindow_item_click_listener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent,
								View view,
								int position,
								long id
		) {

			try{
				// The popup is dismissed first; an exception here is only printed, so the
				// selection still applies.
				mGeneralPopupWindow.dismiss();
			}catch(Exception e){e.printStackTrace();}


			// position indexes the visible items, which matches mTexts because the adapter shows
			// mlistSetupData in the same order.
			mId = position;
			mLock = true;
			setText(mTexts.get(position));
			EventBus.getDefault().post(new Boolean(true));

			if (mListener != null) {
				// The listener receives the visible position as id and 0 as pos.
				mListener.onItemSelected(null, null, position, 0);
			}

		}
	};

	//弹出PopupWindow
	private void showPopupWindowView(View vanchor, List<Pair<String, Object>> lsitData) {

		//new adapter
		mGeneralPopupWindowAdapter = new GeneralPopupWindowListAdapter(mContext, lsitData);

		//PopupWindow最外层的View
		LayoutInflater mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View general_popup_window_view = mLayoutInflater.inflate(R.layout.general_popup_window_view, null, false);

		LayoutInflater infater = LayoutInflater.from(mContext.getApplicationContext());
		LinearLayout linearLayout = (LinearLayout) infater.inflate(R.layout.general_popup_window_classview, null);
		LinearLayout popupWindowMaster = (LinearLayout) general_popup_window_view.findViewById(R.id.popup_in_view);

		mGeneralPopupWindowListView = (ListView) linearLayout.findViewById(R.id.listView1);
		mGeneralPopupWindowListView.setAdapter(mGeneralPopupWindowAdapter);
		mGeneralPopupWindowListView.setOnItemClickListener(generalPopupWindow_item_click_listener);

		int popuWidth = (int) getResources().getDimension(R.dimen.class_popupwindow_width);
		LinearLayout.LayoutParams gll = new LinearLayout.LayoutParams(popuWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		// This overrides the dimension-based width: with maxNum 8 and a scale density of 2, the
		// list is 8 × 16 × 2 = 256 px wide.
		gll.width = (int) (maxNum * ZIFUWIDTH * MainActivity.mScaleDensity);
		popupWindowMaster.addView(linearLayout, gll);

		//对应所有分类的PopupWindow
		mGeneralPopupWindow = new PopupWindow( general_popup_window_view,   //view
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );  //宽、高
		general_popup_window_view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		mGeneralPopupWindow.setContentView(general_popup_window_view);      //设置弹出View的主体View

		mGeneralPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); //设置输入模式

		int measuredWidth = 0;
		try
		{
			mGeneralPopupWindow.setFocusable(true);
			mGeneralPopupWindow.setOutsideTouchable( true ); //外面可点击消失
			// A background is set so that touches outside can dismiss the popup.
			mGeneralPopupWindow.setBackgroundDrawable(new BitmapDrawable( null, "" ));


			// getWidth returns the width given to the constructor, WRAP_CONTENT (-2), so the popup
			// is shifted 2 px right of the anchor.
			measuredWidth = mGeneralPopupWindow.getWidth();
			mGeneralPopupWindow.showAsDropDown(vanchor, -measuredWidth, 0);  //设置显示位置

		}catch ( Exception e ){e.printStackTrace();}

		//改变PopupWindow位置
		if (general_popup_window_view.getLeft() == 0 && vanchor.getLeft() == 0)
		{
			// When both the popup view and the anchor report a left of 0, this adds 5 px of left
			// padding and sets the right padding to the view's right edge plus 5.
			general_popup_window_view.setPadding(5, general_popup_window_view.getTop(), general_popup_window_view.getRight() + 5, general_popup_window_view.getBottom());
		}

	}


}
