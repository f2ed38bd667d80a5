#!/usr/bin/env bash
# Builds the plug-in and runs its tests. The MySQL test needs a MariaDB server on this machine:
# this installs mariadb-server when it is missing, starts it, and makes the database and user
# that the test's properties name.
set -euo pipefail
cd "$(dirname "$0")"
if [ ! -x /usr/sbin/mariadbd ]; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mariadb-admin ping --silent 2>/dev/null; then
	service mariadb start >/dev/null
fi
mariadb -e "CREATE DATABASE IF NOT EXISTS deathhappens_test;
CREATE USER IF NOT EXISTS 'deathhappens'@'localhost' IDENTIFIED BY 'deathhappens';
CREATE USER IF NOT EXISTS 'deathhappens'@'127.0.0.1' IDENTIFIED BY 'deathhappens';
GRANT ALL ON deathhappens_test.* TO 'deathhappens'@'localhost', 'deathhappens'@'127.0.0.1';"
mvn -B verify
