#!/bin/bash
# Starts the app on its host, Robolectric: the stand-in server, then myApp and MainActivity in each
# display mode; prints the texts the home screen shows and writes the screens to target/home-<mode>.png.
set -euo pipefail
cd "$(dirname "$0")/.."
bash stubs/server/run.sh
trap 'bash stubs/server/run.sh stop' EXIT
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "$@"
grep -v '^\[Robolectric\]\|^Invalid ID' target/surefire-reports/com.calletec.android.StartApp-output.txt
ls target/home-*.png
