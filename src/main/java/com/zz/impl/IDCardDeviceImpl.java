/*
 * Reads a card through the native driver, then splits its 256-byte text block into per-field byte
 * arrays and serves them as strings. readIDCard calls IDCardDriver.ReadBaseFPMsg into instance
 * buffers, reads a two-byte type marker at offset 248, records the card type and runs one of three
 * parse methods that copy fixed-width slices into that type's arrays. The getters branch on the
 * recorded type and decode the matching array with unicode2String, so they reflect the most recent
 * successful readIDCard. Photo and fingerprint bytes stay raw and are handed out by copy, or
 * converted to a Bitmap through WLTService and IDPhotoHelper.
 */
package com.zz.impl;

import android.graphics.Bitmap;

import com.zkteco.android.IDReader.IDPhotoHelper;
import com.zkteco.android.IDReader.WLTService;
import com.zz.idcard.IDCardDriver;

/**
 * All buffers belong to the instance and are overwritten by each readIDCard, so a caller that
 * needs the values of two cards must copy them out between reads.
 */
public class IDCardDeviceImpl implements IDCardInterfaceService {
    /**
     * Text block from the driver. Each of the three layouts below adds up to exactly 256 bytes,
     * e.g. mainland 30+2+4+16+70+36+30+16+16+36 = 256, so every parse copy stays inside this
     * array.
     */
    private  byte[]	Wlt_Text		= new byte[256];
    private  byte[] Wlt_Image		= new byte[1024];
    private  byte[] Wlt_Finger		= new byte[1024];
    /**
     * One-element arrays serve as out-parameters for the native read; getPhotoData and
     * getFingerData take element 0 as the count of valid bytes.
     */
    private  int[] Wlt_TextLen	= new int[1];
    private  int[] Wlt_ImageLen	= new int[1];
    private  int[] Wlt_FingerLen	= new int[1];

    /**
     * Starts at 0, which equals CHINESE_ID_CARD, so before any successful read the getters take
     * the mainland branch.
     */
    private int	idCardTypeFlag	= 0;

    /**
     * Mainland field widths in bytes, two per UTF-16 character. The parse copies slices at a
     * running offset, so this order is the layout order: name at 0, sex at 30, nation at 32, birth
     * at 36, address at 52, and so on.
     */
    private byte[] id_Name			= new byte[30];
    private byte[] id_Sex			= new byte[2];
    private byte[] id_Nation			= new byte[4];
    private byte[] id_Born			= new byte[16];
    private byte[] id_Address			= new byte[70];
    private byte[] id_Number			= new byte[36];
    private byte[] id_IssueOffice			= new byte[30];
    private byte[] id_BeginDate			= new byte[16];
    private byte[] id_EndDate			= new byte[16];
    private byte[] id_Reserve			= new byte[36];

    /**
     * Foreigner layout. fgnCardTypeFlag falls at 120+2+30+6+30+16+16+16+4+8 = 248, the offset
     * readIDCard reads the type marker from.
     */
    private byte[] fgnEnName			= new byte[120];
    private byte[] fgnSex			= new byte[2];
    private byte[] fgnIdNumber			= new byte[30];
    private byte[] fgnAreaCode			= new byte[6];
    private byte[] fgnCnName			= new byte[30];
    private byte[] fgnBeginDate			= new byte[16];
    private byte[] fgnEndDate			= new byte[16];
    private byte[] fgnBornDate			= new byte[16];
    private byte[] fgnCardVersionNum	= new byte[4];
    private byte[] fgnAcceptDeptCode	= new byte[8];
    private byte[] fgnCardTypeFlag		= new byte[2];
    private byte[] fgnReserve			= new byte[6];

