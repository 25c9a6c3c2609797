#!/usr/bin/env bash
# Builds the app's resources with Debian's aapt (the Maven build calls it in generate-sources):
# opens the AARs that maven-dependency-plugin copied to target/aars, puts their classes into
# target/classes, makes the resources apk Robolectric loads and the R classes, compiled at once.
set -euo pipefail
T=$(realpath -m "${1:-target}")
cd "$(dirname "$0")/.."
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/generated-sources/r
res=(-S src/main/res)
pkgs=com.syvolor.common
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  unzip -q -o "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d $T/classes -x 'META-INF/*'
  done
  if [ -d "$d/res" ]; then
    # aapt wants <item type="id"> where some AARs write <id>
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    # nor an android: attribute given a format again
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<attr format="[a-z|]+" name="(android:[^"]+)"/>#<attr name="\1"/>#g' {} +
    res+=(-S "$d/res")
  fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -f "$d/classes.jar" ] && [ "$(unzip -p "$d/classes.jar" | grep -ac "${p//.//}/R\\\$" || true)" != 0 ]; then
    pkgs="$pkgs:$p"
  fi
done
# ids that material's layouts name before they declare them
mkdir -p $T/aar/ids/values
echo '<resources><item type="id" name="material_clock_period_am_button"/><item type="id" name="material_timepicker_ok_button"/></resources>' > $T/aar/ids/values/ids.xml
res+=(-S $T/aar/ids)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$pkgs" -F $T/resources.ap_
javac -nowarn -encoding UTF-8 -d $T/classes $(find $T/generated-sources/r -name R.java)
