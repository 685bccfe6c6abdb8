/*
 * Stand-in for the ID-card reader and its driver, libIDCardReader_zz: the reader is a device that
 * these machines lack. devName is the path of a file that stands for the reader and holds the card
 * lying on it: its 8-byte UID, its 256 text bytes, 1024 photo bytes, then 0 to 1024 fingerprint
 * bytes. No readable file: no reader answers (ERR_DATA_TRANSFER). A shorter file: no card on the
 * reader (ERR_FIND_CARD). The SAM calls answer for the stand-in's own SAM module.
 * Port, cmdTime and loglevel are taken and ignored.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define READ_CARD_SUCCESS 0x90
#define ERR_DATA_TRANSFER 3
#define ERR_FIND_CARD 128

#define UID_LEN 8
#define TEXT_LEN 256
#define PHOTO_LEN 1024
#define FINGER_MAX 1024
#define CARD_MIN (UID_LEN + TEXT_LEN + PHOTO_LEN)

static const jbyte SAM_ID[16] = {0x05, 0x00, 0x01, 0x00, 0x20, 0x26, 0x12, 0x16,
                                 0x00, 0x00, 0x00, 0x01, 0x5A, 0x5A, 0x00, 0x01};
static const char SAM_VERSION[] = "SAM stand-in 1.0";

/* Reads the reader file into card; returns its length, or -1 when no reader answers. */
static long read_reader(JNIEnv *env, jstring devName, unsigned char *card, size_t size) {
    const char *path = (*env)->GetStringUTFChars(env, devName, NULL);
    FILE *f = fopen(path, "rb");
    (*env)->ReleaseStringUTFChars(env, devName, path);
    if (f == NULL) {
        return -1;
    }
    size_t n = fread(card, 1, size, f);
    int failed = ferror(f);
    fclose(f);
    return failed ? -1 : (long) n;
}

static jint sam_answer(JNIEnv *env, jstring devName) {
    unsigned char card[1];
    return read_reader(env, devName, card, sizeof card) < 0 ? ERR_DATA_TRANSFER : READ_CARD_SUCCESS;
}

/* Copies text into a Java byte array, NUL-terminated where the array has room. */
static void put_text(JNIEnv *env, jbyteArray out, const char *text) {
    jsize room = (*env)->GetArrayLength(env, out);
    jsize len = (jsize) strlen(text) + 1;
    (*env)->SetByteArrayRegion(env, out, 0, len < room ? len : room, (const jbyte *) text);
}

JNIEXPORT jint JNICALL Java_com_zz_idcard_IDCardDriver_GetSAMVersion(
        JNIEnv *env, jclass cls, jstring devName, jint port, jbyteArray samVersion, jbyteArray loglevel) {
    jint status = sam_answer(env, devName);
    if (status == READ_CARD_SUCCESS) {
        put_text(env, samVersion, SAM_VERSION);
    }
    return status;
}

JNIEXPORT jint JNICALL Java_com_zz_idcard_IDCardDriver_ResetSAM(
        JNIEnv *env, jclass cls, jstring devName, jint port, jbyteArray loglevel) {
    return sam_answer(env, devName);
}

JNIEXPORT jint JNICALL Java_com_zz_idcard_IDCardDriver_GetSAMStatus(
        JNIEnv *env, jclass cls, jstring devName, jint port, jbyteArray loglevel) {
    return sam_answer(env, devName);
}

JNIEXPORT jint JNICALL Java_com_zz_idcard_IDCardDriver_GetSAMID(
        JNIEnv *env, jclass cls, jstring devName, jint port, jbyteArray hexSAMID, jbyteArray loglevel) {
    jint status = sam_answer(env, devName);
    if (status == READ_CARD_SUCCESS) {
        (*env)->SetByteArrayRegion(env, hexSAMID, 0, sizeof SAM_ID, SAM_ID);
    }
    return status;
}

JNIEXPORT jint JNICALL Java_com_zz_idcard_IDCardDriver_GetSAMIDToStr(
        JNIEnv *env, jclass cls, jstring devName, jint port, jbyteArray strSAMID, jbyteArray loglevel) {
    jint status = sam_answer(env, devName);
    if (status == READ_CARD_SUCCESS) {
        char text[2 * sizeof SAM_ID + 1];
        for (size_t i = 0; i < sizeof SAM_ID; i++) {
            sprintf(text + 2 * i, "%02X", (unsigned char) SAM_ID[i]);
        }
        put_text(env, strSAMID, text);
    }
    return status;
}

JNIEXPORT jint JNICALL Java_com_zz_idcard_IDCardDriver_ReadBaseFPMsg(
        JNIEnv *env, jclass cls, jstring devName, jint port, jint cmdTime,
        jbyteArray text, jintArray textLen, jbyteArray image, jintArray imageLen,
        jbyteArray finger, jintArray fingerLen, jbyteArray loglevel) {
    unsigned char card[CARD_MIN + FINGER_MAX];
    long n = read_reader(env, devName, card, sizeof card);
    if (n < 0) {
        return ERR_DATA_TRANSFER;
    }
    if (n < CARD_MIN) {
        return ERR_FIND_CARD;
    }
    jint lengths[3] = {TEXT_LEN, PHOTO_LEN, (jint) (n - CARD_MIN)};
    (*env)->SetByteArrayRegion(env, text, 0, lengths[0], (jbyte *) card + UID_LEN);
    (*env)->SetByteArrayRegion(env, image, 0, lengths[1], (jbyte *) card + UID_LEN + TEXT_LEN);
    (*env)->SetByteArrayRegion(env, finger, 0, lengths[2], (jbyte *) card + CARD_MIN);
    (*env)->SetIntArrayRegion(env, textLen, 0, 1, &lengths[0]);
    (*env)->SetIntArrayRegion(env, imageLen, 0, 1, &lengths[1]);
    (*env)->SetIntArrayRegion(env, fingerLen, 0, 1, &lengths[2]);
    return READ_CARD_SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_zz_idcard_IDCardDriver_GetIDCardUid(
        JNIEnv *env, jclass cls, jstring devName, jint port, jbyteArray cardUid, jbyteArray loglevel) {
    unsigned char card[CARD_MIN];
    long n = read_reader(env, devName, card, sizeof card);
    if (n < 0) {
        return ERR_DATA_TRANSFER;
    }
    if (n < CARD_MIN) {
        return ERR_FIND_CARD;
    }
    (*env)->SetByteArrayRegion(env, cardUid, 0, UID_LEN, (jbyte *) card);
    return READ_CARD_SUCCESS;
}
