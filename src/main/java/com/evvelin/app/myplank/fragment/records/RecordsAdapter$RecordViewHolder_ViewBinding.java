/*
 * Sets the four view fields of a RecordViewHolder from its row view and clears them again in
 * unbind. The constructor must run first, and unbind works only once, since a second call finds
 * the target already null and throws.
 */
package com.evvelin.app.myplank.fragment.records;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvelin.app.myplank.R;

public class RecordsAdapter$RecordViewHolder_ViewBinding<T extends RecordsAdapter.RecordViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RecordsAdapter$RecordViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView throws when the id is absent from the source view, naming the quoted field
    // in the message, so a layout missing the row fails at bind time.
    target.row = Utils.findRequiredView(source, R.id.listItem_Row, "field 'row'");
    // The AsType variants also cast the found view to the given class.
    target.lapTimeText = Utils.findRequiredViewAsType(source, R.id.listItem_LapTimeText, "field 'lapTimeText'", TextView.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.listItem_RecordDateText, "field 'dateText'", TextView.class);
    target.photoIcon = Utils.findRequiredViewAsType(source, R.id.listItem_PhotoImage, "field 'photoIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.row = null;
    target.lapTimeText = null;
    target.dateText = null;
    target.photoIcon = null;

    // Dropping the target makes any later unbind throw, as checked above.
    this.target = null;
  }
}
