package com.beltevo.ers.utils;

import java.security.GeneralSecurityException;

/**
 * Decodes the strings that the code keeps encrypted. The key is not part of this source, so
 * nothing is decoded and every call throws; callers fall back to "".
 */
public class DesCipher {

    public static String decryptBase64(String encoded) throws GeneralSecurityException {
        throw new GeneralSecurityException("the DES key is not part of this source");
    }
}
