/*
 * Int codes for server attachment kinds; no code is defined here for 3 or 5.
 */
package com.ralvevex.app7548.model.file;

public interface ServerAttachmentType {

    int IMAGE = 0;
    int VIDEO = 1;
    int AUDIO = 2;
    int FILE = 4;
    int YOUTUBE = 6;
    int YOUKU = 7;
}
