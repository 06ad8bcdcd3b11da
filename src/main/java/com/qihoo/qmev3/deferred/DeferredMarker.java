/*
 * Empty package-private class with no members or behavior of its own.
 */
package com.qihoo.qmev3.deferred;

class DeferredMarker {
}
