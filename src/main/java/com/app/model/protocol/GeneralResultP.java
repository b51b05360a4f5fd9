package com.app.model.protocol;

/**
 * Response of calls that answer only with the common error fields.
 */
public class GeneralResultP extends BaseProtocol {
}
