package com.media.editor.detailpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.stubs.server.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The reply paths: tapping another's comment or reply in the detail page's comment list answers it; the
 * answer lands under its comment, names whom it answers, comes back from the server under that comment (the replies
 * beyond those a list carries loaded on expanding), and the list's count reaches the detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentRepliesTest {

    private static final String VIEWER = "13800138003";
    private static final String OTHER = "13800138001";
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void repliesLandUnderTheirComment() {
        ActivityController<MainActivity> controller = AppStart.shell();
        MainActivity main = controller.get();
        AppStart.signIn(main, server, VIEWER);
        Bundle notification = new Bundle();
        notification.putInt("notification_type", 4);
        notification.putInt("notification_open", 103);   // a landscape video: the comments stand under its player
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("from_notification", notification));
        AppStart.waitFor("the detail page", 5000, () -> main.findFragment(DetailFragment.class) != null);
        DetailFragment detail = (DetailFragment) main.findFragment(DetailFragment.class);
        AppStart.waitFor("the comment tab", 5000, () -> comments(detail) != null);
        AppStart.tapWhereDrawn(detail.getView().findViewById(R.id.comment_count));
        CommentListFragment list = comments(detail);
        List<DiscussItemBase> rows = list.adapter.getData();

        AppStart.tapWhereDrawn(list.getView().findViewById(R.id.bottom_send_textView));
        send(list, "Look at the clouds");
        AppStart.waitFor("the comment", 5000, () -> !rows.isEmpty());
        DiscussItemComment clouds = (DiscussItemComment) rows.get(0);

        // Another user taps the comment and answers it: the answer stands under it.
        AppStart.signIn(main, server, OTHER);
        tap(list, clouds);
        send(list, "So bright");
        AppStart.waitFor("the reply", 5000, () -> rows.size() > 1 && rows.get(1) instanceof DiscussItemReply);
        DiscussItemReply bright = (DiscussItemReply) rows.get(1);
        assertEquals("So bright", bright.message);
        assertEquals(clouds.id, bright.pid);

        // The first user taps that reply and answers it: the answer joins the same thread and names whom it answers.
        AppStart.signIn(main, server, VIEWER);
        tap(list, bright);
        // "Reply" stands apart from the name, in the reply box's hint as in the row.
        assertEquals("Reply " + bright.getUserName(), ((EditText) list.getView().findViewById(R.id.flow_send_editText)).getHint().toString());
        send(list, "Thanks");
        AppStart.waitFor("the reply to the reply", 5000, () -> rows.size() > 2 && rows.get(1) != bright);
        DiscussItemReply thanks = (DiscussItemReply) rows.get(1);
        assertEquals(clouds.id, thanks.pid);
        String answered = "Reply " + bright.getUserName() + "：Thanks";
        assertEquals(answered, shown(list, thanks).toString());
        tap(list, bright);
        send(list, "Windy too");
        AppStart.waitFor("the third reply", 5000, () -> "Windy too".equals(((DiscussItemCommentAndReplyCommon) rows.get(1)).message));

        // Pulled anew from the server: one comment with the replies a list carries (its first shown, then the row that
        // opens the others); the row loads the comment's other replies from the server.
        com.scwang.smartrefresh.layout.api.RefreshLayout refresh = list.getView().findViewById(R.id.refreshLayout);
        refresh.autoRefresh();
        AppStart.waitFor("the list anew", 5000, () -> rows.size() > 2 && rows.get(2) instanceof DiscussItemOperate
                && refresh.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.None);
        assertEquals(clouds.id, ((DiscussItemComment) rows.get(0)).id);
        tap(list, rows.get(2));
        AppStart.waitFor("the other replies", 5000, () -> rows.size() > 3 && rows.get(3) instanceof DiscussItemReply);
        List<String> messages = new ArrayList<>();
        DiscussItemReply thanksAnew = null;
        for (int i = 1; i <= 3; i++) {
            DiscussItemReply reply = (DiscussItemReply) rows.get(i);
            messages.add(reply.message);
            thanksAnew = "Thanks".equals(reply.message) ? reply : thanksAnew;
        }
        assertEquals(new HashSet<>(Arrays.asList("So bright", "Thanks", "Windy too")), new HashSet<>(messages));
        assertEquals(answered, shown(list, thanksAnew).toString());
        // No comment or reply shows its ids.
        assertFalse(((ReplyViewHolder) row(list, thanksAnew)).testView.isShown() || ((CommentViewHolder) row(list, rows.get(0))).testView.isShown());
        // The count of the list reaches the detail page.
        assertEquals("1", ((TextView) detail.getView().findViewById(R.id.comment_num)).getText().toString());
    }

    private static void send(CommentListFragment list, String text) {
        ((EditText) list.getView().findViewById(R.id.flow_send_editText)).setText(text);
        AppStart.tapWhereDrawn(list.getView().findViewById(R.id.flow_send_action_textView));
    }

    private static RecyclerView.ViewHolder row(CommentListFragment list, Object item) {
        RecyclerView rows = list.getView().findViewById(R.id.commentRecyclerView);
        int at = list.adapter.getData().indexOf(item);
        rows.scrollToPosition(at);
        AppStart.idle(300);
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(at);
        assertNotNull("row " + at + " is shown", row);
        return row;
    }

    private static void tap(CommentListFragment list, Object item) {
        AppStart.tapWhereDrawn(row(list, item).itemView);
        AppStart.idle(300);
    }

    private static CharSequence shown(CommentListFragment list, DiscussItemReply reply) {
        return ((ReplyViewHolder) row(list, reply)).contentView.getText();
    }

    private static CommentListFragment comments(DetailFragment detail) {
        for (Fragment f : detail.getChildFragmentManager().getFragments()) {
            if (f instanceof CommentListFragment && f.getView() != null) {
                return (CommentListFragment) f;
            }
        }
        return null;
    }
}
