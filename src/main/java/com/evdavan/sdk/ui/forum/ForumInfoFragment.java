/*
 * Shows a forum profile page, either for the logged-in user or for another user. The user is
 * identified by a "uid" argument, or by a Parcelable "friend" that overrides it. In onResume, the
 * forum details and credit list come from the field, from a cache in ActivitySdkManager (own
 * profile only), or from ForumInfoTask. The avatar, name, source row and recent games come from
 * the logged-in Account, from the passed Friend, or from FriendInfoTask. The tasks write the
 * shared fields forumInfo, creditList, friend and games, and the update methods read those fields
 * to refresh the injected views. Comparing userId with the logged-in user id decides whether the
 * personal links and the send-message button appear.
 */
package com.evdavan.sdk.ui.forum;

import com.evdavan.sdk.ui.ProgressTask;
import android.content.Intent;
import android.os.Bundle;
import com.evdavan.sdk.ui.session.MessageDetailFragment;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evdavan.sdk.util.DensityUtil;
import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.annotation.InjectView;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.EcTicket;
import com.evdavan.sdk.bean.FacialTicketInfo;
import com.evdavan.sdk.bean.Friend;
import com.evdavan.sdk.bean.Game;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.manager.ActivitySdkManager;
import com.evdavan.sdk.request.ApiClient;
import com.evdavan.sdk.request.ImageLoader;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.BaseAuthCodeFragment;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.BaseWebViewCertainFragment2;
import com.evdavan.sdk.ui.account.GameListAdapter;
import com.evdavan.sdk.ui.view.CustomHorizontalView;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.ViewInjector2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ForumInfoFragment extends BaseAuthCodeFragment {

    @InjectView(name = "lib_forum_person_avatar", type = "id")
    private ImageView avatarImage;

    @InjectView(name = "lib_forum_name", type = "id")
    private TextView nameText;

    @InjectView(name = "lib_forum_usergroup", type = "id")
    private TextView userGroupValue;

    @InjectView(name = "lib_forum_register_time", type = "id")
    private TextView registerTimeValue;

    @InjectView(name = "lib_forum_online_time", type = "id")
    private TextView onlineTimeValue;

    @InjectView(name = "lib_forum_lastvisit_time", type = "id")
    private TextView lastVisitValue;

    @InjectView(name = "lib_forum_lastpublish_time", type = "id")
    private TextView lastPublishValue;

    @InjectView(name = "source_layout", type = "id")
    private View sourceLayout;

    @InjectView(name = "source_mark", type = "id")
    private ImageView sourceMarkImage;

    @InjectView(name = "source_msg", type = "id")
    private TextView sourceMsgText;

    @InjectView(name = "game_layout", type = "id")
    private View gameLayout;

    @InjectView(name = "lib_recent_play_game_layout", type = "id")
    private CustomHorizontalView recentGamesView;

    @InjectView(name = "lib_credit_list", type = "id")
    private ListView creditListView;

    @InjectView(name = "lib_my_theme", type = "id")
    private TextView myThemesText;

    @InjectView(name = "lib_my_collection", type = "id")
    private TextView myCollectionText;

    @InjectView(name = "lib_personal_layout", type = "id")
    private LinearLayout personalLayout;

    /**
     * CreditAdapter reads this list directly, so it is assigned from forumInfo before every
     * updateForumInfo call.
     */
    private ArrayList<EcTicket> creditList;

    /**
     * Defaults to 0 when no arguments are given. It is compared with the logged-in user's id
     * throughout to tell the user's own profile from another user's.
     */
    private long userId;
    /**
     * The value -1 hides the source row. Any other value picks the source icon in updateSourceView
     * and requires friend to be non-null.
     */
    private int friendSource = -1;

    private FacialTicketInfo forumInfo;
    private List<Game> games;
    private GameListAdapter gameAdapter;
    /**
     * Set from the "friend" argument or replaced by FriendInfoTask's result.
     */
    Friend friend;

    @InjectView(name = "lib_send_message", type = "id")
    private TextView sendMessageButton;

    /**
     * Read once in initData and used for the layout decisions in createContentView. onResume reads
     * the login again on every call.
     */
    private Account account2;

    private ScrollView scrollView;

    @InjectView(name = "lib_forum_user_group_tag", type = "id")
    private TextView userGroupText;

    @InjectView(name = "lib_forum_information", type = "id")
    private TextView forumInfoText;

    @InjectView(name = "lib_recent_play_game_textview", type = "id")
    private TextView recentGameText;

    @InjectView(name = "lib_forum_register_time_tag", type = "id")
    private TextView registerTimeText;

    @InjectView(name = "lib_forum_online_time_tag", type = "id")
    private TextView onlineTimeText;

    @InjectView(name = "lib_forum_lastvisit_time_tag", type = "id")
    private TextView lastVisitText;

    @InjectView(name = "lib_forum_lastpublish_time_tag", type = "id")
    private TextView lastPublishText;

    @Override
    protected void initData() {
        if (getArguments() != null) {
            userId = getArguments().getLong("uid");
            if (getArguments().containsKey("friendSource")) {
                friendSource = getArguments().getInt("friendSource");
            }
            // The friend's id wins over "uid": with uid 5 and a friend whose id is 9, userId
            // becomes 9.
            if (getArguments().containsKey("friend")) {
                friend = getArguments().getParcelable("friend");
                if (friend != null) {
                    userId = friend.getUserId();
                }
            }
        }
        account2 = appManager.getLoginInfo(context);
    }

    @Override
    protected void applyTitle(boolean hasBack) {
        // Always passes true, whatever hasBack holds.
        super.applyTitle(true);
        titleLayout.setTitle(getStringByName("ForumInfoFragment_1"));
    }

    @Override
    protected View createContentView(View rootView) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // The layout is inflated without a parent and the fields are injected from it. Every
        // @InjectView name must therefore exist in this layout before any field is used.
        this.scrollView = (ScrollView) layoutInflater.inflate(getLayoutResId("lib_fragment_forum_info"), null);
        ViewInjector2.inject(this, scrollView);
        // At this point games is usually still null, so the game section starts hidden until
        // bindAccount or bindFriend fills it.
        updateGameList();
        // The collection and theme links are hidden only when someone is logged in and viewing
        // another user. With no login they stay visible.
        if (account2 != null && userId != account2.getUserId()) {
            personalLayout.setVisibility(View.GONE);
        }
        updateSendMessageVisibility();

        myCollectionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(PersonCollectionFragment.class, null);
            }
        });
        myThemesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(PersonSubjectFragment.class, null);
            }
        });
        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is reported on every tap, but the message screen opens only once
                // friend is known. With just a uid, it opens only after FriendInfoTask succeeds.
                HashMap<String, String> map = ResourceHelper.currentUidMap(context);
                map.put("type", "2");
                DfgaManager.getInstance().reportEvent(context, "sendMessage", map);
                if (friend != null) {
                    Intent intent = ActivityContainer.createFragmentIntent(context, MessageDetailFragment.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("comeFrom", 1);
                    bundle.putString("toUserId", friend.getUserId() + "");
                    bundle.putString("toUserName", friend.getNick());
                    intent.putExtra("KEY_BUNDLE", bundle);
                    startActivity(intent);
                }
            }
        });
        scrollToTop(scrollView);
        return scrollView;
    }

    @Override
    protected void onViewCreated() {
        userGroupText.setText(getStringByName("lib_user_group"));
        sendMessageButton.setText(getStringByName("lib_send_message"));
        recentGameText.setText(getStringByName("lib_recent_play_game"));
        forumInfoText.setText(getStringByName("lib_forum_information"));
        myCollectionText.setText(getStringByName("lib_my_collections"));
        myThemesText.setText(getStringByName("lib_my_themes"));
        registerTimeText.setText(getStringByName("lib_register_time"));
        onlineTimeText.setText(getStringByName("lib_online_time"));
        lastVisitText.setText(getStringByName("lib_last_visit"));
        lastPublishText.setText(getStringByName("lib_last_publish"));
    }

    private void updateSendMessageVisibility() {
        // INVISIBLE rather than GONE keeps the button's space in the layout when no one is logged
        // in or the profile is the user's own.
        if (account2 == null || userId == account2.getUserId()) {
            sendMessageButton.setVisibility(View.INVISIBLE);
            return;
        }
        sendMessageButton.setVisibility(View.VISIBLE);
        adjustTextMaxWidth();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The screen width changes on rotation, so the name and source text limits are recomputed.
        updateSendMessageVisibility();
    }

    private void adjustTextMaxWidth() {
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Example: on a 1080 px wide screen where dip2px returns 540 for 180, both texts are
        // capped at 540 px.
        int width = metrics.widthPixels - DensityUtil.dip2px(context, 180);
        nameText.setMaxWidth(width);
        sourceMsgText.setMaxWidth(width);
    }

    @Override
    public void onResume() {
        super.onResume();
        Account account = appManager.getLoginInfo(context);
        // Without a login, nothing is loaded or bound.
        if (account == null) {
            return;
        }
        // A forumInfo already in the field is reused. The user's own profile tries the
        // ActivitySdkManager cache before fetching, while another user's profile is always
        // fetched.
        if (forumInfo == null) {
            if (userId != account.getUserId()) {
                loadForumInfo();
            } else {
                forumInfo = ActivitySdkManager.getInstance().getForumInfo();
                if (forumInfo == null) {
                    loadForumInfo();
                } else {
                    creditList = forumInfo.getCreditList();
                    updateForumInfo();
                }
            }
        } else {
            creditList = forumInfo.getCreditList();
            updateForumInfo();
        }
        // When a friend was passed, binding uses local data only and FriendInfoTask is not
        // started.
        if (friend != null) {
            if (friend.getUserId() == account.getUserId()) {
                bindAccount(account);
            } else {
                bindFriend();
            }
            return;
        }
        // The user's own profile is bound from the account at once, then refreshed by
        // FriendInfoTask, which runs on every resume while the network is available.
        if (userId == account.getUserId()) {
            bindAccount(account);
        }
        if (NetworkUtil.getInstance(context).isNetworkAvailable()) {
            new FriendInfoTask(account, userId).execute();
        }
    }

    private void bindAccount(Account account) {
        // The user's own profile never shows a source row.
        friendSource = -1;
        if (!TextUtils.isEmpty(account.getAvatar())) {
            ImageLoader.getInstance(context).displayHead(avatarImage, account.getAvatar());
        }
        nameText.setText(account.getNick());
        updateSourceView();
        games = account.getUserGames();
        updateGameList();
    }

    private void bindFriend() {
        // This requires friend to be non-null. It also resets userId to the friend's id.
        friendSource = friend.getSource();
        userId = friend.getUserId();
        if (!TextUtils.isEmpty(friend.getAvatar())) {
            ImageLoader.getInstance(context).displayHead(avatarImage, friend.getAvatar());
        }
        nameText.setText(friend.getNick());
        updateSourceView();
        games = friend.getGameRecordList();
        updateGameList();
    }

    private void updateSourceView() {
        if (friendSource == -1) {
            sourceLayout.setVisibility(View.GONE);
            return;
        }
        sourceLayout.setVisibility(View.VISIBLE);

        // Example mapping: 0 shows the nickname icon, 1 and 2 share the mail list icon, 3 shows
        // the address book icon, 4 shows the weibo icon, and any other value such as 7 shows the
        // game icon.
        switch (friendSource) {
            case 0:
                sourceMarkImage.setImageResource(getDrawableId("lib_nickname"));
                break;
            case 1:
            case 2:
                sourceMarkImage.setImageResource(getDrawableId("lib_mail_list_normal"));
                break;
            case 3:
                sourceMarkImage.setImageResource(getDrawableId("lib_address_book"));
                break;
            case 4:
                sourceMarkImage.setImageResource(getDrawableId("lib_weibo_logo_normal"));
                break;
            default:
                sourceMarkImage.setImageResource(getDrawableId("lib_source_from_game"));
                break;
        }
        sourceMsgText.setText(friend.getSourceMsg());
    }

    private void updateGameList() {
        // A null or empty list hides the whole game section.
        if (games == null || games.isEmpty()) {
            gameLayout.setVisibility(View.GONE);
            return;
        }
        gameLayout.setVisibility(View.VISIBLE);
        // A new adapter is built on every call rather than updating the old one.
        gameAdapter = new GameListAdapter(getActivity(), games);
        recentGamesView.setAdapter(gameAdapter);
        recentGamesView.refreshLayout(false);
    }

    private void updateForumInfo() {
        // A task can finish after the fragment has detached, so nothing is touched when
        // getActivity returns null.
        if (getActivity() != null) {
            if (forumInfo != null) {
                creditListView.setVisibility(View.VISIBLE);
                // This overwrites any name set earlier by bindAccount or bindFriend, so the last
                // one to run decides the shown name.
                nameText.setText(forumInfo.getUserName());

                userGroupValue.setText(forumInfo.getUserGroup());
                lastPublishValue.setText(forumInfo.getLastPublishTime());
                lastVisitValue.setText(forumInfo.getLastVisitTime());
                // The online time is inserted into a format pattern taken from the string
                // resources.
                onlineTimeValue.setText(String.format(getStringByName("ForumInfoFragment_3"), forumInfo.getOnlineTime()));
                registerTimeValue.setText(forumInfo.getRegisterTime());

                creditListView.setAdapter(new CreditAdapter());
                scrollToTop(scrollView);
            } else {
                creditListView.setVisibility(View.GONE);
            }
        }
    }

    private void loadForumInfo() {
        // The fetch starts only when checkNetwork returns true.
        if (NetworkUtil.getInstance(context).checkNetwork()) {
            new ForumInfoTask().execute();
        }
    }

    private final class CreditAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // This assumes creditList is non-null, which holds because the adapter is set only
            // after creditList has been assigned.
            return creditList.size();
        }

        @Override
        public Object getItem(int position) {
            return creditList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflated rows keep their TextViews in a ViewHolder tag, so recycled rows skip the
            // findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(getResourceId("lib_credit_list_item", "layout"), null);
                viewHolder = new ViewHolder();
                viewHolder.nameText = (TextView) convertView.findViewById(getResourceId("lib_credit_name", "id"));
                viewHolder.creditText = (TextView) convertView.findViewById(getResourceId("lib_forum_credit", "id"));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            EcTicket credit = creditList.get(position);
            viewHolder.nameText.setText(credit.getName());
            // The integer credit is converted to text, because setText(int) would be read as a
            // resource id.
            viewHolder.creditText.setText(Integer.toString(credit.getCredit()));

            return convertView;
        }

        final class ViewHolder {
            private TextView nameText;
            private TextView creditText;
        }
    }

    /**
     * Loads the Friend record for an id using the given account, then rebinds the header from it.
     */
    private final class FriendInfoTask extends ProgressTask {

        private Account account;
        private long friendId;

        private FriendInfoTask(Account account, long friendId) {
            super(context, "", false);
            this.account = account;
            this.friendId = friendId;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            ApiClient apiClient = new ApiClient(context);
            return apiClient.getFriend(account, friendId);
        }

        // Not implemented by this task.
        protected View createContentView(View baseLayout) {
            throw new AbstractMethodError();
        }

        @Override
        protected final void onSuccess(BaseResult<?> result) {
            // The result replaces any friend passed in the arguments.
            friend = (Friend) result.getResult();

            if (friend != null) {
                bindFriend();
                // When the loaded friend is the current user, the account's games are refreshed,
                // and the stored account is saved, then copied for display.
                if (account != null && (friend.getUserId() == account.getUserId())) {
                    account.setUserGames(friend.getGameRecordList());
                    AccountManager.getInstance().updateCurrentAccount(context, account);
                    AccountManager.getInstance().copyAccountForDisplay(account);
                }
            }
        }

        @Override
        protected final void onFailure(BaseResult<?> result) {
            // On failure, when viewing another user whose forum details are loaded, the forum user
            // name is shown again. Then whatever games are held are redrawn.
            if (forumInfo != null && account != null && userId != account.getUserId()) {
                nameText.setText(forumInfo.getUserName());
            }
            updateGameList();
        }
    }

    /**
     * Loads the forum profile for the current userId, with a loading message taken from the string
     * resources.
     */
    private final class ForumInfoTask extends ProgressTask {
        private ForumInfoTask() {
            super(ForumInfoFragment.this.context, ForumInfoFragment.this.getStringByName("ForumInfoFragment_4"));
        }

        // Not implemented by this task.
        protected void onFinish() {
            throw new AbstractMethodError();
        }

        @Override
        protected final Object doInBackground(Object[] objects) {
            ApiClient apiClient = new ApiClient(ForumInfoFragment.this.context);
            return apiClient.getForumProfile(ForumInfoFragment.this.userId);
        }

        @Override
        protected final void onSuccess(BaseResult result) {
            forumInfo = (FacialTicketInfo) result.getResult();
            if (forumInfo != null) {
                Account account = ForumInfoFragment.this.appManager.getLoginInfo(context);
                // Only the user's own profile is cached, which lets a later onResume for the
                // user's own profile skip the fetch.
                if (account != null && userId == account.getUserId()) {
                    ActivitySdkManager.getInstance().saveForumInfo(forumInfo);
                }

                creditList = forumInfo.getCreditList();
                updateForumInfo();
            }
        }
    }

    // The auth code methods below are not implemented by this fragment.
    @Override
    protected BaseResult2 requestVerifyCode(String authCode, String receiver, String type) {
        throw new AbstractMethodError();
    }

    @Override
    protected void onVerifyResult(BaseResult2 baseResult2, String authCode) {
        throw new AbstractMethodError();
    }

    @Override
    protected BaseResult2 requestResendCode(String s, String s2) {
        throw new AbstractMethodError();
    }

    @Override
    protected String getAuthCodeType() {
        throw new AbstractMethodError();
    }
}
