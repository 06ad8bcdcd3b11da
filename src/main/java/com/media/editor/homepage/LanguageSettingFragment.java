/*
 * Shows a fixed list of eight languages with the current one checked, and lets the user pick
 * another and confirm it. On view creation it wires the back and Done buttons, then setupList
 * builds the rows from the current locale and attaches the adapter. The package-private
 * selectedLanguage, languages and languageAdapter are shared with the item and Done listeners,
 * which change the selection and apply it.
 */
package com.media.editor.homepage;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.homepage.adapter.LanguageAdapter;
import com.media.editor.homepage.bean.LanguageSettingBean;
import com.media.editor.util.LocaleUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.TextSizeUtils;

import java.util.ArrayList;
import java.util.List;

public class LanguageSettingFragment extends Fragment {
    private static final String logTag = "FragmentLanguageSetting";
    private Context context;
    private View rootView;
    private ImageView backButton;
    private TextView titleText;
    private TextView doneText;
    private LinearLayout doneLayout;
    private RecyclerView languageList;

    /**
     * Code of the checked row: a language code, or for the Chinese rows the variant string of the
     * matching locale; empty when none was read.
     */
    String selectedLanguage = "";
    private String originalLanguage = "";
    /**
     * Created in setupList; stays null when the view is built without an activity, which
     * clearSelection allows for.
     */
    List<LanguageSettingBean> languages;
    LanguageAdapter languageAdapter;

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // Used by loadLanguages and the layout manager; null again after onDetach.
        this.context = context;
    }

    @Override
    public void onDetach(){
        super.onDetach();
        this.context = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_language_setting, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        backButton = rootView.findViewById(R.id.ivBack);
        titleText = rootView.findViewById(R.id.tvTilte);
        doneText = rootView.findViewById(R.id.tvDone);
        TextSizeUtils.fitTextSizeDp(doneText, ResourceUtil.getString(R.string.complete), 48);
        doneLayout = rootView.findViewById(R.id.llDone);
        languageList = view.findViewById(R.id.rv);
        doneText.setBackground(com.media.editor.material.color.DrawableFactory.createRoundedDrawable(4.0f, "#fa323c"));
        // With no activity the buttons stay unwired and the list is never built.
        if (getActivity() == null){
            return;
        }
        // setupList fills selectedLanguage, which the Done listener reads at click time, not when
        // it is attached.
        setClickListeners();
        setupList();
    }

    private void setClickListeners(){
        backButton.setOnClickListener(new LanguageBackClickListener(this));
        doneText.setOnClickListener(new LanguageDoneClickListener(this));
    }

    private void loadLanguages(){
        // A null or empty code is normalized to "" so the comparisons below never see null.
        selectedLanguage = LocaleUtil.getLanguageCode();
        if (TextUtils.isEmpty(selectedLanguage)){
            selectedLanguage = "";
        }
        else {
            // For "zh" the country of the applied locale picks the simplified or traditional row.
            if (selectedLanguage.equals("zh")){
                String country = context.getResources().getConfiguration().locale.getCountry();
                if (country.contains("CN")) {
                    selectedLanguage = LocaleUtil.zhCnLocale.getVariant();
                } else if (country.contains("TW")) {
                    selectedLanguage = LocaleUtil.zhTwLocale.getVariant();
                } else {
                    // Another Chinese locale has no row: like an unknown code, it checks English.
                    selectedLanguage = "";
                }
            }
        }
        originalLanguage = selectedLanguage;
        // Rows are added in a fixed display order, and each is checked when its shortName equals
        // selectedLanguage.
        LanguageSettingBean languageSettingBean = new LanguageSettingBean();
        languageSettingBean.name = "English";
        languageSettingBean.nameDesc = ResourceUtil.getString(R.string.english);
        languageSettingBean.shortName = LocaleUtil.enLocale.getLanguage();
        // Only this row has the extra isEmpty test, which makes English the default when no code
        // was read.
        languageSettingBean.isSelect = languageSettingBean.shortName.equals(selectedLanguage) || selectedLanguage.isEmpty();
        languages.add(languageSettingBean);
        languageSettingBean = new LanguageSettingBean();
        languageSettingBean.name = "简体中文";
        languageSettingBean.nameDesc = ResourceUtil.getString(R.string.chineses_simplified);
        // The Chinese rows use getVariant, matching the value derived above from a "zh" code and
        // the prefix tests in the Done listener.
        languageSettingBean.shortName = LocaleUtil.zhCnLocale.getVariant();
        languageSettingBean.isSelect = languageSettingBean.shortName.equals(selectedLanguage);
        languages.add(languageSettingBean);
        languageSettingBean = new LanguageSettingBean();
        languageSettingBean.name = "日本語";
        languageSettingBean.nameDesc = ResourceUtil.getString(R.string.japanese);
        languageSettingBean.shortName = LocaleUtil.jaLocale.getLanguage();
        languageSettingBean.isSelect = languageSettingBean.shortName.equals(selectedLanguage);
        languages.add(languageSettingBean);
        languageSettingBean = new LanguageSettingBean();
        languageSettingBean.name = "한국어";
        languageSettingBean.nameDesc = ResourceUtil.getString(R.string.korean);
        languageSettingBean.shortName = LocaleUtil.koLocale.getLanguage();
        languageSettingBean.isSelect = languageSettingBean.shortName.equals(selectedLanguage);
        languages.add(languageSettingBean);
        languageSettingBean = new LanguageSettingBean();
        languageSettingBean.name = "हिन्दी";
        languageSettingBean.nameDesc = ResourceUtil.getString(R.string.hindi);
        languageSettingBean.shortName = LocaleUtil.hiLocale.getLanguage();
        languageSettingBean.isSelect = languageSettingBean.shortName.equals(selectedLanguage);
        languages.add(languageSettingBean);
        languageSettingBean = new LanguageSettingBean();
        languageSettingBean.name = "繁體中文";
        languageSettingBean.nameDesc = ResourceUtil.getString(R.string.chineses_traditional);
        languageSettingBean.shortName = LocaleUtil.zhTwLocale.getVariant();
        languageSettingBean.isSelect = languageSettingBean.shortName.equals(selectedLanguage);
        languages.add(languageSettingBean);
        languageSettingBean = new LanguageSettingBean();
        languageSettingBean.name = "Español";
        languageSettingBean.nameDesc = ResourceUtil.getString(R.string.spanish);
        languageSettingBean.shortName = LocaleUtil.esLocale.getLanguage();
        languageSettingBean.isSelect = languageSettingBean.shortName.equals(selectedLanguage);
        languages.add(languageSettingBean);
        languageSettingBean = new LanguageSettingBean();
        languageSettingBean.name = "Português";
        languageSettingBean.nameDesc = ResourceUtil.getString(R.string.portuguese);
        languageSettingBean.shortName = LocaleUtil.ptLocale.getLanguage();
        languageSettingBean.isSelect = languageSettingBean.shortName.equals(selectedLanguage);
        languages.add(languageSettingBean);
    }

    private void setupList() {
        // A new list is needed because loadLanguages only appends to it, and it must exist before
        // loadLanguages runs.
        languages = new ArrayList<>();
        loadLanguages();
        languageList.setLayoutManager(new LinearLayoutManager(context));
        languageAdapter = new LanguageAdapter(languages);
        languageList.setAdapter(languageAdapter);
        // The item listener reaches back into this fragment's languages and languageAdapter, so
        // both must be set before any tap.
        languageAdapter.setLanguageSelectListener(new LanguageItemClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    final void clearSelection(){
        // Returns at once when the list was never built or is empty.
        if (languages == null || languages.size() == 0){
            return;
        }
        // Unchecks every row; the caller then checks one and refreshes the adapter.
        for (int i = 0; i < languages.size(); i++){
            languages.get(i).isSelect = false;
        }
    }
}
