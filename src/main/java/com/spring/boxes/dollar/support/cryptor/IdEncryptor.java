/*
 * Scrambles database ids with SKIP32 under a fixed key. Only the low 32 bits pass through the
 * cipher and the high 32 bits are kept, so every long, negatives included, comes back whole.
 */
package com.spring.boxes.dollar.support.cryptor;

import com.boivie.skip32.Skip32;

public class IdEncryptor {

    private static final byte[] KEY = {0x3c, 0x5a, 0x17, 0x6e, 0x21, 0x4f, 0x08, 0x73, 0x2d, 0x59};

    private static final long HIGH_BITS = 0xFFFFFFFF00000000L;

    private static final long LOW_BITS = 0xFFFFFFFFL;

    public static long skipEncrypt(long id) {
        return (id & HIGH_BITS) | (Skip32.encrypt((int) id, KEY) & LOW_BITS);
    }

    public static long skipDecrypt(long id) {
        return (id & HIGH_BITS) | (Skip32.decrypt((int) id, KEY) & LOW_BITS);
    }

    /**
     * @return 加密后的 Base62 文本
     */
    public static String skipEncryptId(long id) {
        return Base62.toBase62(skipEncrypt(id));
    }

    public static long skipDecryptId(String encode) {
        return skipDecrypt(Base62.toLongVal(encode));
    }
}
