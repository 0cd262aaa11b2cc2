#!/usr/bin/env bash
# Unpacks the AAR dependencies onto the class path and makes R and the linked resources
# with Debian's aapt2, then tells Robolectric where they are (see ../shared/BUILD-NOTES.md).
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/res-flat $T/generated-sources/r $T/android
mkdir -p $T/aar $T/res-flat $T/generated-sources/r $T/android $T/classes $T/test-classes/com/android/tools

unpack() { # aar-dir classes-dir
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    n=$(basename "$a" .aar)
    unzip -qo "$a" -d $T/aar/$n
    for j in $T/aar/$n/classes.jar $T/aar/$n/libs/*.jar; do
      if [ -e "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
  done
  rm -rf "$2/META-INF/MANIFEST.MF" "$2/META-INF/versions" "$2/module-info.class"
}
unpack $T/aar-main $T/classes
unpack $T/aar-test $T/test-classes

res=()
extra=()
for d in $T/aar/*/; do
  n=$(basename "$d")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o $T/res-flat/$n.zip
    res+=(-R $T/res-flat/$n.zip)
  fi
  [ -f "$d/classes.jar" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] || continue
  if unzip -p "$d/classes.jar" '*.class' 2>/dev/null | grep -aF "${pkg//.//}/R\$" > /dev/null; then extra+=("$pkg"); fi
done
aapt2 compile --dir src/main/res -o $T/res-flat/app.zip
# The R packages the given files import, beside the manifest's own.
extra+=(com.bytedance.ttgame.main com.bytedance.ttgame.module.compliance.impl.protocol
        com.bytedance.ttgame.module.compliance.impl.realname com.bytedance.ttgame.module.webview
        com.bytedance.ttgame.gsdk_base_utils com.bytedance.ttgame.module.account.impl)
# Assets: the example game's (its gsdk_config.json), which the tests start the SDK with too.
assets=()
for a in src/main/assets example/assets; do if [ -d "$a" ]; then assets+=(-A "$a"); fi; done
aapt2 link --auto-add-overlay "${assets[@]}" -I $FRAMEWORK --manifest src/main/AndroidManifest.xml \
  --java $T/generated-sources/r --extra-packages "$(IFS=:; echo "${extra[*]}")" \
  -o $T/android/resources.ap_ "${res[@]}" -R $T/res-flat/app.zip
cp src/main/AndroidManifest.xml $T/android/AndroidManifest.xml
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
abs=$(pwd)/$T/android
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$abs/AndroidManifest.xml
android_resource_apk=$abs/resources.ap_
android_custom_package=$pkg
P
