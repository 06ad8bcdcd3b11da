/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.media.editor.material.color;

class EmptyMarker {
}
