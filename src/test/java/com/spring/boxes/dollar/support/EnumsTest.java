/*
 * Pins enum lookups: AuditStateEnum's Opt helper, EnumType's lookups by class name, and
 * HashTypeEnum lookup by name. The asserts rely on AuditStateEnum values 1, 3, 5 and 7, so 2 and 4
 * act as unknown values.
 */
package com.spring.boxes.dollar.support;

import com.spring.boxes.dollar.enums.AuditStateEnum;
import com.spring.boxes.dollar.enums.HashTypeEnum;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

class EnumsTest {

    private final AuditStateEnum.Opt opt = AuditStateEnum.Opt.INSTANCE();

    @Test
    void optLooksUpAndConvertsByValue() {
        assertSame(AuditStateEnum.APPROVED, opt.valueGet(5));
        assertNull(opt.valueGet(2));
        // 7 and 1 map to REJECT and PENDING in input order, and the unknown 2 is dropped.
        assertEquals(Arrays.asList(AuditStateEnum.REJECT, AuditStateEnum.PENDING), opt.valueGet(Arrays.asList(7, 2, 1)));
        // allValues follows the order of valueList.
        assertEquals(Arrays.asList(1, 3, 5, 7), opt.allValues());
        assertEquals(Arrays.asList(3, 7), opt.toValues(Arrays.asList(AuditStateEnum.HANDING, AuditStateEnum.REJECT)));
        assertEquals(Arrays.asList("审批通过"), opt.toLabels(Arrays.asList(AuditStateEnum.APPROVED)));
    }

    @Test
    void enumTypeFindsConstantsByClassName() {
        String className = AuditStateEnum.class.getName();
        assertEquals("HANDING", EnumType.getEnumName(className, 3));
        assertEquals("审批驳回", EnumType.getEnumLabel(className, 7));
        // An unknown value gives null, not an exception.
        assertNull(EnumType.getEnumName(className, 4));
        // An unknown class name surfaces as IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> EnumType.getEnumLabel("no.such.Enum", 1));
    }

    @Test
    void hashTypeByNameFallsBackToMurmur() {
        // A name written as sha-256 resolves to SHA_256.
        assertSame(HashTypeEnum.SHA_256, HashTypeEnum.getHashType("sha-256"));
        // An unrecognized name falls back to MURMUR3_128 rather than throwing.
        assertSame(HashTypeEnum.MURMUR3_128, HashTypeEnum.getHashType("crc"));
    }
}
