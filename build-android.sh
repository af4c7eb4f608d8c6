#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the AARs' classes in target/classes, links the app's
# resources with theirs by aapt into target/resources.ap_ and R.java, and makes the HTTPS key
# store of the services' replacement in stubs/.
set -e
cd "$(dirname "$0")/target"
res=() pkgs=()
for aar in aars/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d classes
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -J generated-sources/r -M ../src/main/AndroidManifest.xml \
    -S ../src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    -F resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
[ -f stub.jks ] || keytool -genkeypair -keystore stub.jks -storepass changeit -alias stub -keyalg RSA \
    -validity 3650 -dname CN=app.example -ext SAN=dns:app.example,dns:sales-api.example
