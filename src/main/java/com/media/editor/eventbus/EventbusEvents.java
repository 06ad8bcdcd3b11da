package com.media.editor.eventbus;

import android.graphics.Bitmap;

import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.material.bean.MaterialCompoundStatus;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.VideoFromTypeEnum;
import com.media.editor.material.fragment.FragmentVideoBeautify;
import com.media.editor.material.bean.StickerBean;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.scan.MediaBean;
import com.media.editor.video.GestureDetector;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The events that the program's screens exchange over the EventBus (see EventBusHelper). Each
 * nested class is one event; its public fields are filled by the poster and read by the
 * @Subscribe methods.
 */
public class EventbusEvents {

    /** A draft is being opened; editor_context clears it when loading ends. */
    public static volatile boolean sDraftLoading = false;
    /** Record files are being loaded; editor_context clears it when loading ends. */
    public static volatile boolean filesLoading = false;
    /** The clip-loss notice of the current start was already handled by MainActivity. */
    public static volatile boolean videoClipLossDealt = false;

    public enum enumNetStatus {
        ens_None, ens_Wifi, ens_Data
    }

    // ---- account, login, user ----

    public static class AccountChangedEvent {
    }

    /** Posted when the signed-in user's name, avatar or login state changed. */
    public static class UserInfoChangedEvent implements UserInfoUpdateEvent, UserInfoUpdatedEvent,
            AccountInfoChangedEvent, AccountStateEvent {
    }

    /** Subscriber-side names of UserInfoChangedEvent. */
    public interface UserInfoUpdateEvent {
    }

    public interface UserInfoUpdatedEvent {
    }

    public interface AccountInfoChangedEvent {
    }

    public interface AccountStateEvent {
    }

    public static class UserStateEvent {
        public int type;
        public boolean success;
        public String userId;
        public String targetId;
    }

    public static class UserVStateEvent {
    }

    public static class VipStyleEvent {
    }

    public static class BindingRefreshEvent {
    }

    public static class PlatformEvent {
        public int requestCode;
        public boolean success;
        public boolean bound;
        public int recommendId;
    }

    public static class SignSwitchEvent {
    }

    public static class TaskSignEvent {
        public int signDays;
        public int signPoints;
        public String signResult;
    }

    public static class TabSwitchEvent {
        public int type;
    }

    public static class TabRedirectEvent {
        public int tabIndex;
    }

    public static class FollowEvent {
        public int follow;
    }

    public static class SignCreditEvent {
    }

    public static class IntegralPrizeEvent {
    }

    public static class ActivateCodeEvent {
        public boolean hide;
    }

    public static class GuideEvent {
    }

    public static class PlayCourseRefreshEvent {
        public boolean refresh;
    }

    public static class TemplateRefreshEvent {
    }

    public static class TemplateListEvent {
    }

    public static class TemplatePreviewExitEvent {
    }

    public static class FavoriteChangedEvent {
        public int recommendId;
        public boolean favorite;
    }

    // ---- VIP ----

    /** Handed to a VIP check and posted back when the check is passed. */
    public static class VipStateEvent extends KSubtitleEvent {
    }

    public static class VipChangedEvent {
    }

    public static class VipUpgradeEvent {
    }

    public static class VipRequiredEvent {
    }

    public static class GiveUpVipEvent {
    }

    public static class LayerLimitEvent {
    }

    public static class PayReturnEvent {
    }

    public static class KSubtitleEvent {
    }

    public static class WatermarkEvent {
    }

    public static class ResourceEvent {
    }

    public static class MaterialEvent {
        public MaterialCompoundStatus status;
        public BaseSticker sticker;

        public void setStatus(MaterialCompoundStatus status) {
            this.status = status;
        }

        public void setSticker(BaseSticker sticker) {
            this.sticker = sticker;
        }
    }

    public static class VipCloseEvent {
    }

    public static class VipCloseWatermarkEvent {
    }

    public static class VipCloseFilterEvent {
    }

    public static class VipCloseFreezeEvent {
    }

    public static class VipCloseLayerEvent {
    }

    public static class VipCloseCaptionEvent {
    }

