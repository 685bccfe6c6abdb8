/*
 * Binds Java to the native reader library: a static initializer loads it once when the class is
 * first used, and the static native methods pass a device name, port and output arrays to it and
 * return an int status. The constants name those status values. IDCardDeviceImpl compares read
 * results against READ_CARD_SUCCESS and hands any other code back to its own callers unchanged.
 */
package com.zz.idcard;

public class IDCardDriver {

    /*********错误信息 Begin*********/
    public static final int READ_CARD_SUCCESS 			=	0x90;
    public static final int FIND_CARD_SUCCESS			=	0x9F;
    public static final int ERR_NO_THE_CONTENT 			=	0x91;
    public static final int ERR_WAIT_TIMEOUT        	=	2;
    public static final int ERR_DATA_TRANSFER       	=	3;
    public static final int ERR_RECV_CHECK_SUM		 	=	16;
    public static final int ERR_RECV_LEN            	=	17;
    public static final int ERR_RECV_COMMAND        	=	33;
    public static final int ERR_EXCEED_OPER         	=	35;
    public static final int ERR_UNKNOWN_ERROR			=	36;
    public static final int ERR_FIND_CARD				=	128;
    public static final int ERR_SELECT_CARD				=	129;
    public static final int ERR_CARD_AUTHEN				=	49;
    public static final int ERR_UNKNOWN_CARD_TYPE		=	64;
    public static final int ERR_READ_CARD_FAIL			=	65;
    /*********错误信息 End*********/

    static {

        try {
            // The name maps to a platform library file such as libIDCardReader_zz.so. If loading
            // fails, the error is only printed and the class still initializes, so each native
            // method then throws UnsatisfiedLinkError when it is called.
            System.loadLibrary("IDCardReader_zz");//加载证件阅读器库
        } catch (UnsatisfiedLinkError e) {
            System.out.println(e.getMessage());
        }

    }

    /*****************************************************************************************/
    //SAM模块相关函数
    /*****************************************************************************************/
    public static native int GetSAMVersion(String devName, int Port, byte[] samVersion, byte[] loglevel);//获取SAM模块的版本信息
    /**
     * Like the other natives here, results come back through the array arguments and the int
     * status, and the Java wrappers in IDCardDeviceImpl forward loglevel unchanged.
     */
    public static native int ResetSAM(String devName, int Port, byte[] loglevel);//复位SAM模块
    public static native int GetSAMStatus(String devName, int Port, byte[] loglevel);//获取SAM模块的状态信息
    public static native int GetSAMID(String devName, int Port, byte[] hexSAMID, byte[] loglevel);//获取SAM模块的ID信息
    public static native int GetSAMIDToStr(String devName, int Port, byte[] strSAMID, byte[] loglevel);//获取SAM模块的ID信息 字符串格式
    /*****************************************************************************************/
    //证件认别相关函数
    /*****************************************************************************************/
    public static native int ReadBaseFPMsg( String devName, int Port, int cmdTime,
                                            byte[] Wlt_Text, int[] Wlt_TextLen, byte[] Wlt_Image, int[] Wlt_ImageLen,
                                            byte[] Wlt_Finger, int[] Wlt_FingerLen, byte[] loglevel);//读取证件基本内容
    /*****************************************************************************************/
    // 证件卡号相关函数
    /*****************************************************************************************/
    public static native int GetIDCardUid(  String devName, int Port, byte[] CardUid, byte[] loglevel);//读取证件卡一号

}
