/*
 * Runs one of several unrelated jobs chosen by the integer type, each on the object in obj. The
 * jobs are UI actions on camera views, activities, fragments, toolbars and edit fields, a scanner
 * connection attempt, a loop that drains the static send queue of BaseCommandSender, and, for any
 * type no case matches, a USB bulk reader loop. Each case casts obj to the class it needs, so a
 * mismatched type and object fail with ClassCastException. The two loops run until their stop
 * condition is met or a USB request fails. They block the thread running them and share static
 * queues, flags and streams with BaseCommandSender and UsbSnapiReader.
 */
package app.camera.listeners;

import android.animation.ValueAnimator;
import android.hardware.usb.UsbRequest;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;

import androidx.activity.ComponentActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.ListFragment;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import app.datamatrix.FragmentUtils;
import app.recycler.HeaderParser;
import app.scanner.ScannerFragment;

import bluetooth2.BaseCommandSender;
import bluetooth2.PacketBuffer;
import bluetooth2.ScannerManager;
import bluetooth2.UsbSnapiReader;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.inet.barcodesetting.basic_setting.SettingsDetailActivity;
import com.inet.wsdf.widget.ColumnEdit;

import datepicker.DatePickerClickListener;

import de.markusfisch.android.cameraview.widget.CameraView;

import input.InputHelper;

import widget.EditHolder;
import core.FragmentHost;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.WeakHashMap;

