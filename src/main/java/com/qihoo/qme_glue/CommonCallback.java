/*
 * Single-method callback that receives only an integer result code.
 */
package com.qihoo.qme_glue;

public interface CommonCallback {
    void onResult(int code);
}
