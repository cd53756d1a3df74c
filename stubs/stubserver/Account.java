/*
 * Part of the stand-in for the SDK's account/pay server, for local runs and tests.
 * One user account as the stand-in keeps it in memory.
 */
package stubserver;

import java.util.HashMap;
import java.util.Map;

final class Account {
    final String userId;
    final String userName;
    final long created;
    String password;
    String phone;
    String realname;
    String idcard;
    /** Phone and code left by the last phone_disbind, needed by phone_exbind. */
    String disbindPhone;
    String disbindCode;
    /** Online seconds counted by heartbeats on the day onlineDay. */
    String onlineDay;
    long onlineSeconds;
    /** gift_id -> gift code handed to this user. */
    final Map<String, String> giftCodes = new HashMap<String, String>();

    Account(String userId, String userName, String password) {
        this.userId = userId;
        this.userName = userName;
        this.password = password;
        this.created = System.currentTimeMillis() / 1000;
    }

    boolean hasIdentity() {
        return idcard != null;
    }

    int age() {
        return idcard == null ? 0 : IdCard.age(idcard);
    }

    String maskedPhone() {
        if (phone == null) {
            return "";
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    String maskedRealname() {
        if (realname == null || realname.isEmpty()) {
            return "";
        }
        int first = realname.offsetByCodePoints(0, 1);
        return realname.substring(0, first) + "*";
    }
}
