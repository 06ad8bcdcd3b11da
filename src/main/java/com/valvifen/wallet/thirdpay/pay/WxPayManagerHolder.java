/*
 * Holds the one WxPayManager, built when this class is first loaded.
 */
package com.valvifen.wallet.thirdpay.pay;

final class WxPayManagerHolder {
    static WxPayManager instance = new WxPayManager((byte) 0);
}
