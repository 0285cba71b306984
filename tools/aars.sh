#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar: their classes onto the class path, their
# resources beside the app's, then makes R with Debian's aapt (GUIDE.md, Build).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar-x
res=() pkgs=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -qq -o "$aar" -d "$dir" classes.jar 'res/*' AndroidManifest.xml >/dev/null 2>&1 || [ $? -eq 11 ]
  if [ -f "$dir/classes.jar" ]; then
    case "$name" in
      androidx.test*) out=$T/test-classes ;;
      *) out=$T/classes ;;
    esac
    unzip -qq -o "$dir/classes.jar" -d "$out" -x 'META-INF/*' >/dev/null 2>&1 || [ $? -eq 11 ]
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [[ "$name" != androidx.test* ]]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  ${extra:+--extra-packages "$extra"} -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
