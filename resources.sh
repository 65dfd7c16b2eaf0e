#!/usr/bin/env bash
# Run by Maven in generate-sources, after the AARs are copied to target/aar: unpacks each AAR
# (classes into target/classes), mends its resources for Debian's aapt, makes R for the app and
# every library package, target/resources.ap_, and Robolectric's test_config.properties.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")"
out=target
rm -rf "$out/aar-res" "$out/generated-sources/r"
mkdir -p "$out/aar-res" "$out/generated-sources/r" "$out/classes" "$out/test-classes/com/android/tools"

res=()
packages=()
for aar in "$out"/aar/*.aar; do
    dir="$out/aar-res/$(basename "$aar" .aar)"
    mkdir -p "$dir/aar"
    unzip -qo "$aar" -d "$dir/aar"
    if [ -f "$dir/aar/classes.jar" ]; then
        unzip -qo "$dir/aar/classes.jar" -d "$out/classes"
    fi
    [ -d "$dir/aar/res" ] || continue
    mkdir -p "$dir/res"
    for folder in "$dir"/aar/res/*; do
        # Folders for API 30 to 39 need a newer framework than aapt links against.
        [[ "$(basename "$folder")" == *-v3[0-9] ]] || cp -r "$folder" "$dir/res/"
    done
    # Resources built for aapt2, written the way aapt reads them.
    find "$dir/res" -name '*.xml' -exec perl -0pi -e '
        s/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
        s/<macro\b[^>]*\/>//g; s/<macro\b.*?<\/macro>//gs;
        s/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="$1"/g;
        s/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="$1"/g;
    ' {} +
    find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/aar/AndroidManifest.xml" | head -n 1)")
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"

printf 'android_resource_apk=%s\nandroid_custom_package=net.prirolor.melritix\n' "$PWD/$out/resources.ap_" \
    > "$out/test-classes/com/android/tools/test_config.properties"
