/*
 * Checked exception whose single no-argument constructor supplies a fixed message.
 */
package com.caltaren.smp.data.network.exception;

public class EmptyException extends Exception {

    public EmptyException() {
        super("没有数据...");
    }
}
