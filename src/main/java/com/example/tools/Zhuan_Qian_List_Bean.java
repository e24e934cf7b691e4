/*
 * Empty bean; SwipeAdapter counts its list but reads no fields.
 */
package com.example.tools;

public class Zhuan_Qian_List_Bean {
}
