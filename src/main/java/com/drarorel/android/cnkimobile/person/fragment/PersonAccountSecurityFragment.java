/*
 * Runs the account security screen, which lists three rows: a masked phone number, an organisation
 * row and a password row. A tap on a row is handled only while logged in: it either switches the
 * parent's view or opens the organisation activity. The logout button shows a progress dialog,
 * calls PersonFragment.LogOut and refreshes the list. A "logout" broadcast then reaches the
 * receiver, which posts LOGOUT to MyHandler; the handler dismisses the dialog and finishes the
 * activity. The receiver is registered when the view is created and unregistered in onDestroyView.
 */
package com.drarorel.android.cnkimobile.person.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.PersonAccountSecurity;
import com.drarorel.android.cnkimobile.watch.Watcher;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.activity.Relevance_organ_activity;
import com.drarorel.android.cnkimoble.fragment.PersonFragment;
import com.drarorel.android.cnkimoble.view.DialogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PersonAccountSecurityFragment extends PersonBaseFragment implements  
AdapterView.OnItemClickListener, Watcher {  
	private ListView mListView;  
	private Button mButton;  
	private PersonAccountAdapter mAccountAdapter;  
	private List<MylistViewCell> mylistViewCells;  
	/**
	 * Shortest phone number that gets masked. Shorter or missing numbers display as empty.
	 */
	private final int phoneLen = 11;  
	private LogoutBroadCastReceiver logoutReceiver;  
	private MyHandler mHandler;  
	private View mBack;  
	private ProgressDialog mProgress;  
	public static final int LOGOUT = 0;  

	public PersonAccountSecurityFragment() {  
		super();  
		mylistViewCells = new ArrayList<MylistViewCell>();  
	}  

	private void initView() {  
		mHandler = new MyHandler(this);  

		logoutReceiver = new LogoutBroadCastReceiver(mHandler);  
		IntentFilter filter = new IntentFilter();  
		filter.addAction("logout");  
		getActivity().registerReceiver(logoutReceiver, filter);  

		mProgress = new ProgressDialog(getContext());  
		// Not cancelable, so the dialog stays up until MyHandler dismisses it on LOGOUT.
		mProgress.setCancelable(false);  

		mBack = mRootView.findViewById(R.id.person_account_backv);  
		mBack.setOnClickListener(this);  

		mButton = (Button) mRootView.findViewById(R.id.person_account_ok);  
		mButton.setOnClickListener(this);  

		// The logout button can only be used while an account is logged in.
		mButton.setEnabled(MainActivity.getMyCnkiAccount().isLogin());  

		mListView = (ListView) mRootView.findViewById(R.id.person_account_listview);  
		mListView.setOnItemClickListener(this);  

		// Cleared because initView runs again each time the view is recreated, which would
		// otherwise add duplicate rows.
		mylistViewCells.clear();  
		String phoneNum =  MainActivity.getMyCnkiAccount().getPhoneNum();  
		String phone = "";  

		if (phoneNum != null && !phoneNum.isEmpty() && phoneNum.length() >= phoneLen) {  
			// Keeps the first three chars and everything from index 7 on, so "12345678901" becomes
			// "123****8901".
			phone = phoneNum.substring(0, 3) + "****" + phoneNum.substring(7);  
		}  

		// Row order must match the positions in onItemClick: 0 is phone, 1 is organisation, 2 is
		// password.
		mylistViewCells.add(new MylistViewCell(getActivity().getString(R.string.telephone_num), phone));  
		mylistViewCells.add(new MylistViewCell(getActivity().getString(R.string.text_organ), ""));  
		mylistViewCells.add(new MylistViewCell(getActivity().getString(R.string.modify_pass), ""));  

		mAccountAdapter = new PersonAccountAdapter(getActivity(), mylistViewCells);  
		mListView.setAdapter(mAccountAdapter);  
	}  

	@Override  
	public void onClick(View v) {  
		switch (v.getId()) {  
            case R.id.person_account_backv:  
                getActivity().finish();  
                break;  
                
            case R.id.person_account_ok:  
                // Only the LOGOUT message from the broadcast hides this dialog and closes the
                // activity.
                mProgress.show();  
                PersonFragment.LogOut();  
                // Refreshes the phone row from the account state after LogOut.
                update();  

            default:  
                break;  
		}  
	}  

	@Override  
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  
			Bundle savedInstanceState) {  
		mRootView = inflater.inflate(R.layout.fragment_person_account_security, container, false);  
		return mRootView;  
	}  

	@Override  
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {  
		// Taps are ignored while logged out.
		if(!MainActivity.getMyCnkiAccount().isLogin()){
			return;
		}
		switch (position) {   
		
            // mParent must be a PersonAccountSecurity here, or the cast throws.
            case 0:  
                ((PersonAccountSecurity)mParent).switchView(2);  
                break;  
            case 1:  
            	Intent organ_info = new Intent(getActivity(),Relevance_organ_activity.class);
            	// REORDER_TO_FRONT brings an existing instance of the activity forward instead of
            	// starting a new one.
            	organ_info.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            	getActivity().startActivity(organ_info);
                break;  

            case 2:  
                ((PersonAccountSecurity)mParent).switchView(1);  
                break;  
              
            default:  
                break;  
                
		}  
	}  

	@Override  
	public void onViewCreated(View view, Bundle savedInstanceState) {  
		super.onViewCreated(view, savedInstanceState);  
		initView();  
	}  

	@Override  
	public void onDestroyView() {  
		if (logoutReceiver != null) {  
			// Balances the registration done in initView. The field is set to null so a second
			// call does nothing.
			getActivity().unregisterReceiver(logoutReceiver);  
			logoutReceiver = null;  
		}  
		super.onDestroyView();  
	}  

	/**
	 * Static, and holds the fragment only through a weak reference, so queued messages do not keep
	 * the fragment alive. A message that arrives after the fragment is collected is dropped.
	 */
	public static class MyHandler extends Handler {  
		private WeakReference<Fragment>reference;  

		public MyHandler(Fragment fragment) {  
			reference = new WeakReference<Fragment>(fragment);  
		}  

		@Override  
		public void handleMessage(Message msg) {  
			PersonAccountSecurityFragment fragment = (PersonAccountSecurityFragment) reference.get();  
			if (fragment == null)  
				return;  
			switch (msg.what) {  
                case LOGOUT:  
                    // Dismisses the dialog only if it is still showing, then finishes the host
                    // activity.
                    if (fragment.mProgress != null && fragment.mProgress.isShowing()) {  
                        DialogUtil.Dismiss(fragment.mProgress);  
                    }  
                    fragment.getActivity().finish();  
                    break;  
			}  
		}  
	}  

	/**
	 * Turns a "logout" broadcast into a LOGOUT message, so the work runs on the handler's thread.
	 */
	private class LogoutBroadCastReceiver extends BroadcastReceiver {  
		private Handler mHandler;  

		public LogoutBroadCastReceiver(Handler handler) {  
			mHandler = handler;  
		}  

		@Override  
		public void onReceive(Context context, Intent intent) {  
			if (mHandler != null) {  
				mHandler.sendEmptyMessage(LOGOUT);  
			}  
		}  
	}  

	/**
	 * Binds the title and content of each MylistViewCell to the rows of the security list.
	 */
	private class PersonAccountAdapter extends BaseAdapter {  
		private List<MylistViewCell> mData;  
		private LayoutInflater mInflater;  
		private Context mContent;  
		public PersonAccountAdapter(Context mContent, List<MylistViewCell> data) {  
			super();  
			this.mContent = mContent;  
			this.mData = data;  
			mInflater = LayoutInflater.from(this.mContent);  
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

		private class ViewHolder {  
			public TextView title;  
			public TextView content;  
		}  

		@Override  
		public View getView(int position, View convertView, ViewGroup parent) {  

			ViewHolder holder;  

			// Inflates the row and caches its two text views only for new rows; recycled rows
			// reuse the holder stored in the tag.
			if (convertView == null) {  
				convertView = mInflater.inflate(R.layout.person_security_listview_cell3, parent, false);  
				holder = new ViewHolder();  
				holder.title = (TextView)convertView.findViewById(R.id.person_security_text1);  
				holder.content = (TextView)convertView.findViewById(R.id.person_security_version);  
				convertView.setTag(holder);  
			} else {  
				holder = (ViewHolder) convertView.getTag();  
			}  

			holder.title.setText(mData.get(position).getTitle());  
			holder.content.setText(mData.get(position).getContent());  
			return convertView;  
		}  
	}  

	/**
	 * Holds the title and value of one row. update changes the phone row's value in place.
	 */
	private class MylistViewCell {  
		private String title;  
		private String content;  

		public MylistViewCell(String title, String content) {  
			this.title = title;  
			this.content = content;  
		}  

		public String getContent() {  
			return content;  
		}  

		public String getTitle() {  
			return title;  
		}  

		public void setContent(String content) {  
			this.content = content;  
		}  

		public void setTitle(String title) {  
			this.title = title;  
		}  
	}  

	@Override  
	public void update(int event) {  
	}  

	@Override  
	public void update() {  
		if (mylistViewCells == null) {  
			return;  
		}  
		// The list is filled only by initView, so more than one row also means that
		// mAccountAdapter exists.
		if (mylistViewCells.size() > 1) {  
			String phoneNum =  MainActivity.getMyCnkiAccount().getPhoneNum();  
			String phone = "";  
			if (phoneNum != null && !phoneNum.isEmpty() && phoneNum.length() >= phoneLen) {  
				phone = phoneNum.substring(0, 3) + "****" + phoneNum.substring(7);  
			}  
			// Row 0 is the phone row as built in initView. notifyDataSetChanged redraws it.
			mylistViewCells.get(0).setContent(phone);  
			mAccountAdapter.notifyDataSetChanged();  
		} 
	}  
}
