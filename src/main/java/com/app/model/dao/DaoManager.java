package com.app.model.dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.app.model.dao.bean.ChatMsg;
import com.app.model.dao.bean.ChatUser;
import com.app.model.dao.bean.GreetB;
import com.app.model.dao.bean.SysConfigB;
import com.app.model.protocol.UserDetailP;
import com.app.util.MLog;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

/**
 * The app's local database: the users who signed in on this device, the install settings, the
 * greetings sent and the chat messages and chat users that came by push. One instance per
 * process; init opens the database and onDestroy closes it. Calls made while it is closed read
 * nothing and write nothing. Database errors are logged and read as "nothing found".
 */
public class DaoManager {
    private static final String DATABASE_NAME = "app_data.db";
    /**
     * Raising this runs onUpgrade, which drops every table listed in TABLES, along with its rows.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * onCreate and onUpgrade act only on the classes listed here; a new table must be added here
     * or it is never created.
     */
    private static final Class<?>[] TABLES = {UserDetailP.class, SysConfigB.class, GreetB.class, ChatUser.class,
            ChatMsg.class};

    private static DaoManager _instance = null;

    private DatabaseHelper helper = null;
    private Context context = null;
    private Dao<UserDetailP, String> userDao = null;
    private Dao<SysConfigB, Integer> sysConfigDao = null;
    private Dao<GreetB, Integer> greetDao = null;
    private Dao<ChatUser, String> chatUserDao = null;
    private Dao<ChatMsg, Integer> chatMsgDao = null;

    public static synchronized DaoManager Instance() {
        if (_instance == null) {
            _instance = new DaoManager();
        }
        return _instance;
    }

    private DaoManager() {
    }

    /**
     * Opens the database of the given context's application. A second call for the same
     * application does nothing; a call for another one (a new test application) closes the open
     * database first.
     */
    public synchronized void init(Context ctx) {
        // The application context keeps the helper from holding on to an activity; ctx itself is
        // used only when it has no application context.
        Context appCtx = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (helper != null) {
            // Compared by identity, so a different context object of another application reopens
            // the database.
            if (context == appCtx) {
                return;
            }
            onDestroy();
        }
        DatabaseHelper h = new DatabaseHelper(appCtx);
        try {
            // The DAOs go into locals first and are copied to the fields only when all five
            // succeed, so a failure leaves the manager fully closed, never half open.
            Dao<UserDetailP, String> users = h.getDao(UserDetailP.class);
            Dao<SysConfigB, Integer> sysConfig = h.getDao(SysConfigB.class);
            Dao<GreetB, Integer> greets = h.getDao(GreetB.class);
            Dao<ChatUser, String> chatUsers = h.getDao(ChatUser.class);
            Dao<ChatMsg, Integer> chatMsgs = h.getDao(ChatMsg.class);
            userDao = users;
            sysConfigDao = sysConfig;
            greetDao = greets;
            chatUserDao = chatUsers;
            chatMsgDao = chatMsgs;
            helper = h;
            context = appCtx;
        } catch (SQLException e) {
            // On failure the new helper is closed, and the fields stay null from before, so every
            // later call does nothing.
            h.close();
            error("init", e);
        }
    }

    /**
     * Closes the database. init may open it again.
     */
    public synchronized void onDestroy() {
        if (helper != null) {
            helper.close();
        }
        // With all DAOs null, each method's null check turns later calls into no-ops until init
        // runs again.
        helper = null;
        context = null;
        userDao = null;
        sysConfigDao = null;
        greetDao = null;
        chatUserDao = null;
        chatMsgDao = null;
    }

    /**
     * Every stored user; an empty list when there are none.
     */
    public synchronized List<UserDetailP> getUsers() {
        List<UserDetailP> users = null;
        if (userDao != null) {
            try {
                users = userDao.queryForAll();
            } catch (SQLException e) {
                error("getUsers", e);
            }
        }
        return users != null ? users : new ArrayList<UserDetailP>();
    }

    /**
     * The stored user with this uid, or null.
     */
    public synchronized UserDetailP getUser(String uid) {
        if (userDao == null || TextUtils.isEmpty(uid)) {
            return null;
        }
        try {
            return userDao.queryForId(uid);
        } catch (SQLException e) {
            error("getUser", e);
            return null;
        }
    }

    public synchronized void deleteUser(UserDetailP user) {
        if (userDao == null || user == null || TextUtils.isEmpty(user.getUid())) {
            return;
        }
        try {
            userDao.deleteById(user.getUid());
        } catch (SQLException e) {
            error("deleteUser", e);
        }
    }

    /**
     * Stores the user under its uid, replacing an earlier row. A user without uid is not stored.
     */
    public synchronized void createOrUpdateUser(UserDetailP user) {
        if (userDao == null || user == null || TextUtils.isEmpty(user.getUid())) {
            return;
        }
        try {
            userDao.createOrUpdate(user);
        } catch (SQLException e) {
            error("createOrUpdateUser", e);
        }
    }

    /**
     * The stored settings, or null before they were first saved.
     */
    public synchronized SysConfigB getSysConfig() {
        if (sysConfigDao == null) {
            return null;
        }
        try {
            // The settings live in one row under the fixed id ROW_ID.
            return sysConfigDao.queryForId(SysConfigB.ROW_ID);
        } catch (SQLException e) {
            error("getSysConfig", e);
            return null;
        }
    }

    public synchronized void createOrUpdateSysConfig(SysConfigB config) {
        if (sysConfigDao == null || config == null) {
            return;
        }
        try {
            sysConfigDao.createOrUpdate(config);
        } catch (SQLException e) {
            error("createOrUpdateSysConfig", e);
        }
    }

