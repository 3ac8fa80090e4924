package jp.co.calvanor.upos.core.v1_14_0001T1.ej;

/**
 * Numeric error codes from 0 to 24, each used once with no gaps. A new code needs a value that is
 * not yet in use, because callers can only tell errors apart by this number.
 */
public class EJConst {
    /** The file name is not valid. */
    public static final int ERROR_FILE_NAME_ILLEGAL = 0;
    /** The file was not found. */
    public static final int ERROR_FILE_NAME_NOT_FOUND = 1;
    /** The file content is in incorrect format or contains invalid value. */
    public static final int ERROR_FILE_CONTENT_ERROR = 2;
    /** The file header is in incorrect format or contains invalid value. */
    public static final int ERROR_FILE_HEADER_ERROR = 3;
    /** The file access privilege is not sufficient. */
    public static final int ERROR_FILE_AUTHORIZATION_ERROR = 4;
    /** A problem occurred while opening the log file. */
    public static final int ERROR_FILE_OPEN_ERROR = 5;
    /** A problem occurred while creating the log file. */
    public static final int ERROR_FILE_CREATE_ERROR = 6;
    /** A problem occurred while writing to the log file. */
    public static final int ERROR_FILE_WRITE_ERROR = 7;
    /** A problem occurred while reading from the log file. */
    public static final int ERROR_FILE_READ_ERROR = 8;
    /** The file size exceeded the limit. */
    public static final int ERROR_FILE_SIZE_EXCEEDED = 9;
    /** The position of begin/end marker is not correct. */
    public static final int ERROR_MARKER_ORDER = 10;
    /** The marker contains illegal character(s). */
    public static final int ERROR_MARKER_ILLEGAL_CHAR = 11;
    /** The marker string length is not correct. */
    public static final int ERROR_MARKER_ILLEGAL_LENGTH = 12;
    /** The string specified as marker was not found. */
    public static final int ERROR_MARKER_NOT_EXIST = 13;
    /** The string specified as marker already exists in the output. */
    public static final int ERROR_MARKER_EXISTS = 14;
    /** Marker string is not input. */
    public static final int ERROR_MARKER_EMPTY = 15;
    /** The log file specified with log number does not exist. */
    public static final int ERROR_MARKER_LOGFILE_NOT_EXIST = 16;
    /** Failed to format the medium. */
    public static final int ERROR_MEDIUM_ERASE_FAIL = 17;
    /** No free space in the medium to store binary data. */
    public static final int ERROR_MEDIUM_FULL = 18;
    /** An unexpected internal error occurred. */
    public static final int ERROR_INTERNAL = 19;
    /** The file position is not correct. */
    public static final int ERROR_FILE_ILLEGAL_POSITION = 20;
    /** The log file cannot be accessed. */
    public static final int ERROR_FILE_ACCESS = 21;
    /** The log file is broken. */
    public static final int ERROR_FILE_CORRUPT_MEDIUM = 22;
    /** The starting position of the section specified by the Marker Log number is not correct. */
    public static final int ERROR_MARKER_ILLEGAL_LOG_POS = 23;
    /** There is not enough space in the medium to save binary data. */
    public static final int ERROR_MEDIUM_NOT_ENOUGH_SPACE = 24;
    
 }
