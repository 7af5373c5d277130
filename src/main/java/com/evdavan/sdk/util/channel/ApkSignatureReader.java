/*
 * Finds the end-of-central-directory record at the tail of the APK and follows its central
 * directory offset back to the signing block footer. It then checks the block's size and magic and
 * scans its length-prefixed id/value pairs for CHANNEL_BLOCK_ID. All reads go through read, which
 * fills a little-endian buffer from one file position.
 */
package com.evdavan.sdk.util.channel;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * Reads the channel JSON that packaging writes into the APK Signing Block (the block just before
 * the central directory, magic "APK Sig Block 42"), under the block id CHANNEL_BLOCK_ID.
 */
public class ApkSignatureReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;

    /**
     * The channel JSON, or null when the file has no signing block or no channel entry.
     */
    public static String readApkSign(File apk) throws IOException {
        RandomAccessFile file = new RandomAccessFile(apk, "r");
        try {
            long centralDirOffset = findCentralDirOffset(file);
            // Below 32 there is no room for the 24-byte footer plus the 8-byte leading size; the
            // -1 from a missing record also ends here.
            if (centralDirOffset < 32) {
                return null;
            }
            // The block ends with its size (8 bytes) and the 16-byte magic.
            ByteBuffer footer = read(file, centralDirOffset - 24, 24);
            long blockSize = footer.getLong(0);
            // The size must cover at least the footer and leave the leading size field inside the
            // file; for example, a central directory offset of 10000 allows a size of up to 9992.
            if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI
                    || blockSize < 24 || blockSize > centralDirOffset - 8) {
                return null;
            }
            // Pairs run from after the leading size field to before the footer.
            long pairsStart = centralDirOffset - blockSize;
            ByteBuffer pairs = read(file, pairsStart, (int) (blockSize - 24));
            // Each pair is an 8-byte length, which counts the 4-byte id, then the id, then
            // length-4 value bytes; fewer than 12 bytes left cannot hold a header.
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                int id = pairs.getInt();
                // A malformed length ends the whole read with null; it is not skipped.
                if (length < 4 || length - 4 > pairs.remaining()) {
                    return null;
                }
                byte[] value = new byte[(int) (length - 4)];
                pairs.get(value);
                if (id == CHANNEL_BLOCK_ID) {
                    return new String(value, Charset.forName("UTF-8"));
                }
            }
            return null;
        } finally {
            file.close();
        }
    }

    /**
     * Finds the end-of-central-directory record (searching back over a possible comment) and
     * returns the central directory offset it holds, or -1.
     */
    private static long findCentralDirOffset(RandomAccessFile file) throws IOException {
        long fileLength = file.length();
        if (fileLength < EOCD_MIN_SIZE) {
            return -1;
        }
        // The 22-byte record plus at most 0xFFFF bytes of ZIP comment, limited to the file size.
        int searchLength = (int) Math.min(fileLength, EOCD_MIN_SIZE + 0xFFFF);
        ByteBuffer tail = read(file, fileLength - searchLength, searchLength);
        // Scans backward from the last position where the record could start, so the match nearest
        // the end of the file is taken.
        for (int i = searchLength - EOCD_MIN_SIZE; i >= 0; i--) {
            if (tail.getInt(i) == EOCD_SIGNATURE) {
                // The central directory offset is an unsigned 32-bit field 16 bytes into the
                // record, widened without sign extension.
                return tail.getInt(i + 16) & 0xFFFFFFFFL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int length) throws IOException {
        byte[] data = new byte[length];
        file.seek(offset);
        file.readFully(data);
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }
}
