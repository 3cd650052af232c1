package com.caltaren.smp.data.model.trainer;

import java.io.Serializable;

/**
 * One entry of BTaskDetailResult.pList. Nothing in the app reads its fields, so none are mapped.
 */
public class BTaskDetail implements Serializable {
}
