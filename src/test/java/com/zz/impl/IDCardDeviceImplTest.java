/*
 * Tests IDCardDeviceImpl by writing reader files into a temporary folder and passing their paths
 * as device names. card() lays out each file as the 8 UID bytes, 256 bytes of UTF-16LE text with
 * fields at chosen offsets, the 1024 photo bytes and the 300 fingerprint bytes; read() feeds one
 * to readIDCard and the getters are then checked. A path with no file yields ERR_DATA_TRANSFER and
 * an empty file ERR_FIND_CARD. Several tests read one card and then another, checking that fields
 * left over from the first are not reported.
 */
package com.zz.impl;

import static java.nio.charset.StandardCharsets.UTF_16LE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.zz.idcard.IDCardDriver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Every test that reaches the reader stand-in stays in this class, under one Robolectric
 * configuration: the native library binds to one class loader per JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class IDCardDeviceImplTest {
    private static final int OK = IDCardDriver.READ_CARD_SUCCESS;
    /**
     * The last byte has its high bit set, so the UID check also covers a negative byte coming back
     * unchanged.
     */
    private static final byte[] UID = {1, 2, 3, 4, 5, 6, 7, (byte) 0xF8};
    /**
     * At 300 bytes the fingerprint is shorter than the 1024-byte buffers, so tests compare only
     * the first fingerLen bytes.
     */
    private static final byte[] FINGER = new byte[300];
    private static final byte[] LOG = new byte[1];

    static {
        Arrays.fill(FINGER, (byte) 0x5A);
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit builds a new instance for each test, so each test starts with a fresh reader that
     * keeps its state across the reads within that test.
     */
    private final IDCardDeviceImpl reader = new IDCardDeviceImpl();
    /** The photo bytes that card() writes: byte i is i + 1. */
    private byte[] photo = new byte[1024];

    {
        // Bytes wrap at 256, so index 255 holds 0 and index 309 holds 54; the photo is never all
        // zero.
        for (int i = 0; i < photo.length; i++) {
            photo[i] = (byte) (i + 1);
        }
    }

    /** Writes a reader file holding a card whose text has each given string at its offset. */
    private String card(Object... offsetsAndTexts) throws IOException {
        // Text positions no argument covers stay zero, which the getters report as blank fields.
        byte[] text = new byte[256];
        for (int i = 0; i < offsetsAndTexts.length; i += 2) {
            // Each character takes two bytes, so "张三" fills bytes 0 to 3; a field running past
            // byte 255 makes arraycopy throw.
            byte[] field = ((String) offsetsAndTexts[i + 1]).getBytes(UTF_16LE);
            System.arraycopy(field, 0, text, (Integer) offsetsAndTexts[i], field.length);
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(UID);
        data.write(text);
        data.write(photo);
        data.write(FINGER);
        // newFile creates a new uniquely named file on each call, so several cards in one test
        // never overwrite each other.
        File file = folder.newFile();
        Files.write(file.toPath(), data.toByteArray());
        return file.getPath();
    }

    private String missing() {
        return new File(folder.getRoot(), "no-reader").getPath();
    }

    /** Reads such a card with readIDCard, as a caller does, and gives the name it then reports. */
    private String read(Object... offsetsAndTexts) throws IOException {
        // The assertion fails the test at once if the read does not return READ_CARD_SUCCESS.
        assertEquals(OK, reader.readIDCard(card(offsetsAndTexts), 0, 0, LOG));
        return reader.getName();
    }

    @Test
    public void samVersionComesBackAsText() throws IOException {
        byte[] version = new byte[64];
        assertEquals(OK, reader.getSAMVersion(card(), 0, version, LOG));
        // trim strips the zero bytes padding the 64-byte buffer, since it removes every char up to
        // U+0020.
        assertEquals("SAM stand-in 1.0", new String(version).trim());
    }

    @Test
    public void resetSamReturnsTheDriverStatus() throws IOException {
        assertEquals(OK, reader.resetSAM(card(), 0, LOG));
        assertEquals(IDCardDriver.ERR_DATA_TRANSFER, reader.resetSAM(missing(), 0, LOG));
    }

    @Test
    public void samStatusReturnsTheDriverStatus() throws IOException {
        assertEquals(OK, reader.getSAMStatus(card(), 0, LOG));
        assertEquals(IDCardDriver.ERR_DATA_TRANSFER, reader.getSAMStatus(missing(), 0, LOG));
    }

    @Test
    public void samIdComesBackAsBytesAndAsString() throws IOException {
        byte[] id = new byte[16];
        byte[] text = new byte[64];
        assertEquals(OK, reader.getSAMID(card(), 0, id, LOG));
        assertEquals(OK, reader.getSAMIDToStr(card(), 0, text, LOG));
        StringBuilder hex = new StringBuilder();
        for (byte b : id) {
            hex.append(String.format("%02X", b));
        }
        // The string form is the 16 ID bytes as uppercase hex, 32 characters, once the zero
        // padding is trimmed.
        assertEquals(hex.toString(), new String(text).trim());
    }

    @Test
    public void readBaseFPMsgFillsTheCallersBuffersOnly() throws IOException {
        // The card read here sets the reported name that the final assertion expects to survive
        // readBaseFPMsg.
        read(0, "张三");
        byte[] text = new byte[256];
        byte[] image = new byte[1024];
        byte[] finger = new byte[1024];
        int[] textLen = new int[1];
        int[] imageLen = new int[1];
        int[] fingerLen = new int[1];
        assertEquals(OK, reader.readBaseFPMsg(card(0, "李四"), 0, 0,
                text, textLen, image, imageLen, finger, fingerLen, LOG));
        assertEquals("李四", IDCardDeviceImpl.unicode2String(text));
        assertArrayEquals(photo, image);
        assertArrayEquals(FINGER, Arrays.copyOf(finger, fingerLen[0]));
        // The text and photo lengths come back as the full 256 and 1024 bytes, unlike the
        // fingerprint length.
        assertEquals(256, textLen[0]);
        assertEquals(1024, imageLen[0]);
        assertEquals("张三", reader.getName());
    }

    @Test
    public void readsAMainlandCard() throws IOException {
        // Flag "I" or "J" at byte 248 selects the foreigner or Hong Kong, Macau and Taiwan layout,
        // loading fields that a mainland card then must not report.
        read(0, "SMITH JOHN", 152, "840", 236, "01", 248, "I");
        read(220, "H01234567", 238, "02", 248, "J");
        // Mainland layout: name 0, sex 30, nation 32, born 36, address 52, ID number 122, office
        // 158, begin 188, end 204, reserve 220; sex "1" gives 男 and nation "01" gives 汉.
        assertEquals("张三", read(0, "张三", 30, "1", 32, "01", 36, "19900307", 52, "北京市东城区",
                122, "110101199003072316", 158, "东城分局", 188, "20200315", 204, "20400315", 220, "R"));
        assertEquals(0, reader.getIDCardType());
        assertEquals("男", reader.getSex());
        assertEquals("汉", reader.getNation());
        assertEquals("19900307", reader.getBorn());
        assertEquals("北京市东城区", reader.getAddress());
        assertEquals("110101199003072316", reader.getIdNumber());
        assertEquals("东城分局", reader.getIssueOffice());
        assertEquals("20200315", reader.getBeginDate());
        assertEquals("20400315", reader.getEndDate());
        assertEquals("R", reader.getReserve());
        // Fields that only the earlier foreigner and Hong Kong cards hold are not reported.
        assertEquals("", reader.getEnglishName() + reader.getAreaCode() + reader.getCardVersionNum()
                + reader.getPassportNum() + reader.getIssueCount());
    }

    @Test
    public void readsAForeignerCard() throws IOException {
        // The earlier mainland card supplies a nation and address that must come back blank for
        // the foreigner card.
        read(32, "01", 52, "北京市东城区");
        // Foreigner layout: English name 0, sex 120, ID 122, area 152, Chinese name 158 (reported
        // by getName), dates 188 and 204, born 220, version 236, office 240, reserve 250.
        assertEquals("约翰", read(0, "SMITH JOHN", 120, "2", 122, "USA310080101001", 152, "840",
                158, "约翰", 188, "20210101", 204, "20310101", 220, "19800101", 236, "01",
                240, "1100", 248, "I", 250, "R"));
        assertEquals(1, reader.getIDCardType());
        assertEquals("SMITH JOHN", reader.getEnglishName());
        assertEquals("女", reader.getSex());
        assertEquals("USA310080101001", reader.getIdNumber());
        assertEquals("840", reader.getAreaCode());
        assertEquals("19800101", reader.getBorn());
        assertEquals("1100", reader.getIssueOffice());
        assertEquals("20210101", reader.getBeginDate());
        assertEquals("20310101", reader.getEndDate());
        assertEquals("01", reader.getCardVersionNum());
        assertEquals("R", reader.getReserve());
        assertEquals("", reader.getNation());
        assertEquals("", reader.getAddress());
    }

    @Test
    public void readsAHongKongMacauTaiwanCard() throws IOException {
        read(32, "01");
        // Same offsets as the mainland card except passport 220, issue count 238 and reserve 242,
        // with "J" at 248.
        assertEquals("陈大文", read(0, "陈大文", 30, "1", 36, "19850505", 52, "香港", 122, "810000198505050011",
                158, "出入境管理局", 188, "20190101", 204, "20290101", 220, "H01234567", 238, "02",
                242, "R", 248, "J"));
        assertEquals(2, reader.getIDCardType());
        assertEquals("男", reader.getSex());
        assertEquals("19850505", reader.getBorn());
        assertEquals("香港", reader.getAddress());
        assertEquals("810000198505050011", reader.getIdNumber());
        assertEquals("出入境管理局", reader.getIssueOffice());
        assertEquals("20190101", reader.getBeginDate());
        assertEquals("20290101", reader.getEndDate());
        assertEquals("H01234567", reader.getPassportNum());
        assertEquals("02", reader.getIssueCount());
        assertEquals("R", reader.getReserve());
        assertEquals("", reader.getNation());
    }

    @Test
    public void aFailedReadReturnsTheStatusAndKeepsThePreviousCard() throws IOException {
        read(0, "张三");
        // An empty file gives ERR_FIND_CARD, and the name from the earlier card is still reported.
        assertEquals(IDCardDriver.ERR_FIND_CARD, reader.readIDCard(folder.newFile().getPath(), 0, 0, LOG));
        assertEquals("张三", reader.getName());
    }

    @Test
    public void photoDataComesBackWhenTheBufferHoldsIt() throws IOException {
        read();
        byte[] buffer = new byte[1024];
        assertEquals(0, reader.getPhotoData(buffer));
        assertArrayEquals(photo, buffer);
        // A buffer one byte short of 1024 gets -1 for the photo; the fingerprint case gets -2
        // instead.
        assertEquals(-1, reader.getPhotoData(new byte[1023]));
    }

    @Test
    public void photoBecomesABitmapOrNull() throws IOException {
        read();
        Bitmap bitmap = reader.getPhotoBmp();
        assertEquals(102, bitmap.getWidth());
        assertEquals(126, bitmap.getHeight());
        // Pixel (1, 1) is pixel 103: bytes 309, 310, 311 (blue, green, red) hold 310, 311, 312.
        assertEquals(0xFF383736, bitmap.getPixel(1, 1));

        // An all-zero photo makes getPhotoBmp return null instead of a Bitmap.
        photo = new byte[1024];
        read();
        assertNull(reader.getPhotoBmp());
    }

    @Test
    public void fingerDataComesBackWhenTheBufferHoldsIt() throws IOException {
        read();
        byte[] buffer = new byte[1024];
        assertEquals(0, reader.getFingerData(buffer));
        assertArrayEquals(FINGER, Arrays.copyOf(buffer, FINGER.length));
        assertEquals(-2, reader.getFingerData(new byte[1023]));
    }

    @Test
    public void cardUidComesBack() throws IOException {
        byte[] uid = new byte[8];
        assertEquals(OK, reader.getIdCardUid(card(), 0, uid, LOG));
        assertArrayEquals(UID, uid);
    }

    @Test
    public void unicode2StringDecodesLittleEndianPairs() {
        assertEquals("I", IDCardDeviceImpl.unicode2String(new byte[] {0x49, 0x00}));
        assertEquals("語", IDCardDeviceImpl.unicode2String(new byte[] {(byte) 0x9E, (byte) 0x8A}));
        // The result "A" shows the leading space is dropped and decoding stops at the zero pair,
        // ignoring the 0x42 after it.
        assertEquals("A", IDCardDeviceImpl.unicode2String(new byte[] {0x20, 0, 0x41, 0, 0, 0, 0x42}));
        assertEquals("", IDCardDeviceImpl.unicode2String(new byte[4]));
    }

    @Test
    public void cardTypeFlagIgnoresCaseAndFallsBackToMainland() throws IOException {
        // Lower-case "j" still selects type 2, while an unknown flag such as "X" falls back to
        // mainland type 0.
        read(248, "j");
        assertEquals(2, reader.getIDCardType());
        read(248, "X");
        assertEquals(0, reader.getIDCardType());
    }

    @Test
    public void eachLayoutReadsItsFirstAndLastFieldAtFullWidth() throws IOException {
        // Fifteen characters fill bytes 0 to 29, up to sex at 30; the 18-character reserve fills
        // 220 to 255, the end of the text.
        String name = "一二三四五六七八九十一二三四五";
        String reserve = "ABCDEFGHIJKLMNOPQR";
        assertEquals(name, read(0, name, 30, "1", 204, "20400315", 220, reserve));
        assertEquals(reserve, reader.getReserve());

        // Sixty characters fill bytes 0 to 119, up to sex at 120, and "RES" at 250 ends at byte
        // 255.
        String enName = "ABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGH";
        read(0, enName, 120, "1", 240, "DEPT", 248, "I", 250, "RES");
        assertEquals(enName, reader.getEnglishName());
        assertEquals("RES", reader.getReserve());

        // Here "RES" at 242 fills bytes 242 to 247, just before the flag at 248.
        assertEquals(name, read(0, name, 30, "1", 238, "02", 242, "RES", 248, "J"));
        assertEquals("RES", reader.getReserve());
    }

    @Test
    public void sexIsReadFromTheLowByte() throws IOException {
        // "2" is stored as the pair 0x32, 0x00; a code other than 1 or 2, such as 9, gives the
        // fixed text 未识别的性别.
        read(30, "2");
        assertEquals("女", reader.getSex());
        read(30, "9");
        assertEquals("未识别的性别", reader.getSex());
    }

    @Test
    public void nationIsBlankForABlankFieldOrACodeOutOfRange() throws IOException {
        // Both an all-zero nation field and the code "00" give a blank nation.
        read();
        assertEquals("", reader.getNation());
        read(32, "00");
        assertEquals("", reader.getNation());
    }
}