    public static class VipCloseAdjustEvent {
    }

    public static class VipCloseMaterialEvent {
    }

    public static class VipCloseTemplateEvent {
    }

    public static class VipCloseStateEvent {
        /** The VIP state when the VIP page closed. */
        public boolean isVip;
    }

    public static class VipCloseExportEvent {
    }

    public static class ExportQualityEvent {
        public int type;
        public boolean granted;
    }

    public static class WaterCreditUpdateEvent {
    }

    public static class WatermarkDoneEvent {
    }

    public static class WatermarkResetEvent {
    }

    public static class HideLayoutEvent {
    }

    public static class CreditDialogClosedEvent {
    }

    // ---- home, feed, network ----

    public static class NetworkChangeEvent {
        public boolean isConnected;
    }

    public static class NetStatusEvent {
        public enumNetStatus status;
    }

    public static class PcMessageEvent {
    }

    public static class RefreshDraftsEvent {
        public boolean refresh;

        public RefreshDraftsEvent() {
        }

        public RefreshDraftsEvent(boolean refresh) {
            this.refresh = refresh;
        }
    }

    public static class UploadStateEvent {
    }

    /**
     * A video to upload to the community (HomePageFragment hands it to VideoUploadPresenter).
     * The compose page posts it as PublishEvent / PublishVideoEvent.
     */
    public static class UploadVideoEvent {
        public String videoPath;
        public String videoName;
        public String shareText;
        public String sourceTag;
        public String sourceUrl;
        public String templateId;
        public String tutorialId;
        public String fromSource;
        public FragmentVideoBeautify.FromTypeEnum fromType;
        public VideoFromTypeEnum videoFromType;
        public boolean isTutorial;
        public boolean jumpToDouyin;
        public boolean jumpToOther;
        public boolean needsShare;
        public HashMap<String, String> extraParams;
    }

    /** Subscriber-side name of the upload event (HomePageFragment). */
    public static class UploadVideoInfoEvent extends UploadVideoEvent {
    }

    public static class ShareResultEvent {
    }

    public static class RecommendStateEvent {
    }

    public static class CommentCountEvent {
        public String vid;
        public int count;
    }

    public static class PortraitResizeEvent {
        public boolean collapse;
    }

    public static class DetailEvent {
    }

    public static class MyWatchHistoryEvent {
        public enum State {
            ADD, CLEAR
        }

        public State state;
    }

    public static class ScreenRecordEvent {
    }

    public static class WebPageClosedEvent {
    }

    public static class BackHomeEvent {
    }

    public static class ExitEvent {
    }

    public static class RefreshEvent {
    }

    public static class RefreshEvent2 {
    }

    // ---- drafts and edit ----

    public static class VideoClipLoss {
    }

    public static class VideoClipLossEvent {
        public boolean hasLoss;
        public String lossPath;
        public String draftPath;
        public int source;
    }

    public static class DraftLoadedEvent {
        public boolean failed;
        public String from;
        public String path;
        public int templateType;
    }

    public static class FilesLoadingStateEvent {
        public boolean loading;
    }

    public static class RecordFilesLoadedEvent {
    }

    public static class EditPageEvent {
        public boolean show;

        public EditPageEvent() {
        }

        public EditPageEvent(boolean show) {
            this.show = show;
        }
    }

    public static class ClipCountEvent {
        public int count;
    }

    public static class ClipListEvent {
        public String logPath;
    }

    public static class MaterialStatusEvent {
        public MaterialCompoundStatus status;
    }

    public static class ItemsSelectedEvent {
        public String path;
        public ArrayList selectedItems;
        public List<MediaBean> mediaBeans;
    }

    public static class ItemSelectedEvent {
        public int index;
    }

    public static class ChangeOrderEvent {
        public float x;
    }

    public static class ChangeOrderTipEvent {
    }

    public static class TransitionEvent {
    }

    public static class SubtitleDrawEvent {
        public float x;
    }

    public static class AutoStopEvent {
    }

    public static class AxisGuideEvent {
    }

    public static class MoreFuncEvent {
    }

