/*
 * Holds the endpoint URLs of the request layer as strings. Each one joins a base address with a
 * path when the class is initialized. Account, captcha, login, gift and message endpoints hang off
 * baseUrl, and the forum API is built from forumUrl. Most constants are protected, which leaves
 * them to this package and subclasses. forumUrl, realNameWhiteUrl and initConfigUrl are public.
 */
package com.evdavan.sdk.request;

public final class ApiUrls {

    /**
     * Every derived URL below copies this value while the class is initialized, so changing
     * baseUrl later does not affect them. The system property evdavan.request.baseUrl, when set
     * before, points the stack at another host.
     */
    protected static String baseUrl = System.getProperty("evdavan.request.baseUrl", "https://user.gameportal.example");

    /**
     * Plain HTTP here, unlike baseUrl which uses HTTPS; evdavan.request.forumUrl points it elsewhere.
     */
    public static String forumUrl = System.getProperty("evdavan.request.forumUrl", "http://bbs.gameportal.example");

    /**
     * Forum script path appended to forumUrl.
     */
    protected static final String forumApiUrl = forumUrl + "/api/gamesdk/index.php";

    /**
     * Most account endpoints sit under "/m/newApi/", so each value is baseUrl followed by that
     * prefix and the method name.
     */
    protected static final String userInfoUrl = baseUrl + "/m/newApi/getUserInfo";

    protected static final String sdkValidateUrl = baseUrl + "/m/newApi/sdkValidate";

    protected static final String remindUrl = baseUrl + "/m/newApi/remind";

    protected static final String newTipMsgUrl = baseUrl + "/m/newApi/getNewTipMsgUpdated";

    /**
     * Lookups under "/m/newApi/query/" use an extra path segment.
     */
    protected static final String loginOptionConfigUrl = baseUrl + "/m/newApi/query/loginOptionConfig";

    protected static final String serviceTermsUrl = baseUrl + "/m/newApi/mobile/serviceTerms";

    protected static final String sendPhoneCaptchaUrl = baseUrl + "/m/newApi/sendPhoneCaptcha";

    /**
     * Variant of sendPhoneCaptchaUrl with its own path for in-game use.
     */
    protected static final String sendPhoneCaptchaForGameUrl = baseUrl + "/m/newApi/sendPhoneCaptchaForGame";

    protected static final String checkPhoneCaptchaUrl = baseUrl + "/m/newApi/checkPhoneCaptcha";

    protected static final String checkEmailCaptchaUrl = baseUrl + "/m/newApi/checkEmailCaptcha";

    /**
     * The two "AndBind" paths are separate from the plain captcha checks.
     */
    protected static final String checkEmailCaptchaAndBindUrl = baseUrl + "/m/newApi/checkEmailCaptchaAndBind";

    protected static final String checkPhoneCaptchaAndBindUrl = baseUrl + "/m/newApi/checkPhoneCaptchaAndBind";

    protected static final String checkIdNumberUrl = baseUrl + "/m/newApi/checkIdNumber";

    /**
     * Device-session endpoints pair with offLineOneDeviceUrl below.
     */
    protected static final String getOnLineDevicesUrl = baseUrl + "/m/newApi/getOnLineDevices";

    protected static final String offLineOneDeviceUrl = baseUrl + "/m/newApi/offLineOneDevice";

    protected static final String saveUserIdentificationUrl = baseUrl + "/m/newApi/saveUserIdentification";

    protected static final String sendEmailCaptchaUrl = baseUrl + "/m/newApi/sendEmailCaptcha";

    protected static final String secureLoginUrl = baseUrl + "/m/newApi/secureLogin";

    protected static final String smsLoginUrl = baseUrl + "/m/newApi/sms/login";

    /**
     * Third-party login paths use the "/m/newThird/" prefix, not "/m/newApi/".
     */
    protected static final String qqNativeLoginUrl = baseUrl + "/m/newThird/qqNativeLogin";

    protected static final String weixinNativeLoginUrl = baseUrl + "/m/newThird/weixinNativeLogin";

    protected static final String weiboNativeLoginUrl = baseUrl + "/m/newThird/weiboNativeLogin";

    /**
     * Public, unlike most neighbours, so code outside this package can read it.
     */
    public static final String realNameWhiteUrl = baseUrl + "/m/newApi/getAppIdRealNameWhite";

    protected static final String activeGameUrl = baseUrl + "/m/newApi/activeGame";

    protected static final String completeUserInfoUrl = baseUrl + "/m/newApi/completeUserInfo";

    protected static final String tempLoginUrl = baseUrl + "/m/newApi/tempLogin";

    protected static final String changeNickNameUrl = baseUrl + "/m/newApi/changeNickName";

    /**
     * The "WithOutLogin" paths are separate from the captcha and password paths that have no such
     * suffix.
     */
    protected static final String checkPhoneCaptchaWithOutLoginUrl = baseUrl + "/m/newApi/checkPhoneCaptchaWithOutLogin";

    protected static final String sendPhoneCaptchaWithOutLoginUrl = baseUrl + "/m/newApi/sendPhoneCaptchaWithOutLogin";

