/*
 * Plain bean carrying one purchase from the game into the pay flow: the role, server and area, the
 * good with its count and price, the game's order number, an extension field and the game server's
 * signature. Nothing is validated or derived here. Unset strings stay null, unset numbers stay 0,
 * and every value is passed on exactly as set.
 */
package com.evdavan.pay.bean;

import com.evdavan.pay.Order;

/**
 * The game's order passed to EvdavanPayManager.payWithOrder; the game fills it through the setters
 * and the order screens read it back through the pay manager.
 */
public class EvdavanOrder extends Order {

    // 角色id
    private String roleId;
    // 角色名
    private String roleName;
    // 服务器id
    private int serverId;
    // 区id
    private int areaId;
    // 商品id
    private String goodId;
    // 商品名称
    private String goodInfo;
    // 商品数量
    private int goodNum;
    // 商品描述
    private String description;
    // 价格, 单位分
    private int price;
    // 游戏订单号
    private String orderNo;
    // 订单扩展字段
    private String ext;
    // 游戏服务端的订单签名
    private String verifySign;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public String getGoodInfo() {
        return goodInfo;
    }

    public void setGoodInfo(String goodInfo) {
        this.goodInfo = goodInfo;
    }

    /**
     * 0 when the game never set a count.
     */
    public int getGoodNum() {
        return goodNum;
    }

    public void setGoodNum(int goodNum) {
        this.goodNum = goodNum;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * In fen, so 600 means 6.00 yuan; it is returned unchanged, with no conversion.
     */
    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * Returned exactly as the game server produced it; this class neither computes nor checks it.
     */
    public String getVerifySign() {
        return verifySign;
    }

    public void setVerifySign(String verifySign) {
        this.verifySign = verifySign;
    }
}
