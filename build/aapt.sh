#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar (their classes go to target/classes)
# and target/aar-test (to target/test-classes),
# then makes R.java for the app and for every AAR, and the resource package that Robolectric loads,
# with Debian's aapt (v1) against Debian's framework-res.apk.
set -euo pipefail
cd "$(dirname "$0")/.."
res=() pkgs=()
mkdir -p target/classes target/generated-sources/r
for aar in target/aar/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && jar xf "../$(basename "$aar")")
    [ -f "$d/classes.jar" ] && (cd target/classes && jar xf "../../$d/classes.jar" && rm -rf META-INF)
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
# Robolectric's own AARs (androidx.test) go to the test classes.
mkdir -p target/test-classes
for aar in target/aar-test/*.aar; do
  (cd target/test-classes && jar xf "../../$aar" classes.jar && jar xf classes.jar && rm -rf classes.jar META-INF)
done
package() {
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r "$@"
}
# Library R classes hold the same ids, not as constants; the app's R keeps constants for @BindView.
package --non-constant-id --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F target/resources.ap_
package
