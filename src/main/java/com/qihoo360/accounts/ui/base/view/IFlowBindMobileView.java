package com.qihoo360.accounts.ui.base.view;

/**
 * The bind-mobile flow's first page (FlowBindMobilePresenter): it shows only the presenter's wait
 * dialog while the account's ways to bind a phone are fetched, so the presenter calls nothing on it.
 */
public interface IFlowBindMobileView {
}
