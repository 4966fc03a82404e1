#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin has copied
# every .aar (direct + transitive) into target/aar-files/.
#   0. unpacks each aar into target/aars/<groupId.artifactId-version>/
#   1. copies the aars' classes.jar (and libs/*.jar) contents into target/classes, so that
#      javac (compile) and surefire (test) both see them
#   2. runs aapt v1: R.java for the app package, for every library package (--extra-packages)
#      and for the app's own extra R packages; plus the resource apk Robolectric loads.
# usage: android-res.sh <target-dir> <app-package> [extra:app:packages]
set -euo pipefail
T=$1; PKG=$2; EXTRA=${3:-}
BASE=$(cd "$(dirname "$0")/../.." && pwd)
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

mkdir -p "$T/classes" "$T/generated-sources/r"
rm -rf "$T/aars" "$T/generated-sources/r"/*
# JCVideoPlayer and SmartRefresh were built against android.support: the served jetifier moves them
# to androidx
for a in "$T"/aar-files/fm.jiecao.*.aar "$T"/aar-files/io.github.scwang90.*.aar; do
  java -cp "$T/jetifier-lib/*" "$BASE/src/build/Jetify.java" "$a" "$a.jetified" && mv "$a.jetified" "$a"
done
for a in "$T"/aar-files/*.aar; do
  n=$(basename "$a" .aar); mkdir -p "$T/aars/$n"
  (cd "$T/aars/$n" && jar xf "$a")
done
rm -rf "$T/aar-files"   # re-copied by every build, so a changed dependency set leaves no stale aar
res=(-S "$BASE/src/main/res")          # first -S wins on conflicts: app, then libraries
pkgs=$EXTRA
for d in "$T"/aars/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && (cd "$T/classes" && jar xf "$j" && rm -rf META-INF/MANIFEST.MF)
  done
  if [ -d "${d}res" ]; then
    res+=(-S "${d}res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)
    pkgs="${pkgs:+$pkgs:}$p"
  fi
done
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")

set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res[@]}" "${assets[@]}" \
  --custom-package "$PKG" --extra-packages "$pkgs" \
  -J "$T/generated-sources/r" \
  -F "$T/app-resources.ap_"

# the second program (the OCR/face demo, cn.lansatec.dev.mobilebank): its own manifest, resources,
# R and resource apk; framework resources only
if [ -f "$BASE/src/demo/AndroidManifest.xml" ]; then
  "$AAPT" package -f -m -M "$BASE/src/demo/AndroidManifest.xml" -I "$FRAMEWORK" \
    -S "$BASE/src/demo/res" --custom-package cn.lansatec.dev.mobilebank \
    -J "$T/generated-sources/r" -F "$T/demo-resources.ap_"
fi
