/*
 * Encrypts bytes in 128-byte packages on their way to the wrapped stream. write(int) collects
 * bytes in mPlainTextArray. Each time 128 are gathered, encryptAndWriteCiphertext encrypts them in
 * one doFinal call and writes 128 ciphertext bytes, so the output length equals the input length.
 * close writes any leftover bytes unencrypted, and AESDeFilterInputStream reads them back as a
 * short tail.
 */
package com.prilatia.store.retail.android.cun.foundation.storage.filterstream;

import androidx.annotation.NonNull;

import com.prilatia.store.retail.android.cun.foundation.storage.exception.EncryptIOException;
import com.prilatia.store.retail.framework.utils.AppUtils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESEnFilterOutputStream extends FilterOutputStream {

    //每个包长为128字节
    public static final  int PACKAGE_LENGTH = 128 ;

    //index表示当前包已写入的字节数，每写满128字节就进行一次加密
    public int index = 0;

    //存放待加密的明文
    public final byte[] mPlainTextArray = new byte[PACKAGE_LENGTH];
    /**
     * Receives the ciphertext of one package; with NoPadding it is exactly as long as the
     * plaintext.
     */
    public final byte[] mCipherTextArray = new byte[PACKAGE_LENGTH];
    public final Cipher mCipher;

    public static final String ALGORITHM_NAME = "AES";
    public static final String CIPHER_NAME = "AES/CBC/NoPadding";

    public AESEnFilterOutputStream(OutputStream out, @NonNull byte[] secretKey, @NonNull byte[] ivParaKey) throws EncryptIOException {
        super(out);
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
            mCipher.init(Cipher.ENCRYPT_MODE,sks,ivps,sr);
        }catch (Exception e){
            throw new EncryptIOException();
        }
    }

    /**
     * Keeps only the low 8 bits of oneByte. index returns to 0 after each full package, so it
     * stays below 128 between calls.
     */
    @Override
    public void write(int oneByte) throws IOException {
        //block中最多存储 PACKAGE_LENGTH 字节
        mPlainTextArray[index++] = (byte)oneByte;
        if( index == PACKAGE_LENGTH ) {
            encryptAndWriteCiphertext(0, PACKAGE_LENGTH);
            index = 0;
        }
    }

    @Override
    public void write(@NonNull byte[] buffer, int byteOffset, int byteCount) throws IOException {
        checkOffsetAndCount(buffer.length,byteOffset, byteCount);

        // Bytes go one at a time through write(int), so a 300-byte array yields two encrypted
        // packages and leaves 44 bytes buffered for close.
        for(int i = byteOffset; i < byteOffset + byteCount; i++){
            write(buffer[i]);
        }
    }

    @Override
    public void write(@NonNull byte[] buffer) throws IOException {
        write(buffer,0,buffer.length);
    }

    /**
     * 加密并写密文到流中
     * @param offset 从offset开始读取
     * @param count  写入长度
     */
    public final void encryptAndWriteCiphertext(int offset , int count)throws IOException {
        try {
            int n;
            // doFinal resets the cipher afterwards, so every package starts again from the same
            // IV; n is 128 for a full package.
            n = mCipher.doFinal(mPlainTextArray, offset, count, mCipherTextArray);
            out.write(mCipherTextArray,0,n);
        }catch (Exception e){
            //加密错误
            throw new IOException();
        }
    }

    @Override
    public void flush() throws IOException {
        // Only passes the flush on; bytes still in mPlainTextArray are written by close, not here.
        super.flush();
    }

    @Override
    public void close() throws IOException {

        if(AppUtils.isDebugMode() && index == PACKAGE_LENGTH){
            //数据满的时候已经加密过了，这里是不会走的
            throw new EncryptIOException("理论上不可能出现，测试使用");
        }

        // The 1 to 127 leftover bytes are written as plaintext, so the stream length matches what
        // was written.
        if(index > 0 ) {
            out.write(mPlainTextArray,0,index);
            index = 0;
        }
        super.close();
    }



    /**
     * Same range check as in AESDeFilterInputStream: a negative start or count, or a range past
     * arrayLength, throws.
     */
    public static void checkOffsetAndCount(int arrayLength, int start, int count) {
        if ((start | count) < 0 || start > arrayLength || arrayLength - start < count) {
            throw new ArrayIndexOutOfBoundsException("length=" + arrayLength + "; regionStart=" +
                    start + "; regionLength=" + count);
        }
    }
}
