/*
 * Encrypts bytes with DES in 64-byte packages on their way to the wrapped stream. write(int)
 * gathers bytes in content. When 64 are held, encryptAndWriteCiphertext encrypts them in one
 * doFinal call and writes the result, so the output length equals the input length. close writes
 * any leftover bytes unencrypted, and DesDeFilterInputStream reads them back as a short tail.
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
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesEnFilterOutputStream extends FilterOutputStream {

    //每个明文包为64字节
    public static final int PLAINTEXT_LENGTH  = 64 ;

    //index 表示存放的偏移量,每次存放64字节就进行一次加密
    public int index = 0;
    //存放待加密的明文 累计64字节
    public final byte[] content = new byte[ PLAINTEXT_LENGTH ];

    public final Cipher mCipher;

    public static final String ALGORITHM_NAME = "DES";
    public static final String CIPHER_NAME = "DES/CBC/NoPadding";

    public DesEnFilterOutputStream(OutputStream out, @NonNull byte[] key, @NonNull byte[] vector) throws EncryptIOException {
        super(out);
        try{
            // DES算法要求有一个可信任的随机数源
            SecureRandom sr = new SecureRandom();
            // 从原始密钥数据创建DESKeySpec对象
            DESKeySpec dks = new DESKeySpec( key );
            // 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM_NAME);
            //生成一个SecretKey类的对象key
            SecretKey securekey = keyFactory.generateSecret(dks);

            // The IV must be 8 bytes, one DES block, or init fails.
            IvParameterSpec iv = new IvParameterSpec(vector);
            mCipher = Cipher.getInstance(CIPHER_NAME);
            // 用密匙初始化Cipher对象
            mCipher.init(Cipher.ENCRYPT_MODE,securekey,iv,sr);
        }catch (Exception e){
            throw new EncryptIOException();
        }
    }

    /**
     * Only the low 8 bits of oneByte are stored. index goes back to 0 after each package, so it
     * stays below 64 between calls.
     */
    @Override
    public void write(int oneByte) throws IOException {
        //block中最多存储 PLAINTEXT_LENGTH 即64字节
        content[index++] = (byte)oneByte;
        if(index == PLAINTEXT_LENGTH){
            //加密写入cipherText
            encryptAndWriteCiphertext(0,PLAINTEXT_LENGTH);
            index = 0;
        }
    }

    @Override
    public void write(@NonNull byte[] buffer, int byteOffset, int byteCount) throws IOException {
        checkOffsetAndCount(buffer.length,byteOffset, byteCount);

        // Each byte goes through write(int), so 150 bytes give two encrypted packages and leave 22
        // bytes in content for close.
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
     * @param start 从start开始读取
     * @param count  写入长度
     */
    public final void encryptAndWriteCiphertext( int start, int count)throws IOException{
        try {
            //加密整个内容
            byte[] result;
            // doFinal returns a new array, here 64 bytes, and resets the cipher, so every package
            // is encrypted from the same IV independently.
            result = mCipher.doFinal(content,start,count);
            out.write(result);
        }catch (Exception e){
            //加密错误
            throw new IOException();
        }
    }

    @Override
    public void flush() throws IOException {
        // Bytes still in content are not written here; only close emits them.
        super.flush();
    }

    @Override
    public void close() throws IOException {
        if(AppUtils.isDebugMode() && index == PLAINTEXT_LENGTH){
            //数据满的时候已经加密过了，这里是不会走的
            throw new EncryptIOException("理论上不可能出现，测试使用");
        }

        // The 1 to 63 leftover bytes go out as plaintext, matching the short tail that
        // DesDeFilterInputStream copies without decrypting.
        if(index > 0 ) {
            out.write(content,0,index);
            index = 0;
        }
        super.close();
    }



    public static void checkOffsetAndCount(int arrayLength, int start, int count) {
        if ((start | count) < 0 || start > arrayLength || arrayLength - start < count) {
            throw new ArrayIndexOutOfBoundsException("length=" + arrayLength + "; regionStart=" +
                    start + "; regionLength=" + count);
        }
    }

}
