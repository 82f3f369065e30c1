/*
 * Turns a map of string keys and values into text and back through one h_2 instance held in a
 * field, which callers can replace with setGson or reset by calling the GsonType method. Writing
 * goes through a StringWriter. Reading wraps a StringReader in an a_2 reader and takes the
 * expected map type from a HashMapTypeToken instance. Checked I/O failures are rethrown unchecked
 * as m_2 or s_2, and any text left after a non-null result is rejected.
 */
package jp.syvirix.gocheong.selfmademaps;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.EOFException;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.HashMap;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import kotlin.jvm.internal.Intrinsics;

public final class GsonType {
    private Gson gson = new Gson();

    public final Gson getGson() {
        return this.gson;
    }

    public final void setGson(Gson gson) {
        Intrinsics.checkNotNullParameter(gson, "<set-?>");
        this.gson = gson;
    }

    public final String HashMapToJson(HashMap<String, String> hashMap) {
        Intrinsics.checkNotNullParameter(hashMap, "hm");
        Gson gson = this.gson;
        // The runtime class of the argument is passed as the type, so an instance of a HashMap
        // subclass is handled under its own class.
        Class<?> type = hashMap.getClass();
        StringWriter writer = new StringWriter();
        try {
            gson.toJson(hashMap, type, gson.newJsonWriter(writer));
        } catch (IOException e) {
            // The checked IOException is wrapped in the unchecked m_2, so callers need no throws
            // clause.
            throw new JsonIOException(e);
        }
        String json = writer.toString();
        Intrinsics.checkNotNullExpressionValue(json, "gson.toJson(hm)");
        return json;
    }

    public final HashMap<String, String> HashMapFromJson(String str) {
        Intrinsics.checkNotNullParameter(str, "storedHashMapString");
        // The generic type comes from a HashMapTypeToken instance, which carries HashMap<String,
        // String> as its type argument; HashMap.class alone would not hold the String arguments.
        Type type = new HashMapTypeToken().getType();
        Intrinsics.checkNotNullExpressionValue(type, "object : TypeToken<HashM\u2026tring, String>>() {}.type");
        Gson gson = this.gson;
        StringReader reader = new StringReader(str);
        JsonReader jsonReader = new JsonReader(reader);
        // isEmpty stays true only if the very first call on the reader throws EOFException. That
        // separates empty input, which yields null, from input cut off later, which is rethrown as
        // s_2.
        boolean isEmpty = true;
        // d is set before reading and cleared in the finally block, so it is off again whether
        // parsing succeeds or throws.
        jsonReader.setLenient(true);
        Object result;
        try {
            jsonReader.peek();
            isEmpty = false;
            result = gson.getAdapter(TypeToken.get(type)).read(jsonReader);
        } catch (EOFException e) {
            // an empty document reads as null
            if (!isEmpty) {
                throw new JsonSyntaxException(e);
            }
            result = null;
        } catch (IllegalStateException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonSyntaxException(e);
        } catch (AssertionError e) {
            AssertionError error = new AssertionError("AssertionError (GSON 2.8.9): " + e.getMessage());
            error.initCause(e);
            throw error;
        } finally {
            jsonReader.setLenient(false);
        }
        // Only a non-null result is checked for trailing content: the reader's next value must
        // equal 10, otherwise an m_2 is thrown.
        if (result != null) {
            try {
                if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                    throw new JsonIOException("JSON document was not fully consumed.");
                }
            } catch (MalformedJsonException e) {
                throw new JsonSyntaxException(e);
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
        }
        Intrinsics.checkNotNullExpressionValue(result, "gson.fromJson(storedHashMapString, type)");
        return (HashMap) result;
    }

    /**
     * This is an ordinary void method, not a constructor. Calling it discards the current
     * instance, including one installed through setGson.
     */
    public final void GsonType() {
        this.gson = new Gson();
    }
}