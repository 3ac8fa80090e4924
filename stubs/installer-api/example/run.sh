#!/usr/bin/env bash
# Example: an install of the installer custom code run by the host's stand-in (InstallerHost), in a
# real window (under Xvfb when there is no display), then the files its actions wrote read back.
#   stubs/installer-api/example/run.sh INSTALL_DIR [SHOT.png]
# INSTALL_DIR is made and filled, when it holds no jpos113.jar yet, with what the install's files
# and an earlier version would have left: jpos113.jar (jpos/res/jpos.properties), jpos.xml, and the
# earlier version's uninstaller folder. The launch folder INSTALL_DIR.launch holds the installer's
# installer.properties. SHOT.png gets a screenshot of the folder panel. Build first:
#   mvn -B -pl stubs/installer-api,installer compile   (BUILD_DIR=NAME for -Dbuild.dir=NAME)
set -euo pipefail
if [ -z "${DISPLAY:-}" ]; then
  exec xvfb-run -a -s "-screen 0 1024x600x24" "$0" "$@"
fi
root="$(cd "$(dirname "$0")/../../.." && pwd)"
build="${BUILD_DIR:-target}"
dir="$(mkdir -p "$1" && cd "$1" && pwd)"
shot="${2:-}"
launch="$dir.launch"
java_exe="$(readlink -f "$(command -v java)")"

if [ ! -e "$dir/jpos113.jar" ]; then
  tmp="$(mktemp -d)"
  mkdir -p "$tmp/jpos/res" "$dir/UninstallerData" "$launch"
  printf '#JavaPOS properties\njpos.config.populatorFile=jpos.xml\n' > "$tmp/jpos/res/jpos.properties"
  (cd "$tmp" && jar cf "$dir/jpos113.jar" jpos/res/jpos.properties)
  rm -rf "$tmp"
  printf '<?xml version="1.0" encoding="UTF-8"?>\n<JposEntries>\n</JposEntries>\n' > "$dir/jpos.xml"
  cat > "$dir/UninstallerData/installvariables.properties" <<PROPS
USER_INSTALL_DIR=$dir
USER_MAGIC_FOLDER_1=$(dirname "$(dirname "$java_exe")")
USER_MAGIC_FOLDER_2=$dir
USER_SHORTCUTS=$dir/shortcuts
CHOSEN_INSTALL_SET=Custom
CHOSEN_INSTALL_BUNDLE_LIST=Services,SetupPOS
USER_INPUT_COMM_TYPE="USB"
PROPS
  printf 'INSTALLER_UI=swing\n' > "$launch/installer.properties"
fi


log="$dir.log"
cd "$launch"
java -Djava.library.path="$root/stubs/installer-api/$build/native" -Dinstaller.registry="$dir.registry" \
  -cp "$root/installer/$build/classes:$root/stubs/installer-api/$build/classes" \
  com.zerog.ia.api.pub.InstallerHost \
  PRODUCT_NAME="JavaPOS" PRODUCT_VERSION_NUMBER=1.14.1 INSTALLPACKAGE=standard \
  USER_INSTALL_DIR="$dir" USER_MAGIC_FOLDER_2="$dir" USER_SHORTCUTS="$dir/shortcuts" \
  CHOSEN_INSTALL_FEATURE_LIST=Services,SetupPOS SYSTEM_DRIVE_ROOT=/ \
  REG_COMPONENT_COUNT:int=1 REG_COMPONENT_VERSIONS=1.13.5 REG_COMPONENT_LOCATIONS="$dir/UninstallerData" \
  -do=click:Next -do=click:Browse -do=choose:"$java_exe" -do=click:Next \
  -do=wait:3000 -do=click:Next \
  -do="click:Use existing jpos.xml file" -do=click:Browse -do=choose:"$dir/jpos.xml" -do=click:Next \
  'exit@MultipleInstanceRule' IntroPanel ChooseJVMPanel ChooseLocationPanel JposLocationPanel \
  InstallerVersionAction SetUnitPackageInfoAction 'UpdateJposLocationAction@FeatureServicesRule' \
  CopyUninstallerProp AddUninstallFileRule EPOSRegistryAction UninstallationRegisterAction \
  'DisableRebootCleanup@IsWindows8Rule' 'RemoveVirtualDir@IsBeforeWindows8Rule' \
  > "$log" 2>&1 &
host=$!
if [ -n "$shot" ]; then
  until grep -q 'showing panel ChooseLocationPanel' "$log" || ! kill -0 $host 2>/dev/null; do sleep 0.3; done
  sleep 1.5
  import -window root "$shot" || true
fi
status=0
wait $host || status=$?
cat "$log"
echo "== exit code $status"
echo "== jpos/res/jpos.properties in $dir/jpos113.jar"
unzip -p "$dir/jpos113.jar" jpos/res/jpos.properties
echo "== $dir/UninstallerData"
ls "$dir/UninstallerData"
cat "$dir/UninstallerData/installer.properties" 2>/dev/null || true
echo "== registry $dir.registry"
cat "$dir.registry" 2>/dev/null || true
exit $status
