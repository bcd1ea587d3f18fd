/*
 * Generates random passwords and checks them against one policy: 8 to 32 characters with at least
 * one lowercase letter, one uppercase letter, one digit and one symbol from SYMBOLS.
 * isValidPassword gives a single verdict, while PasswordStrength counts each class so every rule
 * can be reported separately. Characters are tested in the order lower, upper, digit, symbol using
 * Character's Unicode checks, so each counts toward at most one class and characters outside all
 * four are ignored.
 */
package com.fenvaza.mallcomm.Helpers;

import java.security.SecureRandom;
import java.util.Locale;

public class PasswordUtils {

    private static String LOWER_CHARS = "abcdefghijklmnopqrstuvxwyz";
    private static String DIGITS = "01234567890";
    private static String SYMBOLS = "~!@#$%^&*_-+=`|\\(){}[]:;\"'<>,.?/";

    public static String randomPassword(int length) {
        // Each position is drawn independently and uniformly from the combined alphabet with
        // SecureRandom, so a result may lack one of the classes that isValidPassword requires; a
        // length of zero or less gives an empty string.
        String chars = LOWER_CHARS + LOWER_CHARS.toUpperCase(Locale.UK) + DIGITS + SYMBOLS;
        int N = chars.length();
        SecureRandom random = new SecureRandom();
        StringBuilder result = new StringBuilder();

        for (int i = 0; i < length; i++) {
            result.append(chars.charAt(random.nextInt(N)));
        }

        return result.toString();
    }

    /**
     * Maps each int to the character that many places after 'a': {0, 2, 7} gives "ach". Values
     * below 0 or above 25 fall outside the lowercase letters.
     */
    public static String intsToLetters(int[] source) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < source.length; i++) {
            result.append((char) ('a' + source[i]));
        }
        return result.toString();
    }

    public static boolean isValidPassword(String pass) {
        // Null, shorter than 8 or longer than 32 fails before any scan; exactly 8 or 32 characters
        // passes this check.
        if (pass == null || pass.length() < 8) {
            return false;
        }
        if (pass.length() > 32) {
            return false;
        }

        boolean lower = false;
        boolean upper = false;
        boolean digit = false;
        boolean symbol = false;

        for (int i = 0; i < pass.length(); i++) {
            char c = pass.charAt(i);
            if (Character.isLowerCase(c)) {
                lower = true;
            } else if (Character.isUpperCase(c)) {
                upper = true;
            } else if (Character.isDigit(c)) {
                digit = true;
            } else if (isSymbol(c)) {
                symbol = true;
            }
        }

        if (!lower) {
            return false;
        }

        if (!upper) {
            return false;
        }

        if (!digit) {
            return false;
        }

        return symbol;
    }

    /**
     * Linear scan of SYMBOLS, so letters, digits and whitespace never count as symbols.
     */
    public static boolean isSymbol(char c) {
        for (int i = 0; i < SYMBOLS.length(); i++) {
            if (SYMBOLS.charAt(i) == c) {
                return true;
            }
        }
        return false;
    }

    public static class PasswordStrength {
        int length, lowerCount = 0, upperCount = 0, digitCount = 0, symbolCount = 0;

        /**
         * Resets every counter first, so one instance can analyse successive inputs; a null
         * password throws NullPointerException.
         */
        public void analyze(String password) {
            length = password.length();
            lowerCount = 0;
            upperCount = 0;
            digitCount = 0;
            symbolCount = 0;

            for (int i = 0; i < password.length(); i++) {
                char c = password.charAt(i);
                if (Character.isLowerCase(c)) {
                    lowerCount++;
                } else if (Character.isUpperCase(c)) {
                    upperCount++;
                } else if (Character.isDigit(c)) {
                    digitCount++;
                } else if (isSymbol(c)) {
                    symbolCount++;
                }
            }
        }

        public boolean hasLower() {
            return lowerCount > 0;
        }

        public boolean hasDigit() {
            return digitCount > 0;
        }

        public boolean hasSymbol() {
            return symbolCount > 0;
        }

        public boolean hasUpper() {
            return upperCount > 0;
        }

        /**
         * Same bounds as isValidPassword, inclusive at both ends.
         */
        public boolean isLengthValid() {
            return length >= 8 && length <= 32;
        }
    }
}
