/*
 * Part of the stand-in for the SDK's account/pay server, for local runs and tests.
 * Checks 18-character resident ID numbers (GB 11643) and derives the age from them.
 */
package stubserver;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

final class IdCard {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARS = "10X98765432";

    private IdCard() {
    }

    /** True when the number has 17 digits plus a check character, a real birth date and a right check character. */
    static boolean valid(String id) {
        if (id == null || !id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        if (birthDate(id) == null) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CHARS.charAt(sum % 11) == id.charAt(17);
    }

    /** The birth date in positions 7-14, or null when it is not a real past date. */
    static LocalDate birthDate(String id) {
        try {
            LocalDate date = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            if (date.getYear() < 1900 || date.isAfter(LocalDate.now())) {
                return null;
            }
            return date;
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** Full years of age today. */
    static int age(String id) {
        LocalDate birth = birthDate(id);
        return birth == null ? 0 : Period.between(birth, LocalDate.now()).getYears();
    }
}
