package com.zenredex.app.customview.pullableview;

/**
 * Pullable interface,any view implement this interface can be pulled
 */
public interface Pullable{
	/**
	 * Determines whether it can be pulled
	 * 判断是否可以下拉，如果不需要下拉功能可以直接return false
	 * 
	 * @return true 如果可以下拉否则返回false
	 */
	boolean canPullDown();



	/**
	 * Determines whether it can be pulled
	 * 判断是否可以上拉，如果不需要上拉功能可以直接return false
	 *
	 * @return true 如果可以上拉否则返回false
	 */
	boolean canPullUp();

}
