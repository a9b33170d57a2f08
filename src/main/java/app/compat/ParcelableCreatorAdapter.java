/*
 * Builds saved-state objects, or arrays of them, from a Parcel, choosing the class by kind. Kind 6
 * gives ViewPager state, 11 gives Toolbar state, 13 gives RecyclerView state, and 7 gives the
 * shared empty AbsSavedState. Any other kind gives CompatSavedState. Both createFromParcel methods
 * take the same branches, but the plain one passes a null loader or uses the library's plain
 * creator. newArray follows the same mapping, so array types match what createFromParcel returns.
 */
package app.compat;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.widget.Toolbar;
import androidx.customview.view.AbsSavedState;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * One creator for many saved-state classes. kind must match the class whose CREATOR holds the
 * adapter; CompatSavedState uses 0, which is also what any kind without a case produces.
 */
public final class ParcelableCreatorAdapter
implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public ParcelableCreatorAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        switch (kind) {
            default: {
                return new CompatSavedState(parcel, classLoader);
            }
            case 6: {
                // Goes through the ClassLoaderCreator interface so that the given loader reaches
                // the contents of the ViewPager state.
                return ((Parcelable.ClassLoaderCreator) ViewPager.SavedState.CREATOR).createFromParcel(parcel, classLoader);
            }
            case 7: {
                // Kind 7 reads only a super state, which must be absent: a null read returns the
                // EMPTY_STATE singleton, and anything else throws.
                Object object = parcel.readParcelable(classLoader);
                if (object == null) {
                    return AbsSavedState.EMPTY_STATE;
                }
                throw new IllegalStateException("superState must be null");
            }
            case 11: {
                return new Toolbar.SavedState(parcel, classLoader);
            }
            case 13: {
                return ((Parcelable.ClassLoaderCreator) RecyclerView.SavedState.CREATOR).createFromParcel(parcel, classLoader);
            }
        }
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (kind) {
            default: {
                return new CompatSavedState(parcel, null);
            }
            case 6: {
                return ViewPager.SavedState.CREATOR.createFromParcel(parcel);
            }
            case 7: {
                // A null loader makes readParcelable fall back to the default class loader.
                Object object = parcel.readParcelable(null);
                if (object == null) {
                    return AbsSavedState.EMPTY_STATE;
                }
                throw new IllegalStateException("superState must be null");
            }
            case 11: {
                return new Toolbar.SavedState(parcel, null);
            }
            case 13: {
                return RecyclerView.SavedState.CREATOR.createFromParcel(parcel);
            }
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (kind) {
            default: {
                return new CompatSavedState[size];
            }
            case 6: {
                return new ViewPager.SavedState[size];
            }
            case 7: {
                // A plain AbsSavedState array fits kind 7, whose only object is EMPTY_STATE.
                return new AbsSavedState[size];
            }
            case 11: {
                return new Toolbar.SavedState[size];
            }
            case 13: {
                return new RecyclerView.SavedState[size];
            }
        }
    }
}
