/*
 * Replacement for the usbtm_jni native library that PrinterDriver (jp.co.calvanor.jposcommon.driver)
 * loads with System.loadLibrary("usbtm_jni"), which can't be had. Written for this project from
 * PrinterDriver's native declarations and the request codes of PrinterDriverConst.
 *
 * jniOpen opens the device file named as the port (/dev/usb/usbtmN, or any device file) and answers
 * a handle above zero, or a negative errno when it cannot be opened. jniWrite and jniRead move the
 * bytes through that file: a write waits at most the USBTM_SET_TIMEOUT time for the device to take
 * the data, a read hands out what is waiting and 0 when nothing is. A device that has gone (EIO,
 * ENODEV, ENXIO, EPIPE, a hang-up on the line or the end of its input) answers -14, which PrinterDriver reports as not
 * connected; other failures answer the negative errno.
 * jniIoctl hands the request to the device file. A file that does not know the USB printer
 * driver's requests (ENOTTY, as a pseudo-terminal) gets them kept here, as the driver keeps them:
 * the endpoints and the write timeout are taken, the TM and DM status bits set by SET_TM_STATUS and
 * SET_DM_STATUS are read back by the GET requests, the configuration reports no hardware flow
 * control, a hard reset drops the data waiting on a terminal, and GET_ID (the serial number) fails.
 */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <poll.h>
#include <pthread.h>
#include <string.h>
#include <sys/ioctl.h>
#include <termios.h>
#include <unistd.h>

#define USBTM_SET_WRITE_ENDPT 0x0701
#define USBTM_SET_READ_ENDPT  0x0702
#define USBTM_GET_UB_CONFIG   0x0703
#define USBTM_GET_TM_STATUS   0x0704
#define USBTM_SET_TM_STATUS   0x0705
#define USBTM_GET_DM_STATUS   0x0706
#define USBTM_SET_DM_STATUS   0x0707
#define USBTM_HARD_RESET      0x0713
#define USBTM_SET_TIMEOUT     0x0715

#define ERR_NOT_CONNECTED (-14)
#define MAX_PRINTERS 64

/* One opened device file; the handle is its index plus one. */
struct PrinterInfo {
    int fd;            /* -1: slot free */
    int timeout;       /* write timeout in ms, below zero: wait without end */
    int tmStatus;
    int dmStatus;
};

static struct PrinterInfo printers[MAX_PRINTERS];
static int started = 0;
static pthread_mutex_t slots = PTHREAD_MUTEX_INITIALIZER;   /* opens and closes of several ports */

static struct PrinterInfo *get(jint handle) {
    if (handle <= 0 || handle > MAX_PRINTERS || printers[handle - 1].fd < 0) {
        return NULL;
    }
    return &printers[handle - 1];
}

static jint failure(int err) {
    if (err == EIO || err == ENODEV || err == ENXIO || err == EPIPE) {
        return ERR_NOT_CONNECTED;
    }
    return -err;
}

JNIEXPORT void JNICALL Java_jp_co_calvanor_jposcommon_driver_PrinterDriver_jniStartDriver(JNIEnv *env, jobject obj) {
    pthread_mutex_lock(&slots);
    if (!started) {
        for (int i = 0; i < MAX_PRINTERS; i++) {
            printers[i].fd = -1;
        }
        started = 1;
    }
    pthread_mutex_unlock(&slots);
}

JNIEXPORT jint JNICALL Java_jp_co_calvanor_jposcommon_driver_PrinterDriver_jniOpen(JNIEnv *env, jobject obj, jstring portName) {
    if (portName == NULL) {
        return -EINVAL;
    }
    const char *path = (*env)->GetStringUTFChars(env, portName, NULL);
    int fd = open(path, O_RDWR | O_NOCTTY | O_NONBLOCK);
    int err = errno;
    (*env)->ReleaseStringUTFChars(env, portName, path);
    if (fd < 0) {
        return -err;
    }
    pthread_mutex_lock(&slots);
    for (int i = 0; i < MAX_PRINTERS; i++) {
        if (printers[i].fd < 0) {
            printers[i].fd = fd;
            printers[i].timeout = -1;
            printers[i].tmStatus = 0;
            printers[i].dmStatus = 0;
            pthread_mutex_unlock(&slots);
            return i + 1;
        }
    }
    pthread_mutex_unlock(&slots);
    close(fd);
    return -EMFILE;
}

JNIEXPORT void JNICALL Java_jp_co_calvanor_jposcommon_driver_PrinterDriver_jniClose(JNIEnv *env, jobject obj, jint handle) {
    pthread_mutex_lock(&slots);
    struct PrinterInfo *p = get(handle);
    if (p != NULL) {
        close(p->fd);
        p->fd = -1;
    }
    pthread_mutex_unlock(&slots);
}

