// Stand-in for kobjects' Base64 (shipped inside ksoap2-android): the standard Base64 encoding with
// '=' padding, appended to a StringBuffer.
package org.kobjects.base64;

public class Base64 {

    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /** Appends the Base64 form of data[start .. start+len) to sb. */
    public static void encode(byte[] data, int start, int len, StringBuffer sb) {
        int end = start + len;
        for (int i = start; i < end; i += 3) {
            // three bytes make four 6-bit characters; a short last group is padded with '='
            int b0 = data[i] & 0xff;
            int b1 = i + 1 < end ? data[i + 1] & 0xff : 0;
            int b2 = i + 2 < end ? data[i + 2] & 0xff : 0;
            sb.append(ALPHABET[b0 >> 2]);
            sb.append(ALPHABET[((b0 & 0x03) << 4) | (b1 >> 4)]);
            sb.append(i + 1 < end ? ALPHABET[((b1 & 0x0f) << 2) | (b2 >> 6)] : '=');
            sb.append(i + 2 < end ? ALPHABET[b2 & 0x3f] : '=');
        }
    }
}
