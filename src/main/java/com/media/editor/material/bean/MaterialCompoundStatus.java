package com.media.editor.material.bean;

/**
 * Status passed with a compound or complete step. The PREVIEW_CONFIRM variants say whether the
 * preview changed anything.
 */
public enum MaterialCompoundStatus {
    /***
     *  Compound for Preview Confirm 预览操作
     */
    PREVIEW_CONFIRM,// compound preview confirm
    /***
     *  Compound for Preview Confirm No Modify 只是预览，没有修改任何操作*
     */
    PREVIEW_CONFIRM_NOMODIFY,// compound preview confirm with no modify
    /***
     *  Compound for Preview Confirm Modify 预览有修改操作
     */
    PREVIEW_CONFIRM_MODIFY,// compound preview confirm with modify
    /***
     *  Compound for Preview
     */
    PREVIEW,// compound preview
    /***
     *  Compound for Confirm
     */
    CONFIRM,// compound confirm
    /***
     * Complete for Cancel
     */
    CANCEL,// complete cancel
    /***
     * Complete for Delete
     */
    DELETE,// complete delete
    /***
     * Complete for Change
     */
    CHANGE,// complete change
    /***
     *  Complete for ReShow
     */
    RESHOW,// complete reshow
    /***
     * Operate for Cancel
     */
    OPERATE_CANCEL,// operate cancel
    /***
     *  Operate for ADD
     */
    OPERATE_ADD,// operate add
    /****
     * Operate for UnSelect
     */
    UNSELECT// unselect
}
