package cn.melbenex.library.thread.task;

/** The kind of thread a task is meant for. */
public enum NGRunnableEnum {
    NETWORK,
    IO,
    UI
}
