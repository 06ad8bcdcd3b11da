/*
 * An empty public class with no fields or methods.
 */
package com.qihoo.qme.preview;

public class PreviewStub {
}
