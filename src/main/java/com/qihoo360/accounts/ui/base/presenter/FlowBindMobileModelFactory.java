/*
 * Turns raw response text from a CommonRequest into a FlowBindMobilePresenter.SecWaysResponse, the
 * type FlowBindMobileCallback later casts to.
 */
package com.qihoo360.accounts.ui.base.presenter;

import com.qihoo360.accounts.api.auth.CommonRequest;
import com.qihoo360.accounts.api.auth.request.response.ResponseModel;

class FlowBindMobileModelFactory implements CommonRequest.ResponseFactory {

    final FlowBindMobilePresenter presenter;

    FlowBindMobileModelFactory(FlowBindMobilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public ResponseModel create(String data) {
        // SecWaysResponse is an inner class, so it must be created through the presenter instance.
        FlowBindMobilePresenter.SecWaysResponse model = this.presenter.new SecWaysResponse();
        model.parse(data);
        return model;
    }
}
