package com.media.editor.homepage.bean;

import java.io.Serializable;

/**
 * One condition checked before an account can be deleted
 */
public class AccountDeleteStateBean implements Serializable {
    private String symbol;
    private String content;
    private int start;
    private int end;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

}
