#!/usr/bin/env bash
# Unpacks each aar that Maven copied to target/aars (its classes.jar into target/classes, since Maven
# cannot put an aar on the classpath), then has aapt make R for the app and each aar's package, and
# target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/classes" "$t/generated-sources/r"
res=() packages=()
for aar in "$t"/aars/*.aar; do
  dir="${aar%.aar}"
  if [[ ! -d $dir ]]; then
    unzip -qo "$aar" -d "$dir"
    [[ -f $dir/classes.jar ]] && unzip -qo "$dir/classes.jar" -d "$t/classes"
  fi
  [[ -d $dir/res && -n $(ls -A "$dir/res") ]] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
