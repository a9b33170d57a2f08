package app.datamatrix;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.config.AppContext;
import app.encode.BarcodeDialogHost;
import app.encode.BarcodeOptionsDialog;
import app.encode.DialogCallback;
import app.encode.EncodeFragment;
import app.encode.FormatSwitchMap;
import app.encode.PreviewFragment;
import app.preview.ResultTextUpdater;
import app.request.BarcodeRequest;
import app.result.ResultActions;
import app.util.ByteUtils;
import app.writer.BarcodeWriterRunner;

import bluetooth.ConnectionThread;
import bluetooth.SppConnectThread;

import com.inet.barcodesetting.bluetooth_spp.SerialService;
import com.inet.binaryeye.activity.CameraActivity;
import com.inet.binaryeye.activity.PickActivity;

import de.markusfisch.android.cameraview.widget.CameraView;
import de.markusfisch.android.zxingcpp.ZxingCpp;

import java.io.IOException;

/**
 * Shared click listener; {@code kind} selects which handler of {@code target} runs.
 */
public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Selects the handler branch in onClick. Each value fixes the runtime type that target must
     * have, so a mismatched pair fails with ClassCastException on the first click.
     */
    public final int kind;

    public final Object target;

    /**
     * The same class serves many views. BarcodeTypesFragment registers one instance per checkbox,
     * all with kind 0.
     */
    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Every case returns, so no handler ever falls through into the next one.
        switch (kind) {

            case 0:
                BarcodeTypesFragment barcodeTypesFragment = (BarcodeTypesFragment) target;
                barcodeTypesFragment.onClick(view);
                return;

            case 1:
                DecodeSettingsFragment decodeSettingsFragment = (DecodeSettingsFragment) target;
                decodeSettingsFragment.onClick(view);
                return;

            case 2:
                OcrSettingsFragment ocrSettingsFragment = (OcrSettingsFragment) target;
                ocrSettingsFragment.onClick(view);
                return;

            case 3:
                DatamatrixFragment datamatrixFragment = (DatamatrixFragment) target;
                datamatrixFragment.updateDatamatrix();
                return;

            case 4:
                SerialSettingsFragment serialFragment = (SerialSettingsFragment) target;
                serialFragment.onClick(view);
                return;

            case 5:
                DatamatrixConfigFragment dmSizeFragment = (DatamatrixConfigFragment) target;
                dmSizeFragment.onClick(view);
                return;

            case 6:
                DatamatrixSettingFragment dmSettingsFragment = (DatamatrixSettingFragment) target;
                dmSettingsFragment.onClick(view);
                return;

            case 7:
                ScanInterfaceFragment scanFragment = (ScanInterfaceFragment) target;
                scanFragment.onClick(view);
                return;

            case 8:
                ScannerOptionsFragment optionsFragment = (ScannerOptionsFragment) target;
                optionsFragment.onClick(view);
                return;

            // Sends the input field over the serial link and echoes it to the output view. Any
            // state other than 3 only shows a toast and writes nothing.
            case 9: {
                ConnectionThread thread = (ConnectionThread) target;
                String msg = thread.inputField.getText().toString();
                if (thread.state != 3) {
                    Toast.makeText(thread.o(), "not connected", Toast.LENGTH_SHORT).show();
                    return;
                }

                try {
                    StringBuilder builder;
                    byte[] decoded;
                    // With localEcho set, msg is rebuilt from its hex-decoded bytes plus the line
                    // ending. That rebuilt text is both echoed and hex-decoded again for sending.
                    // Otherwise the raw text plus the line ending is sent.
                    if (thread.localEcho) {
                        builder = new StringBuilder();
                        decoded = ByteUtils.hexToBytes(msg);
                        ByteUtils.appendBytes(builder, decoded, decoded.length);
                        decoded = thread.lineEnding.getBytes();
                        ByteUtils.appendBytes(builder, decoded, decoded.length);
                        msg = builder.toString();
                        decoded = ByteUtils.hexToBytes(msg);
                    } else {
                        // getBytes() without an argument uses the platform default charset.
                        decoded = (msg + thread.lineEnding).getBytes();
                    }

                    // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The echo is appended before the
                    // write, so it shows even when sending then fails.
                    SpannableStringBuilder spn = new SpannableStringBuilder(msg + '\n');
                    spn.setSpan(
                        new ForegroundColorSpan(thread.t().getColor(R.color.color_chart_5, null)),
                        0,
                        spn.length(),
                        33
                    );
                    thread.outputView.append(spn);

                    // Both the service and its Bluetooth connection must be active. Either failure
                    // goes to the same catch as write errors and is reported through showError.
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
                    thread.showError(e);
                }
                return;
            }

            case 10: {
                CameraActivity activity = (CameraActivity) target;

                CameraView view2 = activity.cameraView;
                if (view2 == null) {
                    O2.h_2.g("cameraView");
                    return;
                }

                // Without an open camera or its parameters the click does nothing.
                Camera camera = view2.getCamera();
                if (camera == null) {
                    return;
                }

                Camera.Parameters parameters = camera.getParameters();
                if (parameters == null) {
                    return;
                }

                String mode = parameters.getFlashMode();
                boolean isOff = O2.h_2.a(mode, "off");
                parameters.setFlashMode(isOff ? "torch" : "off");

                // setParameters throws RuntimeException when the device rejects the flash mode.
                // The message, or a fallback string when it is null, is passed on instead of
                // crashing.
                try {
                    camera.setParameters(parameters);
                } catch (RuntimeException e) {
                    String msg = e.getMessage();
                    if (msg == null) {
                        msg = activity.getString(R.string.error_setting_camera_parameters);
                        O2.h_2.d(msg, "getString(...)");
                    }

                    android.support.v4.media.session.a_2.g0(activity, msg);
                }
                return;
            }

            case 11: {
                PickActivity activity = (PickActivity) target;

                ZxingCpp.Result result = activity.result;
                // Only a decoded result finishes the activity. Without one it stays open after the
                // message.
                if (result != null) {
                    ResultActions.handleResult(activity, result, false, activity.forceCopy);
                    activity.finish();
                } else {
                    Context appCtx = activity.getApplicationContext();
                    O2.h_2.d(appCtx, "getApplicationContext(...)");

                    android.support.v4.media.session.a_2.f0(appCtx, R.string.no_barcode_found);
                }
                return;
            }

            case 12: {
                Z0.d_2 controller = (Z0.d_2) target;

                EditText input = controller.i;
                if (input != null) {
                    Editable text = input.getText();
                    if (text != null) {
                        text.clear();
                    }

                    controller.q();
                }
                return;
            }

            case 13:
                ((Z0.j_2) target).u();
                return;

            case 14: {
                Z0.w_2 helper = (Z0.w_2) target;

                TextView passwordField = helper.f;
                if (passwordField != null) {
                    // Changing the transformation method resets the cursor, so the selection end
                    // is saved first. getSelectionEnd returns -1 when there is no selection, hence
                    // the check before restoring it.
                    int index = passwordField.getSelectionEnd();

                    passwordField.setTransformationMethod(
                        (passwordField.getTransformationMethod() instanceof PasswordTransformationMethod)
                            ? null
                            : PasswordTransformationMethod.getInstance()
                    );

                    if (index >= 0) {
                        helper.f.setSelection(index);
                    }

                    helper.q();
                }
                return;
            }

            case 15: {
                Context ctx = view.getContext();
                // Without a context the click is ignored.
                if (ctx != null) {
                    BarcodeOptionsDialog dialog = (BarcodeOptionsDialog) target;

                    DialogCallback sink = new DialogCallback(dialog, ctx, 2);
                    dialog.getClass();
                    BarcodeOptionsDialog.show(ctx, R.string.view_title_code_options, sink);
                }
                return;
            }

            case 16: {
                Context ctx = view.getContext();
                O2.h_2.d(ctx, "getContext(...)");

                // Builds the arguments for BarcodeOptionsDialog. The field is read only when
                // encodeFragment.content is null. Empty text shows an error and leaves content
                // null, which skips everything below.
                EncodeFragment encodeFragment = (EncodeFragment) target;

                EditText contentView = encodeFragment.contentView;
                if (contentView == null) {
                    O2.h_2.g("contentView");
                    return;
                }

                android.support.v4.media.session.a_2.K(ctx, contentView);

                Object content = encodeFragment.content;
                if (content == null) {
                    EditText textView = encodeFragment.contentView;
                    if (textView == null) {
                        O2.h_2.g("contentView");
                        return;
                    }

                    content = textView.getText().toString();
                    if (((String) content).length() == 0) {
                        android.support.v4.media.session.a_2.f0(ctx, R.string.error_empty_content);
                        content = null;
                    } else {
                        CompoundButton unescape = encodeFragment.unescapeBox;
                        if (unescape == null) {
                            O2.h_2.g("unescapeCheckBox");
                            return;
                        }

                        // A failed unescape shows the exception message, or a fallback, and drops
                        // content.
                        if (unescape.isChecked()) {
                            try {
                                String str = android.support.v4.media.session.a_2.i0((String) content);
                                content = str;
                            } catch (IllegalArgumentException ex) {
                                String msg = ex.getMessage();
                                android.support.v4.media.session.a_2.g0(ctx, msg != null ? msg : "Invalid escape sequence");
                                content = null;
                            }

                            // control characters other than tab, line feed and carriage return force raw bytes
                            if (content != null && content instanceof String) {
                                String str = (String) content;
                                for (int i = 0; i < str.length(); i++) {
                                    char ch = str.charAt(i);
                                    if (ch < ' ' && !android.support.v4.media.session.a_2.Z(
                                        new Integer[]{9, 10, 13}
                                    ).contains((int) ch)) {
                                        byte[] bytes = str.getBytes(V2.a_2.b);
                                        O2.h_2.d(bytes, "getBytes(...)");
                                        content = bytes;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                if (content != null) {
                    AdapterView formatView = encodeFragment.formatView;
                    int formatIndex = formatView.getSelectedItemPosition();

                    Object item = encodeFragment.formats.get(formatIndex);
                    O2.h_2.d(item, "get(...)");
                    ZxingCpp.BarcodeFormat format = (ZxingCpp.BarcodeFormat) item;

                    e0.F_2 manager = encodeFragment.w;
                    // With no manager nothing is shown, even though content was built.
                    if (manager != null) {
                        // -1 stays for formats without a margin setting. Only AZTEC, DATA_MATRIX,
                        // QR_CODE and PDF_417 read the margin bar.
                        int margin = -1;

                        switch (format) {
                            case AZTEC:
                            case DATA_MATRIX:
                            case QR_CODE:
                            case PDF_417:
                                ProgressBar margins = encodeFragment.marginBarView;
                                if (margins == null) {
                                    O2.h_2.g("marginBarView");
                                    return;
                                }

                                margin = margins.getProgress();
                                break;
                        }

                        AdapterView ecSpinner = encodeFragment.ecSpinner;
                        if (ecSpinner == null) {
                            O2.h_2.g("ecSpinner");
                            return;
                        }

                        int ecRaw = ecSpinner.getSelectedItemPosition();
                        int ecLevelRaw;

                        // per-format lookup table indexed by ordinal
                        int[] formatMap = FormatSwitchMap.$SwitchMap$de$markusfisch$android$zxingcpp$ZxingCpp$BarcodeFormat;

                        // The table maps a format ordinal to a case number. Cases 1 and 3 pass the
                        // spinner position through. Case 2 maps position p to (p+1)*2, e.g. 0 to 2
                        // and 3 to 8. All other formats get 0.
                        switch (formatMap[format.ordinal()]) {
                            case 1:
                            case 3:
                                ecLevelRaw = ecRaw;
                                break;

                            case 2:
                                ecLevelRaw = (ecRaw + 1) * 2;
                                break;

                            default:
                                ecLevelRaw = 0;
                                break;
                        }

                        int ecLevel = android.support.v4.media.session.a_2.n(ecLevelRaw, 8);

                        int selectedColors = 0;

                        // The colors spinner is read only for case numbers 1, 2 and 4. Every other
                        // format sends 0.
                        switch (formatMap[format.ordinal()]) {
                            case 1:
                            case 2:
                            case 4:
                                AdapterView colors = encodeFragment.colorsSpinner;
                                if (colors == null) {
                                    O2.h_2.g("colorsSpinner");
                                    return;
                                }

                                selectedColors = colors.getSelectedItemPosition();
                                break;

                            default:
                                break;
                        }

                        Bundle args = new Bundle();

                        // Exactly one of content_text or content_raw is set, depending on whether
                        // the escape scan turned content into bytes.
                        if (content instanceof String) {
                            args.putString("content_text", (String) content);
                        } else if (content instanceof byte[]) {
                            args.putByteArray("content_raw", (byte[]) content);
                        } else {
                            throw new IllegalArgumentException("content must be a String of a ByteArray");
                        }

                        args.putString("format", format.name());
                        args.putInt("margin", margin);
                        args.putInt("ec_level", ecLevel);
                        args.putInt("colors", selectedColors);

                        e0.p_2 fragment = new BarcodeOptionsDialog();
                        fragment.Y(args);

                        ByteUtils.deliver(manager, fragment);
                    }
                }
                return;
            }

            case 17: {
                Context ctx = view.getContext();
                O2.h_2.d(ctx, "getContext(...)");

                ((BarcodeDialogHost) target).showDialog(ctx, false);
                return;
            }

            case 18: {
                PreviewFragment bf = (PreviewFragment) target;

                TextView previewView = bf.previewView;
                String content = bf.getInputText();

                // Empty input or a missing preview view makes the click do nothing. Otherwise an
                // ellipsis is shown while the request runs.
                if (content.length() != 0 && previewView != null) {
                    previewView.setText("…");

                    BarcodeRequest request = new BarcodeRequest(
                        "test",
                        null,
                        ZxingCpp.BarcodeFormat.NONE,
                        null,
                        null,
                        0,
                        0,
                        null,
                        null,
                        null,
                        null,
                        null,
                        32760
                    );

                    BarcodeWriterRunner.execute(
                        request,
                        content,
                        AppContext.settings.config,
                        new ResultTextUpdater(previewView, 2, bf)
                    );
                }
                return;
            }

            default:
                com.google.android.material.datepicker.k_2 key = (com.google.android.material.datepicker.k_2) target;
                key.d0();
                throw null;
        }
    }
}
