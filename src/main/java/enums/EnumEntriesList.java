/*
 * Wraps an enum array as a fixed-size, read-only List; add, set and remove are inherited from
 * AbstractList and throw UnsupportedOperationException. contains, indexOf and lastIndexOf use the
 * element's ordinal as the only candidate index instead of scanning. The array is held, not
 * copied, so changes to it show through.
 */
package enums;

import java.io.Serializable;
import java.util.AbstractList;

/**
 * Read-only list over an enum array. Its size is the array length. Lookup assumes each constant is
 * stored at the index equal to its ordinal.
 */
public final class EnumEntriesList extends AbstractList implements Serializable {

    public final Enum[] entries;

    public EnumEntriesList(Enum[] values) {
        this.entries = values;
    }

    @Override
    public final int size() {
        return this.entries.length;
    }

    @Override
    public final boolean contains(Object value) {
        // null and non-enum values fail the instanceof test and give false.
        if (!(value instanceof Enum)) {
            return false;
        } else {
            Enum element = (Enum) value;
            int ordinal = element.ordinal();
            // An entry belongs to the list only if it sits at its own ordinal.
            return (ordinal >= 0 && ordinal < entries.length ? entries[ordinal] : null) == element;
        }
    }

    @Override
    public final Object get(int index) {
        int size = entries.length;
        if (index >= 0 && index < size) {
            return entries[index];
        } else {
            // Example: get(5) on a three-entry list throws with the message "index: 5, size: 3".
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }

    @Override
    public final int indexOf(Object value) {
        if (!(value instanceof Enum)) {
            return -1;
        } else {
            Enum element = (Enum) value;
            // Example: for constants A, B, C stored as [C, A, B], indexOf(C) looks only at
            // entries[2], finds B, and returns -1.
            int ordinal = element.ordinal();
            // This uses the same ordinal check as contains, so lookup takes constant time and a
            // constant stored at any other index reports -1.
            return (ordinal >= 0 && ordinal < entries.length ? entries[ordinal] : null) == element ? ordinal : -1;
        }
    }

    @Override
    public final int lastIndexOf(Object value) {
        if (!(value instanceof Enum)) {
            return -1;
        } else {
            // An element can match only at its ordinal, so the first and last index are always the
            // same.
            return this.indexOf(value);
        }
    }
}
