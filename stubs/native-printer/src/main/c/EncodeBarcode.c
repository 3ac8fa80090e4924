/*
 * Replacement for the barcode library EncodeBarcodeV1_001 that the printer services load
 * (jp.co.calvanor.uposcommon.ntv.barcode.V1.EncodeBarcode): C_EncodeBarcode sizes the symbol whose
 * type, message and parameters stand in the calling object's fields and writes the size back into
 * them. The sizing is done in Java by local.pos.nativelib.BarcodeSizer (zxing for the symbologies it
 * encodes), found through the caller's class loader; its MKB_ result is returned. Without it the
 * call answers MKB_FAIL (-3).
 */
#include <jni.h>

#define MKB_FAIL (-3)

JNIEXPORT jint JNICALL
Java_jp_co_calvanor_uposcommon_ntv_barcode_V1_EncodeBarcode_C_1EncodeBarcode(JNIEnv *env, jobject self)
{
    jclass sizer = (*env)->FindClass(env, "local/pos/nativelib/BarcodeSizer");
    if (sizer == NULL) {
        (*env)->ExceptionClear(env);
        return MKB_FAIL;
    }
    jmethodID size = (*env)->GetStaticMethodID(env, sizer, "size", "(Ljava/lang/Object;)I");
    if (size == NULL) {
        (*env)->ExceptionClear(env);
        return MKB_FAIL;
    }
    jint result = (*env)->CallStaticIntMethod(env, sizer, size, self);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return MKB_FAIL;
    }
    return result;
}
