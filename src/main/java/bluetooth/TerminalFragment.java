/*
 * onAttach binds SerialService and onStart also starts it. Once the binder has arrived and the
 * fragment is resumed, the connect action is posted a single time. The service's callbacks then
 * update state and append status lines or received data to outputView. The fragment is retained,
 * so a configuration change keeps the binding, listener and state and rebuilds only the views.
 */
package bluetooth;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.datamatrix.ClickDispatcher;
import app.tasks.ActionRunnable;
import app.util.ByteUtils;

import com.inet.barcodesetting.R;
import com.inet.barcodesetting.bluetooth_spp.SerialService;

import java.util.Arrays;

/**
 * The serial terminal (SerialService's listener) on the paired device whose address is the
 * "device" argument. It binds SerialService and connects through it (ActionRunnable kind 3),
 * shows what the device sends and sends the input field (ClickDispatcher kind 9). localEcho
 * switches both directions to hex.
 */
public class TerminalFragment extends Fragment implements ServiceConnection, SppCallback {
    /** The line endings, in the order of R.array.line_endings. */
    public static final String[] LINE_ENDINGS = {"\r\n", "\n", "\r", ""};

    public String deviceAddress;
    /**
     * Null until onServiceConnected and again after onServiceDisconnected, which is why onStart,
     * onResume and onStop check it.
     */
    public SerialService serialService;
    public EditText inputField;
    public TextView outputView;
    /** 1 disconnected, 2 connecting, 3 connected. */
    public int state = 1;
    /**
     * Whichever of onResume and onServiceConnected first finds the service bound and the fragment
     * resumed clears this and posts the connect action, so the action runs once per fragment.
     */
    public boolean initialStart = true;
    public boolean localEcho;
    public String lineEnding = LINE_ENDINGS[0];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Kept over a configuration change, so the connection and the bound service stay.
        setRetainInstance(true);
        // Requires the arguments DeviceListFragment sets; without them getArguments returns null
        // and this line throws.
        deviceAddress = getArguments().getString("device");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        context.bindService(new Intent(context, SerialService.class), this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDetach() {
        // unbindService throws IllegalArgumentException when this connection is not bound, and
        // that is swallowed here.
        try {
            requireActivity().unbindService(this);
        } catch (Exception ignored) {
        }
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (serialService != null)
            serialService.attachListener(this);
        else
            // Started as well as bound, so an unbind by a recreated activity does not end it.
            requireActivity().startService(new Intent(getActivity(), SerialService.class));
    }

    @Override
    public void onStop() {
        // During a configuration change the retained fragment keeps its listener, so the listener
        // is detached only on a real stop.
        if (serialService != null && !requireActivity().isChangingConfigurations())
            serialService.detachListener();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The connection is closed only when one was being opened or was open.
        if (state != 1)
            disconnect();
        requireActivity().stopService(new Intent(getActivity(), SerialService.class));
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (initialStart && serialService != null) {
            initialStart = false;
            requireActivity().runOnUiThread(new ActionRunnable(3, this));
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        serialService = ((LocalBinder) binder).service;
        serialService.attachListener(this);
        if (initialStart && isResumed()) {
            initialStart = false;
            requireActivity().runOnUiThread(new ActionRunnable(3, this));
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        serialService = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_terminal, container, false);
        outputView = view.findViewById(R.id.terminal_output);
        outputView.setMovementMethod(ScrollingMovementMethod.getInstance());
        inputField = view.findViewById(R.id.terminal_input);
        view.findViewById(R.id.terminal_send).setOnClickListener(new ClickDispatcher(9, this));
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_terminal, menu);
        // The check mark follows localEcho whenever the menu is rebuilt, for example after a
        // configuration change.
        menu.findItem(R.id.terminal_local_echo).setChecked(localEcho);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.terminal_clear) {
            outputView.setText("");
        } else if (id == R.id.terminal_line_ending) {
            // The checked choice is the index of the current ending, so "\n" checks index 1, and
            // picking index 3 sets the empty ending.
            new AlertDialog.Builder(requireActivity())
                    .setTitle(item.getTitle())
                    .setSingleChoiceItems(R.array.line_endings, Arrays.asList(LINE_ENDINGS).indexOf(lineEnding), (dialog, which) -> {
                        lineEnding = LINE_ENDINGS[which];
                        dialog.dismiss();
                    })
                    .show();
        } else if (id == R.id.terminal_local_echo) {
            localEcho = !localEcho;
            item.setChecked(localEcho);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public void disconnect() {
        // Also called after a failed connect or a read error, so every path out of a connection
        // returns state to 1.
        state = 1;
        serialService.closeConnection();
    }

    /** Shows the received bytes, as hex pairs on a line of their own while localEcho is set. */
    public void receive(byte[] data) {
        if (localEcho) {
            StringBuilder builder = new StringBuilder();
            ByteUtils.appendBytes(builder, data, data.length);
            // The builder is fresh, so there is no leading space: bytes 0x0D, 0x0A appear as the
            // line "0D 0A".
            outputView.append(builder.append('\n'));
        } else {
            // Without localEcho the bytes are decoded with the platform's default charset and
            // appended as they arrive, with no newline added.
            outputView.append(new String(data));
        }
    }

    public void showStatus(String text) {
        SpannableStringBuilder spn = new SpannableStringBuilder(text + '\n');
        // The color span covers the whole text, newline included, so status lines stand apart from
        // received data.
        spn.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.terminal_status)), 0, spn.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        outputView.append(spn);
    }

    @Override
    public void onConnected() {
        showStatus("connected");
        // state becomes 3 only once the service reports the connection.
        state = 3;
    }

    @Override
    public void onConnectFailed(Exception e) {
        showStatus("connection failed: " + e.getMessage());
        disconnect();
    }

    @Override
    public void onDataReceived(byte[] data) {
        receive(data);
    }

    @Override
    public void onReadError(Exception e) {
        showStatus("connection lost: " + e.getMessage());
        disconnect();
    }
}
