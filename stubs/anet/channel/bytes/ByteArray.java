// Stand-in for ANet's pooled ByteArray (not served): a plain byte buffer with its data length.
package anet.channel.bytes;

public class ByteArray {

    private final byte[] buffer;
    private final int dataLength;

    public ByteArray(byte[] buffer, int dataLength) {
        this.buffer = buffer;
        this.dataLength = dataLength;
    }

    public static ByteArray wrap(byte[] buffer) {
        return new ByteArray(buffer, buffer == null ? 0 : buffer.length);
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public int getDataLength() {
        return dataLength;
    }

    public int getBufferLength() {
        return buffer == null ? 0 : buffer.length;
    }
}