    /**
     * HKMTW layout. Its card type flag also lands at offset 248 (30+2+4+16+70+36+30+16+16+18+4+6 =
     * 248), matching the foreigner layout.
     */
    private byte[] hmtName		= new byte[30];
    private byte[] hmtSex			= new byte[2];
    private byte[] hmtReserve1			= new byte[4];
    private byte[] hmtBorn			= new byte[16];
    private byte[] hmtAddress			= new byte[70];
    private byte[] hmtNumber			= new byte[36];
    private byte[] hmtIssueOffice			= new byte[30];
    private byte[] hmtBeginDate			= new byte[16];
    private byte[] hmtEndDate			= new byte[16];
    private byte[] hmtPassportNum			= new byte[18];
    private byte[] hmtIssueCount			= new byte[4];
    private byte[] hmtReserve2			= new byte[6];
    private byte[] hmtCardTypeFlag		= new byte[2];
    private byte[] hmtReserve3			= new byte[6];

    /**
     * Nation names indexed from 1: getNation maps a code n to FOLK[n-1], so empty slots give an
     * empty result for those codes.
     */
    String[] FOLK = {
            "汉", "蒙古", "回", "藏", "维吾尔", "苗",
            "彝", "壮", "布依", "朝鲜", "满", "侗",
            "瑶", "白", "土家", "哈尼", "哈萨克", "傣",
            "黎", "傈僳", "佤", "畲", "高山",
            "拉祜", "水", "东乡", "纳西", "景颇",
            "柯尔克孜", "土", "达斡尔", "仫佬", "羌",
            "布朗", "撒拉", "毛南", "仡佬", "锡伯",
            "阿昌", "普米", "塔吉克", "怒",
            "乌孜别克", "俄罗斯", "鄂温克",
            "德昂", "保安", "裕固", "京", "塔塔尔",
            "独龙", "鄂伦春", "赫哲", "门巴",
            "珞巴", "基诺", "", "", "穿青人",
            "家人", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "其他", "外国血统", "", ""
    };

    /**
     * Photo dimensions. getPhotoBmp sizes its decode buffer as 102 × 126 × 3 = 38556 bytes.
     */
    private static final int	mPhotoWidth			= 102;
    private static final int	mPhotoWidthBytes		= 308;
    private static final int	mPhotoHeight		= 126;
    private static final int	mPhotoSize			= 38862;

    /**
     * Values stored in idCardTypeFlag and returned by getIDCardType.
     */
    private static final int	CHINESE_ID_CARD			= 0;
    private static final int	FOREIGNER_ID_CARD		= 1;
    private static final int	HKMTW_ID_CARD			= 2;

    /**
     * Decodes little-endian UTF-16, where each pair is (low byte, high byte). An odd trailing byte
     * is ignored, and an empty array gives an empty string.
     */
    public static String unicode2String(byte[] data) {
        StringBuilder sb = new StringBuilder();
        int a = 0, b = 0;
        for (int i = 0; i < data.length / 2; i++) {
            a = data[2 * i + 1];
            b = data[2 * i];
            a = a < 0 ? 256 + a : a; // byte 最高位为符号位，需要转成正数
            b = b < 0 ? 256 + b : b;
            // Example: data {0x49, 0x00} gives a = 0, b = 0x49 and c = 0x0049, the character 'I'.
            int c = a << 8 | b;
            sb.append((char) c);
        }
        // trim strips leading and trailing characters up to U+0020, which removes both space
        // padding and NUL characters decoded from zero bytes.
        return sb.toString().trim();
    }

