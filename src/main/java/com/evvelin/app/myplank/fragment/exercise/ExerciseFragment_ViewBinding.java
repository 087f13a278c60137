/*
 * Wires ExerciseFragment's views from its inflated layout and routes start-button taps to
 * onActionButton, then undoes both on unbind. The start button view is kept in its own field, so
 * unbind can still remove the click listener after the fragment's references are cleared. The
 * constructor must run before any bound field is used.
 */
package com.evvelin.app.myplank.fragment.exercise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvelin.app.myplank.R;
import com.ssomai.android.scalablelayout.ScalableLayout;

public class ExerciseFragment_ViewBinding<T extends ExerciseFragment> implements Unbinder {
  protected T target;

  private View startButtonView;

  @UiThread
  public ExerciseFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.timerText = Utils.findRequiredViewAsType(source, R.id.timerTextView, "field 'timerText'", TextView.class);
    target.wheelTracker = Utils.findRequiredViewAsType(source, R.id.wheelTracker, "field 'wheelTracker'", ImageView.class);
    View view;
    // One lookup serves both the field and the click binding; castView then checks that the view
    // is a Button.
    view = Utils.findRequiredView(source, R.id.startButton, "field 'startButton' and method 'onActionButton'");
    target.startButton = Utils.castView(view, R.id.startButton, "field 'startButton'", Button.class);
    startButtonView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has handled
    // the current one, which limits rapid double presses of start.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionButton();
      }
    });
    target.breakMessage = Utils.findRequiredViewAsType(source, R.id.breakMessageTextView, "field 'breakMessage'", TextView.class);
    target.enoughSlideView = Utils.findRequiredViewAsType(source, R.id.enoughMessageView, "field 'enoughSlideView'", ScalableLayout.class);
    target.enoughSlideBack = Utils.findRequiredView(source, R.id.enoughSlideBack, "field 'enoughSlideBack'");
    target.enoughSlideButton = Utils.findRequiredViewAsType(source, R.id.enoughSlideButton, "field 'enoughSlideButton'", ImageView.class);
    target.tutorialCover = Utils.findRequiredView(source, R.id.tutorialCover, "field 'tutorialCover'");
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timerText = null;
    target.wheelTracker = null;
    target.startButton = null;
    target.breakMessage = null;
    target.enoughSlideView = null;
    target.enoughSlideBack = null;
    target.enoughSlideButton = null;
    target.tutorialCover = null;

    // Removing the listener means the retained view no longer calls into the fragment after
    // unbinding.
    startButtonView.setOnClickListener(null);
    startButtonView = null;

    this.target = null;
  }
}
