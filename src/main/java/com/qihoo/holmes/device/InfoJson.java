package com.qihoo.holmes.device;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object of collected device facts: put never throws and leaves out a missing (null) fact
 * or an empty text.
 */
class InfoJson extends JSONObject {

    @Override
    public InfoJson put(String name, Object value) {
        if (name == null || value == null || (value instanceof CharSequence && ((CharSequence) value).length() == 0)) {
            return this;
        }
        try {
            super.put(name, value);
        } catch (JSONException ignore) {
            // a NaN or infinite number is left out
        }
        return this;
    }

    @Override
    public InfoJson put(String name, int value) {
        return put(name, (Object) value);
    }

    @Override
    public InfoJson put(String name, long value) {
        return put(name, (Object) value);
    }

    @Override
    public InfoJson put(String name, double value) {
        return put(name, (Object) value);
    }

    @Override
    public InfoJson put(String name, boolean value) {
        return put(name, (Object) value);
    }
}
