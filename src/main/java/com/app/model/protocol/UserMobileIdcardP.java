package com.app.model.protocol;

/**
 * Mobile and ID card state of the current user.
 */
public class UserMobileIdcardP extends BaseProtocol {
}
