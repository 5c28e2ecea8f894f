package com.ralvevex.app7548.model.shop.productdetails

import com.ralvevex.app7548.model.file.geekFile.GeekFile
import com.ralvevex.app7548.model.file.geekFile.typeOfAttachment

/**
 * The image name of the first file that carries a picture (attachment types 0, 6, 7 and 1), as
 * ProductModel.productPicture() picks it.
 */
internal fun List<GeekFile>?.pictureName(): String? = this?.firstOrNull {
    when (it.typeOfAttachment()) {
        0, 6, 7, 1 -> true
        else -> false
    }
}?.imageName
