package com.oblalio.core.utils;

public class ValidatorUtil {

    /** An 11-digit mainland mobile number. */
    public static boolean validatePhoneNum(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** Six characters or more. */
    public static boolean validatePassword(String password) {
        return password != null && password.length() >= 6;
    }
}
