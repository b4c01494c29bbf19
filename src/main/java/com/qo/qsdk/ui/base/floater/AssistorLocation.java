/*
 * Six integer codes for where the floating ball sits: on the left or right edge, at the top,
 * middle or bottom.
 */
package com.qo.qsdk.ui.base.floater;

public class AssistorLocation {
   
    public final static int LEFT_TOP = 0; //左上
    public final static int LEFT_MIDDLE = 1; //左中
    public final static int LEFT_BOTTOM = 2; //左下
    public final static int RIGHT_TOP = 3; //右上
    public final static int RIGHT_MIDDLE = 4; //右中
    public final static int RIGHT_BOTTOM = 5; //右下
}
