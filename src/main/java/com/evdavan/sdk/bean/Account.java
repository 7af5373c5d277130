/*
 * Holds one user account both as Gson reads it from server JSON and as ORMLite stores it in the
 * table account, with each public string constant naming a column. Nested data (games, bind info,
 * real-name identification) is kept twice: as parsed objects for callers, and as JSON strings in
 * the games, bindRelation and extra2 columns. Because those columns use useGetSet, saving calls
 * getGames, getBindRelation and getUserIdentification, which rebuild each string from its object,
 * and loading calls the matching setters, which parse it back. equals and hashCode cover the same
 * 29 fields, using those cached strings rather than the parsed objects.
 */
package com.evdavan.sdk.bean;

import android.text.TextUtils;

import com.evdavan.sdk.Proguard;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Objects;

@DatabaseTable(tableName = "account")
public class Account implements Serializable, Cloneable, Proguard {
    /**
     * The database assigns this generatedId on insert, so a new object keeps 0 until then. equals
     * compares id first, so an unsaved object and its saved row compare unequal.
     */
    public static final String ID = "id";

    /**
     * 账号id
     */
    @DatabaseField(columnName = ID, generatedId = true)
    private int id;

    /**
     * Stays -1 until server JSON or setUserId fills it; the column is indexed.
     */
    public static final String USER_ID = "userId";

    /**
     * 用户账号id
     */
    @Expose
    @SerializedName("userId")
    @DatabaseField(columnName = USER_ID, index = true)
    private long userId = -1;

    public static final String NICK_NAME = "nick";

    /**
     * 账号昵称
     */
    @Expose
    @SerializedName("nickname")
    @DatabaseField(columnName = NICK_NAME)
    private String nick;

    public static final String USER_NAME = "userName";

    /**
     * 用户账号
     */
    @Expose
    @SerializedName("username")
    @DatabaseField(columnName = USER_NAME)
    private String userName;

    public static final String AVATAR = "avatar";

    /**
     * 用户头像
     */
    @Expose
    @SerializedName("headImg")
    @DatabaseField(columnName = AVATAR)
    private String avatar;

    public static final String EMAIL = "email";

    /**
     * 用户邮箱
     */
    @Expose
    @SerializedName("email")
    @DatabaseField(columnName = EMAIL)
    private String email;

    public static final String PHONE = "phone";

    /**
     * 手机号码
     */
    @Expose
    @SerializedName("cellphone")
    @DatabaseField(columnName = PHONE)
    private String phone;

    public static final String USER_GAMES = "games";

    /**
     * 用户游戏列表
     * jsonString 转换为UserGames
     */
    @DatabaseField(columnName = USER_GAMES, useGetSet = true)
    private String games;

    public static final String TOKEN = "token";

    /**
     * 用户token
     */
    @Expose
    @SerializedName("token")
    @DatabaseField(columnName = TOKEN)
    private String token;

    /**
     * platform starts at -1, which equals PLATFORM_TEMP, so an account whose platform was never
     * set counts as temporary in isTempAccount.
     */
    public static final String PLATFORM = "platform";

    /**
     * 登录的平台信息
     */
    @Expose
    @SerializedName("source")
    @DatabaseField(columnName = PLATFORM)
    private short platform = -1;

    /**
     * The column holds IS_CURRENT_LOGIN_ACCOUNT_TRUE or _FALSE. The field starts at -1, which
     * isCurrentLoginAccount() reads as false because only 1 matches.
     */
    public static final String IS_CURRENT_LOGIN_ACCOUNT = "isCurrentLoginAccount";
    public static final short IS_CURRENT_LOGIN_ACCOUNT_TRUE = 1;
    public static final short IS_CURRENT_LOGIN_ACCOUNT_FALSE = 0;

    /**
     * 是否处于登录状态
     */
    @DatabaseField(columnName = IS_CURRENT_LOGIN_ACCOUNT)
    private short isCurrentLoginAccount = -1;

