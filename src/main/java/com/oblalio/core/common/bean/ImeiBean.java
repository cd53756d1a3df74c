/*
 * Holds an MEID and two IMEI strings that start as "unknown". Each setter ignores null or
 * whitespace-only input, so a field is never null or blank, and a blank later value cannot wipe a
 * real one: setImei2("  ") leaves "unknown".
 */
package com.oblalio.core.common.bean;

public class ImeiBean {
    private String meid = "unknown";
    private String imei1 = "unknown";
    private String imei2 = "unknown";

    public void setMeid(String meid) {
        if (meid == null || meid.trim().isEmpty()) {
            return;
        }
        this.meid = meid;
    }

    public void setImei1(String imei1) {
        if (imei1 == null || imei1.trim().isEmpty()) {
            return;
        }
        this.imei1 = imei1;
    }

    public void setImei2(String imei2) {
        if (imei2 == null || imei2.trim().isEmpty()) {
            return;
        }
        this.imei2 = imei2;
    }

    public String getImei1() {
        return imei1;
    }

    public String getImei2() {
        return imei2;
    }

    public String getMeid() {
        return meid;
    }

    @Override
    public String toString() {
        // DeviceInfo.getExtraData logs this text when it builds its map.
        return "ImeiBean{" +
                "meid='" + meid + '\'' +
                ", imei1='" + imei1 + '\'' +
                ", imei2='" + imei2 + '\'' +
                '}';
    }
}
