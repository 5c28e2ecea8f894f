/*
 * Lets callers read any question view's current answer as a string.
 */
package com.ralvevex.app7548.view.questions;

public interface BaseQuestionView {

    String getAnswer();
}
