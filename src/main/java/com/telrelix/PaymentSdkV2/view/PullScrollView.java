/*
 * The footer is the layout's only child at construction, and addChild keeps it last. Ordinary
 * scrolls and clamped overscrolls both feed checkBottom, which calls the listener once the visible
 * bottom reaches the layout's end; mRefreshing then blocks repeats until onRefreshComplete hides
 * the footer, and setRefreshable(false) stops further loads.
 */
package com.telrelix.PaymentSdkV2.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A ScrollView over one vertical LinearLayout whose last child is a "loading" footer. Scrolling or
 * pulling past the bottom while refreshable shows the footer and calls onRefresh once, until
 * onRefreshComplete.
 */
public class PullScrollView extends ScrollView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private LinearLayout mLayout = null;
	private TextView mFooter = null;
	private OnRefreshListener mRefreshListener = null;
	private boolean mRefreshable = true;
	private boolean mRefreshing = false;

	public PullScrollView(Context context) {
		super(context);
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mFooter = new TextView(context);
		mFooter.setText("loading ...");
		mFooter.setGravity(Gravity.CENTER);
		mFooter.setVisibility(View.GONE);
		mLayout.addView(mFooter);
		addView(mLayout);
	}

	// rows go before the footer
	public void addChild(View child) {
		// With two rows and the footer the count is 3, so a new row goes to index 2, just above
		// the footer.
		mLayout.addView(child, mLayout.getChildCount() - 1);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setRefreshable(boolean refreshable) {
		mRefreshable = refreshable;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mFooter.setVisibility(View.GONE);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		checkBottom(t);
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		if (clampedY) {
			checkBottom(scrollY);
		}
	}

	/**
	 * A view 800 high over a layout 2000 high fires at scrollY 1200, since 1200 + 800 reaches
	 * 2000.
	 */
	private void checkBottom(int scrollY) {
		if (scrollY + getHeight() >= mLayout.getHeight() && mRefreshable && !mRefreshing && mRefreshListener != null) {
			mRefreshing = true;
			mFooter.setVisibility(View.VISIBLE);
			mRefreshListener.onRefresh();
		}
	}
}
