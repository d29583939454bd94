#!/usr/bin/env bash
# Android resource/AAR step, run by exec-maven-plugin in generate-sources (after dependency:unpack-dependencies).
# usage: android-res.sh <basedir> <build dir> <app package> [more app R packages...]
set -euo pipefail
BASE=$1; T=$2; PKG=$3; shift 3
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MAXV=${AAPT_MAX_API:-29}               # framework-res.apk of Debian's aapt is API 29
AARS=$T/aars; FRES=$T/aar-res; GEN=$T/generated-sources/r
# unzip a jar into a class dir, KEEPING META-INF (*.kotlin_module files are how kotlinc finds top-level functions such as
# androidx.activity.compose.setContent); exit 11 = "nothing matched" (jar without entries) is not an error
unjar() { unzip -qo "$1" -d "$2" || { rc=$?; [ "$rc" -eq 11 ] || [ "$rc" -eq 1 ] || exit "$rc"; }; }
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$GEN" "$FRES"
res_args=(); apppkgs=("$@"); pkgs=()

# unzip each copied .aar (target/aars/<scope>/<a>-<v>.aar -> target/aars/<scope>/<a>-<v>/)
for f in "$AARS"/*/*.aar; do
  [ -f "$f" ] || continue
  d=${f%.aar}; [ -d "$d" ] && [ "$d" -nt "$f" ] && continue
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
done

for f in "$AARS"/compile/*.aar "$AARS"/runtime/*.aar "$AARS"/provided/*.aar; do
  [ -f "$f" ] || continue; d=${f%.aar}
  name=$(basename "$d")
  # classes of the AAR (and its bundled libs) go straight into the main output dir
  if [ -f "$d/classes.jar" ]; then unjar "$d/classes.jar" "$T/classes"; fi
  for j in "$d"/libs/*.jar; do if [ -f "$j" ]; then unjar "$j" "$T/classes"; fi; done
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # an R class is needed for every library whose code refers to resources (non-empty R.txt)
  if [ -s "$d/R.txt" ] && [ -n "$p" ]; then pkgs+=("$p"); fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    rm -rf "$FRES/$name"; cp -r "$d/res" "$FRES/$name"
    # drop resource dirs qualified for an API level the API-29 aapt/framework cannot link (values-v31, drawable-v33 ...)
    for q in "$FRES/$name"/*; do
      v=$(basename "$q" | grep -o -- '-v[0-9]\+' | tr -dc 0-9 || true)
      if [ -n "$v" ] && [ "$v" -gt "$MAXV" ]; then rm -rf "$q"; fi
    done
    # aapt(1) dialect fixes for values written for aapt2:
    #  <id name="x"/>                         -> <item type="id" name="x"/>
    #  <attr format="..." name="android:foo"/> -> <attr name="android:foo"/>  (no re-definition of framework attrs)
    #  <dimen name="x">30%</dimen>             -> <item name="x" type="dimen">30%</item>  (aapt1: "Fraction types not allowed")
    find "$FRES/$name" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:\([^"]*\)"#<attr name="android:\1"#g' \
      -e 's#<attr name="android:\([^"]*\)" format="[^"]*"#<attr name="android:\1"#g' \
      -e 's#<dimen name="\([^"]*\)">\([-0-9.]*%\)</dimen>#<item name="\1" type="dimen">\2</item>#g' {} +
    #  forward references "@id/x" in layouts/menus/xml -> "@+id/x" (aapt2 tolerates them, aapt1 does not)
    find "$FRES/$name" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$FRES/$name")
  fi
done

for f in "$AARS"/test/*.aar; do
  [ -f "$f" ] || continue; d=${f%.aar}
  if [ -f "$d/classes.jar" ]; then unjar "$d/classes.jar" "$T/test-classes"; fi
done

# aapt2 <macro> resources (material 1.6+): inline every @macro/NAME reference, then drop the <macro> elements
MSED=$T/macros.sed
grep -rhoz --include='*.xml' '<macro name="[^"]*">[^<]*</macro>' "$FRES" 2>/dev/null | tr '\0' '\n' \
  | sed -n 's#^<macro name="\([^"]*\)">\([^<]*\)</macro>$#s|@macro/\1\\(["<]\\)|\2\\1|g#p' > "$MSED" || true
if [ -s "$MSED" ]; then
  for pass in 1 2 3; do   # macros may refer to macros
    { grep -rl --include='*.xml' '@macro/' "$FRES" || true; } | xargs -r sed -i -f "$MSED"
  done
  { grep -rl --include='*.xml' '<macro ' "$FRES" || true; } | xargs -r sed -i '/<macro name=/d'
fi

# framework attrs newer than the API-29 framework (android:lStar from androidx.core 1.6+ ...):
#  in <declare-styleable>: <attr name="android:X"/> -> <attr name="android_X"/> (a private attr; the R field keeps its name
#  Styleable_android_X, so library bytecode still links); style items <item name="android:X"> are dropped.
aapt dump resources "$FW" | grep -o 'spec resource 0x0101[0-9a-f]* android:attr/[A-Za-z0-9_]*' | sed 's#.*android:attr/##' | sort -u > "$T/fw-attrs.txt"
newattrs=$( { grep -rhoE --include='*.xml' 'name="android:[A-Za-z0-9_]+"' "$FRES" || true; } | sed 's/name="android:\(.*\)"/\1/' | sort -u | grep -vxF -f "$T/fw-attrs.txt" || true)
if [ -n "$newattrs" ]; then
  mkdir -p "$FRES/_compat/values"
  { echo '<resources>'
    for a in $newattrs; do
      echo "  <attr name=\"android_$a\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>"
      { grep -rl --include='*.xml' "name=\"android:$a\"" "$FRES" || true; } | xargs -r sed -i \
        -e "s#<attr name=\"android:$a\"\\s*/>#<attr name=\"android_$a\"/>#g" -e "/<item name=\"android:$a\"/d"
    done
    echo '</resources>'; } > "$FRES/_compat/values/attrs.xml"
  res_args+=(-S "$FRES/_compat")
  echo "android-res: framework attrs newer than the aapt framework, renamed: $newattrs"
