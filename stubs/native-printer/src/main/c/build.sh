#!/bin/sh
# Builds the replacements of the printer services' native libraries with gcc into $1/native:
#   $1 build folder, $2 the JDK (for jni.h), $3 this folder, $4 the project's parts folder.
# The bitmap library takes the name that its JNI class loads (read from that class's source).
set -e
out="$1/native"
mkdir -p "$out"
flags="-shared -fPIC -O2 -Wall -I$2/include -I$2/include/linux"
gcc $flags -o "$out/libEncodeBarcodeV1_001.so" "$3/EncodeBarcode.c"
bitmap=$(sed -n 's/.*loadLibrary("\([A-Za-z0-9_]*\)").*/\1/p' \
    "$4/007_calvanor/src/main/java/jp/co/calvanor/uposcommon/ntv/bitmap/V1/PrintBitmapGradationInfo.java")
gcc $flags -o "$out/lib$bitmap.so" "$3/BmpToRaster.c"
