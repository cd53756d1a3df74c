/*
 * Carries a message and three flags, canPay, canCancel and isRealName. It implements Serializable,
 * so it can be written with Java object serialization as long as its field types stay
 * serializable.
 */
package com.oblalio.core.common.bean;

import java.io.Serializable;

public class RealNameBean implements Serializable {
    private String msg;
    private boolean canPay;
    private boolean canCancel;
    private boolean isRealName;

    /**
     * Leaves msg null and every flag false.
     */
    public RealNameBean(){}

    public RealNameBean(String msg,boolean canPay, boolean canCancel, boolean isRealName) {
        this.msg = msg;
        this.canPay = canPay;
        this.canCancel = canCancel;
        this.isRealName = isRealName;
    }

    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
    }
    public void setCanPay(boolean canPay) {
        this.canPay = canPay;
    }

    /**
     * The bean accessors are named setRealName and isRealName, while the field itself is
     * isRealName.
     */
    public void setRealName(boolean realName) {
        isRealName = realName;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isCanCancel() {
        return canCancel;
    }

    public boolean isCanPay() {
        return canPay;
    }

    public boolean isRealName() {
        return isRealName;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        // Prints canCancel before canPay, the reverse of the constructor's parameter order.
        return "RealNameBean{" +
                "msg='" + msg + '\'' +
                ", canCancel=" + canCancel +
                ", canPay=" + canPay +
                ", isRealName=" + isRealName +
                '}';
    }
}
