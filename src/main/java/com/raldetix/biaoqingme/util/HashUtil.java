/*
 * Gives the MD5 of a string as 32 lower-case hex digits, hashing the UTF-8 bytes.
 */
package com.raldetix.biaoqingme.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil
{

    /**
     * Lowercase MD5 hex of the UTF-8 text: 32 characters, safe in file names.
     */
    public static String hash(String text)
    {
        try
        {
            byte digest[] = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for(byte b : digest)
            {
                // Each byte is written high nibble first. forDigit gives the lower-case letters a
                // to f.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        }
        catch(NoSuchAlgorithmException e)
        {
            // Every Java platform must provide MD5, so this exception is only rethrown unchecked
            // and is not expected.
            throw new IllegalStateException(e);
        }
    }

}
