package com.caltaren.smp.data.model.login;

import java.io.Serializable;

/**
 * One entry of BLoginInfoResult.iList. Nothing in the app reads its fields, so none are mapped.
 */
public class BEventTpeList implements Serializable {
}
