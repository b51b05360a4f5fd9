package com.app.model.protocol;

/**
 * Result of a photo upload to the album.
 */
public class AblumUploadResultP extends BaseProtocol {
}
