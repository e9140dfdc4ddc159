/*
 * Shows a table of search-condition rows, each inflated from one layout with a field-type spinner,
 * a relation spinner and a text field. Rows are built blank through initial(index) and addToLast,
 * or from saved content through initial(index, data), and subFromLast removes the last row. Each
 * row's list of field types comes from SearchParmJsonUtils for the given index. The last row's
 * relation spinner is kept invisible because no condition follows it. When a row is added in add
 * mode, the previous last row's spinner is shown again.
 */
package com.drarorel.android.cnkimobile.seniorsearch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.util.SearchParmJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class ListLayout extends TableLayout {

	public static final int MODE_ADD = 0;
	public static final int MODE_MODIFY = 1;
	
	private Context mContext;
	private CnkiServerDataSearchConditionSet mSearchConditions;
	private List<CnkiServerDataSearchCondition> mConditionData = new ArrayList<CnkiServerDataSearchCondition>();
	private int mConvertViewId;
	private int initialCount = 3;
	/**
	 * Zero by default, which is MODE_ADD.
	 */
	private int mode;
	
	public ListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		
		mConvertViewId = R.layout.senior_search_condition_list;
		
	}

	/**
	 * This counts row views, not entries of mConditionData.
	 */
	public int getCount(){
		return getChildCount();
	}
	
	public CnkiServerDataSearchCondition getItem(int index){
		if (index >= mConditionData.size())
			return null;
		return mConditionData.get(index);
	}
	
	
	/**
	 * Replaces all rows with initialCount (3) blank rows whose type spinners draw from the list at
	 * index.
	 */
	public void initial(final int index){
		removeAllViews();
		
		for(int i = 0; i < initialCount; i++){
			addToLast(index);
		}
		
	}

	@SuppressLint("NewApi")
	public boolean addToLast(final int index){
		int count = getCount();
		// Caps the table at 10 rows: with 10 present, count is 10 and nothing is added.
		if (count > 9) return false;
		
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View c = inflater.inflate(mConvertViewId, null);
		EditText edittext = (EditText) c.findViewById(R.id.search_condition_content);
		// A keyboard search only starts a search inside SeniorSearchActivity; elsewhere the IME
		// action is cleared.
		final boolean isSeniorSearch = mContext instanceof SeniorSearchActivity;
		
		//更换软键盘上的按键
		if(!isSeniorSearch){
			edittext.setImeOptions(EditorInfo.IME_NULL);
		}
		
		//设置软键盘按键监听，若是高级搜索点击完成，就开始搜索结果
		edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		    	
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					
					if(isSeniorSearch){
						((SeniorSearchActivity)(mContext)).searchImmediately();
					}
					
					// The search action is consumed even when no search is started.
					return true;
				}
				
				return  false;
			}
		});
		
		c.setBackgroundResource(R.color.white);
		Drawable drawable= getResources().getDrawable(R.mipmap.down_triangle_gray);
		int size = getResources().getDimensionPixelSize(R.dimen.down_arrow_size);
		drawable.setBounds(0, 0, size, size);
		MySpinner s = (MySpinner) c.findViewById(R.id.search_senior_type_select);
		s.setCompoundDrawables(null, null, drawable, null);		
		int listSize = SearchParmJsonUtils.getInstance().getSearchPropertyListByIndex(index).size();
		s.setListData(SearchParmJsonUtils.getInstance().getSearchPropertyListByIndex(index).toArray(new String[listSize]), null);
		
		if(mode == MODE_ADD){
			MySpinner relationSpinner = (MySpinner) c.findViewById(R.id.search_senior_relation_select);
			relationSpinner.setCompoundDrawables(null, null, drawable, null);
			MyTextView check = (MyTextView) c.findViewById(R.id.search_check);
			
			// The first three rows start on types 0, 1 and 2; every later row starts on type 0.
			s.setSelection(count > 2 ? 0 : count );
			
			// The check button starts checked with green text unless the chosen type is the author
			// or unit string.
			if (!mContext.getResources().getString(R.string.author) .equals(s.getCurText()) 
					&& !mContext.getResources().getString(R.string.unit).equals(s.getCurText())){
				
				check.inintCheckBtn(R.mipmap.search_checkbtn);
				check.setTextColor(getResources().getColor(R.color.accurate_green));
			}else {
				check.inintCheckBtn(R.mipmap.search_uncheckbtn);
				check.setTextColor(getResources().getColor(R.color.gray_99));
			}
			if(count > 0){
				MySpinner lastRelationSpinner = (MySpinner) getChildAt(count - 1).findViewById(R.id.search_senior_relation_select);
				lastRelationSpinner.setVisibility(View.VISIBLE);
			}
		}
		
		MySpinner relation_spinner = (MySpinner) c.findViewById(R.id.search_senior_relation_select);
		relation_spinner.setSelection(0);
		// The new row becomes the last one, so its relation spinner is hidden.
		relation_spinner.setVisibility(View.INVISIBLE);
		addView(c);
		return true;
	}
	
	public boolean subFromLast(){
		int count = getCount();
		// subFromLast never removes the only remaining row.
		if (count <= 1) return false;
		removeViewAt(count - 1);
		if(count - 2 >= 0){
			// The new last row hides its relation spinner again.
			MySpinner relationSpinner = (MySpinner) getChildAt(count -2).findViewById(R.id.search_senior_relation_select);
			relationSpinner.setVisibility(View.INVISIBLE);
		}
		
		return true;
	}
	
	
	/**
	 * 底部列表的内容
	 * @param index
	 * @param data
	 */
	public void initial(final int index, List<SeniorSearchActivity.SearchContent> data) {
		removeAllViews();
		
		// Type selections cycle through the list: with 4 types and 6 rows, the rows get 0, 1, 2,
		// 3, 0, 1.
		int typeIndex = 0;
		for(int i = 0; i < data.size(); i++){
			LayoutInflater inflater = LayoutInflater.from(mContext);
			View c = inflater.inflate(mConvertViewId, null);
			
			c.setBackgroundResource(R.color.white);
			Drawable drawable= getResources().getDrawable(R.mipmap.down_triangle_gray);
			int size = getResources().getDimensionPixelSize(R.dimen.down_arrow_size);
			drawable.setBounds(0, 0, size, size);
			
			MySpinner s = (MySpinner) c.findViewById(R.id.search_senior_type_select);
			s.setCompoundDrawables(null, null, drawable, null);
			
			final int listSize = SearchParmJsonUtils.getInstance().getSearchPropertyListByIndex(index).size();
			s.setListData(SearchParmJsonUtils.getInstance().getSearchPropertyListByIndex(index).toArray(new String[listSize]),
					null);
			
			//类型下标超出列表后从头开始
			if (typeIndex >= listSize) {
				typeIndex = 0;
			}
			
			s.setSelection(typeIndex);
			
			int operateIndex = data.get(i).operator;
			MySpinner s1 = (MySpinner) c.findViewById(R.id.search_senior_relation_select);
			s1.setSelection(operateIndex);
			s1.setCompoundDrawables(null, null, drawable, null);
			
			EditText e = (EditText) c.findViewById(R.id.search_condition_content);
			String content = data.get(i).content;
			content = content != null ? content : "";
			e.setText(content);
			// Each field requests focus in turn, so the last row's field ends up focused with its
			// cursor at the end.
			e.requestFocus();
			e.setSelection(content.length()); //将光标移到最后
			typeIndex++;
			addView(c);
		}
		// Only the final row's relation spinner is hidden; an empty data list adds no rows.
		if(data.size() - 1 >= 0){
			MySpinner relationSpinner = (MySpinner) getChildAt(data.size() - 1).findViewById(R.id.search_senior_relation_select);
			relationSpinner.setVisibility(View.INVISIBLE);
		}
	}

}
