/*
 * Collects device settings from three spinners and a name field, and shows messages in a centered
 * custom toast. onViewCreated builds each spinner from its own string list. It also gives the
 * write button a ClickActionListener that holds this fragment. The spinners, lists and name field
 * are public fields that other code can read the choices from. showToast needs the fragment to be
 * attached, because requireContext throws otherwise.
 */
package app.barcode.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.inet.barcodesetting.R;

import listeners.ClickActionListener;

import java.util.ArrayList;

public class DeviceSettingsFragment extends Fragment {

    public ArrayList defaultOptions;
    public ArrayList connectionTypes;
    public ArrayList osTypes;
    public Spinner connectionSpinner;
    public Spinner defaultsSpinner;
    public Spinner osSpinner;
    public EditText nameInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        connectionTypes = new ArrayList();
        connectionTypes.add("Cradle");
        connectionTypes.add("HID");
        connectionTypes.add("SSI");
        connectionTypes.add("SPP");
        ArrayAdapter connectionAdapter = new ArrayAdapter(requireContext(),android.R.layout.simple_spinner_dropdown_item,connectionTypes);
        connectionSpinner = requireView().findViewById(R.id.spn_connection);
        connectionSpinner.setAdapter(connectionAdapter);
        // Index 1 makes HID the starting connection type; the defaults and OS spinners keep their
        // first entry, None, which a Spinner selects when its adapter is set.
        connectionSpinner.setSelection(1);

        defaultOptions =  new ArrayList();
        defaultOptions.add("None");
        defaultOptions.add("Factory Defaults");
        defaultOptions.add("Restore Defaults");
        ArrayAdapter defaultsAdapter = new ArrayAdapter(requireContext(),android.R.layout.simple_spinner_dropdown_item,defaultOptions);
        defaultsSpinner = requireView().findViewById(R.id.spn_default);
        defaultsSpinner.setAdapter(defaultsAdapter);

        osTypes = new ArrayList();
        osTypes.add("None");
        osTypes.add("Android");
        osTypes.add("iOS");
        osTypes.add("Windows7");
        osTypes.add("Windows10");
        ArrayAdapter osAdapter = new ArrayAdapter(requireContext(),android.R.layout.simple_spinner_dropdown_item,osTypes);
        osSpinner = requireView().findViewById(R.id.spn_os);
        osSpinner.setAdapter(osAdapter);
        // The name field is stored before the button gets its listener, so it is set by the time a
        // click can arrive.
        nameInput = requireView().findViewById(R.id.edt_name);
        Button sendButton = requireView().findViewById(R.id.btn_write);
        sendButton.setOnClickListener(new ClickActionListener(7,this));
    }

    /**
     * Inflates view_toast with no parent, so the root's layout parameters from the layout file are
     * not applied. It then puts msg into tv_message and shows it centered, with no offset, for the
     * long duration.
     */
    public void showToast(String msg) {
        Toast toast = new Toast(requireContext());
        View view =  LayoutInflater.from(requireContext()).inflate(R.layout.view_toast, null);
        TextView tvMessage = view.findViewById(R.id.tv_message);
        tvMessage.setText(msg);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
