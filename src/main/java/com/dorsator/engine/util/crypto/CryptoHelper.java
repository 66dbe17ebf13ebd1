/*
 * Seals strings for saving with AES-GCM and opens them again. The constructor hashes the
 * platform's key material with SHA-256 and keeps the first 16 bytes as an AES-128 key. encrypt
 * puts a fresh random nonce before the cipher text and tag, and decrypt splits them the same way.
 * load reads a local file and decrypts it; the shared instance is assigned from outside.
 */
package com.dorsator.engine.util.crypto;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.dorsator.cola.platform.PlatformServices;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the saved values with AES-GCM, under a key made from the platform's key material. A
 * value is Base64 of a random 12-byte nonce followed by the cipher text.
 */
public final class CryptoHelper {
    
    /**
     * Null until something assigns it; getInstance only returns it.
     */
    public static CryptoHelper instance;
    
    private static final int NONCE_LENGTH = 12;
    private final SecretKeySpec key;
    private final SecureRandom random = new SecureRandom();
    
    public CryptoHelper(PlatformServices platform) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(platform.getKeyMaterial());
            key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        }
        catch (GeneralSecurityException ex) {
            throw new IllegalStateException(ex);
        }
    }
    
    public static CryptoHelper getInstance() {
        return instance;
    }
    
    public String encrypt(String plainText) {
        try {
            byte[] nonce = new byte[NONCE_LENGTH];
            // A new random nonce on every call, so encrypting the same text twice gives different
            // output.
            random.nextBytes(nonce);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, nonce));
            // doFinal appends GCM's 16-byte tag, so "level 3" becomes 12 + 7 + 16 = 35 bytes, or
            // 48 Base64 characters.
            byte[] sealed = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(ByteBuffer.allocate(nonce.length + sealed.length).put(nonce).put(sealed).array());
        }
        catch (GeneralSecurityException ex) {
            throw new IllegalStateException(ex);
        }
    }
    
    /**
     * Gives null for a value that is not one of ours: malformed, altered or under another key.
     */
    public String decrypt(String encrypted) {
        try {
            byte[] data = Base64.getDecoder().decode(encrypted);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Input shorter than the 12-byte nonce makes the spec throw IllegalArgumentException,
            // which is caught below.
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, NONCE_LENGTH));
            // doFinal checks the tag over everything after the nonce, so a changed byte or another
            // key raises AEADBadTagException, a GeneralSecurityException, and the result is null.
            return new String(cipher.doFinal(data, NONCE_LENGTH, data.length - NONCE_LENGTH), StandardCharsets.UTF_8);
        }
        catch (GeneralSecurityException | IllegalArgumentException ex) {
            return null;
        }
    }
    
    /**
     * Reads and decrypts a file in the game's local storage.
     */
    public String load(String path) throws IOException {
        FileHandle file = Gdx.files.local(path);
        if (!file.exists()) {
            throw new FileNotFoundException(path);
        }
        return decrypt(file.readString("UTF-8"));
    }
}
