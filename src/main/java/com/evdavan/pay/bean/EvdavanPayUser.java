/*
 * Extends the user record with a temporary-account flag, a session type and an account status, all
 * plain fields set and read with no checks.
 */
package com.evdavan.pay.bean;

import com.evdavan.pay.UserInfo;

public class EvdavanPayUser extends UserInfo {

    private boolean tempAccount;

    private int sessionType;

    private int accountStatus;

    /**
     * 设置临时账户
     */
    public void setTempAccount(boolean tempAccount) {
        this.tempAccount = tempAccount;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public int getAccountStatus() {
        return accountStatus;
    }

    public int getSessionType() {
        return sessionType;
    }

    /**
     * 判断临时账户
     */
    public boolean isTempAccount() {
        return tempAccount;
    }

    @Override
    public String toString() {
        // Only the temporary-account flag is printed here; session type and account status are
        // left out, and the parent's text follows.
        return "EvdavanPayUser{" + "isTempAccount=" + tempAccount + "} " + super.toString();
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }
}
