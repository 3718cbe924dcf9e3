/*
 * Stand-in for the DTP collector's libdtpkcy_wrap (not served): the JNI side of
 * com.lanlalix.dtpkcylib.dtpkcy. Encryption calls back into vendorcrypto.StandInKeys (JDK AES
 * under the stand-in's own key); the result is copied into the caller's buffer and its length
 * into the int cell, which holds the buffer's capacity before.
 */
#include <jni.h>
#include <stdint.h>
#include <string.h>

int *kcy_new_int(int value);
int kcy_int_value(const int *cell);
void kcy_delete_int(int *cell);

JNIEXPORT jlong JNICALL Java_com_lanlalix_dtpkcylib_dtpkcy_copyIntp(JNIEnv *env, jclass cls, jint value) {
    return (jlong) (intptr_t) kcy_new_int(value);
}

JNIEXPORT jint JNICALL Java_com_lanlalix_dtpkcylib_dtpkcy_intpValue(JNIEnv *env, jclass cls, jlong cell) {
    return kcy_int_value((const int *) (intptr_t) cell);
}

JNIEXPORT void JNICALL Java_com_lanlalix_dtpkcylib_dtpkcy_deleteIntp(JNIEnv *env, jclass cls, jlong cell) {
    kcy_delete_int((int *) (intptr_t) cell);
}

JNIEXPORT jint JNICALL Java_com_lanlalix_dtpkcylib_dtpkcy_encryptEncode2Comb(
        JNIEnv *env, jclass cls, jstring mode, jbyteArray plain, jint len, jbyteArray out, jlong outLen) {
    int *cell = (int *) (intptr_t) outLen;
    if (!cell || !plain || !out || len < 0 || len > (*env)->GetArrayLength(env, plain)) return -1;
    jclass keys = (*env)->FindClass(env, "vendorcrypto/StandInKeys");
    if (!keys) return -1;
    jmethodID encrypt = (*env)->GetStaticMethodID(env, keys, "aesEncrypt", "([B)[B");
    jbyteArray input = (*env)->NewByteArray(env, len);
    jbyte *bytes = (*env)->GetByteArrayElements(env, plain, NULL);
    (*env)->SetByteArrayRegion(env, input, 0, len, bytes);
    (*env)->ReleaseByteArrayElements(env, plain, bytes, JNI_ABORT);
    jbyteArray cipher = (jbyteArray) (*env)->CallStaticObjectMethod(env, keys, encrypt, input);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return -1;
    }
    jsize size = (*env)->GetArrayLength(env, cipher);
    if (size > *cell || size > (*env)->GetArrayLength(env, out)) return -2;
    jbyte *result = (*env)->GetByteArrayElements(env, cipher, NULL);
    (*env)->SetByteArrayRegion(env, out, 0, size, result);
    (*env)->ReleaseByteArrayElements(env, cipher, result, JNI_ABORT);
    *cell = size;
    return 0;
}
