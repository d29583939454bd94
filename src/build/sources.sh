#!/usr/bin/env bash
# Copies src/main/java into the build's source root, minus the files that README.md lists under
# "## Left out of the build" (lines "- `path/under/src/main/java` — why"): one list feeds kotlinc, javac and the README.
# usage: sources.sh <basedir> <out dir>
set -euo pipefail
BASE=$1; OUT=$2
LIST=$(mktemp)
awk '/^## Left out of the build/{f=1;next} /^## /{f=0} f' "$BASE/README.md" \
  | { grep -o '^- `[^`]*`' || true; } | sed 's/^- `\(.*\)`$/\1/' > "$LIST"
while read -r p; do
  [ -e "$BASE/src/main/java/$p" ] || { echo "sources.sh: left-out file not found: $p" >&2; exit 1; }
done < "$LIST"
rm -rf "$OUT"; mkdir -p "$OUT"
( cd "$BASE/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' ) \
  | { grep -vxF -f "$LIST" || true; } | while read -r f; do
      mkdir -p "$OUT/$(dirname "$f")"; cp "$BASE/src/main/java/$f" "$OUT/$f"
    done
echo "sources.sh: $(find "$OUT" -type f | wc -l) files in the build, $(wc -l < "$LIST") left out"
rm -f "$LIST"
