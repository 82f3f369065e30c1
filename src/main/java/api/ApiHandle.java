/*
 * Holds an ApiManager and an ApiIdentity in public fields, for an API built from an ApiDefinition
 * with options of type O; Settings.DEFAULT is one shared Settings.
 */
package api;

import android.content.Context;

import connection.ApiManager;

import keys.ApiIdentity;

public class ApiHandle<O> {
    public ApiManager manager;
    public ApiIdentity apiKey;

    public ApiHandle(Context context, Object activity, ApiDefinition<O> api, O options, Settings settings) {
    }

    public static final class Settings {
        public static final Settings DEFAULT = new Settings();
    }
}
