#!/bin/sh
# Unpacks the AAR dependencies (Maven cannot put an .aar on a classpath), makes R for the app and
# each library with Debian's aapt, and the resource APK that Robolectric reads.
set -e
T="$1"
B="$(pwd)"
X="$T/aarx"
GEN="$T/generated-sources/r"
mkdir -p "$X" "$GEN" "$T/classes" "$T/test-aar-classes" "$T/test-classes/com/android/tools"
RES=""
PKGS="com.calletec.android"
for aar in "$T"/aar/main/*.aar; do
	n=$(basename "$aar" .aar)
	d="$X/$n"
	if [ ! -d "$d" ]; then
		mkdir -p "$d"
		unzip -q -o "$aar" 'classes.jar' 'AndroidManifest.xml' 'res/*' 'libs/*' -d "$d" 2>/dev/null || true
		[ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/classes" -x 'META-INF/*'
		for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes" -x 'META-INF/*'; done
		# this aapt rejects <id name="x"/> in library values files
		[ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=\("[^"]*"\)[^>]*\/>/<item type="id" name=\1\/>/g' {} +
	fi
	case "$n" in support-compat-*) continue ;; esac
	if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
		RES="$RES -S $d/res"
		PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
	fi
done
for aar in "$T"/aar/test/*.aar; do
	n=$(basename "$aar")
	[ -f "$T/aar/main/$n" ] && continue
	unzip -q -o -p "$aar" classes.jar > "$T/test.jar" && unzip -q -o "$T/test.jar" -d "$T/test-aar-classes" -x 'META-INF/*' && rm "$T/test.jar"
done
aapt package -f -m --auto-add-overlay -J "$GEN" -M src/main/AndroidManifest.xml -S src/main/res -S src/test/res $RES -A src/main/assets \
	-I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_" --extra-packages "$PKGS"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_custom_package=com.prinevia.www
P
