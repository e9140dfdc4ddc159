/*
 * Displays a PersonVersionFragment in R.id.content. initData creates the fragment, takes the
 * support FragmentManager and calls removeRestoredFragments for the container before
 * switchFragment adds the new fragment. switchFragment records currentFragment and hides the
 * previous one when there is one.
 */
package com.drarorel.android.cnkimoble.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.fragment.PersonVersionFragment;

/**
 * 版本更新
 *
 */
public class PersonVersionActivity extends BaseActivity {

	private PersonVersionFragment personVersionFragment;
	private Fragment currentFragment;
	private FragmentTransaction transaction;
	private FragmentManager manager;
	
	private void initData() {
		personVersionFragment = new PersonVersionFragment();
		manager = getSupportFragmentManager();
		// Runs before the add below, so it acts on the container before the new fragment goes in.
		removeRestoredFragments(R.id.content);
		switchFragment(currentFragment,personVersionFragment);
	}
	
	private void switchFragment(Fragment from, Fragment to) {
		// Selecting the fragment that is already current returns without starting a transaction.
		if (currentFragment != to) {
			currentFragment = to;
			transaction = manager.beginTransaction();
			if (!to.isAdded()) {
				// On the first call nothing is shown yet, so the fragment is added without hiding
				// anything.
				if (from==null) {
					transaction.add(R.id.content, to).commit();
				}else {
					transaction.hide(from).add(R.id.content, to).commit();
				}
			}else {
				transaction.hide(from).add(R.id.content, to).commit();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_version);
		initData();
	}
	
}
