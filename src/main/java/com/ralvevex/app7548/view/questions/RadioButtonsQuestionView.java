/*
 * A single-choice question: question text above a vertical RecyclerView of answer rows. setAnswers
 * keeps the caller's list and copies its models into the adapter, so both lists share the same
 * model objects. A row tap goes to this view's listener, which records the model as the selection.
 * It then sets isSelected on every model in the kept list so only ids equal to the tapped one are
 * true, and refreshes the adapter. Rows then rebind with the new checked state, since the adapter
 * sees the changed flags on the shared objects. getAnswer turns the selected id into a string.
 */
package com.ralvevex.app7548.view.questions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.CheckableImageButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.model.feedback.RadioButtonModel;

import java.util.ArrayList;
import java.util.List;

public class RadioButtonsQuestionView extends LinearLayout implements BaseQuestionView {

    private TextView mQuestionTv;
    private RecyclerView mAnswersRecyclerView;

    private RadioButtonModel mRadioButtonModel;
    private List<RadioButtonModel> mRadioButtonModels;
    private RadioButtonsAdapter mRadioButtonsAdapter;

    /**
     * Rows exist only after setAnswers, so mRadioButtonModels is set whenever a tap reaches this
     * listener.
     */
    private OnRadioButtonClickListener mOnRadioButtonClickListener = new OnRadioButtonClickListener() {
        @Override
        public void onClicked(RadioButtonModel radioButtonModel) {
            mRadioButtonModel = radioButtonModel;
            updateSelectedList();
            // Rebinds every row so each checkbox shows its model's updated flag.
            mRadioButtonsAdapter.notifyDataSetChanged();
        }
    };

    public RadioButtonsQuestionView(Context context) {
        super(context);
        init();
    }

    public RadioButtonsQuestionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RadioButtonsQuestionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        View view = inflate(getContext(), R.layout.content_radio_buttons_question, this);
        ButterKnife.bind(this, view);
        mQuestionTv = (TextView) view.findViewById(R.id.radio_button_question_tv);
        mAnswersRecyclerView = (RecyclerView) view.findViewById(R.id.questions_recycler);
        initRecycler();
    }

    private void initRecycler() {
        // Tells RecyclerView its size does not change with adapter contents, so content changes
        // skip a full relayout.
        mAnswersRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // The adapter is created in the constructor, so setAnswers can call updateList at any time
        // afterward.
        mRadioButtonsAdapter = new RadioButtonsAdapter(mOnRadioButtonClickListener);
        mAnswersRecyclerView.setLayoutManager(mLayoutManager);
        mAnswersRecyclerView.setAdapter(mRadioButtonsAdapter);
    }

    @Override
    public String getAnswer() {
        // Example: a selected model with id 3 gives "3"; with no selection yet, null.
        return mRadioButtonModel != null ? String.valueOf(mRadioButtonModel.getRadioButtonId()) : null;
    }

    public void setAnswers(List<RadioButtonModel> answersList) {
        // Kept by reference, not copied, so updateSelectedList changes the flags on the caller's
        // model objects.
        mRadioButtonModels = answersList;
        mRadioButtonsAdapter.updateList(mRadioButtonModels);
    }

    public void setQuestion(String question) {
        mQuestionTv.setText(question);
    }

    private void updateSelectedList() {
        for (RadioButtonModel radioButtonModel : mRadioButtonModels) {
            // Example: ids 1, 2, 3 with 2 tapped give flags false, true, false; every model whose
            // id matches is marked.
            radioButtonModel.setIsSelected(radioButtonModel.getRadioButtonId() == mRadioButtonModel.getRadioButtonId());
        }
    }

    /**
     * Shows answer rows and passes one shared click listener to every holder it creates.
     */
    private static class RadioButtonsAdapter extends RecyclerView.Adapter<RadioButtonsViewHolder> {

        private List<RadioButtonModel> mAnswers = new ArrayList<>();
        private OnRadioButtonClickListener mOnRadioButtonClickListener;

        RadioButtonsAdapter(OnRadioButtonClickListener onRadioButtonClickListener) {
            mOnRadioButtonClickListener = onRadioButtonClickListener;
        }

        /**
         * Copies into the adapter's own list, so later changes to the caller's list size do not
         * reach the adapter until this is called again.
         */
        void updateList(List<RadioButtonModel> answers) {
            mAnswers.clear();
            mAnswers.addAll(answers);
            notifyDataSetChanged();
        }

        @Override
        public RadioButtonsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_radio_question, parent, false);
            return new RadioButtonsViewHolder(view, mOnRadioButtonClickListener);
        }

        @Override
        public void onBindViewHolder(RadioButtonsViewHolder holder, int position) {
            holder.bind(mAnswers.get(position));
        }

        @Override
        public int getItemCount() {
            return mAnswers.size();
        }
    }

    private static class RadioButtonsViewHolder extends RecyclerView.ViewHolder {

        private CheckableImageButton mSelectButton;
        private TextView mAnswerTv;

        private OnRadioButtonClickListener mOnRadioButtonClickListener;

        RadioButtonsViewHolder(View itemView, OnRadioButtonClickListener onRadioButtonClickListener) {
            super(itemView);
            mOnRadioButtonClickListener = onRadioButtonClickListener;
            mSelectButton = (CheckableImageButton) itemView.findViewById(R.id.selected_status_iv);
            mAnswerTv = (TextView) itemView.findViewById(R.id.question_text_tv);
        }

        @SuppressLint("RestrictedApi")
        public void bind(RadioButtonModel answerModel) {
            mSelectButton.setChecked(answerModel.isSelected());
            mAnswerTv.setText(answerModel.getValue());
            itemView.setOnClickListener(view -> mOnRadioButtonClickListener.onClicked(answerModel));
        }
    }

    /**
     * Passes the tapped row's model up from a view holder to the question view.
     */
    public interface OnRadioButtonClickListener {

        void onClicked(RadioButtonModel checkedAnswerModel);
    }
}
