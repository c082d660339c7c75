#!/usr/bin/env bash
# Makes the stand-in server's TLS key for settings.example and the favourites backends
# (films-backend.example, videohost.example; target/stub-server/keystore.p12) and
# a trust store holding its certificate, which the JVMs of the tests and the start command trust.
set -euo pipefail
cd "$(dirname "$0")/.."
D=target/stub-server
[ -f $D/truststore.p12 ] && exit 0
mkdir -p $D
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=settings.example \
  -ext SAN=dns:settings.example,dns:films-backend.example,dns:videohost.example -storetype PKCS12 -keystore $D/keystore.p12 -storepass changeit -keypass changeit
keytool -exportcert -alias stub -keystore $D/keystore.p12 -storepass changeit -file $D/stub.crt
keytool -importcert -noprompt -alias stub -file $D/stub.crt -storetype PKCS12 -keystore $D/truststore.p12 -storepass changeit
