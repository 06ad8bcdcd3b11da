/*
 * Task scheduled by AudioWaveLoader.loadElement that, when run, ignores its argument and has the
 * owner swap its loader to the stored element.
 */
package com.qihoo.qme.biz;

import com.qihoo.qmeengine.core.element;
import com.qihoo.qmev3.deferred.Callback2;

class ElementSwitchTask extends Callback2<Object> {
    final AudioWaveLoader owner;
    final element element;

    ElementSwitchTask(AudioWaveLoader loader,element element1){
        owner = loader;
        element = element1;
    }

    @Override
    public void run(Object o) {
        owner.swapElement(element);
    }
}
