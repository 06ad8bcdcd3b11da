/*
 * Package-private class with only an empty constructor and no state.
 */
package com.media.editor.material.helper;

class EmptyPlaceholder {
    EmptyPlaceholder(){

    }
}
