#!/usr/bin/env bash
# Runs before Maven: fetches the AndroidX libraries of build/libs.txt (AARs, and the jars marked
# :jar) with no transitive resolution, merges their classes into target/libs/classes.jar, pins the
# ids of R.java in res/values/public.xml and links the app's and the libraries' resources with aapt
# into target/resources.ap_ and the libraries' R classes (target/generated-sources/r).
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target/libs
if [ ! -f "$T/classes.jar" ]; then
  rm -rf "$T"; mkdir -p "$T/classes"
  { echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>libs</artifactId><version>1</version><dependencies>'
    while IFS=: read -r g a v t; do
      echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>${t:-aar}</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done < build/libs.txt
    echo '</dependencies></project>'; } > "$T/pom.xml"
  mvn -q -f "$T/pom.xml" dependency:copy-dependencies -DoutputDirectory="$T/dl"
  for f in "$T"/dl/*; do
    if [[ $f == *.aar ]]; then
      d=$T/aar/$(basename "$f" .aar); mkdir -p "$d"; unzip -qo "$f" -d "$d"
      [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
      [ -d "$d/res" ] && find "$d/res" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/' -e '/android:lStar/d' {} +
    else unzip -qo "$f" -d "$T/classes"; fi
  done
  rm -rf "$T"/classes/META-INF/*.SF "$T"/classes/META-INF/*.RSA
  (cd "$T/classes" && jar cf ../classes.jar .)
fi
{ echo '<resources>'
  awk '/static final class/{t=$5} /static int/{n=$4; v=$6; sub(/;/,"",v); if (t=="style") gsub(/_/,".",n)
       printf "<public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", t, n, v}' src/main/java/app/meltetra/R.java
  echo '</resources>'; } > src/main/res/values/public.xml
res=(); pkgs=()
for d in "$T"/aar/*; do
  [ -d "$d/res" ] || continue
  res+=(-S "$d/res"); pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
rm -rf target/generated-sources/r; mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -J target/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F target/resources.ap_
rm target/generated-sources/r/app/meltetra/R.java
