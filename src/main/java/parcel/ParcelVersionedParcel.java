/*
 * Lays VersionedParcel fields out in an Android Parcel as records of a size int, a field-id int
 * and the field's data, with the size counted from the record's first byte. setOutputField opens
 * each record with a zero placeholder and patches the previous record's size when the next one
 * opens. readField walks records forward from position, skipping each by its stored size, until
 * the wanted id appears or end is reached.
 */
package parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;
import androidx.versionedparcelable.VersionedParcel;

public abstract class ParcelVersionedParcel extends VersionedParcel {
    public final int end;
    public int lastFieldId;
    public int currentFieldId;
    public int position;
    public final SparseIntArray offsets;
    public final Parcel parcel;
    public final int start;
    public final String indent;

    public ParcelVersionedParcel(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap(), new ArrayMap(), new ArrayMap());
    }

    @Override
    public boolean readField(int fieldId) {
        while (position < end && currentFieldId != fieldId) {
            String s1 = String.valueOf(currentFieldId), s2 = String.valueOf(fieldId);
            // Ids are compared as decimal strings, so "10" sorts before "9". Scanning stops early
            // only when the current id's text sorts after the wanted one.
            if (s1.compareTo(s2) > 0) {
                return false;
            }

            parcel.setDataPosition(position);
            int fieldSize = parcel.readInt();
            currentFieldId = parcel.readInt();
            // Adding the stored size lands on the next record's size int, because the size
            // includes the 8 header bytes.
            position += fieldSize;
        }

        return currentFieldId == fieldId;
    }

    @Override
    public void setOutputField(int fieldId) {
        // close the previous field by writing its size at its start
        if (lastFieldId >= 0) {
            // The size is the current position minus the record start. For example, a record
            // opened at 100 with data ending at 140 stores 40.
            int fieldStart = offsets.get(lastFieldId);
            int currentPosition = parcel.dataPosition();
            parcel.setDataPosition(fieldStart);
            parcel.writeInt(currentPosition - fieldStart);
            parcel.setDataPosition(currentPosition);
        }
        lastFieldId = fieldId;
        // The new record keeps its zero size until another setOutputField call patches it.
        offsets.put(fieldId, parcel.dataPosition());
        parcel.writeInt(0);       // placeholder for the field size
        parcel.writeInt(fieldId); // field ID
    }

    public ParcelVersionedParcel(Parcel parcel, int start, int end, String indent, ArrayMap readCache, ArrayMap writeCache, ArrayMap parcelizerCache) {
        super(readCache, writeCache, parcelizerCache);
        this.offsets = new SparseIntArray();
        this.lastFieldId = -1;
        this.currentFieldId = -1;
        this.parcel = parcel;
        this.start = start;
        this.end = end;
        this.position = start;
        this.indent = indent;
    }

}
