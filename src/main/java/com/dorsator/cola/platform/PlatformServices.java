/*
 * Builds the byte input from which CryptoHelper derives the save key by joining two fixed arrays.
 */
package com.dorsator.cola.platform;

import com.dorsator.cola.InputHandler;
import com.dorsator.cola.entity.GameScreen;

/**
 * Hands the engine what the platform holds: the key material of the saves' encryption.
 */
public final class PlatformServices {
    
    /**
     * CryptoHelper hashes this order and these contents, so changing either array or the order
     * changes the key, and earlier saves no longer decrypt.
     */
    public byte[] getKeyMaterial() {
        byte[] material = new byte[GameScreen.signature.length + InputHandler.keyBytes.length];
        System.arraycopy(GameScreen.signature, 0, material, 0, GameScreen.signature.length);
        System.arraycopy(InputHandler.keyBytes, 0, material, GameScreen.signature.length, InputHandler.keyBytes.length);
        return material;
    }
}
