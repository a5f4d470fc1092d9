#!/usr/bin/env bash
# Builds the app's resources with Debian's aapt; Maven runs it in generate-sources, after it has
# copied the AARs to target/aar. It unpacks each AAR, puts its classes in target/classes, pins the
# resource ids written in src/main/java/app/quiz/ui (a public.xml made from those classes, for the
# resources that res/ defines), and writes R.java for the app and for each library that has an R,
# and target/app.ap_, the resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar-x" "$t/res" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/generated-sources/r" "$t/classes"
libs=()
pkgs=()
for aar in "$t"/aar/*.aar; do
  d="$t/aar-x/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  unzip -qo "$d/classes.jar" -d "$t/classes"
  if [ -d "$d/res" ]; then
    # aapt 1 takes ids declared as <item type="id">, not as <id>.
    find "$d/res" -path '*/values*' -name '*.xml' \
      -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
    libs+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done

cp -r src/main/res "$t/res"
# Each "type name" that res/ defines, then each "name = number" written in app/quiz/ui; the
# number's third byte gives its type.
{
  for f in "$t"/res/{drawable,layout,raw}/*; do
    b=${f##*/}
    echo "${f%/*}" | sed 's|.*/||' | tr '\n' ' '
    echo "${b%%.*}"
  done
  grep -hoE '<string name="[^"]+"' "$t"/res/values/*.xml | sed 's/<string name="/string /; s/"$//'
  grep -hoE '<(string-|integer-)?array name="[^"]+"' "$t"/res/values/*.xml | sed 's/.* name="/array /; s/"$//'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' "$t/res/layout" | sed 's|@+id/|id |'
} | sort -u > "$t/defined.txt"
grep -hE '^\s*(public static int\s+)?[A-Za-z0-9_]+ = [0-9]+[,;]' src/main/java/app/quiz/ui/*.java \
  | sed -E 's/^\s*(public static int\s+)?([A-Za-z0-9_]+) = ([0-9]+).*/\2 \3/' | sort -u \
  | awk -v defined="$t/defined.txt" '
      BEGIN {
        while ((getline line < defined) > 0) have[line] = 1
        type[3] = "array"; type[8] = "drawable"; type[9] = "id"; type[12] = "layout"
        type[13] = "raw"; type[14] = "string"
        print "<?xml version=\"1.0\" encoding=\"utf-8\"?>"; print "<resources>"
      }
      {
        ty = type[int($2 / 65536) % 256]
        if (!((ty " " $1) in have)) next
        if (ty == "id") printf "    <item type=\"id\" name=\"%s\"/>\n", $1
        printf "    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", ty, $1, $2
      }
      END { print "</resources>" }' > "$t/res/values/public.xml"

aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S "$t/res" "${libs[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets -F "$t/app.ap_"
