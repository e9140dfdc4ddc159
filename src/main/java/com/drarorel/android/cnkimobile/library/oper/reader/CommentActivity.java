/*
 * Shows one CommentsFragment in R.id.fragment_group and gives it the ArticleComments passed in the
 * intent extra "CommentObject". When the activity is recreated, it reuses the fragment the
 * FragmentManager restored and adds a new fragment only on first creation.
 */
package com.drarorel.android.cnkimobile.library.oper.reader;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.library.oper.CommentsFragment;
import com.drarorel.android.server.comments.ArticleComments;

import java.io.Serializable;

public class CommentActivity extends FragmentActivity {

	private CommentsFragment mCommentsFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_load);
		// After recreation the manager has already re-attached the fragment, so looking it up here
		// prevents a second copy from being added.
		if (savedInstanceState != null)
			mCommentsFragment = (CommentsFragment) getSupportFragmentManager()
					.findFragmentById(R.id.fragment_group);
		boolean restored = mCommentsFragment != null;
		if (!restored)
			mCommentsFragment = new CommentsFragment();
		Serializable serializable = getIntent().getSerializableExtra(
				"CommentObject");
		// The comments are applied again even to a restored fragment. The instanceof test skips a
		// missing extra or one of another type.
		if (serializable instanceof ArticleComments)
			mCommentsFragment
					.setAticleComments((ArticleComments) serializable);
		if (restored)
			return;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.fragment_group, mCommentsFragment);
		// This commits even if the activity's state has already been saved.
		ft.commitAllowingStateLoss();
	}
}
