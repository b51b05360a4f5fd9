package com.app.model.protocol;

/**
 * Result of unpacking a received gift.
 */
public class GiftUnpackP extends BaseProtocol {
}
