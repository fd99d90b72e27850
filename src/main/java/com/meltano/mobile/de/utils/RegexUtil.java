package com.meltano.mobile.de.utils;

import java.util.regex.Pattern;

public class RegexUtil {

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    private static final String ID_CHECK_DIGITS = "10X98765432";

    private static final Pattern PHONE = Pattern.compile("1\\d{10}");

    private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");

    /**
     * An 18-character ID number whose last character is the check digit of the first 17, or the
     * older 15-digit form.
     */
    public static boolean isIdCardNo(String idCard) {
        if (idCard == null) {
            return false;
        }
        if (idCard.matches("\\d{15}")) {
            return true;
        }
        if (!idCard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK_DIGITS.charAt(sum % 11);
    }

    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isBlank(String str) {
        return StringUtil.isBlank(str);
    }
}
