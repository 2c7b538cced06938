#!/bin/bash
# Installs (from Debian's packages) and starts MariaDB on 127.0.0.1:3306, and makes the plugin's
# database and user: netzwerk / netzwerk / netzwerk.
set -e
if ! command -v mariadbd >/dev/null; then
	apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
mariadb-admin ping --silent >/dev/null 2>&1 || service mariadb start >/dev/null
mariadb -e "CREATE DATABASE IF NOT EXISTS netzwerk;
	CREATE USER IF NOT EXISTS 'netzwerk'@'%' IDENTIFIED BY 'netzwerk';
	GRANT ALL ON netzwerk.* TO 'netzwerk'@'%';"
