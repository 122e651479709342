/*
 * Abstract base that binds all four type parameters of ApiRequestBase and adds no members.
 */
package vng.com.sdk.internal;

public abstract class BaseStringSource extends ApiRequestBase<PopupLoginApi, String, ApiResponse<String>, LogParam> {
}
