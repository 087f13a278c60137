/*
 * Shows plank records newest first in a RecyclerView, reading them from the shared Database
 * singleton. Every row bind also pushes the current total lap time into a BehaviorSubject, which
 * RecordsFragment subscribes to and shows as text. addRecord writes through Database, re-queries
 * the list and redraws every row. The subject starts with the total read at construction, so a
 * subscriber gets a value at once.
 */
package com.evvelin.app.myplank.fragment.records;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvelin.app.myplank.R;
import com.evvelin.app.myplank.model.Database;
import com.evvelin.app.myplank.model.PlankRecord;

import io.realm.RealmResults;

import java.text.SimpleDateFormat;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

public class RecordsAdapter extends RecyclerView.Adapter<RecordsAdapter.RecordViewHolder> {

    private RecordsFragment root;
    private RealmResults<PlankRecord> dataSource;
    private SimpleDateFormat dateFormatter;
    /**
     * A BehaviorSubject replays its latest value to each new subscriber, so the fragment's display
     * is filled as soon as it subscribes.
     */
    private BehaviorSubject<Long> totalLapChanged;

    public RecordsAdapter(final RecordsFragment root) {
        this.root = root;
        this.dataSource = Database.getInstance().allRecords();
        // The pattern uses the device's default locale, so the day name from "E" follows the
        // system language.
        this.dateFormatter = new SimpleDateFormat("yyyy-MM-dd (E) HH:mm");
        this.totalLapChanged = BehaviorSubject.create(Database.getInstance().getTotalLap());
    }

    static class RecordViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.listItem_Row)
        View row;

        @BindView(R.id.listItem_LapTimeText)
        TextView lapTimeText;

        @BindView(R.id.listItem_RecordDateText)
        TextView dateText;

        @BindView(R.id.listItem_PhotoImage)
        ImageView photoIcon;

        public RecordViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecordViewHolder(LayoutInflater.from(root.getActivity())
                .inflate(R.layout.view_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        PlankRecord model = dataSource.get(position);

        // Lap is in milliseconds; for 95,000 ms the seconds are 95, giving min 1 and sec 35 and
        // the text 01'35". Minutes are not wrapped, so an hour shows as 60'00".
        int min = (int)((model.getLap() / 1000L) / 60L);
        int sec = (int)((model.getLap() / 1000L) % 60L);
        holder.lapTimeText.setText(String.format("%02d'%02d\"", min, sec));

        holder.dateText.setText(dateFormatter.format(model.getDate()));

        // isEmpty treats null and "" alike; a record without a picture path hides the icon, and
        // GONE also frees its layout space.
        if(TextUtils.isEmpty(model.getPic())) {
            holder.photoIcon.setVisibility(View.GONE);
        } else {
            holder.photoIcon.setVisibility(View.VISIBLE);
        }

        // Reads the total again on each bind, so any rebind, such as the one triggered by
        // addRecord, refreshes the fragment's total.
        this.totalLapChanged.onNext(Database.getInstance().getTotalLap());
    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }

    /**
     * lapTime is in milliseconds and picturePath may be empty; both are set inside the Database
     * transaction by the callback.
     */
    public void addRecord(final long lapTime, final String picturePath) {
        Database.getInstance().addRecord(new Action1<PlankRecord>() {
            @Override public void call(PlankRecord plankRecord) {
                plankRecord.setLap(lapTime);
                plankRecord.setPic(picturePath);
            }
        });
        // Re-querying picks up the insert; the new record is dated at creation, so with the
        // date-descending sort it normally lands first.
        dataSource = Database.getInstance().allRecords();
        notifyDataSetChanged();
    }

    public Observable<Long> totalLapObservable() {
        return this.totalLapChanged;
    }
}
