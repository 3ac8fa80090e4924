/*
 * Replacement for the bitmap part of the printer library that PrintBitmapGradationInfo loads
 * (jp.co.calvanor.uposcommon.ntv.bitmap.V1): BmpToRaster turns a BMP (24 or 32 bits a pixel, as
 * PrintBitmapGradation builds it) into raster graphics commands with the gradation levels asked for:
 * each pixel's darkness in `scale` levels, sent as one bit plane a level bit (GS ( L / GS 8 L,
 * function p[0], tone 48 for 2 levels and 52 for more, scales p[1] and p[2], planes 49, 50, ...
 * from the highest bit), then the command that prints the stored graphics (function 50).
 * Called first with no command buffer to learn the size, then to fill it.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define BMP_OK 0
#define BMP_SMALL_BUFFER (-1)
#define BMP_BAD_FORMAT (-2)
#define BMP_BAD_PARAMETER (-3)

static long le(const unsigned char *b, int offset, int bytes)
{
    long v = 0;
    for (int i = bytes - 1; i >= 0; i--) {
        v = (v << 8) | b[offset + i];
    }
    return v;
}

/* Writes the raster command of one plane at out (when out is not NULL); returns its length. */
static long plane(unsigned char *out, const unsigned char *tones, long width, long height, int bit,
                  int fn, int tone, int bx, int by, int color)
{
    long rowBytes = (width + 7) / 8;
    long data = rowBytes * height;
    long params = 10 + data;
    int header = params > 65535 ? 7 : 5;
    if (out != NULL) {
        unsigned char *p = out;
        *p++ = 0x1D;
        if (header == 5) {
            *p++ = '(';
            *p++ = 'L';
            *p++ = (unsigned char)(params & 0xFF);
            *p++ = (unsigned char)((params >> 8) & 0xFF);
        } else {
            *p++ = '8';
            *p++ = 'L';
            for (int i = 0; i < 4; i++) {
                *p++ = (unsigned char)((params >> (8 * i)) & 0xFF);
            }
        }
        *p++ = 48;
        *p++ = (unsigned char)fn;
        *p++ = (unsigned char)tone;
        *p++ = (unsigned char)bx;
        *p++ = (unsigned char)by;
        *p++ = (unsigned char)color;
        *p++ = (unsigned char)(width & 0xFF);
        *p++ = (unsigned char)((width >> 8) & 0xFF);
        *p++ = (unsigned char)(height & 0xFF);
        *p++ = (unsigned char)((height >> 8) & 0xFF);
        memset(p, 0, (size_t)data);
        for (long y = 0; y < height; y++) {
            for (long x = 0; x < width; x++) {
                if (tones[y * width + x] & (1 << bit)) {
                    p[y * rowBytes + x / 8] |= (unsigned char)(0x80 >> (x % 8));
                }
            }
        }
    }
    return header + params;
}

