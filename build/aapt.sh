#!/bin/sh
# Unpacks the AARs that Maven lists in target/aars.txt (classes into target/classes, resources
# under target/aars), links all resources with Debian's aapt into target/app.apk and compiles R.
set -e
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p target/aars target/gen target/classes target/test-classes/com/android/tools
RES="" PACKAGES=""
for aar in $(tr ':' ' ' < target/aars.txt); do
    name=$(basename "$aar" .aar)
    dir=target/aars/$name
    rm -rf "$dir" && unzip -qq -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d target/classes
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qq -o "$jar" -d target/classes; done
    if [ -d "$dir/res" ]; then
        # aapt 1 rejects some newer resource XML; rewrite the unpacked copies.
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
            -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
        find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
        RES="$RES -S $dir/res"
    fi
    if [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        PACKAGES="${PACKAGES:+$PACKAGES:}$pkg"
    fi
done
aapt package -f --auto-add-overlay --max-res-version 29 -I $FRAMEWORK \
    -M src/main/AndroidManifest.xml -S src/main/res $RES -F target/app.apk -m -J target/gen \
    --extra-packages "$PACKAGES"
javac -nowarn -d target/classes $(find target/gen -name R.java)
echo "android_resource_apk=$(pwd)/target/app.apk" > target/test-classes/com/android/tools/test_config.properties
