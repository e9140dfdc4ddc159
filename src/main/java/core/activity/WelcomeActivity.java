/*
 * Minimal base activity that inflates the subclass layout and ignores the back key by overriding
 * onBackPressed without calling super.
 */
package core.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public abstract class WelcomeActivity extends AppCompatActivity {
	protected abstract int getContentView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentView());
	}

	/**
	 * 屏蔽返回键
	 */
	@Override
	public void onBackPressed() {
	}
}
