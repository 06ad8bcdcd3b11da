package com.qihoo360.accounts.ui.base.view;

import com.qihoo360.accounts.ui.base.presenter.PresenterAction;

/**
 * The page that lets one phone bind several accounts (MultiBindPresenter).
 */
public interface IMultiBindView {
    boolean isProtocolChecked();

    void setTips(CharSequence tips);

    void setClickListener(PresenterAction action);
}
