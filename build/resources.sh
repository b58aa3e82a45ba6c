#!/bin/sh
# Unpacks the support-library AARs onto the class path and makes R and target/resources.ap_ with aapt.
set -e
target="$1"
aars="$target/aars"
gen="$target/generated-sources/r"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen" "$target/aar"
res_args=""
packages=""
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
      unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    fi
    for jar in "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f | head -n 1)" ]; then
    res_args="$res_args -S $dir/res"
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages="$packages:$package"
  fi
done
main_res=""
if [ -d src/main/res ]; then
  main_res="-S src/main/res"
fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $main_res $res_args \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "fr.solnedex.android.core$packages" \
  -J "$gen" -F "$target/resources.ap_"
echo "android_resource_apk=$(cd "$target" && pwd)/resources.ap_" \
  > "$target/test-classes/com/android/tools/test_config.properties"
echo "android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml" \
  >> "$target/test-classes/com/android/tools/test_config.properties"
