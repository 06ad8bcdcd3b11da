/*
 * Serializes play, pause, stop and seek requests from several UI sources onto one playlist. Each
 * Player is a handle for one source, and Players whose playlists share an engine id share one
 * PlayerBody from a static map; that body queues requests, listens for playlist events and fans
 * results out. A request runs at once if it makes its queue non-empty; otherwise a later process
 * call sends only the newest entry, with seeks ahead of commands. Each playlist event flows
 * through statusResult and StatusCallback into process. There it completes a pending seek, drains
 * the queues, or, when both are empty, dispatches status and position to every registered Player.
 */
package com.qihoo.qmev3.biz;

import android.text.TextUtils;
import android.util.Pair;

import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmeengine.core.playlist;
import com.qihoo.qmeengine.core.playlist_event_slot;
import com.qihoo.qmev3.util.ThreadCheck;
import com.qihoo.qmev3.deferred.DeferredTask;
import com.qihoo.qmev3.deferred.Promise;
import com.qihoo.qmev3.util.Checks;

import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 将playlist的play、pause、stop、能序列化操作，适用于UI界面按钮操作
 */
public class Player {

    /**
     * One PlayerBody per engine id; create reuses the body already stored under the same id.
     */
    private static Map<String, PlayerBody> playersByEngine = new HashMap<>();
    private PlayerBody body;
    private String source;

    /**
     * Each Player owns one promise per result kind, created once; play, pause, stop, seek and
     * getPositionEvents return these same objects on every call.
     */
    private Promise<Integer> playResult = Promise.targetValue((Object) null);
    private Promise<Integer> pauseResult = Promise.targetValue((Object) null);
    private Promise<Integer> stopResult = Promise.targetValue((Object) null);
    private Promise<Integer> seekResult = Promise.targetValue((Object) null);
    private Promise<Pair<Integer, Long>> positionResult = Promise.targetValue((Object) null);

    /**
     * The body stores this Player by source; create has already thrown if that source was taken.
     */
    private Player(PlayerBody body, String source) {
        Checks.checkNotNull(body, "实现body不能为null");
        Checks.check(!TextUtils.isEmpty(source), "请指定申请播放器来源");
        this.body = body;
        this.source = source;
        this.body.register(this);
    }

    /**
     * 封装针对UI界面的操作，避免多UI同时操作playlist。
     *
     * @param playlist
     * @param from     该字段在同一个playlist里面只能出现一次，视为其唯一标识
     * @returns {Player}
     * @throws IllegalArgumentException 当同一个playlist与from组合创建两次时. 为方便维护，每个请求player的UI需要指定不同的from请求player
     */
    public static Player create(playlist playlist, String from) throws IllegalArgumentException {
        ThreadCheck.assertMainThread();
        // The check looks only in the body stored for this playlist's engine, which create then
        // reuses.
        if (Player.exists(playlist, from)) {
            throw new IllegalArgumentException("from相同！为方便维护，每个请求player的UI需要指定不同的from请求player！");
        }
        // Bodies are keyed by engine id, so a second playlist on the same engine reuses the first
        // body and therefore its playlist.
        String key = playlist.engine().id();
        PlayerBody body = playersByEngine.get(key);
        if (body == null) {
            body = new PlayerBody(playlist);
            playersByEngine.put(key, body);
        }
        return new Player(body, from);
    }

    /**
     * 释放播放器。与创建是一对同类型参数
     */
    public void release() {
        // Unregisters only this source; the body and its playlist listener stay in the static map
        // until destroy, and afterwards getPlaylist fails its null check.
        ThreadCheck.assertMainThread();
        Checks.checkNotNull(body, "实现body不能为null");
        body.unregister(this);
        body = null;
    }

    public static boolean exists(playlist playlist, String from) {
        return find(playlist, from) != null;
    }

    /**
     * Looks up the body by the playlist's engine id, then the Player by source; returns null when
     * either is absent.
     */
    public static Player find(playlist playlist, String from) {
        String key = playlist.engine().id();
        PlayerBody body = playersByEngine.get(key);
        if (body != null) {
            return body.getPlayer(from);
        }
        return null;
    }

    protected String getSource() {
        return source;
    }

    public engine getEngine() {
        return getPlaylist().engine();
    }

    public playlist getPlaylist() {
        Checks.checkNotNull(body, "实现body不能为null");
        return body.playlist;
    }

    enum Command {
        play,
        pause,
        stop
    }

