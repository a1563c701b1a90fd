#!/usr/bin/env bash
# Makes the stub server's self-signed certificate (localhost, 127.0.0.1) and a PKCS12 trust store
# holding it, for the JVM that runs the app (javax.net.ssl.trustStore). Usage: cert.sh DIR
set -e
dir=${1:-target/stub}
mkdir -p "$dir"
[ -f "$dir/truststore.p12" ] && exit 0
openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=localhost \
  -addext "subjectAltName=DNS:localhost,IP:127.0.0.1" \
  -keyout "$dir/key.pem" -out "$dir/cert.pem" 2>/dev/null
keytool -importcert -noprompt -alias stub -file "$dir/cert.pem" -storetype PKCS12 \
  -keystore "$dir/truststore.p12" -storepass changeit >/dev/null
