/*
 * Declares an empty package-private class with no members.
 */
package com.qihoo.recorder.business;

class Placeholder {
}
