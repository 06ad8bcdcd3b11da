package com.qihoo360.accounts.ui.base.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of the country list ({"name": .., "countries": [..]}), e.g. the countries under one
 * index letter.
 */
public class CountryGroup {
    private String name;
    private final List<Country> countries = new ArrayList<Country>();

    public void parse(JSONObject json) {
        name = json.optString("name");
        countries.clear();
        JSONArray list = json.optJSONArray("countries");
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null) {
                countries.add(Country.parse(item));
            }
        }
    }

    public String getName() {
        return name;
    }

    public List<Country> getCountries() {
        return countries;
    }
}
