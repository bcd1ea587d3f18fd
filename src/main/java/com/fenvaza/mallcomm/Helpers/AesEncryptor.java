/*
 * Performs password-based AES encryption in CBC mode with PKCS7 padding. Keys are derived with
 * PBKDF2 over SHA-256 (bouncycastle's PKCS5S2 generator), 10000 iterations and a 256-bit output.
 * encrypt produces the text "iv-salt-ciphertext", each part Base64 without line wraps, and decrypt
 * parses that same layout. Because it takes the salt from the message, decrypt derives its key
 * afresh on every call. encrypt instead caches the key derived from the instance's salt until
 * generateSalt replaces that salt. The constructor starts each instance with a random 16-byte IV
 * and 32-byte salt.
 */
package com.fenvaza.mallcomm.Helpers;

import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.Strings;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import tracing.TimingTracer;

public class AesEncryptor
{
    protected static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    char[] password;
    byte[] salt;
    byte[] iv;
    byte[] key;
    SecureRandom random = new SecureRandom();
    /**
     * The iteration count is not stored in the output, so both sides must use the same value; a
     * different count derives a different key from the same password and salt.
     */
    int iterations = 10000;

    public AesEncryptor(String password){
        this.password = password.toCharArray();
        this.generateDefaultIv();
        this.generateDefaultSalt();
    }

    private byte[] deriveKey(byte[] salt)
    {
        PKCS5S2ParametersGenerator gen = new PKCS5S2ParametersGenerator(new SHA256Digest());
        byte[] charOut = Strings.toUTF8ByteArray(this.password);

        gen.init(charOut, salt, iterations);

        // 256 bits gives a 32-byte key, so the cipher runs as AES-256.
        KeyParameter aes = (KeyParameter) gen.generateDerivedParameters(256);
        return aes.getKey();
    }

    public String decrypt(String message) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {

        TimingTracer  tracer = new TimingTracer("encrypt", "Key Gen");
        // Standard Base64 never contains '-', so splitting yields exactly the three encoded parts;
        // input with fewer than three parts throws ArrayIndexOutOfBoundsException at fields[1] or
        // fields[2].
        String fields[] = message.split("-");

        byte[] iv = Base64.decode(fields[0].getBytes("UTF-8"), Base64.NO_WRAP);
        byte[] salt = Base64.decode(fields[1].getBytes("UTF-8"), Base64.NO_WRAP);
        byte[] cipher = Base64.decode(fields[2].getBytes("UTF-8"), Base64.NO_WRAP);

        // Uses the salt carried in the message rather than the instance's salt or cached key, so
        // any encryptor built with the same password can decrypt it.
        byte[] key = deriveKey( salt);

        tracer.addSplit("decrypt");
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        IvParameterSpec ivParams = new IvParameterSpec(iv);

        Cipher cipherObj;
        cipherObj = Cipher.getInstance("AES/CBC/PKCS7Padding");

        cipherObj.init(Cipher.DECRYPT_MODE, skeySpec, ivParams);
        // doFinal throws BadPaddingException when the decrypted padding does not check out, for
        // example after deriving the key from a different password.
        byte[] clearBytes = cipherObj.doFinal( cipher );
        String clearText = new String( clearBytes, "UTF-8");

        tracer.dumpToLog();

        return clearText;
    }

    public String encrypt(String message) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        // A fresh IV is drawn on every call, so encrypting the same text twice gives different
        // output, while the salt and key stay the same.
        generateDefaultIv();
        TimingTracer tracer = new TimingTracer("encrypt", "Key Gen");

        // Only the first encrypt after construction or after generateSalt pays for the
        // 10000-iteration derivation.
        if(key == null){
            key = deriveKey( salt);
        }

        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        IvParameterSpec ivParams = new IvParameterSpec(iv);

        Cipher cipherObj = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipherObj.init(Cipher.ENCRYPT_MODE, skeySpec, ivParams);

        tracer.addSplit("encrypt");
        byte[] cipherBytes =  cipherObj.doFinal( message.getBytes( "UTF-8"));

        // The parts have fixed lengths at the default sizes: the 16-byte IV encodes to 24
        // characters and the 32-byte salt to 44, followed by the ciphertext, whose length is a
        // multiple of 16 bytes before encoding.
        String encoded = new StringBuilder()
                .append(Base64.encodeToString(iv, Base64.NO_WRAP))
                .append("-")
                .append(Base64.encodeToString(salt, Base64.NO_WRAP))
                .append("-")
                .append(Base64.encodeToString(cipherBytes, Base64.NO_WRAP))
                .toString();

        tracer.addSplit("encode");

        return  encoded;

    }

    /**
     * AES-CBC needs a 16-byte IV; with any other length, Cipher.init throws
     * InvalidAlgorithmParameterException on the next encrypt or decrypt.
     */
    public AesEncryptor generateIv(int length)
    {
        iv = new byte[length];
        random.nextBytes(iv);

        return this;
    }

    public AesEncryptor generateSalt(int length)
    {
        salt = new byte[length];
        random.nextBytes(salt);
        // Clearing the cached key forces the next encrypt to derive it again from the new salt.
        key = null;

        return this;
    }

    public AesEncryptor generateDefaultIv()
    {
        generateIv(16);
        return this;
    }

    public AesEncryptor generateDefaultSalt()
    {
        generateSalt(32);
        return this;
    }
}
