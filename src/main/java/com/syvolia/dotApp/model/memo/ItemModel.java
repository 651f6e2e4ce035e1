package com.syvolia.dotApp.model.memo;

import io.realm.RealmObject;

public class ItemModel extends RealmObject {
    private String content;
    private int id;
    private int timestamp;

    public ItemModel() {
        timestamp = (int) System.currentTimeMillis();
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
