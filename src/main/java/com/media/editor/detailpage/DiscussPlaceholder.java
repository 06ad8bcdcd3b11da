/*
 * Empty marker type with no fields or methods.
 */
package com.media.editor.detailpage;

public class DiscussPlaceholder {
}
