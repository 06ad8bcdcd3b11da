/*
 * Holds two package-private, mutable static strings for this package.
 */
package com.qihoo.wallet;

final class WalletConstants {
    static String encodedValueA = "BC8F2eEf75F4aF08BE9+=";
    static String encodedValueB = "l+m=c";
}
