#!/bin/bash
# Starts FriendAdder in Equinox from the bundles that Maven copies, with the member service stand-in on
# localhost and the stand-ins of stubs/ on the PATH. Builds first when the plug-in is not built yet.
set -e
cd "$(dirname "$0")"
PORT=${MEMBER_SERVICE_PORT:-18765}
if [ ! -d target/run/bundles ]; then
	mvn -B -q -f org.apache.batik.css install
	mvn -B -q package -DskipTests
	mvn -B -q -N dependency:copy-dependencies -DoutputDirectory=target/run/bundles
	cp com.alravio.friendadder.launcher/target/com.alravio.friendadder.launcher-*.jar target/run/bundles/
fi
for jar in target/run/bundles/*.jar; do
	case ${jar##*/} in
	org.eclipse.osgi-*) framework=$jar; continue ;;
	org.eclipse.equinox.launcher-*) launcher=$jar; continue ;;
	org.apache.felix.scr-* | org.eclipse.equinox.common-* | org.eclipse.equinox.event-*) start=@2:start ;;
	org.eclipse.core.runtime-*) start=@start ;;
	*) start= ;;
	esac
	bundles=$bundles,reference:file:$PWD/$jar$start
done
mkdir -p target/run/configuration
cat > target/run/configuration/config.ini <<INI
osgi.bundles=${bundles#,}
osgi.bundles.defaultStartLevel=4
eclipse.application=com.alravio.friendadder.launcher.application
eclipse.product=com.alravio.friendadder.launcher.product
INI
java stubs/MemberService.java "$PORT" &
trap 'kill $!' EXIT
PATH=$PWD/stubs:$PATH java -Dosgi.framework=file:$PWD/$framework -Dcom.twitter.base.service=http://localhost:$PORT/ \
	-jar "$launcher" -install target/run -configuration target/run/configuration -data @user.home/.friendadder -clean -consoleLog