    /**
     * Greetings the user uid sent today, by the device's calendar day; an empty list when none.
     */
    public synchronized List<GreetB> getGreatsToady(String uid) {
        List<GreetB> greets = null;
        if (greetDao != null && !TextUtils.isEmpty(uid)) {
            // Today is the device's local day: from midnight included to the next midnight
            // excluded. E.g. at 15:30 it covers 00:00 today to 00:00 tomorrow.
            Calendar day = Calendar.getInstance();
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            long start = day.getTimeInMillis();
            // Adding a calendar day rather than 24 hours keeps the end at midnight across month
            // ends and on days of 23 or 25 hours.
            day.add(Calendar.DAY_OF_MONTH, 1);
            long end = day.getTimeInMillis();
            try {
                // COLUMN_TIME is compared as epoch milliseconds, so stored greetings must use the
                // same unit.
                greets = greetDao.queryBuilder().where().eq(GreetB.COLUMN_SELF_UID, uid).and()
                        .ge(GreetB.COLUMN_TIME, start).and().lt(GreetB.COLUMN_TIME, end).query();
            } catch (SQLException e) {
                error("getGreatsToady", e);
            }
        }
        return greets != null ? greets : new ArrayList<GreetB>();
    }

    public synchronized void addGreat(GreetB greet) {
        if (greetDao == null || greet == null) {
            return;
        }
        try {
            greetDao.create(greet);
        } catch (SQLException e) {
            error("addGreat", e);
        }
    }

    /**
     * Stores a chat user. When a row for the uid exists it is replaced only if update is true.
     */
    public synchronized void addChatUser(ChatUser user, boolean update) {
        if (chatUserDao == null || user == null || TextUtils.isEmpty(user.getUid())) {
            return;
        }
        try {
            // The read and the write happen inside one synchronized call, so two calls of this
            // manager cannot both create the same uid.
            ChatUser old = chatUserDao.queryForId(user.getUid());
            // With update false, an existing row is left exactly as it is.
            if (old == null) {
                chatUserDao.create(user);
            } else if (update) {
                // The time of the last message belongs to this device, not to the profile.
                if (user.getLast_chat_at() < old.getLast_chat_at()) {
                    user.setLast_chat_at(old.getLast_chat_at());
                }
                // A newer last_chat_at on the incoming user is kept, so the time only ever moves
                // forward.
                chatUserDao.update(user);
            }
        } catch (SQLException e) {
            error("addChatUser", e);
        }
    }

    /**
     * Replaces the stored profile of a chat user, or stores it when new.
     */
    public synchronized void updateChatUser(ChatUser user) {
        addChatUser(user, true);
    }

    /**
     * Stores a pushed chat message (once per chat_id) and marks its sender's chat user with the
     * message time. Returns 1 when checkSender is true and the sender has no stored chat user
     * yet, so the caller must fetch the profile before showing the message; 0 otherwise, and -1
     * when the message could not be stored.
     */
    public synchronized int addChatAndUpdateUsers(ChatMsg msg, boolean checkSender) {
        // Checking chatMsgDao alone is enough, because init and onDestroy set all the DAOs
        // together.
        if (chatMsgDao == null || msg == null) {
            return -1;
        }
        try {
            // A message without chat_id cannot be matched against stored ones, so each delivery of
            // it is stored again.
            boolean known = !TextUtils.isEmpty(msg.chat_id)
                    && !chatMsgDao.queryForEq(ChatMsg.COLUMN_CHAT_ID, msg.chat_id).isEmpty();
            if (!known) {
                chatMsgDao.create(msg);
            }
            ChatUser sender = TextUtils.isEmpty(msg.sender_uid) ? null : chatUserDao.queryForId(msg.sender_uid);
            if (sender != null) {
                // An older or equal message time leaves the sender's row untouched.
                if (msg.created_at > sender.getLast_chat_at()) {
                    sender.setLast_chat_at(msg.created_at);
                    chatUserDao.update(sender);
                }
                return 0;
            }
            // A message with no sender uid returns 0, since there is no profile to fetch.
            return checkSender && !TextUtils.isEmpty(msg.sender_uid) ? 1 : 0;
        } catch (SQLException e) {
            error("addChatAndUpdateUsers", e);
            return -1;
        }
    }

    private static void error(String where, Exception e) {
        MLog.e("DaoManager", where + ": " + e.getMessage());
        // The stack trace is printed only in debug builds; otherwise just the message is logged.
        if (MLog.debug) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the tables on first use. A later schema version drops and recreates them, which
     * loses the stored rows.
     */
    private static class DatabaseHelper extends OrmLiteSqliteOpenHelper {
        DatabaseHelper(Context ctx) {
            super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db, ConnectionSource source) {
            try {
                for (Class<?> table : TABLES) {
                    // Tables that already exist are left as they are, so running this twice loses
                    // nothing.
                    TableUtils.createTableIfNotExists(source, table);
                }
            } catch (SQLException e) {
                // Rethrown so the database is never used without its tables.
                throw new RuntimeException("cannot create the tables", e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, ConnectionSource source, int oldVersion, int newVersion) {
            try {
                for (Class<?> table : TABLES) {
                    // The true argument ignores errors for tables that do not exist, so a partly
                    // created schema can still be dropped.
                    TableUtils.dropTable(source, table, true);
                }
            } catch (SQLException e) {
                throw new RuntimeException("cannot drop the tables", e);
            }
            onCreate(db, source);
        }
    }
}
