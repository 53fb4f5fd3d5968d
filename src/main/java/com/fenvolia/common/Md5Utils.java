/*
 * Computes the MD5 checksum of a stream as 32 lowercase hex digits and closes the stream whether
 * reading succeeds or fails.
 */
package com.fenvolia.common;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class Md5Utils {
    public static String md5(InputStream is) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Log.e("MD5", "Exception while getting digest", e);
            return null;
        }

        // Reads 8 KiB at a time; the loop ends on a read of 0 or -1.
        byte[] buffer = new byte[8192];
        int read = 0;
        String checkSum = "";
        try {
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            // BigInteger drops leading zeros, so the hex is padded to 32 characters: a digest
            // starting with byte 0x0a would otherwise give only 31 digits.
            checkSum = String.format("%32s",
                    new BigInteger(1, digest.digest()).toString(16))
                    .replace(' ', '0');
        } catch (IOException e) {
            // Read errors become unchecked exceptions, while a missing MD5 algorithm returns null
            // instead.
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Log.e("MD5", "Exception on closing MD5 input stream", e);
            }
        }
        return checkSum;
    }
}
