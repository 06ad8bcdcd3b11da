/*
 * Declares an empty class with no fields or methods.
 */
package com.media.editor.material.bean;

public class RecoverSubtitleBean {
}
