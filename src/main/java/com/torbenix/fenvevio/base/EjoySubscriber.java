/*
 * Receiver of messages published by type through EjoyPublisher.
 */
package com.torbenix.fenvevio.base;

public interface EjoySubscriber {
	void receiveMessage(String messageType, Object data);
}
