package com.app.model.protocol;

/**
 * Server list.
 */
public class DomainsP extends BaseProtocol {
}
