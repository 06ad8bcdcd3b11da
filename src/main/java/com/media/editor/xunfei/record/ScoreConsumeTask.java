/*
 * Turns a credit profile into a charge for the clip on the shared SubtitleHelperRef. It clears
 * busy, rounds durationMs up to whole minutes and multiplies by the per-minute rate. It then shows
 * either the insufficient-credit prompt or the consume prompt; the consume prompt also sends a
 * statistics event outside overseas builds.
 */
package com.media.editor.xunfei.record;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.bean.CreditProfileBean;

class ScoreConsumeTask implements Runnable {
    final TaskOwner owner;
    final CreditProfileBean profile;

    ScoreConsumeTask(TaskOwner owner, CreditProfileBean profile) {
        this.owner = owner;
        this.profile = profile;
    }

    public void run() {
        int consumePerMinute = profile.trans_subtitle_consume;
        SubtitleHelperRef helper = owner.helper;
        helper.busy = false;
        int totalScore = profile.getTotalScoreInt();
        // A total of -1 is treated as zero credit.
        int userScore = totalScore != -1 ? totalScore : 0;
        int minutes = 0;
        int consumed;
        // For example, 150000 ms is 2 whole minutes plus a remainder, so 3 minutes are charged; at
        // 10 per minute that is 30. A rate of 0 or less leaves minutes at 0, so the charge is 0.
        if (consumePerMinute > 0) {
            //时长按分钟向上取整
            consumed = (int) (helper.durationMs / 60000L);
            if (helper.durationMs % 60000L == 0) {
                minutes = consumed;
            } else {
                minutes = consumed + 1;
            }
        }
        consumed = consumePerMinute * minutes;
        if (consumed > userScore) {
            helper.showInsufficientCredit(consumed, userScore);
        } else {
            helper.showScoreConsume(helper.durationMs, consumePerMinute, userScore);
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_ksubtitle_pop_view_score_click");
            }
        }
    }
}
