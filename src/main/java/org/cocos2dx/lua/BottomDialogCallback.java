package org.cocos2dx.lua;

/**
 * Result of the input bar that BottomSheetBar shows: the text on submit, or a cancel.
 */
public interface BottomDialogCallback {
    void onCancel();

    void onSubmit(String text);
}
