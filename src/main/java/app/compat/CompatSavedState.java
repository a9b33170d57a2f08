/*
 * Saves a view's superclass state plus a sparse map from int keys to Parcelable values. It writes
 * the count, then all keys as one int array, then all values as one Parcelable array. The parcel
 * constructor reads them back in that same order.
 */
package app.compat;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.customview.view.AbsSavedState;

public final class CompatSavedState extends AbsSavedState {
    public static final Parcelable.Creator<CompatSavedState> CREATOR = new ParcelableCreatorAdapter(0);
    public SparseArray items;

    public CompatSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        int count = parcel.readInt();
        int[] keys = new int[count];
        // Relies on the count read just before, since readIntArray fails if the written array has
        // a different length.
        parcel.readIntArray(keys);
        Parcelable[] values = parcel.readParcelableArray(classLoader);
        this.items = new SparseArray(count);
        for (int index = 0; index < count; ++index) {
            this.items.append(keys[index], values[index]);
        }
    }

    /**
     * Leaves items null for the caller to fill; writeToParcel treats null as an empty map.
     */
    public CompatSavedState(Parcelable parcelable) {
        super(parcelable);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        int count = this.items != null ? this.items.size() : 0;
        parcel.writeInt(count);
        int[] keys = new int[count];
        Parcelable[] parcelables = new Parcelable[count];
        for (int index = 0; index < count; ++index) {
            keys[index] = this.items.keyAt(index);
            // Every stored value must be a Parcelable or the cast fails; e.g. {3: a, 7: b} writes
            // 2, then [3, 7], then [a, b].
            parcelables[index] = (Parcelable) this.items.valueAt(index);
        }
        parcel.writeIntArray(keys);
        parcel.writeParcelableArray(parcelables, flags);
    }
}
