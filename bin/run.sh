#!/usr/bin/env bash
# Starts the server, or runs the main class given as the first argument (further arguments are
# passed on). Always runs from bin/, since the code opens ../conf, ../data and ../logs.
cd "$(dirname "$0")" || exit 1
mkdir -p ../logs
MAIN=com.syrovia.tms.server.ServerMain
if [ $# -gt 0 ]; then
	MAIN=$1
	shift
fi
exec java $JAVA_OPTS -cp "../target/classes:../target/lib/*" "$MAIN" "$@"
