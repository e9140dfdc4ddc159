/*
 * Builds the rows of a personal-info list from ListViewCell1 entries, reading each entry's mName
 * and mContent. Row 0 is a header that shows the name and a portrait picked from the login state
 * and a saved head.jpg. Every other row shows a label and a value that is cut by a weighted
 * length. Each label is compared against app string resources to choose that row's arrow, colour
 * and hint.
 */
package com.drarorel.android.cnkimobile.person.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.MainActivity;

import java.io.File;
import java.util.List;

public class PersonInfoAdapter extends BaseAdapter {
	private List<ListViewCell1> mData;
	private LayoutInflater mInflater;
	private Context mContext;
	
	public PersonInfoAdapter(Context context, List<ListViewCell1> data) {
		super();
		mContext = context;
		mData = data;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		if (mData != null) {
			return mData.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (mData != null) {
			return mData.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * A new view is inflated on every call and convertView is never reused, so recycling can never
	 * hand the header layout to a text row or the reverse.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (position == 0) {
			convertView = mInflater.inflate(R.layout.person_info_listview_cell, parent, false);
			
			TextView title = (TextView) convertView.findViewById(R.id.person_info_item);
			title.setText(mData.get(position).mName);
			
			ImageView portrait = (ImageView) convertView.findViewById(R.id.person_info_portrait);
			// Portrait choice: logged in with head.jpg in the user directory shows that file;
			// logged in without it shows the logged-in default image; logged out shows the plain
			// default image.
			if (MainActivity.getMyCnkiAccount().isLogin()) {
				File head = new File(MainActivity.getMyCnkiAccount().getUserDir(), "head.jpg");
				if (head.exists()) {
					portrait.setImageDrawable(Drawable.createFromPath(head.getAbsolutePath()));
				} else {
					portrait.setImageResource(R.mipmap.person_portrait_loggedin);
				}
			} else {
				portrait.setImageResource(R.mipmap.person_portrait);
			}
			return convertView;
		} 
		
		convertView = mInflater.inflate(R.layout.person_info_text, parent, false);
		
		TextView title = (TextView) convertView.findViewById(R.id.person_security_text1);
		TextView content = (TextView) convertView.findViewById(R.id.person_security_version);
		ImageView arrow = (ImageView) convertView.findViewById(R.id.person_security_arrow1);
		
		
		// 用户名行箭头设置透明
		String cellname = mData.get(position).mName;
		// The user name row hides its arrow and greys its value. View.INVISIBLE keeps
		// the arrow's space so columns stay aligned.
		if (getString(R.string.username).equals(cellname)) {
			arrow.setVisibility(View.INVISIBLE);
			content.setTextColor(Color.parseColor("#999999"));
		} else {
			arrow.setVisibility(View.VISIBLE);
			content.setTextColor(mContext.getResources().getColor(R.color.text_normal));
		}
		
		// Rows labelled with the gender or birth-date strings get the choose hint. All other rows
		// get the fill-in hint, including the user name row.
		if (getString(R.string.distinction).equals(cellname) || getString(R.string.date_of_birth).equals(cellname)) {
			content.setHint(R.string.please_choose);
		} else {
			content.setHint(R.string.please_fill_in);
		}
		
		
		title.setText(mData.get(position).mName);
		String cont = mData.get(position).mContent;
		// Null content stays null. judgeLength then returns 0, so nothing is cut and the hint
		// shows instead.
		cont = cont != null ? cont.trim() : cont;

		int cou = judgeLength(cont);
		if (cou > 20) {
			// Keeps about 20 weighted units by dividing 20 by the average weight per char. For
			// example, 15 Chinese chars weigh 30, the average is 2, and 10 chars stay. Ten letters
			// plus 10 Chinese chars weigh 30 over 20 chars, the average is 1.5, and 13 chars stay.
			// "..." is then appended.
			double a = 20.0 / (cou * 1.0 / cont.length()) ;
			cont = cont.substring(0,(int)a) + "...";
		}
		content.setText(cont);

		return convertView;
	}
	/**
	 * Strings come from the application's resources, not from mContext, so the lookup does not
	 * depend on the context passed in.
	 */
	private String getString(int id) {
		return CnkiApplication.getInstance().getResources().getString(id);
	}

	/** 
     * 统计字符串长度， 字母和数字算1个长度， 其它字符（如汉字）算2个长度 
     */  
    private int judgeLength(String value){  
        int valueLength = 0;  
        
        // Null or empty input weighs 0. For example, "ab12中文" weighs 4 + 2 * 2 = 8.
        if (value ==null || value.equals("")) {
        	return 0;
        }
        
        for (int i = 0; i < value.length(); i++) {  
            /* 获取一个字符 */  
            String charStr = value.substring(i, i + 1);  
            char ch = charStr.toCharArray()[0];  
            /* 判断是否为字母或数字 */    
            if(ch>='a' && ch <= 'z' || ch>='A' && ch<='Z' || 
           		 ch>='0' && ch<='9') {
            	// Only ASCII letters and digits count 1. Spaces, punctuation and every other char
            	// count 2, and that includes each half of a surrogate pair.
            	valueLength += 1;    
            } else {
                valueLength += 2;    
            }
        }  
        return valueLength;  
    }  
	
	
	private class ViewHolder {
		public TextView item;
		public ImageView portrait;
		public TextView content;
	}
}
