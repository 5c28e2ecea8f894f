/*
 * Runs a stepped feedback questionnaire inside an alert dialog and submits the answers through
 * FeedbackPresenter. The FeedbackModel from the arguments is flattened into mQuestionsList
 * (simple, then radio, then emoji questions), with one numbered StepView per question, and
 * mCurrentStepPosition indexes both. Each Next tap saves the current view's answer, advances the
 * index, marks the finished step and shows the next question, swapping in the Done button at the
 * last one. Done sends the non-empty answers and waits for the presenter to call
 * onSendFeedbackSuccess or showErrorMessage, and onDismiss posts a DismissDialogEvent when the
 * dialog closes.
 */
package com.ralvevex.app7548.fragment.questions;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.menu.MenuController;
import com.ralvevex.app7548.base.fragment.BasePresenter;
import com.ralvevex.app7548.model.eventbus.shop.DismissDialogEvent;
import com.ralvevex.app7548.model.feedback.AnswerModel;
import com.ralvevex.app7548.model.feedback.BaseQuestion;
import com.ralvevex.app7548.model.feedback.EmojiQuestion;
import com.ralvevex.app7548.model.feedback.FeedbackModel;
import com.ralvevex.app7548.model.feedback.QuestionAnswerBody;
import com.ralvevex.app7548.model.feedback.RadioButtonModel;
import com.ralvevex.app7548.model.feedback.RadioQuestion;
import com.ralvevex.app7548.model.feedback.SimpleQuestion;
import com.ralvevex.app7548.util.ColorButtonHelperKt;
import com.ralvevex.app7548.util.SoftKeyboardUtilsKt;
import com.ralvevex.app7548.util.Utils;
import com.ralvevex.app7548.util.extension.CollectionsKt;
import com.ralvevex.app7548.util.extension.android.ActivityKt;
import com.ralvevex.app7548.util.toast.ShowToastHelperKt;
import com.ralvevex.app7548.util.toast.ToastType;
import com.ralvevex.app7548.view.AnimatedDialogFragment;
import com.ralvevex.app7548.view.questions.BaseQuestionView;
import com.ralvevex.app7548.view.questions.EmojiQuestionView;
import com.ralvevex.app7548.view.questions.RadioButtonsQuestionView;
import com.ralvevex.app7548.view.questions.SimpleQuestionView;
import com.ralvevex.app7548.view.questions.StepView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FeedbackDialogFragment extends AnimatedDialogFragment implements FeedbackContract.View {

    /**
     * Argument key under which newInstance stores the serialized FeedbackModel and initQuestions
     * reads it back.
     */
    private static final String QUESTIONS_PREF = "QUESTIONS_PREF";
    public static final String TAG = "FeedbackDialogFragment";
    /**
     * Child index of the Done button within mActionButtonsViewFlipper.
     */
    public static final int DONE_BTN_CHILD = 1;

    /**
     * Child indexes of mQuestionsTypeFlipper; they must match the order of its children in the
     * dialog layout, with the progress bar shown while answers are sent.
     */
    private static final int SIMPLE_QUESTION_CHILD = 0;
    private static final int RADIO_QUESTION_CHILD = 1;
    private static final int EMOJI_QUESTION_CHILD = 2;
    private static final int PROGRESS_BAR_CHILD = 3;

    @BindView(R.id.questions_steps_layout) LinearLayout mQuestionsLayout;
    @BindView(R.id.questions_type_flipper) ViewFlipper mQuestionsTypeFlipper;
    @BindView(R.id.action_buttons_view_flipper) ViewFlipper mActionButtonsViewFlipper;
    @BindView(R.id.simple_question_view) SimpleQuestionView mSimpleQuestionView;
    @BindView(R.id.radio_button_question_view) RadioButtonsQuestionView mRadioButtonsQuestionView;
    @BindView(R.id.emoji_question_view) EmojiQuestionView mEmojiQuestionView;
    @BindView(R.id.next_question_btn) Button mNextQuestionBtn;
    @BindView(R.id.done_btn) Button mDoneBtn;
    @BindView(R.id.skip_tv) TextView mSkipTv;

    /**
     * mCurrentStepPosition indexes mQuestionsList and starts at 0; mBrandColor is read in onAttach
     * and tints the buttons and step views.
     */
    private int mCurrentStepPosition, mBrandColor;
    private FeedbackContract.Presenter mPresenter;
    private FeedbackModel mFeedbackModel;
    private List<BaseQuestion> mQuestionsList;
    /**
     * Answers collected so far, one per question whose answer was non-empty, in the order they
     * were given.
     */
    private List<QuestionAnswerBody> mQuestionAnswerModels;
    /**
     * The question view on screen; its getAnswer result is saved when Next or Done is pressed.
     */
    private BaseQuestionView mCurrentQuestionView;
    private MenuController mMenuController;
    private AlertDialog mAlertDialog;
    private View mRoot;

    /**
     * The model goes into the arguments bundle, so FeedbackModel must be serializable.
     */
    public static FeedbackDialogFragment newInstance(FeedbackModel feedbackModel) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(QUESTIONS_PREF, feedbackModel);
        FeedbackDialogFragment feedbackDialogFragment = new FeedbackDialogFragment();
        feedbackDialogFragment.setArguments(arguments);
        return feedbackDialogFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateDialog, so the controller and brand colour are ready when
        // the buttons and step views are built.
        mMenuController = ActivityKt.castActivity(activity, MenuController.class);
        mBrandColor = mMenuController.getBrandColor();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the AlertDialog takes the view; ButterKnife then fills
        // the bound fields from it.
        mRoot = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_questions, null);
        ButterKnife.bind(this, mRoot);

        // The presenter and both lists must exist before initQuestions, which fills the list and
        // shows the first question.
        mPresenter = new FeedbackPresenter(this, mMenuController);
        mQuestionAnswerModels = new ArrayList<>();
        mQuestionsList = new ArrayList<>();
        initQuestions();

        ColorButtonHelperKt.colorizeButtons(mBrandColor, mNextQuestionBtn, mDoneBtn);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(mRoot);
        mAlertDialog = builder.create();
        // Requested before the dialog is shown, since a window feature cannot be requested once
        // content has been added.
        mAlertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return mAlertDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clears the dialog window's own background so only the inflated layout's drawing is
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Reports the model's show type on the event bus when the dialog closes.
        EventBus.getDefault().post(new DismissDialogEvent(mFeedbackModel.getTypeOfShow()));
    }

    @OnClick(R.id.next_question_btn)
    public void onNextQuestionClicked() {
        // The answer is saved before advancing because saveAnswer looks up the question id at
        // mCurrentStepPosition.
        saveAnswer(mCurrentQuestionView.getAnswer());
        showNextQuestionIfExist();
        SoftKeyboardUtilsKt.hideKeyboard(getActivity(), mSimpleQuestionView.getEditText());
    }

    @OnClick(R.id.done_btn)
    public void onDoneBtnClicked() {
        // Disabled first so a second tap cannot send the answers twice.
        mDoneBtn.setEnabled(false);
        saveAnswer(mCurrentQuestionView.getAnswer());

        // When nothing was answered there is nothing to send, so the dialog just closes.
        if (!CollectionsKt.isEmptyOrNullCollection(mQuestionAnswerModels)) {
            // Shows the progress bar and hides Next, Done and Skip while the request runs.
            mQuestionsTypeFlipper.setDisplayedChild(PROGRESS_BAR_CHILD);
            hideButtons();

            AnswerModel answerModel = new AnswerModel();
            answerModel.setQuestionAnswerBodies(mQuestionAnswerModels);
            mPresenter.sendFeedback(answerModel);
            // Moving past the last index lets setStepViewVisible mark the final step; with 3
            // questions the position goes from 2 to 3 and the step tagged 2 is selected.
            mCurrentStepPosition++;
            setStepViewVisible();
        } else {
            dismiss();
        }
    }

    @OnClick(R.id.skip_tv)
    public void onSkipClicked() {
        dismiss();
    }

    private void showNextQuestionIfExist() {
        // Advances only while a later question exists; with 3 questions, Next at position 0 moves
        // to 1 and keeps Next, while Next at 1 moves to 2, the last index, and swaps in Done.
        if (mCurrentStepPosition < questionsCount() - 1) {
            mCurrentStepPosition++;
            setStepViewVisible();
            showQuestion();

            if (mCurrentStepPosition == questionsCount() - 1) {
                mActionButtonsViewFlipper.setDisplayedChild(DONE_BTN_CHILD);
            }
        }
    }

    /**
     * The flipper child and question view are chosen by the runtime type of the question at
     * mCurrentStepPosition.
     */
    private void showQuestion() {
        BaseQuestion baseQuestion = mQuestionsList.get(mCurrentStepPosition);
        if (baseQuestion instanceof SimpleQuestion) {
            mQuestionsTypeFlipper.setDisplayedChild(SIMPLE_QUESTION_CHILD);
            initSimpleQuestion((SimpleQuestion) baseQuestion);
        } else if (baseQuestion instanceof RadioQuestion) {
            mQuestionsTypeFlipper.setDisplayedChild(RADIO_QUESTION_CHILD);
            initRadioQuestion((RadioQuestion) baseQuestion);
        } else if (baseQuestion instanceof EmojiQuestion) {
            mQuestionsTypeFlipper.setDisplayedChild(EMOJI_QUESTION_CHILD);
            initEmojiQuestion((EmojiQuestion) baseQuestion);
        }
    }

    private void setStepViewVisible() {
        // Steps are tagged with their 0-based index, so tag mCurrentStepPosition - 1 is the step
        // just finished; moving from question 0 to 1 selects step 0. The boxed Integer tag is
        // matched by equals.
        StepView stepView = mRoot.findViewWithTag(mCurrentStepPosition - 1);
        stepView.setStepSelected();
    }

    private void initSimpleQuestion(SimpleQuestion question) {
        mSimpleQuestionView.setQuestion(question.getText());
        // Each init method also makes its view current, so the next getAnswer reads from it.
        mCurrentQuestionView = mSimpleQuestionView;
    }

    private void initRadioQuestion(RadioQuestion question) {
        List<RadioButtonModel> radioButtonModels = question.getRadioButtons();
        mRadioButtonsQuestionView.setQuestion(question.getText());
        mRadioButtonsQuestionView.setAnswers(radioButtonModels);
        mCurrentQuestionView = mRadioButtonsQuestionView;
    }

    private void initEmojiQuestion(EmojiQuestion question) {
        mEmojiQuestionView.setQuestion(question.getText());
        mEmojiQuestionView.setAnswers(question.getVariants(), mMenuController.getImageDownloader());
        mCurrentQuestionView = mEmojiQuestionView;
    }

    private void saveAnswer(String answer) {
        // Null or empty answers are not recorded, so a question left unanswered adds nothing.
        if (!Utils.isEmptyOrNullString(answer)) {
            BaseQuestion baseQuestion = mQuestionsList.get(mCurrentStepPosition);
            // The id stays 0 if the question is none of the three known types.
            int id = 0;

            if (baseQuestion instanceof SimpleQuestion) {
                id = ((SimpleQuestion) baseQuestion).getSimpleQuestionId();
            } else if (baseQuestion instanceof RadioQuestion) {
                id = ((RadioQuestion) baseQuestion).getRadioQuestionId();
            } else if (baseQuestion instanceof EmojiQuestion) {
                id = ((EmojiQuestion) baseQuestion).getEmojiQuestionId();
            }
            // Each answer carries the question id and the id of the account restored by the
            // account manager.
            QuestionAnswerBody answerModel = new QuestionAnswerBody(answer, id, mMenuController.getAccountManager().restoreAccount().id());
            mQuestionAnswerModels.add(answerModel);
        }
    }

    @Override
    public void showErrorMessage(@StringRes Integer titleResId, String message) {
        // Shows the presenter's error as a toast with the given title resource.
        ShowToastHelperKt.showErrorToast(getContext(), titleResId, message);
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    public void initQuestions() {
        // Reads the model stored by newInstance; when it is absent, no steps or questions are set
        // up.
        mFeedbackModel = (FeedbackModel) getArguments().getSerializable(QUESTIONS_PREF);
        if (mFeedbackModel != null) {
            int countQuestions = questionsCount();
            // One StepView per question, with the last index passed so the last step can hide its
            // divider.
            for (int i = 0; i < countQuestions; i++) {
                addQuestionsSteps(i, countQuestions - 1);
            }
            fillQuestionsList();
        }
    }

    private void fillQuestionsList() {
        // The order simple, radio, emoji fixes the question sequence and matches the step count
        // from questionsCount.
        mQuestionsList.addAll(mFeedbackModel.getSimpleQuestions());
        mQuestionsList.addAll(mFeedbackModel.getRadioQuestions());
        mQuestionsList.addAll(mFeedbackModel.getEmojiQuestions());
        showQuestion();
        // With a single question Done replaces Next from the start, since showNextQuestionIfExist
        // would never reach the swap.
        if (mQuestionsList.size() == 1) {
            mActionButtonsViewFlipper.setDisplayedChild(DONE_BTN_CHILD);
        }
    }

    private void addQuestionsSteps(int i, int listSize) {
        // Sets the position to 0 so the first question is the one shown.
        mCurrentStepPosition = 0;
        StepView stepsView = new StepView(getContext(), mBrandColor);
        stepsView.setTag(i);
        stepsView.setStepNumber(i + 1);
        // Divider after every step but the last; with 3 questions listSize is 2, so steps 0 and 1
        // show it and step 2 does not.
        stepsView.setDividerVisibility(i != listSize);
        mQuestionsLayout.addView(stepsView);
    }

    private int questionsCount() {
        // Total across the three lists; it equals the size of mQuestionsList once
        // fillQuestionsList has run.
        return mFeedbackModel.getSimpleQuestions().size() +
                mFeedbackModel.getRadioQuestions().size() +
                mFeedbackModel.getEmojiQuestions().size();
    }

    private void hideButtons() {
        // GONE also frees the space the buttons took in the layout.
        mActionButtonsViewFlipper.setVisibility(View.GONE);
        mSkipTv.setVisibility(View.GONE);
    }

    @Override
    public void onSendFeedbackSuccess() {
        // Confirms success with a toast and closes the dialog, which in turn triggers onDismiss.
        ShowToastHelperKt.showToast(getContext(), R.string.SEND_FEEDBACK_SUCCESS, ToastType.SUCCESS);
        mAlertDialog.dismiss();
    }
}
