package com.calravia.www.yiban.other.swipe;

import java.util.List;

/**
 * 这是控制SwipeLayout显示状态的接口，有两种模式，单个打开（Single Mode） 或 多个同时打开（Multiple Mode）。
 * 
 * setMode(Mode mode) 来设置模式。
 * 
 * 单个打开模式的SwipeLayout控制一次只一个一个层。其他方式打开的layout会自动关闭。
 * 例如当前第一个打开了，滑动第二个，第一个会自动关闭，第二个会打开。
 * 同样，可以用openItem(int position)的方式打开一个单独item，closeItem(int position)方式关闭一个单独item。用closeAll()方式关闭所有的Item。
 * 
 * 多个同时打开模式：允许多个item同时打开。
 */
public interface SwipeItemMangerInterface {
    /**
     * Positions are adapter positions.
     */
    public void openItem(int position);

    public void closeItem(int position);

    /**
     * Closes every open layout except the given one. In single mode, this is how opening one item
     * closes the others.
     */
    public void closeAllExcept(SwipeLayout layout);

    public void closeAll();

    /**
     * 返回处于打开状态的item的位置。
     * 
     * @return
     */
    public List<Integer> getOpenItems();

    /**
     * 返回处于打开状态的SwipeLayout对象列表
     * 
     * @return
     */
    public List<SwipeLayout> getOpenLayouts();

    
    /**
     *设置mode
     * 
     * @param mode.
     */
    public void setMode(SwipeItemMangerImpl.Mode mode);

    /**
     * @return Mode
     */
    public SwipeItemMangerImpl.Mode getMode();

    /**
     * True when the item at this position is currently open.
     */
    public boolean isOpen(int position);
    
    public void removeShownLayouts(SwipeLayout layout);
}
