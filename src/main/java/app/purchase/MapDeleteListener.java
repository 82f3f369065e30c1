/*
 * Handles the answer from a map-delete confirmation dialog. When the answer passes the DIALOG_OK
 * check and a map is selected, the map's name is removed from four JSON-encoded index maps kept in
 * one SharedPreferences file, and so is any preference entry stored under that name. A fresh
 * MapListFragment is then handed to a transaction on fragment.t for R.id.container, so the list is
 * rebuilt from the updated data. Every step reads the selected name from the MapListFragment given
 * at construction.
 */
package app.purchase;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Objects;

import functionsupport.ValueRef;

import jp.syvirix.gocheong.selfmademaps.GsonType;
import jp.syvirix.gocheong.selfmademaps.R;
import jp.syvirix.gocheong.selfmademaps.ui.main.MapListFragment;

public final class MapDeleteListener implements DialogInterface.OnClickListener {

    public final ValueRef result;

    public final ValueRef resPositive;

    public final MapListFragment fragment;

    public MapDeleteListener(ValueRef result, ValueRef resPositive, MapListFragment fragment) {
        this.result = result;
        this.resPositive = resPositive;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int index) {
        Objects.requireNonNull(this.result, "$result");
        Objects.requireNonNull(this.resPositive, "$resPositive");
        MapListFragment fragment = this.fragment;
        // The chosen value is stored into result.c and also read here. It is cast to String, so a
        // non-string value throws ClassCastException before the log line.
        String str = (String)(this.result.value = this.resPositive.value);
        Log.d("MapListFragment", "onReturn_MapDelete value=" + str);
        // Deletion runs only when g1.v_2.a accepts the value against the DIALOG_OK string. Any
        // other answer leaves all stored data as it was.
        if(Objects.equals(str, fragment.getString(R.string.DIALOG_OK))) {
            // An empty selected name means there is nothing to delete, so the method returns
            // before opening preferences.
            if(Objects.equals(fragment.selectedMap, "")) {
                return;
            }
            // Drop the selected map from every stored index, then reload the list.
            GsonType jSONData = new GsonType();
            // Mode 0 is Context.MODE_PRIVATE. All four indexes and the per-map entry live in this
            // one file.
            SharedPreferences sharedPreferences = fragment.requireContext().getSharedPreferences(fragment.getString(R.string.PREF_MAP_FILE), Context.MODE_PRIVATE);
            String mapJson = sharedPreferences.getString(fragment.getString(R.string.PREF_MAP_DATA), null);
            HashMap<String, String> h = new HashMap<>();
            // A missing index string leaves an empty map, so the write below still stores a valid,
            // empty JSON map.
            if(mapJson != null) {
                h = jSONData.HashMapFromJson(mapJson);
            }
            if(h.containsKey(fragment.selectedMap)) {
                h.remove(fragment.selectedMap);
            }
            mapJson = jSONData.HashMapToJson(h);
            sharedPreferences.edit().putString(fragment.getString(R.string.PREF_MAP_DATA), mapJson).apply();
            // The selected name can also be a preference key of its own, and that entry is removed
            // too when present.
            if(sharedPreferences.contains(fragment.selectedMap)) {
                sharedPreferences.edit().remove(fragment.selectedMap).apply();
            }

            mapJson = sharedPreferences.getString(fragment.getString(R.string.PREF_CREATION_TIME), null);
            // The map is cleared first so that, when this index is absent, keys left over from the
            // previous index are not written into it. The two resets below do the same.
            h.clear();
            if(mapJson != null) {
                h = jSONData.HashMapFromJson(mapJson);
            }
            if(h.containsKey(fragment.selectedMap)) {
                h.remove(fragment.selectedMap);
            }
            mapJson = jSONData.HashMapToJson(h);
            sharedPreferences.edit().putString(fragment.getString(R.string.PREF_CREATION_TIME), mapJson).apply();

            mapJson = sharedPreferences.getString(fragment.getString(R.string.PREF_LASTWRITE_TIME), null);
            h.clear();
            if(mapJson != null) {
                h = jSONData.HashMapFromJson(mapJson);
            }
            if(h.containsKey(fragment.selectedMap)) {
                h.remove(fragment.selectedMap);
            }
            mapJson = jSONData.HashMapToJson(h);
            sharedPreferences.edit().putString(fragment.getString(R.string.PREF_LASTWRITE_TIME), mapJson).apply();

            mapJson = sharedPreferences.getString(fragment.getString(R.string.PREF_LASTACCESS_TIME), null);
            h.clear();
            if(mapJson != null) {
                h = jSONData.HashMapFromJson(mapJson);
            }
            if(h.containsKey(fragment.selectedMap)) {
                h.remove(fragment.selectedMap);
            }
            mapJson = jSONData.HashMapToJson(h);
            sharedPreferences.edit().putString(fragment.getString(R.string.PREF_LASTACCESS_TIME), mapJson).apply();

            FragmentManager supportFragmentManager = fragment.getFragmentManager();
            if(supportFragmentManager != null) {
                supportFragmentManager.popBackStack();
            }
            // The new fragment goes with R.id.container into a transaction built on fragment.t.
            // When t is null, every transaction step is skipped and the list is not rebuilt.
            MapListFragment mapListFragment = new MapListFragment();
            FragmentManager fm = fragment.getFragmentManager();
            FragmentTransaction transaction = null;
            if(fm != null) {
                transaction = fm.beginTransaction();
            }
            if(transaction != null) {
                transaction.addToBackStack(null);
            }
            if(transaction != null) {
                transaction.replace(R.id.container, mapListFragment);
            }
            if(transaction != null) {
                transaction.commit();
            }
        }
    }
}