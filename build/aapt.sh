#!/usr/bin/env bash
# Packs src/main/res with Debian's aapt into target/resources.ap_, giving every resource
# that exists the id that R.java holds for it (through a generated values/public.xml).
# Usage: build/aapt.sh <framework-res.apk>
set -euo pipefail
cd "$(dirname "$0")/.."
fw=${1:-/usr/share/android-framework-res/framework-res.apk}
rjava=src/main/java/cn/com/galvaza/oaact/R.java
out=target/aapt
rm -rf "$out"; mkdir -p "$out/names" "$out/public/values"
res=(-S src/main/res)
for extra in target/aar-res/*/; do [ -d "$extra" ] && res+=(-S "$extra"); done
# the aar's classes read their own R: generated with the packed ids (step 3)
lib=com.oguzdev.circularfloatingactionmenu.library

# 1. learn which resources exist
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$fw" \
	-J "$out/names" --non-constant-id
# 2. type/name pairs that exist, with R.java's values
awk '/class [a-z]+ *\{/ { match($0, /class [a-z]+/); t = substr($0, RSTART + 6, RLENGTH - 6) }
	/int [A-Za-z0-9_]+ *=/ { match($0, /int [A-Za-z0-9_]+/); print t, substr($0, RSTART + 4, RLENGTH - 4) }' \
	"$(find "$out/names" -name R.java | grep 'cn/com/galvaza/oaact')" | sort -u > "$out/exist.txt"
awk '/class [a-z]+ *\{/ { match($0, /class [a-z]+/); t = substr($0, RSTART + 6, RLENGTH - 6) }
	/int [A-Za-z0-9_]+ *=/ { match($0, /int [A-Za-z0-9_]+/); n = substr($0, RSTART + 4, RLENGTH - 4)
		v = $0; sub(/.*= */, "", v); sub(/ *;.*/, "", v); print t, n, v }' "$rjava" | sort > "$out/rjava.txt"
{
	echo '<?xml version="1.0" encoding="utf-8"?>'
	echo '<resources>'
	awk 'NR == FNR { have[$1 " " $2] = 1; next }
		($1 " " $2) in have {
			v = $3; if (v !~ /^0x/) v = sprintf("0x%08x", v)
			if ($1 == "id") printf "\t<item type=\"id\" name=\"%s\"/>\n", $2
			printf "\t<public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", $1, $2, v }' "$out/exist.txt" "$out/rjava.txt"
	echo '</resources>'
} > "$out/public/values/public.xml"
# 3. pack with the public ids; only the library's R is kept (the app's R is R.java)
mkdir -p "$out/final"
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -S "$out/public" -I "$fw" \
	-A src/main/assets -F target/resources.ap_ -J "$out/final" --extra-packages "$lib"
rm -rf target/generated-sources/aar-r
mkdir -p "target/generated-sources/aar-r/${lib//.//}"
cp "$(grep -l "^package $lib;" $(find "$out/final" -name R.java))" "target/generated-sources/aar-r/${lib//.//}/R.java"
