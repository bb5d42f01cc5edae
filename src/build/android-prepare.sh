#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs' classes into target/classes,
# writes the endpoint strings from the mobilevin.url, mobilevin.user and mobilevin.password settings,
# and runs aapt for R.java and the resource table that Robolectric loads.
set -euo pipefail
url="$1"
user="$2"
password="$3"
target=target
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/endpoint-res/values" "$target/aar-tmp"
for aar in "$target"/aars/*.aar; do
    [ -e "$aar" ] || continue
    if unzip -l "$aar" classes.jar >/dev/null 2>&1; then
        unzip -o -q "$aar" classes.jar -d "$target/aar-tmp"
        unzip -o -q "$target/aar-tmp/classes.jar" -d "$target/classes"
    fi
done
sed -e "s|@MOBILEVIN_URL@|$url|g" -e "s|@MOBILEVIN_USER@|$user|g" -e "s|@MOBILEVIN_PASSWORD@|$password|g" src/main/endpoints.xml > "$target/endpoint-res/values/endpoints.xml"
aapt package -f -m --auto-add-overlay \
    -J "$target/generated-sources/r" \
    -M src/main/AndroidManifest.xml \
    -S src/main/res -S "$target/endpoint-res" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -F "$target/resources.ap_"
