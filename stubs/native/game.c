void game_stub_placeholder(void) {}

/* ---- hub (com.daldavel.hub.activity.HubConstant): what the hub hands the engine; no-ops ---- */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_daldavel_hub_activity_HubConstant_callHubAddUserData(JNIEnv *env, jclass cls, jobjectArray data, jint count) {}
JNIEXPORT void JNICALL Java_com_daldavel_hub_activity_HubConstant_HubCallback(JNIEnv *env, jclass cls, jint callbackId, jint result) {}
JNIEXPORT void JNICALL Java_com_daldavel_hub_activity_HubConstant_HubCommandCallback(JNIEnv *env, jclass cls, jint command, jint result) {}
JNIEXPORT void JNICALL Java_com_daldavel_hub_activity_HubConstant_HubEventCallback(JNIEnv *env, jclass cls, jint event) {}
