/*
 * Lets Gson carry byte arrays as Base64 text. Serialization encodes the bytes to a JSON string,
 * and deserialization accepts only a primitive and decodes its string back to bytes.
 */
package com.bralaren.huifeng.utils;

import android.util.Base64;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

class ByteArrayTypeAdapter implements JsonSerializer<byte[]>, JsonDeserializer<byte[]> {


    @Override
    public JsonElement serialize(byte[] src, Type typeOfSrc, JsonSerializationContext context) {
        // The DEFAULT flag inserts line breaks in the output, and decoding with the same flag
        // accepts them.
        String value = Base64.encodeToString(src, Base64.DEFAULT);
        return new JsonPrimitive(value);
    }

    @Override
    public byte[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        if (!(json instanceof JsonPrimitive)) {
            throw new JsonParseException("The date should be a string value");
        }
        return Base64.decode(json.getAsString(), Base64.DEFAULT);
    }
}