    static class PlayerBody {
        /**
         * Sentinel the enqueue methods pass to process to mark a queue trigger rather than a
         * playlist event; process neither completes a seek nor dispatches for it.
         */
        private static final int NO_EVENT = -65535;
        /**
         * Receives each playlist event status from StatusEventListener; the StatusCallback
         * attached in the constructor hands it to process.
         */
        private Promise<Integer> statusResult;
        private playlist_event_slot.handler eventHandler = new StatusEventListener();
        private playlist playlist;

        /**
         * Pending requests; process sends only the last entry of a queue and clears the rest.
         */
        private Deque<CommandRequest> commands = new LinkedList<>();
        private Deque<SeekRequest> seeks = new LinkedList<>();
        /**
         * Holds the first Player registered per source; register ignores a later Player with the
         * same source.
         */
        private HashMap<String, Player> playersByFrom = new HashMap<>();
        /**
         * Snapshots of the playlist's position and status, refreshed only when process reaches its
         * callback stage; the accessors read these, not the live playlist.
         */
        private long position;
        private int status;
        /**
         * The player whose seek was issued last and not yet completed by a playlist event.
         */
        private Player seeker;

        private class StatusEventListener extends playlist_event_slot.handler {
            @Override
            public void handle(playlist pp, playlist.event evt) {
                // The status is read before evt.delete() releases the event.
                int status = evt.getStatus();
                evt.delete();
                statusResult.resolve(new Integer(status));
            }
        }

        PlayerBody(playlist playlist) {
            this.playlist = playlist;
            this.playlist.on().add(eventHandler);
            this.statusResult = Promise.targetValue((Object) null);
            this.statusResult.then(new StatusCallback(this));
        }

        void release() {
            // Drop this body from the static map and remove its playlist listener.
            String key = playlist.engine().id();
            // Removes the map entry only while it still points at this body, leaving any other
            // body under the same id in place.
            if (playersByEngine.get(key) == this) {
                playersByEngine.remove(key);
            }
            playlist.on().remove(eventHandler);
        }

        void register(Player player) {
            if (this.playersByFrom.get(player.getSource()) == null) {
                this.playersByFrom.put(player.getSource(), player);
            }
        }

        void unregister(Player player) {
            if (this.playersByFrom.get(player.getSource()) != null) {
                this.playersByFrom.remove(player.getSource());
            }
        }

        boolean contains(String from) {
            return playersByFrom.get(from) != null;
        }

        Player getPlayer(String from) {
            return playersByFrom.get(from);
        }

        /**
         * Status 0 and 21 resolve stopResult, 11 resolves playResult and 12 resolves pauseResult,
         * on every registered Player and not just the one that asked; any other status resolves
         * only positionResult.
         */
        void dispatchStatus(int status) {
            for (Map.Entry<String, Player> entry : playersByFrom.entrySet()) {
                Player player = entry.getValue();
                switch (status) {
                    case 0: {
                        player.stopResult.resolve(status);
                        break;
                    }
                    case 11: {
                        player.playResult.resolve(status);
                        break;
                    }
                    case 12: {
                        player.pauseResult.resolve(status);
                        break;
                    }
                    case 21: {
                        player.stopResult.resolve(status);
                        break;
                    }
                    default: {
                        break;
                    }
                }
                // Every Player receives the (status, position) pair whatever the status, using the
                // position snapshot taken in process just before.
                Pair<Integer, Long> positionEntry = new Pair<>(status, position);
                player.positionResult.resolve(positionEntry);
            }
        }

        /**
         * process runs only when this request makes the queue non-empty; otherwise the request
         * waits for a later process call, which keeps just the newest queued command.
         */
        void enqueueCommand(CommandRequest cr) {
            commands.addLast(cr);
            if (commands.size() == 1) {
                this.process(NO_EVENT);
            }
        }

        void enqueueSeek(SeekRequest sr) {
            seeks.addLast(sr);
            if (seeks.size() == 1) {
                this.process(NO_EVENT);
            }
        }

