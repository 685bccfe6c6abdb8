package com.zkteco.android.IDReader;

/**
 * Stand-in for the card photo decoder. The card's compressed photo format is decoded only by a
 * proprietary library that no registry serves, so this decompresses nothing: it fills bmp with
 * the wlt bytes repeated in order and returns 1, or returns 0 (a failed decode) when wlt holds
 * only zero bytes.
 */
public class WLTService {

    public static int wlt2Bmp(byte[] wlt, byte[] bmp) {
        boolean empty = true;
        for (byte b : wlt) {
            if (b != 0) {
                empty = false;
                break;
            }
        }
        if (empty) {
            return 0;
        }
        for (int i = 0; i < bmp.length; i++) {
            bmp[i] = wlt[i % wlt.length];
        }
        return 1;
    }
}