    /**
     * Copies consecutive slices of Wlt_Text into the mainland arrays, advancing iLen by each
     * field's width. It reads whatever readIDCard left in Wlt_Text, so it is meaningful only after
     * a successful read.
     */
    public void ParseChineseCard() {
        int	iLen = 0;
        for (int i = 0; i < id_Name.length; i++) {
            this.id_Name[i] = this.Wlt_Text[iLen + i];
        }
        iLen += this.id_Name.length;

        for (int i = 0; i < id_Sex.length; i++) {
            this.id_Sex[i] = this.Wlt_Text[iLen + i];
        }
        iLen += this.id_Sex.length;

        for (int i = 0; i < id_Nation.length; i++) {
            this.id_Nation[i] = this.Wlt_Text[iLen + i];
        }
        iLen += this.id_Nation.length;

        for (int i = 0; i < id_Born.length; i++) {
            this.id_Born[i] = this.Wlt_Text[iLen + i];
        }
        iLen += this.id_Born.length;

        for (int i = 0; i < id_Address.length; i++) {
            this.id_Address[i] = this.Wlt_Text[iLen + i];
        }
        iLen += this.id_Address.length;

        for (int i = 0; i < id_Number.length; i++) {
            this.id_Number[i] = this.Wlt_Text[iLen + i];
        }
        iLen += this.id_Number.length;

        for (int i = 0; i < id_IssueOffice.length; i++) {
            this.id_IssueOffice[i] = this.Wlt_Text[iLen + i];
        }
        iLen += this.id_IssueOffice.length;

        for (int i = 0; i < id_BeginDate.length; i++) {
            this.id_BeginDate[i] = this.Wlt_Text[iLen + i];
        }
        iLen += this.id_BeginDate.length;

        for (int i = 0; i < id_EndDate.length; i++) {
            this.id_EndDate[i] = this.Wlt_Text[iLen + i];
        }
        iLen += this.id_EndDate.length;

        for (int i = 0; i < id_Reserve.length; i++) {
            this.id_Reserve[i] = this.Wlt_Text[iLen + i];
        }
        iLen += this.id_Reserve.length;

    }

    /**
     * Same slicing for the foreigner layout: 12 fields covering offsets 0 to 255. It copies
     * fgnCardTypeFlag again from offset 248, so that field keeps the marker readIDCard tested.
     */
    public void ParseForeignerCard() {
        int	iLen = 0;
        for (int i = 0; i < fgnEnName.length; i++) {
            this.fgnEnName[i] = this.Wlt_Text[iLen + i];
        }
        iLen += this.fgnEnName.length;

        for (int i = 0; i < fgnSex.length; i++) {
            this.fgnSex[i] = this.Wlt_Text[iLen + i];
        }
        iLen += this.fgnSex.length;

        for (int i = 0; i < fgnIdNumber.length; i++) {
            this.fgnIdNumber[i] = this.Wlt_Text[iLen + i];
        }
        iLen += this.fgnIdNumber.length;

        for (int i = 0; i < fgnAreaCode.length; i++) {
            this.fgnAreaCode[i] = this.Wlt_Text[iLen + i];
        }
        iLen += this.fgnAreaCode.length;

        for (int i = 0; i < fgnCnName.length; i++) {
            this.fgnCnName[i] = this.Wlt_Text[iLen + i];
        }
        iLen += this.fgnCnName.length;

        for (int i = 0; i < fgnBeginDate.length; i++) {
            this.fgnBeginDate[i] = this.Wlt_Text[iLen + i];
        }
        iLen += this.fgnBeginDate.length;

        for (int i = 0; i < fgnEndDate.length; i++) {
            this.fgnEndDate[i] = this.Wlt_Text[iLen + i];
        }
        iLen += this.fgnEndDate.length;

        for (int i = 0; i < fgnBornDate.length; i++) {
            this.fgnBornDate[i] = this.Wlt_Text[iLen + i];
        }
        iLen += this.fgnBornDate.length;

        for (int i = 0; i < fgnCardVersionNum.length; i++) {
            this.fgnCardVersionNum[i] = this.Wlt_Text[iLen + i];
        }
        iLen += this.fgnCardVersionNum.length;

        for (int i = 0; i < fgnAcceptDeptCode.length; i++) {
            this.fgnAcceptDeptCode[i] = this.Wlt_Text[iLen + i];
        }
        iLen += this.fgnAcceptDeptCode.length;

        for (int i = 0; i < fgnCardTypeFlag.length; i++) {
            this.fgnCardTypeFlag[i] = this.Wlt_Text[iLen + i];
        }
        iLen += this.fgnCardTypeFlag.length;

        for (int i = 0; i < fgnReserve.length; i++) {
            this.fgnReserve[i] = this.Wlt_Text[iLen + i];
        }
        iLen += this.fgnReserve.length;
    }

