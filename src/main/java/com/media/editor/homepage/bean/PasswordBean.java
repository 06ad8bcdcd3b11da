/*
 * Serializable holder for a password entry's int type, name and title.
 */
package com.media.editor.homepage.bean;

import java.io.Serializable;

public class PasswordBean implements Serializable {
    public int type; //1复用  2非复用
    public String name;
    public String title;
}
