package com.dratalia.videoplayer.videomanage.meta;

/**
 * Share target picked in the player's share menu, handed to the host by PlayerManager.share.
 */
public enum EnumShareType {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    WEIBO
}
