/*
 * Priority levels 1 (low) and 2 (high); getPriorities returns a new array holding both.
 */
package com.fenvevio.aclog.aclog;

public class StatPriority {
    //存储日志的优先级为低
    public static final int STAT_PRIORITY_LOW = 1;

    //存储日志的优先级为高
    public static final int STAT_PRIORITY_HIGH = 2;

    public static int[] getPriorities() {
        return new int[]{1, 2};
    }
}
