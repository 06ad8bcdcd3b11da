package com.media.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the app-server stand-in (see AppServer): VIP orders. vip/order/create and
 * vip/order/continue make an order for a package of server/vip/first_page.json; every order stays
 * unpaid (there is no payment here), and vip/order/query answers it so. VIP info (vip/info.json,
 * overdue) and the trial (vip/trial.json, refused) are plain data files: nothing here grants VIP.
 */
final class VipHandler implements AppServer.Route {

    private final AppServer server;
    private final List<Map<String, Object>> orders = new ArrayList<>();

    VipHandler(AppServer server) {
        this.server = server;
    }

    @Override
    public boolean serve(Call call) throws IOException {
        switch (call.path) {
            case "vip/order/create":
            case "vip/order/continue":
                create(call, call.path.endsWith("continue"));
                return true;
            case "vip/order/query":
                query(call);
                return true;
            default:
                return false;
        }
    }

    synchronized List<Map<String, Object>> orders() {
        List<Map<String, Object>> copy = new ArrayList<>();
        for (Map<String, Object> order : orders) {
            copy.add(new LinkedHashMap<>(order));
        }
        return copy;
    }

    private synchronized void create(Call call, boolean continuous) throws IOException {
        JSONObject goods = goods(call.param("goods_id"));
        if (goods == null) {
            call.envelope(2, "no such package", null);
            return;
        }
        JSONObject order = new JSONObject(true);
        order.put("order_id", "VO" + (100000 + orders.size() + 1));
        order.put("goods_id", goods.getString("id"));
        order.put("title", goods.getString("title"));
        order.put("price", continuous && goods.containsKey("continue_price") ? goods.getString("continue_price") : goods.getString("price"));
        order.put("continuous", continuous ? 1 : 0);
        order.put("from", call.param("from"));
        order.put("success_url", call.param("success_url"));
        order.put("pay_status", 0);
        order.put("status", "unpaid");
        orders.add(order);
        call.envelope(0, "ok", order);
    }

    private synchronized void query(Call call) throws IOException {
        for (Map<String, Object> order : orders) {
            if (call.param("order_id").equals(order.get("order_id"))) {
                call.envelope(0, "ok", order);
                return;
            }
        }
        call.envelope(2, "no such order", null);
    }

    private JSONObject goods(String id) throws IOException {
        String page = server.data("vip/first_page");
        if (page == null) {
            return null;
        }
        for (Object o : JSON.parseObject(page).getJSONArray("list")) {
            JSONObject item = (JSONObject) o;
            if (item.getString("id").equals(id)) {
                return item;
            }
        }
        return null;
    }
}
