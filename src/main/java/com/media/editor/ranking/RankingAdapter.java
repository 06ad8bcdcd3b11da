/*
 * Renders a ranking list with a header row, ranked user rows and an optional footer row, all held
 * in one list whose index 0 is a freshly constructed bean added by addRankings. getItemViewType
 * classifies each position by its index and whether its nickname is null, and the create, holder
 * and bind steps all branch on that type. Ranked rows get a medal image or a number, a background
 * chosen by where they sit in the list, and a follow-button state from the current uid. Clicks are
 * forwarded to the RankingListener.
 */
package com.media.editor.ranking;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.media.editor.R;
import com.media.editor.helper.AnimationHelper;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ResourceUtil;
import com.solradex.wukongtv.account.AccountManager;

import java.util.ArrayList;
import java.util.List;

public class RankingAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Index 0 holds the header bean, so a ranked entry's position equals its displayed rank; the
     * list stays null until the first addRankings call.
     */
    private List<RankingBean.ListBean> rankingList;
    private int TYPE_HEADER = 0;//要判断头布局分类数
    private int TYPE_ITEM = 1;//主体部分布局分类数
    private int TYPE_FOOTER = 2;//尾布局分类数

    /**
     * Controls whether the footer text is shown or only holds its space; it takes effect at the
     * footer's next bind, since the setter does not notify.
     */
    private boolean footerVisible = false;

    public RankingAdapter(Context context) {
        this.context = context;
    }

    public void setFooterVisible(boolean footerVisible) {
        this.footerVisible = footerVisible;
    }

    /**
     * The first call after construction or clearRankings creates the list with a header bean at
     * index 0, and every call then appends the given beans after what is already there; a null
     * argument throws from addAll.
     */
    public void addRankings(List<RankingBean.ListBean> rankingBeans) {
        if (rankingList == null) {
            rankingList = new ArrayList();
            RankingBean.ListBean headerBean = new RankingBean.ListBean();
            rankingList.add(headerBean);
        }
        rankingList.addAll(rankingBeans);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, header bean included, so edits by the caller change what the adapter
     * shows.
     */
    public List<RankingBean.ListBean> getRankings() {
        return rankingList;
    }

    /**
     * Setting the list to null makes the next addRankings insert a fresh header bean; no refresh
     * is requested here, so the view updates on the next notify.
     */
    public void clearRankings() {
        if (rankingList != null) {
            rankingList.clear();
            rankingList = null;
        }
    }

    @NonNull
    public RankingViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Any type other than header or item inflates the footer layout, and the type is passed on
        // so the holder looks up only that layout's views.
        if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(context).inflate(R.layout.item_recycler_ranking_header, parent, false);
        } else if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(context).inflate(R.layout.item_recycler_ranking, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_recycler_ranking_footer, parent, false);
        }
        return new RankingViewHolder(view, viewType);

    }

    public void bindViewHolder(@NonNull RankingViewHolder holder, final int position) {
        // Each branch touches only the fields its holder type looked up, since the other view
        // fields stay null.
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            // setFlags sets the paint flags to the underline flag alone, replacing any others on
            // the paint.
            holder.underLine.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            holder.underLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onHeaderClick();
                    }
                }
            });
            return;
        } else if (type == TYPE_ITEM) {
            final RankingBean.ListBean itemData = rankingList.get(position);
            if (itemData == null) {
                return;
            }
            // With the header at 0, positions 1 to 3 are the top three: they show a medal image
            // instead of the number, the bottom line instead of the under line, and their own card
            // background.
            if (position <= 3) {
                holder.bottomLine.setVisibility(View.VISIBLE);
                holder.underLineView.setVisibility(View.GONE);
                holder.rankingImg.setVisibility(View.VISIBLE);
                holder.rankingText.setVisibility(View.INVISIBLE);
                if (position == 1) {
                    holder.rankingImg.setImageResource(R.drawable.challenge_list_no_1);
                } else if (position == 2) {
                    holder.rankingImg.setImageResource(R.drawable.challenge_list_no_2);
                } else if (position == 3) {
                    holder.rankingImg.setImageResource(R.drawable.challenge_list_no_3);
                }
                holder.rankingBg.setBackgroundResource(R.drawable.common_dialog_bg);
            } else {
                holder.bottomLine.setVisibility(View.GONE);
                holder.underLineView.setVisibility(View.VISIBLE);
                holder.rankingImg.setVisibility(View.GONE);
                holder.rankingText.setVisibility(View.VISIBLE);
                // Position 4 begins the numbered block. If it is also the last ranked row (the
                // final entry, or the one just before a footer), it takes the card background
                // alone with no under line; otherwise it takes the block's opening background.
                if (position == 4) {
                    if (position == rankingList.size() - 1 && getItemViewType(position) == TYPE_ITEM) {
                        holder.rankingBg.setBackgroundResource(R.drawable.common_dialog_bg);
                        holder.underLineView.setVisibility(View.GONE);
                    } else if (position == rankingList.size() - 2 && getItemViewType(position) == TYPE_ITEM && getItemViewType(rankingList.size() - 1) == TYPE_FOOTER) {
                        holder.rankingBg.setBackgroundResource(R.drawable.common_dialog_bg);
                        holder.underLineView.setVisibility(View.GONE);
                    } else {
                        holder.rankingBg.setBackgroundResource(R.drawable.shape_comment_dialog_content_bg);
                    }
                } else {
                    // By the same two checks, the last ranked row gets the bottom background and
                    // the rows between get plain white. For example, with 7 ranked rows and no
                    // footer, positions 5 and 6 are white and 7 gets the bottom background.
                    if (position == rankingList.size() - 1 && getItemViewType(position) == TYPE_ITEM) {
                        holder.rankingBg.setBackgroundResource(R.drawable.shape_comment_dialog_content_bottom_bg);
                    } else if (position == rankingList.size() - 2 && getItemViewType(position) == TYPE_ITEM && getItemViewType(rankingList.size() - 1) == TYPE_FOOTER) {
                        holder.rankingBg.setBackgroundResource(R.drawable.shape_comment_dialog_content_bottom_bg);
                    } else {
                        holder.rankingBg.setBackgroundColor(Color.WHITE);
                    }
                }
                holder.rankingText.setText(position + "");
            }
            // With an empty uid, the follow-state and own-row checks are skipped and the row gets
            // the unfollowed style.
            String userId = AccountManager.getInstance(context).getUid();
            if (!userId.isEmpty()) {
                // A follow value of 1 shows the followed label, 2 shows the mutual label, and any
                // other value shows the follow prompt with its add icon.
                if (itemData.getFollow() == 1) {
                    holder.notifyLayout.setBackgroundResource(R.drawable.shape_round_bg_had_notify);
                    holder.notifyCheckBox.setText(ResourceUtil.getString(R.string.had_focus));
                    holder.notifyCheckBox.setTextColor(Color.parseColor("#888888"));
                    holder.addIcon.setVisibility(View.GONE);
                } else if (itemData.getFollow() == 2) {
                    holder.notifyLayout.setBackgroundResource(R.drawable.shape_round_bg_had_notify);
                    holder.notifyCheckBox.setText(ResourceUtil.getString(R.string.focus_each_other));
                    holder.notifyCheckBox.setTextColor(Color.parseColor("#888888"));
                    holder.addIcon.setVisibility(View.GONE);
                }else{
                    holder.notifyLayout.setBackgroundResource(R.drawable.shape_round_bg_video_try);
                    holder.notifyCheckBox.setText(ResourceUtil.getString(R.string.focus));
                    holder.notifyCheckBox.setTextColor(Color.WHITE);
                    holder.addIcon.setVisibility(View.VISIBLE);
                }

                // The row whose qid, turned into a string, matches the current uid hides its
                // follow button and label.
                if (userId.equals(itemData.getQid() + "")) {
                    holder.notifyLayout.setVisibility(View.GONE);
                    holder.notifyCheckBox.setVisibility(View.GONE);
                } else {
                    holder.notifyLayout.setVisibility(View.VISIBLE);
                    holder.notifyCheckBox.setVisibility(View.VISIBLE);
                }
            } else {
                holder.notifyLayout.setBackgroundResource(R.drawable.shape_round_bg_video_try);
                holder.notifyCheckBox.setText(ResourceUtil.getString(R.string.focus));
                holder.notifyCheckBox.setTextColor(Color.WHITE);
                holder.addIcon.setVisibility(View.VISIBLE);
            }
            // The listeners capture this bind's position and bean, so a click reports the values
            // from the most recent bind of this holder.
            holder.notifyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onFollowClick(position, itemData);
                    }
                }
            });
            holder.userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onAvatarClick(position, itemData);
                    }
                }
            });

            ImageUtils.loadImageNoMemoryCache(context, itemData.getAvatar(), holder.userIcon);

            if (itemData.getNickname() != null) {
                holder.userNick.setText(itemData.getNickname());
            }

            holder.hotText.setText(itemData.getHot() + "");

            if (itemData.getUserv() == 1) {
                AnimationHelper.playAnimation(holder.verifiedAnimation);
            } else {
                holder.verifiedAnimation.setVisibility(View.GONE);
            }
        } else if (type == TYPE_FOOTER) {
            // INVISIBLE keeps the footer's space in the layout while its text is hidden.
            holder.footerText.setVisibility(footerVisible ? View.VISIBLE : View.INVISIBLE);
            return;
        }

    }

    @Override
    public int getItemCount() {
        return rankingList == null ? 0 : rankingList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns RankingViewHolder instances.
        bindViewHolder((RankingViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    class RankingViewHolder extends RecyclerView.ViewHolder {

        private TextView underLine;
        private RelativeLayout rankingBg;
        private ImageView rankingImg;
        private TextView rankingText;
        private ImageView userIcon;
        private LinearLayout notifyLayout;
        private ImageView addIcon;
        private TextView notifyCheckBox;
        private TextView userNick;
        private TextView hotText;
        private View underLineView;
        private View bottomLine;
        private LottieAnimationView verifiedAnimation;
        private TextView footerText;

        /**
         * Looks up only the views of the layout matching viewType; the rest stay null, so bind
         * code must use only the fields for its own type.
         */
        public RankingViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == TYPE_HEADER) {
                underLine = itemView.findViewById(R.id.under_line_tv);
            } else if (viewType == TYPE_ITEM) {
                rankingBg = itemView.findViewById(R.id.ranking_bg);
                rankingImg = itemView.findViewById(R.id.ranking_img);
                rankingText = itemView.findViewById(R.id.ranking_tv);
                userIcon = itemView.findViewById(R.id.user_icon);
                notifyLayout = itemView.findViewById(R.id.notify_layout);
                addIcon = itemView.findViewById(R.id.add_icon);
                notifyCheckBox = itemView.findViewById(R.id.notify_check_box);
                userNick = itemView.findViewById(R.id.user_nick);
                hotText = itemView.findViewById(R.id.hot_tv);
                underLineView = itemView.findViewById(R.id.under_line);
                bottomLine = itemView.findViewById(R.id.bottom_line);
                verifiedAnimation = itemView.findViewById(R.id.lottieV);
            } else if (viewType == TYPE_FOOTER) {
                footerText = itemView.findViewById(R.id.footer_tv);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null nickname marks position 0 as the header and the last position as the footer, and
        // any other row, including a last row with a nickname, counts as a ranked item. For
        // example, if index 0 has a null nickname and five named beans follow, the types are 0 and
        // then five 1s.
        if (position == 0 && rankingList.get(position).getNickname() == null) {
            return TYPE_HEADER;
        } else if (position == rankingList.size() - 1 && rankingList.get(position).getNickname() == null) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Null until setOnItemClickListener is called; every click handler checks it first, so clicks
     * before then do nothing.
     */
    RankingAdapter.RankingListener listener;

    public void setOnItemClickListener(RankingAdapter.RankingListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks raised from bound rows: the header link, a ranked row's follow button, and its
     * avatar; the last two receive the bound position and bean.
     */
    public interface RankingListener {
        void onHeaderClick();
        void onFollowClick(int position, RankingBean.ListBean item);
        void onAvatarClick(int position, RankingBean.ListBean item);
    }

}