/**
 * Both fields are final, so one instance can be posted or scheduled again and dispatches the same
 * way each time.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the case in run(); a value with no case falls to the USB reader branch.
     */
    public final int type;
    /**
     * Target of the action; its runtime class must match the class the case for type casts it to.
     */
    public final Object obj;

    public DispatchRunnable(int type, Object obj) {
        this.type = type;
        this.obj = obj;
    }

    @Override
    public final void run() {
        final Object obj = this.obj;
        switch (type) {
            case 0:
                ((CameraView) obj).setFocusArea(null);
                break;
            case 2:
                SettingsDetailActivity.callSuperOnBackPressed((SettingsDetailActivity) obj);
                break;
            case 3:
                final ScannerFragment scannerFragment = (ScannerFragment) obj;
                // scannerSdk is a static field on ScannerFragment, read here and read again at the
                // connect call.
                final ScannerManager scannerSDK = ScannerFragment.scannerSdk;
                // The fragment's scanners list is refreshed only when the SDK exists. The connect
                // call still runs, and with no SDK its exception is caught below and shown as a
                // failed connection.
                if (scannerSDK != null) {
                    scannerSDK.getAvailableScannersList(scannerFragment.scanners);
                }
                try {
                    // An exception from getting the id or from connecting is reported through
                    // appendStatus instead of propagating, so this case always returns normally.
                    final int scannerId = scannerFragment.getScannerId();
                    ScannerFragment.scannerSdk.connectToAvailableScanner(scannerId);
                    scannerFragment.appendStatus("connected");
                    return;
                } catch (final Exception ex) {
                    scannerFragment.appendStatus("connection failed: " + ex.getMessage());
                    return;
                }
            case 6:
                ((TextInputLayout) obj).passwordVisibilityToggleRequested(true);
                return;
            case 7:
                // An IllegalStateException or NullPointerException is swallowed only when its
                // message equals the exact text below. Any other message, including a null one, is
                // rethrown.
                try {
                    ((ComponentActivity) obj).onBackPressed();
                    return;
                } catch (final IllegalStateException ex) {
                    if (!TextUtils.equals(ex.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw ex;
                    }
                    return;
                } catch (final NullPointerException ex2) {
                    if (!TextUtils.equals(ex2.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw ex2;
                    }
                    return;
                }
            case 9:
                final DialogFragment dialogFragment = (DialogFragment) obj;
                // Calls the fragment's own dismiss handling with its current dialog, which
                // getDialog returns as null when no dialog exists.
                dialogFragment.onDismiss(dialogFragment.getDialog());
                return;
            case 11:
                final ViewGroup container = ((ListFragment) obj).getListView();
                // The list view reports itself to its parent chain as an available focusable view.
                container.focusableViewAvailable(container);
                return;
            case 12:
                final Toolbar toolbar = (Toolbar) obj;
                // The toolbar's context must implement Window.Callback, as an Activity does, or
                // this cast throws.
                final Window.Callback windowCallback = (Window.Callback) toolbar.getContext();
                final Menu menu = toolbar.getMenu();
                // Only a MenuBuilder can pause item change notifications; any other Menu is
                // rebuilt without that batching.
                final MenuBuilder menuBuilder = (menu instanceof MenuBuilder) ? ((MenuBuilder) menu) : null;
                if (menuBuilder != null) {
                    menuBuilder.stopDispatchingItemsChanged();
                }
                // The menu is cleared and refilled through the window's create and prepare
                // callbacks. If either returns false, the menu is cleared again and ends up empty.
                try {
                    menu.clear();
                    if (!windowCallback.onCreatePanelMenu(0, menu) || !windowCallback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                        return;
                    }
                    return;
                } finally {
                    if (menuBuilder != null) {
                        menuBuilder.startDispatchingItemsChanged();
                    }
                }
            case 16:
                final FragmentHost fragmentHost = (FragmentHost) obj;
                switch (fragmentHost.mode) {
                    case 2:
                        ((DatePickerClickListener) fragmentHost.payload).owner.listener.getClass();
                        return;
                    default:
                        // Every other mode expects an EditHolder whose column is a ColumnEdit.
                        final EditHolder editHolder = (EditHolder) fragmentHost.payload;
                        final ColumnEdit columnEdit = (ColumnEdit) editHolder.column;
                        final InputHelper inputHelper = columnEdit.inputHelper;
                        // The helper's cursor is synced with the edit text's current selection
                        // start before reset, then focus goes to the column and its edit text.
                        inputHelper.updateCursor(inputHelper.cursor, columnEdit.editText.getSelectionStart());
                        inputHelper.reset();
                        columnEdit.requestFocus();
                        columnEdit.editText.requestFocus();
                        // state is read after reset() and both focus requests, so it reflects
                        // whatever they leave. States other than 1, 2 and 3 end here without
                        // touching the selection.
                        final int state = inputHelper.state;
                        if (state == 1) {
                            inputHelper.state = 1;
                            // Selects characters 0 to 3 through the helper owner's edit text; that
                            // text must hold at least four characters, or EditText throws
                            // IndexOutOfBoundsException.
                            inputHelper.owner.editText.setSelection(0, 4);
                            return;
                        }
                        if (state == 2) {
                            inputHelper.selectMonth();
                            return;
                        }
                        if (state == 3) {
                            inputHelper.selectDay();
                            return;
                        }
                        return;
                }
            case 18:
                ((Toolbar) obj).showOverflowMenu();
                return;
            case 22:
                final BaseCommandSender sender = (BaseCommandSender) obj;
                Log.i(BaseCommandSender.TAG, "BarcodeSender thread started bStopBarcodeSender = " + sender.stopSending);
                byte[] data = null;
                // Loops until stopSending is set. Each pass polls the static sendQueue at most
                // once and then calls pause(50), so at most one packet is handled between pauses.
                while (!sender.stopSending) {
                    if (!BaseCommandSender.sendQueue.isEmpty()) {
                        // poll removes the packet even when it is not delivered, so a packet
                        // polled while bit value 1 of eventFlags is clear, or while no listener is
                        // set, is dropped.
                        final PacketBuffer packetBuffer = (PacketBuffer) BaseCommandSender.sendQueue.poll();
                        if (packetBuffer != null) {
                            // The shared static eventFlags gates each kind of delivery by a bit:
                            // value 1 here, 4 for video frames and 8 for images in the reader
                            // branch.
                            if ((BaseCommandSender.eventFlags & 1) == 0x1) {
                                if (BaseCommandSender.listener != null) {
                                    Log.i(BaseCommandSender.TAG, "BarcodeSender thread barcode available in the queue and send it to client");
                                    data = packetBuffer.data;
                                    BaseCommandSender.listener.onDataReceived(packetBuffer.labelType, data);
                                }
                            } else {
                                Log.i(BaseCommandSender.TAG, "BarcodeSender thread barcode available but notifications are disabled");
                            }
                        }
                    }
                    sender.pause(50);
                }
                Log.i(BaseCommandSender.TAG, "BarcodeSender thread stopping bStopBarcodeSender = " + sender.stopSending);
                return;
            default:
                // Image and video data arrive on separate bulk endpoints, each as a 32 byte header followed by data packets
                ByteBuffer imageBuffer = ByteBuffer.allocate(32);
                ByteBuffer videoBuffer = ByteBuffer.allocate(32);
                final UsbSnapiReader reader = (UsbSnapiReader) obj;
                // imageReceived and videoReceived count the bytes received of the current image and
                // video frame. imageLength and videoLength hold their expected totals.
                reader.imageReceived = 0;
                reader.videoReceived = 0;
                // Both endpoints start with a 32 byte header request. If the image request cannot
                // be queued, the video one is never queued, and either failure ends the reader
                // before the loop.
                if (!UsbSnapiReader.queueImageRequest(reader, imageBuffer) || !UsbSnapiReader.queueVideoRequest(reader, videoBuffer)) {
                    return;
                }
                while (true) {
                    // running is checked once per pass before blocking, so clearing it takes
                    // effect only after the next pending request completes.
                    if (!reader.running) {
                        return;
                    }
                    Log.i(UsbSnapiReader.logTag, "bulkReader: Waiting for bulk data");
                    // requestWait blocks until any queued request on the connection completes. The
                    // completed request is then matched to the image or video stream by its
                    // endpoint.
                    final UsbRequest request = reader.bulkConnection.requestWait();
                    Log.i(UsbSnapiReader.logTag, "bulkReader: Waiting completed");
                    if (request == null) {
                        Log.i(UsbSnapiReader.logTag, "bulkReader: Waiting completed returned null. Exiting");
                        return;
                    }
                    if (request.getEndpoint() == reader.imageEndpoint) {
                        Log.i(UsbSnapiReader.logTag, "bulkReader: data received from image end point");
                        // A position of zero is treated as an empty transfer, and the same buffer
                        // is queued again unchanged.
                        if (imageBuffer.position() > 0) {
                            Log.i(UsbSnapiReader.logTag, "bulkReader: image data available in buffer");
                            // ready means the next image transfer is a header. It is cleared once
                            // a 32 byte header is parsed and set again when an image completes.
                            if (reader.ready) {
                                Log.i(UsbSnapiReader.logTag, "bulkReader: image header packet received");
                                final byte[] headerBytes = imageBuffer.array();
                                reader.imageLength = 0;
                                // A header array that is not exactly 32 bytes leaves imageLength
                                // at 0 and ready still true. The 1024 byte request below is still
                                // queued.
                                if (headerBytes.length == 32) {
                                    reader.imageLength = HeaderParser.readLength(headerBytes);
                                    FragmentUtils.logBuilder(reader.imageLength, UsbSnapiReader.logTag,
                                            new StringBuilder("processBulkHeader: Image data total length = "));
                                    // Byte 8 of the header, read unsigned, is the image type
                                    // checked when the image completes.
                                    reader.imageType = headerBytes[8] & 0xff;
                                    FragmentUtils.logBuilder(reader.imageType, UsbSnapiReader.logTag,
                                            new StringBuilder("processBulkHeader: Image type value = "));
                                    reader.ready = false;
                                }
                                // Image data is always requested in a 1024 byte chunk right after
                                // the header, whereas the video branch sizes its first chunk to
                                // the frame total.
                                imageBuffer = ByteBuffer.allocate(1024);
                                if (!UsbSnapiReader.queueImageRequest(reader, imageBuffer)) {
                                    return;
                                }
                            } else {
                                final byte[] imageBytes = imageBuffer.array();
                                try {
                                    // The entire backing array is written, so each chunk adds its
                                    // full allocated size to imageReceived. If write throws, the
                                    // count is left unchanged and the next request is still
                                    // queued.
                                    UsbSnapiReader.imageStream.write(imageBytes);
                                    reader.imageReceived += imageBytes.length;
                                    Log.i(UsbSnapiReader.logTag, "processBulkData: image data current length = " + reader.imageReceived);
                                    // The test is >=, so a small image ends on its first chunk:
                                    // imageLength 300 with the first 1024 byte chunk gives 1024 >=
                                    // 300.
                                    if (reader.imageReceived >= reader.imageLength) {
                                        UsbSnapiReader.imageStream.toByteArray();
                                        final int imageType = reader.imageType;
                                        // Types 49, 51, 52 and 181 pass without a log, and any
                                        // other type is logged as invalid. In every case the
                                        // stream is then reset and the reader goes back to
                                        // expecting a header.
                                        if (imageType != 49) {
                                            if (imageType != 181) {
                                                if (imageType != 51 && imageType != 52) {
                                                    Log.i(UsbSnapiReader.logTag, " processBulkData:  Invalid image type received = " + reader.imageType);
                                                }
                                            } else {
                                                if ((BaseCommandSender.eventFlags & 8) == 8) {
                                                    // Subscribed image events get no image: it is not passed on.
                                                }
                                            }
                                        }
                                        // imageStream is static on UsbSnapiReader, so every reader
                                        // shares it; it is emptied here for the next image.
                                        UsbSnapiReader.imageStream.reset();
                                        reader.ready = true;
                                        reader.imageReceived = 0;
                                    }
                                } catch (final IOException ioException) {
                                    ioException.printStackTrace();
                                }
                                // With imageLength 2500, the chunks are 1024, 1024 and then 452
                                // bytes (2500 - 2048). After the third, imageReceived reaches 2500
                                // and is reset to 0, so a 32 byte header buffer is queued next.
                                if (reader.imageReceived == 0) {
                                    Log.i(UsbSnapiReader.logTag, "bulkReader: complete image received. Prepare for header.");
                                    imageBuffer = ByteBuffer.allocate(32);
                                } else {
                                    final int remainingImage = reader.imageLength - reader.imageReceived;
                                    Log.i(UsbSnapiReader.logTag, "bulkReader: " + remainingImage + " bytes are remaining in current image");
                                    if (remainingImage < 1024) {
                                        imageBuffer = ByteBuffer.allocate(remainingImage);
                                    } else {
                                        imageBuffer = ByteBuffer.allocate(1024);
                                    }
                                }
                                if (!UsbSnapiReader.queueImageRequest(reader, imageBuffer)) {
                                    return;
                                }
                                continue;
                            }
                        } else {
                            Log.i(UsbSnapiReader.logTag, "bulkReader: No data available in image buffer");
                            if (!UsbSnapiReader.queueImageRequest(reader, imageBuffer)) {
                                return;
                            }
                        }
                    } else if (request.getEndpoint() == reader.videoEndpoint) {
                        Log.i(UsbSnapiReader.logTag, "bulkReader: data received from video end point");
                        if (videoBuffer.position() > 0) {
                            Log.i(UsbSnapiReader.logTag, "bulkReader: video data available in buffer");
                            // expectVideoHeader plays the same role for video that ready plays for
                            // images.
                            if (reader.expectVideoHeader) {
                                Log.i(UsbSnapiReader.logTag, "bulkReader: video header packet received");
                                final byte[] videoHeaderBytes = videoBuffer.array();
                                // videoLength is zeroed first, so a header array that is not 32
                                // bytes reaches the check below with length 0 and gets a new 32
                                // byte header request.
                                reader.videoLength = 0;
                                final int videoLength;
                                if (videoHeaderBytes.length == 32) {
                                    Log.i(UsbSnapiReader.logTag, "processVideoHeader: Received ** Use Debug Build ***");
                                    reader.videoLength = HeaderParser.readLength(videoHeaderBytes);
                                    FragmentUtils.logBuilder(reader.videoLength, UsbSnapiReader.logTag,
                                            new StringBuilder("processVideoHeader: Video data total length = "));
                                    final int videoType = videoHeaderBytes[8] & 0xff;
                                    // A header is accepted only with a non-negative length and
                                    // type byte 49. A rejected header keeps expectVideoHeader
                                    // true.
                                    if (reader.videoLength < 0 || videoType != 49) {
                                        Log.i(UsbSnapiReader.logTag, "processVideoHeader: This is not a valid header packet");
                                        reader.videoLength = 0;
                                        videoLength = 0;
                                    } else {
                                        reader.expectVideoHeader = false;
                                        videoLength = reader.videoLength;
                                    }
                                } else {
                                    videoLength = reader.videoLength;
                                }
                                if (videoLength > 0) {
                                    FragmentUtils.logInt(videoLength, "bulkReader: video header is correct. totalLength is ", UsbSnapiReader.logTag);
                                    // The first data chunk covers the whole frame if the frame
                                    // fits: a length of 700 requests 700 bytes, while a length of
                                    // 3000 requests 1024.
                                    if (videoLength <= 1024) {
                                        Log.i(UsbSnapiReader.logTag, "bulkReader: total size is below INTERMEDIATE_IMAGE_PACKET_SIZE");
                                        videoBuffer = ByteBuffer.allocate(videoLength);
                                    } else {
                                        Log.i(UsbSnapiReader.logTag, "bulkReader: total size is greater than INTERMEDIATE_IMAGE_PACKET_SIZE");
                                        videoBuffer = ByteBuffer.allocate(1024);
                                    }
                                } else {
                                    Log.i(UsbSnapiReader.logTag, "bulkReader: video header is not correct. Read BULK_IMAGE_HEADER_SIZE again");
                                    videoBuffer = ByteBuffer.allocate(32);
                                }
                                if (!UsbSnapiReader.queueVideoRequest(reader, videoBuffer)) {
                                    return;
                                }
                            } else {
                                final byte[] videoBytes = videoBuffer.array();
                                try {
                                    // As with images, the full backing array is written and
                                    // counted, and videoStream is static and shared by every
                                    // reader.
                                    UsbSnapiReader.videoStream.write(videoBytes);
                                    reader.videoReceived += videoBytes.length;
                                    Log.i(UsbSnapiReader.logTag, "processBulkData: multiPacket data current length = " + reader.videoReceived);
                                    // Once the count reaches the header total, the stream is
                                    // emptied and the reader goes back to waiting for the next
                                    // header.
                                    if (reader.videoReceived >= reader.videoLength) {
                                        UsbSnapiReader.videoStream.toByteArray();
                                        if ((BaseCommandSender.eventFlags & 4) == 4) {
                                            // Subscribed video events get no frame: it is not passed on.
                                        }
                                        UsbSnapiReader.videoStream.reset();
                                        reader.expectVideoHeader = true;
                                        reader.videoReceived = 0;
                                    }
                                } catch (final IOException ioException) {
                                    ioException.printStackTrace();
                                }
                                final int videoReceived = reader.videoReceived;
                                // Sizing matches the image side. Remaining bytes under 1024 are
                                // requested exactly and larger remainders in 1024 byte chunks.
                                // Zero received means the frame completed, so the next request is
                                // a 32 byte header.
                                if (videoReceived == 0) {
                                    Log.i(UsbSnapiReader.logTag, "bulkReader: complete video frame received. Prepare for header.");
                                    videoBuffer = ByteBuffer.allocate(32);
                                } else {
                                    final int remainingVideo = reader.videoLength - videoReceived;
                                    Log.i(UsbSnapiReader.logTag, "bulkReader: " + remainingVideo + " bytes are remaining in current video frame");
                                    if (remainingVideo < 1024) {
                                        videoBuffer = ByteBuffer.allocate(remainingVideo);
                                    } else {
                                        videoBuffer = ByteBuffer.allocate(1024);
                                    }
                                }
                                if (!UsbSnapiReader.queueVideoRequest(reader, videoBuffer)) {
                                    return;
                                }
                                continue;
                            }
                        } else {
                            Log.i(UsbSnapiReader.logTag, "bulkReader: No data available in video buffer");
                            if (!UsbSnapiReader.queueVideoRequest(reader, videoBuffer)) {
                                return;
                            }
                        }
                    }
                }
        }
    }
}