    public static class MaterialFingerScaleEvent {
        public boolean locked;
        public boolean visible;
    }

    public static class PausePlayEvent {
    }

    public static class PausePlayerEvent {
    }

    public static class PausePreviewEvent {
    }

    public static class PauseVideoEvent {
    }

    public static class SurfaceLayoutEvent {
    }

    public static class ComposeDoneEvent {
    }

    /** Posted by the compose page's publish button; reaches UploadVideoInfoEvent subscribers. */
    public static class PublishEvent extends UploadVideoInfoEvent {
        public String projectJson;
        public boolean initialized;
        public List<String> tags;
    }

    /** Posted by the compose done page's publish button; reaches UploadVideoInfoEvent subscribers. */
    public static class PublishVideoEvent extends UploadVideoInfoEvent {
        public String thumbPath;
        public boolean initialized;
        public boolean autoPublish;
        public List<String> tags;
    }

    // ---- media pick ----

    public static class MediaEvent {
        public MediaBean bean;
        public MediaBean mediaBean;
    }

    public static class MediaRefreshEvent {
        public int type;
    }

    /** A picker selection change; MediaDetailFragment follows it as SelectChangeEvent. */
    public static class MediaSelectEvent extends SelectChangeEvent {
        public int action;
        public int type;
        public int state;
        public int code;
        public boolean selected;
        public boolean success;
        public String message;
        public MediaBean bean;
    }

    public static class SelectChangeEvent {
        public boolean needSync;
        public MediaBean mediaBean;
    }

    public static class SelectEvent {
        public String path;
        public MediaBean mediaBean;
    }

    public static class SelectScaleBackEvent {
    }

    public static class ReloadMediaEvent {
    }

    public static class AiAlbumSwitchEvent {
    }

    // ---- materials, stickers, subtitles ----

    public static class MaterialAppliedEvent {
        public StickerBean bean;
        public String filePath;
    }

    public static class EffectRefreshEvent {
    }

    /** Posted by editor_context; handled as RemoveEffectStickerEvent by EditFragment. */
    public static class RemoveEffectEvent extends RemoveEffectStickerEvent {
    }

    public static class RemoveEffectStickerEvent {
        public int index;
    }

    public static class EffectStickerRedoUndoEvent {
        public Object data;
        public int stickerIndex;
    }

    public static class ChartletEvent {
        public MaterialCompoundStatus status;
        public BaseSticker sticker;

        public void setStatus(MaterialCompoundStatus status) {
            this.status = status;
        }

        public void setSticker(BaseSticker sticker) {
            this.sticker = sticker;
        }
    }

    public static class StickerEvent {
        public BaseSticker sticker;
        public MaterialTypeEnum type;
    }

    public static class StickerChangedEvent {
        public BaseSticker sticker;
    }

    public static class StickerRemoveEvent {
        public BaseSticker sticker;
    }

    public static class StickerRefreshEvent {
    }

    public static class StickerTimeEvent {
        public long time;
    }

    public static class StickerSelectEvent {
        public int stickerId;
    }

    public static class StickerMirrorEvent {
        public GestureDetector.ControlView action;
        public MaterialTypeEnum materialType;
        public int horizontalDirection;
        public int verticalDirection;
    }

    public static class StickerSelectionEvent {
        public int fragmentId;
        public int pipIndex;
        public int index;
        public int position;
        public int tabId;
        public float rate;
        public String path;
        public StickerBean material;

        public StickerBean getMaterial() {
            return material;
        }
    }

    /** Posted by SubtitleView's mirror buttons; handled as StickerMirrorEvent by EditFragment. */
    public static class ControlActionEvent extends StickerMirrorEvent {
        public int stickerId;
    }

    public static class DeleteEvent {
        public GestureDetector.ControlView controlView;
        public int id;
        public MaterialTypeEnum materialType;
    }

    public static class ViewChangedEvent {
    }

    public static class ChildSelectedEvent {
        public int previousId;
        public int selectedId;
    }

