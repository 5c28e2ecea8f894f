/*
 * A question with a row of tappable emoji images. setAnswers replaces the row with one
 * RoundProgressView per variant, tags it with the variant and loads its image. A tap stops the
 * progress animation on the previously tapped emoji, starts it on the tapped one, and records the
 * tag's string as the answer. Only the most recently tapped view is tracked, so at most one emoji
 * animates at a time. getAnswer returns that last choice.
 */
package com.ralvevex.app7548.view.questions;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.component.network.ImageDownloader;
import com.ralvevex.app7548.model.feedback.EmojiVariantsModel;
import com.ralvevex.app7548.util.extension.CollectionsKt;
import com.ralvevex.app7548.view.RoundProgressView;

import java.util.List;

public class EmojiQuestionView extends LinearLayout implements BaseQuestionView {

    private TextView mQuestionTv;
    private LinearLayout mEmojiesContainer;

    private String mAnswer;
    private RoundProgressView mPreviousClickedProgress;

    /**
     * One listener shared by all emoji; the cast holds because addEmoji registers it only on
     * RoundProgressView instances.
     */
    private View.OnClickListener mOnEmojiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RoundProgressView currentProgressView = (RoundProgressView) v;
            // Tapping the same emoji twice stops its animation (it is the tracked previous view)
            // and then restarts it.
            cancelPreviousProgress(currentProgressView);
            currentProgressView.startProgressAnimation();
            // The tag was set in addEmoji to the variant, so the answer is that value's
            // toString().
            mAnswer = v.getTag().toString();
        }
    };

    public EmojiQuestionView(Context context) {
        super(context);
        init();
    }

    public EmojiQuestionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmojiQuestionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Stops the tracked view's animation, if any, and makes the new view the tracked one.
     */
    private void cancelPreviousProgress(RoundProgressView newClickedProgress) {
        if (mPreviousClickedProgress != null) {
            mPreviousClickedProgress.stopProgressAnimation();
        }
        mPreviousClickedProgress = newClickedProgress;
    }

    private void init() {
        setOrientation(VERTICAL);
        View view = inflate(getContext(), R.layout.content_emoji_question, this);
        ButterKnife.bind(this, view);
        mQuestionTv = (TextView) view.findViewById(R.id.emoji_questions_tv);
        mEmojiesContainer = (LinearLayout) view.findViewById(R.id.emojies_container);
    }

    public void setQuestion(String question) {
        mQuestionTv.setText(question);
    }

    public void setAnswers(List<EmojiVariantsModel> emojies, ImageDownloader imageDownloader) {
        // A null or empty list leaves the current emoji untouched; a non-empty list clears first,
        // so repeated calls replace rather than append.
        if (!CollectionsKt.isEmptyOrNullCollection(emojies)) {
            mEmojiesContainer.removeAllViews();
            for(EmojiVariantsModel emoji : emojies) {
                addEmoji(emoji, imageDownloader);
            }
        }
    }

    private void addEmoji(EmojiVariantsModel emoji, ImageDownloader imageDownloader) {
        RoundProgressView emojiProgressView = new RoundProgressView(getContext());
        emojiProgressView.setTag(emoji.getVariant());
        emojiProgressView.setOnClickListener(mOnEmojiClickListener);

        // The placeholder resource and the progress view's inner image view are passed to the
        // downloader as the load target.
        imageDownloader.downloadSimpleImage(emoji.getUrl(), R.drawable.image_placeholder_white,
                emojiProgressView.getImage());

        mEmojiesContainer.addView(emojiProgressView);
    }

    @Override
    public String getAnswer() {
        // Null until an emoji has been tapped.
        return mAnswer;
    }
}
