#!/usr/bin/env bash
# Starts the stub server (stubs/server.py) on localhost:8443, then the app under Robolectric
# (StartApp), which signs in through the sign-in screen and saves what it shows to target/app.png.
set -euo pipefail
cd "$(dirname "$0")/.."
bash stubs/cert.sh target/stub
python3 stubs/server.py --port 8443 &
server=$!
trap 'kill $server' EXIT
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dstub.domain=localhost:8443 "$@"
echo "The app's screen: target/app.png"
