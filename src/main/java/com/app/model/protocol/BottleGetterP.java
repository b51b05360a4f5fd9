package com.app.model.protocol;

/**
 * Result of picking up a bottle.
 */
public class BottleGetterP extends BaseProtocol {
}
