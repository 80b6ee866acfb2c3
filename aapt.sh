#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the aars that it copied, the support libraries' classes
# into target/classes and Robolectric's into target/test-classes, and runs Debian's aapt over the
# app's and the libraries' resources, giving the R classes of each package and target/app.apk,
# the resources that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
unpack() { # aar, folder for its classes
    unzip -q -o "$1" -d "${1%.aar}"
    unzip -q -o "${1%.aar}/classes.jar" -d "$2"
}
for aar in target/test-aar/*.aar; do
    unpack "$aar" target/test-classes
done
res=(-S src/main/res)
packages=()
for aar in target/aar/*.aar; do
    unpack "$aar" target/classes
    dir=${aar%.aar}
    res+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J target/generated-sources/r -F target/app.apk
