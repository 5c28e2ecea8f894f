/*
 * Binds the feedback dialog's views and click handlers by resource id, and releases them again.
 * The constructor looks up each required view in the inflated root, casts it to the field's type
 * and assigns it to the target; for the three clickable views it also keeps the view and attaches
 * a debouncing listener that forwards to the matching handler method. unbind clears the target
 * fields and detaches those listeners, and a second call throws.
 */
package com.ralvevex.app7548.fragment.questions;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.view.questions.EmojiQuestionView;
import com.ralvevex.app7548.view.questions.RadioButtonsQuestionView;
import com.ralvevex.app7548.view.questions.SimpleQuestionView;

public class FeedbackDialogFragment_ViewBinding implements Unbinder {
  private FeedbackDialogFragment target;

  /**
   * The three clickable views are kept so unbind can remove their listeners later.
   */
  private View view2131296972;

  private View view2131296647;

  private View view2131297299;

  @UiThread
  public FeedbackDialogFragment_ViewBinding(final FeedbackDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the root or the view has another
    // type; the description string names the field in that error.
    target.mQuestionsLayout = Utils.findRequiredViewAsType(source, R.id.questions_steps_layout, "field 'mQuestionsLayout'", LinearLayout.class);
    target.mQuestionsTypeFlipper = Utils.findRequiredViewAsType(source, R.id.questions_type_flipper, "field 'mQuestionsTypeFlipper'", ViewFlipper.class);
    target.mActionButtonsViewFlipper = Utils.findRequiredViewAsType(source, R.id.action_buttons_view_flipper, "field 'mActionButtonsViewFlipper'", ViewFlipper.class);
    target.mSimpleQuestionView = Utils.findRequiredViewAsType(source, R.id.simple_question_view, "field 'mSimpleQuestionView'", SimpleQuestionView.class);
    target.mRadioButtonsQuestionView = Utils.findRequiredViewAsType(source, R.id.radio_button_question_view, "field 'mRadioButtonsQuestionView'", RadioButtonsQuestionView.class);
    target.mEmojiQuestionView = Utils.findRequiredViewAsType(source, R.id.emoji_question_view, "field 'mEmojiQuestionView'", EmojiQuestionView.class);
    // Found once and then cast separately, because the same view backs both the field and the
    // click handler.
    view = Utils.findRequiredView(source, R.id.next_question_btn, "field 'mNextQuestionBtn' and method 'onNextQuestionClicked'");
    target.mNextQuestionBtn = Utils.castView(view, R.id.next_question_btn, "field 'mNextQuestionBtn'", Button.class);
    view2131296972 = view;
    // The debouncing listener drops repeat clicks that arrive before the first one has been
    // handled, so one tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextQuestionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.done_btn, "field 'mDoneBtn' and method 'onDoneBtnClicked'");
    target.mDoneBtn = Utils.castView(view, R.id.done_btn, "field 'mDoneBtn'", Button.class);
    view2131296647 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDoneBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.skip_tv, "field 'mSkipTv' and method 'onSkipClicked'");
    target.mSkipTv = Utils.castView(view, R.id.skip_tv, "field 'mSkipTv'", TextView.class);
    view2131297299 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkipClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackDialogFragment target = this.target;
    // A second unbind call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the fragment drop its references to the views once they are gone.
    target.mQuestionsLayout = null;
    target.mQuestionsTypeFlipper = null;
    target.mActionButtonsViewFlipper = null;
    target.mSimpleQuestionView = null;
    target.mRadioButtonsQuestionView = null;
    target.mEmojiQuestionView = null;
    target.mNextQuestionBtn = null;
    target.mDoneBtn = null;
    target.mSkipTv = null;

    // Listeners are detached so the views no longer call back into the fragment.
    view2131296972.setOnClickListener(null);
    view2131296972 = null;
    view2131296647.setOnClickListener(null);
    view2131296647 = null;
    view2131297299.setOnClickListener(null);
    view2131297299 = null;
  }
}
