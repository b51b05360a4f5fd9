package com.app.model.protocol;

/**
 * Voice-call counters.
 */
public class VoipBeanP extends BaseProtocol {
}
