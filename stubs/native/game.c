/*
 * Stand-in for the game's native engine (libgame). One no-op JNI function for every native
 * method the Java side declares; each returns nothing, 0 or null. It drives nothing: a run or a
 * test plays the engine's part by calling the Java entry points the engine would call.
 */
#include <jni.h>

/* com.daldavel.wrapper.WrapperRenderer */
JNIEXPORT void JNICALL Java_com_daldavel_wrapper_WrapperRenderer_nativePreInit(JNIEnv *env, jclass cls, jintArray tex, jint w, jint h) {}
JNIEXPORT void JNICALL Java_com_daldavel_wrapper_WrapperRenderer_nativeInit(JNIEnv *env, jclass cls, jlongArray sysTime, jintArray upTime, jintArray tex, jfloatArray gyro, jobject activity) {}
JNIEXPORT void JNICALL Java_com_daldavel_wrapper_WrapperRenderer_nativeDone(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_daldavel_wrapper_WrapperRenderer_nativeReDraw(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_daldavel_wrapper_WrapperRenderer_nativeRender(JNIEnv *env, jclass cls, jint timerId) {}
JNIEXPORT void JNICALL Java_com_daldavel_wrapper_WrapperRenderer_nativePause(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_daldavel_wrapper_WrapperRenderer_nativeResumeClet(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_daldavel_wrapper_WrapperRenderer_nativeResume(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_daldavel_wrapper_WrapperRenderer_nativeEvent(JNIEnv *env, jclass cls, jint type, jint p1, jint p2, jint touchCount) {}

/* com.daldavel.wrapper.WrapperJinterface */
JNIEXPORT void JNICALL Java_com_daldavel_wrapper_WrapperJinterface_nativeUserInput(JNIEnv *env, jclass cls, jint cb, jint index, jint code) {}
JNIEXPORT void JNICALL Java_com_daldavel_wrapper_WrapperJinterface_nativeDefaultUserInput(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_daldavel_wrapper_WrapperJinterface_nativeDownloadProcess(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_daldavel_wrapper_WrapperJinterface_nativeForceStopDownload(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_daldavel_wrapper_WrapperJinterface_nativeInAppResultCB(JNIEnv *env, jclass cls, jint state, jint itemNumber, jstring itemID, jint errValue, jint errCode) {}
JNIEXPORT void JNICALL Java_com_daldavel_wrapper_WrapperJinterface_nativeResultPostNotice(JNIEnv *env, jclass cls, jint type) {}

/* ---- hub (com.daldavel.hub.activity.HubConstant): what the hub hands the engine; no-ops ---- */
JNIEXPORT void JNICALL Java_com_daldavel_hub_activity_HubConstant_callHubAddUserData(JNIEnv *env, jclass cls, jobjectArray data, jint count) {}
JNIEXPORT void JNICALL Java_com_daldavel_hub_activity_HubConstant_HubCallback(JNIEnv *env, jclass cls, jint callbackId, jint result) {}
JNIEXPORT void JNICALL Java_com_daldavel_hub_activity_HubConstant_HubCommandCallback(JNIEnv *env, jclass cls, jint command, jint result) {}
JNIEXPORT void JNICALL Java_com_daldavel_hub_activity_HubConstant_HubEventCallback(JNIEnv *env, jclass cls, jint event) {}
