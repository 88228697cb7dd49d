/*
 * Masks personal strings for display with asterisks. Each method keeps a short readable part and
 * stars the rest. Blank input always yields an empty string. Otherwise the length is kept, except
 * for nicknames, whose star count is bounded by maxStars.
 */
package com.spring.boxes.dollar;

import com.vdurmont.emoji.EmojiManager;

import org.apache.commons.lang3.StringUtils;

/**
 * 用于敏感信息打码
 */
public class SensitiveUtils {
    public static final String STAR = "*";

    /**
     * 隐藏昵称
     */
    public static String hideNickName(String source) {
        return hideNickName(source, 3);
    }

    /**
     * 隐藏昵称
     *
     * @param maxStars 昵称字符里的最大星 ,【张<*****>】
     */
    public static String hideNickName(String source, int maxStars) {
        // Trimming first means the kept edges are taken from visible characters, not surrounding
        // spaces.
        source = StringUtils.trimToEmpty(source);
        if (StringUtils.isBlank(source)) {
            return "";
        }
        //如果表情
        int length = source.length();
        String first = "";
        if (length > 1) {
            // Two chars are taken first so that an emoji stored as a surrogate pair is kept whole.
            // If those two chars hold no emoji, only one char is kept.
            first = source.substring(0, 2);
            if (!EmojiManager.containsEmoji(first)) {
                first = source.substring(0, 1);
            }
        }
        String last = "";
        // A tail is taken only if more than one char remains after the head. For a two-char name
        // the second char is never shown and is counted in remain instead.
        if (length - first.length() > 1) {
            last = source.substring(length - 2);
            if (!EmojiManager.containsEmoji(last)) {
                last = source.substring(length - 1);
            }
        }
        int remain = length - first.length() - last.length();
        // For "abcdef" the head is "a", the tail is "f" and remain is 4. The star count comes from
        // remain, bounded by 0 and maxStars.
        return first + StringUtils.repeat(STAR, $.limit(remain, 0, maxStars)) + last;
    }

    /**
     * 隐藏中文名
     */
    public static String hideChineseName(String fullName) {
        if (StringUtils.isBlank(fullName)) {
            return "";
        }
        String name = StringUtils.left(fullName, 1);
        // Only the first char stays, and the rest is padded with stars to the full length: "abc"
        // becomes "a**".
        return StringUtils.rightPad(name, StringUtils.length(fullName), STAR);
    }

    /**
     * 隐藏身份证号
     */
    public static String hideIdCard(String id) {
        if (StringUtils.isBlank(id)) {
            return "";
        }
        String num = StringUtils.right(id, 4);
        // Keeps the last four characters and left-pads with stars to the original length.
        return StringUtils.leftPad(num, StringUtils.length(id), STAR);
    }

    /**
     * 隐藏地址
     *
     * @param sensitiveSize 末尾打码的字符数
     */
    public static String hideAddress(String address, int sensitiveSize) {
        if (StringUtils.isBlank(address)) {
            return "";
        }
        int length = StringUtils.length(address);
        // With length 10 and sensitiveSize 3, the first 7 chars stay and 3 stars follow. A
        // sensitiveSize at or above the length leaves nothing on the left, so the whole string
        // becomes stars.
        return StringUtils.rightPad(StringUtils.left(address, length - sensitiveSize), length, STAR);
    }

    /**
     * 隐藏邮箱
     */
    public static String hideEmail(String email) {
        if (StringUtils.isBlank(email)) {
            return "";
        }
        int index = StringUtils.indexOf(email, "@");
        // A missing @ (index -1) or an @ at position 0 or 1 returns the email unmasked, since a
        // local part of at most one char leaves nothing to hide.
        if (index <= 1) {
            return email;
        }
        return StringUtils.rightPad(StringUtils.left(email, 1), index, STAR)
                .concat(StringUtils.mid(email, index, StringUtils.length(email)));
    }

    /**
     * 隐藏银行卡号
     */
    public static String hideBankCard(String cardNum) {
        if (StringUtils.isBlank(cardNum)) {
            return "";
        }
        // Keeps the first six and last four characters. The left-padded tail has six leading stars
        // removed so the six-char prefix takes their place: a 16-digit card gives 6 digits, 6
        // stars and 4 digits.
        return StringUtils.left(cardNum, 6)
                .concat(StringUtils.removeStart(
                        StringUtils.leftPad(StringUtils.right(cardNum, 4),
                                StringUtils.length(cardNum), STAR), "******"));
    }


}
