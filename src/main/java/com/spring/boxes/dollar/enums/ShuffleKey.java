/*
 * Three constants, each carrying a lowercase snake_case key string that getKey returns.
 */
package com.spring.boxes.dollar.enums;

public enum ShuffleKey {

    UUID("uuid"),
    USER_ID("user_id"),
    DEVICE_ID("device_id");

    private final String key;

    public String getKey() {
        return key;
    }

    private ShuffleKey(String key) {
        this.key = key;
    }
}
