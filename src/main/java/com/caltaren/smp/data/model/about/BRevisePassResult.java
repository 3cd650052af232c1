/*
 * Empty Serializable result type with no fields, so it carries no data.
 */
package com.caltaren.smp.data.model.about;

import java.io.Serializable;

public class BRevisePassResult implements Serializable {
}
