package com.app.model.protocol;

import com.app.model.protocol.bean.AlbumPhotoB;
import java.util.List;

/**
 * Photo album of the current user.
 */
public class AlbumsP extends BaseProtocol {
    /**
     * Null when the response has no albums field; check before iterating.
     */
    private List<AlbumPhotoB> albums;

    public List<AlbumPhotoB> getAlbums() {
        return albums;
    }
}
