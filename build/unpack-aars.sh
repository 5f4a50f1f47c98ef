#!/bin/sh
# Unpacks each AAR that Maven copied into target/aar-unpacked/<name> (aapt.sh reads its res/ and
# AndroidManifest.xml there), and its classes.jar into target/aar-classes (main) and
# target/aar-test-classes (all).
set -e
target="$1"
for scope in main test; do
  out="$target/aar-classes"; [ "$scope" = test ] && out="$target/aar-test-classes"
  mkdir -p "$out"
  for aar in "$target"/aar/$scope/*.aar; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar)
    unpacked="$target/aar-unpacked/$name"
    if [ ! -d "$unpacked" ]; then
      mkdir -p "$unpacked"
      (cd "$unpacked" && jar xf "$aar")
    fi
    if [ -f "$unpacked/classes.jar" ]; then
      (cd "$out" && jar xf "$unpacked/classes.jar")
    fi
  done
done
