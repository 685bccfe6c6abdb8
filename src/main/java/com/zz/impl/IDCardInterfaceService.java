/*
 * Declares the reader operations a caller uses: SAM module queries and reset, a raw read into
 * caller-owned buffers, and a full read whose parsed results are then fetched through the
 * no-argument getters. Methods that take devName and Port pass them to the driver. The getters
 * take no device arguments and, in IDCardDeviceImpl, report the card from the last successful
 * readIDCard, so readIDCard must run first.
 */
package com.zz.impl;

import android.graphics.Bitmap;

public interface IDCardInterfaceService {


    /*****************************************************************************************/
    //SAM模块相关函数
    /*****************************************************************************************/

    /**
     *  获取模块的SAM版本信息;
     * @param samVersion 	SAM模块的版本信息
     */
    int	getSAMVersion( String devName, int Port, byte[] samVersion, byte[] loglevel);
    /**
     *  复位SAM模块
     */
    int	resetSAM( String devName, int Port, byte[] loglevel);
    /**
     *  获取SAM模块的状态;
     */
    int	getSAMStatus( String devName, int Port, byte[] loglevel);

    /**
     * 读取SAM模块的ID信息
     * @param hexSAMID SAM模块的ID信息 字节数组格式
     */
    int	getSAMID( String devName, int Port, byte[] hexSAMID, byte[] loglevel);

    /**
     * 读取SAM模块的ID信息 字符串格式
     */
    int	getSAMIDToStr( String devName, int Port, byte[] strSAMID, byte[] loglevel);
    /*****************************************************************************************/
    //证件认别相关函数
    /*****************************************************************************************/

    /**
     * 读取证件基本内容
     * @param	Wlt_Text		证件文字内容
     * @param	Wlt_TextLen		证件文字内容长度
     * @param	Wlt_Image		证件相片数据
     * @param	Wlt_ImageLen	证件相片数据长度
     * @param	Wlt_Finger		证件指纹数据
     * @param	Wlt_FingerLen	证件指纹数据长度
     */
    int readBaseFPMsg( String devName, int Port, int cmdTime,
                       byte[] Wlt_Text, int[] Wlt_TextLen, byte[] Wlt_Image, int[] Wlt_ImageLen,
                       byte[] Wlt_Finger, int[] Wlt_FingerLen, byte[] loglevel);

    /**
     * 读取全部证件内容
     */
    int readIDCard( String devName, int Port, int cmdTime, byte[] loglevel);

    /*****************************************************************************************/
    //获取证件基础信息
    /*****************************************************************************************/
    int		getIDCardType();
    /**
     * In IDCardDeviceImpl, text getters return an empty string for fields the recorded card type
     * lacks, not null.
     */
    String	getName();
    String	getEnglishName();
    String	getSex();
    String	getNation();
    String	getBorn();
    String	getAddress();
    String	getIdNumber();
    String	getIssueOffice();
    String	getBeginDate();
    String	getEndDate();
    String	getReserve();
    /**
     * Returns 0 on success, and -1 in IDCardDeviceImpl when the array is under 1024 bytes or the
     * recorded length is out of range.
     */
    int		getPhotoData(byte[] photo);
    /**
     * Returns null when decoding the photo fails.
     */
    Bitmap 	getPhotoBmp();
    /**
     * Returns 0 on success, -1 for an oversized recorded length and -2 for a caller array under
     * 1024 bytes.
     */
    int		getFingerData(byte[] finger);

    // 获取外国证件的版本号;
    String  	getCardVersionNum();
    //外国证件签发地代码获取;
    String  	getAreaCode();

    /*****************************************************************************************/
    // 证件卡号函数
    /*****************************************************************************************/
    // 读取证件卡一号；
    int	    getIdCardUid( String devName, int Port, byte[] CardUid, byte[] loglevel);

    /*****************************************************************************************/
    // 港澳台证件相关函数；
    /*****************************************************************************************/
    // 获取港澳台证件的护照号码；
    String	getPassportNum();
    // 获取港澳台证件的签发次数；
    String	getIssueCount();

}
