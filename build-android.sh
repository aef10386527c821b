#!/usr/bin/env bash
# Called by Maven (generate-sources): unpacks the AARs that Maven resolved, links the app's and the
# libraries' resources with aapt into target/app.ap_ and generates the R classes.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aars $T/classes $T/test-classes $T/generated-sources/r $T/aapt

# unpack AAR-LIST CLASSES-DIR: each AAR into target/aars/NAME, its jars into CLASSES-DIR
unpack() {
  tr ':' '\n' < "$1" | while read -r aar || [ -n "$aar" ]; do
    [ -n "$aar" ] || continue
    d=$T/aars/$(basename "$aar" .aar)
    [ -d "$d" ] || unzip -q -o "$aar" -d "$d"
    if [ ! -f "$2/.unpacked/${d##*/}" ]; then
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -q -o "$j" -d "$2"
      done
      mkdir -p "$2/.unpacked" && touch "$2/.unpacked/${d##*/}"
    fi
    echo "$d"
  done
}
unpack $T/test-aars.txt $T/test-classes > /dev/null
unpack $T/aars.txt $T/classes > $T/aapt/libs.txt

res=(-S src/main/res)
pkgs=()
while read -r d; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -f "$d/R.txt" ] && [ "$p" != androidx.cardview ] && pkgs+=("$p")
done < $T/aapt/libs.txt
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)

# The first commit's own androidx/cardview/R.java fixes the ids of cardview's resources. aapt v1
# pins ids through a public list, but only with attr as type 1: so the list gives every type 3
# lower, and aapt builds the app as a feature split after a base package of 3 types under the
# same package name, which raises every type id by 3 again.
pub=$T/aapt/public/values
mkdir -p $pub
{
  echo '<resources>'
  type=
  while read -r a b c d e f g rest; do
    [ "$d" = class ] && { type=$e; continue; }
    case "$type:$d" in
      attr:int|color:int|dimen:int|style:int)
        name=$e; [ $type = style ] && name=${name//_/.}
        printf '  <public type="%s" name="%s" id="0x%08x" />\n' $type "$name" $(( ${g%;} - 0x30000 )) ;;
    esac
  done < src/main/java/androidx/cardview/R.java
  echo '</resources>'
} > $pub/public.xml

# base NAME: the tiny 3-type package built under the package name NAME
base() {
  local d=$T/aapt/base-$1
  mkdir -p $d/res/values
  echo "<manifest package=\"$1\" />" > $d/AndroidManifest.xml
  echo '<resources><attr name="b" format="string" /><bool name="b">true</bool><integer name="b">1</integer></resources>' > $d/res/values/b.xml
  aapt package -f -M $d/AndroidManifest.xml -I $FW -S $d/res -F $d.ap_
}
app=com.dortelix.moviedownloader
base $app
base $app.base
link() {
  aapt package -f --auto-add-overlay -I $FW -S $T/aapt/public "${res[@]}" "$@"
}
# Pass 1, under another package name, gives R.java and R.txt; it looks its own attrs up at the
# wrong index, so pass 2 builds the real package, with the same ids (checked below).
sed "s/package=\"$app\"/package=\"$app.base\"/" src/main/AndroidManifest.xml > $T/aapt/AndroidManifest.xml
link -M $T/aapt/AndroidManifest.xml --feature-of $T/aapt/base-$app.base.ap_ -F $T/aapt/pass1.ap_ \
  -m -J $T/generated-sources/r --custom-package $app --extra-packages "$extra" --output-text-symbols $T/aapt \
  2> $T/aapt/pass1.log || { cat $T/aapt/pass1.log >&2; exit 1; }
link -M src/main/AndroidManifest.xml --feature-of $T/aapt/pass1.ap_ --feature-after $T/aapt/base-$app.ap_ -F $T/app.ap_
# javac inlines R's ids: drop the app's and its tests' classes so that all compile against the new R.
rm -rf $T/classes/com/dortelix $T/test-classes/com/dortelix
ids() {
  aapt dump resources "$1" | sed -n 's/.*spec resource \(0x[0-9a-f]*\) [^:]*:\([^:]*\):.*/\1 \2/p'
}
cmp -s <(ids $T/aapt/pass1.ap_) <(ids $T/app.ap_) || { echo "aapt: the two passes gave different ids" >&2; exit 1; }
