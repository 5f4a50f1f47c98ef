#!/bin/sh
# Unpacks each AAR that Maven copied: classes.jar into target/aar-classes (main) and
# target/aar-test-classes (all), res/ and AndroidManifest.xml into target/aar-res/<name>.
set -e
target="$1"
for scope in main test; do
  out="$target/aar-classes"; [ "$scope" = test ] && out="$target/aar-test-classes"
  mkdir -p "$out"
  for aar in "$target"/aar/$scope/*.aar; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar)
    tmp="$target/aar-x/$name"
    if [ ! -d "$tmp" ]; then
      mkdir -p "$tmp"
      (cd "$tmp" && jar xf "$aar")
    fi
    if [ -f "$tmp/classes.jar" ]; then
      (cd "$out" && jar xf "$tmp/classes.jar")
    fi
  done
done
