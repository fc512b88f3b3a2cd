/*
 * Declares a result type with no fields or methods.
 */
package com.peldevik.overseas.sdk.payment.common.entity;

public class PayResult {
}
