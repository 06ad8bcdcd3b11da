/*
 * Base type for pop-up panels. Subclasses supply show and hide, may override the empty showThen,
 * hideThen and lifecycle hooks, and report edits through the public OnEditPopListener field.
 */
package com.media.editor.pop;

import android.content.Context;
import android.view.View;

abstract public class  BasePop {
    //空间等级，二级或三级
    public enum LevelType {
        erji,sanji
    }
    /**
     * Defaults to erji; a subclass assigns sanji to change its level.
     */
    protected LevelType levelType = LevelType.erji;
    public LevelType getLevelType() {
        return levelType;
    }

    protected Context context;
    protected View view;

    abstract public void show();
    public void showThen(Runnable runnable){

    }

    abstract public void hide();
    public void hideThen(Runnable runnable){

    }


    public OnEditPopListener listener;
    public void setOnEditPopListener(OnEditPopListener onEditPopListener) {
        this.listener = onEditPopListener;
    }

    public BasePop(){
    }


    public void onAttach() {

    }

    public void onDetach() {

    }

    public void onResume(){

    }
}
