/*
 * Binds a list of saved accounts to list rows, reusing row views through a holder kept in each
 * view's tag. Each row shows either an add entry, for an account flagged as create-new, or the
 * account's name, optional nickname, last login time and platform icon. Each account row has a
 * delete control that sends an event and passes the account to the delete listener. That listener
 * should be set before rows can be clicked.
 */
package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.util.AccountDisplayUtil;
import com.evdavan.sdk.util.ResourceUtil;

import java.util.List;

public class AccountAdapter extends BaseAdapter {

	public interface OnAccountDeleteListener {
		public void onAccountDelete(Account account);
	}

	public AccountAdapter(Context context, List<Account> accounts) {
		this.context = context;
		this.accounts = accounts;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null or empty list reports zero rows, so the list never asks getItem or getView for a
		// position.
		if (accounts == null || accounts.size() == 0) {
			return 0;
		}
		return accounts.size();
	}

	@Override
	public Object getItem(int position) {
		return accounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final AccountViewHolder holder;
		// Only a fresh row is inflated and searched for its children; a recycled row takes its
		// holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(ResourceUtil.getLayoutId(context,"lib_item_myaccount"), null);
			holder = new AccountViewHolder();
			holder.itemArea = (RelativeLayout) convertView.findViewById(ResourceUtil.getViewId(context,"lib_account_item_area"));
			holder.nameView = (TextView) convertView.findViewById(ResourceUtil.getViewId(context,"lib_name"));
			holder.nicknameView = (TextView) convertView.findViewById(ResourceUtil.getViewId(context,"lib_login_nickname"));
			holder.timeView = (TextView) convertView.findViewById(ResourceUtil.getViewId(context,"lib_login_time"));
			holder.deleteButton = (FrameLayout) convertView.findViewById(ResourceUtil.getViewId(context,"lib_delete"));
			holder.platformTipView = (ImageView) convertView.findViewById(ResourceUtil.getViewId(context,"lib_platform_tip"));
			holder.addView = (TextView) convertView.findViewById(ResourceUtil.getViewId(context,"lib_account_add"));

			convertView.setTag(holder);
		} else {
			holder = (AccountViewHolder) convertView.getTag();
		}

		Account account = accounts.get(position);
		// A null account is not treated as create-new, so it falls to the else branch and is
		// passed to AccountDisplayUtil.
		if (account != null && account.isCreateNew()) {
			holder.itemArea.setVisibility(View.GONE);
			holder.addView.setVisibility(View.VISIBLE);

		} else {
			// Both visibilities are set on every bind because a recycled row may last have shown
			// the other kind of entry.
			holder.itemArea.setVisibility(View.VISIBLE);
			holder.addView.setVisibility(View.GONE);
			holder.nameView.setText(AccountDisplayUtil.getDisplayName(account));

			String nickname = AccountDisplayUtil.getNickname(account);
			if (nickname == null) {
				holder.nicknameView.setVisibility(View.GONE);
			} else {
				// Visibility is restored here because a recycled row may have had its nickname
				// hidden.
				holder.nicknameView.setVisibility(View.VISIBLE);
				holder.nicknameView.setText(nickname);
			}

			holder.timeView.setText(AccountDisplayUtil.getLastLoginTime(account));
			holder.platformTipView.setImageResource(AccountDisplayUtil.getPlatformIconId(context, account));

			// A new listener is set on every bind, replacing the one left by the row's earlier
			// position.
			holder.deleteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					 DfgaManager.getInstance().sendEvent(context, 1,
					 "clickDeleteTokenButton", CommonUtils.buildEmptyUidParams());
					 // The account is read when the click happens, so it is whatever the current
					 // list holds at this position.
					 Account account = accounts.get(position);
					 listener.onAccountDelete(account);
				}
			});
		}
		return convertView;
	}

	/**
	 * @param accounts
	 *            the accounts to set
	 */
	public void setAccounts(List<Account> accounts) {
		this.accounts = accounts;
		// Refreshes the list so rows are rebuilt from the new list; passing null shows no rows.
		this.notifyDataSetChanged();
	}

	/**
	 * @param listener
	 *            the listener to set
	 */
	public void setOnAccountDeleteListener(OnAccountDeleteListener listener) {
		this.listener = listener;
	}

	Context context;

	private LayoutInflater inflater;

	private OnAccountDeleteListener listener;

	List<Account> accounts;

	/**
	 * Caches a row's child views so rebinding a recycled row skips the lookups.
	 */
	static class AccountViewHolder {
		RelativeLayout itemArea;
		TextView nameView;
		TextView nicknameView;
		TextView timeView;
		FrameLayout deleteButton;
		ImageView platformTipView;

		TextView addView;
	}
}
