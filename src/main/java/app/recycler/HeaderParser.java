/*
 * Decodes one length field from a frame header, using a single static method and no state.
 */
package app.recycler;

/**
 * Reads the 32-byte header a SNAPI scanner sends before each image or video frame on its bulk
 * endpoints: bytes 4 to 7 hold the frame's total length, big-endian, and byte 8 its type.
 */
public final class HeaderParser {
    public static int readLength(byte[] header) {
        // Needs at least 8 bytes. Masking with 0xff stops a byte's sign from spreading: bytes 4 to
        // 7 of 00 00 01 00 give 256, and a first byte of 0x80 or more gives a negative int.
        return ((header[4] & 0xff) << 24) | ((header[5] & 0xff) << 16) | ((header[6] & 0xff) << 8) | (header[7] & 0xff);
    }
}
