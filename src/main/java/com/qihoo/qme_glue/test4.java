/*
 * Declares one instance native method that returns a string.
 */
package com.qihoo.qme_glue;

public class test4 {

    public  native String  stringFromJNI1();
}
