package com.media.editor.publish;

/**
 * One video platform a video can be published to (toutiao, youku, iqiyi …): how it is shown, the
 * chosen category and the state of the upload to it.
 */
public class PublishPlatformData {

    public enum PublishState {
        LOADING,
        SUCCESS,
        ERROR
    }

    /** Platform key, e.g. "toutiao"; also the upload channel. */
    public String platform;
    /** Display name and icon in the platform list. */
    public String name;
    public int icon;
    public String platformName;
    public int platformIcon;
    /** 1: a third-party platform the account must be bound to. */
    public int type;
    public String title;
    public String desc;
    /** Category picked in CategoryDialog. */
    public String category;
    /** Login status of the bound account (TPLoginStatusResponse); null when not bound. */
    public Object accountInfo;
    private PublishState state = PublishState.LOADING;

    public PublishPlatformData() {
    }

    public PublishPlatformData(String name, int icon, int type, String platform) {
        this.name = name;
        this.platformName = name;
        this.icon = icon;
        this.platformIcon = icon;
        this.type = type;
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }

    /** Platform id the video type list (VideoTypeLoader) is keyed by. */
    public String getPlatformId() {
        return platform;
    }

    public String getPlatformName() {
        return platformName != null ? platformName : name;
    }

    /** Upload channel; the platform key, or "ugc" for the in-app community. */
    public String getChannel() {
        return platform != null ? platform : PublishHelper.PLATFORM_UGC;
    }

    public String getTitle() {
        return title;
    }

    /** The upload's type: the category picked in CategoryDialog (a VideoType's type), else the platform type. */
    public String getType() {
        return category != null ? category : String.valueOf(type);
    }

    public Object getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(Object accountInfo) {
        this.accountInfo = accountInfo;
    }

    public PublishState getState() {
        return state;
    }

    public void setState(PublishState state) {
        this.state = state;
    }

    public static class Builder {
        private final PublishPlatformData data = new PublishPlatformData();

        public Builder setPlatform(String platform) {
            data.platform = platform;
            return this;
        }

        public Builder setPlatformName(String platformName) {
            data.platformName = platformName;
            data.name = platformName;
            return this;
        }

        public Builder setPlatformIcon(int platformIcon) {
            data.platformIcon = platformIcon;
            data.icon = platformIcon;
            return this;
        }

        public PublishPlatformData build() {
            return data;
        }
    }
}