    /**
     * isLastLoginAccount starts at -1 and its getter returns the raw short, so callers can see -1,
     * 0 or 1 rather than a boolean.
     */
    public static final String IS_LAST_LOGIN_ACCOUNT = "isLastLoginAccount";
    public static final short IS_LAST_LOGIN_ACCOUNT_TRUE = 1;
    public static final short IS_LAST_LOGIN_ACCOUNT_FALSE = 0;

    /**
     * 上次登录有没有使用过这个账号
     */
    @DatabaseField(columnName = IS_LAST_LOGIN_ACCOUNT)
    private short isLastLoginAccount = -1;

    public static final String ACTIVE_STATE = "activeState";

    /**
     * 账号的激活状态
     */
    @Expose
    @SerializedName("isActive")
    @DatabaseField(columnName = ACTIVE_STATE)
    private boolean activeState = true;

    public static final String IS_HAS_PWD = "isHasPwd";

    /**
     * 账号是否有密码
     */
    @Expose
    @SerializedName("havePwd")
    @DatabaseField(columnName = IS_HAS_PWD)
    private boolean isHasPwd = true;

    /**
     * 账号是否是新帐号
     */
    @Expose
    @SerializedName("newLogin")
    private boolean isNewLogin;


    /**
     * isGMAccount() treats any nonzero value as true.
     */
    public static final String IS_GM_ACCONUT = "isOK1";

    /**
     * GM帐号标识: 0=非GM帐号
     */
    @Expose
    @SerializedName("specialAccount")
    @DatabaseField(columnName = IS_GM_ACCONUT)
    private short isGMAccount;

    /**
     * isOversea() treats any nonzero value as true; for example, 2 counts as overseas.
     */
    public static final String IS_OVER_SEA = "isOK2";

    /**
     * 海外用户标示 非0 :是 ，0：否
     */
    @Expose
    @SerializedName("idCardType")
    @DatabaseField(columnName = IS_OVER_SEA)
    private short isOversea;

    /**
     * isAdult() is true only for exactly 1; 0 or any other number gives false.
     */
    public static final String IS_ADULT = "isOK3";

    /**
     * 成年人用户标示 1 :是
     **/
    @Expose
    @SerializedName("adult")
    @DatabaseField(columnName = IS_ADULT)
    private int adult;

    /**
     * 用户姓别
     * （true男，false女 ）
     */
    public static final String MALE = "true";
    public static final String FEMALE = "false";
    /**
     * Stored as text, with MALE and FEMALE as the listed values. These differ from the ints
     * SEX_MALE and SEX_FEMALE, which getRealNameSex reads from the identification object.
     */
    public static final String SEX = "extra1";
    @Expose
    @SerializedName("sex")
    @DatabaseField(columnName = SEX)
    private String sex;

    /**
     * Column for the JSON form of identification, kept in step by getUserIdentification on save
     * and setUserIdentification on load.
     */
    public static final String USER_IDENTIFICATION = "extra2";

    /**
     * 实名认证信息的json字符串
     */
    @DatabaseField(columnName = USER_IDENTIFICATION, useGetSet = true)
    private String userIdentification;

    public static final String SECURE_SCORE = "extra3";

    /**
     * 用户信息安全指数
     */
    @Expose
    @SerializedName("secureScore")
    @DatabaseField(columnName = SECURE_SCORE)
    private String secureScore;

    /**
     * Has no JSON name, so only setLastLoginTime and the database fill it.
     */
    public static final String LAST_LOGIN_TIME = "extra4";

    /**
     * 用户上次登录时间
     */
    @DatabaseField(columnName = LAST_LOGIN_TIME)
    private String lastLoginTime;

    /**
     * Kept as text but read through getTradeTime as a long.
     */
    public static final String TRADE_TIME = "extra5";

    /**
     * 交易时间记录
     */
    @Expose
    @SerializedName("tradeTime")
    @DatabaseField(columnName = TRADE_TIME)
    private String tradeTime;
    /**
     * 密码到期提示
     */
    @Expose
    @SerializedName("expireTips")
    private String expireTips;

