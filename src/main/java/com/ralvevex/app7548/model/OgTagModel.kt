/*
 * Holds title, image, type, url and description strings; each is nullable, mutable and defaults to
 * null, so it can be filled field by field.
 */
package com.ralvevex.app7548.model

data class OgTagModel(var title: String? = null,
                      var image: String? = null,
                      var type: String? = null,
                      var url: String? = null,
                      var description : String? = null)
