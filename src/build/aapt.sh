#!/bin/bash
# Merge AAR classes + resources, run Debian's aapt, write Robolectric's test_config.properties.
# (after the tested recipe in ../shared/spike; the id rewrite may find nothing on a rerun)
# usage: aapt.sh <project.basedir> <project.build.directory> <app package>
set -euo pipefail
BASE=$1; T=$2; PKG=$3
AARS=$T/aars; GEN=$T/generated-sources/r; FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$AARS" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"
RES=(-S "$BASE/src/main/res"); PKGS=()
for a in "$T"/aar-files/*.aar; do
  n=$(basename "$a" .aar)
  [ -d "$AARS/$n" ] || unzip -qo "$a" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$AARS/$n" 2>/dev/null || true
done
# aapt v1 does not know aapt2's <id name="x"/> shorthand (lifecycle 2.3+, savedstate 1.1+)
grep -rlZ --include='*.xml' '<id name=' "$AARS"/*/res/values* 2>/dev/null \
  | xargs -0 -r sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' || true
for d in "$AARS"/*/; do
  d=${d%/}
  # classes.jar (+ libs/*.jar) of every AAR -> target/classes (on both compile and test class path)
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"
  done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && [ "$p" != "$PKG" ] && PKGS+=("$p")
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES[@]}" \
  -I "$FW" -F "$T/resources.ap_" -J "$GEN" --extra-packages "$EXTRA"
set +x
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS
