/*
 * Mutable pair of a public key string and a value string.
 */
package com.norledor.base.detect.emulator;

class Property {

    public String key, value;

    public Property(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
