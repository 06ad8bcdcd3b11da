/*
 * Subclasses SDLActivity without adding or overriding any members.
 */
package com.qihoo.vue;

import org.libsdl.app.SDLActivity;

public class QhSDLManager extends SDLActivity{
}
