package com.app.model.protocol;

/**
 * Result of the voice-call requests.
 */
public class CallRandomUserP extends BaseProtocol {
}
