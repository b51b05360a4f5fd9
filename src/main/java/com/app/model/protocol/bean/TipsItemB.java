package com.app.model.protocol.bean;

/**
 * A tip line shown above a chat.
 */
public class TipsItemB {
}
