#!/bin/bash
# Starts the plugin in the stand-in proxy (stubs/) with MariaDB and the avatar stand-in, in run/.
# Type lines as README.md describes; "end" stops it.
set -e
cd "$(dirname "$0")/.."
bash scripts/mariadb.sh
if [ ! -f stubs/target/proxy-stand-in.jar ] || [ ! -f target/netzwerk-1.0.jar ]; then
	mvn -q -B -f stubs/pom.xml install && mvn -q -B package -DskipTests
fi
mkdir -p run/plugins && cp target/netzwerk-1.0.jar run/plugins/ && cd run
config=plugins/Netzwerk/Commands.yml
if [ ! -f $config ]; then
	# The first start writes Commands.yml with placeholders; point it at the local MariaDB.
	echo end | java -jar ../stubs/target/proxy-stand-in.jar >/dev/null
	sed -i -e 's/^  host: .*/  host: 127.0.0.1/' -e 's/^  database: .*/  database: netzwerk/' \
		-e 's/^  username: .*/  username: netzwerk/' -e 's/^  password: .*/  password: netzwerk/' $config
fi
java -cp ../stubs/target/proxy-stand-in.jar standin.AvatarServer 8089 &
trap "kill $!" EXIT
sleep 1
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8089 -jar ../stubs/target/proxy-stand-in.jar
