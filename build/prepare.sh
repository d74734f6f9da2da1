#!/usr/bin/env bash
# Does the Android part of the build that Maven can't (run by Maven in generate-sources):
# puts the classes of the AARs in target/aar on the class path (androidx.test:monitor's on the
# test class path only), compiles src/main's resources with Debian's aapt into target/resources.ap_,
# writes android.support.v7.recyclerview.R from the RecyclerView AAR's res, and tells Robolectric
# where the resources, manifest and assets are.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/aapt $t/aar-x
for aar in $t/aar/*.aar; do
  case "$(basename "$aar")" in monitor-*|espresso-*) dest=$t/test-classes ;; *) dest=$t/classes ;; esac
  rm -rf $t/aar-x/* && unzip -qo "$aar" -d $t/aar-x
  [ -f $t/aar-x/classes.jar ] && unzip -qo $t/aar-x/classes.jar -d $dest
  case "$(basename "$aar")" in recyclerview-v7-*) rm -rf $t/aar-res && cp -r $t/aar-x/res $t/aar-res ;; esac
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S $t/aar-res \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_ \
  -J $t/generated-sources/aapt --extra-packages android.support.v7.recyclerview
# the app's own R.java stays in src/main/java: only the library's R is taken from aapt
rm -rf $t/generated-sources/aapt/com
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
END