fi

appres=(); [ -d "$BASE/src/main/res" ] && appres=(-S "$BASE/src/main/res")
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
extra=$(printf '%s\n' "${apppkgs[@]}" | sort -u | grep -vx "$PKG" | paste -sd: - || true)
rm -rf "$GEN"; mkdir -p "$GEN"

aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" "${appres[@]}" "${res_args[@]}" "${assets[@]}" \
  -I "$FW" -J "$GEN" ${extra:+--extra-packages "$extra"} \
  -F "$T/resources.ap_"

# Library R classes: tiny stubs whose nested classes EXTEND the app's R classes (the JVM resolves
# getstatic androidx/core/R$attr.x through the superclass), instead of one 2+ MB copy of R.java per library.
APPR="$GEN/${PKG//.//}/R.java"
sed -i 's/public static final class \([a-z]*\) {/public static class \1 {/' "$APPR"
inner=$(grep -o 'public static class [a-z]* {' "$APPR" | awk '{print $4}')
for p in $(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx "$PKG" | grep -vxF -f <(printf '%s\n' "${apppkgs[@]}" "$PKG")); do
  mkdir -p "$GEN/${p//.//}"
  { echo "package $p;"; echo "public final class R {"; echo "  private R() {}"
    for c in $inner; do echo "  public static final class $c extends $PKG.R.$c { private $c() {} }"; done
    echo "}"; } > "$GEN/${p//.//}/R.java"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS
echo "android-res: $(ls "$AARS"/*/*.aar | wc -l) AARs; full R for: $PKG${extra:+:$extra}; stub R for: $(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd' ' -)"
