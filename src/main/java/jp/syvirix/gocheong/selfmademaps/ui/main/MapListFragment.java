/*
 * Lists saved maps in a RecyclerView and routes taps to the map screen. J reads the name-to-URI
 * map and three time maps as JSON from shared preferences, orders the names by the saved sort
 * choice, appends the world-map entry plus blank slots up to the ticket count, and fills the
 * static MapContent lists that MapListAdapter shows with the two click callbacks. A tap publishes
 * the map's URI and name as a fragment result under REQUEST_KEY1 and opens MapFragment in the
 * container; a long press stores the name and opens a remove dialog. V listens on REQUEST_KEY0 and
 * may show a delete-guide toast. The tap handler and that toast both read uriHashMap, which J
 * sets.
 */
package jp.syvirix.gocheong.selfmademaps.ui.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentKt;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.purchase.DialogClickListener;
import app.purchase.MapDeleteListener;
import app.purchase.MapFragment;
import app.purchase.MapListAdapter;
import app.purchase.MapListSortClickListener;

import content.MapContent;

import functionsupport.ValueRef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;
import java.util.Set;

import jp.syvirix.gocheong.selfmademaps.GsonType;
import jp.syvirix.gocheong.selfmademaps.R;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import sorting.TimeKeyComparator;

import text.StringUtils;

public final class MapListFragment extends Fragment {

