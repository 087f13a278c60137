/*
 * Checks the record store across reopenings: open clears the singletons and inits Database anew,
 * as a restart would. Records are added out of date order and expected newest first by date. They
 * are then summed and removed both by object and by id.
 */
package com.evvelin.app.myplank.model;

import static org.junit.Assert.assertEquals;

import com.evvelin.app.myplank.AppTest;

import io.realm.RealmResults;

import java.lang.reflect.Field;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DatabaseTest extends AppTest {

    private static Database open() throws Exception {
        clearSingletons();
        Database.getInstance().init(RuntimeEnvironment.getApplication());
        return Database.getInstance();
    }

    private static void add(Database db, final long lap, final long time) {
        db.addRecord(record -> {
            record.setLap(lap);
            record.setDate(new Date(time));
        });
    }

    private static void assertLaps(Database db, long... laps) {
        RealmResults<PlankRecord> records = db.allRecords();
        assertEquals(laps.length, records.size());
        for (int i = 0; i < laps.length; i++) {
            assertEquals(laps[i], records.get(i).getLap());
        }
    }

    @Test
    public void recordsSurviveARestartNewestFirstAndCanBeRemoved() throws Exception {
        Database db = open();
        add(db, 1000, 1_000_000);
        add(db, 3000, 3_000_000);
        add(db, 2000, 2_000_000);
        assertLaps(db, 3000, 2000, 1000);

        // The reopened store must give the same three laps, with a total of 1000 + 2000 + 3000 =
        // 6000.
        db = open();
        assertLaps(db, 3000, 2000, 1000);
        assertEquals(6000, db.getTotalLap());

        db.removeRecord(db.allRecords().get(0));
        Field id = PlankRecord.class.getDeclaredField("id");
        id.setAccessible(true);
        // After the 3000 record is removed, index 1 is the 1000 record; its private id is read by
        // reflection.
        db.removeRecord((String) id.get(db.allRecords().get(1)));
        assertLaps(open(), 2000);
    }
}
