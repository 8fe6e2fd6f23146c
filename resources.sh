#!/usr/bin/env bash
# Android resource step of the Maven build (see pom.xml): unpacks each aar that
# maven-dependency-plugin copied to TARGET/aar (appcompat's, and androidx.test's that Robolectric
# uses), puts its classes in TARGET/classes, and runs Debian's aapt over the app's and the aars'
# resources. It writes the R sources to TARGET/generated-sources/r and the resource package that
# Robolectric reads to TARGET/app.ap_.
# Usage: bash resources.sh TARGET
set -euo pipefail
target=$(realpath "$1")
framework=/usr/share/android-framework-res/framework-res.apk
res=(-S src/main/res)
packages=()
mkdir -p "$target/classes" "$target/generated-sources/r"
for aar in "$target"/aar/*.aar; do
    dir="$target/aar-unpacked/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    (cd "$target/classes" && jar xf "$dir/classes.jar")
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
rm -rf "$target/classes/META-INF"
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -A src/main/assets "${res[@]}" -I "$framework" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/app.ap_"
