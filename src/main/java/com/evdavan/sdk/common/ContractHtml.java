/*
 * Holds fixed values for a consent prompt: an HTML body with the agreement text and three anchors,
 * plus two groups of int constants.
 */
package com.evdavan.sdk.common;

public class ContractHtml {
       /**
        * One compile-time constant holding a single body element; each anchor opens with target
        * _blank, and the third anchor also carries a t attribute.
        */
       public static final String contractHtmlBody="<body>\n" +
               "<!-- "+ "用户协议和个人信息保护政策"+"-1 -->\n" +
               "<p>"+ "欢迎使用示例游戏服务！在您使用我们的服务前，请您审慎阅读<font color='#5A90D4'><a href=\"https://static.games.example/www/contract.html\" target=\"_blank\"><u>示例游戏用户协议</u></a></font>和<font color='#5A90D4'><a href=\"https://static.games.example/www/privacy.html\" target=\"_blank\"><u>示例游戏个人信息保护政策</u></a></font>，以了解我们的服务内容和个人信息处理规则。<br/><br/>\n" +
               "<b>"+ "同意个人信息保护政策并不表示政策中列明的所有个人信息均会被一次性收集，在您使用具体业务功能时才会收集您相应的个人信息。"+"</b><br/><br/>\n" +
               "如您通过通过联运渠道方账号登录和使用我们的手游服务，该渠道方通过我们的服务收集的个人信息可参见<u><font color='#5A90D4'><a href=\"https://static.games.example/www/channelprivacy.html\" target=\"_blank\" t=\"示例渠道方信息收集与分享情况表\">这里</a></font></u>，并适用该第三方的隐私政策。</p>\n" +
               "</body>";

       public static final int styleDefault = 0, styleAlt = 1;

       /**
        * flagOneAlt and flagTwoAlt repeat the values of flagOne and flagTwo, so code comparing
        * these ints cannot tell them apart.
        */
       public static final int flagNone = 0, flagOne = 1, flagTwo = 2,
               flagOneAlt = 1, flagTwoAlt = 2;
}
