#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied
# to target/aar, puts their classes into target/classes, and runs Debian's aapt to make R (for the
# app and the libraries' packages) and target/resources.ap_, the resource apk that Robolectric
# reads. It also makes the TLS key of the stubs/ API server: $1 is its path, $2 its password.
set -euo pipefail
cd "$(dirname "$0")/.."
res=() packages=()
for aar in target/aar/*.aar; do
  dir="${aar%.aar}"
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d target/classes; fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
  # An AAR whose R.txt lists resources has classes that read its own R class.
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" -F target/resources.ap_
if [ ! -f "$1" ]; then
  keytool -genkeypair -alias server -keyalg RSA -validity 3650 -dname CN=api.example \
    -ext SAN=dns:artist.example,dns:artist-app.example,dns:api.example \
    -storetype PKCS12 -keystore "$1" -storepass "$2" -keypass "$2"
fi
