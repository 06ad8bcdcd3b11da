/*
 * Fills a country picker from a JSON list of country groups. onCreate creates empty lists and
 * registers a CountryListIdleHandler on the current thread's message queue. onStart gives those
 * same list objects to the view, so parseCountries changes them in place and then tells the view
 * to refresh. loadCountries reads the locally stored list, while requestCountryList fetches one
 * from the server, and a successful reply is parsed and then saved locally. Choosing a non-title
 * entry ends the activity with RESULT_OK and the country in the "data" extra.
 */
package com.qihoo360.accounts.ui.base.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.qihoo360.accounts.api.CoreConstant;
import com.qihoo360.accounts.api.auth.RpcRequest;
import com.qihoo360.accounts.api.auth.listener.IRpcListener;
import com.qihoo360.accounts.api.auth.model.ClientAuthKey;
import com.qihoo360.accounts.api.auth.rpc.response.RpcResponseInfo;
import com.qihoo360.accounts.ui.base.R;
import com.qihoo360.accounts.ui.base.model.Country;
import com.qihoo360.accounts.ui.base.model.CountryGroup;
import com.qihoo360.accounts.ui.base.resource.ResourceUtils;
import com.qihoo360.accounts.ui.base.utils.CountryUtils;
import com.qihoo360.accounts.ui.base.utils.DialogManager;
import com.qihoo360.accounts.ui.base.utils.DialogUtils;
import com.qihoo360.accounts.ui.base.utils.ErrorUtils;
import com.qihoo360.accounts.ui.base.utils.ToastManager;
import com.qihoo360.accounts.ui.base.view.CountrySelectView;
import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountrySelectPresenter extends BasePresenter<CountrySelectView> implements IRpcListener {
    /**
     * Request code checked by both complete-user-info presenters in onActivityResult before they
     * read the "data" extra.
     */
    public static final int COUNTRY_REQUEST_CODE = 17;

    private static final String TAG = "CountrySelectPresenter";

    /**
     * Group names for the index sidebar, holding every group except the first.
     */
    private List<String> countryNames;

    /**
     * Flattened display list: each group contributes a title entry made from its name, followed by
     * its countries.
     */
    private List<Country> countries;

    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        countryNames = new ArrayList<String>();
        countries = new ArrayList<Country>();
        Looper.myQueue().addIdleHandler(new CountryListIdleHandler(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        view.setIndexList(countryNames);
        view.setCountryList(countries);
        view.setOnCountrySelectListener(new CountrySelectCallback(this));
    }

    final void loadCountries() {
        try {
            String localCountryList = CountryUtils.getLocalCountryList(activity);
            parseCountries(localCountryList);
        } catch (JSONException e) {
        }
    }

    /**
     * The loading dialog appears only while the list is empty; after a local load has filled it,
     * the server refresh runs without a dialog. The reply goes to this presenter's onRpcSuccess or
     * onRpcError.
     */
    public void requestCountryList() {
        if (countries == null || countries.size() <= 0) {
            loadingDialog = DialogManager.getInstance().showLoadingDialog(activity, 8, (LoadingDialog.DialogListener) null);
            loadingDialog.show();
        }

        RpcRequest request = new RpcRequest(activity, ClientAuthKey.getDefault(), this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("language", ResourceUtils.getString(activity, R.string.language));
        request.requestField("CommonAccount.getSortStateList", params, null, null,
                CoreConstant.ResponseDataType.RESPONSE_STRING, "data");
    }

    /**
     * For example, groups G0, G1 and G2 give index [G1, G2] and countries [G0 title, G0 countries,
     * G1 title, G1 countries, G2 title, G2 countries].
     */
    private void parseCountries(String data) throws JSONException {
        JSONArray jsonArray = new JSONArray(data);
        List<CountryGroup> countryGroups = new ArrayList<CountryGroup>();
        countryNames.clear();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            CountryGroup countryGroup = new CountryGroup();
            countryGroup.parse(jsonObject);
            countryNames.add(countryGroup.getName());
            countryGroups.add(countryGroup);
        }

        // 索引列表不含第一组
        countryNames.remove(0);

        // Countries are replaced only after every group has parsed, so a JSON error leaves the
        // previous display list in place.
        countries.clear();
        for (CountryGroup countryGroup : countryGroups) {
            countries.add(new Country(countryGroup.getName()));
            countries.addAll(countryGroup.getCountries());
        }

        view.refreshIndex();
        view.refreshCountries();
    }

    /**
     * Ignores null entries, group title rows, and calls made after the activity or view is gone;
     * otherwise it returns the chosen country to the caller.
     */
    void selectCountry(Country country) {
        if (country == null) {
            return;
        }
        if (country.isTitle()) {
            return;
        }

        if (activity == null) {
            return;
        }
        if (view == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("data", country);
        activity.exitWithResult(Activity.RESULT_OK, intent);
    }

    /**
     * The reply is saved locally only after it parses, because the save follows the parse inside
     * the same try block.
     */
    @Override
    public void onRpcSuccess(RpcResponseInfo response) {
        DialogUtils.closeDialog(activity, loadingDialog);
        String localCountryList = response.getResult();
        try {
            parseCountries(localCountryList);
            CountryUtils.saveCountryList(activity, localCountryList);
        } catch (Exception e) {
        }
    }

    /**
     * Closes the dialog and shows the error text built from the server's codes and message.
     */
    @Override
    public void onRpcError(int retCode, int errNo, String msg, RpcResponseInfo response) {
        DialogUtils.closeDialog(activity, loadingDialog);
        ToastManager.getInstance().showToast(activity, ErrorUtils.getErrorMessage(activity, retCode, errNo, msg));
    }

    @Override
    public void onDestroy() {
        DialogUtils.closeDialog(activity, loadingDialog);
        super.onDestroy();
    }
}
