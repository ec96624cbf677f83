package com.norledor.base.utils.encode;

/**
 * Stands in for the Base64 codec that DecodeHelper and EncodeHelper take. Its only use is to read
 * the strings the code hides, which are left unread here: decode gives nothing back.
 */
public class MyBase64 {

    public static Encoder getEncoder() {
        return new Encoder();
    }

    public static Decoder getDecoder() {
        return new Decoder();
    }

    public static class Encoder {
    }

    public static class Decoder {

        public byte[] decode(String src) {
            throw new UnsupportedOperationException("hidden strings are not decoded");
        }
    }

}
