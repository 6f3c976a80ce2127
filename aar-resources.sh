#!/usr/bin/env bash
# Build step that Maven runs before compiling (pom.xml, generate-sources). Maven puts no AAR on a
# class path, so this unpacks the AARs copied to target/aar and puts their classes into
# target/classes; then Debian's aapt links the app's and appcompat's resources into
# target/resources.ap_ and writes the R classes of both packages, and Robolectric is told where
# they are through com/android/tools/test_config.properties.
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
t=$PWD/target
mkdir -p "$t/classes/com/android/tools" "$t/generated-sources/r"
for aar in "$t"/aar/*.aar; do
  rm -rf "${aar%.aar}"
  unzip -q -o "$aar" -d "${aar%.aar}"
  unzip -q -o "${aar%.aar}/classes.jar" -d "$t/classes"
done
link() {
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
    -S "$t/aar/appcompat-v7/res" -I "$framework" -J "$t/generated-sources/r" "$@"
}
link -F "$t/resources.ap_"
link --custom-package android.support.v7.appcompat
cat > "$t/classes/com/android/tools/test_config.properties" <<END
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.aldeto.braingames
END
