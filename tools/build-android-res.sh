#!/usr/bin/env bash
# Android resource step of the Maven build (adapted from shared/android-build-example); exec-maven-plugin
# runs it in generate-sources:
#   bash tools/build-android-res.sh <project basedir> <project build dir>
# Before it, maven-dependency-plugin copied every AAR to <build>/aars/{main,test}/*.aar.
# It
#   1. makes sure aapt and framework-res.apk (Debian packages aapt, android-framework-res) are there,
#   2. unpacks the AARs, puts their classes.jar content on the class path
#      (main AARs -> target/classes, test-only AARs such as androidx.test:monitor -> target/test-classes),
#   3. turns the committed app R.java into pinned ids (public.xml for aapt 1, --stable-ids for aapt2),
#   4. runs aapt -> resources.ap_ + R.txt, then R.java for every library package (tools/LibR.java);
#      none for the app package: the committed R.java is compiled instead,
#   5. writes com/android/tools/test_config.properties for Robolectric.
# AAPT_TOOL=aapt (default) or aapt2 picks the packager (also -Daapt.tool=... on the mvn command line).
set -euo pipefail

BASEDIR=$(cd "${1:?basedir}" && pwd)
TARGET=$(mkdir -p "${2:?build dir}" && cd "$2" && pwd)
AAPT_TOOL=${AAPT_TOOL:-aapt}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
AAPT2=/usr/lib/android-sdk/build-tools/debian/aapt2
OUT=$TARGET/aapt
GEN=$TARGET/generated-sources/aapt
JAR=jar; [ -n "${JAVA_HOME:-}" ] && [ -x "$JAVA_HOME/bin/jar" ] && JAR=$JAVA_HOME/bin/jar
JAVA=java; [ -n "${JAVA_HOME:-}" ] && [ -x "$JAVA_HOME/bin/java" ] && JAVA=$JAVA_HOME/bin/java
log() { echo "[android-res] $*" >&2; }
# unzip is much faster than one JVM per archive; jar (from the JDK) is the fallback
unzip_to() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && "$JAR" xf "$1"); fi; }

# ---- 1. tools --------------------------------------------------------------------------------
if ! command -v aapt >/dev/null || [ ! -x "$AAPT2" ] || [ ! -f "$FRAMEWORK_RES" ]; then
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null; then
    log "installing aapt android-framework-res"
    export DEBIAN_FRONTEND=noninteractive
    apt-get install -y -q aapt android-framework-res >/dev/null 2>&1 ||
      { apt-get update -q >/dev/null && apt-get install -y -q aapt android-framework-res >/dev/null; }
  else
    log "missing aapt / $FRAMEWORK_RES: run 'apt-get install aapt android-framework-res' as root"; exit 1
  fi
fi

# ---- 2. AARs ---------------------------------------------------------------------------------
# unpack aars/<scope>/X.aar -> aars/<scope>/X/ (again only when the .aar changed)
for scope in main test; do
  for dir in "$TARGET/aars/$scope"/*/; do   # drop dirs of AARs no longer copied
    if [ -d "$dir" ] && [ ! -f "${dir%/}.aar" ]; then rm -rf "$dir"; fi
  done
  for aar in "$TARGET/aars/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    dir=${aar%.aar}
    sum=$(cksum < "$aar")
    if [ "$(cat "$dir/.unpacked" 2>/dev/null)" != "$sum" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip_to "$aar" "$dir"
      echo "$sum" > "$dir/.unpacked"
    fi
  done
done

# classes.jar content onto the class path (javac, kotlinc and surefire all see target/(test-)classes)
mkdir -p "$TARGET/classes" "$TARGET/test-classes"
for scope in main test; do
  dest=$TARGET/classes; [ $scope = test ] && dest=$TARGET/test-classes
  for jar in "$TARGET/aars/$scope"/*/classes.jar "$TARGET/aars/$scope"/*/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip_to "$jar" "$dest"
  done
done

# resource dirs and packages of the main AARs
LIB_RES=(); LIB_RTXT=()
for dir in "$TARGET/aars/main"/*/; do
  dir=${dir%/}
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then LIB_RES+=("$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then   # the library's classes use <package>.R
    LIB_RTXT+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)=$dir/R.txt")
  fi
