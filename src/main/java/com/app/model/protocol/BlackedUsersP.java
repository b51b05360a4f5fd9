package com.app.model.protocol;

/**
 * Paged list of the users the current user has blocked.
 */
public class BlackedUsersP extends BaseProtocol {
}
