/*
 * Lets an adapter return, for each position, the resource id of the swipe layout that item uses.
 */
package com.calravia.www.yiban.other.swipe;

//这里提供了一个辅助的接口，如果你的Adapter是扩展自这个接口, 开发者可以通过getSwipeLayoutResourceId(int postion)，
//方便指定的swipelayout。这样做的好处是当ListView/GridView呈现的item类型不一时，调用adapter的代码不变。
public interface SwipeAdapterInterface {
    public int getSwipeLayoutResourceId(int position);
}
