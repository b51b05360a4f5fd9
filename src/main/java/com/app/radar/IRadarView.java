/*
 * Contract for the radar screen: show nearby users and own avatar.
 */
package com.app.radar;

import com.app.model.protocol.bean.RadarUserB;

public  interface IRadarView extends IRadarWidgetView{

    void showNearby(RadarUserB user);

    void showMyAvatar();

    boolean hasView();
}
