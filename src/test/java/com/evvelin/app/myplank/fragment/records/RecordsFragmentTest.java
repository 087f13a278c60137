/*
 * Checks the records page. Stored records are listed newest first with lap and date text and the
 * total above. A record added through the adapter goes to the top with a photo icon and raises the
 * total.
 */
package com.evvelin.app.myplank.fragment.records;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.evvelin.app.myplank.AppTest;
import com.evvelin.app.myplank.MainActivity;
import com.evvelin.app.myplank.R;
import com.evvelin.app.myplank.model.Database;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RecordsFragmentTest extends AppTest {

    private static void add(final long lap, final Calendar date) {
        Database.getInstance().addRecord(record -> {
            record.setLap(lap);
            record.setDate(date.getTime());
        });
    }

    private static RecordsAdapter.RecordViewHolder row(RecordsFragment page, int position) {
        return (RecordsAdapter.RecordViewHolder) page.recordsList.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void listsTheRecordsNewestFirstWithTheTotal() {
        // Opens the store so that records can be added before the activity launches.
        Database.getInstance().init(RuntimeEnvironment.getApplication());
        add(65000, new GregorianCalendar(2024, Calendar.JANUARY, 15, 7, 30));
        add(125000, new GregorianCalendar(2024, Calendar.JANUARY, 16, 21, 5));

        MainActivity main = launch();
        main.findViewById(R.id.main_tab_records).performClick();
        idle();
        RecordsFragment page = (RecordsFragment) page(main);
        // 65 s + 125 s = 190 s, shown as 00h 03m 10s.
        assertEquals("00h 03m 10s", page.accumTextView.getText().toString());
        // 125000 ms reads 02'05"; the 16 January record is newer, so it is row 0.
        assertEquals("02'05\"", row(page, 0).lapTimeText.getText().toString());
        assertEquals("2024-01-16 (Tue) 21:05", row(page, 0).dateText.getText().toString());
        // These records were added without a photo path.
        assertEquals(View.GONE, row(page, 0).photoIcon.getVisibility());
        assertEquals("01'05\"", row(page, 1).lapTimeText.getText().toString());

        page.adapter.addRecord(5000, "/sdcard/plank.jpg");
        idle();
        assertEquals(3, page.adapter.getItemCount());
        assertEquals("00'05\"", row(page, 0).lapTimeText.getText().toString());
        assertEquals(View.VISIBLE, row(page, 0).photoIcon.getVisibility());
        // 190 s + 5 s = 195 s.
        assertEquals("00h 03m 15s", page.accumTextView.getText().toString());
    }
}
