package com.ralvevex.app7548.util.extension

import android.net.Uri
import java.io.File

fun Collection<*>?.isEmptyOrNullCollection() = this == null || isEmpty()

@JvmName("isEmptyOrNullCollectionOf")
fun isEmptyOrNullCollection(collection: Collection<*>?) = collection.isEmptyOrNullCollection()

fun Collection<*>?.notNullNorEmpty() = !isEmptyOrNullCollection()

@JvmName("notNullNorEmptyOf")
fun notNullNorEmpty(collection: Collection<*>?) = collection.notNullNorEmpty()

fun <T : Collection<*>> T?.takeIfNotNullNorEmpty(): T? = takeIf { it.notNullNorEmpty() }

fun String?.takeIfNotNullNorEmpty(): String? = takeIf { !it.isNullOrEmpty() }

/**
 * A shallow copy, so later changes to either list don't show in the other.
 */
fun <T> List<T>?.cloneList(): List<T>? = this?.let { ArrayList(it) }

/**
 * Orders the entries by ascending value, e.g. {0=2, 4=1} gives {4=1, 0=2}.
 */
fun <K, V : Comparable<V>> sortHashMapByValue(map: HashMap<K, V>): HashMap<K, V> =
        map.entries.sortedBy { it.value }.associateTo(LinkedHashMap()) { it.key to it.value }

/**
 * A file Uri for this file path.
 */
fun String.toUri(): Uri = Uri.fromFile(File(this))

/**
 * Static form of isEmptyOrNullCollection for Java.
 */
object CollectionsKt {

    @JvmStatic
    fun isEmptyOrNullCollection(collection: Collection<*>?) = collection.isEmptyOrNullCollection()
}
