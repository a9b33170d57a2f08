package app.datamatrix;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.appcompat.widget.SearchView;

import search.SearchFragment;
import search.SearchQueryListener;

/**
 * One TextWatcher shared by different owners, where type decides the target's class. 0 is
 * OcrSettingsFragment, 1 is SearchFragment, and anything else is SearchView. A mismatched type and
 * target fails with ClassCastException.
 */
public final class SettingsTextWatcher implements TextWatcher {
    public final int type;
    public final Object target;

    public SettingsTextWatcher(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    private final void onBeforeText(int start, int count, int after, CharSequence charSequence) {
    }

    private final void onCountChanged(int start, int count, int after, CharSequence charSequence) {
    }

    private final void onEditableChanged(Editable editable) {
    }

    private final void onSequenceChanged(int start, int count, int after, CharSequence charSequence) {
    }

    private final void onTextChangedAt(int start, int count, int after, CharSequence charSequence) {
    }

    private final void onTextChangedDetail(int start, int count, int after, CharSequence charSequence) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.type) {
            case 0:
                ((OcrSettingsFragment) this.target).updateBarcode();
                return;
            case 1:
                String text;
                // A null editable or a null text falls back to "", so filter always receives a
                // non-null string.
                if (editable == null || (text = editable.toString()) == null) {
                    text = "";
                }
                ((SearchFragment) this.target).filter(text, null);
                return;
            default:
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        int type = this.type;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Types 0 and 1 act only after the change, in afterTextChanged. The SearchView target acts
        // here, while the text is changing.
        switch (this.type) {
            case 0:
                return;
            case 1:
                return;
            default:
                SearchView searchView = (SearchView) this.target;
                CharSequence text = searchView.u.getText();
                searchView.f0 = text;
                boolean isEmpty = TextUtils.isEmpty(text);
                searchView.x(!isEmpty);
                boolean hideButton = true;
                if (searchView.d0 && !searchView.T && isEmpty) {
                    searchView.z.setVisibility(8);
                    hideButton = false;
                }
                // The values are the View constants: 8 is GONE and 0 is VISIBLE.
                searchView.B.setVisibility(hideButton ? 8 : 0);
                searchView.t();
                searchView.w();
                // The query listener runs only when P is set and the text differs from e0. P must
                // be a SearchQueryListener, or the cast below fails.
                if (!(searchView.P == null || TextUtils.equals(charSequence, searchView.e0))) {
                    SearchQueryListener queryListener = (SearchQueryListener) searchView.P;
                    String query = charSequence.toString();
                    queryListener.fragment.search(query);
                }
                // e0 is updated on every change, so repeating the same text does not trigger a
                // second search.
                searchView.e0 = charSequence.toString();
                return;
        }
    }
}
