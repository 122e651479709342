package com.torbenix.fenvevio.utils.tasks;

/**
 * Lower mValue means higher priority; PriorityTask sorts ascending on it.
 */
public enum Priority {
     /**
     * The highest level.
     */
    HIGH(-1, "high"),
    /**
     * The default level.
     */
    NORMAL(0, "normal"),
    /**
     * The lowest level.
     */
    LOW(1, "low");

    /**
     * The value.
     */
    public int mValue;

    /**
     * The text.
     */
    public String mText;

    /**
     * Constructor.
     * @param value Priority value.
     * @param aText Priority text.
     */
    Priority(final int value, final String aText) {
        mValue = value;
        mText = aText;
    }
}
