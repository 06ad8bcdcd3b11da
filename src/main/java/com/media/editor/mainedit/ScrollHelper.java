package com.media.editor.mainedit;

/**
 * Hand-over of vertical scrolling between the creation page's header (the nested parent) and the
 * template lists inside its pager.
 */
public class ScrollHelper {

    /**
     * The outer layout that collapses the header before a list scrolls.
     */
    public interface Parent {
        /**
         * A list reached its top and was flung further down with the given velocity: the parent
         * expands its header with the rest of the motion.
         */
        void onChildFling(int velocityY);

        /**
         * True once the header is fully scrolled away, so lists may scroll their own content.
         */
        boolean isContentOnTop();
    }
}
