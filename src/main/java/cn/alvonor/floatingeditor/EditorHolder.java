/*
 * Bundles a layout resource id, the ids of its cancel, submit and text views, and the starting
 * text and placeholder into one Serializable value that the constructor fills field by field.
 */
package cn.alvonor.floatingeditor;

import java.io.Serializable;

public class EditorHolder implements Serializable {
    int layoutResId;
    int cancelViewId;
    int submitViewId;
    int editTextId;
    String editText;
    String editPlaceholder;
    public EditorHolder(int layoutResId, int cancelViewId, int submitViewId, int editTextId, String editText, String editPlaceholder) {
        this.layoutResId = layoutResId;
        this.cancelViewId = cancelViewId;
        this.submitViewId = submitViewId;
        this.editTextId = editTextId;
        this.editText = editText;
        this.editPlaceholder = editPlaceholder;
    }
}
