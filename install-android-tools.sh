#!/bin/sh
# Debian packages the Maven build needs (run as root, once per machine):
#   aapt                  - /usr/bin/aapt -> R.java + resource apk
#   android-framework-res - /usr/share/android-framework-res/framework-res.apk, aapt's -I
#   unzip                 - explodes each .aar into target/aar/<group>.<artifact>/
set -eu
export DEBIAN_FRONTEND=noninteractive
if ! command -v aapt >/dev/null 2>&1 || ! command -v unzip >/dev/null 2>&1 \
   || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update
  apt-get install -y aapt android-framework-res unzip
fi
