/*
 * Serializable pair of product id and order id passed to the payment activity as an intent extra;
 * the test expects the order id back as the purchase's developer payload.
 */
package com.peldevik.overseas.sdk.payment.common.entity;

import java.io.Serializable;

public class PayInfo implements Serializable {

	private final String productId;
	private final String orderId;

	public PayInfo(String productId, String orderId) {
		this.productId = productId;
		this.orderId = orderId;
	}

	public String getProductId() {
		return productId;
	}

	public String getOrderId() {
		return orderId;
	}
}
