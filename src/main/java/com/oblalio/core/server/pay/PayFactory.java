/*
 * Maps a pay-type code to a new IPay: only UnionCode.PayType.WX is known, and any other code
 * throws IllegalArgumentException.
 */
package com.oblalio.core.server.pay;

import com.oblalio.core.common.constants.UnionCode;
import com.oblalio.core.interfaces.IPay;

public class PayFactory {

    /** WeChat pays through SwiftPass. */
    public static IPay getPayInstance(int payType) {
        if (payType == UnionCode.PayType.WX) {
            return new WXPay();
        }
        throw new IllegalArgumentException("unknown pay type " + payType);
    }
}