    public static class SubtitleEvent {
        public int type;
        public SubtitleSticker sticker;
        public boolean destroyed;
        public boolean vip;
        public boolean pushSubtitle;
        public int color;
        public float alpha;
        public int radius;
        public float width;
        public String fontId;
        public String fontColor;
        public float fontAlpha = -1f;
        public String fontOutlineColor;
        public float fontOutlineSize = -1f;
        public String fontProjectionColor;
        public float fontProjectionAlpha = -1f;
        public float fontProjectionWidth = -1f;
        public String fontTypefacePath;
    }

    public static class OutlineChangedEvent {
        public boolean useSticker;
        public SubtitleSticker sticker;
        public boolean refreshOnly;
        public boolean saveChanges;
        public String fontId;
        public String fontColor;
        public float fontAlpha = -1f;
        public String fontOutlineColor;
        public float fontOutlineSize = -1f;
        public String fontProjectionColor;
        public float fontProjectionAlpha = -1f;
        public float fontProjectionWidth = -1f;
        public String fontTypefacePath;
        public boolean fontTypefaceVip;
    }

    public static class SubtitleSizeEvent {
        public int index = -1;
        public int width;
        public int height;
        public float fontSize;
        public boolean useSelected;
        public Bitmap bitmap;
    }

    public static class SubtitleSelectEvent {
        public int fragmentId;
        public int index;
        public int position;
        public int pageNum;
        public int tabIndex;
        public SubtitleBean subtitleBean;

        public SubtitleBean getSubtitleBean() {
            return subtitleBean;
        }

        public void setSubtitleBean(SubtitleBean subtitleBean) {
            this.subtitleBean = subtitleBean;
        }
    }

    /** Posted by FragmentSubtitleClassify; handled as BatchSubtitleReplaceEvent by XunfeiSubtitleFragment. */
    public static class SubtitleEditEvent extends BatchSubtitleReplaceEvent {
    }

    /** Size of an AI (speech) subtitle view; handled like SubtitleSizeEvent. */
    public static class AISubtitleSizeEvent extends SubtitleSizeEvent {
    }

    public static class SubtitlePlayEvent {
        public int stickerIndex;
    }

    public static class SubtitleDeletedEvent {
    }

    public static class SubtitleUpdateEvent {
    }

    public static class SubtitleListChangedEvent {
    }

    public static class SubtitleComposedEvent {
    }

    public static class SubtitleComposeEvent {
    }

    public static class SubtitleFinishEvent {
        public int state;
    }

    public static class BatchSubtitleReplaceEvent {
        public List<Integer> stickerList;
        public SubtitleBean subtitleBean;
    }

    public static class CloseXunfeiSubtitleEvent {
    }

    public static class RefreshXunfeiSubtitleEvent {
    }

    public static class XunfeiSubtitlesRemovedEvent {
    }

    /** Posted by editor_context; handled as XFSubtitleSplitEvent by EditFragment. */
    public static class XunfeiSplitEvent extends XFSubtitleSplitEvent {
    }

    public static class XFSubtitleSplitEvent {
        public SubtitleSticker sticker;
    }

    /** Posted by XunfeiSubtitleEditFragment; handled as StickerTimeEvent by EditFragment. */
    public static class SeekToTimeEvent extends StickerTimeEvent {
    }

    public static class RecognitionCompleteEvent {
        public int type;
        public List results;
        public Map stickerIdMap;
    }

    public static class SpeechTransferEvent {
        public String taskId = "";
    }

    public static class VoiceTransferStateEvent {
        public int state;
    }

    public static class WebLfasrDataChangedEvent {
    }

    // ---- audio and record ----

    public static class AudioSelectedEvent {
        public String audioId;

        public AudioSelectedEvent() {
        }

        public AudioSelectedEvent(String audioId) {
            this.audioId = audioId;
        }
    }

    public static class AudioResetEvent {
    }

    public static class AudioPanelClosedEvent {
    }

    /** A clip's audio was separated into the audio track. */
    public static class AudioSeparatedEvent {
    }

    public static class RefreshAudioEvent {
    }

    public static class RecordSelectedEvent {
        public RecordBean recordBean;
    }

    public static class RecordEditUpdateEvent {
    }

    public static class PipKeyFrameEvent {
    }
}
