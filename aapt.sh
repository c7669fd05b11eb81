#!/usr/bin/env bash
# Android resources with Debian's aapt, run by Maven in generate-sources: unpacks the aars that Maven
# copied to target/aars, patches two library forms that aapt v1 refuses, writes R for the app and every
# library with resources and target/resources.ap_ (with the assets), and puts the aars' classes in target/classes.
set -e
cd "$(dirname "$0")/target"
res=() packages=()
for aar in aars/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -e 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g' \
      -e 's|<attr name="android:lStar" */>|<attr name="android_lStar" format="float"/>|g' {} +
  fi
  [ -s "$dir/R.txt" ] && packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d classes
  done
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" -A ../src/main/assets \
  -J generated-sources/r -F resources.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
