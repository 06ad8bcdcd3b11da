/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.media.editor.widget;

class Placeholder {}
