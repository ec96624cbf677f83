/*
 * Turns Base64 text into a DES-decrypted UTF-8 string. getInstance builds a new helper on each
 * call, using a DES key made from a string constant passed through EncodeHelper.swapCharPairs.
 * decrypt decodes the Base64 with MyBase64, runs the cipher and reads the bytes as UTF-8.
 * decryptString chains the two, applies swapCharPairs to the plaintext, and returns an empty
 * string after printing any exception.
 */
package com.norledor.base.utils.encode;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DecodeHelper {

    private SecretKey key;
    private MyBase64.Encoder encoder;
     private MyBase64.Decoder decoder;

    private DecodeHelper(String secretKey) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
        DESKeySpec pbeKeySpec = null;
        // DESKeySpec takes the first 8 bytes of the UTF-8 key and throws InvalidKeyException if
        // there are fewer.
        pbeKeySpec = new DESKeySpec(secretKey.getBytes("UTF8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        key = keyFactory.generateSecret(pbeKeySpec);

        encoder = MyBase64.getEncoder();
        decoder = MyBase64.getDecoder();

    }

    public static DecodeHelper getInstance() throws InvalidKeySpecException, NoSuchAlgorithmException, InvalidKeyException, UnsupportedEncodingException {
        return new DecodeHelper(EncodeHelper.swapCharPairs("secret_key"));
    }


    public String decrypt(String encryptedRawString) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        byte[] bytesToDecrypt = decoder.decode(encryptedRawString);
        Cipher cipher = null;
        // A bare "DES" transformation uses the provider's default mode and padding, so the data
        // must have been encrypted under the same defaults.
        cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] plainTextBytes = cipher.doFinal(bytesToDecrypt);
        return new String(plainTextBytes, "UTF-8");
    }

    public static String decryptString(String string) {
        try {
            DecodeHelper decodeHelper = DecodeHelper.getInstance();
            String decrypt = decodeHelper.decrypt(string);
            return EncodeHelper.swapCharPairs(decrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


}
