/*
 * Pins the masking helpers. Each keeps a readable part and replaces the rest with stars. Blank or
 * null input gives "".
 */
package com.spring.boxes.dollar;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SensitiveUtilsTest {

    @Test
    void nickNameStarsAreBoundedAndEmojiKeptWhole() {
        // For eight characters the default keeps the first and last character and shows three
        // stars.
        assertEquals("a***h", SensitiveUtils.hideNickName("abcdefgh"));
        // An explicit count of 5 sets the number of stars.
        assertEquals("a*****h", SensitiveUtils.hideNickName("abcdefgh", 5));
        // Input is trimmed first, so " ab " becomes two characters: "a" kept and one star.
        assertEquals("a*", SensitiveUtils.hideNickName(" ab "));
        // Surrogate pairs count as one character, so each emoji is kept whole around a single
        // star.
        assertEquals("\uD83D\uDE00*\uD83D\uDE03", SensitiveUtils.hideNickName("\uD83D\uDE00x\uD83D\uDE03"));
    }

    @Test
    void eachMaskKeepsItsReadablePart() {
        assertEquals("张**", SensitiveUtils.hideChineseName("张三丰"));
        // Only the last four digits of the 18-digit number stay.
        assertEquals("**************1234", SensitiveUtils.hideIdCard("110101199001011234"));
        // Nine characters, with the last 3 replaced by 3 stars.
        assertEquals("北京市朝阳区***", SensitiveUtils.hideAddress("北京市朝阳区某某路", 3));
        // Only the first character of the local part stays, with one star for each hidden
        // character: "lice" becomes four stars.
        assertEquals("a****@b.com", SensitiveUtils.hideEmail("alice@b.com"));
        // A one-character local part is left as it is.
        assertEquals("a@b.com", SensitiveUtils.hideEmail("a@b.com"));
        // The first six and last four digits stay.
        assertEquals("622202******1234", SensitiveUtils.hideBankCard("6222021234561234"));
    }

    @Test
    void blankInputGivesEmpty() {
        assertEquals("", SensitiveUtils.hideNickName(" "));
        assertEquals("", SensitiveUtils.hideChineseName(null));
        assertEquals("", SensitiveUtils.hideIdCard(""));
        assertEquals("", SensitiveUtils.hideAddress(null, 3));
        assertEquals("", SensitiveUtils.hideEmail(" "));
        assertEquals("", SensitiveUtils.hideBankCard(null));
    }
}
