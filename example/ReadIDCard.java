/*
 * Reads the reader named on the command line and prints what it reports: the SAM ID string with
 * its status, then the card fields, the card UID in hex, and the photo and fingerprint lengths.
 * Every call goes through one IDCardDeviceImpl, and the field getters report the card that
 * readIDCard last read, so readIDCard must succeed before they are printed; on any other status
 * the program stops after printing it.
 */
import com.zz.idcard.IDCardDriver;
import com.zz.impl.IDCardDeviceImpl;

import java.nio.charset.StandardCharsets;

/** Reads the card on the reader named by the argument (devName) and prints it. */
public class ReadIDCard {

    public static void main(String[] args) {
        // With no argument this throws ArrayIndexOutOfBoundsException before any reader call.
        String devName = args[0];
        byte[] loglevel = new byte[1];
        IDCardDeviceImpl reader = new IDCardDeviceImpl();

        byte[] samId = new byte[64];
        // The status is only printed, so a failed SAM query still goes on to read the card.
        int status = reader.getSAMIDToStr(devName, 0, samId, loglevel);
        System.out.println("SAM ID: " + text(samId) + " (status 0x" + Integer.toHexString(status) + ")");

        status = reader.readIDCard(devName, 0, 0, loglevel);
        if (status != IDCardDriver.READ_CARD_SUCCESS) {
            System.out.println("readIDCard failed with status " + status);
            return;
        }
        System.out.println("Card type: " + reader.getIDCardType());
        System.out.println("Name: " + reader.getName());
        System.out.println("Sex: " + reader.getSex());
        System.out.println("Nation: " + reader.getNation());
        System.out.println("Born: " + reader.getBorn());
        System.out.println("Address: " + reader.getAddress());
        System.out.println("ID number: " + reader.getIdNumber());
        System.out.println("Issue office: " + reader.getIssueOffice());
        System.out.println("Valid: " + reader.getBeginDate() + " - " + reader.getEndDate());

        byte[] uid = new byte[8];
        reader.getIdCardUid(devName, 0, uid, loglevel);
        StringBuilder hex = new StringBuilder();
        for (byte b : uid) {
            // %02X on a byte prints it unsigned, so a UID byte of -8 prints as F8, not FFFFFFF8.
            hex.append(String.format("%02X", b));
        }
        System.out.println("Card UID: " + hex);

        int[] photoLen = new int[1];
        int[] fingerLen = new int[1];
        // Only the two length arrays are kept; the text, photo and fingerprint buffers are thrown
        // away and the returned status is ignored.
        reader.readBaseFPMsg(devName, 0, 0, new byte[256], new int[1], new byte[1024], photoLen,
                new byte[1024], fingerLen, loglevel);
        System.out.println("Photo bytes: " + photoLen[0] + ", fingerprint bytes: " + fingerLen[0]);
    }

    /**
     * Decodes up to the first zero byte, so a buffer holding "AB" then zeros gives "AB", and one
     * with no zero byte is decoded whole.
     */
    private static String text(byte[] data) {
        int end = 0;
        while (end < data.length && data[end] != 0) {
            end++;
        }
        return new String(data, 0, end, StandardCharsets.US_ASCII);
    }
}
