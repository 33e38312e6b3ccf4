#!/usr/bin/env bash
# Build step (run by exec-maven-plugin): unpacks the AARs Maven copied into target/aar-files,
# puts their classes on the class path (target/classes or target/test-classes) and, for "main",
# runs Debian's aapt over the app's and the AARs' res to make R.java and target/resources.ap_.
set -euo pipefail
mode=$1
T=target
out=$T/classes; [ "$mode" = test ] && out=$T/test-classes
mkdir -p "$out" "$T/aar"
for aar in "$T/aar-files/$mode"/*.aar; do
  [ -e "$aar" ] || continue
  d=$T/aar/$(basename "$aar" .aar)
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -e "$jar" ]; then unzip -qo "$jar" -d "$out" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' 2>/dev/null || [ $? -eq 11 ]; fi
  done
done
if [ "$mode" = test ]; then
  mkdir -p "$out/com/android/tools"
  cat > "$out/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.gartadex.ps
P
  exit 0
fi
res=(-S src/main/res); pkgs=com.base.lib_base:com.dravorio.easyphotos
for aar in "$T/aar-files/main"/*.aar; do
  [ -e "$aar" ] || continue
  d=$T/aar/$(basename "$aar" .aar)
  if [ -d "$d/res" ]; then
    # aapt2-only <id name=".."/> becomes the <item type="id"> form Debian's aapt reads
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"( */>|></id>)#<item type="id" name="\1"/>#g' {} +
    # android: attributes re-declared with a format (aapt2 accepts it, aapt does not)
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    # forward references to ids declared later in the same layout need the "@+id/" form in aapt
    find "$d/res" -name '*.xml' -path '*layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  fi
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" "${assets[@]}" \
  -F "$T/resources.ap_" -J "$T/generated-sources/r" --extra-packages "$pkgs" 2>&1 | grep -v 'beyond type entryCount' || true
[ -f "$T/generated-sources/r/com/gartadex/ps/R.java" ]
