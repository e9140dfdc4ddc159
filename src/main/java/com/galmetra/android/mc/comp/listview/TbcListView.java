/*
 * A ListView with pull-to-refresh. When the list shows its first row, dragging down reveals a
 * header whose top padding follows half the finger distance, and passing pullDownMaxHeight arms a
 * refresh. onTouchEvent drives the State machine through updateState, which sets padding in
 * updateHeader and icon and text in updateView. Releasing while armed runs moveListView, which
 * steps the padding to 0 on a Handler, then enters LOADING and notifies the listener. LOADING ends
 * only through an outside updateState call, for example updateState(State.DONE), which hides the
 * header again.
 */
package com.galmetra.android.mc.comp.listview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.mc.R;

/**
 * 
 * 自定义ListView控件
 * 
 */
public class TbcListView extends ListView {
	/**
	 * Screen Y of the press that armed a pull; 0 means no pull is armed, which the MOVE branch
	 * checks before acting.
	 */
	private float startY;
	private float currentY;
	/**
	 * Measured header height, set once in onMeasure; the header is hidden with a top padding of
	 * minus this value.
	 */
	private int headerHeight;
	/**
	 * Pull distance in pixels at which PULL_DOWN_ING turns into RELEASE, read as an integer
	 * attribute with a default of 10.
	 */
	private int pullDownMaxHeight;
	private int pageSize;
	private View emptyView;
	private View defalutEmptyView;
	private Drawable arrowUpImg;
	private Drawable arrowDownImg;
	private Drawable loadingImg;
	private String loadingText;
	private Context context;
	public View footerView;
	private View headerView;
	private ImageView imageIcon;
	private AnimationDrawable loadingAnim;
	private OnStateChangeListener onStateChangeListener;
	/**
	 * updateView reads this as the previous state, because updateState overwrites it only
	 * afterwards.
	 */
	public State currentState = State.DONE;
	private boolean pullDownRefreshAble = true;
	/**
	 * The initializer runs while headerHeight and both Y values are still 0, so this starts at 0;
	 * moveListView recomputes it before each animation.
	 */
	int padding = this.getTopPadding();
	/**
	 * Milliseconds between animation steps, and pixels taken off the padding at each step.
	 */
	int sleepTime = 35;
	int movePixel = 25;

	/**
	 * Unlike the other two constructors, this one does not call init, so no attributes, header,
	 * footer or empty views are set up.
	 */
	public TbcListView(Context context) {
		super(context);
		this.context = context;
	}

