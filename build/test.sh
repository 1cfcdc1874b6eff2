#!/bin/bash
# Builds the app and runs its Robolectric tests against the stand-in server of stubs/server.
set -euo pipefail
cd "$(dirname "$0")/.."
bash stubs/server/run.sh
trap 'bash stubs/server/run.sh stop' EXIT
mvn -B test "$@"
