/*
 * Static helpers for binary I/O, file storage and Java serialization, most of which report failure
 * by returning null, false, -1 or 0 instead of throwing. Numbers are written to and read from byte
 * arrays or streams as little-endian ints and longs, and writeByteArrayWithLength and
 * readByteArrayWithLength build length-prefixed blocks from those. Objects are turned into bytes
 * with ObjectOutputStream and written to files, either directly or encrypted with a key through
 * the SecurityService that BundlePlatform supplies. Other helpers read a URL's body into memory,
 * copy one stream into another, and close streams while ignoring errors.
 */
package com.prilatia.store.retail.android.cun.foundation.util;

import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.service.SecurityService;
import com.prilatia.store.retail.framework.utils.AppUtils;
import com.prilatia.store.retail.framework.utils.StringUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Io utility
 */
public class IoUtil {

    /**
     * write a long number into byte array for specified position
     * @param value long number to be stored
     * @param data byte array to store the long number
     * @param offset where the long number to be written
     */
    public static void writeLong(long value, byte data[], int offset) {
        // A null array is ignored and nothing is written.
        if (data == null) {
            return;
        }
        // All 8 bytes must fit, so offset may be at most length - 8; for a 10-byte array offset 2
        // is accepted and offset 3 is silently ignored instead of throwing.
        if (offset < 0 || offset > data.length - 8) {
            return;
        }
        // Little-endian, lowest byte first: 0x0102030405060708 becomes 08 07 06 05 04 03 02 01
        // from offset upward. Each step keeps only the low 8 bits, so the sign bits brought in by
        // >>= never reach the output.
        for (int i = offset, n = offset + 8; i < n; i++) {
            data[i] = (byte) (value & 0xFF);
            value >>= 8;
        }
    }

    /**
     * write a long number into an OutputStream
     * @param value long number to be stored
     * @param out OutputStream to store the long number
     * @throws IOException
     */
    public static void writeLong(long value, OutputStream out)
            throws IOException {
        // Same byte order as the array form, so a value written here can be read back with
        // readLong on the resulting bytes; OutputStream.write(int) keeps only the low 8 bits.
        for (int i = 0; i < 8; i++) {
            out.write((byte) (value & 0xFF));
            value >>= 8;
        }
    }

    /**
     * write a integer number into byte array for specified position
     * @param value int number to be stored
     * @param data byte array to store the int number
     * @param offset where the int number to be written
     */
    public static void writeInt(int value, byte data[], int offset) {
        if (data == null) {
            return;
        }
        // All 4 bytes must fit, so offset may be at most length - 4.
        if (offset < 0 || offset > data.length - 4) {
            return;
        }
        // Little-endian: 0x01020304 becomes 04 03 02 01 from offset upward.
        for (int i = offset, n = offset + 4; i < n; i++) {
            data[i] = (byte) (value & 0xFF);
            value >>= 8;
        }
    }

    /**
     * write a integer number into an OutputStream
     * @param value int number to be stored
     * @param out OutputStream to store the int number
     * @throws IOException
     */
    public static void writeInt(int value, OutputStream out)
            throws IOException {
        for (int i = 0; i < 4; i++) {
            out.write((byte) (value & 0xFF));
            value >>= 8;
        }
    }

    /**
     * write a byte array to OutputStream
     * @param data the byte array to be stored
     * @param out the stored OutputStream
     * @throws IOException
     */
    public static void writeByteArrayWithLength(byte[] data, OutputStream out)
            throws IOException {
        // A null array writes nothing, not even the length prefix.
        if (data == null) {
            return;
        }
        // Layout is a 4-byte little-endian length and then the raw bytes, which is exactly what
        // readByteArrayWithLength expects.
        writeInt(data.length, out);
        out.write(data);
    }

