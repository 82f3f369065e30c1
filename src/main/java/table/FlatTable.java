/*
 * Reads a table stored in a ByteBuffer. init finds the table's descriptor through a stored
 * relative offset, and getOffset looks up entries in that descriptor, answering 0 past its end.
 */
package table;

import util.ImageTiles;

import java.nio.ByteBuffer;

public class FlatTable {
    public int position;
    public int tableStart;
    public ByteBuffer buffer;
    public int vtableSize;

    public FlatTable() {
        if (ImageTiles.defaultInstance == null) {
            ImageTiles.defaultInstance = new ImageTiles();
        }
    }

    public final int getOffset(int vtableOffset) {
        // Example: with tableStart 88 and vtableSize 8, getOffset(4) reads the short at 92, while
        // getOffset(8) returns 0 without reading.
        return vtableOffset < vtableSize ? (int) buffer.getShort(tableStart + vtableOffset) : 0;
    }

    public final void init(int _i, ByteBuffer _bb) {
        this.buffer = _bb;
        if (_bb != null) {
            position = _i;
            // The int at position is subtracted from position: 100 holding 12 gives tableStart 88,
            // and the first short there becomes vtableSize.
            int offset = buffer.getInt(position);
            tableStart = position - offset;
            vtableSize = buffer.getShort(tableStart);
        } else {
            position = 0;
            tableStart = 0;
            vtableSize = 0;
        }
    }
}
