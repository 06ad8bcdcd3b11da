package com.media.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the app-server stand-in (see AppServer): the signed-in user's credit points (CreditHttp in
 * homepage/helper). Each user starts with the sign-up points of server/credit/rules.json.
 * credit/profile answers the balance and what each task pays or costs; credit/increase adds the
 * points of an earning task (rules "earning_types": a type's amount, e.g. 2: sharing a video pays
 * "share_video_score"), or, for an exchange type (rules "exchange_types", e.g. 14: unlocking a
 * channel for 24 hours), spends the score sent and refuses when the balance is short. Requests without a
 * session cookie (q) of a signed-in user are refused.
 */
final class CreditHandler implements AppServer.Route {

    private final AccountHandler accounts;
    private final Map<String, Integer> balances = new HashMap<>();
    private JSONObject rules;

    CreditHandler(AccountHandler accounts) {
        this.accounts = accounts;
    }

    @Override
    public boolean serve(Call call) throws IOException {
        if (!call.path.equals("credit/profile") && !call.path.equals("credit/increase")) {
            return false;
        }
        String qid = accounts.qidOfCookie(call.param("q"));
        if (qid.isEmpty()) {
            call.envelope(401, "not signed in", null);
            return true;
        }
        synchronized (this) {
            if (call.path.equals("credit/profile")) {
                profile(call, qid);
            } else {
                increase(call, qid);
            }
        }
        return true;
    }

    private JSONObject rules() throws IOException {
        if (rules == null) {
            rules = JSON.parseObject(AppServer.resource("server/credit/rules.json"));
        }
        return rules;
    }

    private int balance(String qid) throws IOException {
        Integer score = balances.get(qid);
        return score == null ? rules().getIntValue("new_user_score") : score;
    }

    private void profile(Call call, String qid) throws IOException {
        JSONObject data = new JSONObject(true);
        data.put("qid", qid);
        data.put("total_score", String.valueOf(balance(qid)));
        for (String key : new String[]{"incentive_video_score", "water_mark_consume", "trans_subtitle_consume",
                "today_signin_score", "make_video_score", "share_video_score"}) {
            data.put(key, rules().getIntValue(key));
        }
        call.envelope(0, "ok", data);
    }

    private void increase(Call call, String qid) throws IOException {
        int type;
        int score;
        try {
            type = Integer.parseInt(call.param("type"));
            score = Integer.parseInt(call.param("score"));
        } catch (NumberFormatException e) {
            call.envelope(2, "bad type or score", null);
            return;
        }
        if (score < 0) {
            call.envelope(2, "bad score", null);
            return;
        }
        int balance = balance(qid);
        if (rules().getJSONArray("exchange_types").contains(type)) {
            if (score > balance) {
                call.envelope(3, "not enough points", null);
                return;
            }
            balance -= score;
        } else if (rules().getJSONObject("earning_types").containsKey(String.valueOf(type))) {
            score = rules().getIntValue(rules().getJSONObject("earning_types").getString(String.valueOf(type)));
            balance += score;
        } else {
            call.envelope(2, "unknown task", null);
            return;
        }
        balances.put(qid, balance);
        JSONObject data = new JSONObject(true);
        data.put("qid", qid);
        data.put("score", score);
        data.put("remain_times", 0);
        data.put("tips", "");
        call.envelope(0, "ok", data);
    }

    /** The user's points now. */
    synchronized int points(String qid) throws IOException {
        return balance(qid);
    }
}
