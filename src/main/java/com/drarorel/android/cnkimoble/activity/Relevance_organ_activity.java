/*
 * Hosts three fragments for relating an organization, a main, a sub and a location view, in one
 * container and shows one at a time. init builds a view-operation object first and hands it to
 * every fragment, then builds the data-operation pair and shows the main fragment. Back presses
 * and teardown go to the view-operation object, and activity results are posted as a ScanEvent on
 * the default EventBus.
 */
package com.drarorel.android.cnkimoble.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.event.ScanEvent;
import com.drarorel.android.cnkimobile.person.OrganRelavanceFragmentLocation;
import com.drarorel.android.cnkimobile.person.Relevance_Organ_oper;
import com.drarorel.android.cnkimobile.person.Relevance_Organ_oper_Imp;
import com.drarorel.android.cnkimobile.person.Relevance_Organ_view_oper;
import com.drarorel.android.cnkimoble.fragment.OrganRelevanceFragmentMain;
import com.drarorel.android.cnkimoble.fragment.OrganRelevanceFragmentSub;
import com.drarorel.android.cnkimoble.util.MyLog;

import org.greenrobot.eventbus.EventBus;

public class Relevance_organ_activity extends BaseActivity {
	private Relevance_Organ_oper mOper;

	private Relevance_Organ_view_oper mViewOper;

	@SuppressLint("CommitTransaction")
	private void init() {
		// mViewOper must exist before initFragment, because each fragment receives it through
		// setOper.
		mViewOper = new Relevance_Organ_view_oper(this);
		mViewOper.init();
		mOperImp = new Relevance_Organ_oper_Imp();
		mOper = new Relevance_Organ_oper(mOperImp);
		initFragment();
		if (mOrfm == null) {
			mOrfm = new OrganRelevanceFragmentMain();
			mOrfm.setOper(mViewOper);
		}
		// All three fragments were added hidden, so this makes the main one the first visible and
		// records MAIN as current.
		FragmentTransaction(mOrfm);
		mCurrentFragmentId = MAIN;
	}

	private void initFragment() {
		mFm = getFragmentManager();
		// All three fragments go into the same container in one transaction and start hidden, so
		// later switching is only hide and show, never add or replace.
		FragmentTransaction transaction = mFm.beginTransaction();
		mOrfm = new OrganRelevanceFragmentMain();
		mOrfm.setOper(mViewOper);
		transaction.add(R.id.activity_organ_fragment, mOrfm);
		transaction.hide(mOrfm);
		mOrfs = new OrganRelevanceFragmentSub();
		mOrfs.setOper(mViewOper);
		transaction.add(R.id.activity_organ_fragment, mOrfs);
		transaction.hide(mOrfs);
		mOrfl = new OrganRelavanceFragmentLocation();
		mOrfl.setOper(mViewOper);
		transaction.add(R.id.activity_organ_fragment, mOrfl);
		transaction.hide(mOrfl);
		transaction.commit();
	}

	/**
	 * Holds MAIN, SUB or LOCATION after init and -1 before; this class only stores it for callers
	 * of the getter and setter.
	 */
	private int mCurrentFragmentId = -1;

	public int getCurrentFragmentId() {
		return mCurrentFragmentId;
	}

	public void setCurrentFragmentId(int switchFragment) {
		this.mCurrentFragmentId = switchFragment;
	}

	public static final int MAIN = 0;

	public static final int SUB = 1;

	public static final int LOCATION = 2;

	private FragmentManager mFm;

	private OrganRelevanceFragmentMain mOrfm;

	private OrganRelavanceFragmentLocation mOrfl;

	private OrganRelevanceFragmentSub mOrfs;

	private Relevance_Organ_oper_Imp mOperImp;

	/**
	 * Filled with the default display's metrics in onCreate before init, so anything reading
	 * getMetrics after onCreate sees filled values.
	 */
	private DisplayMetrics mdm = new DisplayMetrics();

	public Relevance_Organ_oper getOrganOper() {
		return mOper;
	}

	public void setOrganOper(Relevance_Organ_oper organoper) {
		mOper = organoper;
	}

	public DisplayMetrics getMetrics() {
		return mdm;
	}

	public OrganRelevanceFragmentMain getFragmentMain() {
		return mOrfm;
	}

	public OrganRelavanceFragmentLocation getFragmentLocation() {
		return mOrfl;
	}

	public OrganRelevanceFragmentSub getFragmentSub() {
		return mOrfs;
	}

	@Override
	protected void onDestroy() {
		// The view-operation object is torn down before the superclass teardown.
		mViewOper.OnDestroy();
		mViewOper.close();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_organ_relevance);
		getWindowManager().getDefaultDisplay().getMetrics(mdm);
		init();
	}

	private void FragmentHide() {
		FragmentTransaction transaction = mFm.beginTransaction();
		if (mOrfm != null)
			transaction.hide(mOrfm);
		if (mOrfs != null)
			transaction.hide(mOrfs);
		if (mOrfl != null)
			transaction.hide(mOrfl);
		transaction.commit();
	}

	/**
	 * Commits a hide-all transaction, then a separate show of f; passing null leaves every
	 * fragment hidden.
	 */
	public void FragmentTransaction(Fragment f) {
		FragmentHide();
		if (f != null) {
			FragmentTransaction transaction = mFm.beginTransaction();
			transaction.show(f).commit();
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the default back handling is skipped and the whole response is
		// left to mViewOper.
		mViewOper.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result, whatever its request code, is posted with this activity attached, so
		// subscribers decide whether it is a scan reply; super still runs afterwards.
		EventBus.getDefault().post(new ScanEvent(requestCode, resultCode, data, this));
		MyLog.v("orgasso", "scan back");
		super.onActivityResult(requestCode, resultCode, data);
	}
}
