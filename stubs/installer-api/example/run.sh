#!/usr/bin/env bash
# Example: the installer custom code run by the host's stand-in (InstallerHost) as a user runs it.
#   stubs/installer-api/example/run.sh [-upgrade | -uninstall] INSTALL_DIR [SHOT.png]
# An install is two host runs. The first shows the panels in a real window (under Xvfb when there
# is no display): the Intro panel's own way on is "Generate silent install", so the user takes it,
# picks the JVM, keeps the folders, and the host writes silent.properties in the launch folder
# INSTALL_DIR.launch (SHOT.png gets a screenshot of the summary panel); Done ends that run. The
# second run installs silently with -f silent.properties: the rules and actions in the order an
# installer runs them. -uninstall runs the actions' uninstall, last first.
# INSTALL_DIR is made and filled, when it holds no jpos113.jar yet, with what the install's files
# would have left: jpos113.jar (jpos/res/jpos.properties), jpos.xml, and their entry in the host's
# registry file /var/.com.zerog.registry.xml (the jar's component). With -upgrade, an earlier
# version's uninstaller folder is there too and the host finds that version (REG_COMPONENT_*).
# The services' folder of the folder action is INSTALL_DIR.services. Build first:
#   mvn -B -pl stubs/installer-api,installer compile   (BUILD_DIR=NAME for -Dbuild.dir=NAME)
set -euo pipefail
if [ -z "${DISPLAY:-}" ]; then
  exec xvfb-run -a -s "-screen 0 1024x600x24" "$0" "$@"
fi
mode=install
case "${1:-}" in -upgrade) mode=upgrade; shift ;; -uninstall) mode=uninstall; shift ;; esac
root="$(cd "$(dirname "$0")/../../.." && pwd)"
build="${BUILD_DIR:-target}"
dir="$(mkdir -p "$1" && cd "$1" && pwd)"
shot="${2:-}"
launch="$dir.launch"
registry=/var/.com.zerog.registry.xml
java_exe="$(readlink -f "$(command -v java)")"
vars=(PRODUCT_NAME="JavaPOS" PRODUCT_VERSION_NUMBER=1.14.1 INSTALLPACKAGE=standard
  USER_INSTALL_DIR="$dir" USER_MAGIC_FOLDER_2="$dir" USER_SHORTCUTS="$dir/shortcuts"
  CHOSEN_INSTALL_FEATURE_LIST=Services,SetupPOS SYSTEM_DRIVE_ROOT=/)
host() {
  java -Djava.library.path="$root/stubs/installer-api/$build/native" -Dinstaller.registry="$dir.registry" \
    -Dinstaller.service.folder="$dir.services" \
    -cp "$root/installer/$build/classes:$root/stubs/installer-api/$build/classes" \
    com.zerog.ia.api.pub.InstallerHost "$@"
}
steps=('exit@MultipleInstanceRule' InstallerVersionAction 'exit@INSTALLER_VERSION_STATUS=2'
  'SetUpgradeJVM@InstallerVersionRule' SetUnitPackageInfoAction RemoveRegistryAction
  IsWindows7Rule Kernel24Rule Kernel26Rule CopyMSVCR71Rule
  FeatureSetupPOSRule FeatureDocRule FeatureHealthRule FeatureSamplesRule
  'EpsonFoldersAction@FeatureServicesRule' 'UpdateJposLocationAction@FeatureServicesRule'
  'AddUninstallFileRule@FeatureServicesRule' 'DeleteJPOS111Action@FeatureServicesRule'
  'CopyUninstallerProp@INSTALLER_VERSION_STATUS=1' EPOSRegistryAction
  'UninstallationRegisterAction@!REGISTER_UNINSTALLER_WINDOWS=false'
  IsWindows8Rule DisableRebootCleanup 'RemoveVirtualDir@IsBeforeWindows8Rule'
  'DeleteUninstallerProp@INSTALLER_VERSION_STATUS=1')

