package com.torbenix.fenvevio.utils;

public interface AsyncCallback<ResultType>
{
    /**
     * The method is called when the asynchronous operation succeeds.
     * @param result The result returned from the SDK.
     */
	public void onSuccess(ResultType result);
	/**
     * The method is called when the asynchronous operation fails.
     * @param errCode The error code returned from the SDK.
     * @param msg The corresponding message of the error code.
     */
	public void onFail(int errCode, String msg);
}
