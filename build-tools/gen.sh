#!/usr/bin/env bash
# Build step: puts the unpacked AARs' classes on the class path (target/classes), generates R.java with
# Debian's aapt from the app's and the AARs' resources, and tells Robolectric where the resource apk is.
set -euo pipefail
target="$1"; root="$(cd "$(dirname "$0")/.." && pwd)"
aar="$target/aar"; classes="$target/classes"; gen="$target/generated-sources/r"
mkdir -p "$classes" "$gen" "$classes/com/android/tools"
res_args=(-S "$root/src/main/res"); pkgs=()
for a in "$aar"/*.aar; do
  d="${a%.aar}"; [ -d "$d" ] || unzip -qo "$a" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$classes" -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$classes" -x 'META-INF/*'; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # Debian's aapt predates <id> tags, typed framework attrs re-declared in styleables, fraction dimens
    # and forward @id references
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#>\([0-9.]*\)%</dimen>#>\1dp</dimen>#g' -e 's#<attr name="android:lStar"/>##g' {} +
    rm -rf "$d"/res/*-v3[1-9]*  # resources of API levels past Debian's framework-res
    find "$d/res" -name '*.xml' -path '*layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
aapt package -f -m -J "$gen" -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$target/resources.ap_"
# androidx reads R.styleable.ColorStateListItem_android_lStar, an attr Debian's framework lacks: it takes
# the index of the library's own lStar attr
grep -rl 'int ColorStateListItem_lStar' "$gen" | xargs sed -i 's#^\(\s*public static final int ColorStateListItem_\)lStar = \([0-9]*\);#&\n\1android_lStar = \2;#'
cat > "$classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=jp.syvirix.gocheong.selfmademaps
PROPS
