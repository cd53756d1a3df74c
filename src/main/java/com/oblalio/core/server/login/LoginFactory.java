package com.oblalio.core.server.login;

import com.oblalio.core.interfaces.ILogin;

public class LoginFactory {

    /** UnionCode.LoginType.UNION (1) logs in with an account of this SDK's server. */
    public static ILogin getLoginInstance(int loginType) {
        if (loginType == 1) {
            return new UnionLogin();
        }
        throw new IllegalArgumentException("unknown login type " + loginType);
    }
}