JNIEXPORT jint JNICALL Java_jp_co_calvanor_jposcommon_driver_PrinterDriver_jniWrite(JNIEnv *env, jobject obj, jint handle, jbyteArray data) {
    struct PrinterInfo *p = get(handle);
    if (p == NULL) {
        return -EBADF;
    }
    jsize length = (*env)->GetArrayLength(env, data);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    jsize written = 0;
    jint result = 0;
    while (written < length) {
        struct pollfd pfd = { p->fd, POLLOUT, 0 };
        int ready = poll(&pfd, 1, p->timeout);
        if (ready < 0 && errno == EINTR) {
            continue;
        }
        if (ready < 0) {
            result = failure(errno);
            break;
        }
        if (ready == 0) {
            break;                                  /* timed out: what was taken so far */
        }
        if (pfd.revents & (POLLHUP | POLLERR)) {
            result = ERR_NOT_CONNECTED;
            break;
        }
        ssize_t n = write(p->fd, bytes + written, length - written);
        if (n < 0 && (errno == EAGAIN || errno == EINTR)) {
            continue;
        }
        if (n < 0) {
            result = failure(errno);
            break;
        }
        written += n;
    }
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return result < 0 ? result : written;
}

JNIEXPORT jint JNICALL Java_jp_co_calvanor_jposcommon_driver_PrinterDriver_jniRead(JNIEnv *env, jobject obj, jint handle, jbyteArray readbuf, jint maxBytes) {
    struct PrinterInfo *p = get(handle);
    if (p == NULL) {
        return -EBADF;
    }
    jsize length = (*env)->GetArrayLength(env, readbuf);
    if (maxBytes > length) {
        maxBytes = length;
    }
    struct pollfd pfd = { p->fd, POLLIN, 0 };
    if (poll(&pfd, 1, 0) <= 0 || maxBytes <= 0) {
        return 0;                                   /* nothing waiting */
    }
    if (!(pfd.revents & POLLIN) && (pfd.revents & (POLLHUP | POLLERR))) {
        return ERR_NOT_CONNECTED;
    }
    jbyte buf[4096];
    ssize_t n = read(p->fd, buf, maxBytes < (jint) sizeof buf ? maxBytes : (jint) sizeof buf);
    if (n < 0) {
        return (errno == EAGAIN || errno == EINTR) ? 0 : failure(errno);
    }
    if (n == 0) {
        return ERR_NOT_CONNECTED;                   /* readable but at its end: the device has gone */
    }
    (*env)->SetByteArrayRegion(env, readbuf, 0, (jsize) n, buf);
    return (jint) n;
}

/* The requests the device file does not know, as the driver keeps them. */
static jint keptIoctl(struct PrinterInfo *p, jint request, jint *arg, jsize argCount) {
    switch (request) {
    case USBTM_SET_WRITE_ENDPT:
    case USBTM_SET_READ_ENDPT:
        return argCount > 0 ? 0 : -EINVAL;
    case USBTM_SET_TIMEOUT:
        if (argCount <= 0) return -EINVAL;
        p->timeout = arg[0];
        return 0;
    case USBTM_GET_UB_CONFIG:
        if (argCount <= 0) return -EINVAL;
        arg[0] = 0;
        return 0;
    case USBTM_GET_TM_STATUS:
    case USBTM_GET_DM_STATUS:
        if (argCount <= 0) return -EINVAL;
        arg[0] = request == USBTM_GET_TM_STATUS ? p->tmStatus : p->dmStatus;
        return 0;
    case USBTM_SET_TM_STATUS:
    case USBTM_SET_DM_STATUS:
        if (argCount <= 0) return -EINVAL;
        *(request == USBTM_SET_TM_STATUS ? &p->tmStatus : &p->dmStatus) = arg[0];
        return 0;
    case USBTM_HARD_RESET:
        if (isatty(p->fd)) {
            tcflush(p->fd, TCIOFLUSH);
        }
        return 0;
    default:                                        /* USBTM_GET_ID and unknown requests */
        return -ENOTTY;
    }
}

JNIEXPORT jint JNICALL Java_jp_co_calvanor_jposcommon_driver_PrinterDriver_jniIoctl(JNIEnv *env, jobject obj, jint handle, jint request, jobject args) {
    struct PrinterInfo *p = get(handle);
    if (p == NULL) {
        return -EBADF;
    }
    jclass intArray = (*env)->FindClass(env, "[I");
    if (args == NULL || !(*env)->IsInstanceOf(env, args, intArray)) {
        /* GET_ID's String[] and other arguments: only the device file can answer */
        int r = ioctl(p->fd, (unsigned long) request, NULL);
        return r < 0 ? failure(errno) : r;
    }
    jsize count = (*env)->GetArrayLength(env, (jintArray) args);
    jint value[1] = { 0 };
    if (count > 0) {
        (*env)->GetIntArrayRegion(env, (jintArray) args, 0, 1, value);
    }
    jint result;
    int r = ioctl(p->fd, (unsigned long) request, value);
    if (r >= 0) {
        result = r;
    } else if (errno == ENOTTY) {
        result = keptIoctl(p, request, value, count);
    } else {
        result = failure(errno);
    }
    if (count > 0 && result >= 0) {
        (*env)->SetIntArrayRegion(env, (jintArray) args, 0, 1, value);
    }
    return result;
}
