/*
 * Reads lines from an InputStream through an 8192-byte buffer, splitting on '\n' and dropping a
 * '\r' just before it. readLine scans the buffered bytes first, and a line that runs past the
 * buffer is gathered in a ByteArrayOutputStream across refills. End of stream surfaces as
 * EOFException from fill(). readLine and close lock on the stream, so calls from different threads
 * run one at a time.
 */
package com.evdavan.sdk.reader;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

@SuppressWarnings({"UnusedDeclaration"})
final class LineReader implements Closeable {
    private byte[] buffer;
    // Unread bytes lie in buffer[bufferPos, bufferEnd); both start at 0, so the first readLine
    // fills the buffer.
    private int bufferPos;

    private int bufferEnd;
    private final InputStream source;
    private final Charset charset;

    public LineReader(InputStream in, Charset charset) {
        this(in, charset, (byte) 0);
    }

    private LineReader(InputStream in, Charset charset, byte unused) {
        if (in == null || charset == null) {
            throw null;
        }
        // Only a charset equal to EncodingConstants.CHARSET is accepted.
        if (!charset.equals(EncodingConstants.CHARSET)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }

        this.source = in;
        this.charset = charset;
        this.buffer = new byte[8192];
    }

    @Override
    public final void close() throws IOException {
        synchronized (source) {
            // A null buffer marks the reader closed, so a second close() leaves the stream alone.
            if (buffer != null) {
                buffer = null;
                source.close();
            }
        }
    }

    public final String readLine() throws IOException {
        synchronized (source) {
            if (buffer == null) {
                throw new IOException("LineReader is closed");
            }

            if (bufferPos >= bufferEnd) {
                fill();
            }

            for (int i = bufferPos; i != bufferEnd; ++i) {
                if (buffer[i] == '\n') {
                    // The i != bufferPos check stops the scan from looking before the line start;
                    // for bytes 'a', '\r', '\n' the line is "a".
                    int lineEnd = (i != bufferPos && buffer[i - 1] == '\r') ? i - 1 : i;
                    String res = new String(buffer, bufferPos, lineEnd - bufferPos, charset.name());
                    bufferPos = i + 1;
                    return res;
                }
            }

            // A '\r' split from its '\n' by a refill is the last byte written, and toString()
            // drops it: with "ab\r" ending the buffer and '\n' first after the refill, the line is
            // "ab".
            ByteArrayOutputStream out = new ByteArrayOutputStream(bufferEnd - bufferPos + 80) {
                @Override
                public final String toString() {
                    int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e);
                    }
                }
            };

            while (true) {
                out.write(buffer, bufferPos, bufferEnd - bufferPos);

                // Marks the buffer consumed, so if fill() throws here the next readLine refills
                // instead of rescanning bytes already copied into out.
                bufferEnd = -1;
                fill();

                for (int i = bufferPos; i != bufferEnd; ++i) {
                    if (buffer[i] == '\n') {
                        if (i != bufferPos) {
                            out.write(buffer, bufferPos, i - bufferPos);
                        }
                        bufferPos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    private void fill() throws IOException {
        int result = source.read(buffer, 0, buffer.length);
        if (result == -1) {
            throw new EOFException();
        }
        bufferPos = 0;
        bufferEnd = result;
    }
}
