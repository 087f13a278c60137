/*
 * Shows the record list and the running total of all lap time. It binds the views, builds the
 * adapter, subscribes to the adapter's total-lap observable and then attaches the adapter to the
 * list. The bind must come before the subscription, because the subject replays its value at once
 * and the callback writes accumTextView.
 */
package com.evvelin.app.myplank.fragment.records;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvelin.app.myplank.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * A simple {@link Fragment} subclass.
 */
public class RecordsFragment extends Fragment {

    @BindView(R.id.accumulativeTimeText)
    TextView accumTextView;

    @BindView(R.id.recordsList)
    RecyclerView recordsList;

    RecordsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_records, container, false);
        ButterKnife.bind(this, view);

        adapter = new RecordsAdapter(this);

        // Callbacks are moved to the main thread because they set view text; the first value
        // arrives right away from the adapter's BehaviorSubject.
        adapter.totalLapObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Long>() {
                @Override public void call(Long aLong) {
                    // Milliseconds to h/m/s: 3,725,000 ms gives 3725 s, so sec 5, min 62 % 60 = 2
                    // and hour 1, shown as 01h 02m 05s. Hours are not wrapped.
                    long seconds = aLong / 1000L;
                    int sec = (int)(seconds % 60L);
                    int min = (int)(seconds / 60L % 60L);
                    int hour = (int)(seconds / 60L / 60L);
                    accumTextView.setText(String.format("%02dh %02dm %02ds", hour, min, sec));
                }
            });

        // A vertical linear layout lists the rows in adapter order, newest first.
        recordsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        recordsList.setAdapter(adapter);

        return view;
    }
}
