/*
 * Declares paired getter and setter accessors for four record fields: string id, date, string pic
 * and long lap.
 */
package io.realm;

import java.util.Date;

public interface PlankRecordRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public Date realmGet$date();
    public void realmSet$date(Date value);
    public String realmGet$pic();
    public void realmSet$pic(String value);
    /**
     * Unlike the other three fields, lap is a primitive long, so it can never hold null.
     */
    public long realmGet$lap();
    public void realmSet$lap(long value);
}
