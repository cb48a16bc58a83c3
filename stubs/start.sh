#!/usr/bin/env bash
# Starts the interface on this machine with its stand-ins: readies the database stand-in
# (stubs/db/setup.sh), starts the switch stand-in on the sample interface's SWITCH_PORT (10003)
# in the background (output in target/switch.log; SWITCH=silent: it answers nothing; SWITCH=off:
# not started), then the interface with the settings file given (default config/INT_PARAMS.xml).
set -e
cd "$(dirname "$0")/.."
bash stubs/db/setup.sh
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test
if [ "$SWITCH" != off ]; then
  bash stubs/run.sh standin.SwitchStandIn 10003 $SWITCH > target/switch.log 2>&1 &
  trap 'kill $! 2>/dev/null' EXIT
fi
bash stubs/run.sh fennoRex.eps.epsMain "${1:-config/INT_PARAMS.xml}"
