package com.calravia.www.yiban.other.swipe;

/**
 * Holds the open modes named by SwipeItemMangerInterface.
 */
public class SwipeItemMangerImpl {
    public enum Mode {
        Single, Multiple
    }
}
