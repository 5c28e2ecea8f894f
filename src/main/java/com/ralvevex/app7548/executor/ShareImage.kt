/*
 * Holds the image name, the share text and an optional watermark logo.
 */
package com.ralvevex.app7548.executor

import java.io.File

data class ShareImage(val imageName: String, val text: String, val logoFile: File?)
