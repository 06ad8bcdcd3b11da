/*
 * Builds the account-deletion screen. After the layout is inflated it finds the back button,
 * delete button, state text and list, rounds the delete button's background and wires both buttons
 * to listener classes that hold this fragment. The warning list is backed by the beans field, and
 * three steps must run in order: the list is created empty, handed to a new adapter, then filled
 * with five items before the adapter is told to refresh. Each item carries a bullet symbol, its
 * text and a start/end character range for the phrase inside that text that is to be emphasized.
 */
package com.media.editor.homepage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.base.BaseFragment;
import com.media.editor.homepage.adapter.AccountDeleteAdapter;
import com.media.editor.homepage.bean.AccountDeleteStateBean;
import com.media.editor.material.color.DrawableFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 注销账号fragment
 */
public class AccountDeleteFragment extends BaseFragment {

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached; initRecyclerView reads it to build the layout manager.
     */
    private Context context;
    private final String tag = "FragmentAccountDelete";

    private ImageView backButton;
    private TextView deleteButton;
    private TextView stateText;//账号状态
    private RecyclerView recyclerView;//账号未清理事项列表
    /**
     * The same list instance is given to the adapter in initRecyclerView and filled later by
     * loadWarningItems; it is recreated empty on every onViewCreated.
     */
    private List<AccountDeleteStateBean> beans;
    private AccountDeleteAdapter adapter;

    public AccountDeleteFragment() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_account_delete, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backButton = view.findViewById(R.id.ivBack);
        deleteButton = view.findViewById(R.id.tvDeleteAccout);
        stateText = view.findViewById(R.id.tvState);
        recyclerView = view.findViewById(R.id.rVOther);

        GradientDrawable drawable = DrawableFactory.createRoundedDrawable(4.0F, "#fa323c");
        deleteButton.setBackground(drawable);
        bindClickListeners();
        // Created before initRecyclerView so the adapter is built on the very list that
        // loadWarningItems fills afterwards.
        beans = new ArrayList<>();

        initRecyclerView();

        // Must follow initRecyclerView because it ends with adapter.notifyDataSetChanged(); called
        // earlier, adapter would still be null.
        loadWarningItems();
    }

    //未清理事项列表
    private void initRecyclerView(){
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new AccountDeleteAdapter(beans);
        recyclerView.setAdapter(adapter);
        // Row taps go to AccountDeleteItemListener, which receives only the tapped position.
        adapter.setOnItemClickListener(new AccountDeleteItemListener(this));

    }

    //账号状态
    private void initstateText(){
        String state = "· 该账号下的360产品/服务将无法使用此账号，如360儿童手表、360家庭防火墙等；\n\n· 该账号下的账户信息/虚拟权益将无法找回；\n\n· 该账号下的粉丝将无法通过账号找到您；\n\n· 该账号下的发布、点赞、评论记录都将被清空，且无法恢复；\n\n· 该账号下的虚拟资金等都将作废且无法恢复；";
        int product_start = state.indexOf("360产品/服务将无法使用此账号，");
        int product_end = product_start + 17;
        int account_start = state.indexOf("账户信息/虚拟权益");
        int account_end = account_start + 9;
        int fans_start = state.indexOf("粉丝");
        int fans_end = fans_start + 2;
        int posts_start = state.indexOf("发布、点赞、评论记录");
        int posts_end = posts_start + 10;
        int assets_start = state.indexOf("虚拟资金");
        int assets_end = assets_start + 4;

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(state);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#4574a9")), product_start, product_end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#4574a9")), account_start, account_end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#4574a9")), fans_start, fans_end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#4574a9")), posts_start, posts_end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#4574a9")), assets_start, assets_end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), product_start, product_end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), account_start, account_end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), fans_start, fans_end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), posts_start, posts_end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), assets_start, assets_end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        stateText.setText(spannableStringBuilder);

    }

    /**
     * Each listener is given this fragment so it can reach the fragment's context and activity
     * when clicked; DeleteClickListener uses both.
     */
    private void bindClickListeners() {
        //返回
        backButton.setOnClickListener(new AccountDeleteBackClickListener(this));

        //注销账号
        deleteButton.setOnClickListener(new DeleteClickListener(this));
    }

    //加载账号状态未清理事项
    private void loadWarningItems(){
        // Each start is the offset of the emphasized phrase inside its own item text, not inside
        // one combined string, and each end adds that phrase's character count. Example: every
        // item text begins with the same five-character prefix, so product_start is 5 and
        // product_end is 5 + 17 = 22, which covers the whole phrase up to and including its
        // closing comma. If a text or phrase is edited so the phrase no longer occurs, indexOf
        // returns -1 and the range is wrong, so the added lengths must always match the phrases.
        int product_start = "该账号下的360产品/服务将无法使用此账号，如360儿童手表、360家庭防火墙等；\n".indexOf("360产品/服务将无法使用此账号，");
        int product_end = product_start + 17;
        int account_start = "该账号下的账户信息/虚拟权益将无法找回；\n".indexOf("账户信息/虚拟权益");
        int account_end = account_start + 9;
        int fans_start = "该账号下的粉丝将无法通过账号找到您；\n".indexOf("粉丝");
        int fans_end = fans_start + 2;
        int posts_start = "该账号下的发布、点赞、评论记录都将被清空，且无法恢复；\n".indexOf("发布、点赞、评论记录");
        int posts_end = posts_start + 10;
        int assets_start = "该账号下的虚拟资金等都将作废且无法恢复；".indexOf("虚拟资金");
        int assets_end = assets_start + 4;
        // The string passed to setContent must be the same one its start offset was searched in;
        // the first four texts end with a newline, the last one does not.
        AccountDeleteStateBean productBean = new AccountDeleteStateBean();
        productBean.setSymbol("· ");
        productBean.setContent("该账号下的360产品/服务将无法使用此账号，如360儿童手表、360家庭防火墙等；\n");
        productBean.setStart(product_start);
        productBean.setEnd(product_end);
        beans.add(productBean);

        AccountDeleteStateBean accountBean = new AccountDeleteStateBean();
        accountBean.setSymbol("· ");
        accountBean.setContent("该账号下的账户信息/虚拟权益将无法找回；\n");
        accountBean.setStart(account_start);
        accountBean.setEnd(account_end);
        beans.add(accountBean);

        AccountDeleteStateBean fansBean = new AccountDeleteStateBean();
        fansBean.setSymbol("· ");
        fansBean.setContent("该账号下的粉丝将无法通过账号找到您；\n");
        fansBean.setStart(fans_start);
        fansBean.setEnd(fans_end);
        beans.add(fansBean);

        AccountDeleteStateBean postsBean = new AccountDeleteStateBean();
        postsBean.setSymbol("· ");
        postsBean.setContent("该账号下的发布、点赞、评论记录都将被清空，且无法恢复；\n");
        postsBean.setStart(posts_start);
        postsBean.setEnd(posts_end);
        beans.add(postsBean);

        AccountDeleteStateBean assetsBean = new AccountDeleteStateBean();
        assetsBean.setSymbol("· ");
        assetsBean.setContent("该账号下的虚拟资金等都将作废且无法恢复；");
        assetsBean.setStart(assets_start);
        assetsBean.setEnd(assets_end);
        beans.add(assetsBean);

        // The items were added after the adapter received the list, so the adapter is asked to
        // rebind all of its rows.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
