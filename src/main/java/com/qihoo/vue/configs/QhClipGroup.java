/*
 * Ordered group of clips with two totals: the plain sum of clip durations, and the same sum less
 * each video's transition length. The copy constructor appends each clip of the source in order; a
 * null source gives an empty group.
 */
package com.qihoo.vue.configs;

import com.qihoo.vue.internal.data.Group;

/**
 * 素材组。
 */
public class QhClipGroup extends Group<QhClip> {

    public QhClipGroup() {
    }

    public QhClipGroup(QhClipGroup value) {
        super();
        for (int i = 0; value != null && i < value.size(); i++) {
            append(value.get(i));
        }
    }

    /**
     * 获取有效素材总时长（不含转场时长）
     *
     * @return 有效素材总时长
     */
    public long getDuration() {
        long ret = 0;
        // Null slots are skipped, so an empty or all-null group totals 0.
        for (int i = 0; i < this.size(); i++)
            if (null != this.get(i))
                ret += this.get(i).getDuration();
        return ret;
    }

    /**
     * 获取有效素材总时长（扣除转场时长）
     *
     * @return 有效素材总时长
     */
    public long getDurationWithTransition() {
        long ret = 0;
        for (int i = 0; i < this.size(); i++) {
            QhClip clip = this.get(i);
            if (null != clip) {
                ret += this.get(i).getDuration();

                // 提取视频转场时长
                if (clip instanceof QhVideo) {
                    QhVideo video = (QhVideo) clip;
                    if (video.isExistTransition()) {
                        // Transition frames are converted to milliseconds at QhElement.FPS. For
                        // example, two 3000 ms clips, the first a video whose transition is worth
                        // 500 ms, give 5500.
                        ret -= QhElement.frame_to_ms(video.mFrameTransition, QhElement.FPS);
                    }
                }
            }
        }

        return ret;
    }
}
