#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies that Maven copied into
# target/aar, puts their classes where javac and surefire see them, and makes R.java for the app
# and every library with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")"
T=target
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/aar/unpacked"

res_args=()
packages=()
for kind in main test; do
    [ -d "$T/aar/$kind" ] || continue
    dest="$T/classes"
    [ "$kind" = test ] && dest="$T/test-classes"
    for aar in "$T/aar/$kind"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        dir="$T/aar/unpacked/$name"
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qqo "$jar" -d "$dest"
        done
        [ "$kind" = main ] || continue
        # The old support library's attrs clash with androidx.core's; androidx.core holds the same
        # names, so their R classes are still made below.
        if [ -d "$dir/res" ] && [[ "$name" != com.android.support.* ]]; then
            res_args+=(-S "$dir/res")
        fi
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        [ -n "$pkg" ] && packages+=("$pkg")
    done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" \
    --extra-packages "$extra" \
    -J "$T/generated-sources/r" \
    -F "$T/android-resources.apk"
