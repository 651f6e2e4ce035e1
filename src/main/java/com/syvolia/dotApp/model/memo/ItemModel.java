/*
 * Realm-stored memo entry with an integer primary key and text content. The no-argument
 * constructor records the creation time in epoch milliseconds. Callers set the id, and Realm
 * rejects a second object with the same primary key on insert.
 */
package com.syvolia.dotApp.model.memo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ItemModel extends RealmObject {
    private String content;
    @PrimaryKey
    private int id;
    private long timestamp;

    public ItemModel() {
        timestamp = System.currentTimeMillis();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
