package com.oblalio.core.server.login;

import com.oblalio.core.common.constants.UnionCode;
import com.oblalio.core.interfaces.ILogin;

public class LoginFactory {

    /** A union login uses an account of this SDK's server. */
    public static ILogin getLoginInstance(int loginType) {
        if (loginType == UnionCode.LoginType.UNION) {
            return new UnionLogin();
        }
        throw new IllegalArgumentException("unknown login type " + loginType);
    }
}