    /**
     * read a long number of specified position into an byte array
     * @param data byte array contains the long number
     * @param offset offset of the long number
     * @return long number read
     */
    public static long readLong(byte data[], int offset) {
        long value = 0;
        if (data == null) {
            return 0;
        }
        // An out-of-range offset returns 0, which cannot be told apart from a stored zero.
        if (offset < 0 || offset > data.length - 8) {
            return 0;
        }
        // Walks from the highest byte down and shifts left each time, which undoes writeLong's
        // order: 08 07 06 05 04 03 02 01 gives back 0x0102030405060708.
        for (int i = offset + 7; i >= offset; i--) {
            value <<= 8;
            // The & 0xFF mask stops a negative byte from sign-extending across the bits already
            // gathered.
            value |= (data[i] & 0xFF);
        }
        return value;
    }

    /**
     * read a long number from an inputStream. caller should guarantee:
     * <code> inputStream.available() > 0 </code>
     * @param in the InputStream to read the long number
     * @return long number to be read
     * @throws IOException
     */
    public static long readLong(InputStream in) throws IOException {
        long value = 0;
        int byteValue = 0;
        int off = 0;
        for (int i = 0; i < 8; i++) {
            byteValue = in.read();

            // End of stream partway through the 8 bytes throws, and the partial value is dropped.
            if (byteValue == -1) {
                throw new IOException("No more available input!");
            }
            // Byte i goes to bit position 8*i (0 to 56). The cast to long must come before the
            // shift, because an int shift uses only the low 5 bits of the distance, and shifts of
            // 32 or more would wrap.
            value |= ((long) (byteValue & 0xFF) << off);
            off += 8;
        }
        return value;
    }

    /**
     * read a integer number from byte array of specified position
     * @param data the byte array containning the integer number
     * @param offset where the integer number stored
     * @return integer number read
     */
    public static int readInt(byte data[], int offset) {
        int value = 0;
        if (data == null) {
            return 0;
        }
        if (offset < 0 || offset > data.length - 4) {
            return 0;
        }
        for (int i = offset + 3; i >= offset; i--) {
            value <<= 8;
            value |= (data[i] & 0xFF);
        }
        return value;
    }

    /**
     * read a integer number from an inputStream. caller should guarantee:
     * <code> inputStream.available() > 0 </code>
     * @param in the InputStream to read the int number
     * @return int number to be read
     * @throws IOException
     */
    public static int readInt(InputStream in) throws IOException {
        int value = 0;
        int byteValue = 0;
        int off = 0;
        for (int i = 0; i < 4; i++) {
            byteValue = in.read();

            if (byteValue == -1) {
                throw new IOException("No more available input!");
            }
            // Shifts here stop at 24, so int arithmetic is enough.
            value |= ((byteValue & 0xFF) << off);
            off += 8;
        }
        return value;
    }

    /**
     * read a byte array from inputStream.
     * @param in inputStream to read the byte array
     * @return the byte array read from inputStream
     * @throws IOException
     */
    public static byte[] readByteArrayWithLength(InputStream in)
            throws IOException {
        // The length prefix is read first. A negative length gives null, zero gives an empty
        // array, and the array is sized straight from the prefix.
        int len = readInt(in);

        if (len < 0) {
            return null;
        }

        byte[] data = new byte[len];

        // The four-argument overload loops until exactly len bytes arrive and throws if the stream
        // ends first.
        readByteArray(in, data, 0, len);

        return data;
    }

