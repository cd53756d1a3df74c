/*
 * Holds the two values a login hands back to its caller, an authorize code and a union user
 * account, each set and read through plain accessors.
 */
package com.oblalio.core.server.login;

public class LoginResponse {
    private String authorizeCode;
    private String unionUserAccount;

    public void setAuthorizeCode(String authorizeCode) {
        this.authorizeCode = authorizeCode;
    }

    public void setUnionUserAccount(String unionUserAccount) {
        this.unionUserAccount = unionUserAccount;
    }

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    public String getUnionUserAccount() {
        return unionUserAccount;
    }
}
