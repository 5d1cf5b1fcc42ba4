#!/usr/bin/env bash
# Test setup for the backend stand-in (stubs/backend): in DIR (default target/stub-tls) a self-signed
# key store for the app's https hosts (made once) and a hosts file sending those hosts to IP
# (default 127.0.0.1).
# The test JVM gets both through the pom property stub.jvm.flags.
set -euo pipefail
dir="${1:-target/stub-tls}"
ip="${2:-127.0.0.1}"
hosts="api-pre.appbackend.example a.thirdparty.example adsets.thirdparty.example"
mkdir -p "$dir"
if [ ! -f "$dir/stub-tls.p12" ]; then
  san=$(printf 'dns:%s,' $hosts)
  keytool -genkeypair -keystore "$dir/stub-tls.p12" -storetype PKCS12 -storepass changeit -alias stub \
    -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=api-pre.appbackend.example" -ext "SAN=${san%,}" -noprompt
fi
printf '%s %s\n127.0.0.1 localhost %s\n' "$ip" "$hosts" "$(hostname)" > "$dir/stub-hosts"
