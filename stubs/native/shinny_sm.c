/*
 * Stand-in for libshinny_sm (not served): the JNI side of NativeSmTransport over the stand-in
 * libsmf_api. A context's configuration may name a "Server":"host:port"; the stand-in connects to
 * it in the background and raises an error event (kind 1, public code 503, vendor code errno)
 * through NativeSmTransport.onNativeEvent when it cannot.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

int smf_init(const char *device_id, int version);
int smf_open(const char *type, int *port);
int smf_known(int handle);
int smf_close(int handle);
void smf_close_all(void);
int smf_probe(const char *host, int port);

static JavaVM *vm;
static jclass transport;
/* Type and generation of each open context, for its events. */
static char context_type[65][8];
static long long context_generation[65];

static char *text(JNIEnv *env, jbyteArray bytes) {
    jsize len = (*env)->GetArrayLength(env, bytes);
    char *out = malloc(len + 1);
    (*env)->GetByteArrayRegion(env, bytes, 0, len, (jbyte *) out);
    out[len] = 0;
    return out;
}

static void fail(JNIEnv *env, int code, const char *message) {
    jclass cls = (*env)->FindClass(env, "com/seltefen/trade_sdk/sm/NativeSmException");
    jobject error = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(IILjava/lang/String;)V"),
            code, 0, (*env)->NewStringUTF(env, message));
    (*env)->Throw(env, (jthrowable) error);
}

struct probe { long long handle, generation; char type[8]; char host[256]; int port; };

static void *run_probe(void *arg) {
    struct probe *p = arg;
    int error = smf_probe(p->host, p->port);
    JNIEnv *env;
    if (error && (*vm)->AttachCurrentThread(vm, (void **) &env, NULL) == 0) {
        char message[320];
        snprintf(message, sizeof message, "SM server %s:%d unreachable", p->host, p->port);
        jmethodID event = (*env)->GetStaticMethodID(env, transport, "onNativeEvent",
                "(JJIIIILjava/lang/String;Ljava/lang/String;IIJJJJJJJJJJ)V");
        (*env)->CallStaticVoidMethod(env, transport, event, (jlong) p->handle, (jlong) p->generation,
                1, -1, 503, error, (*env)->NewStringUTF(env, message), (*env)->NewStringUTF(env, p->type),
                0, 0, (jlong) 0, (jlong) 0, (jlong) -1, (jlong) 0, (jlong) 1, (jlong) 0, (jlong) 0,
                (jlong) 0, (jlong) 0, (jlong) 0);
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
        (*vm)->DetachCurrentThread(vm);
    }
    free(p);
    return NULL;
}

/* Starts the background connection when the configuration names a server. */
static void probe_server(const char *config, const char *type, long long handle, long long generation) {
    const char *server = strstr(config, "\"Server\":\"");
    if (!server) return;
    struct probe *p = calloc(1, sizeof *p);
    server += 10;
    const char *colon = strchr(server, ':'), *end = strchr(server, '"');
    if (!colon || !end || colon > end || colon - server >= (long) sizeof p->host) {
        free(p);
        return;
    }
    memcpy(p->host, server, colon - server);
    p->port = atoi(colon + 1);
    p->handle = handle;
    p->generation = generation;
    snprintf(p->type, sizeof p->type, "%s", type);
    pthread_t thread;
    if (pthread_create(&thread, NULL, run_probe, p)) free(p);
    else pthread_detach(thread);
}

JNIEXPORT void JNICALL Java_com_seltefen_trade_1sdk_sm_NativeSmTransport_initializeNative(JNIEnv *env, jclass cls,
        jbyteArray deviceId, jbyteArray certLogPath, jbyteArray sdkLogPath, jbyteArray smfPath, jint smfVersion,
        jbyteArray smsPath) {
    (*env)->GetJavaVM(env, &vm);
    if (!transport) transport = (*env)->NewGlobalRef(env, cls);
    char *device = text(env, deviceId), *log = text(env, sdkLogPath);
    int status = smf_init(device, smfVersion);
    FILE *out = fopen(log, "a");
    if (out) {
        fprintf(out, "smf_init device=%s version=%d status=%d\n", device, smfVersion, status);
        fclose(out);
    }
    free(device);
    free(log);
    if (status) fail(env, status, "SM library initialization failed");
}

JNIEXPORT jobject JNICALL Java_com_seltefen_trade_1sdk_sm_NativeSmTransport_createContextNative(JNIEnv *env, jclass cls,
        jbyteArray smType, jbyteArray configJson, jlong generation) {
    char *type = text(env, smType), *config = text(env, configJson);
    jobject endpoint = NULL;
    int port = 0;
    int handle = config[0] == '{' ? smf_open(type, &port) : -1006;
    if (handle < 0) {
        fail(env, handle, handle == -1002 ? "unsupported SM type" : handle == -1006 ? "configuration is not a JSON object"
                : "SM context could not be created");
    } else {
        char contextId[48];
        snprintf(contextId, sizeof contextId, "ctx-%d-%lld", handle, (long long) generation);
        jbyte capability[] = {'S', 'M', (jbyte) type[2], 1};
        jbyteArray caps = (*env)->NewByteArray(env, sizeof capability);
        (*env)->SetByteArrayRegion(env, caps, 0, sizeof capability, capability);
        jclass endpointClass = (*env)->FindClass(env, "com/seltefen/trade_sdk/sm/NativeSmEndpoint");
        endpoint = (*env)->NewObject(env, endpointClass,
                (*env)->GetMethodID(env, endpointClass, "<init>", "(JLjava/lang/String;I[BJLjava/lang/String;I)V"),
                (jlong) handle, (*env)->NewStringUTF(env, "127.0.0.1"), port, caps, generation,
                (*env)->NewStringUTF(env, contextId), 1);
        snprintf(context_type[handle], sizeof context_type[handle], "%s", type);
        context_generation[handle] = generation;
        probe_server(config, type, handle, generation);
    }
    free(type);
    free(config);
    return endpoint;
}

JNIEXPORT void JNICALL Java_com_seltefen_trade_1sdk_sm_NativeSmTransport_updateContextNative(JNIEnv *env, jclass cls,
        jlong handle, jbyteArray configJson) {
    if (!smf_known((int) handle)) {
        fail(env, -1004, "unknown SM context");
        return;
    }
    char *config = text(env, configJson);
    if (config[0] != '{') fail(env, -1006, "configuration is not a JSON object");
    else probe_server(config, context_type[handle], handle, context_generation[handle]);
    free(config);
}

JNIEXPORT void JNICALL Java_com_seltefen_trade_1sdk_sm_NativeSmTransport_closeContext(JNIEnv *env, jclass cls, jlong handle) {
    if (smf_close((int) handle)) fail(env, -1004, "unknown SM context");
}

JNIEXPORT void JNICALL Java_com_seltefen_trade_1sdk_sm_NativeSmTransport_shutdown(JNIEnv *env, jclass cls) {
    smf_close_all();
}
