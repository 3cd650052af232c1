/*
 * Empty result type with no fields, and not Serializable.
 */
package com.caltaren.smp.data.model.about;

public class BForgetPassResult {
}
