# Build step: unzips the classes of each AAR into target/classes (support-library names made AndroidX
# by Jetify.java) and links all resources and assets with aapt into R and resources.ap_.
set -e
cd "$(dirname "$0")"
T=target; rm -rf $T/res $T/assets $T/generated-sources/r; mkdir -p $T/res $T/assets $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
S=""; P=""
for a in $T/aar/*.aar; do
  n=$(basename $a .aar); d=$T/aar/$n; rm -rf $d; mkdir -p $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes -x 'META-INF/*' 
  [ -d $d/assets ] && cp -r $d/assets/. $T/assets/
  if [ -f $d/classes.jar ] && unzip -p $d/classes.jar | grep -qa 'android/support/'; then java Jetify.java $d/classes.jar $T/classes; fi
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then
    cp -r $d/res $T/res/$n; S="$S -S $T/res/$n"
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
  fi
done
grep -rl '<id name' $T/res | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g'
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res $S \
  -A $T/assets -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages ${P#:}
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=de.brilevia.teccat.core\n' "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