    /**
     * Slices the HKMTW layout. Unlike the other two parses, it leaves one field uncopied.
     */
    public void ParseHKMTCard() {
        int	iLen = 0;
        for (int i = 0; i < hmtName.length; i++) {
            this.hmtName[i] = this.Wlt_Text[iLen + i];
        }
        iLen += this.hmtName.length;

        for (int i = 0; i < hmtSex.length; i++) {
            this.hmtSex[i] = this.Wlt_Text[iLen + i];
        }
        iLen += this.hmtSex.length;

        // The 4 bytes at offset 32 are skipped without copying, so hmtReserve1 stays all zero
        // while later fields keep their correct offsets.
        iLen += this.hmtReserve1.length;

        for (int i = 0; i < hmtBorn.length; i++) {
            this.hmtBorn[i] = this.Wlt_Text[iLen + i];
        }
        iLen += this.hmtBorn.length;

        for (int i = 0; i < hmtAddress.length; i++) {
            this.hmtAddress[i] = this.Wlt_Text[iLen + i];
        }
        iLen += this.hmtAddress.length;

        for (int i = 0; i < hmtNumber.length; i++) {
            this.hmtNumber[i] = this.Wlt_Text[iLen + i];
        }
        iLen += this.hmtNumber.length;

        for (int i = 0; i < hmtIssueOffice.length; i++) {
            this.hmtIssueOffice[i] = this.Wlt_Text[iLen + i];
        }
        iLen += this.hmtIssueOffice.length;

        for (int i = 0; i < hmtBeginDate.length; i++) {
            this.hmtBeginDate[i] = this.Wlt_Text[iLen + i];
        }
        iLen += this.hmtBeginDate.length;

        for (int i = 0; i < hmtEndDate.length; i++) {
            this.hmtEndDate[i] = this.Wlt_Text[iLen + i];
        }
        iLen += this.hmtEndDate.length;

        for (int i = 0; i < hmtPassportNum.length; i++) {
            this.hmtPassportNum[i] = this.Wlt_Text[iLen + i];
        }
        iLen += this.hmtPassportNum.length;

        for (int i = 0; i < hmtIssueCount.length; i++) {
            this.hmtIssueCount[i] = this.Wlt_Text[iLen + i];
        }
        iLen += this.hmtIssueCount.length;

        for (int i = 0; i < hmtReserve2.length; i++) {
            this.hmtReserve2[i] = this.Wlt_Text[iLen + i];
        }
        iLen += this.hmtReserve2.length;

        for (int i = 0; i < hmtCardTypeFlag.length; i++) {
            this.hmtCardTypeFlag[i] = this.Wlt_Text[iLen + i];
        }
        iLen += this.hmtCardTypeFlag.length;
        for (int i = 0; i < hmtReserve3.length; i++) {
            this.hmtReserve3[i] = this.Wlt_Text[iLen + i];
        }
        iLen += this.hmtReserve3.length;
    }

