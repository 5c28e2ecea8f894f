package com.ralvevex.app7548.util

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * The type List<T> for a T known only at run time, e.g. for Gson's fromJson.
 */
class ListParameterizedType(private val type: Class<*>) : ParameterizedType {

    override fun getActualTypeArguments(): Array<Type> = arrayOf(type)

    override fun getRawType(): Type = List::class.java

    override fun getOwnerType(): Type? = null
}
