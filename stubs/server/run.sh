#!/usr/bin/env bash
# Stand-in server launcher (test helper, not part of the app).
#   stubs/server/run.sh        make the certificate if missing, start StandInServer in the background, wait for HTTP
#   stubs/server/run.sh stop   stop it
# Everything generated goes to target/standin/ under the repo root: keystore.p12 (server key, SAN = every host in
# stubs/server/hosts + 127.0.0.1), standin.crt, truststore.p12 (that certificate; password "standin"), server.pid,
# server.log. Ports: STANDIN_HTTP_PORT / STANDIN_HTTPS_PORT (default 80 / 443).
set -euo pipefail
HERE="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
ROOT="$(cd "$HERE/../.." && pwd)"
OUT="$ROOT/target/standin"
PASS=standin
HTTP_PORT="${STANDIN_HTTP_PORT:-80}"
HTTPS_PORT="${STANDIN_HTTPS_PORT:-443}"
PID_FILE="$OUT/server.pid"

running() { [ -f "$PID_FILE" ] && kill -0 "$(cat "$PID_FILE")" 2>/dev/null; }

if [ "${1:-start}" = "stop" ]; then
	if running; then
		kill "$(cat "$PID_FILE")"
		for _ in $(seq 1 50); do running || break; sleep 0.1; done
		echo "stand-in server stopped"
	else
		echo "stand-in server not running"
	fi
	rm -f "$PID_FILE"
	exit 0
fi

mkdir -p "$OUT"
if [ ! -f "$OUT/keystore.p12" ] || [ ! -f "$OUT/truststore.p12" ]; then
	rm -f "$OUT/keystore.p12" "$OUT/truststore.p12" "$OUT/standin.crt"
	SAN="ip:127.0.0.1$(awk '!/^#/ && NF >= 2 { printf ",dns:%s", $2 }' "$HERE/hosts")"
	keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
		-keystore "$OUT/keystore.p12" -storepass "$PASS" -keypass "$PASS" \
		-dname "CN=stand-in server" -ext "SAN=$SAN" >"$OUT/keytool.log" 2>&1 || { cat "$OUT/keytool.log" >&2; exit 1; }
	keytool -exportcert -alias standin -keystore "$OUT/keystore.p12" -storetype PKCS12 -storepass "$PASS" \
		-rfc -file "$OUT/standin.crt" >>"$OUT/keytool.log" 2>&1 || { cat "$OUT/keytool.log" >&2; exit 1; }
	keytool -importcert -noprompt -alias standin -file "$OUT/standin.crt" -storetype PKCS12 \
		-keystore "$OUT/truststore.p12" -storepass "$PASS" >>"$OUT/keytool.log" 2>&1 || { cat "$OUT/keytool.log" >&2; exit 1; }
	echo "certificate made in $OUT"
fi

if running; then
	echo "stand-in server already running (pid $(cat "$PID_FILE"))"
	exit 0
fi
cd "$ROOT"
nohup java -Dstandin.http.port="$HTTP_PORT" -Dstandin.https.port="$HTTPS_PORT" \
	stubs/server/StandInServer.java stubs/server/data "$OUT/keystore.p12" "$PASS" >"$OUT/server.log" 2>&1 &
echo $! >"$PID_FILE"
for _ in $(seq 1 120); do
	if ! running; then break; fi
	if grep -q "stand-in server ready" "$OUT/server.log" && (exec 3<>"/dev/tcp/127.0.0.1/$HTTP_PORT") 2>/dev/null; then
		echo "stand-in server running (pid $(cat "$PID_FILE"), http $HTTP_PORT, https $HTTPS_PORT, log $OUT/server.log)"
		exit 0
	fi
	sleep 0.5
done
if running; then kill "$(cat "$PID_FILE")"; fi
echo "stand-in server did not start; see $OUT/server.log" >&2
cat "$OUT/server.log" >&2
rm -f "$PID_FILE"
exit 1
