/*
 * Wraps RSA with PKCS#1 padding for strings, byte arrays and keys. In the String-key helpers, keys
 * arrive as Base64 text (PKCS#8 for private keys, X.509 for public keys) and are parsed by
 * getPrivateKey or getPublicKey. Encryption turns text into UTF-8 bytes, encrypts them block by
 * block in enCrypt and Base64-encodes the result, and decryption runs the same steps backwards
 * through deCrypt. The encrypt and decrypt helpers catch and log failures, then return null or
 * their own input depending on the method; generateKeyPair makes 2048-bit pairs, and saveKeyFile
 * writes a key with Java object serialization.
 */
package com.bu54.teacher.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 提供生成公钥和私钥和加解密的方法
 */
public class RSAEncoder {

    /**
     * @return String
     * @Title: deCrypt
     * @Description:加解密的key为RSAPrivateKey或者RSAPublicKey
     * @param base64
     *            前台加密后经过base64加密的字符串
     * @param key
     *            key为RSAPrivateKey或者RSAPublicKey对象
     */
    public static String deCrypt(String base64, Key key) {
        // The byte overload returns null on failure, so new String then throws, and this catch
        // turns that into a null result.
        try {
            byte[] encryptDatas = Base64.decode(base64,
                    Base64.DEFAULT);
            byte[] result = deCrypt(encryptDatas, key);
            return new String(result, "utf-8");
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            return null;
        }

    }

    /**
     * @return byte[]
     * @Title: deCrypt
     */
    public static byte[] deCrypt(byte[] encryptDatas, Key key) {
        try {

            Cipher cipher = Cipher.getInstance("RSA/NONE/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            int blockSize = cipher.getBlockSize();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int j = 0;
            // Splits the input into slices of blockSize bytes, decrypts each with its own doFinal
            // and concatenates the plaintexts. Every slice asks for a full blockSize bytes, so the
            // input length must be an exact multiple. Otherwise the last doFinal reaches past the
            // array, throws, and the method returns null.
            while (encryptDatas.length - j * blockSize > 0) {
                baos.write(cipher.doFinal(encryptDatas, j * blockSize,
                        blockSize));
                j++;
            }
            return baos.toByteArray();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            return null;
        }
    }

    /**
     * @return String
     * @Title: deCryptPrivateKey
     * @Description: 使用privateKey解密
     */
    public static String deCryptPrivateKey(String base64, String privateKeyStr) {
        try {
            RSAPrivateKey privateKey = getPrivateKey(privateKeyStr);
            return deCrypt(base64, privateKey);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        // Reached only when key parsing throws, so the caller gets the Base64 input back
        // unchanged; a decryption failure after parsing returns null from deCrypt instead.
        return base64;
    }

    /**
     * @return String
     * @Title: deCryptPublicKey
     * @Description: 使用publicKey解密
     */
    public static String deCryptPublicKey(String base64, String publicKeyStr) {
        try {
            PublicKey publicKey = getPublicKey(publicKeyStr);
            return deCrypt(base64, publicKey);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            return null;
        }
    }

    /**
     * @return byte[]
     * @Title: enCrypt
     */
    public static byte[] enCrypt(byte[] s, Key key) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/NONE/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            int blockSize = cipher.getBlockSize();
            // outputSize is computed for the whole input length and then used as the stride for
            // every block's ciphertext in raw.
            int outputSize = cipher.getOutputSize(s.length);
            int leavedSize = s.length % blockSize;
            // Ceiling of s.length / blockSize. With s.length 2b+1 for block size b, leavedSize is
            // 1 and blocksSize is 3, so raw holds 3*outputSize bytes. Empty input gives 0 blocks,
            // an empty array and no doFinal call.
            int blocksSize = leavedSize != 0 ? s.length / blockSize + 1
                    : s.length / blockSize;
            byte[] raw = new byte[outputSize * blocksSize];
            int i = 0;
            while (s.length - i * blockSize > 0) {
                // Full slices take blockSize bytes and the last slice takes what is left, 1 byte
                // in the 2b+1 example. Block i lands at offset i*outputSize.
                if (s.length - i * blockSize > blockSize)
                    cipher.doFinal(s, i * blockSize, blockSize, raw, i
                            * outputSize);
                else
                    cipher.doFinal(s, i * blockSize, s.length - i * blockSize,
                            raw, i * outputSize);
                i++;
            }
            return raw;
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            return null;
        }
    }

