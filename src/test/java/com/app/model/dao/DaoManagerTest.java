/*
 * The tests exercise the local database through DaoManager: users saved and read back by uid, the
 * single install config row, and greetings filtered by day. Each test opens the database in open()
 * and closes it in close(). reopen() closes and inits again between a write and the reads that
 * check it, so values must survive the storage round trip and not only sit in memory.
 */
package com.app.model.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.app.model.dao.bean.GreetB;
import com.app.model.dao.bean.SysConfigB;
import com.app.model.protocol.UserDetailP;

/**
 * The local database keeps signed-in users by uid, the install settings, and tells today's
 * greetings from older ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoManagerTest {
    /**
     * Holds the singleton handed out by Instance(); reopen() closes and inits this same object
     * within a test.
     */
    private DaoManager dao;

    @Before
    public void open() {
        // Instance() returns the shared object and init must run before any read or write;
        // onDestroy in close() pairs with it so each test ends with the database closed.
        dao = DaoManager.Instance();
        dao.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        dao.onDestroy();
    }

    /** Closes and opens the database again, so reads come from the file. */
    private void reopen() {
        // Closing before the next init means the reads after reopen() only see what was written to
        // storage.
        dao.onDestroy();
        dao.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void savedUserComesBackByUidAndIsListed() {
        // The table starts empty, which the later counts of 2 and then 1 rely on.
        assertTrue(dao.getUsers().isEmpty());

        UserDetailP user = new UserDetailP();
        user.setUid("7");
        user.setSid("sid-7");
        user.setPassword("secret");
        user.setNickname("小明");
        user.setAge("26");
        user.setAvatar_auth(UserDetailP.AVATAR_AUTH.AvatarWait.getValue());
        user.setLastUploadAvatarTime(1234L);
        dao.createOrUpdateUser(user);
        UserDetailP other = new UserDetailP();
        other.setUid("8");
        other.setNickname("小红");
        dao.createOrUpdateUser(other);
        reopen();

        UserDetailP back = dao.getUser("7");
        assertEquals("sid-7", back.getSid());
        assertEquals("secret", back.getPassword());
        assertEquals("小明", back.getNickname());
        assertEquals("26", back.getAge());
        // The AvatarWait status stored above is expected to read back as isHasAvatar() true.
        assertTrue(back.isHasAvatar());
        assertEquals(1234L, back.getLastUploadAvatarTime());
        // A uid that was never saved gives null, not an empty user.
        assertNull(dao.getUser("9"));
        assertEquals(2, dao.getUsers().size());

        // Saving the same uid again replaces the row instead of adding one.
        back.setNickname("小刚");
        dao.createOrUpdateUser(back);
        assertEquals(2, dao.getUsers().size());
        assertEquals("小刚", dao.getUser("7").getNickname());

        // Deleting uid 7 takes the count from 2 to 1 and leaves only uid 8.
        dao.deleteUser(back);
        List<UserDetailP> left = dao.getUsers();
        assertEquals(1, left.size());
        assertEquals("8", left.get(0).getUid());
    }

    @Test
    public void systemConfigKeepsLastUidAutoLoginAndRememberPassword() {
        // Nothing is stored before the first save, so the getter returns null, and a fresh
        // SysConfigB starts with an empty last uid.
        assertNull(dao.getSysConfig());
        SysConfigB config = new SysConfigB();
        assertEquals("", config.getLastUid());
        config.setLastUid("7");
        config.setAutoLogin(false);
        config.setSavePassword(true);
        dao.createOrUpdateSysConfig(config);
        reopen();

        SysConfigB back = dao.getSysConfig();
        assertEquals("7", back.getLastUid());
        assertFalse(back.isAutoLogin());
        assertTrue(back.isSavePassword());

        back.setLastUid("8");
        back.setAutoLogin(true);
        back.setSavePassword(false);
        dao.createOrUpdateSysConfig(back);
        // Every field is flipped and read back after another reopen, so a second save must
        // overwrite the stored row rather than keep the first values.
        reopen();
        SysConfigB changed = dao.getSysConfig();
        assertEquals("8", changed.getLastUid());
        assertTrue(changed.isAutoLogin());
        assertFalse(changed.isSavePassword());
    }

    @Test
    public void todaysGreetsAreFoundAndOlderOnesAreNot() {
        // Local midnight of today in the default time zone, the lower bound the greetings are
        // checked against.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);

        // No time is set here, and the test expects this greeting's default time to count as
        // today.
        dao.addGreat(new GreetB("7", "100"));
        GreetB atMidnight = new GreetB("7", "101");
        atMidnight.setTime(midnight.getTimeInMillis());
        dao.addGreat(atMidnight);
        GreetB yesterday = new GreetB("7", "102");
        // One millisecond before midnight: midnight itself counts as today and anything earlier
        // does not.
        yesterday.setTime(midnight.getTimeInMillis() - 1);
        dao.addGreat(yesterday);
        GreetB lastWeek = new GreetB("7", "103");
        // 7 × 24 × 3600 × 1000 = 604,800,000 ms, seven days before midnight.
        lastWeek.setTime(midnight.getTimeInMillis() - 7L * 24 * 3600 * 1000);
        dao.addGreat(lastWeek);
        // Another account's greeting on this device is not this user's.
        dao.addGreat(new GreetB("8", "104"));

        // Of uid 7's four greetings only 100 (now) and 101 (midnight) are today's; uid 8's
        // greeting is kept apart, and uid 9 gets an empty list rather than null.
        List<GreetB> today = dao.getGreatsToady("7");
        assertEquals(2, today.size());
        for (GreetB greet : today) {
            assertTrue(greet.getUid().equals("100") || greet.getUid().equals("101"));
        }
        assertEquals(1, dao.getGreatsToady("8").size());
        assertTrue(dao.getGreatsToady("9").isEmpty());
    }
}
