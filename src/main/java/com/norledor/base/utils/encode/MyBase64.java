package com.norledor.base.utils.encode;

import android.util.Base64;

/**
 * Standard Base64 (RFC 4648 alphabet with '+', '/' and '=' padding) on top of android.util.Base64,
 * shaped like java.util.Base64.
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

        /**
         * Characters outside the alphabet, such as line breaks, are skipped; bad padding throws
         * IllegalArgumentException.
         */
        public byte[] decode(String src) {
            return Base64.decode(src, Base64.DEFAULT);
        }
    }

}
