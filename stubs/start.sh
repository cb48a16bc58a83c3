#!/usr/bin/env bash
# Starts the interface on this machine with its stand-ins: readies the database stand-in
# (stubs/db/setup.sh), starts the switch stand-in on the sample interface's SWITCH_PORT (10003)
# in the background, then the interface with the settings file given (config/INT_PARAMS.xml
# by default). Set SWITCH=silent for a switch that answers nothing.
set -e
cd "$(dirname "$0")/.."
bash stubs/db/setup.sh
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test
CP=target/test-classes:target/classes:$(cat target/classpath.txt)
java -cp "$CP" standin.SwitchStandIn 10003 $SWITCH > target/switch.log 2>&1 &
trap 'kill $! 2>/dev/null' EXIT
java -cp "$CP" fennoRex.eps.epsMain "${1:-config/INT_PARAMS.xml}"