    @Expose
    @SerializedName("showCellphone")
    private String showCellphone;

    /**
     * 是否显示绑定的邮箱
     */
    @Expose
    @SerializedName("showEmail")
    private String showEmail;

    /**
     * 是否显示绑定的联系信息
     */
    @Expose
    @SerializedName("showContactInfo")
    private String showContactInfo;


    /**
     * 实名认证信息
     */
    @Expose
    @SerializedName("userIdentify")
    private UserIdentification identification;

    /**
     * 绑定信息
     */
    @Expose
    @SerializedName("bindRelation")
    private BindInfo bindInfo;

    /**
     * The server's bindRelation object is parsed into bindInfo. This string column holds that
     * object's JSON, written by getBindRelation on save and parsed back by setBindRelation on
     * load.
     */
    public static final String BIND_RELATION = "bindRelation";
    @DatabaseField(columnName = BIND_RELATION, useGetSet = true)
    private String bindRelation;

    /**
     * 设置绑定手机 true 已经设置绑定手机
     */
    @Expose
    @SerializedName("setThirdCellphone")
    private boolean isSetThirdCellphone;

    /**
     * 是否需要绑定手机 1 需要
     */
    @Expose
    @SerializedName("needBindMobile")
    private short needBindMobile;

    /**
     * 设置过密码 true,没有 false
     */
    @Expose
    @SerializedName("setPwd")
    private boolean isSetPwd;

    /**
     * 隐私协议签署状态
     */
    @Expose
    @SerializedName("privacyAgreement")
    private int privacyAgreement;

    @Expose
    @SerializedName("idNumber")
    private String idNumber;

    @Expose
    @SerializedName("facialTicket")
    private String facialTicket;

    @Expose
    @SerializedName("thirdLoginTicket")
    private String thirdLoginTicket;

    @Expose
    @SerializedName("ticket")
    private String ticket;

    /**
     * 绑定的游戏列表
     */
    @Expose
    @SerializedName("userGames")
    private List<Game> userGames;

    /**
     * TypeToken keeps the generic List<Game> type, so Gson builds a list of Game objects rather
     * than of generic maps. The three tokens are built once and shared by all instances.
     */
    private static final Type GAMES_TYPE = new TypeToken<List<Game>>() {
    }.getType();

    private static final Type IDENTIFICATION_TYPE = new TypeToken<UserIdentification>() {
    }.getType();

    private static final Type BIND_TYPE = new TypeToken<BindInfo>() {
    }.getType();

    /**
     * 是否是新建的数据
     */
    private boolean mIsCreateNew = false;

    /**
     * 三方平台标识：qq
     */
    public static final short PLATFORM_QQ = 1;

    /**
     * 三方平台标识：新浪
     */
    public static final short PLATFORM_SINA = 2;

    public static final short PLATFORM_PWRD = 3;

    public static final short PLATFORM_PWRD_NATIVE = 93;

    public static final short PLATFORM_EVDAVAN = 0;

    /**
     * 三方平台标识：微信
     */
    public static final short PLATFORM_WEIXIN = 13;

    public static final short PLATFORM_ONE_FAST = 15;

    public static final short PLATFORM_TAPTAP = 19;

    /**
     * 临时账号标识
     */
    public static final short PLATFORM_TEMP = -1;

    /**
     * 扫码登录
     */
    public static final short PLATFORM_SCAN_CODE = -100;

    public static final int NOT_LOGIN = 0;
    public static final int ACCOUNT_LOGIN = 1;
    public static final int GUEST_LOGIN = 2;

    public static final String CIVIC_TYPE = "isOK4";
    public static final String AGE = "isOK5";

    @DatabaseField(columnName = CIVIC_TYPE)
    private boolean isOK4;
    @DatabaseField(columnName = AGE)
    private boolean isOK5;