    protected static final String updatePwdByPhoneUrl = baseUrl + "/m/newApi/updatePwdByPhone";

    protected static final String updatePwdByEmailUrl = baseUrl + "/m/newApi/updatePwdByEmail";

    protected static final String sendEmailCaptchaWithOutLoginUrl = baseUrl + "/m/newApi/sendEmailCaptchaWithOutLogin";

    protected static final String checkEmailCaptchaWithOutLoginUrl = baseUrl + "/m/newApi/checkEmailCaptchaWithOutLogin";

    protected static final String checkRegisterUsernameUrl = baseUrl + "/m/newApi/checkRegisterUsername";

    protected static final String whetherSetPasswordUrl = baseUrl + "/m/newApi/query/whetherSetPassword";

    /**
     * Public like realNameWhiteUrl.
     */
    public static final String initConfigUrl = baseUrl + "/m/newApi/initConfig";

    protected static final String areaCodeListUrl = baseUrl + "/m/newApi/areaCode/list";

    protected static final String addTForSinaUrl = baseUrl + "/m/newApi/addTForSina";

    protected static final String createNewPasswordUrl = baseUrl + "/m/newApi/createNewPassword";

    protected static final String getAllMsgUrl = baseUrl + "/m/newApi/getAllMsg";

    protected static final String getLatestMsgUrl = baseUrl + "/m/newApi/getLatestMsg";

    /**
     * Also under "/m/newThird/", beside the third-party login paths.
     */
    protected static final String getWebViewUrl = baseUrl + "/m/newThird/getWebViewUrl";

    /**
     * Appended directly to baseUrl, without the "/m/" prefix the other endpoints share.
     */
    protected static final String ltGiftPageUrl = baseUrl + "/newGetLtGiftPage";

    protected static final String getAllValidGiftBagsUrl = baseUrl + "/m/newApi/getAllValidGiftBags";

    protected static final String exchangeGiftCodeUrl = baseUrl + "/m/newApi/exchangeGiftCode";

    protected static final String getUserRedPacketRecordUrl = baseUrl + "/m/newApi/getUserRedPacketRecord";

    protected static final String getGiftBagUrl = baseUrl + "/m/newApi/getGiftBag";

    protected static final String getUserScoreViewUrl = baseUrl + "/m/newApi/getUserScoreView";
    //查看任务
    protected static final String getUserTaskInfoViewUrl = baseUrl + "/m/newApi/getUserTaskInfoView";

    //好友接口
    protected static final String showUserInfoUrl = baseUrl + "/m/friends/showUserInfo";
    /**
     * Friend endpoints use the "/m/friends/" prefix.
     */
    protected static final String findUserUrl = baseUrl + "/m/friends/findUser";
    protected static final String uploadContactsUrl = baseUrl + "/m/friends/uploadContacts";
    protected static final String uploadFansUrl = baseUrl + "/m/friends/uploadFans";
    protected static final String getFansUrl = baseUrl + "/m/friends/getFans";

    //个人中心-消息中心接口
    protected static final String getPmListsUrl = baseUrl + "/m/pm/getPmLists";
    /**
     * Private-message endpoints all share the "/m/pm/" prefix.
     */
    protected static final String hasNewPmUrl = baseUrl + "/m/pm/hasNewPm";
    protected static final String getPmUrl = baseUrl + "/m/pm/getPm";
    protected static final String getListMessagesUrl = baseUrl + "/m/pm/getListMessages";
    protected static final String startPmUrl = baseUrl + "/m/pm/startPm";
    protected static final String sendPmUrl = baseUrl + "/m/pm/sendPm";
    protected static final String getListMembersUrl = baseUrl + "/m/pm/getListMembers";
    protected static final String deleteAllMsgUrl = baseUrl + "/m/pm/deleteAllMsg";

    /**
     * The group-management and media-message paths use the same "/m/pm/" prefix.
     */
    protected static final String quitPmListUrl = baseUrl + "/m/pm/quitPmList";
    protected static final String modifySubjectUrl = baseUrl + "/m/pm/modifySubject";
    protected static final String addMemberUrl = baseUrl + "/m/pm/addMember";
    protected static final String sendMediaPmUrl = baseUrl + "/m/pm/sendMediaPm";
    protected static final String startMediaPmUrl = baseUrl + "/m/pm/startMediaPm";
    protected static final String getPmMultiBytes1Url = baseUrl + "/m/pm/getPmMultiBytes1";

    //获取可否进入客服系统接口
    protected static final String getKefuSwitchUrl = baseUrl + "/m/getKefuSwitch";
    /**
     * Sits right under "/m/" with no further group segment.
     */
    protected static final String toKefuUrl = baseUrl + "/m/toKefu";

    //扫描二维码登录逻辑
    protected static final String sdkCheckQRUrl = baseUrl + "/qr/sdkCheckQR";
    /**
     * The QR check and the bind-login step use different prefixes, "/qr/" and "/qrLogin/".
     */
    protected static final String sdkBindLoginQRUrl = baseUrl + "/qrLogin/sdkBindLoginQR";

}
