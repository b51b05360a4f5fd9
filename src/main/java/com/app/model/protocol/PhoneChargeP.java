package com.app.model.protocol;

/**
 * Phone charge result.
 */
public class PhoneChargeP extends BaseProtocol {
}
