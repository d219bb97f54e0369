/*
 * Decrypts data written by DesEnFilterOutputStream and hands it out byte by byte.
 * readCiphertextAndDecrypt fills mCipherTextArray with up to 64 bytes from the wrapped stream. It
 * decrypts a full package into mPlainTextArray in one doFinal call, or copies a shorter tail
 * unchanged, and records the length. read() takes bytes from that buffer by index and refills it
 * when it is used up, and the array reads loop over read().
 */
package com.prilatia.store.retail.android.cun.foundation.storage.filterstream;

import androidx.annotation.NonNull;

import com.prilatia.store.retail.android.cun.foundation.storage.exception.DecryptIOException;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES 解密
 *
 * Stream of encrypt packages
 *
 */
public class DesDeFilterInputStream extends FilterInputStream {

    /**
     * 64 bytes is eight 8-byte DES blocks, as NoPadding requires. CBC adds no bytes, so plaintext
     * and ciphertext packages are the same size.
     */
    public static final int CIPHERTEXT_LENGTH = 64 ;
    public static final int PLAINTEXT_LENGTH = 64 ;


    /**
     * index 表示当前块要读取的偏移量
     */
    public int index = PLAINTEXT_LENGTH ;

    //存放解密package剩余的明文
    public final byte[] mPlainTextArray = new byte[PLAINTEXT_LENGTH];
    //存放解密后的明文长度
    public int mPlainTextArraylength = 0;

    public final byte[] mCipherTextArray = new byte[CIPHERTEXT_LENGTH];

    public final Cipher mCipher;

    public static final String ALGORITHM_NAME = "DES";
    public static final String CIPHER_NAME = "DES/CBC/NoPadding";

    public DesDeFilterInputStream(InputStream in, @NonNull byte[] key, @NonNull byte[] vector) throws DecryptIOException {
        super(in);
        try {
            // DES算法要求有一个可信任的随机数源
            SecureRandom sr = new SecureRandom();
            // 从原始密钥数据创建DESKeySpec对象
            DESKeySpec dks = new DESKeySpec( key );

            // 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM_NAME);
            //生成一个SecretKey类的对象key
            SecretKey securekey = keyFactory.generateSecret(dks);

            // The IV must be one 8-byte DES block, or init throws and the constructor fails.
            IvParameterSpec iv = new IvParameterSpec(vector);
            // Cipher对象实际完成解密操作
            mCipher = Cipher.getInstance(CIPHER_NAME);
            // 用密匙初始化Cipher对象
            mCipher.init(Cipher.DECRYPT_MODE, securekey, iv, sr);
        } catch (Exception e) {
            throw new DecryptIOException();
        }
    }

    @Override
    public int read() throws IOException {
        // A length of 0 means nothing is buffered or the last package failed, and index equal to
        // the length means the buffer is spent. Either case pulls the next package.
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
            // If read fails after some bytes were copied, the count so far is returned and the
            // error is dropped. A failure on the first byte is thrown.
            try {
                c = read();
            } catch (IOException e) {
                if (i != 0) {
                    return i;
                }
                throw e;
            }
            if (c == -1) {
                return i != 0 ? i : -1;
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
            int n;
            // Only this first read decides end of stream: -1 here makes the method return false.
            // Later reads that hit -1 leave n as the partial count; for example, 20 bytes and then
            // end of stream gives n = 20.
            n = in.read(mCipherTextArray);
            while (n != -1 && n < CIPHERTEXT_LENGTH) {
                int r = in.read(mCipherTextArray, n, CIPHERTEXT_LENGTH - n);
                if (r == -1) {
                    break;
                }
                n += r;
            }
            if (n == -1) {
                return false;
            }else if (n == CIPHERTEXT_LENGTH) {
                // doFinal resets the cipher, so each package is decrypted on its own from the same
                // IV, the way DesEnFilterOutputStream encrypts it.
                mCipher.doFinal(mCipherTextArray,0,CIPHERTEXT_LENGTH,mPlainTextArray);
                mPlainTextArraylength = PLAINTEXT_LENGTH;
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
        // OR keeps the sign bit, so either value being negative fails the check. Comparing
        // arrayLength - start with count avoids overflow in start + count.
        if ((start | count) < 0 || start > arrayLength || arrayLength - start < count) {
            throw new ArrayIndexOutOfBoundsException("length=" + arrayLength + "; regionStart=" +
                    start + "; regionLength=" + count);
        }
    }

}
