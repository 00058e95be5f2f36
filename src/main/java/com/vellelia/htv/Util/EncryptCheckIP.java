/*
 * encrypt always throws GeneralSecurityException, so every caller's licence step ends in its catch
 * block.
 */
package com.vellelia.htv.Util;

import java.security.GeneralSecurityException;

/**
 * Makes the licence that the geo check sends. This build holds no licence key, so encrypt() fails
 * and the callers go on without a licence.
 */
public class EncryptCheckIP {

    public String encrypt() throws GeneralSecurityException {
        throw new GeneralSecurityException("No licence key in this build");
    }
}
