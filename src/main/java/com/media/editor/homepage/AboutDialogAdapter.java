/*
 * Supplies a RecyclerView with a fixed list of entries, each pairing a name string with a drawable
 * resource id taken at the same index of two parallel arrays. The constructor builds the item list
 * once. onCreateViewHolder inflates a row and caches its icon and name views in an
 * AboutItemViewHolder, and onBindViewHolder copies the item at the bound position into those
 * views.
 */
package com.media.editor.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于弹窗成员列表Adapter
 */
public class AboutDialogAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<aboutItem> items = new ArrayList<>();
    /**
     * Paired by index with icons; loadItems reads icons[i] for each names[i], so both arrays must
     * keep the same length and order.
     */
    private String[] names={"阿明","阿红","青云客","白石","星河","木子"};
    private int[] icons={R.drawable.about_user_xiaojian,R.drawable.about_user_xiaoshai,R.drawable.about_user_lafeng
    ,R.drawable.about_user_busi,R.drawable.about_user_fuyao,R.drawable.about_user_xiaoyang};
    private LinearLayoutManager layoutManager;


    public AboutDialogAdapter(Context context) {
        this.inflater= LayoutInflater.from(context);
        loadItems();
    }

    /**
     * Runs once from the constructor, so the list never changes afterwards and getItemCount
     * returns the array length, six here.
     */
    private void loadItems()
    {
        for (int i=0;i<names.length;i++)
        {
            aboutItem item=new aboutItem();
            item.name=names[i];
            item.bmId=icons[i];
            items.add(item);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindItem((AboutItemViewHolder)holder,i);
    }

    /**
     * Replaces the holder's position with the adapter position of the bound item; the value stored
     * at creation was the view type argument.
     */
    public void bindItem(AboutItemViewHolder holder,int data)
    {
        final aboutItem item=items.get(data);
        holder.position=data;
        holder.nameView.setText(item.name);
        holder.iconView.setImageResource(item.bmId);
    }
    @Override
    public AboutItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup,i);
    }

    public AboutItemViewHolder createItemHolder(ViewGroup viewGroup,int i){

        // attachToRoot is false so the RecyclerView, not the inflater, adds the row; the parent is
        // still passed so the row XML's layout params are applied.
        View view = inflater.inflate(R.layout.about_dialog_content_item, viewGroup, false);
        AboutItemViewHolder holder=new AboutItemViewHolder(view,i);
        holder.iconView=view.findViewById(R.id.pic);
        holder.nameView=view.findViewById(R.id.name);
        return holder;
    }


}
