/*
 * Callbacks through which SppConnectThread reports connection state and incoming data.
 */
package bluetooth;

public interface SppCallback {
    void onConnected();

    void onConnectFailed(Exception e);

    void onDataReceived(byte[] bArr);

    void onReadError(Exception e);
}
