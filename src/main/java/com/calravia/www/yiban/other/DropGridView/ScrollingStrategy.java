package com.calravia.www.yiban.other.DropGridView;

/** Interface for implementing scrolling strategies. 
 */
public interface ScrollingStrategy {
	/** Scrolls the view by a specific interval given the specified coordinates. Scrolling increments should be small compared
	 * to a ViewItem's width/height. The returned boolean should be true if the view was scrolled or false if no scrolling
	 * had been done.
	 * @param x 
	 * @param y
	 * @param view The CoolDragAndDropGridView to scroll.
	 */
	public boolean performScrolling (int x, int y, CoolDragAndDropGridView view);
}
