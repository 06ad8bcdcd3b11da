/*
 * ContainerPop subclass kept as one lazily created static instance, with its top and bottom view
 * groups held in plain fields. A group set by one caller is what every later getter returns until
 * it is set again.
 */
package com.media.editor.pop;

import android.view.ViewGroup;

public class SharedContainerPop extends ContainerPop {

    private ViewGroup topGroup;
    private ViewGroup bottomGroup;
    private static SharedContainerPop instance;



    public static SharedContainerPop getInstance(){
        if(instance == null){
            instance = new SharedContainerPop();
        }

        return instance;
    }


    @Override
    public void setTopGroup(ViewGroup container) {
        topGroup = container;
    }


    @Override
    public void setBottomGroup(ViewGroup container) {
        bottomGroup = container;
    }

    @Override
    public ViewGroup getBottomGroup() {
        return bottomGroup;
    }

    @Override
    public ViewGroup getTopGroup() {
        return topGroup;
    }


}
