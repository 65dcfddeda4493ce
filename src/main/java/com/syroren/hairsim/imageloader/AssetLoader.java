package com.syroren.hairsim.imageloader;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.syroren.hairsim.HairzappApplication;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's storage format for its hairstyle files: AES/CBC/PKCS5Padding with a random 16-byte IV
 * in front, under a key made at first use and kept in the app's private preferences.
 */
public final class AssetLoader {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static SharedPreferences prefs() {
        return HairzappApplication.getInstance().getSharedPreferences("assetloader.shpr", Context.MODE_PRIVATE);
    }

    /** Makes the key the hairstyle files are stored under. */
    public static void initFirstUse() {
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(128);
            prefs().edit().putString("key", Base64.encodeToString(generator.generateKey().getEncoded(), Base64.NO_WRAP)).commit();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode, byte[] iv) throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        byte[] key = Base64.decode(prefs().getString("key", ""), Base64.NO_WRAP);
        if (key.length == 0) {
            throw new InvalidKeyException("no key: initFirstUse has not run");
        }
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    /** @return the stored form of data: the IV followed by the cipher text */
    public static byte[] encrypt(byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, ClassNotFoundException,
            NoSuchProviderException {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] body = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(data);
        byte[] out = Arrays.copyOf(iv, iv.length + body.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return out;
    }

    /** @return the plain bytes of data in the stored form, or null if it can't be read */
    public static byte[] toBytes(byte[] stored) {
        if (stored == null || stored.length < 16) {
            return null;
        }
        try {
            return cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(stored, 16)).doFinal(stored, 16, stored.length - 16);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** @return the plain bytes of the stored file at path, or null if it can't be read */
    public static byte[] loadBytes(String path) {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            in.readFully(data);
            in.close();
        } catch (IOException e) {
            return null;
        }
        return toBytes(data);
    }
}
