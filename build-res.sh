#!/usr/bin/env bash
# Unzips the AARs that Maven copied (their classes onto the class paths, their res/ for aapt), then
# compiles the app's resources with theirs: R for the app and for each library package, and the
# resource apk that Robolectric reads. Skipped while pom, manifest and res are older than the last run.
set -euo pipefail
cd "$(dirname "$0")"
t=${1:-target}
stamp=$t/res.stamp
if [ -f "$stamp" ] && [ -z "$(find pom.xml src/main/AndroidManifest.xml src/main/res -newer "$stamp" | head -1)" ]; then
    exit 0
fi
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=(-S src/main/res)
pkgs=()
for scope in main test; do
    out=$t/classes
    [ $scope = test ] && out=$t/test-classes
    for aar in $(cd "$t/aar/$scope" && find . -name '*.aar' | sort); do
        x=$t/aar-x/$scope/${aar%.aar}
        mkdir -p "$x"
        unzip -qo "$t/aar/$scope/$aar" -d "$x"
        for jar in "$x"/classes.jar "$x"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
        done
        if [ $scope = main ]; then
            # androidx res repeat support-compat's and clash; the support res hold every name their R needs
            if [[ $aar != ./androidx/* && -d $x/res ]]; then res+=(-S "$x/res"); fi
            if [ -s "$x/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)"); fi
        fi
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=net.evnezo.driver\n' \
    "$PWD/src/main/AndroidManifest.xml" "$(cd "$t" && pwd)/resources.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
touch "$stamp"
