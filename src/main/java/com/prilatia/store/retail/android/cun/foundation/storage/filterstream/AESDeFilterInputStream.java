/*
 * Decrypts data written by AESEnFilterOutputStream and hands it out one byte at a time.
 * readCiphertextAndDecrypt pulls up to 128 bytes from the wrapped stream into mCipherTextArray. It
 * decrypts a full package into mPlainTextArray, or copies a shorter tail unchanged, and sets
 * mPlainTextArraylength. read() serves bytes from that buffer through index and refills it when it
 * is used up, and the array reads loop over read().
 */
package com.prilatia.store.retail.android.cun.foundation.storage.filterstream;

import androidx.annotation.NonNull;

import com.prilatia.store.retail.android.cun.foundation.storage.exception.EncryptIOException;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESDeFilterInputStream extends FilterInputStream {

    //每个包长为128字节
    public static final  int PACKAGE_LENGTH = 128;

    //index表示当前包要读取的偏移量
    public int index = PACKAGE_LENGTH;

    //存放解密后的明文
    public final byte[]  mPlainTextArray = new byte[PACKAGE_LENGTH];
    //存放解密后的明文长度，解密一个完整包后被赋值为128，不足一个包时为实际读取长度，异常时被赋值为0
    public int  mPlainTextArraylength = 0;


    public final byte[]  mCipherTextArray = new byte[PACKAGE_LENGTH];
    public final Cipher mCipher;

    public static final String ALGORITHM_NAME = "AES";
    public static final String CIPHER_NAME = "AES/CBC/NoPadding";

    public AESDeFilterInputStream( InputStream in,@NonNull byte[] secretKey,@NonNull byte[] ivParaKey) throws EncryptIOException {
        super(in);
        // The key must be 16 bytes for AES-128, and CBC needs an IV of one 16-byte AES block.
        if (secretKey.length != 16 || ivParaKey.length != 16) {
            throw new EncryptIOException("the secretKey and ivParaKey length must be 16 bytes!");
        }
        try{
            // 随机数源
            SecureRandom sr = new SecureRandom();
            // 从原始密钥数据创建SecretKeySpec对象
            SecretKeySpec sks = new SecretKeySpec(secretKey,ALGORITHM_NAME);
            IvParameterSpec ivps = new IvParameterSpec(ivParaKey);
            mCipher = Cipher.getInstance(CIPHER_NAME);
            // 用密匙初始化Cipher对象
            mCipher.init(Cipher.DECRYPT_MODE,sks,ivps,sr);
        }catch (Exception e){
            throw new EncryptIOException();
        }
    }


    @Override
    public int read() throws IOException {
        // A length of 0 means nothing is buffered yet or the last package failed. Example: after a
        // 44-byte tail, index reaches 44, the refill finds n == 0, and -1 is returned.
        if( mPlainTextArraylength == 0 || index == mPlainTextArraylength) {
            boolean result = readCiphertextAndDecrypt();
            if (!result) {
                return -1;
            }
            index = 0;
        }
        //将有符号的值转为无符号的值，有符号可能存在负数
        return mPlainTextArray[index++] & 0xFF;
    }


    @Override
    public int read(@NonNull byte[] buffer) throws IOException {
        return read(buffer,0,buffer.length);
    }

    @Override
    public int read(@NonNull byte[] buffer, int byteOffset, int byteCount) throws IOException {
        checkOffsetAndCount(buffer.length, byteOffset, byteCount);

        for (int i = 0; i < byteCount; ++i) {
            int c;
            // A failure after some bytes were copied is dropped and the partial count returned.
            // mPlainTextArraylength is then 0, so the next call starts on a new package.
            try {
                c = read();
            } catch (IOException e) {
                //first byte is exception has to throw, goto exception case;
                if (i == 0) {
                    throw e;
                }else {
                    return i;
                }
            }
            if (c == -1) {
                //first byte is -1  return  -1；
                return i == 0 ? -1 : i;
            }
            buffer[byteOffset + i] = (byte) c;
        }
        return byteCount;
    }

    /**
     * 读取密文 并解密存储，该方法会修改mPlainTextArraylength属性
     *
     */
    public final boolean readCiphertextAndDecrypt() throws IOException {
        try{
            int n = 0;
            // Loops because the wrapped stream may return fewer bytes than asked for, and stops at
            // 128 bytes or at the end of the stream.
            while (n < PACKAGE_LENGTH) {
                int r = in.read(mCipherTextArray, n, PACKAGE_LENGTH - n);
                if (r == -1) {
                    break;
                }
                n += r;
            }
            if (n == 0) {
                return false;
            }else if (n == PACKAGE_LENGTH) {
                // NoPadding needs whole 16-byte blocks, and 128 bytes is eight of them. doFinal
                // resets the cipher, so each package is decrypted on its own from the same IV, the
                // way the writer encrypts it.
                mCipher.doFinal(mCipherTextArray,0,PACKAGE_LENGTH,mPlainTextArray);
                mPlainTextArraylength = PACKAGE_LENGTH;
            }else {
                //不足一个包的数据未加密，直接复制为明文
                System.arraycopy(mCipherTextArray,0,mPlainTextArray,0,n);
                mPlainTextArraylength = n;
            }
            return true;
        }catch (Exception e){
            //解密失败后当前block就不可以再读了，设置为0
            mPlainTextArraylength = 0;
            throw new IOException();
        }

    }

    public static void checkOffsetAndCount(int arrayLength, int start, int count) {
        // OR keeps the sign bit, so a negative start or count makes the result negative. Testing
        // arrayLength - start < count avoids overflowing start + count. Example: length 10, start
        // 4, count 7 gives 6 < 7 and throws.
        if ((start | count) < 0 || start > arrayLength || arrayLength - start < count) {
            throw new ArrayIndexOutOfBoundsException("length=" + arrayLength + "; regionStart=" + start + "; regionLength=" + count);
        }
    }



}
