#!/usr/bin/env bash
# Maven's generate-sources step: unpacks the support library and Volley AARs onto the class path
# and runs Debian's aapt to write R for the app and for every library package.
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/test-classes $t/gen $t/aar-x
res_args=(); pkgs=()
for aar in $t/aar/*.aar; do
  d=$t/aar-x/$(basename "$aar" .aar)
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*'
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for jar in $t/aar/*.jar; do
  [ -e "$jar" ] && unzip -qo "$jar" -d $t/classes -x 'META-INF/*'
done
for aar in $t/aar-test/*.aar; do
  d=$t/aar-x/$(basename "$aar" .aar); mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  unzip -qo "$d/classes.jar" -d $t/test-classes -x 'META-INF/*'
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/gen \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
rm -f $t/gen/com/obtevex/y/series/tv/mx/Manifest.java
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.obtevex.y.series.tv.mx
PROPS
