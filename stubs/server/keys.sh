#!/bin/sh
# Creates the stand-in server's TLS keystore and the truststore the app JVM uses
# (-Djavax.net.ssl.trustStore=DIR/truststore.p12 -Djavax.net.ssl.trustStorePassword=PASSWORD).
# Usage: keys.sh DIR [PASSWORD]   (default password: changeit). Existing files are kept.
set -e
DIR=${1:?usage: keys.sh DIR [PASSWORD]}
PASS=${2:-changeit}
mkdir -p "$DIR"
if [ ! -f "$DIR/server.p12" ]; then
  keytool -genkeypair -noprompt -alias stub -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=comment.service.example, O=Stand-in" \
    -ext "SAN=dns:comment.service.example,dns:tracking.example,dns:stats.example,dns:analytics.example,dns:localhost,ip:127.0.0.1" \
    -storetype PKCS12 -keystore "$DIR/server.p12" -storepass "$PASS" -keypass "$PASS"
  rm -f "$DIR/server.crt" "$DIR/truststore.p12"
fi
if [ ! -f "$DIR/server.crt" ]; then
  keytool -exportcert -rfc -alias stub -keystore "$DIR/server.p12" -storetype PKCS12 -storepass "$PASS" -file "$DIR/server.crt"
fi
if [ ! -f "$DIR/truststore.p12" ]; then
  keytool -importcert -noprompt -alias stub -file "$DIR/server.crt" \
    -storetype PKCS12 -keystore "$DIR/truststore.p12" -storepass "$PASS"
fi
echo "keystore:   $DIR/server.p12"
echo "truststore: $DIR/truststore.p12"
echo "cert (PEM): $DIR/server.crt"
