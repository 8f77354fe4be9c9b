#!/usr/bin/env bash
# Run by Maven: unpacks the AARs and links all resources into target/res.apk with aapt.
set -e
cap=node_modules/@capacitor/android/capacitor/src/main
rm -rf target/r target/assets && mkdir -p target/r target/assets
cp -r src/main/assets/. $cap/assets/. target/assets
res=(-S src/main/res -S $cap/res) pkgs=
for aar in target/aar/*.aar; do
  d=${aar%.aar} && unzip -qo $aar -d $d && unzip -qo $d/classes.jar -d target/classes
  find $d -name values.xml -exec sed -i 's/<id name=/<item type="id" name=/' {} +
  [ -d $d/res ] && res+=(-S $d/res)
  pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
aapt package -f -m -J target/r -M src/main/AndroidManifest.xml "${res[@]}" -A target/assets --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk -F target/res.apk --custom-package com.getcapacitor.android \
  --extra-packages ${pkgs#:}
