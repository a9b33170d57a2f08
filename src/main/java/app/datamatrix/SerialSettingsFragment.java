/*
 * Shows nine serial-interface dropdowns, each paired with a checkable header, and renders a Data
 * Matrix barcode from the selections whose headers are checked. onViewCreated fills each dropdown
 * with code and label pairs, picks its default, attaches a ChangeDispatcher with an index from 0
 * to 8, wires the headers to click listeners and greys every dropdown out. onClick toggles a
 * header, brings every dropdown's look in line with its header and then calls updateBarcode.
 * updateBarcode joins the checked selections in a fixed order and replaces the matrix view inside
 * the LLMatrix layout. All views are looked up through requireActivity, so the fragment must be
 * attached when these methods run.
 */
package app.datamatrix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.inet.wsdf.R;
import com.inet.wsdf.widget.ColumnDropdownList;

import androidx.fragment.app.Fragment;
import listeners.ClickActionListener;
import barcode.DataMatrixEncoder;
import barcode.DatamatrixView;
import util.StringConcat;

public class SerialSettingsFragment extends Fragment implements View.OnClickListener {
    /**
     * Each dropdown is filled in onViewCreated with pairs made of a code string and a visible
     * label.
     */
    public ColumnDropdownList portType;
    public ColumnDropdownList baudRate;
    public ColumnDropdownList parity;
    public ColumnDropdownList stopBits;
    public ColumnDropdownList dataBits;
    public ColumnDropdownList flowControl;
    public ColumnDropdownList handshake;
    public ColumnDropdownList ackTimeout;
    public ColumnDropdownList rtsMode;

    /**
     * Gets its own ClickActionListener. Unlike the nine headers below, it is read by neither
     * onClick nor updateBarcode.
     */
    public CheckedTextView headerToggle;

