/*
 * Shows the real name and ID number stored with the current account. initData reads the source
 * argument, the region flag and the identification. createContentView then inflates the layout,
 * injects the views and calls showRealNameInfo. That method reports an open-view event and either
 * fills both labels or shows a failure toast.
 */
package com.evdavan.sdk.ui.setting;

import android.view.View;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.UserIdentification;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;

import java.util.HashMap;

/**
 * 实名认证
 */
public class RealNameAuthenticateFragment extends BaseFragment {

    private static final String TAG = "FragmentRealNameAuthenticate";
    @ResourceId(str_ID = "lib_real_name_confirmed_text_view")
    private TextView realNameText;

    @ResourceId(str_ID = "lib_ID_number_confirmed_text_view")
    private TextView idNumberText;
    //登录的用户
    private Account account;
    private UserIdentification identification;
    private String source;
    private boolean oversea;

    /**
     * Returns the account's identification, which may be null; callers must make sure account is
     * non-null first, as initData does.
     */
    private UserIdentification getIdentification() {
        return account.getIdentification() != null ? account.getIdentification() : null;
    }

    private void showRealNameInfo() {
        HashMap<String, String> params = CommonUtils.buildEmptyUidParams();
        params.put("type", oversea ? CommonUtils.typeOversea : CommonUtils.typeDomestic);
        params.put("source", source);
        // The event is sent before the null check, so it is reported even when the info cannot be
        // shown.
        DfgaManager.getInstance().sendEvent(context, 1,
                "openRealNameView", params);
        if (identification != null) {
            String realName = getStringByName("lib_real_name_authenticate_real_name");
            String idCard = getStringByName("lib_real_name_authenticate_card_id");
            // Each label is the localized caption, a full-width colon and the value.
            realNameText.setText(realName + "：" + identification.getRealName());
            idNumberText.setText(idCard + "：" + identification.getIdNumber());
        } else {
            // This also covers the case of no logged-in account, because identification then stays
            // null.
            ToastUtils.showLongToast(context, getStringByName("lib_real_name_get_info_failed"));
        }
    }

    @Override
    protected void initData() {
        super.initData();
        if (getArguments() != null) {
            // A missing argument, or a missing arguments bundle, falls back to the default source.
            source = getArguments().getString("source", CommonUtils.defaultSource);
        } else {
            source = CommonUtils.defaultSource;
        }
        account = appManager.getCurrentAccount(context);
        if (account != null) {
            oversea = account.isOversea();
            identification = getIdentification();
        }
    }

    @Override
    protected void applyTitle(boolean isShowHideBackground) {
        super.applyTitle(true);
        titleLayout.setTitle(getStringByName("lib_real_name"));
        titleLayout.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity2();
            }
        });
    }

    @Override
    protected View createContentView(View contentView) {
        View content = activity.getLayoutInflater().inflate(getLayoutResId("lib_fragment_realname_authenticated"), null);
        ViewInjector.inject(this, content);
        //用户信息
        showRealNameInfo();
        return content;
    }
}
