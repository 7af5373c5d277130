/*
 * Splits a byte stream into text lines that end at LF, dropping a CR just before the LF. Bytes are
 * read in chunks into a buffer, and readLine returns a line straight from the buffer when its LF
 * is already there. Otherwise it copies chunks into a growing byte stream until an LF arrives.
 * readLine and close lock on the input stream, and close releases the buffer so that later reads
 * fail.
 */
package com.evdavan.sdk.cache.disk;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

class LineReader implements Closeable {
    private static final byte LF = (byte)'\n';
    private static final byte CR = (byte)'\r';

    private final InputStream inputStream;
    private final Charset charset;
    private byte[] buf;
    private int pos;
    private int end;

    public LineReader(InputStream in, Charset charset ) {
        this(in, 8192, charset);
    }

    public LineReader(InputStream inputStream, int bufferSize, Charset charset  ) {
        if (inputStream == null || charset == null) {
            throw new NullPointerException();
        }
        if (bufferSize < 0) {
            throw new IllegalArgumentException("capacity <= 0");
        }
        // Only a charset equal to CharsetConstants.UTF_8 is accepted; any other charset is
        // rejected here rather than when a line is decoded.
        if (!(charset.equals(CharsetConstants.UTF_8))) {
            throw new IllegalArgumentException(
                    "Unsupported encoding");
        }

        this.inputStream = inputStream;
        this.charset = charset;
        this.buf=new byte[bufferSize];
    }

    public String readLine() throws IOException {
        synchronized (inputStream) {
            if (buf == null) {
                throw new IOException("LineReader is closed");
            }

            // pos >= end means every buffered byte has been used, including the end = -1 marker
            // left by an earlier EOF, so that case reads again and throws EOFException once more.
            if (pos >= end) {
                fillBuffer();
            }
            // Do we have a complete line in the buffer already?
            for (int i = pos; i != end; ++i) {
                if (buf[i] == LF) {
                    // For "ab\r\n" the line is "ab"; the i != pos test stops buf[i - 1] from
                    // looking at a byte of the previous line.
                    int lineEnd = (i != pos && buf[i - 1] == CR) ? i - 1 : i;
                    String res = new String(buf, pos, lineEnd - pos,charset.name());
                    pos = i + 1;
                    return res;
                }
            }

            // We have to read more data to get a complete line
            ByteArrayOutputStream out = new ByteArrayOutputStream(
                    (end - pos) + 80) {
                // Inside this class, buf and count are the stream's own fields, not the reader's.
                // The CR is stripped here because it may have come at the end of an earlier chunk:
                // "ab\r" followed by "\n" gives "ab".
                @Override
                public String toString() {
                    int length = (count > 0 && buf[count - 1] == CR) ? count - 1
                            : count;
                    try {
                        return new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e); // Since we control the
                        // charset this will never
                        // happen.
                    }
                }
            };
            while (true) {
                out.write(buf, pos, end - pos);
                // Mark unterminated line in case fillBuffer throws EOF
                end = -1;
                fillBuffer();
                // Try to find LF in what we have read so far
                for (int i = pos; i != end; ++i) {
                    if (buf[i] == LF) {
                        if (i != pos)
                            out.write(buf, pos, i - pos);
                        pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    @Override
    public void close() throws IOException {
        synchronized (inputStream) {
            if (buf != null) {
                // Clearing buf makes later readLine calls throw, and the null check turns a second
                // close into a no-op.
                buf = null;
                inputStream.close();
            }
        }
    }

    private void fillBuffer() throws IOException {
        int result = inputStream.read(buf, 0, buf.length);
        if (result == -1) {
            throw new EOFException();
        }
        pos = 0;
        end = result;
    }
}
