/*
 * Checks that the shake screen ignores a small tilt and reacts to a jolt. A test accelerometer is
 * added to Robolectric's sensor manager before login, and readings are pushed to the listeners in
 * pairs. The popup naming the found member is located with MainScreen.shown, which searches every
 * window. Since the popup shows only a nickname, the uid is looked up in a map built from the
 * recommended list.
 */
package com.minotix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.ListView;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.app.model.bean.UserGroupUIB;
import com.app.model.protocol.bean.UserSimpleB;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.minotix.main.AppRunner;
import com.minotix.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.HashMap;
import java.util.Map;

/**
 * Shake, from Discover: the accelerometer's readings as Robolectric's sensor manager delivers
 * them; a jolt finds a member, who can be greeted.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {

    @Test
    public void joltFindsSomeoneToGreet() throws InterruptedException {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Added before login, so the sensor is in place for any lookup the app makes as its
        // screens start.
        shadowOf(sensors).addSensor(accelerometer);
        AppRunner app = new AppRunner();
        MainActivity main = app.login("100009", 1);
        // who is who, as the recommended list knows them
        ListView list = ((PullToRefreshListView) AppRunner.child(main).findViewById(R.id.prl_widget_yuanfen)).getListView();
        Map<String, String> uids = new HashMap<String, String>();
        for (UserGroupUIB row : AppRunner.items(list, UserGroupUIB.class)) {
            // Each row holds two members in getThrees()[0] and [1]; a nickname seen twice keeps
            // the later uid.
            for (UserSimpleB user : new UserSimpleB[]{row.getThrees()[0], row.getThrees()[1]}) {
                uids.put(user.getNickname(), user.getUid());
            }
        }
        app.tab(3).findViewById(R.id.layout_shake).performClick();
        ShakeActivity shake = app.waitFor(ShakeActivity.class);
        assertNotNull(shake);

        // the phone tilted a little is no shake
        move(sensors, accelerometer, new float[]{0, 0, 9.8f}, new float[]{0.5f, 0.3f, 9.6f});
        // A change of 0.5, 0.3 and -0.2 across the three axes; six settled seconds still leave no
        // popup.
        app.settle(6000);
        assertNull(MainScreen.shown(R.id.shake_popview_linear));

        // From (0, 0, 9.8) to (50, 40, -30) in one step, a change of 50, 40 and about -40, which
        // does bring up the popup.
        move(sensors, accelerometer, new float[]{0, 0, 9.8f}, new float[]{50, 40, -30});
        app.settle(6000);
        String name = ((TextView) MainScreen.shown(R.id.shake_tv_username)).getText().toString();
        assertTrue(((TextView) MainScreen.shown(R.id.shake_distance)).getText().toString().startsWith("相距"));
        // Null if the nickname is not in the recommended list.
        String uid = uids.get(name);
        boolean greetedBefore = ControllerFactory.getUserController().isGreetToday(uid);
        MainScreen.shown(R.id.shake_popview_linear).performClick();
        app.settle(500);
        shake.findViewById(R.id.nearby_user_imageview_ring).performClick();
        app.settle(1000);
        // This greet path expects the plain success toast, not the first-greeting one.
        assertEquals(greetedBefore ? MainScreen.GREETED_BEFORE : MainScreen.GREETED, AppRunner.lastToast());
        assertTrue(ControllerFactory.getUserController().isGreetToday(uid));
    }

    /** Two readings of the accelerometer, as far apart as the listener wants them. */
    private static void move(SensorManager sensors, Sensor accelerometer, float[] from, float[] to)
            throws InterruptedException {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, from).build());
        // Wall-clock pause so the two readings reach the listener 80 ms apart.
        Thread.sleep(80);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, to).build());
    }
}
