/*
 * Shows the system images split into two date groups in a ListView, three thumbnails per row, and
 * lets the user pick an item. loadMediaByDate fills todayItems and olderItems from
 * MediaFolderFragment.getSystemImages(); GridAdapter turns each group into a title row plus rows
 * of three cells, and the index helpers map a row position back to an item index. Selection lives
 * in the static selectedItems list as (isToday, index) pairs, which SelectItemClickListener
 * toggles and NextClickListener reads, so it outlives any one instance. onViewCreated must run
 * before any click, since it loads the lists and creates the adapter.
 */
package com.media.editor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.media.editor.R;
import com.media.editor.scan.MediaBean;
import com.media.editor.scan.MediaThumbLoader;
import com.media.editor.util.ResourceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 素材选择界面
 */
public class SelectItemsFragment extends Fragment {
    private GridView gridView;
    /**
     * Shared by all instances and never cleared with clear() in this class, so a selection
     * survives into the next showing of the screen; entries hold list indexes, which match only if
     * the lists load in the same order.
     */
    public static ArrayList<SelectedItem> selectedItems = new ArrayList<>();
    public static int maxSelectable;
    public static int selectedCount;

    private View scrollPanel;
    private ListView itemsList;

    private int defaultCode = 100;
    private int firstId = 2000;
    private int secondId = 2001;
    private int thirdId = 2002;
    private Context context;

    /**
     * Set in onViewCreated; SelectItemClickListener calls notifyDataSetChanged on it after every
     * toggle.
     */
    GridAdapter adapter;

    /**
     * Filled by loadMediaByDate in source order; positions in these lists are the indexes stored
     * in SelectedItem and CellHolder.position.
     */
    List<MediaBean> todayItems = new ArrayList<MediaBean>();
    List<MediaBean> olderItems = new ArrayList<MediaBean>();
    /**
     * One listener instance serves every cell; it finds the tapped cell through the tag set in
     * bindCell.
     */
    private View.OnClickListener itemClickListener = new SelectItemClickListener(this);

    /**
     * Row 0 is the today header only when todayItems is non-empty; with no today items there is no
     * today header at all.
     */
    private boolean isTodayTitle(int i) {
        int titleIdx = todayItems != null && todayItems.size() > 0 ? 0 : -1;
        return titleIdx != -1 && i == titleIdx;
    }

    private boolean isOlderTitle(int i) {
        // With n today items the older header follows the today header and ceil(n/3) rows, e.g.
        // n=5 gives 2 rows and the header at position 3; with no today items it sits at position
        // 0, and with no older items there is none (-1).
        int titleIdx = todayItems != null && todayItems.size() > 0 ? (todayItems.size() + 2) / 3 + 1 : 0;
        titleIdx = olderItems != null && olderItems.size() > 0 ? titleIdx : -1;


        return titleIdx != -1 && i == titleIdx;
    }

    private boolean isTodayRow(int i) {
        if (todayItems != null && todayItems.size() > 0) {
            int todayRows = (todayItems.size() + 2) / 3;
            // Today rows are positions 1 through ceil(n/3), right after the today header.
            return i > 0 && i < 1 + todayRows;
        }
        return false;
    }

    /**
     * Converts a row position into the index of the first of its three items: today rows count
     * from position 1, older rows from the position after the older header. Example with 5 today
     * and 7 older items: startTodayItem=2 and startOlderItem=3, so position 2 gives (2-1)*3=3 in
     * todayItems and position 5 gives (5-3-1)*3=3 in olderItems. getView never calls it for header
     * positions.
     */
    private int toItemIndex(int i) {
        int startTodayItem = todayItems != null && todayItems.size() > 0 ? (todayItems.size() + 2) / 3 : 0;
        int startOlderItem = startTodayItem;
        if (todayItems != null && todayItems.size() > 0) {
            ++startOlderItem;
        }
        if (i > 0 && todayItems != null && todayItems.size() > 0 && i <= startTodayItem) {
            return (i - 1) * 3;
        }
        if (olderItems != null && olderItems.size() > 0) {
            return (i - startOlderItem - 1) * 3;
        }
        return -1;
    }

