/*
 * Shows a comment thread in a RecyclerView. buildItems flattens comments into rows: each comment,
 * its first reply, an operate or extra row and a divider line, with a foot row at the end. The
 * adapter then maps each row's item type to a layout and view holder. highlightComment must run
 * before buildItems so that the chosen comment is lifted out of its sorted place and put on top;
 * clearHighlight drops that choice. Rows live in the inherited items list, which setItems,
 * appendItems and insert change along with the matching notify calls.
 */
package com.media.editor.detailpage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.commonui.DiscussActionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommentDetailAdapter extends DiscussActionListener {

    private long highlightCommentId = -1L;
    private long highlightReplyId = -1L;
    /**
     * Set by highlightComment. buildItems leaves this comment out of the normal order and, when
     * asked, puts it first.
     */
    private DiscussItemComment highlightedComment = null;

    private RecyclerView recyclerView;

    public CommentDetailAdapter(Context context) {
        super(context);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /** Keeps the list for highlight scrolling and shows this adapter in it. */
    public void bindRecyclerView(RecyclerView recyclerView) {
        setRecyclerView(recyclerView);
        if (recyclerView != null) {
            recyclerView.setAdapter(this);
        }
    }

    /** The live row list (not a copy); callers that change it call notifyChanged. */
    @SuppressWarnings("unchecked")
    public List<DiscussItemBase> getData() {
        return (List<DiscussItemBase>) items;
    }

    /** Replaces all rows (first page). */
    @SuppressWarnings("unchecked")
    public void setItems(List items) {
        setData(items);
    }

    /** Adds rows at the end (next page). */
    @SuppressWarnings("unchecked")
    public void appendItems(List more) {
        if (more == null || more.isEmpty()) return;
        // The old size is the first new index: 5 rows plus 3 more notifies positions 5 to 7.
        int start = items.size();
        items.addAll(more);
        notifyItemRangeInserted(start, more.size());
    }

    public void clear() {
        clearData();
    }

    public void notifyChanged() {
        notifyDataSetChanged();
    }

    /** Inserts one row at index (clamped to the list) and animates it in. */
    @SuppressWarnings("unchecked")
    public void insert(int index, DiscussItemBase item) {
        // For example, index -2 becomes 0, and index 9 on a 4-row list becomes 4 (the end), so add
        // never gets an out-of-range index.
        int at = Math.max(0, Math.min(index, items.size()));
        ((List<Object>) items).add(at, item);
        notifyItemInserted(at);
    }

    public void highlightComment(DiscussItemComment comment, long commentId, long replyId) {
        highlightedComment = comment;
        this.highlightCommentId = commentId;
        this.highlightReplyId = replyId;
        // comment must be non-null, since both branches read it. When both ids are positive and
        // replies exist, the replies are re-sorted in place with replyId as the comparator's
        // priority id. The first reply is marked only if its id then equals replyId; otherwise
        // nothing in the thread is marked. In every other case the comment itself is marked.
        if (replyId > 0 && commentId > 0 && comment.sub_comment != null && !comment.sub_comment.isEmpty()) {
            DiscussItemCommentAndReplyCommon.CommentComparator comparator = new DiscussItemCommentAndReplyCommon.CommentComparator();
            comparator.setPriorityId(replyId + "");
            Collections.sort(comment.sub_comment, comparator);
            DiscussItemReply reply = comment.sub_comment
                    .get(0);
            if (TextUtils.equals(reply.id, replyId + "")) {
                reply.setNeedHighLightShow(true);
            }
        } else {
            comment.setNeedHighLightShow(true);
        }
    }

    public void clearHighlight() {
        highlightedComment = null;
        highlightCommentId = -1L;
        highlightReplyId = -1L;
    }

    @Override
    public int getItemViewType(int position) {
        DiscussItemBase item = (DiscussItemBase) getItem(position);
        // A null row maps to type 0, which createViewHolderForType has no case for.
        return item != null ? item.getItemType() : 0;
    }

    public DiscussViewHolder createViewHolderForType(ViewGroup parent, int viewType) {
        DiscussViewHolder viewHolder = null;
        // Each case pairs an item type with its layout and holder. Any type not listed, including
        // TYPE_NONE, leaves viewHolder null.
        switch (viewType) {
            case CommentItemTypeProvider.TYPE_COMMENT:
                View commentView = inflater.inflate(R.layout.layout_discuss_comment_item, parent, false);
                viewHolder = new CommentViewHolder(commentView, context);
                break;
            case CommentItemTypeProvider.TYPE_REPLY:
                View replyView = inflater.inflate(R.layout.layout_discuss_reply_item, parent, false);
                viewHolder = new ReplyViewHolder(replyView, context);
                break;
            //operate item
            case CommentItemTypeProvider.TYPE_OPERATE:
                View operateView = inflater.inflate(R.layout.layout_discuss_operate_item, parent, false);
                viewHolder = new OperateViewHolder(operateView, context);
                break;
            //extra item
            case CommentItemTypeProvider.TYPE_EXTRA:
                View extraView = inflater.inflate(R.layout.layout_discuss_extra_item, parent, false);
                viewHolder = new ExtraViewHolder(extraView, context);
                break;
            //foot item
            case CommentItemTypeProvider.TYPE_FOOT:
                View footView = inflater.inflate(R.layout.layout_discuss_foot_item, parent, false);
                viewHolder = new DiscussSpacerViewHolder(footView, context);
                break;
            //line item
            case CommentItemTypeProvider.TYPE_LINE:
                View lineView = inflater.inflate(R.layout.layout_discuss_line_item, parent, false);
                viewHolder = new DiscussEmptyViewHolder(lineView, context);
                break;
        }
        return viewHolder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolderForType(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((DiscussViewHolder) holder, position);
    }

    public void bindItem(DiscussViewHolder viewHolder, int position) {
        DiscussItemBase data = (DiscussItemBase) getItem(position);
        // The holder does all the binding from the row item and its position.
        viewHolder.bind(data, position);
    }

    /**
     * Flattens the comments into display items; the highlighted comment, if any, is put first.
     */
    public List<DiscussItemBase> buildItems(List<DiscussItemComment> list, boolean hasMore, boolean needHighLight) {
        // Returns null rather than an empty list, so callers must check the result before passing
        // it to setItems.
        if (list == null || list.isEmpty()) return null;

        // Both the list and each comment's replies are sorted in place, and remove(0) takes the
        // first reply out of sub_comment. A second call on the same comments therefore drops one
        // more reply from each.
        Collections.sort(list, new DiscussItemCommentAndReplyCommon.CommentComparator());
        List<DiscussItemBase> listRet = new ArrayList<>();
        DiscussItemCommentAndReplyCommon.CommentComparator replyComparator = new DiscussItemCommentAndReplyCommon.CommentComparator();
        // Example: A with replies [r1,r2,r3], B with [r4] and C with none gives A, r1, Operate,
        // Line, B, r4, Extra, Line, C, Line. The Operate row holds A, whose sub_comment now
        // contains r2 and r3.
        for (int i = 0, len = list.size(); i < len; i++) {
            DiscussItemComment dc = list.get(i);
            // Matching is by id, so any object with the highlighted id is skipped. If
            // needHighLight is false, the highlighted comment is left out of the result
            // altogether.
            if (highlightedComment != null && TextUtils.equals(dc.id, highlightedComment.id)) {
                continue;
            }
            listRet.add(dc);
            if (dc.sub_comment != null && !dc.sub_comment.isEmpty()) {
                Collections.sort(dc.sub_comment, replyComparator);
                DiscussItemReply dr = dc.sub_comment.remove(0);
                listRet.add(dr);
                if (dc.sub_comment.size() > 0) {
                    DiscussItemOperate operate = new DiscussItemOperate();
                    listRet.add(operate);
                    operate.setDiscussItemComment(dc);
                } else {
                    listRet.add(new DiscussItemExtra());
                }
            }
            listRet.add(new DiscussItemLine());
        }

        // The foot row is added only when no further page follows.
        if (!hasMore) {
            listRet.add(new DiscussItemFoot());
        }

        // The highlighted block is built the same way, except its replies are not re-sorted here.
        // It is inserted at index 0, above every other row.
        if (needHighLight && highlightedComment != null) {
            List<DiscussItemBase> highlightRet = new ArrayList<>();
            highlightRet.add(highlightedComment);
            if (highlightedComment.sub_comment != null && !highlightedComment.sub_comment.isEmpty()) {
                DiscussItemReply dr = highlightedComment.sub_comment.remove(0);
                highlightRet.add(dr);
                if (highlightedComment.sub_comment.size() > 0) {
                    DiscussItemOperate operate = new DiscussItemOperate();
                    highlightRet.add(operate);
                    operate.setDiscussItemComment(highlightedComment);
                } else {
                    highlightRet.add(new DiscussItemExtra());
                }
            }
            highlightRet.add(new DiscussItemLine());
            listRet.addAll(0, highlightRet);
        }
        return listRet;
    }

}
