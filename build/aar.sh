#!/usr/bin/env bash
# Helpers run by exec-maven-plugin during `mvn test`.
#   aar.sh unpack <dir-with-.aar-files> <out-dir>
#       unzip every X.aar into <out-dir>/X/ (maven-dependency-plugin has no 'aar' unarchiver)
#   aar.sh aapt <basedir> <unpacked-aars-dir> <target-dir> <framework-res.apk> <app-package> [own-packages]
#       R.java for the app package, for every AAR package that has resources and for the
#       colon-separated own library packages (the base library keeps its own R, as a library does),
#       and a compiled resource apk (<target-dir>/app-res.apk) for Robolectric's binary resource mode.
set -euo pipefail
cmd=$1; shift

# AARs ship res/ for aapt2; rewrite what aapt v1 cannot read.
fixup_res() {
  local res=$1
  [ -d "$res" ] || return 0
  # aapt2's <id name="x"/> shorthand -> aapt v1's <item type="id" name="x"/>;
  # format="..." on a reference to an android: attr (constraintlayout) -> dropped (aapt v1: "already defined")
  find "$res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<id name="([^"]+)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
}
case "$cmd" in
unpack)
  SRC=$1 OUT=$2
  mkdir -p "$OUT"
  [ -d "$SRC" ] || exit 0
  for f in "$SRC"/*.aar; do
    [ -e "$f" ] || continue
    d="$OUT/$(basename "$f" .aar)"
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"
      (cd "$d" && jar xf "$f")
      fixup_res "$d/res"
    fi
  done
  ;;
aapt)
  BASEDIR=$1 AARS=$2 OUT=$3 FRAMEWORK=$4 APP_PKG=$5 OWN_PKGS=${6:-}
  GEN=$OUT/generated-sources/r
  rm -rf "$GEN"; mkdir -p "$GEN"
  res_args=(-S "$BASEDIR/src/main/res")      # the app's own res/ first: it wins over every library
  asset_args=()
  [ -d "$BASEDIR/src/main/assets" ] && asset_args+=(-A "$BASEDIR/src/main/assets")
  pkgs=()
  [ -n "$OWN_PKGS" ] && IFS=: read -r -a pkgs <<< "$OWN_PKGS"
  for d in "$AARS"/*/; do
    d=${d%/}
    [ -f "$d/AndroidManifest.xml" ] || continue
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
    if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then asset_args+=(-A "$d/assets"); fi
    pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    # a non-empty R.txt means the library has resources and its classes refer to <pkg>.R
    if [ -s "$d/R.txt" ] && [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ]; then pkgs+=("$pkg"); fi
  done
  # aapt v1 does not pre-collect "@+id/x" from overlay (library) files, so a library layout that
  # uses @id/x before/elsewhere than its @+id/x fails: declare every such id in a generated values file
  IDS=$OUT/generated-res/ids
  rm -rf "$IDS"; mkdir -p "$IDS/res/values"
  {
    echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
    for r in "${res_args[@]}"; do [ "$r" = -S ] || [ "$r" = "$BASEDIR/src/main/res" ] || grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$r" || true; done \
      | sed 's#@+id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
    echo '</resources>'
  } > "$IDS/res/values/ids.xml"
  res_args+=(-S "$IDS/res")
  extra=$( ((${#pkgs[@]})) && printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: - || true)
  set -x
  aapt package -f -m --auto-add-overlay \
    -M "$BASEDIR/src/main/AndroidManifest.xml" \
    -I "$FRAMEWORK" \
    "${res_args[@]}" ${asset_args[@]+"${asset_args[@]}"} \
    -J "$GEN" \
    ${extra:+--extra-packages "$extra"} \
    -F "$OUT/app-res.apk"
  ;;
*) echo "unknown command $cmd" >&2; exit 2;;
esac
