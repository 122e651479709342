/*
 * Callback that receives the observable and its current value on each notification.
 */
package com.torbenix.fenvevio.base;

public interface EjoyObserver<T> {
	void update(EjoyObservable observable, T data);
}