if [ ! -e "$dir/jpos113.jar" ] && [ "$mode" != uninstall ]; then
  tmp="$(mktemp -d)"
  mkdir -p "$tmp/jpos/res" "$launch"
  printf '#JavaPOS properties\njpos.config.populatorFile=jpos.xml\n' > "$tmp/jpos/res/jpos.properties"
  (cd "$tmp" && jar cf "$dir/jpos113.jar" jpos/res/jpos.properties)
  rm -rf "$tmp"
  printf '<?xml version="1.0" encoding="UTF-8"?>\n<JposEntries>\n</JposEntries>\n' > "$dir/jpos.xml"
  printf 'INSTALLER_UI=swing\n' > "$launch/installer.properties"
  [ -e "$registry" ] || printf '<?xml version="1.0" encoding="UTF-8"?>\n<registry>\n</registry>\n' > "$registry"
  perl -0pi -e 's|<product [^>]*name="JavaPOS"[^>]*>.*?</product>\n?||gs' "$registry"   # one registration a product
  sed -i "s|^</registry>|<product name=\"JavaPOS\" version=\"1.14.1\" location=\"$dir\">\n<component id=\"ae09bfb4-1ed6-11b2-88ca-a7a7a83af749\" version=\"1.14.1\" location=\"$dir/jpos113.jar\"/>\n</product>\n</registry>|" "$registry"
  if [ "$mode" = upgrade ]; then
    mkdir -p "$dir/UninstallerData"
    cat > "$dir/UninstallerData/installvariables.properties" <<PROPS
USER_INSTALL_DIR=$dir
USER_MAGIC_FOLDER_1=$(dirname "$(dirname "$java_exe")")
USER_MAGIC_FOLDER_2=$dir
USER_SHORTCUTS=$dir/shortcuts
CHOSEN_INSTALL_SET=Custom
CHOSEN_INSTALL_BUNDLE_LIST=Services,SetupPOS
USER_INPUT_COMM_TYPE="USB"
PROPS
  fi
fi
found=()
if [ "$mode" = upgrade ]; then
  found=(REG_COMPONENT_COUNT:int=1 REG_COMPONENT_VERSIONS=1.13.5 REG_COMPONENT_LOCATIONS="$dir/UninstallerData")
fi

log="$dir.log"
mkdir -p "$launch" && cd "$launch"
status=0
if [ "$mode" = uninstall ]; then
  host -uninstall "${vars[@]}" "${steps[@]}" > "$log" 2>&1 || status=$?
else
  rm -f silent.properties
  host "${vars[@]}" -do="click:Generate silent install" -do=click:Browse -do=choose:"$java_exe" -do=click:Next \
    -do=wait:3000 -do=click:Next -do=wait:3000 -do=click:Done \
    'exit@MultipleInstanceRule' IntroPanel ChooseJVMPanel ChooseLocationPanel \
    'silentfile@USER_MAGIC_FOLDER7=true' 'SilentSummaryPanel@USER_MAGIC_FOLDER7=true' 'exit@USER_MAGIC_FOLDER7=true' \
    > "$log" 2>&1 &
  pid=$!
  if [ -n "$shot" ]; then
    until grep -q 'showing panel SilentSummaryPanel' "$log" || ! kill -0 $pid 2>/dev/null; do sleep 0.3; done
    sleep 1.5
    import -window root "$shot" || true
  fi
  wait $pid || status=$?
  echo "== generation run: exit code $status" >> "$log"
  if [ $status -eq 0 ] && [ -e silent.properties ]; then
    host -f silent.properties "${found[@]}" JPOS_XML_LOCATION="$dir/jpos.xml" MODIFY_JPOS_LOCATION=true \
      "${steps[@]}" >> "$log" 2>&1 || status=$?
  fi
fi
cat "$log"
echo "== exit code $status"
if [ -e "$dir/jpos113.jar" ]; then
  echo "== jpos/res/jpos.properties in $dir/jpos113.jar"
  unzip -p "$dir/jpos113.jar" jpos/res/jpos.properties
fi
echo "== $dir, $dir.services"
ls -R "$dir" "$dir.services" 2>/dev/null || true
cat "$dir/UninstallerData/installer.properties" 2>/dev/null || true
echo "== host registry file $registry"
cat "$registry" 2>/dev/null || true
echo "== system registry $dir.registry"
cat "$dir.registry" 2>/dev/null || true
exit $status
