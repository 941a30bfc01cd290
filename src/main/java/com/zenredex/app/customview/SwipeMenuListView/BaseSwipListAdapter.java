/*
 * Base adapter whose per-position swipe check returns true unless a subclass overrides it.
 */
package com.zenredex.app.customview.SwipeMenuListView;

import android.widget.BaseAdapter;

/**
 *  侧滑adapter
 */
public abstract class BaseSwipListAdapter extends BaseAdapter {

	public boolean getSwipEnableByPosition(int position) {
		return true;
	}

}
