package net.evnezo.driver.utils;

/**
 * Password rule of the login screens: at least 8 characters, with an upper-case letter, a
 * lower-case letter and a special character (neither letter nor digit).
 */
public class PSUtil {

    public static boolean isPasswordValid(String password) {
        if (password.length() < 8) {
            return false;
        }
        boolean upper = false;
        boolean lower = false;
        boolean special = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (Character.isUpperCase(c)) {
                upper = true;
            } else if (Character.isLowerCase(c)) {
                lower = true;
            } else if (!Character.isLetterOrDigit(c)) {
                special = true;
            }
        }
        return upper && lower && special;
    }
}
