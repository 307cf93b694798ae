/*
 * Guesses a text file's charset and measures characters cut at the edges of a byte chunk.
 * detectEncoding uses a byte-order mark when there is one. Without a mark, it counts in the first
 * 4096 bytes the bytes each candidate charset uses for one character, and picks a strict winner.
 * The head and tail methods take the chosen Encoding and return how many bytes at the start or end
 * of a buffer fall outside whole characters. They count differently for the double-byte charsets
 * and for UTF-8, and every other encoding gives 0.
 */
package com.selsaria.book.noverls.utils;

import android.util.Log;

import com.selsaria.book.noverls.local.Encoding;

import java.io.RandomAccessFile;

public class TextEncodingDetector {
    public static int getIncompleteTailLength(byte[] bytes, int endIndex, Encoding encoding) {
        int length = 0;
        // Double-byte charsets: walks back at most 1024 bytes to the last ASCII byte and returns
        // how many bytes follow it, whole pairs included. For example, 'a',B5,C4,B5 ending at
        // endIndex gives 3, and no ASCII byte in range gives 0.
        if (encoding == Encoding.GBK || encoding == Encoding.BIG5) {
            int pos = endIndex - 1;
            int lowerBound = 0;
            if (endIndex > 1024) {
                lowerBound = endIndex - 1024;
            }
            while (pos >= lowerBound) {
                if ((bytes[pos] & 0xff) <= 127) {
                    length = endIndex - pos - 1;
                    return length;
                }
                pos--;
            }
            return 0;
        } else if (encoding != Encoding.UTF8 || (bytes[endIndex - 1] & 0xff) <= 127) {
            // UTF-16 and other encodings, and UTF-8 whose last byte is ASCII, report no partial
            // tail; for UTF-8, endIndex must be at least 1.
            return 0;
        } else {
            // Steps back over continuation bytes (top bits 10) to the lead byte; the number of
            // leading 1 bits in that byte gives the character's length.
            int pos = endIndex - 1;
            while (pos >= 0) {
                if (((bytes[pos] & 0xff) >> 6) != 2) {
                    // Shifting by 2 drops the lead's first two 1 bits, and each further 1 bit adds
                    // a byte: C3 gives 2, E7 gives 3, F0 gives 4.
                    int bit = (bytes[pos] & 0xff) << 2;
                    length = 2;
                    while ((bit & 128) >= 128) {
                        length++;
                        bit <<= 1;
                    }
                    // A whole character ending exactly at endIndex gives 0; otherwise the partial
                    // bytes are counted, e.g. E7,9A at the end returns 2.
                    if (endIndex - pos != length) {
                        length = endIndex - pos;
                        return length;
                    }
                    return 0;
                }
                pos--;
            }
            return 0;
        }
    }

