/*
 * Sets the fragment's total text view and its records RecyclerView from the inflated layout, and
 * nulls both on unbind. Each field is required: a missing id or a view of the wrong type throws
 * during binding.
 */
package com.evvelin.app.myplank.fragment.records;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvelin.app.myplank.R;

public class RecordsFragment_ViewBinding<T extends RecordsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RecordsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.accumTextView = Utils.findRequiredViewAsType(source, R.id.accumulativeTimeText, "field 'accumTextView'", TextView.class);
    target.recordsList = Utils.findRequiredViewAsType(source, R.id.recordsList, "field 'recordsList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind on the same binding throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.accumTextView = null;
    target.recordsList = null;

    this.target = null;
  }
}