    /**
     * Each header's checked state decides whether its dropdown looks enabled and whether its
     * selection goes into the barcode. onClick and updateBarcode both read these states.
     */
    public CheckedTextView portTypeEnabled;
    public CheckedTextView baudRateEnabled;
    public CheckedTextView parityEnabled;
    public CheckedTextView stopBitsEnabled;
    public CheckedTextView dataBitsEnabled;
    public CheckedTextView flowControlEnabled;
    public CheckedTextView handshakeEnabled;
    public CheckedTextView ackTimeoutEnabled;
    public CheckedTextView rtsModeEnabled;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflates without attaching to the container. The child views are later found through the
        // activity, not through the returned view.
        return layoutInflater.inflate(R.layout.fragment_serial_params, viewGroup, false);
    }

    @Override
    public void onViewCreated(View fragmentView, Bundle bundle) {
        // Looked up through requireActivity rather than the fragmentView argument. A null result
        // makes the next addDefaultItem call fail.
        portType = requireActivity().findViewById(R.id.porttype_spinner);
        // The first argument is the code string and the second is the label the user sees.
        portType.addDefaultItem("10403005 ", "* Standard RS-232");
        portType.addDefaultItem("10403015 ", "ICL RS-232");
        portType.addDefaultItem("10403035 ", "Wincor-Nixdorf RS-232 Mode A");
        portType.addDefaultItem("10403045 ", "Wincor-Nixdorf RS-232 Mode B");
        portType.addDefaultItem("10403055 ", "Olivetti ORS4500");
        portType.addDefaultItem("10403065 ", "Omron");
        portType.addDefaultItem("10403045 ", "OPOS/JPOS");
        portType.addDefaultItem("10403025 ", "Fujitsu RS-232");
        portType.addDefaultItem("10403075 ", "CUTE");
        portType.selectItem(0);
        // Each dropdown gets its own ChangeDispatcher with a distinct index: 0 here, up to 8 for
        // rtsMode. The listener is set only after the default item is selected.
        portType.listener = new ChangeDispatcher(this, 0);

        baudRate = requireActivity().findViewById(R.id.baudrate_spinner);
        baudRate.addDefaultItem("20000 ", "* 9600");
        baudRate.addDefaultItem("20007 ", "19,200");
        baudRate.addDefaultItem("20008 ", "38,400");
        baudRate.addDefaultItem("20009 ", "57,600");
        baudRate.addDefaultItem("2000A ", "115,200");
        baudRate.selectItem(0);
        baudRate.listener = new ChangeDispatcher(this, 1);

        parity = requireActivity().findViewById(R.id.parity_spinner);
        parity.addDefaultItem("1014302 ", "Odd");
        parity.addDefaultItem("1014301 ", "Even");
        parity.addDefaultItem("1014300 ", "* None");
        // selectItem takes a position in the order the items were added, so index 2 is "* None",
        // the third entry.
        parity.selectItem(2);
        parity.listener = new ChangeDispatcher(this, 2);

        stopBits = requireActivity().findViewById(R.id.stopbits_spinner);
        stopBits.addDefaultItem("1017100 ", "* 1 Stop Bit");
        stopBits.addDefaultItem("1017101 ", "2 Stop Bits ");
        stopBits.selectItem(0);
        stopBits.listener = new ChangeDispatcher(this, 3);

        dataBits = requireActivity().findViewById(R.id.databits_spinner);
        dataBits.addDefaultItem("1013101 ", "7-bit");
        dataBits.addDefaultItem("1013100 ", "* 8-bit");
        // The default here is index 1, "* 8-bit", not the first entry.
        dataBits.selectItem(1);
        dataBits.listener = new ChangeDispatcher(this, 4);

        flowControl = requireActivity().findViewById(R.id.flowcontrol_spinner);
        flowControl.addDefaultItem("1020400 ", "* None");
        flowControl.addDefaultItem("1020401 ", "Standard RTS/CTS");
        flowControl.addDefaultItem("1020402 ", "RTS/CTS Option 1");
        flowControl.addDefaultItem("1020403 ", "RTS/CTS Option 2");
        flowControl.addDefaultItem("1020404 ", "RTS/CTS Option 3");
        flowControl.selectItem(0);
        flowControl.listener = new ChangeDispatcher(this, 5);

        handshake = requireActivity().findViewById(R.id.handshake_spinner);
        handshake.addDefaultItem("1024400 ", "* None");
        handshake.addDefaultItem("1024401 ", "ACK/NAK");
        handshake.addDefaultItem("1024403 ", "ENQ");
        handshake.addDefaultItem("1024402 ", "ACK/NAK with ENQ");
        handshake.addDefaultItem("1024404 ", "XON/XOFF");
        handshake.selectItem(0);
        handshake.listener = new ChangeDispatcher(this, 6);

        ackTimeout = requireActivity().findViewById(R.id.acktimeout_spinner);
        ackTimeout.addDefaultItem("20300 ", "* 2 Seconds");
        ackTimeout.addDefaultItem("20319 ", "2.5 Seconds");
        ackTimeout.addDefaultItem("20332 ", "5 Seconds");
        ackTimeout.addDefaultItem("2034B ", "7.5 Seconds");
        ackTimeout.addDefaultItem("20363 ", "9.9 Seconds");
        ackTimeout.selectItem(0);
        ackTimeout.listener = new ChangeDispatcher(this, 7);

        rtsMode = requireActivity().findViewById(R.id.rtsmode_spinner);
        rtsMode.addDefaultItem("1043100 ", "* Host: Low RTS");
        rtsMode.addDefaultItem("1043101 ", "* Host: High RTS");
        rtsMode.selectItem(0);
        rtsMode.listener = new ChangeDispatcher(this, 8);

        headerToggle = requireActivity().findViewById(R.id.header);

        portTypeEnabled = requireActivity().findViewById(R.id.porttype_header);
        baudRateEnabled = requireActivity().findViewById(R.id.baudrate_header);
        parityEnabled = requireActivity().findViewById(R.id.parity_header);
        stopBitsEnabled = requireActivity().findViewById(R.id.stopbits_header);
        dataBitsEnabled = requireActivity().findViewById(R.id.databits_header);
        flowControlEnabled = requireActivity().findViewById(R.id.flowcontrol_header);
        handshakeEnabled = requireActivity().findViewById(R.id.handshake_header);
        ackTimeoutEnabled = requireActivity().findViewById(R.id.acktimeout_header);
        rtsModeEnabled = requireActivity().findViewById(R.id.rtsmode_header);

        // headerToggle uses ClickActionListener. The nine per-setting headers each use
        // ClickDispatcher with argument 4.
        headerToggle.setOnClickListener(new ClickActionListener(1, this));

        portTypeEnabled.setOnClickListener(new ClickDispatcher(4, this));
        baudRateEnabled.setOnClickListener(new ClickDispatcher(4, this));
        parityEnabled.setOnClickListener(new ClickDispatcher(4, this));
        stopBitsEnabled.setOnClickListener(new ClickDispatcher(4, this));
        dataBitsEnabled.setOnClickListener(new ClickDispatcher(4, this));
        flowControlEnabled.setOnClickListener(new ClickDispatcher(4, this));
        handshakeEnabled.setOnClickListener(new ClickDispatcher(4, this));
        ackTimeoutEnabled.setOnClickListener(new ClickDispatcher(4, this));
        rtsModeEnabled.setOnClickListener(new ClickDispatcher(4, this));

        // All nine dropdowns start greyed out. Nothing in onViewCreated calls updateBarcode, so
        // the matrix area stays as inflated until some later call draws it.
        portType.setEnabledAppearance(false);
        baudRate.setEnabledAppearance(false);
        parity.setEnabledAppearance(false);
        stopBits.setEnabledAppearance(false);
        dataBits.setEnabledAppearance(false);
        flowControl.setEnabledAppearance(false);
        handshake.setEnabledAppearance(false);
        ackTimeout.setEnabledAppearance(false);
        rtsMode.setEnabledAppearance(false);
    }

    /**
     * Rebuilds the barcode from the checked settings. The order is fixed: port type, baud rate,
     * parity, stop bits, data bits, flow control, handshake, ACK timeout, RTS mode. Each checked
     * setting adds "SMHAH" followed by whatever FragmentUtils.appendSelection appends for that
     * dropdown. For example, with only parity and stop bits checked, the content is "~3N5", then
     * "SMHAH" plus the parity part, then "SMHAH" plus the stop-bits part.
     */
    public final void updateBarcode() {
        String data;

        // Port type is first in the order, so it starts a fresh builder. Every later step appends
        // to the running text instead.
        if (portTypeEnabled.isChecked()) {
            StringBuilder builder = new StringBuilder("SMHAH");
            data = FragmentUtils.appendSelection(portType, builder);
        } else {
            data = "";
        }
        if (baudRateEnabled.isChecked()) {
            // StringConcat.of takes the running text and the separator. appendSelection extends
            // that builder, and its result becomes the new running text.
            StringBuilder builder = StringConcat.of(data, "SMHAH");
            data = FragmentUtils.appendSelection(baudRate, builder);
        }
        if (parityEnabled.isChecked()) {
            StringBuilder builder = StringConcat.of(data, "SMHAH");
            data = FragmentUtils.appendSelection(parity, builder);
        }
        if (stopBitsEnabled.isChecked()) {
            StringBuilder builder = StringConcat.of(data, "SMHAH");
            data = FragmentUtils.appendSelection(stopBits, builder);
        }
        if (dataBitsEnabled.isChecked()) {
            StringBuilder builder = StringConcat.of(data, "SMHAH");
            data = FragmentUtils.appendSelection(dataBits, builder);
        }
        if (flowControlEnabled.isChecked()) {
            StringBuilder builder = StringConcat.of(data, "SMHAH");
            data = FragmentUtils.appendSelection(flowControl, builder);
        }
        if (handshakeEnabled.isChecked()) {
            StringBuilder builder = StringConcat.of(data, "SMHAH");
            data = FragmentUtils.appendSelection(handshake, builder);
        }
        if (ackTimeoutEnabled.isChecked()) {
            StringBuilder builder = StringConcat.of(data, "SMHAH");
            data = FragmentUtils.appendSelection(ackTimeout, builder);
        }
        if (rtsModeEnabled.isChecked()) {
            StringBuilder builder = StringConcat.of(data, "SMHAH");
            data = FragmentUtils.appendSelection(rtsMode, builder);
        }

        // The "~3N5" prefix is added only when at least one header is checked. With none checked,
        // the encoder gets an empty string.
        if (!data.equals("")) {
            data = "~3N5".concat(data);
        }

        LinearLayout parentLayout;
        DatamatrixView matrixTMP;

        // Each rebuild clears LLMatrix so that only the newest matrix view remains.
        parentLayout = requireActivity().findViewById(R.id.LLMatrix);
        parentLayout.removeAllViews();

        // Same squaring step as the version report screen: a layout wider than tall gets its
        // height set to its width. Sizes are 0 before the first layout pass, so the step has no
        // effect then.
        if (parentLayout.getWidth() > parentLayout.getHeight()) {
            parentLayout.getLayoutParams().height = parentLayout.getWidth();
        }

        // A new view and encoder are made on each call instead of updating the old one. The quiet
        // zone of 5, module size 10, margin 5 and 100-pixel minimum match the version report
        // screen.
        matrixTMP = new DatamatrixView(requireActivity());
        matrixTMP.setDatamatrix(new DataMatrixEncoder());
        matrixTMP.getDatamatrix().content = data;
        matrixTMP.getDatamatrix().quietZone = 5;
        matrixTMP.moduleSize = 10;
        matrixTMP.margin = 5;
        matrixTMP.setMinimumHeight(100);
        matrixTMP.setMinimumWidth(100);
        parentLayout.addView(matrixTMP);
    }

    /**
     * v must be a CheckedTextView, or the cast throws ClassCastException. The toggle runs before
     * any state is read, so the dropdown look and the barcode both see the header's new state.
     */
    @Override
    public void onClick(View v) {
        ((CheckedTextView) v).toggle();
        // All nine dropdowns are resynced, not only the one whose header was clicked, so after any
        // click each dropdown's look matches its header.
        if (portTypeEnabled.isChecked()) {
            portType.setEnabledAppearance(true);
        } else {
            portType.setEnabledAppearance(false);
        }
        if (baudRateEnabled.isChecked()) {
            baudRate.setEnabledAppearance(true);
        } else {
            baudRate.setEnabledAppearance(false);
        }
        if (parityEnabled.isChecked()) {
            parity.setEnabledAppearance(true);
        } else {
            parity.setEnabledAppearance(false);
        }
        if (stopBitsEnabled.isChecked()) {
            stopBits.setEnabledAppearance(true);
        } else {
            stopBits.setEnabledAppearance(false);
        }
        if (dataBitsEnabled.isChecked()) {
            dataBits.setEnabledAppearance(true);
        } else {
            dataBits.setEnabledAppearance(false);
        }
        if (flowControlEnabled.isChecked()) {
            flowControl.setEnabledAppearance(true);
        } else {
            flowControl.setEnabledAppearance(false);
        }
        if (handshakeEnabled.isChecked()) {
            handshake.setEnabledAppearance(true);
        } else {
            handshake.setEnabledAppearance(false);
        }
        if (ackTimeoutEnabled.isChecked()) {
            ackTimeout.setEnabledAppearance(true);
        } else {
            ackTimeout.setEnabledAppearance(false);
        }
        if (rtsModeEnabled.isChecked()) {
            rtsMode.setEnabledAppearance(true);
        } else {
            rtsMode.setEnabledAppearance(false);
        }

        // The barcode is rebuilt last, from the same checked states that were just applied to the
        // dropdowns.
        updateBarcode();
    }
}
