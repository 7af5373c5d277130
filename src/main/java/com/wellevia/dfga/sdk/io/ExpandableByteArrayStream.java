/*
 * An in-memory OutputStream that stores written bytes in a list of chunks rather than one array,
 * so growing it allocates a new chunk instead of copying existing data. count is the total number
 * of bytes written, and alreadyBufferedBytes is the combined length of the chunks before
 * currentBuffer. Their difference is the write position inside the current chunk. toByteArray
 * joins the chunks into one array of exactly count bytes.
 */
package com.wellevia.dfga.sdk.io;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ExpandableByteArrayStream
        extends OutputStream {
    private static final byte[] EMPTY = new byte[0];

    /**
     * Combined length of all chunks that come before currentBuffer.
     */
    private int alreadyBufferedBytes;

    private byte[] currentBuffer;

    private int count;

    private final List<byte[]> buffers = new ArrayList<>();
    private int index;

    public ExpandableByteArrayStream() {
        this(1024);
    }

    public ExpandableByteArrayStream(int size) {
        if (size < 0) {
            throw new IllegalArgumentException("Negative initial size: " + size);
        }
        synchronized (this) {
            addBuffer(size);
            return;
        }
    }

    /**
     * A new chunk is at least double the current one and at least size minus the earlier chunks'
     * length. With a 1024-byte first chunk and size 1025: max(2048, 1025) = 2048. With chunks of
     * 1024 and 2048 and size 3073: max(4096, 2049) = 4096.
     */
    private void addBuffer(int size) {
        if (this.index < this.buffers.size() - 1) {
            this.alreadyBufferedBytes += this.currentBuffer.length;
            this.index += 1;
            this.currentBuffer = this.buffers.get(this.index);
            return;
        }
        if (this.currentBuffer == null) {
            this.alreadyBufferedBytes = 0;
        } else {
            size = Math.max(this.currentBuffer.length << 1, size - this.alreadyBufferedBytes);
            this.alreadyBufferedBytes += this.currentBuffer.length;
        }
        this.index += 1;
        this.currentBuffer = new byte[size];
        this.buffers.add(this.currentBuffer);
    }

    public synchronized byte[] toByteArray() {
        byte[] result;
        int remaining;
        // An empty stream returns the shared zero-length array.
        if (this.count == 0) {
            result = EMPTY;
        } else {
            remaining = this.count;
            result = new byte[remaining];
            int position = 0;
            for (byte[] buffer : this.buffers) {
                // The last chunk is copied only up to the bytes actually written.
                int length = Math.min(buffer.length, remaining);
                System.arraycopy(buffer, 0, result, position, length);
                remaining -= length;
                position += length;
                if (remaining == 0) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Closing does nothing; the stream can still be written to and read afterwards.
     */
    public void close()
            throws IOException {
    }

    /**
     * The bytes are decoded with the platform's default charset.
     */
    public String toString() {
        return new String(toByteArray());
    }

    public synchronized void write(int value) {
        int position = this.count - this.alreadyBufferedBytes;
        // The position equals the chunk length exactly when the current chunk is full.
        if (position == this.currentBuffer.length) {
            addBuffer(this.count + 1);
            position = 0;
        }
        this.currentBuffer[position] = ((byte) value);
        this.count += 1;
    }

    public void write(byte[] data, int offset, int length) {
        // The last test catches an int overflow of offset + length that would otherwise pass the
        // other checks.
        if ((offset < 0) || (offset > data.length) || (length < 0) || (offset + length > data.length) || (offset + length < 0)) {
            throw new IndexOutOfBoundsException();
        }
        if (length == 0) {
            return;
        }
        synchronized (this) {
            int newCount = this.count + length;
            int position = this.count - this.alreadyBufferedBytes;
            int remaining = length;
            while (remaining > 0) {
                int part = Math.min(remaining, this.currentBuffer.length - position);
                // offset + length - remaining advances through data by the number of bytes already
                // copied.
                System.arraycopy(data, offset + length - remaining, this.currentBuffer, position, part);
                remaining -= part;
                if (remaining > 0) {
                    // Passing the final total lets the new chunk be sized to hold the rest of this
                    // write in one piece.
                    addBuffer(newCount);
                    position = 0;
                }
            }
            this.count = newCount;
        }
    }
}
