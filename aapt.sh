#!/usr/bin/env bash
# Build step (called by pom.xml): puts each AAR's classes on the class paths, links the app's and
# the libraries' resources with aapt2, writes R for every package that needs one, and tells
# Robolectric where the app is.
set -euo pipefail
T=$1
FR=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/res" "$T/generated-sources/r"
mkdir -p "$T/res" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
libs=() pkgs=com.pelrelor.karnopluse
for a in "$T"/aar/main/*.aar "$T"/aar/test/*.aar; do
  d=${a%.aar}
  rm -rf "$d" && unzip -qo "$a" -d "$d"
  out=$T/classes
  case $d in */aar/test/*) out=$T/test-classes ;; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*'
  [ "$out" = "$T/classes" ] || continue
  n=$(basename "$d")
  if [ -d "$d/res" ]; then
    aapt2 compile --dir "$d/res" -o "$T/res/$n.zip"
    libs+=(-R "$T/res/$n.zip")
  fi
  if [ -d "$d/res" ] || [ -s "$d/R.txt" ]; then
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  fi
done
aapt2 compile --dir src/main/res -o "$T/res/app.zip"
aapt2 link -I "$FR" --manifest src/main/AndroidManifest.xml -A src/main/assets "${libs[@]}" \
  "$T/res/app.zip" --auto-add-overlay --java "$T/generated-sources/r" --extra-packages "$pkgs" \
  -o "$T/resources.apk"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.pelrelor.karnopluse
P
