/*
 * The test drives the album from my page through the UI. It uploads a picture through the popup,
 * the gallery pick and the crop, opens one photo in the viewer, and deletes one through the
 * long-press dialog. After each change it compares the grid's item count with the album count the
 * server returns.
 */
package com.app.usercenterphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.app.activity.PhotoActivity;
import com.app.model.protocol.AlbumsP;
import com.google.gson.Gson;
import com.minotix.main.AppRunner;
import com.minotix.main.R;
import com.minotix.main.activity.UserPhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * My album from my page: upload a picture (gallery and crop), look at it, delete one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumJobTest {

    private static int serverAlbumSize() {
        // Counts the album on the server through the signed-in account, so the grid and the server
        // can be compared.
        return new Gson().fromJson(AppRunner.me().get("/api/albums"), AlbumsP.class).getAlbums().size();
    }

    @Test
    public void uploadViewAndDeletePhotos() {
        AppRunner app = new AppRunner();
        app.login("100012", 0);
        Activity me = app.tab(4);
        app.settle(300);
        // The seeded account starts with 3 photos.
        assertEquals("3张", ((TextView) me.findViewById(R.id.tv_my_album)).getText().toString());
        me.findViewById(R.id.layout_tv_my_album).performClick();
        UserPhotoActivity album = app.waitFor(UserPhotoActivity.class);
        app.settle(500);
        GridView grid = (GridView) album.findViewById(R.id.gridview);
        // Besides the 3 photos the grid holds one extra cell, 1 + 3 = 4 items.
        assertEquals(1 + 3, grid.getAdapter().getCount());

        // Position 0 is the extra cell; tapping it opens the popup whose album button starts the
        // gallery pick and crop.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_camera_pop_album).performClick();
        app.pickPicture(album, 0xff33aa55);
        app.settle(800);
        assertEquals("上传成功", AppRunner.lastToast());
        // One upload gives 1 + 4 items in the grid and 4 on the server.
        assertEquals(1 + 4, grid.getAdapter().getCount());
        assertEquals(4, serverAlbumSize());
        app.shot();

        grid.performItemClick(grid.getChildAt(2), 2, 2);
        PhotoActivity photo = app.waitFor(PhotoActivity.class);
        // Grid position 2 is photo 2 of 4, because position 0 is the extra cell.
        assertTrue(((TextView) photo.findViewById(R.id.txt_top_center)).getText().toString().endsWith("(2/4)"));

        // Points the runner back at the album page before acting on it again.
        app.current = album;
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
        // Item 0 of the long-press dialog deletes, taking the counts back to 1 + 3 and 3.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        app.settle(800);
        assertEquals("删除成功", AppRunner.lastToast());
        assertEquals(1 + 3, grid.getAdapter().getCount());
        assertEquals(3, serverAlbumSize());
    }
}