    /*****************************************************************************************/
    //SAM模块相关函数
    /*****************************************************************************************/
    @Override
    public int	getSAMVersion( String devName, int Port, byte[] samVersion, byte[] loglevel) {
        // The SAM wrappers forward to IDCardDriver unchanged and touch no instance state, so they
        // can be called before or between card reads.
        return IDCardDriver.GetSAMVersion(devName,Port,samVersion,loglevel);
    }
    @Override
    public int	resetSAM( String devName, int Port, byte[] loglevel) {
        return IDCardDriver.ResetSAM(devName,Port,loglevel);
    }
    @Override
    public int	getSAMStatus( String devName, int Port, byte[] loglevel) {
        return IDCardDriver.GetSAMStatus(devName,Port,loglevel);
    }
    @Override
    public int	getSAMID( String devName, int Port, byte[] hexSAMID, byte[] loglevel) {
        return IDCardDriver.GetSAMID(devName,Port,hexSAMID,loglevel);
    }
    @Override
    public int	getSAMIDToStr( String devName, int Port, byte[] strSAMID, byte[] loglevel) {
        return IDCardDriver.GetSAMIDToStr(devName,Port,strSAMID,loglevel);
    }
    /*****************************************************************************************/
    //证件认别相关函数
    /*****************************************************************************************/
    @Override
    public 	int readBaseFPMsg( String devName, int Port, int cmdTime,
                                byte[] Wlt_Text, int[] Wlt_TextLen, byte[] Wlt_Image, int[] Wlt_ImageLen,
                                byte[] Wlt_Finger, int[] Wlt_FingerLen, byte[] loglevel){
        // Writes into the caller's arrays, not the instance buffers, so a read made here is not
        // seen by the getters or by getPhotoData.
        return IDCardDriver.ReadBaseFPMsg(devName,Port,cmdTime,Wlt_Text,Wlt_TextLen,Wlt_Image,Wlt_ImageLen,Wlt_Finger,Wlt_FingerLen,loglevel);
    }
    @Override
    public int readIDCard( String devName, int Port, int cmdTime, byte[] loglevel) {
        // Fills the instance buffers that the parse methods and the photo and finger getters read.
        int iRet = IDCardDriver.ReadBaseFPMsg(devName,Port,cmdTime,this.Wlt_Text,this.Wlt_TextLen,this.Wlt_Image,this.Wlt_ImageLen,this.Wlt_Finger,this.Wlt_FingerLen,loglevel);
        // On failure the driver status is returned as is. The type flag and parsed arrays keep the
        // values from the previous successful read.
        if (iRet != IDCardDriver.READ_CARD_SUCCESS) {
            return iRet;
        }
        // The marker is read at offset 248 before the type is known. This works because both the
        // foreigner and HKMTW layouts place their card type flag there.
        for (int i = 0; i < this.fgnCardTypeFlag.length; i++) {
            this.fgnCardTypeFlag[i] = this.Wlt_Text[248 + i];
        }

        // A marker of {0x49, 0x00} decodes to "I" and selects the foreigner layout; "J" selects
        // HKMTW, and the comparison ignores case.
        String idCardType = unicode2String(this.fgnCardTypeFlag);

        if(idCardType.equalsIgnoreCase("I")){
            this.idCardTypeFlag = FOREIGNER_ID_CARD;
            ParseForeignerCard();
        }
        else if(idCardType.equalsIgnoreCase("J")){
            this.idCardTypeFlag = HKMTW_ID_CARD;
            ParseHKMTCard();
        }
        else{
            // Any other marker is treated as a mainland card, where offset 248 lies inside
            // id_Reserve.
            this.idCardTypeFlag = CHINESE_ID_CARD;
            ParseChineseCard();
        }
        return IDCardDriver.READ_CARD_SUCCESS;

    }


