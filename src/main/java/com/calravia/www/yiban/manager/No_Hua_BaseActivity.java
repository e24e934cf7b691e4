package com.calravia.www.yiban.manager;

/**
 * 不带滑动返回的界面基类：与BaseActivity相同（堆栈管理、状态栏）
 */
public class No_Hua_BaseActivity extends BaseActivity {
}
