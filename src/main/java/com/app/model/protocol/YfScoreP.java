package com.app.model.protocol;

/**
 * Yuanfen score result.
 */
public class YfScoreP extends BaseProtocol {
}
