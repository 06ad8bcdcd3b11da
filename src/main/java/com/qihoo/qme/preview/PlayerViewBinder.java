/*
 * Links a Player to a view. The constructor subscribes a PositionCallback to the player's position
 * events, and that callback passes the player's position back while playback runs. togglePlay
 * pauses a playing player and restarts one that has completed.
 */
package com.qihoo.qme.preview;

import android.view.View;

import com.qihoo.qmev3.biz.Player;

public class PlayerViewBinder {

    Player player;
    private View view;

    public PlayerViewBinder(Player player) {
        this.player = player;
        // The subscription is made during construction, so the player's event source holds this
        // binder from then on.
        player.getPositionEvents().subscribe(new PositionCallback(this));
    }

    public void setView(View view) {
        this.view = view;
    }

    public View getView() {
        return this.view;
    }

    /**
     * A player that is neither playing nor completed is left untouched.
     */
    public void togglePlay() {
        if (player.isPlaying()) {
            player.pause();
        } else if(player.isCompleted()){
            player.play();
        }
    }

    public void setPosition(int position) {
        // The sender is this binder, never a Player, so updatePosition's Player branch is not
        // taken.
        updatePosition(this, position);
    }

    final void updatePosition(Object sender, int position) {
        if (sender instanceof Player) {

        }
    }
}
