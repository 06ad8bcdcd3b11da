package com.qihoo.vue;

import com.qihoo.qmeengine.core.playlist;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Serialises playback commands: one runs at a time, and handleNext() both completes the current
 * one and starts the next.
 */
public class PlayerCommandManager {

    private playlist pl_;
    private BlockingDeque<Command> queue_ = new LinkedBlockingDeque<>();
    private BlockingDeque<Command> seek_queue_ = new LinkedBlockingDeque<>();

    private Command latest_ = null;

    public PlayerCommandManager(playlist pl) {
        pl_ = pl;
    }

    public abstract class Command {

        private boolean droppable_ = true;

        public abstract String id();

        public abstract void execute();

        public void done(int code) {
        }

        public boolean droppable() { return droppable_; }

        public void set_droppable(boolean b) { droppable_ = b; }
    }

    public void execute(Command c) {
        try {
            boolean empty = queue_.isEmpty() && latest_ == null;
            // Idleness is checked before the put so only the caller that finds nothing queued or
            // running starts processing; others rely on handleNext() being called later.
            queue_.put(c);
            if (empty) {
                handleNext();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void seek(int position) {

        SeekCommand command = new SeekCommand();
        command.pos = position;

        execute(command);
    }

    public void clear() {

        queue_.clear();

    }

    public boolean empty() {
        return queue_.isEmpty();
    }

    public int count() {
        return queue_.size();
    }

    public void handleNext() {

        Command current = latest_;
        if (current != null) {
            current.done(0);
        }

        // Pending seeks in seek_queue_ take priority; only the newest is run and the rest are
        // dropped.
        if(!seek_queue_.isEmpty())
        {
            try {
                Command command = seek_queue_.takeLast();
                seek_queue_.clear();
                latest_ = command;
                latest_.execute();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return;
        }

        if (!queue_.isEmpty()) {
            Command next = nextCommand();
            latest_ = next;
            if (next != null) {
                next.execute();
            }
        } else {
            latest_ = null;
        }

    }

    /**
     * Takes from the tail, so the newest command wins. Example: current id "seek", queue [play,
     * seek, seek] takes both seeks and returns the last seek taken; play stays queued.
     */
    private Command nextCommand() {

        Command carry = null;

        try {
            if (latest_ == null) {
                // First command ever: just the newest one, older ones stay queued.
                return queue_.takeLast();
            }

            String current_id = latest_.id();

            if (queue_.size() > 1) {
                // compare last 2 commands
                Command[] cmds = queue_.<Command>toArray(new Command[0]);
                Command last = cmds[cmds.length - 1];
                Command last_sec = cmds[cmds.length - 2];
                // When the two newest share an id, that id is treated as the run to collapse even
                // if it differs from the running command.
                if (last.id().equals(last_sec.id())) {
                    if(last.id() != current_id) {
                        current_id = last.id();
                    }
                }
            }

            // take from the tail while ids match and commands are droppable; prefer the
            // previously taken command
            Command previous;
            do {
                previous = carry;
                if (queue_.isEmpty()) {
                    break;
                }
                carry = queue_.takeLast();
            } while (carry.id().equals(current_id) && carry.droppable());
            // previous holds the last command that matched the id; it is returned instead of the
            // first non-matching one, which is put back on the queue.
            if (previous != null && carry != previous && !carry.id().equals(current_id)) {
                queue_.putLast(carry);
                carry = previous;
            }
        } catch (InterruptedException e) {
        }

        return carry;
    }

    private class SeekCommand extends Command {

        int pos = -1;

        @Override
        public String id() {
            return "seek";
        }

        @Override
        public void execute() {
            // Positions outside 0..play_length()-1 are ignored silently, and the unset -1 never
            // reaches the player.
            if (pos != -1 && pos >= 0 && pos < pl_.play_length()) {
                pl_.seek(pos);
            }
        }
    }

}