    /**
     * read a byte array from inputStream
     * @param in the inputStream
     * @param data byte array to contain the data read from inputStream
     * @param start data start index
     * @return the exact lenght to be read
     * @throws IOException
     */
    public static int readByteArray(InputStream in, byte data[], int start)
            throws IOException {
        // Invalid arguments return -1. A result of 0 instead means nothing was read, for example
        // because start is past the end or the stream was already empty.
        if (data == null || data.length == 0 || start < 0) {
            return -1;
        }
        int count;
        int index = start;

        int totalLen = 0;
        // read may return fewer bytes than asked for, so it is called repeatedly until the array
        // is full or the stream ends. An early end is not an error; the short count is just
        // returned.
        while (index < data.length
                && ((count = in.read(data, index, data.length - index)) != -1)) {
            index += count;
            totalLen += count;
        }
        return totalLen;
    }

   
    /**
     * read byte array from a inputStream
     * @param in the data stream
     * @param data the data to contain the data from stream
     * @param start the offset in the data, where data from stream will be
     *            contained from
     * @param length length to read from inputStream
     * @throws IOException
     */
    public static void readByteArray(InputStream in, byte data[], int start,
            int length) throws IOException {
        int count;
        int end = start + length;
        // No argument checks are made here. index moves forward by each read's count until it
        // reaches start + length, and a stream ending before that throws an IOException with no
        // message.
        for (int index = start; index < end; index = index + count) {
            count = in.read(data, index, end - index);
            if (count == -1) {
                throw new IOException();
            }
        }
    }

    /**
     * 读取随机访问文件流读取字节数据
     * @param rand 随机访问文件流
     * @param data 存储数据
     * @param start 起始位置
     * @param length 长度
     * @throws IOException
     */
    public static void readByteArray(RandomAccessFile rand, byte data[],
            int start, int length) throws IOException {
        int count;
        int end = start + length;
        // Same loop as the stream overload, reading from the file's current pointer.
        for (int index = start; index < end; index = index + count) {
            count = rand.read(data, index, end - index);
            if (count == -1) {
                throw new IOException();
            }
        }
    }

