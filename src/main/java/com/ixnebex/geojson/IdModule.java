/*
 * Makes Jackson write every Id as a nested JSON object carrying only its valueName, once this
 * module is registered on an ObjectMapper.
 */
package com.ixnebex.geojson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * IdModule for serializing Ids as nested objects.
 */
public class IdModule extends SimpleModule {
    public IdModule() {
        super("IdModule", new Version(1, 0, 0, null, "com.ixnebex", "geojson"));
        // Binds the serializer to Id.class, so any Id field in a serialized graph goes through it.
        addSerializer(Id.class, new IdSerializer());
    }

    public static class IdSerializer extends JsonSerializer<Id> {
        @Override public void serialize(Id value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
            jgen.writeStartObject();
            // An Id becomes {"valueName": ...}; no other Id state is written.
            jgen.writeStringField("valueName", value.valueName);
            jgen.writeEndObject();
        }
    }
}
