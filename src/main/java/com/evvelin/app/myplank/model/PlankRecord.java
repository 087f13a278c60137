/*
 * Realm model for one plank session: a random UUID string key, a timestamp, the lap length in
 * milliseconds and a picture path. The date and pic getters replace null with the current time or
 * an empty string and store it, so callers never get null from them.
 */
package com.evvelin.app.myplank.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.UUID;

public class PlankRecord extends RealmObject {

    @PrimaryKey
    private String id;

    private Date date;
    private long lap;
    private String pic;

    public PlankRecord() {
        // A fresh random UUID per new object keeps primary keys apart between inserts.
        this.id = UUID.randomUUID().toString();
        this.date = new Date();
        this.lap = 0;
        this.pic = "";
    }

    public Date getDate() {
        if (this.date == null) {
            this.date = new Date();
        }
        return this.date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public long getLap() {
        return lap;
    }

    public void setLap(long lap) {
        this.lap = lap;
    }

    public String getPic() {
        if (this.pic == null) {
            this.pic = "";
        }
        return this.pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
