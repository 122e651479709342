package cn.melbenex.library.thread.task;

/** How soon a queued task is taken; HIGHER tasks go before NORMAL ones. */
public enum NGRunnablePriority {
    NORMAL,
    HIGHER
}