static int convert(const unsigned char *bmp, long bmpSize, int scale, unsigned char *cmd, long *cmdSize,
                   const jint *p)
{
    if (bmpSize < 54 || bmp[0] != 'B' || bmp[1] != 'M') {
        return BMP_BAD_FORMAT;
    }
    long offset = le(bmp, 10, 4);
    long width = (long)(int)le(bmp, 18, 4);
    long height = (long)(int)le(bmp, 22, 4);
    int bpp = (int)le(bmp, 28, 2);
    int bottomUp = height > 0;
    if (height < 0) {
        height = -height;
    }
    if ((bpp != 24 && bpp != 32) || width <= 0 || height == 0 || width > 65535 || height > 65535) {
        return BMP_BAD_FORMAT;
    }
    long stride = ((width * bpp + 31) / 32) * 4;
    if (offset + stride * (height - 1) + width * (bpp / 8) > bmpSize) {
        return BMP_BAD_FORMAT;
    }
    int planes = 0;
    while ((1 << planes) < scale) {
        planes++;
    }
    if (scale < 2 || (1 << planes) != scale) {
        return BMP_BAD_PARAMETER;
    }
    unsigned char *tones = NULL;
    if (cmd != NULL) {
        tones = malloc((size_t)(width * height));
        if (tones == NULL) {
            return BMP_BAD_PARAMETER;
        }
        for (long y = 0; y < height; y++) {
            const unsigned char *row = bmp + offset + stride * (bottomUp ? height - 1 - y : y);
            for (long x = 0; x < width; x++) {
                const unsigned char *px = row + x * (bpp / 8);
                int gray = (px[2] * 299 + px[1] * 587 + px[0] * 114) / 1000;
                tones[y * width + x] = (unsigned char)(((255 - gray) * (scale - 1) + 127) / 255);
            }
        }
    }
    int tone = planes == 1 ? 48 : 52;
    long size = 0;
    for (int i = 0; i < planes; i++) {
        size += plane(NULL, NULL, width, height, 0, 0, 0, 0, 0, 0);
    }
    size += 7;
    if (cmd != NULL && *cmdSize < size) {
        free(tones);
        return BMP_SMALL_BUFFER;
    }
    if (cmd != NULL) {
        unsigned char *out = cmd;
        for (int i = 0; i < planes; i++) {
            out += plane(out, tones, width, height, planes - 1 - i, p[0], tone, p[1], p[2], 49 + i);
        }
        const unsigned char print[] = {0x1D, '(', 'L', 2, 0, 48, 50};
        memcpy(out, print, sizeof print);
        free(tones);
    }
    *cmdSize = size;
    return BMP_OK;
}

JNIEXPORT void JNICALL
Java_jp_co_calvanor_uposcommon_ntv_bitmap_V1_PrintBitmapGradationInfo_Initialized(JNIEnv *env, jclass cls)
{
}

JNIEXPORT jint JNICALL
Java_jp_co_calvanor_uposcommon_ntv_bitmap_V1_PrintBitmapGradationInfo_BmpToRaster(JNIEnv *env, jobject self,
        jbyteArray pBmp, jint iBmpSize, jint iScale, jbyteArray pCmd, jintArray piCmdSize, jintArray iP, jint iOption)
{
    if (pBmp == NULL || piCmdSize == NULL || iP == NULL || (*env)->GetArrayLength(env, iP) < 3
            || (*env)->GetArrayLength(env, piCmdSize) < 1) {
        return BMP_BAD_PARAMETER;
    }
    long bmpSize = (*env)->GetArrayLength(env, pBmp);
    if (iBmpSize < bmpSize) {
        bmpSize = iBmpSize;
    }
    jint params[3];
    (*env)->GetIntArrayRegion(env, iP, 0, 3, params);
    jbyte *bmp = (*env)->GetByteArrayElements(env, pBmp, NULL);
    jbyte *cmd = pCmd == NULL ? NULL : (*env)->GetByteArrayElements(env, pCmd, NULL);
    long cmdSize = pCmd == NULL ? 0 : (*env)->GetArrayLength(env, pCmd);
    int result = convert((const unsigned char *)bmp, bmpSize, iScale, (unsigned char *)cmd, &cmdSize, params);
    (*env)->ReleaseByteArrayElements(env, pBmp, bmp, JNI_ABORT);
    if (cmd != NULL) {
        (*env)->ReleaseByteArrayElements(env, pCmd, cmd, result == BMP_OK ? 0 : JNI_ABORT);
    }
    jint size = (jint)cmdSize;
    (*env)->SetIntArrayRegion(env, piCmdSize, 0, 1, &size);
    return result;
}

JNIEXPORT jlong JNICALL
Java_jp_co_calvanor_uposcommon_ntv_bitmap_V1_PrintBitmapGradationInfo_GetDllVersion(JNIEnv *env, jobject self)
{
    return 0x00010000;
}
