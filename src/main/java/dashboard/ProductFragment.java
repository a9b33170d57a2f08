/*
 * Shows the product layout only; its button's handler lives in the hosting activity, not here.
 */
package dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.inet.barcodesetting.R;

/**
 * MainActivity's product page (position 8); its button opens the scanner specifications
 * (MainActivity.scannerSpecClicked).
 */
public class ProductFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here because the fragment manager adds it to the container.
        return inflater.inflate(R.layout.fragment_product, container, false);
    }
}
