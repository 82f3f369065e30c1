/*
 * Turns a map of string keys and values into text and back through one h_2 instance held in a
 * field, which callers can replace with setGson or reset by calling the GsonType method. Writing
 * goes through a StringWriter. Reading wraps a StringReader in an a_2 reader and takes the
 * expected map type from a HashMapTypeToken instance. Checked I/O failures are rethrown unchecked
 * as m_2 or s_2, and any text left after a non-null result is rejected.
 */
package jp.syvirix.gocheong.selfmademaps;

import g1.v_2;

import g3.h_2;
import g3.m_2;
import g3.s_2;

import java.io.EOFException;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.HashMap;

import o3.a_2;
import o3.c_2;

public final class GsonType {
    private h_2 gson = new h_2();

    public final h_2 getGson() {
        return this.gson;
    }

    public final void setGson(h_2 gson) {
        v_2.g(gson, "<set-?>");
        this.gson = gson;
    }

    public final String HashMapToJson(HashMap<String, String> hashMap) {
        v_2.g(hashMap, "hm");
        h_2 gson = this.gson;
        // The runtime class of the argument is passed as the type, so an instance of a HashMap
        // subclass is handled under its own class.
        Class<?> type = hashMap.getClass();
        StringWriter writer = new StringWriter();
        try {
            gson.e(hashMap, type, gson.d(writer));
        } catch (IOException e) {
            // The checked IOException is wrapped in the unchecked m_2, so callers need no throws
            // clause.
            throw new m_2(e);
        }
        String json = writer.toString();
        v_2.f(json, "gson.toJson(hm)");
        return json;
    }

    public final HashMap<String, String> HashMapFromJson(String str) {
        v_2.g(str, "storedHashMapString");
        // The generic type comes from a HashMapTypeToken instance, which carries HashMap<String,
        // String> as its type argument; HashMap.class alone would not hold the String arguments.
        Type type = new HashMapTypeToken().b;
        v_2.f(type, "object : TypeToken<HashM\u2026tring, String>>() {}.type");
        h_2 gson = this.gson;
        StringReader reader = new StringReader(str);
        a_2 jsonReader = new a_2(reader);
        // isEmpty stays true only if the very first call on the reader throws EOFException. That
        // separates empty input, which yields null, from input cut off later, which is rethrown as
        // s_2.
        boolean isEmpty = true;
        // d is set before reading and cleared in the finally block, so it is off again whether
        // parsing succeeds or throws.
        jsonReader.d = true;
        Object result;
        try {
            jsonReader.v();
            isEmpty = false;
            result = gson.b(new n3.a_2<>(type)).a(jsonReader);
        } catch (EOFException e) {
            // an empty document reads as null
            if (!isEmpty) {
                throw new s_2(e);
            }
            result = null;
        } catch (IllegalStateException e) {
            throw new s_2(e);
        } catch (IOException e) {
            throw new s_2(e);
        } catch (AssertionError e) {
            AssertionError error = new AssertionError("AssertionError (GSON 2.8.9): " + e.getMessage());
            error.initCause(e);
            throw error;
        } finally {
            jsonReader.d = false;
        }
        // Only a non-null result is checked for trailing content: the reader's next value must
        // equal 10, otherwise an m_2 is thrown.
        if (result != null) {
            try {
                if (jsonReader.v() != 10) {
                    throw new m_2("JSON document was not fully consumed.");
                }
            } catch (c_2 e) {
                throw new s_2(e);
            } catch (IOException e) {
                throw new m_2(e);
            }
        }
        v_2.f(result, "gson.fromJson(storedHashMapString, type)");
        return (HashMap) result;
    }

    /**
     * This is an ordinary void method, not a constructor. Calling it discards the current
     * instance, including one installed through setGson.
     */
    public final void GsonType() {
        this.gson = new h_2();
    }
}
