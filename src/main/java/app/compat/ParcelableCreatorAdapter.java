package app.compat;

import app.drawer.DrawerState;
import app.frames.FrameState;
import app.frames.YuvFrame;
import app.grid.GridState;
import app.pager.PagerState;
import app.panel.PanelState;
import app.sliding.SlidingState;
import app.state.SavedStateBase;
import app.tabs.TabState;
import app.text.TextState;
import app.widget.WidgetState;

import android.os.Parcel;
import android.os.Parcelable;

import core.SearchState;
import core.ToolbarState;

import app.recycler.RecyclerState;

/**
 * One creator for many saved-state classes. kind must match the class whose CREATOR holds the
 * adapter; CompatSavedState uses 0. Any kind outside 0 to 13 produces GridState.
 */
public final class ParcelableCreatorAdapter
implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public ParcelableCreatorAdapter(int n) {
        this.kind = n;
    }

    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        switch (kind) {
        	default: {
                return new GridState(parcel, classLoader);
            }
            case 0: {
                return new CompatSavedState(parcel, classLoader);
            }
            case 1: {
                return new WidgetState(parcel, classLoader);
            }
            case 2: {
                return new PanelState(parcel, classLoader);
            }
            case 3: {
                return new FrameState(parcel, classLoader);
            }
            case 4: {
                return new YuvFrame(parcel, classLoader);
            }
            case 5: {
                return new TabState(parcel, classLoader);
            }
            case 6: {
                return new PagerState(parcel, classLoader);
            }
            case 7: {
                // Kind 7 accepts only a null super state and then returns the shared EMPTY
                // instance. Any non-null super state throws.
                Object object = parcel.readParcelable(classLoader);
                if (object == null) {
                    return SavedStateBase.EMPTY;
                }
                throw new IllegalStateException("superState must be null");
            }
            case 8: {
                return new SlidingState(parcel, classLoader);
            }
            case 9: {
                return new DrawerState(parcel, classLoader);
            }
            case 10: {
                return new TextState(parcel, classLoader);
            }
            case 11: {
                return new ToolbarState(parcel, classLoader);
            }
            case 12: {
                return new SearchState(parcel, classLoader);
            }
            case 13: {
                return new RecyclerState(parcel, classLoader);
            }
        }
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (kind) {
        	default: {
                return new GridState(parcel, null);
            }
            case 0: {
                return new CompatSavedState(parcel, null);
            }
            case 1: {
                return new WidgetState(parcel, null);
            }
            case 2: {
                return new PanelState(parcel, null);
            }
            case 3: {
                return new FrameState(parcel, null);
            }
            case 4: {
                return new YuvFrame(parcel, null);
            }
            case 5: {
                return new TabState(parcel, null);
            }
            case 6: {
                return new PagerState(parcel, null);
            }
            case 7: {
                Object object = parcel.readParcelable(null);
                if (object == null) {
                    return SavedStateBase.EMPTY;
                }
                throw new IllegalStateException("superState must be null");
            }
            case 8: {
                return new SlidingState(parcel, null);
            }
            case 9: {
                return new DrawerState(parcel, null);
            }
            case 10: {
                return new TextState(parcel, null);
            }
            case 11: {
                return new ToolbarState(parcel, null);
            }
            case 12: {
                return new SearchState(parcel, null);
            }
            case 13: {
                return new RecyclerState(parcel, null);
            }
        }
    }

    @Override
    public final Object[] newArray(int n) {
        switch (kind) {
        	default: {
                return new GridState[n];
            }
            case 0: {
                return new CompatSavedState[n];
            }
            case 1: {
                return new WidgetState[n];
            }
            case 2: {
                return new PanelState[n];
            }
            case 3: {
                return new FrameState[n];
            }
            case 4: {
                return new YuvFrame[n];
            }
            case 5: {
                return new TabState[n];
            }
            case 6: {
                return new PagerState[n];
            }
            case 7: {
                return new SavedStateBase[n];
            }
            case 8: {
                return new SlidingState[n];
            }
            case 9: {
                return new DrawerState[n];
            }
            case 10: {
                return new TextState[n];
            }
            case 11: {
                return new ToolbarState[n];
            }
            case 12: {
                return new SearchState[n];
            }
            case 13: {
                return new RecyclerState[n];
            }
        }
    }
}
