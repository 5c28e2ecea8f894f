/*
 * Empty Serializable base shared by the simple, radio and emoji question types.
 */
package com.ralvevex.app7548.model.feedback;

import java.io.Serializable;

public class BaseQuestion implements Serializable {

    public BaseQuestion() {
    }
}