    @Override
    public int	getIDCardType( ) {
        // Gives CHINESE_ID_CARD (0), FOREIGNER_ID_CARD (1) or HKMTW_ID_CARD (2), and 0 before any
        // successful read.
        return this.idCardTypeFlag;
    }
    @Override
    public String	getName( ) {
        // For a foreigner card this returns the Chinese-name field; getEnglishName returns the
        // other name.
        if ( this.idCardTypeFlag == FOREIGNER_ID_CARD) {
            return unicode2String(this.fgnCnName);
        }
        if (this.idCardTypeFlag == HKMTW_ID_CARD) {
            return unicode2String(this.hmtName);
        }
        return unicode2String( this.id_Name);
    }
    @Override
    public String	getEnglishName( ) {
        // Only a foreigner card has an English name.
        if ( this.idCardTypeFlag != FOREIGNER_ID_CARD) {
            return "";
        }
        return unicode2String(this.fgnEnName);
    }
    @Override
    public String	getSex( ) {
        // Foreigner and HKMTW sex bytes are copied into id_Sex so that one check serves all three
        // types. This overwrites id_Sex, which keeps that value afterwards.
        if ( this.idCardTypeFlag == FOREIGNER_ID_CARD) {
            this.id_Sex[0] = this.fgnSex[0];
            this.id_Sex[1] = this.fgnSex[1];
        }
        else if ( this.idCardTypeFlag == HKMTW_ID_CARD) {
            this.id_Sex[0] = this.hmtSex[0];
            this.id_Sex[1] = this.hmtSex[1];
        }
        // 0x31 and 0x32 are the low bytes of the UTF-16 characters '1' and '2'. Only the first
        // byte is tested.
        if(this.id_Sex[0] == 0x31){
            return "男";
        }
        if(this.id_Sex[0] == 0x32){
            return "女";
        }
        return "未识别的性别";
    }
    @Override
    public String	getNation( ) {
        // Only a mainland card has a nation. A zero first byte means the field is blank or was
        // never filled. Returning early keeps parseInt from seeing an empty string.
        if(this.idCardTypeFlag != CHINESE_ID_CARD || this.id_Nation[0] == 0) return "";
        // Two UTF-16 digits such as "01" give iPos 1 and FOLK[0], "汉". Text that is not a decimal
        // number makes parseInt throw NumberFormatException.
        int iPos = Integer.parseInt(unicode2String( id_Nation));
        // Keeps the 1-based index inside FOLK.
        if(iPos < 1 || iPos > FOLK.length) return "";
        return FOLK[iPos-1];
    }
    @Override
    public String	getBorn( ) {
        if ( this.idCardTypeFlag == FOREIGNER_ID_CARD) {
            return unicode2String(this.fgnBornDate);
        }
        else if (this.idCardTypeFlag == HKMTW_ID_CARD) {
            return unicode2String(this.hmtBorn);
        }
        return unicode2String(this.id_Born);
    }
    @Override
    public String	getAddress( ) {
        // The foreigner layout has no address field, so that type gets an empty string.
        if ( this.idCardTypeFlag == HKMTW_ID_CARD) {
            return unicode2String(this.hmtAddress);
        }
        else if ( this.idCardTypeFlag == FOREIGNER_ID_CARD) {
            return "";
        }
        return unicode2String(this.id_Address);
    }
    @Override
    public String	getIdNumber( ) {
        if ( this.idCardTypeFlag == FOREIGNER_ID_CARD) {
            return unicode2String(this.fgnIdNumber);
        }
        else if ( this.idCardTypeFlag == HKMTW_ID_CARD) {
            return unicode2String(this.hmtNumber);
        }
        return unicode2String(this.id_Number);
    }
    @Override
    public String	getIssueOffice( ) {
        if ( this.idCardTypeFlag == FOREIGNER_ID_CARD) {
            // Foreigner cards carry an accepting-department code instead of an issuing office, and
            // that code is what this returns.
            return unicode2String(this.fgnAcceptDeptCode);
        }
        else if ( this.idCardTypeFlag == HKMTW_ID_CARD) {
            return unicode2String(this.hmtIssueOffice);
        }
        return unicode2String(this.id_IssueOffice);
    }
    @Override
    public String	getBeginDate( ) {
        if ( this.idCardTypeFlag == FOREIGNER_ID_CARD) {
            return unicode2String(this.fgnBeginDate);
        }
        else if ( this.idCardTypeFlag == HKMTW_ID_CARD) {
            return unicode2String(this.hmtBeginDate);
        }
        return unicode2String( this.id_BeginDate);
    }
    @Override
    public String	getEndDate( ) {
        if ( this.idCardTypeFlag == FOREIGNER_ID_CARD) {
            return unicode2String(this.fgnEndDate);
        }
        else if ( this.idCardTypeFlag == HKMTW_ID_CARD) {
            return unicode2String(this.hmtEndDate);
        }
        return unicode2String(this.id_EndDate);
    }
    @Override
    public String	getReserve( ) {
        if ( this.idCardTypeFlag == FOREIGNER_ID_CARD) {
            // Each type maps to its own reserve slice; for HKMTW that is hmtReserve2, not
            // hmtReserve1 or hmtReserve3.
            return unicode2String(this.fgnReserve);
        }
        else if ( this.idCardTypeFlag == HKMTW_ID_CARD) {
            return unicode2String(this.hmtReserve2);
        }
        return unicode2String( this.id_Reserve);
    }


