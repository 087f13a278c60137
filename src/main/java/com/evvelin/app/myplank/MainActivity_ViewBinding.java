/*
 * Binds MainActivity's tab icon and label lists from the given view tree in exercise, records,
 * information order, and clears them again on unbind.
 */
package com.evvelin.app.myplank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so a missing view or one of the wrong type fails here. The list
    // order fixes the index that showPage uses for each tab.
    target.icons = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.main_tab_exercise_icon, "field 'icons'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.main_tab_records_icon, "field 'icons'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.main_tab_information_icon, "field 'icons'", ImageView.class));
    target.texts = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.main_tab_exercise_text, "field 'texts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.main_tab_records_text, "field 'texts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.main_tab_information_text, "field 'texts'", TextView.class));
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // unbind may run only once; a second call throws because target was nulled at the end of the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icons = null;
    target.texts = null;

    this.target = null;
  }
}
