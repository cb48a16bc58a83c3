#!/usr/bin/env bash
# Runs a class of the interface or of its stand-ins with the build's classpath (stubs/ included),
# e.g. stubs/run.sh standin.NetworkStandIn connect 127.0.0.1 10001
cd "$(dirname "$0")/.."
[ -f target/classpath.txt ] || mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test
exec java -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" "$@"
