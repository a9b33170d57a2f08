/*
 * A single no-argument method; the holder of the callback decides when it fires.
 */
package crop;

/**
 * Told when the part of the image a CropImageView shows has changed.
 */
public interface CropCallback {
    void invoke();
}
