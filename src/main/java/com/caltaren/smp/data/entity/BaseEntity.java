/*
 * Empty base type that only marks subclasses as Serializable.
 */
package com.caltaren.smp.data.entity;

import java.io.Serializable;

public class BaseEntity implements Serializable {
}
