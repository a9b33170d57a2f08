/*
 * Routes a view click to one of several screens through a single listener class: the int kind
 * picks a branch and target is cast to the type that branch expects. Kinds 0 to 8 forward to a
 * fragment's own handler, kind 9 sends the terminal input over the Bluetooth serial link, 10
 * toggles the camera torch, 12 clears a text field and 14 toggles password masking. Pairing a kind
 * with a target of another type fails with ClassCastException at click time, and kinds with no
 * branch, such as 11 or 13, do nothing.
 */
package app.datamatrix;

import app.R;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.util.ByteUtils;

import bluetooth.TerminalFragment;
import bluetooth.SppConnectThread;

import com.google.android.material.textfield.TextInputLayout;
import com.inet.barcodesetting.bluetooth_spp.SerialService;
import com.inet.binaryeye.activity.CameraActivity;

import de.markusfisch.android.cameraview.widget.CameraView;

import java.io.IOException;

/**
 * Shared click listener; {@code kind} selects which handler of {@code target} runs.
 */
public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Fixed at construction; only 0 to 10, 12 and 14 have branches.
     */
    public final int kind;

    /**
     * Must be an instance of the class the chosen branch casts to.
     */
    public final Object target;

    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {

            case 0:
                ((BarcodeTypesFragment) target).onClick(view);
                return;

            case 1:
                ((DecodeSettingsFragment) target).onClick(view);
                return;

            case 2:
                ((OcrSettingsFragment) target).onClick(view);
                return;

            // Unlike the other forwarding kinds, this ignores the clicked view and just recomputes
            // the Data Matrix.
            case 3:
                ((DatamatrixFragment) target).updateDatamatrix();
                return;

            case 4:
                ((SerialSettingsFragment) target).onClick(view);
                return;

            case 5:
                ((DatamatrixConfigFragment) target).onClick(view);
                return;

            case 6:
                ((DatamatrixSettingFragment) target).onClick(view);
                return;

            case 7:
                ((ScanInterfaceFragment) target).onClick(view);
                return;

            case 8:
                ((ScannerOptionsFragment) target).onClick(view);
                return;

            case 9: {
                TerminalFragment thread = (TerminalFragment) target;
                String msg = thread.inputField.getText().toString();
                // Sending is attempted only when state equals 3; otherwise a toast is shown and
                // neither an echo nor any bytes are produced.
                if (thread.state != 3) {
                    Toast.makeText(thread.requireActivity(), "not connected", Toast.LENGTH_SHORT).show();
                    return;
                }

                try {
                    StringBuilder builder;
                    byte[] decoded;
                    // With localEcho set, msg is read as hex: it is decoded, written back into
                    // text together with the line ending's bytes through ByteUtils.appendBytes,
                    // and that text is decoded again to give the bytes sent.
                    if (thread.localEcho) {
                        builder = new StringBuilder();
                        decoded = ByteUtils.hexToBytes(msg);
                        ByteUtils.appendBytes(builder, decoded, decoded.length);
                        decoded = thread.lineEnding.getBytes();
                        ByteUtils.appendBytes(builder, decoded, decoded.length);
                        msg = builder.toString();
                        decoded = ByteUtils.hexToBytes(msg);
                    } else {
                        // Without localEcho the raw text plus lineEnding is encoded with the
                        // platform default charset.
                        decoded = (msg + thread.lineEnding).getBytes();
                    }

                    // The echo is appended before the write, so it shows even when sending
                    // then fails.
                    SpannableStringBuilder spn = new SpannableStringBuilder(msg + '\n');
                    spn.setSpan(
                        new ForegroundColorSpan(thread.getResources().getColor(R.color.color_chart_5, null)),
                        0,
                        spn.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                    thread.outputView.append(spn);

                    // The write needs both an active service and a connected Bluetooth connection;
                    // either failing becomes an IOException handled below.
                    SerialService service = thread.serialService;
                    if (!service.active) {
                        throw new IOException("not connected");
                    }
                    SppConnectThread connection = service.btConnection;
                    if (!connection.connected) {
                        throw new IOException("not connected");
                    }
                    connection.socket.getOutputStream().write(decoded);
                } catch (Exception e) {
                    // Every failure, including hex input that hexToBytes rejects, goes to
                    // onReadError, so send errors share the read error path.
                    thread.onReadError(e);
                }
                return;
            }

            case 10: {
                CameraActivity activity = (CameraActivity) target;

                // A null cameraView is thrown as an error, while a missing camera or missing
                // parameters ends the click silently.
                CameraView cameraView = activity.cameraView;
                if (cameraView == null) {
                    throw new IllegalStateException("lateinit property cameraView has not been initialized");
                }

                Camera camera = cameraView.getCamera();
                if (camera == null) {
                    return;
                }

                Camera.Parameters parameters = camera.getParameters();
                if (parameters == null) {
                    return;
                }

                String mode = parameters.getFlashMode();
                // Only a mode of exactly "off" switches to "torch"; any other mode, including
                // "torch" or null, switches to "off".
                boolean isOff = "off".equals(mode);
                parameters.setFlashMode(isOff ? "torch" : "off");

                try {
                    camera.setParameters(parameters);
                } catch (RuntimeException e) {
                    // Falls back to a localized message when the exception carries none.
                    String msg = e.getMessage();
                    if (msg == null) {
                        msg = activity.getString(R.string.error_setting_camera_parameters);
                    }

                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
                return;
            }

            case 12: {
                TextInputLayout controller = (TextInputLayout) target;

                // The EditText and its text may each be absent; either case leaves the click
                // without effect.
                EditText input = controller.getEditText();
                if (input != null) {
                    Editable text = input.getText();
                    if (text != null) {
                        text.clear();
                    }
                }
                return;
            }

            case 14: {
                TextInputLayout helper = (TextInputLayout) target;

                TextView passwordField = helper.getEditText();
                if (passwordField != null) {
                    // getSelectionEnd returns -1 when there is no cursor, so the position is
                    // restored after the swap only when it was 0 or more.
                    int index = passwordField.getSelectionEnd();

                    // A PasswordTransformationMethod is removed to show the text; any other
                    // method, including none, is replaced by one to mask it.
                    passwordField.setTransformationMethod(
                        (passwordField.getTransformationMethod() instanceof PasswordTransformationMethod)
                            ? null
                            : PasswordTransformationMethod.getInstance()
                    );

                    if (index >= 0) {
                        helper.getEditText().setSelection(index);
                    }
                }
                return;
            }

        }
    }
}
