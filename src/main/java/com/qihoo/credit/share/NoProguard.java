/*
 * Marker interface: implementers become Serializable without adding any members.
 */
package com.qihoo.credit.share;

import java.io.Serializable;

public interface NoProguard extends Serializable {
}
