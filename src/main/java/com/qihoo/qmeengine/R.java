package com.qihoo.qmeengine;

public final class R {

    public static final class string {
        public static final int app_name = 2131624048;

        private string() {
        }
    }

    private R() {
    }
}
