#!/bin/sh
# Unpacks the AARs, compiles the resources with aapt into R classes and resources.ap_,
# and tells Robolectric where they are. Called by the build (pom.xml) with the target folder,
# Debian's framework-res.apk and the own packages that use their own R.
set -e
target="$1"; framework="$2"; base=$(pwd)
mkdir -p "$target/aar" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
for f in "$target"/aar-files/*.aar; do
  name=$(basename "$f" .aar)
  if [ ! -d "$target/aar/$name" ]; then
    unzip -q -o "$f" -d "$target/aar/$name"
    [ -f "$target/aar/$name/classes.jar" ] && unzip -q -o "$target/aar/$name/classes.jar" -d "$target/classes" -x 'META-INF/*'
    if ls "$target/aar/$name"/res/values*/*.xml >/dev/null 2>&1; then
      sed -i -E -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' \
        -e 's|(<attr [^>]*name="android:[^"]*")\s+format="[^"]*"|\1|g' \
        -e 's|(<attr )format="[^"]*"\s+(name="android:[^"]*")|\1\2|g' "$target/aar/$name"/res/values*/*.xml
    fi
  fi
done
res=""; packages=""
for d in "$target"/aar/*; do
  [ -d "$d/res" ] && res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  case ":$p:" in
    ::|:androidx.cardview:) ;;
    *) packages="$packages:$p" ;;
  esac
done
packages="${packages#:}:$3"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res $res -A src/main/assets -J "$target/generated-sources/r" \
  --extra-packages "$packages" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(cd "$target" && pwd)/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -n 1)
PROPS
