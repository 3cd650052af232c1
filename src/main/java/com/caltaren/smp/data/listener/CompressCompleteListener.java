package com.caltaren.smp.data.listener;

/**
 * Told when VideoCompressUtils has finished: the compressed file's path, or isSuccess false.
 */
public interface CompressCompleteListener {
    void complete(boolean isSuccess, String resultPath);
}
