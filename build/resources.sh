#!/usr/bin/env bash
# Does for the AARs that Maven copied into $1 what Android's Gradle plugin would: their classes go
# into the app's class folder $3, and Debian's aapt compiles their res with the app's into R
# sources in $2 and the resource apk that Robolectric loads.
set -euo pipefail
aars=$1 gen=$2 classes=$3
rm -rf "$aars/res" "$gen"
mkdir -p "$aars/res" "$gen" "$classes"
res_args=()
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -qo "$aar" classes.jar -d "$aars/res/$name"
    unzip -qo "$aars/res/$name/classes.jar" -d "$classes"
    if unzip -l "$aar" 'res/*' > /dev/null 2>&1; then
        unzip -qo "$aar" 'res/*' -d "$aars/res/$name"
        res_args+=(-S "$aars/res/$name/res")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.core:com.bumptech.glide \
    -J "$gen" -F target/resources.ap_
