#!/usr/bin/env bash
# Starts the local PostgreSQL, creates the role and database named in conf/database.properties
# when missing and loads conf/schema.sql. Safe to run again.
set -e
cd "$(dirname "$0")"
prop() { sed -n "s/^$1=//p" ../conf/database.properties | tr -d '\r'; }
URL=$(prop url); USER_NAME=$(prop username); PASS=$(prop password)
DB=${URL##*/}; PORT=$(echo "$URL" | sed -n 's/.*:\([0-9]*\)\/.*/\1/p')

if ! ls /usr/lib/postgresql/*/bin/pg_ctl >/dev/null 2>&1; then
	apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql
fi
if ! pg_lsclusters -h 2>/dev/null | grep -q " ${PORT:-5432} "; then
	VER=$(ls /usr/lib/postgresql | sort -n | tail -1)
	pg_createcluster "$VER" main --port "${PORT:-5432}" >/dev/null
fi
CLUSTER=$(pg_lsclusters -h | awk -v p="${PORT:-5432}" '$3 == p { print $1 "/" $2 }' | head -1)
pg_ctlcluster ${CLUSTER%/*} ${CLUSTER#*/} start >/dev/null 2>&1 || true
for i in $(seq 1 30); do pg_isready -q -p "${PORT:-5432}" && break; sleep 1; done

PSQL="runuser -u postgres -- psql -q -p ${PORT:-5432} -v ON_ERROR_STOP=1"
$PSQL -tc "SELECT 1 FROM pg_roles WHERE rolname = '$USER_NAME'" | grep -q 1 \
	|| $PSQL -c "CREATE ROLE $USER_NAME LOGIN PASSWORD '$PASS'"
$PSQL -tc "SELECT 1 FROM pg_database WHERE datname = '$DB'" | grep -q 1 \
	|| $PSQL -c "CREATE DATABASE $DB OWNER $USER_NAME"
PGOPTIONS="-c client_min_messages=warning" PGPASSWORD="$PASS" psql -q -h localhost -p "${PORT:-5432}" -U "$USER_NAME" -d "$DB" -v ON_ERROR_STOP=1 -f ../conf/schema.sql
echo "database $DB ready on port ${PORT:-5432}"
