#!/usr/bin/env bash
# Maven's generate-sources step: puts each AAR's classes on the class path, links the app's and the AARs'
# resources with Debian's aapt into R classes and a resource package, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/aar-x" "$T/generated-sources/r" "$T/test-config/com/android/tools"
res_args=()
packages="com.cn.quanerel:com.cn.quanerel.ad:org.devio.takephoto"
for aar in "$T"/aar/*.aar; do
  [ -e "$aar" ] || continue
  dir="$T/aar-x/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$T/classes"; fi
    for jar in "$dir"/libs/*.jar; do if [ -e "$jar" ]; then unzip -qo "$jar" -d "$T/classes"; fi; done
    # Debian's aapt reads ids only in their <item type="id"> form
    [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=\("[^"]*"\) *\/>/<item type="id" name=\1\/>/g' {} +
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages="$packages:$pkg"
  fi
done
old=$(cat "$T"/generated-sources/r/com/cn/quanerel/baby/R.java 2>/dev/null | md5sum || true)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$packages" -F "$T/resources.ap_"
# ids are inlined into the classes that read them: when they change, those classes are compiled anew
if [ "$old" != "$(md5sum < "$T"/generated-sources/r/com/cn/quanerel/baby/R.java)" ] && [ -d "$T/classes/com/cn" ]; then
  find "$T/classes/com/cn" "$T/classes/backendstub" -name '*.class' -delete 2>/dev/null || true
fi
# compiled here, so that the first commit's R.java, which the main compile leaves out, is not taken for it
find "$T/generated-sources/r" -name R.java -print0 | xargs -0 javac --release 17 -nowarn -d "$T/classes"
root=$(pwd)
cat > "$T/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$T/resources.ap_
android_custom_package=com.cn.quanerel.baby
PROPS
