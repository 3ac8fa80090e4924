/*
 * Replacement for the JavaPOSInstall native library that the installer custom code loads through
 * NativeInterface (System.loadLibrary("JavaPOSInstall")), which can't be had. Written for this
 * project from its callers: only the natives the custom code calls.
 *  - isFirstInstance (MultipleInstanceRule): true while no other installer process runs. The first
 *    instance holds an exclusive lock on $TMPDIR/JavaPOSInstall.lock (/tmp when TMPDIR is not set)
 *    until it exits.
 *  - overwriteDLLwithVersion (AbstractCopyLibRule.compareDLL): true when the library file is not
 *    there, carries no version resource, or its file version is older than major.minor.svc.
 *  - the two folder natives (called by the folder action): make and remove the services'
 *    folder, where the device services keep their trace, statistics, NV image, device information
 *    and memory files in subfolders of those names (lowercase, as the services name them off
 *    Windows). The folder is made writable for every user, as services of any user write there.
 *    The real library knows the services' folder itself; this one takes it from the Java system
 *    property installer.service.folder and answers false when it is not set.
 */
#define _XOPEN_SOURCE 700
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <ftw.h>
#include <sys/file.h>
#include <sys/stat.h>
#include <unistd.h>

static int lockFd = -1;

JNIEXPORT jboolean JNICALL Java_NativeInterface_isFirstInstance(JNIEnv *env, jclass cls) {
    char path[4096];
    const char *dir = getenv("TMPDIR");
    if (lockFd >= 0) {
        return JNI_TRUE;
    }
    snprintf(path, sizeof path, "%s/JavaPOSInstall.lock", dir && *dir ? dir : "/tmp");
    int fd = open(path, O_RDWR | O_CREAT, 0666);
    if (fd < 0) {
        return JNI_TRUE;
    }
    if (flock(fd, LOCK_EX | LOCK_NB) != 0) {
        close(fd);
        return JNI_FALSE;
    }
    lockFd = fd;
    return JNI_TRUE;
}

/* The file version of a Windows library: the fixed version block that follows its signature. */
static int fileVersion(FILE *f, unsigned long long *version) {
    unsigned char buf[65536 + 16];
    size_t keep = 0, n;
    while ((n = fread(buf + keep, 1, sizeof buf - keep, f)) > 0) {
        size_t len = keep + n;
        for (size_t i = 0; i + 16 <= len; i++) {
            if (buf[i] == 0xBD && buf[i + 1] == 0x04 && buf[i + 2] == 0xEF && buf[i + 3] == 0xFE) {
                unsigned long long ms = buf[i + 8] | buf[i + 9] << 8 | buf[i + 10] << 16 | (unsigned long long) buf[i + 11] << 24;
                unsigned long long ls = buf[i + 12] | buf[i + 13] << 8 | buf[i + 14] << 16 | (unsigned long long) buf[i + 15] << 24;
                *version = ms << 32 | ls;
                return 1;
            }
        }
        keep = len < 15 ? len : 15;
        memmove(buf, buf + len - keep, keep);
    }
    return 0;
}

JNIEXPORT jboolean JNICALL Java_NativeInterface_overwriteDLLwithVersion(JNIEnv *env, jclass cls,
        jstring name, jlong major, jlong minor, jlong svc) {
    const char *path = (*env)->GetStringUTFChars(env, name, NULL);
    FILE *f = fopen(path, "rb");
    (*env)->ReleaseStringUTFChars(env, name, path);
    if (f == NULL) {
        return JNI_TRUE;
    }
    unsigned long long have;
    int found = fileVersion(f, &have);
    fclose(f);
    if (!found) {
        return JNI_TRUE;
    }
    unsigned long long want = (unsigned long long) major << 48 | (unsigned long long) minor << 32 | (unsigned long long) svc << 16;
    return (have & 0xFFFFFFFFFFFF0000ULL) < want ? JNI_TRUE : JNI_FALSE;
}

static const char *serviceSubfolders[] = { "trace", "statistics", "nvimage", "deviceinfo", "csmemory" };

/* The services' folder: the system property installer.service.folder, or 0 when it is not set. */
static int serviceFolder(JNIEnv *env, char *path, size_t size) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, "installer.service.folder"));
    if (value == NULL) {
        return 0;
    }
    const char *s = (*env)->GetStringUTFChars(env, value, NULL);
    snprintf(path, size, "%s", s);
    (*env)->ReleaseStringUTFChars(env, value, s);
    return *path != 0;
}

/* Makes the folder (and its parents) writable for every user. */
static int makeFolder(const char *path) {
    char part[4096];
    snprintf(part, sizeof part, "%s", path);
    for (char *p = part + 1; ; p++) {
        if (*p == '/' || *p == 0) {
            char c = *p;
            *p = 0;
            if (mkdir(part, 0777) != 0 && errno != EEXIST) {
                return 0;
            }
            *p = c;
            if (c == 0) {
                break;
            }
        }
    }
    return chmod(path, 0777) == 0;
}

JNIEXPORT jboolean JNICALL Java_NativeInterface_createEpsonFolders(JNIEnv *env, jclass cls) {
    char base[4096], sub[4352];
    if (!serviceFolder(env, base, sizeof base) || !makeFolder(base)) {
        return JNI_FALSE;
    }
    for (size_t i = 0; i < sizeof serviceSubfolders / sizeof *serviceSubfolders; i++) {
        snprintf(sub, sizeof sub, "%s/%s", base, serviceSubfolders[i]);
        if (!makeFolder(sub)) {
            return JNI_FALSE;
        }
    }
    return JNI_TRUE;
}

static int removeEntry(const char *path, const struct stat *st, int flag, struct FTW *ftw) {
    return remove(path);
}

/* Removes the services' folder with what the services left in it; true when it is gone. */
JNIEXPORT jboolean JNICALL Java_NativeInterface_deleteEpsonFolders(JNIEnv *env, jclass cls) {
    char base[4096];
    struct stat st;
    if (!serviceFolder(env, base, sizeof base)) {
        return JNI_FALSE;
    }
    if (stat(base, &st) != 0) {
        return errno == ENOENT ? JNI_TRUE : JNI_FALSE;
    }
    return nftw(base, removeEntry, 16, FTW_DEPTH | FTW_PHYS) == 0 ? JNI_TRUE : JNI_FALSE;
}
