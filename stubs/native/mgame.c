/* Stand-in for the game's native library libmgame (the engine is not rebuilt): it keeps the
 * AssetManager it is handed and answers how many entries the asset root lists (-1 for none). */
#include <jni.h>

static jobject asset_manager;

JNIEXPORT jint JNICALL
Java_com_peldafen_assetutils_AssetUtils_setAssetManagerJNI(JNIEnv *env, jclass clazz, jobject asset_mgr)
{
    if (asset_manager != NULL) {
        (*env)->DeleteGlobalRef(env, asset_manager);
        asset_manager = NULL;
    }
    if (asset_mgr == NULL) {
        return -1;
    }
    asset_manager = (*env)->NewGlobalRef(env, asset_mgr);
    jclass manager_class = (*env)->GetObjectClass(env, asset_mgr);
    jmethodID list = (*env)->GetMethodID(env, manager_class, "list", "(Ljava/lang/String;)[Ljava/lang/String;");
    jobjectArray names = (jobjectArray) (*env)->CallObjectMethod(env, asset_mgr, list, (*env)->NewStringUTF(env, ""));
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return -1;
    }
    return names == NULL ? 0 : (*env)->GetArrayLength(env, names);
}
