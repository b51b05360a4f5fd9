package com.app.model.protocol;

/**
 * UnionPay payment result.
 */
public class PaymentUp extends BaseProtocol {
}
