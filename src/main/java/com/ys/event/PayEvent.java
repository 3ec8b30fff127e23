/*
 * Carries a payment outcome (result code, message and order id), all fixed at construction because
 * the class has no setters.
 */
package com.ys.event;

public class PayEvent {

	private String orderId;
	private String mMsg;
	private int code;

	public PayEvent(int code, String msg, String orderId) {
		this.code = code;
		this.mMsg = msg;
		this.orderId = orderId;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getMsg() {
		return mMsg;
	}

	public int getCode() {
		return code;
	}
}
