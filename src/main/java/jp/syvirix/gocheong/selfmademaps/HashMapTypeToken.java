/*
 * An empty subclass that fixes HashMap<String, String> as the type argument of a_2, so that type
 * can be read at runtime from its generic superclass.
 */
package jp.syvirix.gocheong.selfmademaps;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class HashMapTypeToken extends TypeToken<HashMap<String, String>> {
}
