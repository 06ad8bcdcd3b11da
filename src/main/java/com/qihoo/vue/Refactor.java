/*
 * Base for mapping between engine elements and app objects. Subclasses supply the current id and
 * the conversions, while this class resolves a node id by searching the engine's model.
 */
package com.qihoo.vue;

import com.qihoo.qmeengine.core.component;
import com.qihoo.qmeengine.core.element;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.vue.configs.QhClip;

public abstract class Refactor {

    public final static int SKETCH = 0;
    public final static int EDITING = 1;
    public final static int EXPORT = 2;

    public abstract String currentId(engine ngn);

    public element toElement(engine ngn, QhClip clip) {
        return toElement(ngn, clip.getId());
    }

    public abstract element toElement(engine ngn, Object item);

    public abstract Object toObject(engine ngn, String nodeid);

    public QhClip toClip(engine ngn, String nodeid) {
        return null;
    }

    public element toElement(engine ngn, String nodeid) {

        // Returns null when the model is missing or is not a component; otherwise it returns
        // whatever find gives for the id.
        element video = ngn.model();

        if (video != null && video.is_component()) {
            component comp = component.dyn_cast(video);
            return comp.find(nodeid);
        }

        return null;
    }


    public void checkCurrent(engine ngn, String expect_id) throws RuntimeException {
        String current = currentId(ngn);
        // A null current id always fails, even when expect_id is also null.
        boolean ok = current != null && current.equals(expect_id);
        if (!ok) {
            throw new RuntimeException("checkCurrent failed!!!");
        }
    }
}
