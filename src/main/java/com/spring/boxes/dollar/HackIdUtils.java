/*
 * Turns numeric database ids into opaque strings by passing them through IdEncryptor.skipEncrypt
 * and then Base62. Decoding reverses this: Base62 parsing first, then skipDecrypt. The type-id
 * form joins two such tokens with an underscore, so a type and an id travel as one account string
 * that decodeTypeId splits back apart.
 */
package com.spring.boxes.dollar;

import com.spring.boxes.dollar.support.cryptor.Base62;
import com.spring.boxes.dollar.support.cryptor.IdEncryptor;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * 数据库id加密工具类
 */
public class HackIdUtils {

    private static final String FORMAT = "%s_%s";

    private static final String DELIMIT = "_";

    public static String encodeId(long id) {
        return Base62.toBase62(IdEncryptor.skipEncrypt(id));
    }

    public static long decodeId(String uuid) {
        return IdEncryptor.skipDecrypt(Base62.toLongVal(uuid));
    }

    public static long decodeId(String uuid, long defaultVal) {
        if (StringUtils.isBlank(uuid)) {
            return defaultVal;
        }
        return decodeId(uuid);
    }

    public static String encodeTypeId(int type, long id) {
        return String.format(FORMAT, Base62.toBase62(IdEncryptor.skipEncrypt(type)), Base62.toBase62(IdEncryptor.skipEncrypt(id)));
    }

    public static Pair<Integer, Long> decodeTypeId(String account) {
        // The delimiter check runs before splitting, and the split must give exactly two parts. A
        // trailing underscore drops the empty tail and fails the length check.
        if (StringUtils.isBlank(account) || !account.contains(DELIMIT)) {
            throw new IllegalArgumentException("无效的账号");
        }
        String[] arr = account.split(DELIMIT);
        if (ArrayUtils.getLength(arr) != 2) {
            throw new IllegalArgumentException("无效的账号");
        }
        long type = IdEncryptor.skipDecrypt(Base62.toLongVal(arr[0]));
        long id = IdEncryptor.skipDecrypt(Base62.toLongVal(arr[1]));
        // The type is narrowed back to int to match encodeTypeId, which encodes it from an int.
        return Pair.of((int) type, id);
    }

}