    @Override
    public int	getPhotoData( byte[] photo) {
        // The caller's array must hold at least 1024 bytes, the size of Wlt_Image, so any accepted
        // length fits; otherwise the result is -1.
        if (photo.length < 1024) {
            return -1;
        }
        // Rejects a recorded length outside 0..1024 before copying, so arraycopy cannot run past
        // the source.
        if (this.Wlt_ImageLen[0] < 0 || this.Wlt_ImageLen[0] > this.Wlt_Image.length) {
            return -1;
        }
        // Copies only the valid bytes and leaves the rest of photo untouched.
        System.arraycopy(this.Wlt_Image, 0, photo, 0, this.Wlt_ImageLen[0]);
        return 0;
    }
    @Override
    public Bitmap	getPhotoBmp( ){
        // Three bytes per pixel.
        byte[] dat = new byte[mPhotoWidth * mPhotoHeight * 3];
        // A return of 1 from wlt2Bmp counts as a successful decode of the raw photo in Wlt_Image
        // into dat; any other result yields null.
        int iRet = WLTService.wlt2Bmp(this.Wlt_Image, dat);
        if(iRet == 1) {
            return IDPhotoHelper.Bgr2Bitmap(dat);
        }
        else{
            return null;
        }
    }
    @Override
    public int	getFingerData( byte[] finger) {

        // Returns -1 when the recorded fingerprint length exceeds 1024 and -2 when the caller's
        // array is under 1024 bytes. The length check runs first, so a bad length reports -1 even
        // with a short array.
        if(this.Wlt_FingerLen[0] > 1024){
            return -1;
        }else if (finger.length < 1024) {
            return -2;
        }
        // Copies only the recorded count; a count of 0 copies nothing and still returns 0.
        System.arraycopy(this.Wlt_Finger, 0, finger, 0, this.Wlt_FingerLen[0]);
        return 0;
    }

    @Override
    public String getCardVersionNum( ){
        // Like getAreaCode, this gives "" unless the card is a foreigner's.
        if ( this.idCardTypeFlag != FOREIGNER_ID_CARD) {
            return "";
        }
        return unicode2String(this.fgnCardVersionNum);
    }
    @Override
    public String getAreaCode( ){
        if ( this.idCardTypeFlag != FOREIGNER_ID_CARD) {
            return "";
        }
        return unicode2String(this.fgnAreaCode);
    }
    @Override
    public int	getIdCardUid(  String devName, int Port, byte[] CardUid, byte[] loglevel){
        // Passes the caller's buffer straight to the driver and changes neither the card type nor
        // the parsed fields.
        return IDCardDriver.GetIDCardUid(devName,Port,CardUid,loglevel);
    }
    // 获取港澳台证件的护照号码；
    @Override
    public String	getPassportNum(  ){
        // Only the HKMTW layout has a passport number field, so other types give an empty string.
        if ( this.idCardTypeFlag != HKMTW_ID_CARD) {
            return "";
        }
        return unicode2String(this.hmtPassportNum);
    }
    // 获取港澳台证件的签发次数；
    @Override
    public String	getIssueCount(  ){
        // The value is decoded as text from 4 bytes, which is up to two UTF-16 characters, not
        // returned as a number.
        if ( this.idCardTypeFlag != HKMTW_ID_CARD) {
            return "";
        }
        return unicode2String(this.hmtIssueCount);
    }


}