    /**
     * @return String
     * @Title: enCryptPrivateKey
     * @Description: 使用privateKey加密
     */
    public static String enCryptPrivateKey(String data, String privateKeyStr) {
        try {
            RSAPrivateKey privateKey = getPrivateKey(privateKeyStr);
            byte[] dataBack = enCrypt(data.getBytes("utf-8"), privateKey);
            return Base64.encodeToString(dataBack, Base64.DEFAULT);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            // Any failure here, including key parsing or encoding, returns the original plain text
            // rather than null.
            return data;
        }

    }

    /**
     * Takes an already built Key of either kind and, unlike the String-key overload, returns null
     * on failure.
     */
    public static String enCryptPrivateKey(String data, Key key) {
        try {
            byte[] dataBack = enCrypt(data.getBytes("utf-8"), key);
            return Base64.encodeToString(dataBack, Base64.DEFAULT);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }

        return null;
    }

    /**
     * @return String
     * @Title: enCryptPublicKey
     * @Description: 使用publicKey加密
     */
    public static String enCryptPublicKey(String data, String publicKeyStr) {
        try {
            PublicKey publicKey = getPublicKey(publicKeyStr);
            byte[] dataBack = enCrypt(data.getBytes("utf-8"), publicKey);
            return Base64.encodeToString(dataBack, Base64.DEFAULT);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            return null;
        }
    }

    /**
     * @return KeyPair
     * @Title: generateKeyPair
     * @Description: 生成密钥对
     */
    public static KeyPair generateKeyPair() throws NoSuchAlgorithmException {
        // Unlike the other helpers, this one lets NoSuchAlgorithmException reach the caller.
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("RSA");
        // 2048-bit keys, seeded from a fresh SecureRandom.
        keyPairGen.initialize(2048, new SecureRandom());
        return keyPairGen.genKeyPair();
    }

    /**
     * Private key text is Base64 of PKCS#8 DER bytes. Parse errors propagate to the public
     * callers, which catch them.
     */
    private static RSAPrivateKey getPrivateKey(String privateKeyStr)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(
                Base64.decode(privateKeyStr, Base64.DEFAULT));
        KeyFactory keyf = KeyFactory.getInstance("RSA");
        RSAPrivateKey rawKeyPrivate = (RSAPrivateKey) keyf
                .generatePrivate(pkcs8EncodedKeySpec);
        return rawKeyPrivate;
    }

    /**
     * Public key text is Base64 of X.509 SubjectPublicKeyInfo DER bytes, decoded with
     * Base64.DEFAULT like the ciphertexts.
     */
    private static PublicKey getPublicKey(String publicKeyStr)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] data = Base64.decode(publicKeyStr, Base64.DEFAULT);
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(data);
        KeyFactory keyf = KeyFactory.getInstance("RSA");
        PublicKey rawKeyPublic = keyf
                .generatePublic(x509EncodedKeySpec);
        return rawKeyPublic;
    }

    /**
     * Writes the key with Java object serialization, not Base64 or PEM, so it must be read back
     * with ObjectInputStream. FileOutputStream replaces any earlier content of the file.
     */
    public static void saveKeyFile(RSAPublicKey publicKey, File publicKetFile) {
        ObjectOutputStream oos1 = null;
        FileOutputStream fos = null;
        try {
            if (!publicKetFile.exists()) {
                publicKetFile.createNewFile();
            }
            fos = new FileOutputStream(publicKetFile);
            oos1 = new ObjectOutputStream(fos);

            oos1.writeObject(publicKey);

        } catch (Exception e) {
        } finally {
            // The object stream is closed first so its buffered bytes reach fos; closing fos
            // afterwards then has no further effect.
            if (null != oos1) {
                try {
                    oos1.close();
                } catch (Exception ex0) {
                    LogUtil.e(ex0.getMessage());
                }
            }

            if (null != fos) {
                try {
                    fos.close();
                } catch (Exception ex0) {
                    LogUtil.e(ex0.getMessage());
                }
            }
        }
    }

    /**
     * Same steps as the public-key overload, for any PrivateKey.
     */
    public static void saveKeyFile(PrivateKey privateKey, File privateKeyFile) {
        ObjectOutputStream oos1 = null;
        FileOutputStream fos = null;
        try {
            if (!privateKeyFile.exists()) {
                privateKeyFile.createNewFile();
            }
            fos = new FileOutputStream(privateKeyFile);
            oos1 = new ObjectOutputStream(fos);

            oos1.writeObject(privateKey);

        } catch (Exception e) {
        } finally {
            if (null != oos1) {
                try {
                    oos1.close();
                } catch (Exception ex0) {
                    LogUtil.e(ex0.getMessage());
                }
            }
            if (null != fos) {
                try {
                    fos.close();
                } catch (Exception ex0) {
                    LogUtil.e(ex0.getMessage());
                }
            }
        }
    }
}
