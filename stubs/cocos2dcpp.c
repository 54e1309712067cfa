/*
 * Stand-in for the game's native library cocos2dcpp (the game and the cocos2d-x engine). It holds
 * every native method that the Java side declares; each one logs what it received through
 * android.util.Log under the tag "cocos2dcpp", as "Class.method arguments".
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define FN(cls, name) JNIEXPORT void JNICALL Java_com_valvirix_common_##cls##_##name
#define B(b) ((b) ? "true" : "false")

static __thread char texts[4][1024];
static __thread int next;

/* A Java string as C text, "null" for null. */
static const char *S(JNIEnv *env, jstring s) {
    char *text = texts[next++ % 4];
    const char *chars;
    if (s == NULL) return "null";
    chars = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(text, sizeof texts[0], "%s", chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return text;
}

static void say(JNIEnv *env, const char *format, ...) {
    char text[4096];
    va_list args;
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    va_start(args, format);
    vsnprintf(text, sizeof text, format, args);
    va_end(args);
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, text));
}

FN(CommonActivity, setUpBreakpad)(JNIEnv *env, jclass c, jstring path) { say(env, "CommonActivity.setUpBreakpad %s", S(env, path)); }

FN(PlusOneButtonActivity, showPlusOneButtonDialogueResult)(JNIEnv *env, jclass c, jboolean owned) { say(env, "PlusOneButtonActivity.showPlusOneButtonDialogueResult %s", B(owned)); }

FN(extensions_Advertisement, rewardedVideoRewarded)(JNIEnv *env, jclass c, jstring name, jstring type, jint amount) { say(env, "Advertisement.rewardedVideoRewarded %s %s %d", S(env, name), S(env, type), amount); }
FN(extensions_Advertisement, rewardedVideoOpened)(JNIEnv *env, jclass c) { say(env, "Advertisement.rewardedVideoOpened"); }
FN(extensions_Advertisement, rewardedVideoClosed)(JNIEnv *env, jclass c) { say(env, "Advertisement.rewardedVideoClosed"); }
FN(extensions_Advertisement, rewardedVideoEnded)(JNIEnv *env, jclass c) { say(env, "Advertisement.rewardedVideoEnded"); }
FN(extensions_Advertisement, rewardedVideoStarted)(JNIEnv *env, jclass c) { say(env, "Advertisement.rewardedVideoStarted"); }
FN(extensions_Advertisement, rewardedVideoFailed)(JNIEnv *env, jclass c, jstring reason) { say(env, "Advertisement.rewardedVideoFailed %s", S(env, reason)); }

FN(extensions_DeviceUtility, applicationStorePageClosed)(JNIEnv *env, jclass c) { say(env, "DeviceUtility.applicationStorePageClosed"); }
FN(extensions_DeviceUtility, isInternetReachableResult)(JNIEnv *env, jclass c, jboolean reachable) { say(env, "DeviceUtility.isInternetReachableResult %s", B(reachable)); }
FN(extensions_DeviceUtility, sendSMSResult)(JNIEnv *env, jclass c, jboolean sent) { say(env, "DeviceUtility.sendSMSResult %s", B(sent)); }
FN(extensions_DeviceUtility, showNative2ButtonDialogueResult)(JNIEnv *env, jclass c, jboolean positive) { say(env, "DeviceUtility.showNative2ButtonDialogueResult %s", B(positive)); }

FN(extensions_iapamazon_IAP, userIdResponseSuccessful)(JNIEnv *env, jclass c, jstring userId, jboolean saved) { say(env, "IAPAmazon.userIdResponseSuccessful %s %s", S(env, userId), B(saved)); }
FN(extensions_iapamazon_IAP, userIdResponseFailed)(JNIEnv *env, jclass c, jstring message) { say(env, "IAPAmazon.userIdResponseFailed %s", S(env, message)); }
FN(extensions_iapamazon_IAP, itemDataResponseSuccessful)(JNIEnv *env, jclass c, jstring sku, jstring title, jstring price) { say(env, "IAPAmazon.itemDataResponseSuccessful %s %s %s", S(env, sku), S(env, title), S(env, price)); }
FN(extensions_iapamazon_IAP, itemDataResponseUnavailableSku)(JNIEnv *env, jclass c, jstring sku) { say(env, "IAPAmazon.itemDataResponseUnavailableSku %s", S(env, sku)); }
FN(extensions_iapamazon_IAP, itemDataResponseFailed)(JNIEnv *env, jclass c, jstring message) { say(env, "IAPAmazon.itemDataResponseFailed %s", S(env, message)); }
FN(extensions_iapamazon_IAP, purchaseResponseSuccess)(JNIEnv *env, jclass c, jstring userData, jstring deviceId, jstring userId, jstring receipt) { say(env, "IAPAmazon.purchaseResponseSuccess %s %s %s %s", S(env, userData), S(env, deviceId), S(env, userId), S(env, receipt)); }
FN(extensions_iapamazon_IAP, purchaseResponseInvalidSKU)(JNIEnv *env, jclass c, jstring requestId, jstring user, jstring sku) { say(env, "IAPAmazon.purchaseResponseInvalidSKU %s %s %s", S(env, requestId), S(env, user), S(env, sku)); }
FN(extensions_iapamazon_IAP, purchaseResponseFailed)(JNIEnv *env, jclass c, jstring requestId, jstring user) { say(env, "IAPAmazon.purchaseResponseFailed %s %s", S(env, requestId), S(env, user)); }
FN(extensions_iapamazon_IAP, purchaseResponseAlreadyEntitled)(JNIEnv *env, jclass c, jstring requestId, jstring user) { say(env, "IAPAmazon.purchaseResponseAlreadyEntitled %s %s", S(env, requestId), S(env, user)); }
FN(extensions_iapamazon_IAP, purchaseUpdatesResponseSuccess)(JNIEnv *env, jclass c, jstring message) { say(env, "IAPAmazon.purchaseUpdatesResponseSuccess %s", S(env, message)); }
FN(extensions_iapamazon_IAP, purchaseUpdatesResponseFailed)(JNIEnv *env, jclass c, jstring message) { say(env, "IAPAmazon.purchaseUpdatesResponseFailed %s", S(env, message)); }

FN(extensions_iap_IAP, purchaseResult)(JNIEnv *env, jclass c, jint resultCode, jint responseCode, jstring data, jstring signature) { say(env, "IAP.purchaseResult %d %d %s %s", resultCode, responseCode, S(env, data), S(env, signature)); }
