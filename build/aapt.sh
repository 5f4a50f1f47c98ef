#!/bin/sh
# Makes R.java and target/resources.ap_ with Debian's aapt from src/main/res and the AARs' res/.
set -e
base="$1"; target="$2"; framework="$3"
gen="$target/generated-sources/r"
mkdir -p "$gen"
res=""; pkgs=""
for d in "$target"/aar-unpacked/*; do
  [ -d "$d/res" ] || continue
  res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay -J "$gen" -F "$target/resources.ap_" \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res -A "$base/src/main/assets" \
  -I "$framework" ${pkgs:+--extra-packages ${pkgs#:}}
