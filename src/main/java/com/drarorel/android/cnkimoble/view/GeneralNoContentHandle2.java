/*
 * Fills in an already inflated empty-state layout for a given EMPTY_TYPE by choosing an image and
 * prompt text, and for some types tinting part of the text and making it clickable. It reads the
 * root view from the GeneralNoContentViewPre passed in. GeneralNoContentView calls handleResource
 * right after that Pre has inflated the layout for the same type, so the view ids looked up here
 * must exist in that layout. Clicks are forwarded to whatever GeneralNoContentViewListeners was
 * last passed to setListeners.
 */
package com.drarorel.android.cnkimoble.view;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.CnkiApplication;

public class GeneralNoContentHandle2 implements GeneralNoContentHanlde {
	
	/**
	 * Read when a prompt is clicked, not when the prompt is set up, so a holder passed in after
	 * handleResource still takes effect. While it is null, clicks do nothing.
	 */
	private GeneralNoContentViewListeners mListners ;
	
	@Override
	public void handleResource(GeneralNoContentView.EMPTY_TYPE type, GeneralNoContentViewPre pre) {
		// The Pre holds the views from its latest getView call. If nothing has been inflated yet
		// there is nothing to fill, so the method returns.
		View root_view = pre.getRootView() ;
		if(root_view == null)
			return ;
		// The NO_LOGIN, NO_LIBRARY_DATA and NO_DATA cases look up txt1 and txt2, which belong to
		// the layout the Pre inflates for exactly those three types. Every other case uses the
		// single general_empty_prompt_txt of the general layout. Each lookup is null-checked, so a
		// view missing from the inflated layout is simply left untouched.
		switch (type) {
		case NO_LOGIN:
			ImageView img = (ImageView)root_view.findViewById(R.id.general_empty_prompt_img) ;
			if(img != null){
				img.setImageResource(R.mipmap.empty_sign_in) ;
			}
			TextView txt1 = (TextView)root_view.findViewById(R.id.general_empty_prompt_txt1) ;
			if(txt1 != null){
				txt1.setText(R.string.no_sign_in) ;	
			}
			TextView txt2 = (TextView)root_view.findViewById(R.id.general_empty_prompt_txt2) ;
			if(txt2 != null){
				String text_to_sign = CnkiApplication.getInstance().getResources().getString(R.string.to_sign_in);
				SpannableString ss = new SpannableString(text_to_sign) ;
				// Colors the characters at indices 2 and 3 of the resource string, since the end
				// index is exclusive. The string must be at least 4 characters long, or setSpan
				// throws IndexOutOfBoundsException.
				ss.setSpan(new ForegroundColorSpan(Color.parseColor("#4A90E2")), 2, 4,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) ;
				txt2.setText(ss) ;
				txt2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Both the holder and its sign-in listener are checked at click time, so
						// either may be set or replaced later.
						if(mListners != null && mListners.getOnSignInListener() != null){
							mListners.getOnSignInListener().onClick();
						}
					}
				});
			}
			break;
		// Uses the same image as the sign-in case but the general no-content text.
		case GENERAL2:
			ImageView img2 = (ImageView)root_view.findViewById(R.id.general_empty_prompt_img) ;
			if(img2 != null){
				img2.setImageResource(R.mipmap.empty_sign_in) ;
			}
			TextView txt = (TextView)root_view.findViewById(R.id.general_empty_prompt_txt) ;
			if(txt != null){
				txt.setText(R.string.no_content) ;
			}
			break;
		case NO_LIBRARY_DATA:
			ImageView img3 = (ImageView)root_view.findViewById(R.id.general_empty_prompt_img) ;
			if(img3 != null){
				img3.setImageResource(R.mipmap.empty_database) ;	
			}
			TextView txt3 = (TextView)root_view.findViewById(R.id.general_empty_prompt_txt1) ;
			if(txt3 != null){
				txt3.setText(R.string.empty) ;
			}
			break;
		case NO_DATA:
			ImageView img4 = (ImageView)root_view.findViewById(R.id.general_empty_prompt_img) ;
			if(img4 != null){
				img4.setImageResource(R.mipmap.empty_data) ;	
			}
			TextView txt_1= (TextView)root_view.findViewById(R.id.general_empty_prompt_txt1) ;
			if(txt_1 != null){
				txt_1.setText(R.string.load_failed_) ;
			}
			TextView txt_2 = (TextView)root_view.findViewById(R.id.general_empty_prompt_txt2) ;
			if(txt_2 != null){
				String text_retry = CnkiApplication.getInstance().getResources().getString(R.string.retry) ;
				// The leading comma shifts the retry text by one position. Span 1 to 5 therefore
				// colors the first four characters of the retry string, which must have at least 4
				// characters.
				SpannableString ss = new SpannableString("," + text_retry);
				ss.setSpan(new ForegroundColorSpan(Color.parseColor("#4A90E2")), 1, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) ;
				txt_2.setText(ss);
				txt_2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// As with sign-in, the retry listener is looked up on each click rather
						// than captured when the prompt is built.
						if(mListners != null && mListners.getRetryListener() != null){
							mListners.getRetryListener().retry();
						}
					}
				});
			}
			break;
		case NO_MESSAGE:
			ImageView img_msg = (ImageView)root_view.findViewById(R.id.general_empty_prompt_img) ;
			if(img_msg != null){
				img_msg.setImageResource(R.mipmap.empty_message) ;
			}
			TextView txt_msg = (TextView)root_view.findViewById(R.id.general_empty_prompt_txt) ;
			if(txt_msg != null){
				txt_msg.setText(R.string.no_message) ;
			}
			break ;
		case NO_SUPPORT:
			ImageView img_support = (ImageView)root_view.findViewById(R.id.general_empty_prompt_img) ;
			if(img_support != null){
				img_support.setImageResource(R.mipmap.empty_support) ;
			}
			TextView txt_support = (TextView)root_view.findViewById(R.id.general_empty_prompt_txt) ;
			if(txt_support != null){
				txt_support.setText(R.string.no_support) ;	
			}
			break;
		case NO_COMMENT:
			ImageView img_comments = (ImageView)root_view.findViewById(R.id.general_empty_prompt_img) ;
			if(img_comments!= null){
				img_comments.setImageResource(R.mipmap.empty_comment) ;
			}
			TextView txt_comment = (TextView)root_view.findViewById(R.id.general_empty_prompt_txt) ;
			if(txt_comment != null){
				txt_comment.setText(R.string.no_comment2);
			}
			break;
		case GENERAL:
			ImageView img_prompt = (ImageView)root_view.findViewById(R.id.general_empty_prompt_img) ;
			if(img_prompt != null){
				img_prompt.setImageResource(R.mipmap.empty_ordinary) ;
			}
			TextView txt_prompt = (TextView)root_view.findViewById(R.id.general_empty_prompt_txt) ;
			if(txt_prompt != null){
				txt_prompt.setText(R.string.no_content) ;
			}
			break;
		case NO_DOWNLOADING:
			ImageView img_download = (ImageView)root_view.findViewById(R.id.general_empty_prompt_img) ;
			if(img_download != null){
				img_download.setImageResource(R.mipmap.empty_download) ;
			}
			TextView txt_download = (TextView)root_view.findViewById(R.id.general_empty_prompt_txt) ;
			if(txt_download != null){
				txt_download.setText(R.string.no_downloading);
			}
			break ;
		case NO_FAVORITE:
			ImageView img_favorite = (ImageView)root_view.findViewById(R.id.general_empty_prompt_img) ;
			if(img_favorite != null){
				img_favorite.setImageResource(R.mipmap.empty_collection) ;
			}
			TextView txt_favorite = (TextView)root_view.findViewById(R.id.general_empty_prompt_txt) ;
			if(txt_favorite != null){
				txt_favorite.setText(R.string.no_favorite2);
			}
			break;
		// Uses the same image as GENERAL and differs only in its text.
		case FAIL_LOAD:
			ImageView img_fail= (ImageView)root_view.findViewById(R.id.general_empty_prompt_img) ;
			if(img_fail != null){
				img_fail.setImageResource(R.mipmap.empty_ordinary) ;
			}
			TextView txt_fail = (TextView)root_view.findViewById(R.id.general_empty_prompt_txt) ;
			if(txt_fail != null){
				txt_fail.setText(R.string.load_failed) ;
			}
			break;
		case NO_HISTORY:
			ImageView img_history = (ImageView)root_view.findViewById(R.id.general_empty_prompt_img) ;
			if(img_history != null){
				img_history.setImageResource(R.mipmap.empty_history) ;
			}
			TextView txt_history = (TextView)root_view.findViewById(R.id.general_empty_prompt_txt) ;
			if(txt_history != null){
				txt_history.setText(R.string.no_history) ;
			}
			break;
		case NO_SEARCH_DATA:
			ImageView img_search = (ImageView)root_view.findViewById(R.id.general_empty_prompt_img) ;
			if(img_search != null){
				img_search.setImageResource(R.mipmap.empty_search) ;
			}
			TextView txt_search = (TextView)root_view.findViewById(R.id.general_empty_prompt_txt) ;
			if(txt_search != null){
				txt_search.setText(R.string.found_nothing_try_another) ;
			}
			break;
		case ADD_SUBSCRIBE:
			ImageView img_add = (ImageView)root_view.findViewById(R.id.general_empty_prompt_img) ;
			if(img_add != null){
				img_add.setImageResource(R.mipmap.empty_library) ;
			}
			TextView txt_add = (TextView)root_view.findViewById(R.id.general_empty_prompt_txt) ;
			if(txt_add != null){
				String text_add = CnkiApplication.getInstance().getResources().getString(R.string.click_to_subscribe) ;
				SpannableString ss = new SpannableString(text_add) ;
				// Tints the single character at index 5, so the subscribe text must be at least 6
				// characters long. Unlike the other tinted prompts, this one gets no click
				// listener.
				ss.setSpan(new ForegroundColorSpan(Color.parseColor("#4A90E2")), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) ;
				txt_add.setText(ss);
			}
			break ;
		}
	}
	
	@Override
	public void setListeners(GeneralNoContentViewListeners listners){
		this.mListners = listners ;
	}

}
