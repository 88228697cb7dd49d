/*
 * Named Guava hash functions that can be looked up by label or by constant, with murmur3_128 as
 * the fallback whenever nothing matches.
 */
package com.spring.boxes.dollar.enums;

import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;

public enum HashTypeEnum {

    MD5("MD5",Hashing.md5()),
    SHA_1("SHA-1",Hashing.sha1()),
    SHA_256("SHA-256",Hashing.sha256()),
    MURMUR3_128("MURMUR3_128",Hashing.murmur3_128());

    /**
     * Matches name against the labels ignoring case, so "sha-256" gives SHA_256. A null or unknown
     * name such as "SHA256" falls back to MURMUR3_128.
     */
    public static HashTypeEnum getHashType(String name) {
        if (MD5.label.equalsIgnoreCase(name)) {
            return MD5;
        } else if (SHA_1.label.equalsIgnoreCase(name)) {
            return SHA_1;
        } else if (SHA_256.label.equalsIgnoreCase(name)) {
            return SHA_256;
        } else if (MURMUR3_128.label.equalsIgnoreCase(name)) {
            return MURMUR3_128;
        } else {
            return MURMUR3_128;
        }
    }

    /**
     * For any constant the result equals hashEnum.getFunction(), and a null argument yields the
     * murmur3_128 function.
     */
    public static HashFunction getHashFunction(HashTypeEnum hashEnum) {
        if (HashTypeEnum.MD5 == hashEnum) {
            return MD5.getFunction();
        } else if (HashTypeEnum.SHA_1 == hashEnum) {
            return SHA_1.getFunction();
        } else if (HashTypeEnum.SHA_256 == hashEnum) {
            return SHA_256.getFunction();
        } else if (HashTypeEnum.MURMUR3_128 == hashEnum) {
            return MURMUR3_128.getFunction();
        } else {
            return MURMUR3_128.getFunction();
        }
    }

    public String getLabel() {
        return label;
    }

    public HashFunction getFunction() {
        return function;
    }

    /**
     * Labels use hyphenated algorithm names such as SHA-1 and SHA-256, which differ from the
     * constant names, so lookups must go through getHashType.
     */
    private final String label;

    private final HashFunction function;


    private HashTypeEnum(String label, HashFunction function) {
        this.label = label;
        this.function = function;
    }
}
