/*
 * Touch handling drives all the state. onTouchEvent turns vertical drag into header height or
 * footer bottom margin, scaled down by OFFSET_RADIO. On release it decides whether to start a
 * refresh, start a load-more, or report a sideways swipe. mPullRefreshing and mPullLoading block a
 * second start until the owner calls stopRefresh or stopLoadMore, so the listener must call these
 * when its work ends. Every constructor runs init, which builds the header and footer in code.
 */
package com.talvevo.mobile_oa.Tools.refreshList;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;

/**
 * ListView with pull-to-refresh and load-more. It holds one header row, so item positions are one
 * ahead of the data (position 1 is the first row). Pulled down at its top, the header grows;
 * released past its full height it calls onRefresh and stays open until stopRefresh. The footer
 * row calls onLoadMore when tapped, when the list is pulled up at its end, or when a scroll comes
 * to rest at the end; no other load starts until stopLoadMore. A swipe sideways calls onLeft or
 * onRight. Header and footer rows are not items: clicks on them reach no OnItemClickListener.
 * Rows carry the menu of a SwipeMenuCreator when one is set.
 */
public class XListView extends SwipeMenuListView {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();

		public void onRight();

		public void onLeft();
	}

	/** A finger move of 1.8 px moves the header or footer by 1 px. */
	private final static float OFFSET_RADIO = 1.8f;

	/**
	 * May be null; every callback is then skipped, but the flags still change.
	 */
	private IXListViewListener mListViewListener;
	private LinearLayout mHeaderContainer;
	/**
	 * Its height is the pull state itself, read back on every move and release.
	 */
	private LinearLayout.LayoutParams mHeaderParams;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	/**
	 * 60 dp in pixels, used in several places: it is the refresh threshold, the resting height
	 * while refreshing and the minimum swipe distance. Half of it is the footer's load threshold.
	 */
	private int mHeaderHeight;
	private LinearLayout mFooterContent;
	private LinearLayout.LayoutParams mFooterParams;
	private TextView mFooterHint;
	/**
	 * False by default, so the footer stays hidden and nothing loads until
	 * setPullLoadEnable(true).
	 */
	private boolean mEnablePullLoad;
	private boolean mPullRefreshing;
	private boolean mPullLoading;
	/**
	 * -1 means no gesture is being tracked.
	 */
	private float mLastY = -1;
	/**
	 * Where the gesture began, used to measure a sideways swipe on release.
	 */
	private float mDownX, mDownY;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float density = getResources().getDisplayMetrics().density;
		// At density 3 this is 180 px, so the footer threshold is 90 px.
		mHeaderHeight = (int) (60 * density);

		// Header: a fixed-height hint block at the bottom of a container whose height is the
		// pulled distance, 0 at rest.
		LinearLayout headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.VERTICAL);
		headerContent.setGravity(Gravity.CENTER);
		mHeaderHint = new TextView(context);
		mHeaderHint.setText("下拉刷新");
		headerContent.addView(mHeaderHint);
		mHeaderTime = new TextView(context);
		mHeaderTime.setTextSize(12);
		mHeaderTime.setVisibility(View.GONE);
		headerContent.addView(mHeaderTime);
		mHeaderContainer = new LinearLayout(context);
		// BOTTOM pins the hint to the container's lower edge, so it slides into view as the
		// container grows.
		mHeaderContainer.setGravity(Gravity.BOTTOM);
		mHeaderContainer.addView(headerContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, mHeaderHeight));
		LinearLayout header = new LinearLayout(context);
		mHeaderParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		header.addView(mHeaderContainer, mHeaderParams);
		// Added in the constructor, before any adapter is set, which older ListView versions
		// require for header views.
		addHeaderView(header, null, false);

		// Footer: one hint line. Its bottom margin is the distance the list is pulled up.
		mFooterContent = new LinearLayout(context);
		mFooterContent.setGravity(Gravity.CENTER);
		mFooterHint = new TextView(context);
		mFooterHint.setText("查看更多");
		// A quarter of the header height: 15 dp above and below the hint.
		mFooterHint.setPadding(0, mHeaderHeight / 4, 0, mHeaderHeight / 4);
		mFooterContent.addView(mFooterHint);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		LinearLayout footer = new LinearLayout(context);
		// Starts at height 0 and becomes visible only through setPullLoadEnable(true).
		mFooterParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		footer.addView(mFooterContent, mFooterParams);
		addFooterView(footer, null, false);

		// AbsListView keeps a single scroll listener, so a caller's later setOnScrollListener
		// replaces this one and ends loading on scroll.
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only a list longer than the screen (header scrolled away) loads by scrolling.
				if (scrollState == SCROLL_STATE_IDLE && getFirstVisiblePosition() > 0 && isAtBottom()) {
					startLoadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
	}

	/**
	 * Enabled, the footer shows "查看更多" and loading is possible; disabled, it is hidden and no
	 * load starts.
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// WRAP_CONTENT lets the hint line take its natural height.
		mFooterParams.height = enable ? LinearLayout.LayoutParams.WRAP_CONTENT : 0;
		mFooterContent.setLayoutParams(mFooterParams);
	}

	/**
	 * Hides the footer line while loading stays enabled: the list then loads by being pulled up
	 * or scrolled to its end, with no footer shown. setPullLoadEnable(true) shows it again.
	 */
	public void hidefooter() {
		mFooterParams.height = 0;
		mFooterContent.setLayoutParams(mFooterParams);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void stopRefresh() {
		// The guard makes the call harmless when no refresh is running.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderHint.setText("下拉刷新");
			// Closes the header at once, with no animation.
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		// Only the flag and the text are reset; the footer's size is left as it is.
		if (mPullLoading) {
			mPullLoading = false;
			mFooterHint.setText("查看更多");
		}
	}

	/** Shown under the header hint as the time of the last refresh. */
	public void setRefreshTime(String time) {
		mHeaderTime.setText("最近更新：" + time);
		mHeaderTime.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates keep the deltas steady while the list itself scrolls under
			// the finger.
			mLastY = ev.getRawY();
			mDownX = ev.getRawX();
			mDownY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				// The down event went to a row.
				mLastY = ev.getRawY();
				mDownX = ev.getRawX();
				mDownY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header takes the move when its row is visible and it is either already open or
			// the finger moves down, so an open header also shrinks on an upward move.
			if (getFirstVisiblePosition() == 0 && (mHeaderParams.height > 0 || deltaY > 0)) {
				// A 90 px drag down adds 90 / 1.8 = 50 px of header.
				setHeaderHeight((int) (mHeaderParams.height + deltaY / OFFSET_RADIO));
				// Keeps the header row at the top, so the list doesn't scroll while the header is
				// being stretched.
				setSelection(0);
			} else if (mEnablePullLoad && (mFooterParams.bottomMargin > 0 || (deltaY < 0 && isAtBottom()))) {
				// An upward move has a negative delta and raises the margin: 36 px up adds 20 px.
				setFooterMargin((int) (mFooterParams.bottomMargin - deltaY / OFFSET_RADIO));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Resetting makes the next move without a down event start a new track.
			mLastY = -1;
			if (mHeaderParams.height > 0) {
				// Only a pull past the full header height starts a refresh; a shorter pull springs
				// back.
				if (!mPullRefreshing && mHeaderParams.height > mHeaderHeight) {
					mPullRefreshing = true;
					mHeaderHint.setText("正在加载...");
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				// While a refresh runs, the header rests at full height; otherwise it closes.
				setHeaderHeight(mPullRefreshing ? mHeaderHeight : 0);
			}
			if (mFooterParams.bottomMargin > 0) {
				// Decided before setFooterMargin(0) clears the margin; at density 3 it needs more
				// than 90 px, about 162 px of finger travel.
				boolean load = mFooterParams.bottomMargin > mHeaderHeight / 2;
				setFooterMargin(0);
				if (load) {
					startLoadMore();
				}
			}
			// A cancelled gesture never counts as a swipe.
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && mListViewListener != null) {
				float dx = ev.getRawX() - mDownX;
				// Horizontal travel must exceed the header height and be more than twice the
				// vertical travel: at density 3, 200 px across with 80 px down counts, but with
				// 120 px down it doesn't.
				if (Math.abs(dx) > mHeaderHeight && Math.abs(dx) > 2 * Math.abs(ev.getRawY() - mDownY)) {
					if (dx < 0) {
						mListViewListener.onLeft();
					} else {
						mListViewListener.onRight();
					}
				}
			}
			break;
		}
		// The base class still gets every event, so normal scrolling and row clicks keep working.
		return super.onTouchEvent(ev);
	}

	/**
	 * The end of the list is in view. A hidden (0-high) footer at the very bottom is not laid out,
	 * so the last data row counts too.
	 */
	private boolean isAtBottom() {
		int last = getChildCount() - 1;
		// getCount includes the header and the footer, so getCount() - 2 is the last data row:
		// with 10 rows the count is 12, and position 10 is the last row.
		return last >= 0 && getLastVisiblePosition() >= getCount() - 2
				&& getChildAt(last).getBottom() <= getHeight() - getPaddingBottom();
	}

	private void setHeaderHeight(int height) {
		// Clamped at 0, so pushing up past the top can't give a negative height.
		mHeaderParams.height = Math.max(height, 0);
		// During a refresh the loading text stays whatever the height.
		if (!mPullRefreshing) {
			mHeaderHint.setText(mHeaderParams.height > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
		}
		mHeaderContainer.setLayoutParams(mHeaderParams);
	}

	private void setFooterMargin(int margin) {
		mFooterParams.bottomMargin = Math.max(margin, 0);
		// During a load the loading text stays.
		if (!mPullLoading) {
			mFooterHint.setText(mFooterParams.bottomMargin > mHeaderHeight / 2 ? "松开载入更多" : "查看更多");
		}
		mFooterContent.setLayoutParams(mFooterParams);
	}

	private void startLoadMore() {
		// Returns early when loading is disabled or a load is already running.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterHint.setText("正在加载...");
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}
}
