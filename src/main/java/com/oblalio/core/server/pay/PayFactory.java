package com.oblalio.core.server.pay;

import com.oblalio.core.interfaces.IPay;

public class PayFactory {

    /** UnionCode.PayType.WX (6) pays with WeChat through SwiftPass. */
    public static IPay getPayInstance(int payType) {
        if (payType == 6) {
            return new WXPay();
        }
        throw new IllegalArgumentException("unknown pay type " + payType);
    }
}
