/*
 * Holds the data field that fastjson maps from a template response body.
 */
package com.media.editor.material.helper;

class TemplateResponse {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
