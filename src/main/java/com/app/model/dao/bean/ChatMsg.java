package com.app.model.dao.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A chat message that arrived by push, read as public fields and stored in the chat_msgs table.
 * chat_id is the server's id of the message; created_at is in seconds.
 */
@DatabaseTable(tableName = "chat_msgs")
public class ChatMsg {
    /**
     * Use this constant in queries so they name the same indexed column the field is stored under.
     */
    public static final String COLUMN_CHAT_ID = "chat_id";

    /**
     * Local row key only; the server's id of the message is chat_id.
     */
    @DatabaseField(generatedId = true)
    private int local_id;
    @DatabaseField(columnName = COLUMN_CHAT_ID, index = true)
    public String chat_id;
    @DatabaseField
    public String sender_uid;
    @DatabaseField
    public String receiver_uid;
    @DatabaseField
    public String content;
    @DatabaseField
    public String content_type;
    @DatabaseField
    public int created_at;
}
