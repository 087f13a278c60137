/*
 * Process-wide singleton over a Realm file of PlankRecords, plus a running total of lap
 * milliseconds kept in SharedPreferences. init must run before any other method: it loads the
 * total and opens Realm, and the other methods use _db and context without checks. addRecord lets
 * the caller fill a new record inside a write transaction, then adds its lap to the total and
 * saves that total.
 */
package com.evvelin.app.myplank.model;

import android.content.Context;
import android.content.SharedPreferences;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import rx.functions.Action1;

public class Database {

    private static Database _instance;
    private static final String DATABASE_NAME = "TOTAL_LAPS";
    private static final String PREFERENCE_KEY_LAP_TIME = "lap_times";

    /**
     * Realm schema version passed to the configuration; a changed model schema needs this raised
     * together with a migration.
     */
    private final int DATA_SCHEME_VERSION = 1;

    protected Database() {
    }

    public static Database getInstance() {
        if (_instance == null) {
            _instance = new Database();
        }
        return _instance;
    }

    /**
     * Static, so the setup below runs once per process, even though each init call still replaces
     * context.
     */
    private static boolean isInit = false;

    public void init(Context context) {
        this.context = context;
        if (!isInit) {
            SharedPreferences pref = context.getSharedPreferences(DATABASE_NAME, Context.MODE_PRIVATE);
            // Defaults to 0 when no total has been saved yet.
            totalLaps = pref.getLong(PREFERENCE_KEY_LAP_TIME, 0);

            Realm.init(context);
            dbConfig = new RealmConfiguration.Builder()
                .name("PlankRecords.realm")
                .schemaVersion(DATA_SCHEME_VERSION)
                .build();
            _db = Realm.getInstance(dbConfig);
            isInit = true;
        }
    }

    Context context;
    long totalLaps;
    RealmConfiguration dbConfig;
    Realm _db;

    public long getTotalLap() {
        return totalLaps;
    }

    public Realm getDB() {
        return _db;
    }

    public RealmResults<PlankRecord> allRecords() {
        // Queries every record, sorted by date with the newest first.
        return _db
            .where(PlankRecord.class)
            .findAll()
            .sort("date", Sort.DESCENDING);
    }

    public void addRecord(final Action1<PlankRecord> adding) {
        _db.beginTransaction();
        PlankRecord newRecord = new PlankRecord();
        // The callback fills the record before insert, inside the open transaction.
        adding.call(newRecord);
        _db.insert(newRecord);
        _db.commitTransaction();

        // The total grows only after the commit succeeds; commit writes the preference
        // synchronously.
        this.totalLaps += newRecord.getLap();
        SharedPreferences pref = context.getSharedPreferences(DATABASE_NAME, Context.MODE_PRIVATE);
        pref
                .edit()
                .putLong(PREFERENCE_KEY_LAP_TIME, this.totalLaps)
                .commit();
    }

    /**
     * Neither removeRecord overload changes the stored lap total.
     */
    public void removeRecord(PlankRecord record) {
        _db.beginTransaction();
        record.deleteFromRealm();
        _db.commitTransaction();
    }

    public void removeRecord(String recordID) {
        _db.beginTransaction();
        PlankRecord record = _db
            .where(PlankRecord.class)
            .equalTo("id", recordID)
            .findFirst();
        record.deleteFromRealm();
        _db.commitTransaction();
    }
}