    private boolean isTodayItemPosition(int i) {
        int todayStartIdx = todayItems != null && todayItems.size() > 0 ? (todayItems.size() + 2) / 3 + 2 : 0;

        return todayItems != null && todayItems.size() > 0 && i > todayStartIdx && i <= (todayStartIdx + todayItems.size());
    }

    /**
     * Linear scan of the static selection; an entry matches only when both the group flag and the
     * index agree, so index 2 of today and index 2 of older are different items.
     */
    final boolean isSelected(boolean isToday, int index)
    {
        for (int i = 0; i < selectedItems.size(); ++i)
        {
            SelectedItem si = selectedItems.get(i);
            if (si.isToday == isToday && si.index == index)
                return true;
        }
        return false;
    }

    private int indexOfSelected(boolean isToday, int index)
    {
        for (int i = 0; i < selectedItems.size(); ++i)
        {
            SelectedItem si = selectedItems.get(i);
            if (si.isToday == isToday && si.index == index)
                return i + 1;
        }
        return 0;
    }

    private SelectedItem selectedAt(int index)
    {
        if (index >= selectedItems.size())
            return null;
        return selectedItems.get(index);
    }

    /**
     * Appends without checking for duplicates; SelectItemClickListener calls it only after
     * isSelected returned false.
     */
    void addSelected(SelectedItem si)
    {
        selectedItems.add(si);
    }

