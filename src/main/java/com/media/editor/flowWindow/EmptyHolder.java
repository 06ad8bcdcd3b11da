/*
 * Package-private class that declares no fields, constructors or methods.
 */
package com.media.editor.flowWindow;

class EmptyHolder {
}
