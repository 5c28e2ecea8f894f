/*
 * Converts a Joda LocalTime to and from a JSON number of milliseconds since midnight.
 */
package com.ralvevex.app7548.util.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

import org.joda.time.DateTimeZone
import org.joda.time.LocalTime

class LocalTimeSerializer : JsonDeserializer<LocalTime>, JsonSerializer<LocalTime> {

    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): LocalTime? {
        // Treats the number as a UTC instant, so values past one day wrap: 90000000 reads as
        // 01:00.
        return LocalTime(json.asLong, DateTimeZone.UTC)
    }

    override fun serialize(src: LocalTime, type: Type, context: JsonSerializationContext): JsonElement {
        // Example: 01:30 is written as 5400000, which deserialize reads back as 01:30.
        return JsonPrimitive(src.millisOfDay)
    }
}
