#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the AARs that Maven copied to target/aars (and the
# test-only ones in target/test-aars), links the app's and the libraries' resources with aapt into
# R.java and one resource APK, and tells Robolectric where the manifest and that APK are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
rm -rf "$T/aar" "$T/aar-classes" "$T/test-aar-classes" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=() packages=()
unpack() { # $1 folder of AARs, $2 folder for their classes
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    d=$T/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*.kotlin_module'
    done
    [ -d "$d/res" ] && res+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  done
}
unpack "$T/aars" "$T/aar-classes"
unpack "$T/test-aars" "$T/test-aar-classes"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.elronix.claimmultifaucet
PROPS