    /**
     * 年龄
     */
    private int mRealNameAge = 0;
    /**
     * 性别
     */
    private int mRealNameSex = 0;
    /**
     * These cache the last values the getRealName getters read from identification. They start at
     * 0, which equals REALNAME_UNKNOWN.
     */
    private int mRealNameCivicType = 0;

    public static final int REALNAME_UNKNOWN = 0;

    public static final int SEX_MALE = 1;
    public static final int SEX_FEMALE = 2;

    /**
     * Returns null for null input. clone is Object's field-by-field copy, so the copy shares the
     * source's userGames list, bindInfo and identification objects, and a change inside one shows
     * in the other. Because Account implements Cloneable the catch is not expected to run; if it
     * did, the trace is printed and null is returned.
     */
    public static Account newAccount(Account account) {
        if (account == null) {
            return null;
        }
        Account cloneAccount = null;
        try {
            cloneAccount = (Account) account.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloneAccount;
    }

    /**
     * Compares the primitive fields with == and returns false at the first difference. Together
     * with checkObjects it must cover the same fields that hashCode mixes.
     */
    private boolean checkBasicVariable(Account another) {
        if (this.id != another.id) {
            return false;
        }
        if (this.userId != another.userId) {
            return false;
        }
        if (this.platform != another.platform) {
            return false;
        }
        if (this.isCurrentLoginAccount != another.isCurrentLoginAccount) {
            return false;
        }
        if (this.isLastLoginAccount != another.isLastLoginAccount) {
            return false;
        }
        if (this.activeState != another.activeState) {
            return false;
        }
        if (this.isHasPwd != another.isHasPwd) {
            return false;
        }
        if (this.isNewLogin != another.isNewLogin) {
            return false;
        }
        if (this.isGMAccount != another.isGMAccount) {
            return false;
        }
        if (this.isOversea != another.isOversea) {
            return false;
        }
        if (this.adult != another.adult) {
            return false;
        }
        if (this.isSetThirdCellphone != another.isSetThirdCellphone) {
            return false;
        }
        if (this.isSetPwd != another.isSetPwd) {
            return false;
        }
        return true;
    }

    /**
     * Uses Objects.equals, so two nulls match but null and "" do not. games, bindRelation and
     * userIdentification are the cached JSON strings, which reflect the parsed objects only after
     * their getter or setter last ran.
     */
    private boolean checkObjects(Account another) {
        if (!Objects.equals(this.secureScore, another.secureScore)) {
            return false;
        }
        if (!Objects.equals(this.avatar, another.avatar)) {
            return false;
        }
        if (!Objects.equals(this.bindRelation, another.bindRelation)) {
            return false;
        }
        if (!Objects.equals(this.email, another.email)) {
            return false;
        }
        if (!Objects.equals(this.games, another.games)) {
            return false;
        }
        if (!Objects.equals(this.nick, another.nick)) {
            return false;
        }
        if (!Objects.equals(this.phone, another.phone)) {
            return false;
        }
        if (!Objects.equals(this.token, another.token)) {
            return false;
        }
        if (!Objects.equals(this.userName, another.userName)) {
            return false;
        }
        if (!Objects.equals(this.sex, another.sex)) {
            return false;
        }
        if (!Objects.equals(this.userIdentification, another.userIdentification)) {
            return false;
        }
        if (!Objects.equals(this.lastLoginTime, another.lastLoginTime)) {
            return false;
        }
        if (!Objects.equals(this.tradeTime, another.tradeTime)) {
            return false;
        }
        if (!Objects.equals(this.expireTips, another.expireTips)) {
            return false;
        }
        if (!Objects.equals(this.showCellphone, another.showCellphone)) {
            return false;
        }
        if (!Objects.equals(this.showContactInfo, another.showContactInfo)) {
            return false;
        }
        return true;
    }

    /**
     * Equal only to another Account, subclasses included through instanceof, whose 29 checked
     * fields all match. showEmail, userGames, bindInfo, identification, the tickets, idNumber and
     * privacyAgreement take no part.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Account)) {
            return false;
        }
        Account another = (Account) obj;
        if (!checkBasicVariable(another)) {
            return false;
        }
        if (!checkObjects(another)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the same fields equals compares, using the usual multiplier 31, so equal accounts
        // get equal hashes. (int) userId keeps only the low 32 bits: userId 4294967297 adds 1, the
        // same as userId 1.
        int result = id;
        result = 31 * result + (int) userId;
        result = 31 * result + (nick != null ? nick.hashCode() : 0);
        result = 31 * result + (userName != null ? userName.hashCode() : 0);
        result = 31 * result + (avatar != null ? avatar.hashCode() : 0);
        result = 31 * result + (email != null ? email.hashCode() : 0);
        result = 31 * result + (phone != null ? phone.hashCode() : 0);
        result = 31 * result + (games != null ? games.hashCode() : 0);
        result = 31 * result + (token != null ? token.hashCode() : 0);
        result = 31 * result + (int) platform;
        result = 31 * result + (int) isCurrentLoginAccount;
        result = 31 * result + (int) isLastLoginAccount;
        result = 31 * result + (activeState ? 1 : 0);
        result = 31 * result + (isHasPwd ? 1 : 0);
        result = 31 * result + (isNewLogin ? 1 : 0);
        result = 31 * result + (bindRelation != null ? bindRelation.hashCode() : 0);
        result = 31 * result + (int) isGMAccount;
        result = 31 * result + (int) isOversea;
        result = 31 * result + (sex != null ? sex.hashCode() : 0);
        result = 31 * result + adult;
        result = 31 * result + (userIdentification != null ? userIdentification.hashCode() : 0);
        result = 31 * result + (secureScore != null ? secureScore.hashCode() : 0);
        result = 31 * result + (lastLoginTime != null ? lastLoginTime.hashCode() : 0);
        result = 31 * result + (tradeTime != null ? tradeTime.hashCode() : 0);
        result = 31 * result + (expireTips != null ? expireTips.hashCode() : 0);
        result = 31 * result + (isSetThirdCellphone ? 1 : 0);
        result = 31 * result + (isSetPwd ? 1 : 0);
        result = 31 * result + (showCellphone != null ? showCellphone.hashCode() : 0);
        result = 31 * result + (showContactInfo != null ? showContactInfo.hashCode() : 0);
        return result;
    }

    public boolean getActiveState() {
        return activeState;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * json转换后的绑定关系
     */
    public BindInfo getBindInfo() {
        return bindInfo;
    }

    /**
     * ORMLite calls this on save and it rebuilds the string each time. A null bindInfo stores ""
     * rather than null, and setBindRelation reads "" back as null, so a round trip keeps bindInfo
     * null. It also overwrites the cached string that equals compares.
     */
    public String getBindRelation() {
        if (bindInfo == null) {
            this.bindRelation = "";
        } else {
            this.bindRelation = new Gson().toJson(bindInfo);
        }
        return bindRelation;
    }

    public String getEmail() {
        return email;
    }

    /**
     * 获取密码到期提示
     */
    public String getExpireTips() {
        return expireTips;
    }

    /**
     * json转换后的游戏列表
     */
    public List<Game> getUserGames() {
        return userGames;
    }

    /**
     * Same pattern as getBindRelation. An empty list serializes to "[]" and setGames parses that
     * back to an empty list, while a null list becomes "" and then null again.
     */
    public String getGames() {
        if (userGames == null) {
            this.games = "";
        } else {
            this.games = new Gson().toJson(userGames);
        }
        return games;
    }

    /**
     * 获取用户信息安全指数; an account saved without one scores "0", so callers can add to it.
     */
    public String getSecureScore() {
        // Both null and "" give "0"; any other text is returned unchanged, even if it is not a
        // number.
        return TextUtils.isEmpty(secureScore) ? "0" : secureScore;
    }

    /**
     * 实名认证信息
     */
    public UserIdentification getIdentification() {
        return identification;
    }

    /**
     * 用户上次登录时间
     */
    public String getLastLoginTime() {
        return lastLoginTime;
    }

    /**
     * 获取用户信息中的交易时间
     */
    public long getTradeTime() {
        // Null or empty gives 0. Otherwise the text must be a decimal long, so "12345" gives
        // 12345, and anything else makes Long.parseLong throw NumberFormatException.
        if (TextUtils.isEmpty(tradeTime)) {
            return 0;
        }
        return Long.parseLong(tradeTime);
    }

    public String getNick() {
        return nick;
    }

    public String getPhone() {
        return phone;
    }

    public short getPlatform() {
        return platform;
    }

    public String getToken() {
        return token;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Same save-time rebuild as getBindRelation, here from identification; null becomes "".
     */
    public String getUserIdentification() {
        if (identification == null) {
            this.userIdentification = "";
        } else {
            this.userIdentification = new Gson().toJson(identification);
        }
        return userIdentification;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isHasPwd() {
        return isHasPwd;
    }

    public boolean isNewLogin() {
        return isNewLogin;
    }

    public boolean isTempAccount() {
        // Goes through getPlatform, so platform's default of -1 makes a fresh Account count as
        // temporary.
        return getPlatform() == Account.PLATFORM_TEMP;
    }

    public void setActiveState(boolean activeState) {
        this.activeState = activeState;
    }

    public void setAvatar(final String avatar) {
        this.avatar = avatar;
    }

    /**
     * ORMLite calls this on load. It stores the string, then parses it into bindInfo, with null or
     * "" meaning no bind info. Malformed JSON makes Gson throw JsonSyntaxException after
     * bindRelation is already set, leaving bindInfo unchanged.
     */
    public void setBindRelation(String bindRelation) {
        this.bindRelation = bindRelation;
        if (TextUtils.isEmpty(bindRelation)) {
            this.bindInfo = null;
        } else {
            this.bindInfo = new Gson().fromJson(bindRelation, BIND_TYPE);
        }
    }

    /**
     * json转换后的绑定关系
     */
    public void setBindInfo(BindInfo bindInfo) {
        // Updates only the object; the bindRelation string catches up the next time
        // getBindRelation runs, so until then equals still sees the old string.
        this.bindInfo = bindInfo;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    /**
     * Load-time counterpart of getGames: null or "" clears userGames, and any other text must
     * parse as a JSON array of Game.
     */
    public void setGames(String games) {
        this.games = games;
        if (TextUtils.isEmpty(games)) {
            this.userGames = null;
        } else {
            this.userGames = new Gson().fromJson(games, GAMES_TYPE);
        }
    }

    /**
     * json转换后的游戏列表
     */
    public void setUserGames(List<Game> games) {
        // Like setBindInfo, this leaves the games string stale until getGames runs.
        this.userGames = games;
    }

    public void setHasPwd(boolean isHasPwd) {
        this.isHasPwd = isHasPwd;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * 实名认证信息
     */
    public void setIdentification(UserIdentification identification) {
        this.identification = identification;
    }

    /**
     * Load-time counterpart of getUserIdentification: null or "" clears identification, and
     * malformed JSON throws after the string is stored.
     */
    public void setUserIdentification(String userIdentification) {
        this.userIdentification = userIdentification;
        if (TextUtils.isEmpty(userIdentification)) {
            this.identification = null;
        } else {
            this.identification = new Gson().fromJson(userIdentification, IDENTIFICATION_TYPE);
        }
    }

    /**
     * Held only in memory: the field has no column or JSON name, so it reads false after an
     * account is loaded or parsed.
     */
    public void setIsCreateNew(boolean isCreateNew) {
        mIsCreateNew = isCreateNew;
    }

    public boolean isCreateNew() {
        return mIsCreateNew;
    }

    public void setIsCurrentLoginAccount(short isCurrentLoginAccount) {
        this.isCurrentLoginAccount = isCurrentLoginAccount;
    }

    public boolean isCurrentLoginAccount() {
        return isCurrentLoginAccount == IS_CURRENT_LOGIN_ACCOUNT_TRUE;
    }

    /**
     * 设置上次登录的状态
     */
    public void setIsLastLoginAccount(short isLastLoginAccount) {
        this.isLastLoginAccount = isLastLoginAccount;
    }

    public short isLastLoginAccount() {
        return this.isLastLoginAccount;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setNewLogin(boolean isNewLogin) {
        this.isNewLogin = isNewLogin;
    }

    public void setNick(final String nickName) {
        this.nick = nickName;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
    }

    public void setPlatform(final short registerType) {
        this.platform = registerType;
    }

    public void setShowCellphone(String showCellphone) {
        this.showCellphone = showCellphone;
    }

    public void setShowContactInfo(String showContactInfo) {
        this.showContactInfo = showContactInfo;
    }

    public void setSecureScore(String secureScore) {
        this.secureScore = secureScore;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setToken(final String token) {
        this.token = token;
    }

    /**
     * Takes an int and widens it into the long field, so only values within int range can be set
     * this way.
     */
    public void setUserId(final int userId) {
        this.userId = userId;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    /**
     * 是否为GM帐号
     */
    public boolean isGMAccount() {
        return isGMAccount != 0;
    }

    /**
     * 是否为海外帐号
     */
    public boolean isOversea() {
        return isOversea != 0;
    }


    /**
     * 是否已经成年
     */
    public boolean isAdult() {
        return adult == 1 ? true : false;
    }

    /**
     * 是否需要绑定手机号：
     * true: 需要绑定手机
     */
    public boolean isNeedBindMobile() {
        // Only exactly 1 means binding is needed.
        return needBindMobile == 1;
    }

    /**
     * 是否已绑定手机号或邮箱
     */
    public boolean isHasBindEmailOrPhone() {
        // True when either phone or email is non-empty; null and "" both count as unbound.
        return (!TextUtils.isEmpty(getPhone()) || !TextUtils.isEmpty(getEmail()));
    }

    /**
     * 设置绑定手机 true 已经设置绑定手机
     */
    public boolean isSetThirdCellphone() {
        return isSetThirdCellphone;
    }

    public void setSetThirdCellphone(boolean setThirdCellphone) {
        isSetThirdCellphone = setThirdCellphone;
    }

    /**
     * 设置过密码 true,没有 false
     */
    public boolean isSetPwd() {
        return isSetPwd;
    }

    public void setSetPwd(boolean setPwd) {
        isSetPwd = setPwd;
    }

    public int getPrivacyAgreement() {
        return privacyAgreement;
    }

    public void setPrivacyAgreement(int privacyAgreement) {
        this.privacyAgreement = privacyAgreement;
    }

    /**
     * 是否显示绑定的手机
     */
    public String getShowCellphone() {
        return showCellphone;
    }

    public String getShowContactInfo() {
        return showContactInfo;
    }

    /**
     * Refreshes the cached age from identification when present. When identification is null it
     * returns the last cached value, or 0 if none was ever read. For example, after an
     * identification with age 20 was read once and then cleared by setUserIdentification(""), this
     * still returns 20.
     */
    public int getRealNameAge() {
        if (getIdentification() != null) {
            mRealNameAge = getIdentification().getAge();
        }
        return mRealNameAge;
    }

    /**
     * Same caching as getRealNameAge, for sex.
     */
    public int getRealNameSex() {
        if (getIdentification() != null) {
            mRealNameSex = getIdentification().getSex();
        }
        return mRealNameSex;
    }

    /**
     * Same caching as getRealNameAge, for civic type.
     */
    public int getRealNameCivicType() {
        if (getIdentification() != null) {
            mRealNameCivicType = getIdentification().getCivicType();
        }
        return mRealNameCivicType;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getShowEmail() {
        return showEmail;
    }

    public String getFacialTicket() {
        return facialTicket;
    }

    public String getThirdLoginTicket() {
        return thirdLoginTicket;
    }

    public String getTicket() {
        return ticket;
    }
}
