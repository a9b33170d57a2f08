/*
 * Shows the home layout and nothing more; all its behavior comes from the layout's click
 * attributes.
 */
package dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.inet.barcodesetting.R;

/**
 * MainActivity's home page (position 0). Its buttons call MainActivity's onClick handlers
 * (android:onClick in fragment_home).
 */
public class HomeFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }
}
