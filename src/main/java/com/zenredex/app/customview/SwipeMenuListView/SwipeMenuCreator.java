/*
 * Single-method callback that is handed a SwipeMenu instance through create.
 */
package com.zenredex.app.customview.SwipeMenuListView;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);

}
