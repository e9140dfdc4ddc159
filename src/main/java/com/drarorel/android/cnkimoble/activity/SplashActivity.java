/*
 * Startup screen that shows a splash image and then forwards to the next screen. onCreate picks
 * the image from the user's language setting, and initData saves the push extras and data URI,
 * starts PreService and posts MAIN to MyHandler. MAIN opens MainActivity with that URI and the
 * extras, or shows a tip below KitKat. onNewIntent repeats the same dispatch for a later intent
 * only when its push info differs from the one saved at launch.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.setting.language.GariLanguage;
import com.drarorel.android.cnkimobile.pre.PreService;
import com.drarorel.android.cnkimobile.standard.WeakHandler;
import com.drarorel.android.cnkimobile.tip.IListener;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;

public class SplashActivity extends BaseActivity {
	private static final String TAG="SplashActivity";
	
	private ImageView iv;
	private boolean bChinese = true;
	
	/**
	 * Drawables read back after a splash image is set; onDestroy clears them together with the
	 * view's background.
	 */
	private Drawable mStartSplash, mStartSplashEn;
	/**
	 * Push extras string from the launching intent; onNewIntent compares incoming extras against
	 * it to skip repeats.
	 */
	private String mStrPushInfo;
	private Uri mUri;
	private Intent mIntent;
	private Context context;
	public static final String KEY_IS_FROM_PUSH="is_from_jpush";
	public static final String KEY_PUSH_INFO="extras";
	public static final String KEY_SOURCE="key_source";

	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// An intent carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT makes this instance close at once,
		// without a layout or any navigation.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}
		setContentView(R.layout.activity_splash);
		context = this;
		iv = (ImageView) findViewById(R.id.iv);
		try {
			// The blank placeholder goes in first; an OutOfMemoryError is caught so startup
			// continues even if the view is left without a background.
			iv.setBackgroundResource(R.mipmap.start_splash_blank);
		} catch (OutOfMemoryError e) {
			e.getStackTrace();
		}
		// Setting 1 chooses the image by CommonUtils.isChinese(), 3 uses the English image and 2
		// the Chinese one; any other value keeps the blank placeholder.
		int nLanguageIsChinese = new GariLanguage(this).getUserLanguage();
		switch (nLanguageIsChinese)
		{
			case 1:
				if (CommonUtils.isChinese())
				{
					if (mStartSplash == null)
					{
						bChinese = true;
						iv.setBackgroundResource(R.mipmap.start_splash);
						mStartSplash = iv.getDrawable();

					}
					else
						try
						{
							iv.setBackground(mStartSplash);
						}
						catch (OutOfMemoryError e)
						{
							e.getStackTrace();
						}
				}
				else
				{
					if (mStartSplashEn == null) {
						bChinese = false;
						iv.setBackgroundResource(R.mipmap.start_splash_en);
						mStartSplashEn = iv.getDrawable();
					}
					else
						try
						{
							iv.setBackground(mStartSplashEn);
						}
						catch (OutOfMemoryError e) {
							e.getStackTrace();
						}
				}
				break;
			case 3:
			{
				if (mStartSplashEn == null)
				{
					bChinese = false;
					iv.setBackgroundResource(R.mipmap.start_splash_en);
					mStartSplashEn = iv.getDrawable();
				}
				else
					try
					{
						iv.setBackground(mStartSplashEn);
					}
					catch (OutOfMemoryError e)
					{
						e.getStackTrace();
					}
				break;
			}
			case 2:
				if (mStartSplash == null)
				{
					bChinese = false;
					iv.setBackgroundResource(R.mipmap.start_splash);
					mStartSplash = iv.getDrawable();

				}
				else
					try
					{
						iv.setBackground(mStartSplash);
					}
					catch (OutOfMemoryError e)
					{
						e.getStackTrace();
					}

		}
		// initData runs after the image is chosen; MAIN is posted with zero delay, so navigation
		// happens on a later pass of the main looper, after onCreate returns.
		initData();
		LogSuperUtil.i("commonpush","启动界面创建,启动来源="+getIntent().getStringExtra(KEY_SOURCE));
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (iv != null) {
			// The background resource is released before the reference is cleared, and the cached
			// drawables are dropped before a collection is requested.
			iv.setBackgroundResource(0);
			iv.setBackground(null);
			mStartSplash = null;
			mStartSplashEn = null;
			System.gc();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing mIntent makes toMainActivity forward this new intent's extras rather than
		// those of the launching intent.
		mIntent = intent;
		LogSuperUtil.i("commonpush","又来一个要创建启动界面的intent,启动来源="+getIntent().getStringExtra(KEY_SOURCE));
		Bundle bundle=intent.getExtras();

		if(bundle!=null) {
			String tempPushInfo = bundle.getString(KEY_PUSH_INFO);
			LogSuperUtil.i("commonpush","pushInfo="+tempPushInfo+",mStrPushInfo="+ mStrPushInfo);

			// Re-dispatches only when the incoming push string is non-null and differs from the
			// saved one; a string equal to the launch extras is ignored.
			if (tempPushInfo!=null && !tempPushInfo.equals(mStrPushInfo)) {
				LogSuperUtil.i("commonpush","处理的推送信息不一样，处理推送信息");
				mUri = intent.getData();
				startService(new Intent(this, PreService.class));
				handler.sendEmptyMessageDelayed(MAIN, 0);
			}
			else
			{
				LogSuperUtil.i("commonpush","处理的推送信息无变化，直接忽略");
			}
		}
		else{
			LogSuperUtil.i("commonpush","bundle!=null");
		}
	}

	/**
	 * Holds the activity through WeakHandler, and each message is dropped when getObject() returns
	 * null.
	 */
	private class MyHandler extends WeakHandler<SplashActivity> {
		public MyHandler(SplashActivity splashActivity) {
			super(splashActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			MyLog.v(TAG, "handle msg = " + msg.what);
			if (getObject() == null) return;
			switch (msg.what) {
				// Passes any saved URI on to the guide screen, then closes the splash.
				case GUIDE:
					Intent guideIntent = new Intent(getObject(), GuidePagesActivity.class);
					if (getObject().mUri != null) {
						guideIntent.setData(getObject().mUri);
					}
					getObject().startActivity(guideIntent);
					getObject().finish();
					break;
				case MAIN:
					MyLog.v("packagecode", Build.VERSION.RELEASE+","+Build.VERSION.SDK_INT+",minSdk = 19");
					// Below API 19 the tip -10228 is shown with the release string; OK closes the
					// splash, while Cancel leaves it open without navigating.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
						TipManager.getInstance().show(SplashActivity.this, "-10228",new IListener(){
							@Override
							public void onOk() {
								finish();
							}

							@Override
							public void onCancel() {
							}
						},new Object[]{"Android"+Build.VERSION.RELEASE});
					} else {
						toMainActivity();

					}
					break;
				// Re-posts MAIN with no delay through performGoToNext.
				case NEXT:
					getObject().gotoNextView(0L);
					break;
			}
		}
	}

	/**
	 * Created during field initialisation, so it exists before onCreate and initData post to it.
	 */
	private Handler handler = new MyHandler(this);

	private void initData() {
		mIntent = getIntent();
		Bundle bundle=mIntent.getExtras();

		if (bundle!=null) {
			mStrPushInfo = bundle.getString(KEY_PUSH_INFO);
		}
		mUri = mIntent.getData();
		startService(new Intent(this, PreService.class));
		handler.sendEmptyMessageDelayed(MAIN, 0);
	}
	
	private void gotoNextView(long time) {
		performGoToNext(time);
	}

	/**
	 * Package-private and final so SplashPermissionCallback can call it; it starts PreService and
	 * posts MAIN after time milliseconds.
	 */
	final void performGoToNext(long time)
	{
		startService(new Intent(this, PreService.class));

		handler.sendEmptyMessageDelayed(MAIN, time);
	}

	/**
	 * Copies the saved URI and the whole extras bundle of mIntent into the MainActivity intent,
	 * then finishes so that Back does not return to the splash.
	 */
	private void toMainActivity()
	{
		Intent intent = new Intent(mContext, MainActivity.class);
		if (mUri != null)
		{
			intent.setData(mUri);
		}
		Bundle bundle= mIntent.getExtras();
		if(bundle!=null)
		{
			LogSuperUtil.i("commonpush","have push info,push info="+bundle.getString(KEY_PUSH_INFO)+",IS_FROM_PUSH="+bundle.getBoolean(KEY_IS_FROM_PUSH));
			intent.putExtras(bundle);
		}
		else
		{
			LogSuperUtil.i("commonpush","no push info");
		}
		startActivity(intent);
		finish();
	}

	/**
	 * For ("a", "b") it returns "des:permission[0]=a,permission[1]=b,", keeping the trailing
	 * comma; a null array returns an empty string.
	 */
	private String getPermissionDes(String ...permission)
	{
		if(permission==null)
		{
			return "";
		}
		String result="des:";
		for(int i=0;i<permission.length;i++)
		{
			result+="permission["+i+"]="+permission[i]+",";
		}
		return result;
	}
	/**
	 * MyHandler handles only the GUIDE, MAIN and NEXT codes.
	 */
	public static final int GUIDE=1;
	public static final int MAIN=2;
	public static final int CONFIG=4;
	public static final int VERSION=8;
	public static final int ACTIVITY=32;
	public static final int REMOTECONFIG=16;
	public static final int NEXT=64;
	public static final int MINIMUM_VERSION=2;
	public static final int SYSTEM_TIME=128;
}
