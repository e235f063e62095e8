#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path, links the
# app's and the AARs' resources with Debian's aapt into R classes and a resource APK (with the
# assets and the asset database built from its SQL), and writes Robolectric's test config.
# Usage: prepare.sh <basedir> <aar list file (main)> <aar list file (test)>
set -euo pipefail
base=$1; main_list=$2; test_list=$3
t=$base/target; work=$t/aar; gen=$t/generated-sources/r
mkdir -p "$work" "$gen" "$t/classes" "$t/test-classes/com/android/tools" "$t/assets/databases"

stamp=$(cat "$main_list" "$test_list" | md5sum | cut -d' ' -f1)
if [ "$(cat "$work/stamp" 2>/dev/null)" != "$stamp" ]; then
  rm -rf "$work"; mkdir -p "$work"
  extract() { # $1 aar, $2 classes destination
    local name; name=$(basename "$1" .aar); local d=$work/$name
    mkdir -p "$d"; unzip -q -o "$1" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$2"; fi
    for j in "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi; done
    if [ -d "$d/res" ]; then
      # aapt v1 rejects some aapt2-era values: rewrite them.
      find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
      find "$d/res" -name '*.xml' -path '*layout*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
      echo "$d" >> "$work/res-dirs"
    fi
  }
  tr ':' '\n' < "$main_list" | grep '\.aar$' | while read -r a; do extract "$a" "$t/classes"; done
  tr ':' '\n' < "$test_list" | grep '\.aar$' | while read -r a; do
    grep -q "$a" "$main_list" || extract "$a" "$t/test-classes"; done
  echo "$stamp" > "$work/stamp"
fi

# The asset database, from its SQL.
db=$t/assets/databases/ghareeb.db
if [ ! -f "$db" ] || [ "$base/src/main/db/ghareeb.sql" -nt "$db" ]; then
  rm -f "$db"; sqlite3 "$db" < "$base/src/main/db/ghareeb.sql"
fi
cp -r "$base/src/main/assets/." "$t/assets/"

# Resources: the app's res first, then each AAR's.
args=(); pkgs=()
while read -r d; do
  args+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done < <(cat "$work/res-dirs" 2>/dev/null)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" -A "$t/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" ${extra:+--extra-packages "$extra"} \
  -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<CFG
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.welnenix.ghareeb
CFG