done
# the framework package's R (BrowserFragment's layout and view ids) is made like a library's
LIB_RTXT+=("com.prilatia.store.retail.framework=$BASEDIR/tools/framework-R.txt")
# material overrides appcompat etc.: put it first among the libraries (earlier -S wins in aapt 1)
IFS=$'\n' LIB_RES=($(printf '%s\n' "${LIB_RES[@]}" | sort -r)); unset IFS

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
COMMITTED_R=$BASEDIR/src/main/java/${APP_PKG//.//}/R.java
rm -rf "$OUT" "$GEN"; mkdir -p "$OUT/unused-r" "$GEN"

# ---- 3./4. aapt ------------------------------------------------------------------------------
ASSET_ARGS=(); [ -d "$APP_ASSETS" ] && ASSET_ARGS=(-A "$APP_ASSETS")
if [ "$AAPT_TOOL" = aapt ]; then
  # aapt 1 does not take some AAPT2-era syntax found in AAR res: patch the unpacked copies
  for r in "${LIB_RES[@]}"; do
    { grep -rlE '<id name=|<attr [^>]*name="android:[^"]*"[^>]*format=|<attr format="[^"]*" name="android:' "$r" --include=*.xml || true; } |
      xargs -r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g;
                         s#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g;
                         s#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
    { grep -rl '"@id/' "$r" --include=*.xml || true; } | { grep -v '/values/' || true; } | xargs -r sed -i 's#"@id/#"@+id/#g'
  done
  PIN_RES=()
  if [ -f "$COMMITTED_R" ]; then
    "$JAVA" "$BASEDIR/tools/RToPublicXml.java" public-xml "$COMMITTED_R" "$OUT/public-res/values/public.xml" \
      "$APP_PKG" "$APP_RES" "${LIB_RES[@]}"
    PIN_RES=(-S "$OUT/public-res")
  fi
  S_ARGS=(); for r in "${LIB_RES[@]}"; do S_ARGS+=(-S "$r"); done
  aapt package -f --auto-add-overlay --no-version-vectors \
    -M "$MANIFEST" "${PIN_RES[@]}" -S "$APP_RES" "${S_ARGS[@]}" "${ASSET_ARGS[@]}" \
    -I "$FRAMEWORK_RES" -F "$OUT/resources.ap_" --output-text-symbols "$OUT" -J "$OUT/unused-r"  # no R.txt without -J
else
  STABLE=()
  if [ -f "$COMMITTED_R" ]; then
    "$JAVA" "$BASEDIR/tools/RToPublicXml.java" stable-ids "$COMMITTED_R" "$OUT/stable-ids.txt" \
      "$APP_PKG" "$APP_RES" "${LIB_RES[@]}"
    STABLE=(--stable-ids "$OUT/stable-ids.txt")
  fi
  mkdir -p "$OUT/flat"
  R_ARGS=()
  for r in "${LIB_RES[@]}"; do   # libraries as overlays, lowest priority first
    z=$OUT/flat/$(basename "$(dirname "$r")").zip
    "$AAPT2" compile --dir "$r" -o "$z"; R_ARGS=(-R "$z" "${R_ARGS[@]}")
  done
  "$AAPT2" compile --dir "$APP_RES" -o "$OUT/flat/app.zip"
  "$AAPT2" link --auto-add-overlay --no-version-vectors -I "$FRAMEWORK_RES" --manifest "$MANIFEST" \
    "${R_ARGS[@]}" -R "$OUT/flat/app.zip" "${STABLE[@]}" "${ASSET_ARGS[@]}" \
    --output-text-symbols "$OUT/R.txt" -o "$OUT/resources.ap_"
fi
# R classes of the library packages (aapt's --extra-packages would repeat the whole table in each:
# 24 x 36k lines, +10 s of javac). No R is generated for the app package: the committed R.java is it.
"$JAVA" "$BASEDIR/tools/LibR.java" "$OUT/R.txt" "$GEN" "${LIB_RTXT[@]}"

# ---- 5. Robolectric: binary resources from the .ap_ ------------------------------------------
mkdir -p "$TARGET/generated-test-resources/com/android/tools"
cat > "$TARGET/generated-test-resources/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
EOF
log "$AAPT_TOOL: ${#LIB_RES[@]} library res dirs -> $OUT/resources.ap_"
