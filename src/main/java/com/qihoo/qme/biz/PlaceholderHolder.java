/*
 * Empty public class with no members or behaviour.
 */
package com.qihoo.qme.biz;

public class PlaceholderHolder {
}
