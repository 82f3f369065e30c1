/*
 * Maps int keys to values through two parallel arrays kept sorted by key, so lookups are binary
 * searches over the first size slots and inserts shift the tail right by one. put and append both
 * grow the arrays to JoinHelper.idealCapacity when full, copying every old slot; append skips the
 * search when the key is above the current last one. A value slot holding TOMBSTONE counts as
 * absent in get and can be reused by put without shifting. keyAt and valueAt expose the sorted
 * order for index loops.
 */
package app.sparse;

import containers.JoinHelper;

public final class IntKeyMap<E> implements Cloneable {
    /**
     * Marks a free slot that {@link #put} may reuse.
     */
    public static final Object TOMBSTONE = new Object();

    /**
     * The current number of valid keys.
     */
    public int size;

    /**
     * The keys, sorted ascending in the first {@link #size} slots.
     */
    public int[] keys;

    /**
     * Parallel to keys: values[i] belongs to keys[i] for i below size, and may hold TOMBSTONE.
     */
    public Object[] values;

    /**
     * Creates a new IntKeyMap containing no mappings.
     */
    public IntKeyMap() {
        // Both arrays start at the same length, and each growth keeps them equal, which lets put
        // and append test keys.length alone.
        int initialCapacity = JoinHelper.idealCapacity(10);
        keys = new int[initialCapacity];
        values = new Object[initialCapacity];
    }

    /**
     * Appends the specified key-value pair to this map. Mappings are
     * added in ascending key order for maximum efficiency.
     *
     * @param key  The key to add.
     * @param value The value to add.
     */
    public final void append(int key, E value) {
        // A key equal to or below the last key would break the ascending order, so it goes through
        // put, which searches and then replaces or inserts. Example: with keys [2, 5], append(5,
        // v) replaces the value for 5 and append(3, v) inserts between them.
        if (size != 0 && key <= keys[size - 1]) {
            put(key, value);
            return;
        }
        int pos = size;
        // Full arrays are replaced by larger ones and the whole old array is copied; the new pair
        // then lands at index size.
        if (pos >= keys.length) {
            int n = JoinHelper.idealCapacity(pos + 1);

            int[] nkeys = new int[n];
            Object[] nvalues = new Object[n];

            System.arraycopy(keys, 0, nkeys, 0, keys.length);
            System.arraycopy(values, 0, nvalues, 0, values.length);

            keys = nkeys;
            values = nvalues;
        }
        keys[pos] = key;
        values[pos] = value;
        size = pos + 1;
    }

    /**
     * Creates and returns a copy of this {@code IntKeyMap}. The key and value
     * arrays are copied; the values themselves are shared.
     *
     * @return an object of type {@link IntKeyMap<E>}.
     */
    @Override
    public final IntKeyMap<E> clone() {
        // super.clone alone would leave both maps sharing the same key and value arrays, so a put
        // on one would shift the other's entries.
        IntKeyMap<E> clone = null;
        try {
            clone = (IntKeyMap<E>) super.clone();
            clone.keys = keys.clone();
            clone.values = values.clone();
        } catch (CloneNotSupportedException cnse) {
            // Not reached while the class implements Cloneable.
            throw new AssertionError(cnse);
        }
        return clone;
    }

    /**
     * Gets the Object mapped from the specified key, or <code>valueIfNone</code>
     * if no such mapping has been made.
     *
     * @param key wanted key.
     * @param valueIfNone value returned when the key has no mapping.
     * @return the object, if exists.
     */
    public final E get(int key, E valueIfNone) {
        // A negative result means the key is absent from the first size slots; a hit on a
        // TOMBSTONE slot also yields valueIfNone.
        int i = JoinHelper.binarySearch(keys, size, key);
        if (i >= 0 && values[i] != TOMBSTONE) {
            return (E) values[i];
        }
        return valueIfNone;
    }
    /**
     * Returns the key stored at the given index.
     * @param index index of the lined-up keys.
     * @return key found.
     */
    public final int keyAt(int index) {
        // Valid indexes are 0 to size-1; after growth the array is longer than size.
        return keys[index];
    }

    /**
     * Adds a mapping from the specified key to the specified value,
     * replacing the previous mapping from the specified key if there
     * was one.
     *
     * @param key wanted key.
     * @param value the object to map.
     */
    public final void put(int key, E value) {
        // A present key gives its slot; an absent one gives the bitwise complement of its
        // insertion point, which the ~i below turns back into an index.
        int i = JoinHelper.binarySearch(keys, size, key);
        if (i >= 0) {
            values[i] = value;
        } else {
            // Example: keys [3, 7, 9], size 3, key 5: the search returns -2, so i = 1, and 7 and 9
            // move to slots 2 and 3, giving [3, 5, 7, 9].
            i = ~i;

            // The insertion point puts the new key above keys[i-1] and below the old keys[i], so
            // overwriting a TOMBSTONE slot here keeps the order and leaves size unchanged.
            if (i < size && values[i] == TOMBSTONE) {
                keys[i] = key;
                values[i] = value;
                return;
            }

            if (size >= keys.length) {
                int n = JoinHelper.idealCapacity(size + 1);

                int[] nkeys = new int[n];
                Object[] nvalues = new Object[n];

                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);

                keys = nkeys;
                values = nvalues;
            }

            // Shifting is needed only when inserting before the end; arraycopy handles the
            // overlapping ranges as if through a temporary copy.
            if (size - i != 0) {
                System.arraycopy(keys, i, keys, i + 1, size - i);
                System.arraycopy(values, i, values, i + 1, size - i);
            }

            keys[i] = key;
            values[i] = value;
            size++;
        }
    }

    /**
     * Returns the number of key-value mappings that this map
     * currently stores.
     * @return number of stored key-value mappings.
     */
    public final int size() {
        return size;
    }

    /**
     * Given an index in the range <code>0...size()-1</code>,
     * returns the value from the <code>index</code>th key-value mapping that this
     * map stores.
     *
     * <p>The values corresponding
     * to a set of keys can be found by iterating over successive values,
     * for example, using a <code>for</code> loop over the result of
     * {@link #size()}, calling {@link #keyAt} on each
     * iteration to retrieve the key and then calling
     * {@link #valueAt} to get its associated value.
     * To get the value for a known key, use {@link #get}.
     *
     * <p>The mappings are ordered by key from lowest to highest.</p>
     *
     * @param index Index of the key to return, 0&le;index&lt;{@link #size()}.
     * @return the value of the <code>index</code>th mapping.
     * @see #keyAt
     */
    public final E valueAt(int index) {
        return (E) values[index];
    }

    @Override
    public final String toString() {
        if (size() <= 0) {
            return "{}";
        }

        // 28 characters per entry is only an initial estimate; the builder grows if it is
        // exceeded.
        StringBuilder buffer = new StringBuilder(size * 28);
        buffer.append('{');
        for (int i=0; i<size; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            int key = keyAt(i);
            buffer.append(key);
            buffer.append('=');
            Object value = valueAt(i);
            // A map stored as its own value prints as a marker, since appending it would call this
            // toString again without end.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }
}
