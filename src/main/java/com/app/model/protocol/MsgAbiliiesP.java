package com.app.model.protocol;

/**
 * What the current user may use in messages.
 */
public class MsgAbiliiesP extends BaseProtocol {
}