        /**
         * @param event 播放列表上报的事件状态，入队触发时为NO_EVENT
         */
        void process(int event) {
            ThreadCheck.assertMainThread();
            // The first playlist event after a seek completes it, after its caller has added its
            // handlers to the task seek returned.
            if (seeker != null && event != NO_EVENT) {
                // The seek task gets the playlist's status at that event, not the event code.
                seeker.seekResult.resolve(playlist.status());
                seeker = null;
            }
            /////////////////seek////////////////////////
            if (!seeks.isEmpty()) {
                // Only the newest seek is applied; earlier queued seeks are discarded without
                // being sent.
                SeekRequest seekRequest = seeks.getLast();
                seeks.clear();
                playlist.seek(seekRequest.position);
                if (seekRequest.resumeAfterSeek) {
                    playlist.play();
                } else {
                    playlist.pause();
                }
                // Returning here leaves any queued commands for the next process call, after the
                // seek's event has completed this seeker.
                seeker = seekRequest.player;
                return;
            }
            /////////////////stop play pause////////////////////////
            if (!commands.isEmpty()) {
                CommandRequest cr = this.commands.getLast();
                this.commands.clear();
                Command command = cr.command;
                switch (command) {
                    case play:
                        playlist.play();
                        break;
                    case pause:
                        playlist.pause();
                        break;
                    case stop:
                        playlist.stop();
                        break;
                }
                // No dispatch on this call; status goes out only on a later process call once both
                // queues are empty.
                return;
            }
            ///////////////////callback////////////////////
            position = playlist.position();
            status = playlist.status();
            // The switch tests the event code, but dispatchStatus receives the playlist's status:
            // event 10 with playlist status 11 resolves playResult on every Player.
            switch (event) {
                case -1:
                case 0:
                case 10:
                case 11:
                case 12:
                case 21:
                case 999: {
                    dispatchStatus(this.status);
                    break;
                }
                default: {
                    // 1、2、20及NO_EVENT不向外分发
                    break;
                }
            }
        }
    }

    /**
     * process reads only command; player is filled in but not used there.
     */
    private class CommandRequest {
        Player player;
        Command command;
    }

    /**
     * player names whose seekResult process resolves; position is passed to playlist.seek
     * unchanged.
     */
    private class SeekRequest {
        Player player;
        int position;
        boolean resumeAfterSeek;
    }

    /**
     * Returns the shared playResult, which dispatchStatus resolves for every registered Player
     * when the playlist status is 11, whoever sent the play.
     */
    public DeferredTask<Integer> play() {
        ThreadCheck.assertMainThread();
        CommandRequest request = new CommandRequest();
        request.player = this;
        request.command = Command.play;
        body.enqueueCommand(request);
        return playResult;
    }

    public DeferredTask<Integer> pause() {
        ThreadCheck.assertMainThread();
        CommandRequest request = new CommandRequest();
        request.player = this;
        request.command = Command.pause;
        body.enqueueCommand(request);
        return pauseResult;
    }

    public DeferredTask<Integer> stop() {
        ThreadCheck.assertMainThread();
        CommandRequest request = new CommandRequest();
        request.player = this;
        request.command = Command.stop;
        body.enqueueCommand(request);
        return stopResult;
    }

    /**
     * Returns seekResult, resolved at the first playlist event after this seek is sent, as long as
     * no other seek has replaced this Player as seeker first.
     */
    public DeferredTask<Integer> seek(int ms, boolean isPlayAfterSeeked) {
        ThreadCheck.assertMainThread();
        SeekRequest request = new SeekRequest();
        request.player = this;
        request.position = ms;
        request.resumeAfterSeek = isPlayAfterSeeked;
        body.enqueueSeek(request);
        return seekResult;
    }

    /**
     * 播放器停止后调用，释放底层事件监听
     */
    public void destroy() {
        // The check reads the cached status, where 21 means stopped; release acts on the body
        // shared by every Player on this engine.
        ThreadCheck.assertMainThread();
        Checks.check(isStopped(), "媒体播放器必须先停止");
        body.release();
    }

    /**
     * 播放状态与播放位置的回调
     *
     * @return
     */
    public DeferredTask<Pair<Integer, Long>> getPositionEvents() {
        ThreadCheck.assertMainThread();
        return positionResult;
    }

    /**
     * These checks read the status snapshot from process, so they can lag the live playlist
     * between events.
     */
    public boolean isPlaying() {
        return body.status == 11;
    }

    public boolean isCompleted() {
        return body.status == 12;
    }

    public boolean isIdle() {
        return body.status == 0;
    }

    public boolean isStopped() {
        return body.status == 21;
    }

    public long getPosition() {
        return body.position;
    }

    public int getStatus() {
        return body.status;
    }

    /**
     * Work that must wait for the player's render pass: a posted callback runs on the UI thread
     * once the returned step is resolved (with the render status, 0 = rendered).
     */
    public static class RenderQueue {
        /**
         * Delegates to Promise.when on Schedule.UI and returns its promise; RenderQueue keeps no
         * state of its own.
         */
        public <T> com.qihoo.qmev3.deferred.Promise<T> post(com.qihoo.qmev3.deferred.Callback2 callback) {
            return com.qihoo.qmev3.deferred.Promise.when(com.qihoo.qmev3.deferred.Schedule.UI, callback);
        }
    }

    private final RenderQueue renderQueue = new RenderQueue();

    public RenderQueue getRenderQueue() {
        return renderQueue;
    }
}