    /**
     * Removes only the first matching entry and does nothing if none matches.
     */
    final void removeSelected(boolean isToday, int index)
    {
        for(int i = 0; i < selectedItems.size(); ++i)
        {
            SelectedItem si = selectedItems.get(i);
            if (si.isToday == isToday && si.index == index)
            {
                selectedItems.remove(i);
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
        FragmentNavigator2.unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_selectitems, container, false);
        return v;
    }

    private void loadMediaByDate()
    {
        long now = System.currentTimeMillis();
        List<MediaBean> itemMedia = MediaFolderFragment.getSystemImages();
        // With no images both lists stay empty and getCount returns 0.
        if (itemMedia == null)
            return;
        for (int i = 0; i < itemMedia.size(); ++i)
        {
            File f = new File(itemMedia.get(i).path);
            // Items whose file is missing on disk are left out of both lists, so list indexes need
            // not match getSystemImages positions.
            if (!f.exists())
                continue;
            long lt = f.lastModified();
            // Day numbers come from integer division of epoch milliseconds by 86,400,000, so days
            // are counted in UTC, not local time. Example: now = 20000 days + 1 hour gives
            // d1=20000; a file modified 2 hours earlier gives d2=19999 and goes to olderItems.
            long d1 = now / (1000l * 60l * 60L * 24L);
            long d2 = lt / (1000l * 60l * 60L * 24L);
            if (d1 == d2)
            {
                todayItems.add(itemMedia.get(i));
                continue;
            }
            olderItems.add(itemMedia.get(i));

        }
    }

    @Override
    public void onViewCreated(final View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Clears the lists first, so calling it again on the same instance does not add every
        // item twice.
        todayItems.clear();
        olderItems.clear();
        // Must precede adapter creation, because getCount and the row helpers read the lists
        // directly.
        loadMediaByDate();
        itemsList = (ListView)v.findViewById(R.id.items_list);
        ImageButton next = (ImageButton) v.findViewById(R.id.button_next);
        if (next != null) {
            next.setOnClickListener(new NextClickListener(this));
        }
        ImageButton back = (ImageButton)v.findViewById(R.id.button_return);
        if (back != null)
            back.setOnClickListener(new ReturnClickListener(this));
        v.findViewById(R.id.select_scroll_panel);


        // The adapter is row-based, not item-based, and is attached to the ListView items_list;
        // the field assigned after setAdapter is what the click listener refreshes.
        GridAdapter a = new GridAdapter(getActivity(), v, this);
        itemsList.setAdapter(a);
        adapter = a;

        ImageView rec = (ImageView)v.findViewById(R.id.videoRecord);
        if (rec != null)
            rec.setVisibility(View.GONE);

        // Paired with the unregister calls in onDestroyView, onDestroy and both button listeners.
        FragmentNavigator2.register(this, v, 0, 0, 0, 0);

    }
    @Override
    public void onDestroyView() {
        FragmentNavigator2.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void attachContext(Context context){
        this.context=context;
    }



    /**
     * Adapter whose positions are rows: a title row per non-empty group followed by that group's
     * items three to a row. getView picks the row kind through the outer fragment's position
     * helpers and fills each of the three cells with bindCell.
     */
    public class GridAdapter extends BaseAdapter {
        private View rootView;
        private FragmentActivity activity;
        private Fragment fragment;
        private LayoutInflater inflater;

        public GridAdapter(FragmentActivity activity, View rootView, Fragment fragment) {
            this.rootView = rootView;
            this.activity = activity;
            this.fragment = fragment;
            this.inflater = LayoutInflater.from(this.activity);
        }

        @Override
        public int getCount() {

            int count = 0;
            // Each non-empty group adds one header plus ceil(size/3) rows; e.g. 5 today and 7
            // older items give 1+2 + 1+3 = 7 rows.
            if (todayItems != null && todayItems.size() > 0)
                count += ((todayItems.size() + 2) / 3) + 1;
            if (olderItems != null && olderItems.size() > 0)
                count += ((olderItems.size() + 2) / 3) + 1;
            return count;
        }

        @Override
        public Object getItem(int i) {
            // A row has no single backing object, so no item or id is exposed.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }



        /**
         * Tag of a data row; its three cell holders are reused when the row view is recycled, and
         * position records the row last bound.
         */
        public class RowHolder
        {
            CellHolder cell1;
            CellHolder cell2;
            CellHolder cell3;
            View container1;
            View container2;
            View container3;
            int position = -1;
        }

        public class TitleHolder
        {
            public TextView titleText;
        }

        /**
         * Per-cell state written by bindCell and read by SelectItemClickListener: isImage holds
         * the today-group flag and position the index into that group's list, not the row
         * position.
         */
        public class CellHolder
        {
            public ImageView thumbnail;
            public boolean isImage;
            public View imageDesc;
            public View videoDesc;
            public View indexPanel;
            public ImageView selectBox;
            public int position;
            public TextView durationText;
            public TextView infoText;
            /**
             * Assigned only on the path that starts a thumbnail load; cells showing a cached
             * bitmap keep whatever value they had.
             */
            public MediaBean media;
        }



        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {

            // A title row of either group returns early; only data rows reach isTodayRow and the
            // cell binding.
            boolean isTodayTitle = isTodayTitle(pos);
            boolean isTitle = isOlderTitle(pos) || isTodayTitle;
            boolean isToday = false;
            if (!isTitle)
                isToday = isTodayRow(pos);
            // A recycled view is reused only if its tag holder matches the row kind needed;
            // otherwise a fresh title or row layout is inflated, since the ListView may hand over
            // either kind.
            if (convertView == null || (!isTitle && convertView != null && !(convertView.getTag() instanceof RowHolder)) ||
                    (isTitle && convertView != null && !(convertView.getTag() instanceof TitleHolder)))
            {
                if (isTitle)
                {
                    convertView = inflater.inflate(R.layout.select_restitle, null);
                    TitleHolder th = new TitleHolder();
                    th.titleText = (TextView)convertView.findViewById(R.id.title);
                    convertView.setTag(th);
                    if (isTodayTitle)
                        th.titleText.setText(ResourceUtil.getString(R.string.today));
                    else
                        th.titleText.setText(ResourceUtil.getString(R.string.other_time));
                    return convertView;
                }
                //卡片
                convertView = inflater.inflate(R.layout.select_resline, null);
                RowHolder holder = new RowHolder();
                convertView.setTag(holder);

                holder.cell1 = new CellHolder();
                holder.cell2 = new CellHolder();
                holder.cell3 = new CellHolder();

                // Each cell's views are looked up under its own container, because the three item
                // layouts share the same child ids.
                holder.container1 = convertView.findViewById(R.id.resitem_1);
                holder.cell1.thumbnail = (ImageView)convertView.findViewById(R.id.resitem_1).findViewById(R.id.resImage);
                holder.cell1.durationText = (TextView)convertView.findViewById(R.id.resitem_1).findViewById(R.id.video_time);
                holder.cell1.imageDesc = convertView.findViewById(R.id.resitem_1).findViewById(R.id.image_desc);
                holder.cell1.videoDesc = convertView.findViewById(R.id.resitem_1).findViewById(R.id.video_desc);
                holder.cell1.selectBox = (ImageView)convertView.findViewById(R.id.resitem_1).findViewById(R.id.select);
                holder.cell1.indexPanel = convertView.findViewById(R.id.resitem_1).findViewById(R.id.index_panel);
                holder.cell1.infoText = (TextView)convertView.findViewById(R.id.resitem_1).findViewById(R.id.resinfo);

                holder.container2 = convertView.findViewById(R.id.resitem_2);
                holder.cell2.thumbnail = (ImageView)convertView.findViewById(R.id.resitem_2).findViewById(R.id.resImage);
                holder.cell2.durationText = (TextView)convertView.findViewById(R.id.resitem_2).findViewById(R.id.video_time);
                holder.cell2.imageDesc = convertView.findViewById(R.id.resitem_2).findViewById(R.id.image_desc);
                holder.cell2.videoDesc = convertView.findViewById(R.id.resitem_2).findViewById(R.id.video_desc);
                holder.cell2.selectBox = (ImageView)convertView.findViewById(R.id.resitem_2).findViewById(R.id.select);
                holder.cell2.indexPanel = convertView.findViewById(R.id.resitem_2).findViewById(R.id.index_panel);
                holder.cell2.infoText = (TextView)convertView.findViewById(R.id.resitem_2).findViewById(R.id.resinfo);

                holder.container3 = convertView.findViewById(R.id.resitem_3);
                holder.cell3.thumbnail = (ImageView)convertView.findViewById(R.id.resitem_3).findViewById(R.id.resImage);
                holder.cell3.durationText = (TextView)convertView.findViewById(R.id.resitem_3).findViewById(R.id.video_time);
                holder.cell3.imageDesc = convertView.findViewById(R.id.resitem_3).findViewById(R.id.image_desc);
                holder.cell3.videoDesc = convertView.findViewById(R.id.resitem_3).findViewById(R.id.video_desc);
                holder.cell3.selectBox = (ImageView)convertView.findViewById(R.id.resitem_3).findViewById(R.id.select);
                holder.cell3.indexPanel = convertView.findViewById(R.id.resitem_3).findViewById(R.id.index_panel);
                holder.cell3.infoText = (TextView)convertView.findViewById(R.id.resitem_3).findViewById(R.id.resinfo);



            }
            else if (isTitle)
            {
                // Reused title views still get their text reset, since the same view may have
                // shown the other header.
                TitleHolder th = (TitleHolder)convertView.getTag();
                if (isTodayTitle)
                    th.titleText.setText(ResourceUtil.getString(R.string.today));
                else
                    th.titleText.setText(ResourceUtil.getString(R.string.other_time));
                return convertView;
            }
            RowHolder holder = (RowHolder)convertView.getTag();
            holder.position = pos;

            // Cells take consecutive indexes from the row's first item; e.g. the second older row,
            // starting at index 3, binds items 3, 4 and 5.
            int computeIndex = toItemIndex(pos);

            bindCell(isToday, computeIndex, holder.cell1, holder.container1);
            bindCell(isToday, computeIndex + 1, holder.cell2, holder.container2);
            bindCell(isToday, computeIndex + 2, holder.cell3, holder.container3);


            return convertView;
        }

        private void bindCell(boolean isToday, int idx, CellHolder cell, View container) {
            // Indexes past the end happen in a group's last row when its size is not a multiple of
            // three; such cells are made INVISIBLE rather than GONE so the other cells keep their
            // place.
            if (isToday && idx >= todayItems.size())  {
                container.setVisibility(View.INVISIBLE);
                return;
            }
            if (!isToday && idx >= olderItems.size()) {
                container.setVisibility(View.INVISIBLE);
                return;
            }

            // Visibility is set back because a recycled cell may have been hidden for a shorter
            // row.
            container.setVisibility(View.VISIBLE);
            if (isToday)
            {
                // A missing or recycled cached bitmap first clears the view so the recycled cell
                // shows nothing from its previous item, then MediaThumbLoader fills the ImageView.
                if (todayItems.get(idx).thumbImage == null || todayItems.get(idx).thumbImage.isRecycled())
                {
                    cell.thumbnail.setImageBitmap(null);
                    cell.media = todayItems.get(idx);
                    MediaThumbLoader.getInstance().loadThumbnail(todayItems.get(idx), cell.thumbnail);
                }
                else
                    cell.thumbnail.setImageBitmap(todayItems.get(idx).thumbImage);
            }
            else
            {
                if (olderItems.get(idx).thumbImage == null || olderItems.get(idx).thumbImage.isRecycled())
                {
                    cell.thumbnail.setImageBitmap(null);
                    cell.media = olderItems.get(idx);
                    MediaThumbLoader.getInstance().loadThumbnail(olderItems.get(idx), cell.thumbnail);
                }
                else
                    cell.thumbnail.setImageBitmap(olderItems.get(idx).thumbImage);
            }
            // Both branches hide the index panel and show the select box; only the drawable
            // differs between selected and unselected.
            if (isSelected(isToday, idx))
            {
                cell.indexPanel.setVisibility(View.INVISIBLE);
                cell.selectBox.setVisibility(View.VISIBLE);
                cell.selectBox.setImageResource(R.drawable.videoedit_common_select);
            }
            else
            {
                cell.indexPanel.setVisibility(View.INVISIBLE);
                cell.selectBox.setVisibility(View.VISIBLE);
                cell.selectBox.setImageResource(R.drawable.videoedit_select_unselected);
            }
            // Group flag and index are rewritten on every bind, so a recycled cell reports to
            // SelectItemClickListener the item it now shows.
            cell.isImage = isToday;
            cell.imageDesc.setVisibility(View.VISIBLE);
            cell.videoDesc.setVisibility(View.INVISIBLE);
            cell.position = idx;
            // Thumbnail, info text and select box carry the same holder and listener, so a tap on
            // any of them toggles the item.
            cell.selectBox.setTag(cell);
            cell.selectBox.setOnClickListener(itemClickListener);
            cell.infoText.setTag(cell);
            cell.infoText.setOnClickListener(itemClickListener);
            cell.thumbnail.setTag(cell);
            cell.thumbnail.setOnClickListener(itemClickListener);
        }

        /**
         * 计算真实下标
         */
        public int computeIndex(int x,int y){
            int based=0;

            if (todayItems != null && todayItems.size() > 0)
            {
                based += y * todayItems.size() + x;
            }
            if (olderItems != null && olderItems.size() > 0) {

                based += y * olderItems.size() + x;
            }
            return based;
        }
    }


    /**
     * One selected entry: isToday picks todayItems or olderItems and index is the position in that
     * list; as an inner class it is created through an outer fragment instance.
     */
    class SelectedItem
    {
        boolean isToday;
        int index;
    }


}