	public TbcListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context, attrs);
	}

	public TbcListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init(context, attrs);
	}

	/**
	 * Attributes come first so the drawables exist; the header and footer are then added to the
	 * list, and the placeholder animation is replaced later in updateView.
	 */
	private void init(Context context, AttributeSet attrs) {
		initListView(context, attrs);
		initHeaderView();
		initFooterView();
		initAnim();
	}

	private void initAnim() {
		loadingAnim = new AnimationDrawable();

	}

	private void initFooterView() {
		footerView = LayoutInflater.from(this.context).inflate(
				R.layout.tbc_list_view_footer, null);
		this.addFooterView(footerView, null, false);

	}

	private void initHeaderView() {
		headerView = LayoutInflater.from(this.context).inflate(
				R.layout.tbc_list_view_header, null);
		// headerHeight is still 0 here, so this only zeroes the padding; onMeasure later shifts
		// the header up by its measured height.
		headerView.setPadding(0, headerHeight * -1, 0, 0);
		headerView.setVisibility(View.INVISIBLE);
		this.addHeaderView(headerView, null, false);
	}

	private void initListView(Context context, AttributeSet attrs) {
		// Defaults: pageSize 10, threshold 10, and the empty view falls back to the default empty
		// layout, which is also inflated on its own into defalutEmptyView.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TbcListView);
		this.pageSize = a.getInteger(R.styleable.TbcListView_listView_pageSize, 10);
		this.pullDownMaxHeight = a.getInteger(R.styleable.TbcListView_listView_pullDownMaxHeight, 10);
		arrowUpImg = a.getDrawable(R.styleable.TbcListView_listView_arrowUpImg);
		arrowDownImg = a.getDrawable(R.styleable.TbcListView_listView_arrowDownImg);
		loadingImg = a.getDrawable(R.styleable.TbcListView_listView_loadingImg);
		LayoutInflater inflater = LayoutInflater.from(context);
		emptyView = inflater.inflate(a.getResourceId(R.styleable.TbcListView_listView_emptyView, R.layout.tbc_list_view_empty), null);
		defalutEmptyView = inflater.inflate(R.layout.tbc_list_view_empty, null);
		loadingText = this.getResources().getString(R.string.listview_refreshing);

		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Runs once, because a nonzero headerHeight skips it afterwards; the header is shifted out
		// of sight only if no pull is in progress.
		if (headerHeight == 0 && headerView != null) {
			headerView.measure(headerView.getWidth(), headerView.getHeight());
			headerHeight = headerView.getMeasuredHeight();
			if (currentState == State.DONE) {
				headerView.setPadding(0, headerHeight * -1, 0, 0);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With pulling disabled, every event goes straight to ListView.
		if (!isPullDownRefreshAble()) {
			return super.onTouchEvent(ev);
		}
		int eventAction = ev.getAction();
		// Stored for every event because getTopPadding reads the finger position through this
		// field.
		currentY = ev.getY();
		switch (eventAction) {
		case MotionEvent.ACTION_DOWN:
			// The press still goes on to ListView, which keeps the following MOVE/UP events coming.
			if (getFirstVisiblePosition() == 0 && currentState != State.LOADING) {
				currentState = State.DONE;
				startY = currentY;
				headerView.setVisibility(View.VISIBLE);
				break;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (getFirstVisiblePosition() == 0 && startY != 0 && currentState != State.LOADING) {
				// Once the state is CANCEL, none of the inner branches match, so this gesture
				// scrolls normally until the next press.
				if (currentY < startY) {
					this.updateState(State.CANCEL);
				} else {
					// With a threshold of 100: a 60 px pull stays PULL_DOWN_ING, 120 px becomes
					// RELEASE, and sliding back to 90 returns to PULL_DOWN_ING; returning true
					// keeps ListView from scrolling meanwhile.
					float distance = currentY - startY;
					if (currentState == State.RELEASE) {
						if (distance < pullDownMaxHeight) {
							this.updateState(State.PULL_DOWN_ING);
						} else {
							this.updateState(State.RELEASE);
						}
						return true;
					} else if (currentState == State.PULL_DOWN_ING) {
						if (distance >= pullDownMaxHeight) {
							this.updateState(State.RELEASE);
							// The pull takes the gesture: ListView, which had the press, gets a cancel.
							MotionEvent cancel = MotionEvent.obtain(ev);
							cancel.setAction(MotionEvent.ACTION_CANCEL);
							super.onTouchEvent(cancel);
							cancel.recycle();
						} else {
							this.updateState(State.PULL_DOWN_ING);
						}
						return true;
					} else if (currentState == State.DONE) {
						this.updateState(State.PULL_DOWN_ING);
						return true;
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// Release while armed animates into LOADING and consumes the event; DONE or
			// PULL_DOWN_ING means the threshold was not reached, so CANCEL hides the header.
			// LOADING or CANCEL only clears startY, so later moves do nothing until a new press.
			if (getFirstVisiblePosition() == 0) {
				if (currentState == State.LOADING || currentState == State.CANCEL) {
					startY = 0;
				} else {
					if (currentState == State.RELEASE) {
						moveListView(currentY);
						return true;
					} else {
						this.updateState(State.CANCEL);
					}
				}
			}

			break;
		}

		// Exceptions from ListView's own handling are logged and the event is reported as
		// unhandled.
		try {
			return super.onTouchEvent(ev);
		} catch (Exception e) {
			Log.e(TbcListView.class.getName(), "自定义TbcListView中监听触摸事件时出错", e);
			return false;
		}
	}

	/**
	 * Half the finger distance minus headerHeight. With headerHeight 80, a 100 px pull gives -30
	 * (header partly shown), 160 gives 0, and 200 gives +20, which pushes the header below the
	 * top.
	 */
	private int getTopPadding() {
		int top = (int) ((currentY - startY) / 2);
		return (headerHeight - top) * -1;
	}

	// Steps the header padding down to 0, then switches to the loading state.
	private void moveListView(float currentY) {
		// Example: padding 60 becomes 35, then 10, then is clamped to 0 over three 35 ms steps,
		// after which LOADING is set; padding already at or below 0 reaches LOADING on the first
		// step.
		padding = this.getTopPadding();
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				padding -= movePixel;
				if (padding <= 0) {
					padding = 0;
				}
				headerView.setPadding(0, padding, 0, 0);
				if (padding > 0) {
					handler.postDelayed(this, sleepTime);
				} else {
					updateState(State.LOADING);
					// The listener is notified only on this path; outside updateState calls do not
					// notify it.
					if (onStateChangeListener != null) {
						onStateChangeListener.stateChanged(TbcListView.this, State.LOADING);
					}
				}
			}
		}, sleepTime);
	}

	/**
	 * PULL_DOWN_ING and RELEASE recompute the padding from the finger position; LOADING pins the
	 * header fully open; DONE and CANCEL hide it above the top.
	 */
	private void updateHeader(State state) {
		if (state == State.PULL_DOWN_ING) {
			int topPading = this.getTopPadding();
			headerView.setPadding(0, topPading, 0, 0);
		} else if (state == State.RELEASE) {
			int topPading = this.getTopPadding();
			headerView.setPadding(0, topPading, 0, 0);
		} else if (state == State.LOADING) {
			headerView.setVisibility(View.VISIBLE);
			headerView.setPadding(0, 0, 0, 0);
		} else if (state == State.DONE) {
			headerView.setPadding(0, headerHeight * -1, 0, 0);
			headerView.setVisibility(View.INVISIBLE);
		} else if (state == State.CANCEL) {
			headerView.setVisibility(View.INVISIBLE);
			headerView.setPadding(0, headerHeight * -1, 0, 0);
		}
	}

	private void updateView(State state) {
		// ListView's findViewById also searches header views, so this finds the views inside the
		// header added in initHeaderView.
		TextView text = (TextView) findViewById(R.id.list_view_header_refreshTips);
		ImageView imageIcon = (ImageView) findViewById(R.id.list_view_header_arrowDownIcon);
		imageIcon.clearAnimation();
		switch (state) {
		case PULL_DOWN_ING:
			// currentState still holds the old state here, so when coming back from RELEASE the up
			// arrow stays in place.
			if (currentState != State.RELEASE) {
				imageIcon.setImageDrawable(arrowDownImg);
			} 
			text.setText(this.getResources().getString(R.string.listview_pull_down_refresh));
			break;
		case RELEASE:
			imageIcon.setImageDrawable(arrowUpImg);
			text.setText(this.getResources().getString(R.string.listview_release_refresh));
			break;
		case LOADING:
			imageIcon.setImageDrawable(loadingImg);
			// The loading image is cast to AnimationDrawable, so a loading image that is set has
			// to be one.
			loadingAnim = (AnimationDrawable) imageIcon.getDrawable();
			if (loadingAnim != null) {
				loadingAnim.start();
			}
			text.setText(loadingText);
			break;
		default:
			break;
		}
	}

	public Drawable getArrowDownImg() {
		return arrowDownImg;
	}

	public Drawable getArrowTopImg() {
		return arrowUpImg;
	}

	public View getDefalutEmptyView() {
		return defalutEmptyView;
	}

	/**
	 * Returns only the stored view; setEmptyView below stores it without calling ListView's
	 * version, so the list never switches to it by itself.
	 */
	@Override
	public View getEmptyView() {
		return emptyView;
	}

	public Drawable getLoadingImg() {
		return loadingImg;
	}

	public String getLoadingText() {
		return loadingText;
	}

	public OnStateChangeListener getOnStateChangeListener() {
		return onStateChangeListener;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getPullDownMaxHeight() {
		return pullDownMaxHeight;
	}

	public boolean isPullDownRefreshAble() {
		return pullDownRefreshAble;
	}

	public void setArrowDownImg(Drawable arrowDownImg) {
		this.arrowDownImg = arrowDownImg;
	}

	public void setArrowTopImg(Drawable top) {
		this.arrowUpImg = top;
	}

	public void setDefalutEmptyView(View defalutEmptyView) {
		this.defalutEmptyView = defalutEmptyView;
	}

	@Override
	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
	}

	public void setLoadingImg(Drawable loadingImg) {
		this.loadingImg = loadingImg;
	}

	public void setLoadingText(String loadingText) {
		this.loadingText = loadingText;
	}

	public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
		this.onStateChangeListener = onStateChangeListener;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setPullDownMaxHeight(int pullDownMaxHeight) {
		this.pullDownMaxHeight = pullDownMaxHeight;
	}

	public void setPullDownRefreshAble(boolean pullDownRefreshAble) {
		this.pullDownRefreshAble = pullDownRefreshAble;
	}

	/**
	 * hide removes the footer; otherwise it is added back only when the list has no footer, and
	 * unlike in initFooterView it is added back as selectable.
	 */
	public void updateFooter(String message, boolean hide) {
		TextView text = (TextView) footerView.findViewById(R.id.list_view_footer_more);
		text.setText(message);
		if (hide) {
			this.removeFooterView(footerView);
		} else {
			if (this.getFooterViewsCount() == 0) {
				this.addFooterView(footerView);
			}
		}
	}

	/**
	 * The header is updated on every call, so its padding follows each MOVE even when the state is
	 * unchanged; icon and text change only on a transition.
	 */
	public void updateState(State state) {
		updateHeader(state);
		if (currentState != state) {
			updateView(state);
			currentState = state;
		}
	}

	/**
	 * DONE is idle with the header hidden, PULL_DOWN_ING is below the threshold, RELEASE is past
	 * it, LOADING is a refresh in progress, and CANCEL is an abandoned pull.
	 */
	public static enum State {
		DONE, PULL_DOWN_ING, RELEASE, LOADING, CANCEL;
	}

	/**
	 * In this class it is called only with LOADING, when moveListView's animation ends.
	 */
	public static interface OnStateChangeListener {
		public abstract void stateChanged(TbcListView listView, State state);
	}
}
