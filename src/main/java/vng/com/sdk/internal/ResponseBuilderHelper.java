/*
 * Applies a text color and an all-caps flag to a text config, then sets the result as the given
 * button's text and returns what setText returns.
 */
package vng.com.sdk.internal;

public abstract class ResponseBuilderHelper {
    public static BaseDialogFragment.ButtonConfig buildResponse(BaseDialogFragment.TextConfig textConfig, int color, boolean allCaps, BaseDialogFragment.ButtonConfig buttonConfig) {
        return buttonConfig.setText(textConfig.withTextColor(color).withAllCaps(allCaps));
    }
}
