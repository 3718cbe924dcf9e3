/*
 * Stand-in for the FEMAS collector's libdeepsupervise (not served): UserApi's natives. The
 * certificate registration records the product flag; encryptLocalSysInfo joins the LocalSysInfo
 * fields with '@', encrypts them through vendorcrypto.StandInKeys (JDK RSA/AES under the
 * stand-in's own keys) and answers the listener's onCompleted with code 0 and the Base64 text.
 */
#include <jni.h>
#include <string.h>

static int product;

static const char *GETTERS[] = {
    "getAcquireTime", "getMobileTerminalIP", "getGpsInfo", "getOsVersion", "getDeviceName",
    "getDeviceType", "getIMEI1", "getIMEI2", "getMEID", "getDeviceMacAddress",
    "getMobilePhoneNumber", "getDeviceSerialNumber", "getIMSI", "getICCID"
};

JNIEXPORT void JNICALL Java_org_syvarel_deepsupervise_UserApi_registerUserCertificate(
        JNIEnv *env, jobject self, jboolean isProduct) {
    product = isProduct;
}

JNIEXPORT void JNICALL Java_org_syvarel_deepsupervise_UserApi_encryptLocalSysInfo(
        JNIEnv *env, jobject self, jobject info, jboolean isProduct, jobject listener) {
    jclass infoClass = (*env)->GetObjectClass(env, info);
    jclass builderClass = (*env)->FindClass(env, "java/lang/StringBuilder");
    jobject builder = (*env)->NewObject(env, builderClass, (*env)->GetMethodID(env, builderClass, "<init>", "()V"));
    jmethodID append = (*env)->GetMethodID(env, builderClass, "append", "(Ljava/lang/Object;)Ljava/lang/StringBuilder;");
    jmethodID appendChar = (*env)->GetMethodID(env, builderClass, "append", "(C)Ljava/lang/StringBuilder;");
    jmethodID appendInt = (*env)->GetMethodID(env, builderClass, "append", "(I)Ljava/lang/StringBuilder;");
    jmethodID flag = (*env)->GetMethodID(env, infoClass, "getExceptionFlag", "()B");
    (*env)->CallObjectMethod(env, builder, appendInt, (jint) (*env)->CallByteMethod(env, info, flag));
    for (size_t i = 0; i < sizeof(GETTERS) / sizeof(GETTERS[0]); i++) {
        jmethodID getter = (*env)->GetMethodID(env, infoClass, GETTERS[i], "()Ljava/lang/String;");
        jobject value = getter ? (*env)->CallObjectMethod(env, info, getter) : NULL;
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
        (*env)->CallObjectMethod(env, builder, appendChar, (jchar) '@');
        if (value) (*env)->CallObjectMethod(env, builder, append, value);
    }
    jstring record = (jstring) (*env)->CallObjectMethod(env, builder,
            (*env)->GetMethodID(env, builderClass, "toString", "()Ljava/lang/String;"));
    jclass keys = (*env)->FindClass(env, "vendorcrypto/StandInKeys");
    jstring cipher = (jstring) (*env)->CallStaticObjectMethod(env, keys,
            (*env)->GetStaticMethodID(env, keys, "encryptToBase64", "(Ljava/lang/String;)Ljava/lang/String;"), record);
    jint code = 0;
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        cipher = NULL;
        code = -1;
    }
    jclass listenerClass = (*env)->GetObjectClass(env, listener);
    jmethodID completed = (*env)->GetMethodID(env, listenerClass, "onCompleted", "(ILjava/lang/String;)V");
    (*env)->CallVoidMethod(env, listener, completed, code, cipher);
}
