#!/bin/bash
# Builds the app's classes as the Android tool chain would, for Maven's compile phase:
#   1. unpacks the AARs Maven copied to target/aars (classes to target/aar-classes, test ones to target/test-classes),
#   2. runs Debian's aapt on src/main/res and the AARs' res/: R for the app and every library package, and the
#      resource APK that Robolectric reads through com/android/tools/test_config.properties,
#   3. compiles the Kotlin and Java of src/main/java and stubs/android (less tools/excluded-sources.txt)
#      with kotlinc (Kotlin Android Extensions on) and then javac.
# Usage: android-build.sh <basedir> <target dir> <app package> <kotlin version>
set -euo pipefail
base=$1 target=$2 pkg=$3 kotlin=$4
res=$base/src/main/res manifest=$base/src/main/AndroidManifest.xml assets=$base/src/main/assets
framework=/usr/share/android-framework-res/framework-res.apk
[[ -f $framework ]] || { echo "android-build: $framework is missing (apt-get install aapt android-framework-res)" >&2; exit 1; }

# Nothing to do when no source, resource or build input changed since the last build.
stamp=$target/classes/.android-build
if [[ -f $stamp ]] && [[ -z $(find "$base/src/main" "$base/stubs/android" "$base/tools" "$base/pom.xml" -newer "$stamp" -print -quit 2>/dev/null) ]]; then
  exit 0
fi

# 1. AARs
aars=$target/aars/x
if [[ ! -f $target/aars/.unpacked ]]; then
  rm -rf "$aars" "$target/aar-classes"
  mkdir -p "$aars" "$target/aar-classes" "$target/classes" "$target/test-classes"
  for scope in main test; do
    [[ -d $target/aars/$scope ]] || continue
    for aar in "$target/aars/$scope"/*.aar; do
      name=$(basename "$aar" .aar)
      dir=$aars/$scope/$name
      mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
      out=$target/aar-classes; [[ $scope == test ]] && out=$target/test-classes
      for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [[ -f $j ]] && (cd "$out" && jar xf "$j")
      done
    done
  done
  rm -rf "$target/aar-classes/META-INF/MANIFEST.MF" "$target/test-classes/META-INF/MANIFEST.MF"
  touch "$target/aars/.unpacked"
fi
cp -a "$target/aar-classes/." "$target/classes/"

# 2. resources
gen=$target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen" "$assets"
sargs=(-S "$res") packages=()
for dir in "$aars"/main/*; do
  [[ -d $dir/res ]] && [[ -n $(ls -A "$dir/res") ]] && sargs+=(-S "$dir/res")
  [[ -f $dir/AndroidManifest.xml ]] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
# The app's own ids are also read through these library R classes.
packages+=(com.google.android.gms es.dmoral.toasty)
extra=$(printf '%s\n' "${packages[@]}" | grep -v "^$pkg\$" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$manifest" "${sargs[@]}" -A "$assets" -I "$framework" -J "$gen" \
  --custom-package "$pkg" --extra-packages "$extra" -F "$target/resources.ap_"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_merged_assets=$assets
android_resource_apk=$target/resources.ap_
android_custom_package=$pkg
PROPS

# 3. sources
list=$target/sources.txt
excluded=$base/tools/excluded-sources.txt
find "$base/src/main/java" "$base/stubs/android" \( -name '*.kt' -o -name '*.java' \) 2>/dev/null | sort > "$list.all" || true
if [[ -f $excluded ]]; then
  sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' -e "s|^|$base/|" "$excluded" | sort > "$list.ex"
  comm -23 "$list.all" "$list.ex" > "$list"
else
  cp "$list.all" "$list"
fi
find "$gen" -name '*.java' >> "$list"
cp_jars=$(cat "$target/compile.classpath")
kargs=$target/kotlinc.args
{
  echo "-no-stdlib"; echo "-no-reflect"; echo "-jvm-target"; echo "1.8"; echo "-Xskip-metadata-version-check"; echo "-nowarn"; echo "-Xnullability-annotations=@android.annotation:ignore"; echo "-Xnullability-annotations=@android.support.annotation:ignore"
  echo "-classpath"; echo "$target/aar-classes:$cp_jars"
  echo "-d"; echo "$target/classes"
  echo "-Xplugin=$target/kotlinc-plugins/kotlin-android-extensions-$kotlin.jar"
  echo "-P"; echo "plugin:org.jetbrains.kotlin.android:experimental=true"
  echo "-P"; echo "plugin:org.jetbrains.kotlin.android:defaultCacheImplementation=hashMap"
  echo "-P"; echo "plugin:org.jetbrains.kotlin.android:package=$pkg"
  echo "-P"; echo "plugin:org.jetbrains.kotlin.android:variant=main;$res"
  cat "$list"
} > "$kargs"
if grep -q '\.kt$' "$list"; then
  java -Xmx2g -Xss4m -cp "$target/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler "@$kargs"
fi
grep '\.java$' "$list" > "$list.java"
rc=0
rm -f "$stamp"
javac -nowarn -encoding UTF-8 --release 8 -proc:none -Xmaxerrs 100000 -J-Xmx2g \
  -cp "$target/classes:$cp_jars" -d "$target/classes" "@$list.java" > "$target/javac.log" 2>&1 || rc=$?
grep -v '^Note: ' "$target/javac.log" || true
[[ $rc -eq 0 ]] && touch "$stamp"
exit $rc
