package com.dramerio.mobile.live.api;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Camera frames waiting for the encoder. The queue holds at most CAPACITY frames; when it is
 * full the oldest frame is dropped, so a slow encoder always works on recent pictures.
 */
public class YUVQueue {
    private static final int CAPACITY = 10;

    public static final Queue<byte[]> YUVQueue = new ArrayBlockingQueue<>(CAPACITY);

    /**
     * Queues a copy of the first len bytes of data (the camera reuses its buffers).
     */
    public static synchronized void putYUVData(byte[] data, int len) {
        byte[] frame = new byte[len];
        System.arraycopy(data, 0, frame, 0, len);
        while (!YUVQueue.offer(frame)) {
            YUVQueue.poll();
        }
    }
}
