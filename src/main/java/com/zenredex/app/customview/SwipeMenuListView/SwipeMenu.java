/*
 * Empty class with no fields or methods.
 */
package com.zenredex.app.customview.SwipeMenuListView;

public class SwipeMenu {
}
