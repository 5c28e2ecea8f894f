package com.ralvevex.app7548.util

import android.support.v4.text.HtmlCompat
import com.ralvevex.app7548.model.OgTagModel
import java.util.Locale

private val META_TAG = Regex("<meta\\s[^>]*>", RegexOption.IGNORE_CASE)
private val ATTRIBUTE = Regex("([\\w:-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')")

/**
 * Reads the og:title, og:description, og:image, og:url and og:type meta tags of a page. The first
 * tag of each kind wins; a kind the page lacks stays null.
 */
fun parseHtmlForOgTags(html: String): OgTagModel {
    val model = OgTagModel()
    META_TAG.findAll(html).forEach { tag ->
        val attributes = ATTRIBUTE.findAll(tag.value).associate {
            it.groupValues[1].toLowerCase(Locale.ROOT) to (it.groups[2] ?: it.groups[3])!!.value
        }
        val property = (attributes["property"] ?: attributes["name"])?.toLowerCase(Locale.ROOT)
        val content = attributes["content"] ?: return@forEach
        // Entities such as &amp; in the attribute are decoded to plain text.
        val text = HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
        with(model) {
            when (property) {
                "og:title" -> title = title ?: text
                "og:description" -> description = description ?: text
                "og:image" -> image = image ?: text
                "og:url" -> url = url ?: text
                "og:type" -> type = type ?: text
            }
        }
    }
    return model
}
