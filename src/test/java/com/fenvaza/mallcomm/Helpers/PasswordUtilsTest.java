/*
 * Checks PasswordUtils: isValidPassword accepts one password and rejects others that each break a
 * single rule, PasswordStrength's flags are rebuilt on each analyze call, and intsToLetters turns
 * an int array into a word.
 */
package com.fenvaza.mallcomm.Helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PasswordUtilsTest {
    @Test
    public void validPasswordNeedsEightToThirtyTwoCharactersOfAllFourClasses() {
        assertTrue(PasswordUtils.isValidPassword("Abcdef1!"));
        // Seven characters is one under the minimum; the accepted password above has exactly
        // eight.
        assertFalse(PasswordUtils.isValidPassword("Abcde1!"));
        // Nine characters plus 24 make 33, one over the maximum of 32.
        assertFalse(PasswordUtils.isValidPassword("Abcdefg1!" + "x".repeat(24)));
        assertFalse(PasswordUtils.isValidPassword("abcdef1!"));
        assertFalse(PasswordUtils.isValidPassword("ABCDEF1!"));
        assertFalse(PasswordUtils.isValidPassword("Abcdefg!"));
        assertFalse(PasswordUtils.isValidPassword("Abcdefg1"));
    }

    @Test
    public void strengthCountsEachClassAgainOnEveryCall() {
        PasswordUtils.PasswordStrength strength = new PasswordUtils.PasswordStrength();
        strength.analyze("Abcdef1!");
        assertTrue(strength.hasUpper() && strength.hasLower() && strength.hasDigit() && strength.hasSymbol() && strength.isLengthValid());
        // The second analysis must clear the flags the first one set, so "abc" reports no upper
        // case, digit or symbol and a length that is too short.
        strength.analyze("abc");
        assertFalse(strength.hasUpper() || strength.hasDigit() || strength.hasSymbol() || strength.isLengthValid());
        assertEquals("mall", PasswordUtils.intsToLetters(new int[] {12, 0, 11, 11}));
    }
}
