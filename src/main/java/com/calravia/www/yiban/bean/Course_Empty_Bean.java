/*
 * Holds two numbers set at construction, read through getJie and getZhou and never changed
 * afterwards.
 */
package com.calravia.www.yiban.bean;

/**
 * 课表中的一个空格子：第几节(1-12)、星期几(1-7)
 */
public class Course_Empty_Bean {

    private int jie;
    private int zhou;

    public Course_Empty_Bean(int jie, int zhou) {
        this.jie = jie;
        this.zhou = zhou;
    }

    public int getJie() {
        return jie;
    }

    public int getZhou() {
        return zhou;
    }
}
