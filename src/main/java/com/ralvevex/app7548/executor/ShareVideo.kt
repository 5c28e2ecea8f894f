/*
 * Holds a video name and the text to share with it.
 */
package com.ralvevex.app7548.executor

class ShareVideo(val videoName: String, val shareText: String)
