package com.media.editor.fragment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.media.editor.Course.CourseLogger;
import com.media.editor.R;
import com.media.editor.googlepay.Callback2;
import com.media.editor.googlepay.VipAccount;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.http.HttpCallback;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.vip.VipListOverSeaBean;

import java.util.List;

/**
 * "Try free" on the draft VIP dialog (overseas store build): the VIP plans are fetched and the
 * store purchase of the preselected plan (its free trial) starts; the store answers whether it was
 * bought — nothing is granted here.
 */
class VipDraftCallback extends HttpCallback {
    final EditFragment fragment;

    VipDraftCallback(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        LoadingHelper.getInstance().hideLoading();
        VipListOverSeaBean bean = null;
        try {
            if (!TextUtils.isEmpty(response)) {
                bean = JSON.parseObject(response, VipListOverSeaBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<VipListOverSeaBean.ListBean> plans = bean == null ? null : bean.getList();
        if (plans == null || plans.isEmpty() || fragment.getActivity() == null) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.check_net_and_retry));
            return;
        }
        VipListOverSeaBean.ListBean plan = plans.get(0);
        for (VipListOverSeaBean.ListBean item : plans) {
            if (item != null && item.getSelected() == 1) {
                plan = item;
                break;
            }
        }
        CourseLogger.log("EditFragment", "draft vip try free, plan " + plan.getId());
        VipAccount.getInstance().purchase(fragment.getActivity(), String.valueOf(plan.getId()), new Callback2() {
            @Override
            public void onResult(Object... objects) {
                boolean success = objects != null && objects.length > 0 && Boolean.TRUE.equals(objects[0]);
                if (success) {
                    ToastUtils.showShortToast(ResourceUtil.getString(R.string.success));
                }
            }
        });
    }

    @Override
    public void onFailure(int code, String message) {
        LoadingHelper.getInstance().hideLoading();
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.maybe_net_disconnect));
    }
}
