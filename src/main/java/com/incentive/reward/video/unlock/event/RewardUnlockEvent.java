package com.incentive.reward.video.unlock.event;

import com.media.editor.util.IncentiveVideoChannelTypeEnum;

/**
 * Posted on the EventBus when a reward video was watched to the end: the feature of channelType
 * (watermark, filter, subtitle transfer …) is unlocked once.
 */
public class RewardUnlockEvent {
    public IncentiveVideoChannelTypeEnum channelType;

    public RewardUnlockEvent(IncentiveVideoChannelTypeEnum channelType) {
        this.channelType = channelType;
    }
}
