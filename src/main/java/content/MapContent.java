/*
 * The rows the map list shows: ITEMS in display order and ITEM_MAP indexing the same items by id.
 */
package content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MapContent {
    public static final List<MapItem> ITEMS = new ArrayList<>();
    public static final Map<String, MapItem> ITEM_MAP = new HashMap<>();

    /**
     * One row: id is its 1-based number, fileName the map name; the adapter reads them as number
     * and content.
     */
    public static final class MapItem {
        public final String id;
        public final String fileName;
        public final String details;
        public final String creation;
        public final String lastwrite;
        public final String lastaccess;

        public MapItem(String id, String content, String details, String creation, String lastwrite, String lastaccess) {
            this.id = id;
            this.fileName = content;
            this.details = details;
            this.creation = creation;
            this.lastwrite = lastwrite;
            this.lastaccess = lastaccess;
        }

        public String getNumber() {
            return id;
        }

        public String getContent() {
            return fileName;
        }
    }
}
