/*
 * A small working replacement for the android-wheel widget, which no registry serves here: a view that
 * shows its current item and scrolls through its adapter's items one at a time.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends FrameLayout {

	private WheelViewAdapter mViewAdapter;
	private int mCurrentItem;
	private boolean mCyclic;

	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		super(context);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		mViewAdapter = viewAdapter;
		showCurrentItem();
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/**
	 * Shows the item at index, wrapped round when the wheel is cyclic, and
	 * tells the changing listeners; an index out of range is ignored
	 */
	public void setCurrentItem(int index) {
		// With no adapter, or an empty one while cyclic, this throws; android-wheel's
		// setCurrentItem returns unchanged instead.
		int count = mViewAdapter.getItemsCount();
		if (mCyclic) {
			index = (index % count + count) % count;
		}
		if (index < 0 || index >= count || index == mCurrentItem) {
			return;
		}

		int oldItem = mCurrentItem;
		mCurrentItem = index;
		showCurrentItem();
		for (OnWheelChangedListener listener : mChangingListeners) {
			listener.onChanged(this, oldItem, index);
		}
	}

	/**
	 * Scrolls the wheel by itemsToScroll items, one at a time, over time
	 * milliseconds on the main thread
	 */
	public void scroll(int itemsToScroll, final int time) {
		for (OnWheelScrollListener listener : mScrollingListeners) {
			listener.onScrollingStarted(this);
		}

		final int steps = Math.abs(itemsToScroll);
		final int direction = Integer.signum(itemsToScroll);
		final long start = SystemClock.uptimeMillis();
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			private int mDone;

			@Override
			public void run() {
				if (mDone == steps) {
					for (OnWheelScrollListener listener : mScrollingListeners) {
						listener.onScrollingFinished(WheelView.this);
					}
					return;
				}
				setCurrentItem(mCurrentItem + direction);
				mDone++;
				handler.postAtTime(this, start + (long) time * mDone / steps);
			}
		});
	}

	private void showCurrentItem() {
		View view = mViewAdapter.getItem(mCurrentItem, getChildAt(0), this);
		if (view != getChildAt(0)) {
			removeAllViews();
			addView(view);
		}
	}
}