    public static Encoding detectEncoding(RandomAccessFile file) {
        // Result when the file is shorter than 3 bytes, when no count wins outright, or when
        // reading throws.
        Encoding encoding = Encoding.GBK;
        try {
            // Leaves the file pointer after the bytes read (3, or up to 4096), so callers must
            // seek before reading content.
            file.seek(0);
            if (file.length() >= 3) {
                byte[] header = new byte[3];
                file.read(header);
                // Byte-order marks: FF FE is UTF-16LE, FE FF is UTF-16BE and EF BB BF is UTF-8;
                // only the UTF-8 mark needs the third byte.
                if ((header[0] & 0xff) == 255 && (header[1] & 0xff) == 254) {
                    encoding = Encoding.UTF16LE;
                } else if ((header[0] & 0xff) == 254 && (header[1] & 0xff) == 255) {
                    encoding = Encoding.UTF16BE;
                } else if ((header[0] & 0xff) == 239 && (header[1] & 0xff) == 187 && (header[2] & 0xff) == 191) {
                    encoding = Encoding.UTF8;
                } else {
                    file.seek(0);
                    // In a file shorter than 4096 bytes, the rest of the buffer stays zero and
                    // matches no pattern.
                    byte[] buffer = new byte[4096];
                    file.read(buffer);
                    // Count the byte patterns of the character \u7684 as each charset encodes it
                    int gbkCount = 0;
                    int utf8Count = 0;
                    int utf16LECount = 0;
                    int utf16BECount = 0;
                    int big5Count = 0;
                    int i = 0;
                    // Stopping two short of the end keeps i + 2 inside the buffer for the
                    // three-byte test.
                    int length = buffer.length - 2;
                    while (i < length) {
                        // Tests run in this order, and a match skips its bytes, so a position
                        // counts toward at most one charset. After the three-byte match, for
                        // example, its last byte is never retested as the start of the UTF-16LE
                        // pair.
                        if ((buffer[i] & 0xff) == 181 && (buffer[i + 1] & 0xff) == 196) {
                            gbkCount++;
                            i++;
                        } else if ((buffer[i] & 0xff) == 231 && (buffer[i + 1] & 0xff) == 154 && (buffer[i + 2] & 0xff) == 132) {
                            utf8Count++;
                            i += 2;
                        } else if ((buffer[i] & 0xff) == 132 && (buffer[i + 1] & 0xff) == 118) {
                            utf16LECount++;
                            i++;
                        } else if ((buffer[i] & 0xff) == 118 && (buffer[i + 1] & 0xff) == 132) {
                            utf16BECount++;
                            i++;
                        } else if ((buffer[i] & 0xff) == 170 && (buffer[i + 1] & 0xff) == 186) {
                            big5Count++;
                            i++;
                        }
                        i++;
                    }
                    // A charset wins only with a count strictly above all four others; any tie,
                    // including all zeros, falls through to the GBK default.
                    if (gbkCount > utf8Count && gbkCount > big5Count && gbkCount > utf16LECount && gbkCount > utf16BECount) {
                        return Encoding.GBK;
                    } else if (utf8Count > gbkCount && utf8Count > big5Count && utf8Count > utf16LECount && utf8Count > utf16BECount) {
                        return Encoding.UTF8;
                    } else if (utf16LECount > gbkCount && utf16LECount > big5Count && utf16LECount > utf8Count && utf16LECount > utf16BECount) {
                        return Encoding.UTF16LE;
                    } else if (utf16BECount > gbkCount && utf16BECount > big5Count && utf16BECount > utf16LECount && utf16BECount > utf8Count) {
                        return Encoding.UTF16BE;
                    } else if (big5Count > gbkCount && big5Count > utf8Count && big5Count > utf16LECount && big5Count > utf16BECount) {
                        return Encoding.BIG5;
                    }
                }
            }
        } catch (Exception e) {
            // Errors are logged and not rethrown, so a value is still returned.
            Log.e("File ERROR", "encoding detection failed.");
        }
        return encoding;
    }

    public static int getIncompleteHeadLength(byte[] bytes, int length, Encoding encoding) {
        // Double-byte charsets: returns the position just past the first ASCII byte within the
        // first 1024 bytes (fewer if length is smaller), so the ASCII byte itself is counted. For
        // example, C4,'a' gives 2, a leading ASCII byte gives 1, and no ASCII byte gives 0.
        if (encoding == Encoding.GBK || encoding == Encoding.BIG5) {
            int limit = length > 1024 ? 1024 : length;
            for (int i = 0; i < limit; i++) {
                if ((bytes[i] & 0xff) <= 127) {
                    return i + 1;
                }
            }
            return 0;
        } else if (encoding != Encoding.UTF8 || (bytes[0] & 0xff) <= 127) {
            // Other encodings, and UTF-8 starting with an ASCII byte, need no trimming; UTF-8
            // reads bytes[0], so the array must not be empty.
            return 0;
        } else {
            // Counts the leading continuation bytes (top bits 10), which end a character begun
            // before this buffer; e.g. 9A,84,E7 gives 2.
            int index = 0;
            while (((bytes[index] & 0xff) >> 6) == 2) {
                index++;
            }
            return index;
        }
    }
}