    public static final int DEFAULT_FLAG = 0;
    /**
     * Name-to-URI map from the latest J call; it stays null until J has run with a RecyclerView
     * root.
     */
    public HashMap<String, String> uriHashMap;
    /**
     * Set by each long press before the remove dialog opens.
     */
    public String selectedMap = "";
    /**
     * 1 or less gives a vertical list, while a larger value gives a grid with that many columns.
     */
    public int columnCount = 1;
    /**
     * Last KEY_CALLED_SCREEN value received under REQUEST_KEY0; V clears it to "" each time it
     * runs.
     */
    public String calledScreen = "";
    /**
     * Each adapter built in J shares these two callback instances.
     */
    public final MapClickAction mapClickAction = new MapClickAction();
    public final MapLongClickAction mapLongClickAction = new MapLongClickAction();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read from this.h only when it is non-null; a missing key gives Bundle.getInt's
            // default of 0, which J treats like 1.
            this.columnCount = getArguments().getInt("column-count");
        }
    }

    private final class MapClickAction extends Lambda implements Function1 {
        MapClickAction() {
            super(1);
        }

        @Override
        public final Object invoke(Object obj) {
            String mapName = (String) obj;
            Log.d("MapListFragment", "Event!! " + mapName);
            // Blank padding slots carry "" and are ignored; for a name absent from uriHashMap,
            // such as the world-map entry when it is not stored, mapUri is null.
            if (!Objects.equals(mapName, "")) {
                HashMap<String, String> uris = uriHashMap;
                String mapUri = (String) uris.get(mapName);
                Fragment fragment = MapListFragment.this;
                String requestKey = fragment.getString(R.string.REQUEST_KEY1);
                // The result bundle holds two pairs, KEY_MAP_URI to mapUri and KEY_MAP_NICK_NAME
                // to mapName, and is set before the fragment switch.
                FragmentKt.setFragmentResult(fragment, requestKey, BundleKt.bundleOf(new Pair[]{new Pair<>(fragment.getString(R.string.KEY_MAP_URI), mapUri), new Pair<>(fragment.getString(R.string.KEY_MAP_NICK_NAME), mapName)}));
                MapFragment mapFragment = new MapFragment();
                FragmentManager fragmentManager = MapListFragment.this.getFragmentManager();
                // When t is null no transaction is built, so nothing is shown, although the result
                // has already been set.
                FragmentTransaction transaction = fragmentManager != null ? fragmentManager.beginTransaction() : null;
                if (transaction != null) {
                    transaction.addToBackStack(null);
                }
                if (transaction != null) {
                    transaction.replace(R.id.container, mapFragment);
                }
                if (transaction != null) {
                    transaction.commit();
                }
            }
            return Unit.INSTANCE;
        }
    }

    private final class MapLongClickAction extends Lambda implements Function1 {
        MapLongClickAction() {
            super(1);
        }

        @Override
        public final Object invoke(Object obj) {
            String mapName = (String) obj;
            Log.d("MapListFragment", "Event!! " + mapName);
            MapListFragment.this.selectedMap = mapName;
            // resultRef starts as the text "Null" and is given to both dialog listeners together
            // with the label holder for their own button.
            ValueRef resultRef = new ValueRef();
            resultRef.value = "Null";
            ValueRef okLabelRef = new ValueRef();
            String okLabel = MapListFragment.this.getString(R.string.DIALOG_OK);
            okLabelRef.value = okLabel;
            ValueRef cancelLabelRef = new ValueRef();
            String cancelLabel = MapListFragment.this.getString(R.string.DIALOG_CANCEL);
            cancelLabelRef.value = cancelLabel;
            FragmentActivity activity = MapListFragment.this.getActivity();
            // Without l() no dialog opens, but selectedMapName has already been updated.
            if (activity != null) {
                MapListFragment fragment = MapListFragment.this;
                AlertDialog.Builder removeMapDialogBuilder = new AlertDialog.Builder(activity);
                removeMapDialogBuilder.setTitle(fragment.getString(R.string.DIALOG_REMOVE_TITLE));
                removeMapDialogBuilder.setMessage(fragment.getString(R.string.DIALOG_REMOVE_MESSAGE));
                // OK is wired to MapDeleteListener with this fragment; cancel is wired to
                // DialogClickListener with the constant 1.
                removeMapDialogBuilder.setPositiveButton((CharSequence) okLabelRef.value, new MapDeleteListener(resultRef, okLabelRef, fragment));
                removeMapDialogBuilder.setNegativeButton((CharSequence) cancelLabelRef.value, new DialogClickListener(resultRef, cancelLabelRef, 1));
                removeMapDialogBuilder.show();
            }
            return Unit.INSTANCE;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = layoutInflater.inflate(R.layout.fragment_map_list_list, viewGroup, false);
        setHasOptionsMenu(true);
        // Set the adapter
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            if (this.columnCount <= 1) {
                recyclerView.getContext();
                // 1 is LinearLayoutManager's vertical orientation.
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), this.columnCount));
            }
            HashMap<String, String> mapUri = new HashMap<>();
            HashMap<String, String> creationHashMap = new HashMap<>();
            HashMap<String, String> lastwriteHashMap = new HashMap<>();
            HashMap<String, String> lastaccessHashMap = new HashMap<>();
            int ticketCount = DEFAULT_FLAG;
            // Without a context, all four maps stay empty and ticketCount stays 0.
            if (recyclerView.getContext() != null) {
                GsonType settingsJsonPreferenceSaved = new GsonType();
                SharedPreferences prefs = requireContext().getSharedPreferences(getString(R.string.PREF_MAP_FILE), Context.MODE_PRIVATE);
                // String.valueOf turns a missing preference into "null", which the ternary maps to
                // an empty HashMap; each of the four JSON keys is handled this way.
                String keyJson = String.valueOf(prefs.getString(getString(R.string.PREF_MAP_DATA), null));
                mapUri = Objects.equals(keyJson, "null") ? new HashMap<>() : settingsJsonPreferenceSaved.HashMapFromJson(keyJson);
                String key1Json = String.valueOf(prefs.getString(getString(R.string.PREF_CREATION_TIME), null));
                creationHashMap = Objects.equals(key1Json, "null") ? new HashMap<>() : settingsJsonPreferenceSaved.HashMapFromJson(key1Json);
                String key2Json = String.valueOf(prefs.getString(getString(R.string.PREF_LASTWRITE_TIME), null));
                lastwriteHashMap = Objects.equals(key2Json, "null") ? new HashMap<>() : settingsJsonPreferenceSaved.HashMapFromJson(key2Json);
                String key3Json = String.valueOf(prefs.getString(getString(R.string.PREF_LASTACCESS_TIME), null));
                lastaccessHashMap = Objects.equals(key3Json, "null") ? new HashMap<>() : settingsJsonPreferenceSaved.HashMapFromJson(key3Json);
                ticketCount = prefs.getInt(getString(R.string.PREF_TICKET_COUNT), DEFAULT_FLAG);
            }
            // MapContent holds static lists that are cleared on every call, so the adapter sees
            // only this call's items.
            MapContent.ITEMS.clear();
            MapContent.ITEM_MAP.clear();
            ArrayList mapNames = new ArrayList<>();
            if (mapUri.size() > 0) {
                Set keySet = mapUri.keySet();
                mapNames = new ArrayList<>(keySet);
                ArrayList sortArray = new ArrayList<>();
                HashMap sortTimes = new HashMap<>();
                SharedPreferences sortPrefs = requireContext().getSharedPreferences(getString(R.string.PREF_MAP_FILE), Context.MODE_PRIVATE);
                // With no saved choice, the list is sorted by name.
                int sortId = sortPrefs.getInt(getString(R.string.PREF_MAP_SORT), R.id.sortByName);
                // An id that is not recognized leaves sortTimes empty, so every name gets the
                // placeholder time and the comparator alone decides the order.
                switch (sortId) {
                    case R.id.sortByCreationTime:
                        sortTimes = creationHashMap;
                        break;
                    case R.id.sortByLastaccessTime:
                        sortTimes = lastaccessHashMap;
                        break;
                    case R.id.sortByLastwriteTime:
                        sortTimes = lastwriteHashMap;
                        break;
                    default:
                        break;
                }
                if (sortId == R.id.sortByName) {
                    if (mapNames.size() > 1) {
                        Collections.sort(mapNames);
                    }
                } else {
                    // 「時刻\t名前」の形にして並べ替え、名前だけを取り出す
                    for (Object o : mapNames) {
                        String name = (String) o;
                        // Builds "time\tname" keys: for example, a stored time T for "Lake" gives
                        // "T\tLake", and a map without a stored time gives "0000/00/00\tLake".
                        sortArray.add((sortTimes.containsKey(name) ? String.valueOf(sortTimes.get(name)) : "0000/00/00") + "\t" + name);
                    }
                    TimeKeyComparator comparator = TimeKeyComparator.INSTANCE;
                    if (sortArray.size() > 1) {
                        Collections.sort(sortArray, comparator);
                    }
                    mapNames.clear();
                    for (Object o : sortArray) {
                        // Element 1 of the tab split is the name part of each sorted key.
                        mapNames.add((String) StringUtils.split((String) o, new String[]{"\t"}).get(1));
                    }
                }
                mapUri.size();
            }
            // Counted before the world-map entry is added: for example, ticketCount 5 with 3 maps
            // gives 2 blank slots, 6 items in all; a zero or negative result adds none.
            int emptyCount = ticketCount - mapNames.size();
            mapNames.add(getString(R.string.MAP_LIST_WORLDMAP_DEFAULT));
            if (emptyCount > 0) {
                for (int i = 0; i < emptyCount; i++) {
                    mapNames.add("");
                }
            }
            mapNames.size();
            int itemNumber = 0;
            for (Object o : mapNames) {
                String name = (String) o;
                itemNumber++;
                // A missing time shows as the placeholder "20XX/00/00", which is the case for
                // blank slots and for the world-map entry unless it has stored times.
                String creationTime = creationHashMap.containsKey(name) ? String.valueOf(creationHashMap.get(name)) : "20XX/00/00";
                String lastwriteTime = lastwriteHashMap.containsKey(name) ? String.valueOf(lastwriteHashMap.get(name)) : "20XX/00/00";
                String lastaccessTime = lastaccessHashMap.containsKey(name) ? String.valueOf(lastaccessHashMap.get(name)) : "20XX/00/00";
                // Ids are 1-based positions in the final order, and the details text gains one
                // line per position, so item 3 gets three extra lines.
                String id = String.valueOf(itemNumber);
                StringBuilder builder = new StringBuilder();
                builder.append("Details about Item: ");
                builder.append(itemNumber);
                for (int i = 0; i < itemNumber; i++) {
                    builder.append("\nMore details information here.");
                }
                String details = builder.toString();
                MapContent.MapItem item = new MapContent.MapItem(id, name, details, creationTime, lastwriteTime, lastaccessTime);
                MapContent.ITEMS.add(item);
                // ITEM_MAP indexes the same items by id.
                MapContent.ITEM_MAP.put(item.id, item);
            }
            recyclerView.setAdapter(new MapListAdapter(MapContent.ITEMS, this.mapClickAction, this.mapLongClickAction));
            // Set only after the adapter is attached; from then on the tap callback can look up
            // URIs.
            this.uriHashMap = mapUri;
        }
        return view;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_map_list, menu);
        // The spinner item handles sort selection through MapListSortClickListener, which is given
        // this fragment.
        menu.findItem(R.id.spinner).setOnMenuItemClickListener(new MapListSortClickListener(this));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Cleared before a new listener is registered, so a stale value from an earlier result is
        // not kept.
        this.calledScreen = "";
        String requestKey = getString(R.string.REQUEST_KEY0);
        final class ScreenResultListener extends Lambda implements Function2 {
            ScreenResultListener() {
                super(2);
            }

            @Override
            public final Object invoke(Object obj, Object obj2) {
                String key = (String) obj;
                Bundle bundle = (Bundle) obj2;
                MapListFragment fragment = MapListFragment.this;
                // A missing KEY_CALLED_SCREEN becomes "null" through String.valueOf and does not
                // match REQUEST_VAL_0.
                fragment.calledScreen = String.valueOf(bundle.getString(fragment.getString(R.string.KEY_CALLED_SCREEN)));
                if (Objects.equals(MapListFragment.this.calledScreen, MapListFragment.this.getString(R.string.REQUEST_VAL_0))) {
                    HashMap<String, String> uris = MapListFragment.this.uriHashMap;
                    // The toast needs at least one saved map and PREF_SETTINGS_GUIDE in the
                    // default preferences, which counts as true when unset.
                    if (uris.size() > 0) {
                        Context context = MapListFragment.this.getContext();
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                        boolean isChecked = preferences.getBoolean(MapListFragment.this.getString(R.string.PREF_SETTINGS_GUIDE), true);
                        if (isChecked) {
                            Toast.makeText(MapListFragment.this.getActivity(), MapListFragment.this.getString(R.string.GUIDE_DELETE_MAP), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                return Unit.INSTANCE;
            }
        }
        // Registers the listener for results under REQUEST_KEY0.
        FragmentKt.setFragmentResultListener(this, requestKey, new ScreenResultListener());
    }
}