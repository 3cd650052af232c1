/*
 * Holds one signature string from a reply, read-only; it is null when unset.
 */
package com.caltaren.smp.data.model.video;

import java.io.Serializable;

/**
 * Reply of lives/getUserSig.
 */
public class BSigResult implements Serializable {

    private String sig;    // 用户签名

    public String getSig() {
        return sig;
    }
}