    /**
     * Limit on the characters readString collects: 50 * 1024 = 51200.
     */
    static private final int MAX_SIZE = 50 * 1024;
    /**
     * 从输入流中读取String对象，遇到空行停止，之后关闭输入流
     * 
     * @param inputStream 输入流
     * @return String对象
     */
    public static String readString(InputStream inputStream) {

        StringBuilder sb = new StringBuilder();
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(inputStream));
            String temp = null;
            // Stops at end of stream or at the first empty line. readLine drops line terminators,
            // so the kept lines are joined with no separator.
            while ((temp = in.readLine()) != null && temp.isEmpty() == false) {
                sb.append(temp);
                // The check comes after appending, so the result can go past MAX_SIZE by up to one
                // line.
                if (sb.length() >= MAX_SIZE) {
                    break;
                }

            }
        } catch (Exception e) {
            // Errors are swallowed, and whatever was collected before the error is returned.
            if (AppUtils.isDebugMode()) {
                e.printStackTrace();
            }
        } finally {
            // The caller's stream is always closed here, so it cannot be read again afterwards.
            IoUtil.close(inputStream);
            IoUtil.close(in);
        }

        return sb.toString();
    }

    /**
     * 删除文件或者目录
     * 
     * @param fp 需要删除的文件或目录
     * @return true or false
     */
    public static boolean deleteFileOrDirectory(File fp) {
        // listFiles returns null for a plain file, which ends the recursion. Children go first
        // because File.delete only removes empty directories. The result reflects fp alone; a
        // child that fails to delete only shows up as fp's own delete failing.
        File[] list = fp.listFiles();
        if (list != null) {
            for (File item : list) {
                deleteFileOrDirectory(item);
            }
        }
        return fp.delete();
    }

    /**
     * java对象序列花成byte数组
     * 
     * @param o java对象
     * @return byte数组
     */
    public static byte[] objectToByteArray(Serializable o) {
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream outputStream = null;
        byte[] data = null;
        try {
            outputStream = new ObjectOutputStream(arrayOutputStream);
            outputStream.writeObject(o);
            data = arrayOutputStream.toByteArray();
        } catch (IOException e) {
            // Any IOException, including NotSerializableException for a member that is not
            // Serializable, leaves data null.
            e.printStackTrace();
        } finally {
            IoUtil.close(outputStream);
            IoUtil.close(arrayOutputStream);
        }
        return data;
    }

    /**
     * 将byte数组转换为java对象
     * 
     * @param data byte数组
     * @return java对象
     */
    public static Object createObjectFromByteArray(byte[] data) {
        ObjectInputStream stream = null;
        Object obj = null;
        try {
            stream = new ObjectInputStream(new ByteArrayInputStream(data));
            // Every exception, such as a malformed stream or an unknown class, is swallowed and
            // gives null.
            obj = stream.readObject();
        } catch (Exception e) {
        } finally {
            IoUtil.close(stream);
        }
        return obj;
    }

    /**
     * 读取文件，最大支持1M
     * 
     * @param file 文件对象
     * @return byte数组
     */
    public static byte[] readFile(File file) {
        if (file != null) {
            if (file.exists()) {
                byte[] data = null;
                long length = file.length();
                // 1M
                if (length > 1048576 || length == 0) {
                    return null;
                }
                try {
                    // The cast cannot overflow because length is at most 1048576.
                    data = new byte[(int) length];
                    readByteArray(new FileInputStream(file), data, 0);
                } catch (Exception e) {
                    data = null;
                }
                return data;
            }
        }
        return null;
    }

    /**
     * 写文件，如果文件存在，则删除原来文件
     * 
     * @param file 文件储存
     * @param data 写数据
     * @return true or false
     */
    public static boolean writeFile(File file, byte[] data) {
        // Null data returns false and leaves any existing file untouched.
        if (data == null)
            return false;
        FileOutputStream fos = null;
        try {
            // getParentFile is null for a bare file name; the resulting NullPointerException is
            // caught and returns false.
            file.getParentFile().mkdirs();
            // The old file is deleted before writing, so its content is gone even if the write
            // then fails.
            file.delete();
            file.createNewFile();
            fos = new FileOutputStream(file);
            fos.write(data);
        } catch (Exception e) {
            return false;
        } finally {
            IoUtil.close(fos);
        }
        return true;
    }

    /**
     * 将java对象写入文件中
     * 
     * @param file 目标文件
     * @param o java对象
     * @return true or false
     */
    public static boolean object2File(File file, Serializable o) {
        // Only IOException is caught here, so other exceptions, such as a null parent directory,
        // reach the caller.
        ObjectOutputStream stream = null;
        try {
            file.getParentFile().mkdirs();
            file.delete();
            file.createNewFile();
            stream = new ObjectOutputStream(new FileOutputStream(file));
            stream.writeObject(o);
        } catch (IOException e) {
            return false;
        } finally {
            IoUtil.close(stream);
        }
        return true;
    }

    /**
     * 根据自己的key将java对象写入文件中
     * 
     * @param file 目标文件
     * @param o java对象
     * @param key 密匙
     * @return true or false
     */
    public static boolean object2File(File file, Serializable o, String key) {
        // Serialize, then encrypt with key, then write. A serialization failure returns false
        // before the file is touched.
        byte[] objectAsBytes = objectToByteArray(o);
        if (null == objectAsBytes) {
            return false;
        }
        file.getParentFile().mkdirs();
        // No createNewFile here; FileOutputStream creates the file when it opens it.
        file.delete();

        // 经SecurityService转换字节
        SecurityService service = BundlePlatform.getService(SecurityService.class);
        // file2Object(File, String) must be given the same key to decrypt this content.
        byte[] encodeValue = service.AES128Encrypt(key, objectAsBytes);

        // 将对象按字节数流写入文件
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new ByteArrayInputStream(encodeValue);
            out = new FileOutputStream(file);
            // copyStream closes both streams itself, so no finally block is needed here.
            copyStream(in, out);
        } catch (Exception e) {
            Logger.log(e);
            return false;
        }
        return true;
    }

    /**
     * 根据自己的key将java对象从文件中读取出来
     * 
     * @param file 目标文件
     * @param key 密匙
     * @return java对象
     */
    public static Object file2Object(File file, String key) {
        Object o = null;

        // Accepts 1 to 524287 bytes (0x80000 is 524288, or 512 KiB). A missing file has length 0
        // and gives null.
        int length = (int) file.length();
        if (length <= 0 || length >= 0x80000) {// 文件太大不读取
            return null;
        }

        // 读数据
        byte[] encodeValue = new byte[length];
        try {
            readByteArray(new FileInputStream(file), encodeValue, 0);
        } catch (Exception e) {
            // A file that cannot be read is deleted, so the next call finds no file.
            file.delete();
            Logger.log(e);
            encodeValue = null;
        }
        if (encodeValue == null) {
            return null;
        }
        SecurityService service = BundlePlatform.getService(SecurityService.class);
        byte[] decodeValue = service.AES128Decrypt(key, encodeValue);
        // An empty or null decryption result gives null without trying to deserialize it.
        if (decodeValue != null && decodeValue.length > 0) {
            o = createObjectFromByteArray(decodeValue);
        }
        return o;
    }

    /**
     * 将java对象从文件中读取出来
     * 
     * @param file 目标文件
     * @return java对象
     */
    public static Object file2Object(File file) {
        // A missing file gives null, and any read or deserialization error also gives null.
        if (!file.exists()) {
            return null;
        }
        Object o = null;
        ObjectInputStream stream = null;
        try {
            stream = new ObjectInputStream(new FileInputStream(file));
            o = stream.readObject();
        } catch (Exception e) {
        } finally {
            IoUtil.close(stream);
        }
        return o;
    }

    /**
     * 关闭流
     * 
     * @param c closeable
     */
    public static void close(Closeable c) {
        // Null is ignored and close errors are swallowed, so this can be called unconditionally in
        // finally blocks.
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
        }
    }


    /**
     * 从URL中读取完整的数据
     * 
     * @param url URL完整路径
     * @return byte数组
     */
    public static byte[] readDataFromUrl(String url) {
        // A blank URL gives null without connecting.
        if (StringUtil.isBlank(url)) {
            return null;
        }

        try {
            URL myURL = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) myURL.openConnection();
            conn.setDoInput(true);
            conn.connect();
            final InputStream in = conn.getInputStream();
            // getContentLength returns -1 when the server sends no length; then the body is read
            // until the stream ends.
            int total = conn.getContentLength();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // With a known length, exactly that many bytes are read, in chunks of at most 4096: a
            // length of 10000 asks for 4096, 4096 and then 1808.
            while (total < 0 || out.size() < total) {
                int toRead = total < 0 ? buffer.length
                        : Math.min(buffer.length, total - out.size());
                len = in.read(buffer, 0, toRead);
                if (len == -1) {
                    // A stream that ends before the announced length is treated as an error and
                    // gives null, not a partial body.
                    if (total >= 0) {
                        throw new IOException();
                    }
                    break;
                }
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * 将字节从InputStream流式拷贝到OutputStream，之后close 两个stream
     * 
     * @param input input a InputStream
     * @param output a OutputStream
     * @return 读取的字节数，-1表示失败
     * @throws IOException
     */
    public static int copyStream(InputStream input, OutputStream output)
            throws IOException {
        // A null argument returns -1 without closing the other stream.
        if (input == null || output == null) {
            return -1;
        }
        try {
            // 缓冲区字节大小
            int size = 1024;
            byte[] buffer = new byte[size];// 缓冲区大小
            int len;
            int total = 0;
            // Copies in 1024-byte chunks until end of stream; total counts every byte written.
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
                total += len;
            }

            return total;
        } finally {
            // Both streams are closed on success and on failure alike; a read or write IOException
            // still reaches the caller after closing.
            IoUtil.close(input);
            IoUtil.close(output);
        }
    }

}
