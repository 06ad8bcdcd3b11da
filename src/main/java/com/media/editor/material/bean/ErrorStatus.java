/*
 * Error kinds as an enum; only one constant, URL_ERROR, is declared.
 */
package com.media.editor.material.bean;

public enum ErrorStatus {

    URL_ERROR

}
