/*
 * Callback interface for barcode data with its label type, disconnection, session establishment
 * and a scanner appearing.
 */
package bluetooth2;

public interface ScannerListener {

    void onDataReceived(int labelType, byte[] barcodeData);

    void onDisconnected();

    void onSessionEstablished(BaseCommandSender sender);

    void onScannerAppeared(BaseCommandSender sender);
}
