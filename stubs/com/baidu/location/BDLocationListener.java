// Stand-in for the Baidu location SDK's listener (com.baidu.location), written from the app's calls.
package com.baidu.location;

/**
 * Receives the fixes of a LocationClient.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation poiLocation);
}
