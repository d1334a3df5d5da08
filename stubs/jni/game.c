/* Stand-in for the game's native library (the Cocos2d-x game itself): each native method of the
   Java layer logs its name and arguments through android.util.Log under the tag "game". */
#include <jni.h>
#include <stdio.h>

static void logLine(JNIEnv *env, const char *name, jboolean hasOk, jboolean ok, jstring a, jstring b)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID v = log ? (*env)->GetStaticMethodID(env, log, "v", "(Ljava/lang/String;Ljava/lang/String;)I") : NULL;
    if (!v) return;
    const char *ca = a ? (*env)->GetStringUTFChars(env, a, NULL) : NULL;
    const char *cb = b ? (*env)->GetStringUTFChars(env, b, NULL) : NULL;
    char buf[1024];
    snprintf(buf, sizeof buf, "%s%s%s%s%s%s", name, hasOk ? (ok ? " true" : " false") : "",
             a ? " " : "", ca ? ca : "", b ? " " : "", cb ? cb : "");
    if (ca) (*env)->ReleaseStringUTFChars(env, a, ca);
    if (cb) (*env)->ReleaseStringUTFChars(env, b, cb);
    (*env)->CallStaticIntMethod(env, log, v, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, buf));
}

JNIEXPORT void JNICALL Java_jalrivio_MainStatic_init(JNIEnv *env, jclass cls, jstring packName)
{
    logLine(env, "init", JNI_FALSE, JNI_FALSE, packName, NULL);
}

JNIEXPORT jboolean JNICALL Java_jalrivio_MainStatic_onBack(JNIEnv *env, jclass cls)
{
    logLine(env, "onBack", JNI_FALSE, JNI_FALSE, NULL, NULL);
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_jalrivio_Net_OnCloseWebView(JNIEnv *env, jclass cls)
{
    logLine(env, "OnCloseWebView", JNI_FALSE, JNI_FALSE, NULL, NULL);
}

JNIEXPORT void JNICALL Java_com_valtavik_lex_FBCall_OnLoginResult(JNIEnv *env, jclass cls, jboolean ok, jstring msg)
{
    logLine(env, "OnLoginResult", JNI_TRUE, ok, msg, NULL);
}

JNIEXPORT void JNICALL Java_com_valtavik_lex_FBCall_OnShareResult(JNIEnv *env, jclass cls, jboolean ok, jstring postId)
{
    logLine(env, "OnShareResult", JNI_TRUE, ok, postId, NULL);
}

JNIEXPORT void JNICALL Java_com_valtavik_lex_GPlayCall_OnPayResult(JNIEnv *env, jclass cls, jboolean ok, jstring sku, jstring info)
{
    logLine(env, "OnPayResult", JNI_TRUE, ok, sku, info);
}
