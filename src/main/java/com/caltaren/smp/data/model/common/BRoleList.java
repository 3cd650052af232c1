package com.caltaren.smp.data.model.common;

import java.io.Serializable;

/**
 * One role of BAppInfoResult.rList. Nothing in the app reads its fields, so none are mapped.
 */
public class BRoleList implements Serializable {
}
