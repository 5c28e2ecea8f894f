/*
 * Converts a Joda LocalDateTime to and from a JSON number of epoch milliseconds, with both
 * directions fixed to UTC so the stored fields come back unchanged whatever the device zone.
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
import org.joda.time.LocalDateTime

class LocalDateTimeSerializer : JsonDeserializer<LocalDateTime>, JsonSerializer<LocalDateTime> {

    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): LocalDateTime? {
        // A non-numeric element makes asLong throw; 86400000 reads as 1970-01-02T00:00.
        return LocalDateTime(json.asLong, DateTimeZone.UTC)
    }

    override fun serialize(src: LocalDateTime, type: Type, context: JsonSerializationContext): JsonElement {
        // Treats the wall-clock fields as UTC before taking millis, matching deserialize.
        return JsonPrimitive(src.toDateTime(DateTimeZone.UTC).millis)
    }
}
