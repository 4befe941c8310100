/*
 * Maps java.lang.Class values to and from JSON as their fully qualified name, loading classes on
 * read through the class loader given at construction.
 */
package ru.cg.webbpm.modules.inject;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ClassTypeAdapter extends TypeAdapter<Class> {
    private ClassLoader classLoader;

    public ClassTypeAdapter(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    @Override
    public void write(JsonWriter jsonWriter, Class aClass) throws IOException {
        // A null class is written as a JSON null.
        jsonWriter.value(aClass != null ? aClass.getName() : null);
    }

    @Override
    public Class read(JsonReader jsonReader) throws IOException {
        // A null token must be consumed with nextNull, or the reader stays on it.
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        String value = jsonReader.nextString();
        Class clazz;
        // A JSON null or an empty name reads as null; an unknown one fails unchecked, wrapping
        // ClassNotFoundException.
        if (value != null && !value.isEmpty()) {
            try {
                // Unlike Class.forName, loadClass does not run static initialisers here.
                clazz = classLoader.loadClass(value);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        } else {
            clazz = null;
        }

        return clazz;
    }
}
