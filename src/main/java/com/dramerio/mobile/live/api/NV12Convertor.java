package com.dramerio.mobile.live.api;

/**
 * Frame conversions for YUV 4:2:0 semi-planar pictures (NV21 from the camera, NV12 for the
 * encoder): a full-size Y plane followed by one interleaved chroma pair per 2x2 pixels.
 * width and height are the source picture's.
 */
public class NV12Convertor {

    /**
     * NV21 (V,U pairs) to NV12 (U,V pairs): the Y plane is copied and each chroma pair swapped.
     */
    public static byte[] NV21ToNV12(byte[] nv21, int width, int height) {
        int ySize = width * height;
        byte[] nv12 = new byte[nv21.length];
        System.arraycopy(nv21, 0, nv12, 0, ySize);
        for (int i = ySize; i + 1 < nv21.length; i += 2) {
            nv12[i] = nv21[i + 1];
            nv12[i + 1] = nv21[i];
        }
        return nv12;
    }

    /**
     * Turns the picture 90 degrees clockwise; the result is height wide and width high.
     */
    public static byte[] rotateYUV420Degree90(byte[] data, int width, int height) {
        int ySize = width * height;
        byte[] out = new byte[ySize * 3 / 2];
        int i = 0;
        for (int x = 0; x < width; x++) {
            for (int y = height - 1; y >= 0; y--) {
                out[i++] = data[y * width + x];
            }
        }
        for (int x = 0; x < width; x += 2) {
            for (int y = height / 2 - 1; y >= 0; y--) {
                out[i++] = data[ySize + y * width + x];
                out[i++] = data[ySize + y * width + x + 1];
            }
        }
        return out;
    }

    /**
     * Turns the picture 180 degrees. The pixel order is simply reversed, so the result has the
     * same size whichever way width and height are given.
     */
    public static byte[] rotateYUV420Degree180(byte[] data, int width, int height) {
        int ySize = width * height;
        byte[] out = new byte[ySize * 3 / 2];
        for (int i = 0; i < ySize; i++) {
            out[i] = data[ySize - 1 - i];
        }
        int pairs = (out.length - ySize) / 2;
        for (int p = 0; p < pairs; p++) {
            int from = ySize + (pairs - 1 - p) * 2;
            out[ySize + p * 2] = data[from];
            out[ySize + p * 2 + 1] = data[from + 1];
        }
        return out;
    }

    /**
     * Turns the picture 270 degrees clockwise (90 counter-clockwise); the result is height wide
     * and width high.
     */
    public static byte[] rotateYUV420Degree270(byte[] data, int width, int height) {
        int ySize = width * height;
        byte[] out = new byte[ySize * 3 / 2];
        int i = 0;
        for (int x = width - 1; x >= 0; x--) {
            for (int y = 0; y < height; y++) {
                out[i++] = data[y * width + x];
            }
        }
        for (int x = width - 2; x >= 0; x -= 2) {
            for (int y = 0; y < height / 2; y++) {
                out[i++] = data[ySize + y * width + x];
                out[i++] = data[ySize + y * width + x + 1];
            }
        }
        return out;
    }
}
