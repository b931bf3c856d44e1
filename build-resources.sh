#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar and target/test-aar, puts their classes on the
# class path (target/classes, target/test-classes), and links the app's resources with theirs by
# Debian's aapt: R.java for the app and each library package, and target/resources.ap_ for Robolectric.
set -euo pipefail
framework_res="$1"
root=$(pwd)
cd "${2:-target}"
unpack() { # $1 aar folder, $2 classes folder
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir="unpacked/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] || continue
      unzip -qo "$jar" -d "$2" -x 'META-INF/*' >/dev/null || [ $? -eq 11 ]  # 11: a jar with nothing but META-INF
    done
  done
}
unpack aar classes
unpack test-aar test-classes
res_args=() packages=()
for aar in aar/*.aar; do
  dir="unpacked/$(basename "$aar" .aar)"
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
mkdir -p generated-sources/r
assets=()
[ -d "$root"/src/main/assets ] && assets=(-A "$root"/src/main/assets)
for aar in aar/*.aar; do dir="unpacked/$(basename "$aar" .aar)"; [ -d "$dir/assets" ] && assets+=(-A "$dir/assets"); done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J generated-sources/r -M "$root"/src/main/AndroidManifest.xml \
  -S "$root"/src/main/res "${res_args[@]}" "${assets[@]}" -I "$framework_res" \
  --extra-packages "$extra" -F resources.ap_ 2>&1 | grep -v -e 'nothing matches overlay file' -e '^  *(skipping' >&2 || true
test -f resources.ap_
