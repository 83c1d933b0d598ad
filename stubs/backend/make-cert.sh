#!/usr/bin/env bash
# Makes, once, the backend stand-in's self-signed certificate for the four hosts the app calls
# (target/backend.p12) and the trust store the app's JVM is given (target/backend-trust.p12).
set -e
cd "$(dirname "$0")/../.."
[ -f target/backend-trust.p12 ] && exit 0
mkdir -p target
keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend.example \
  -ext SAN=dns:backend.example,dns:recharge-api.example,dns:rewards.example,dns:service.example \
  -keystore target/backend.p12 -storetype PKCS12 -storepass changeit
keytool -exportcert -alias backend -keystore target/backend.p12 -storepass changeit -file target/backend.cer
keytool -importcert -noprompt -alias backend -file target/backend.cer \
  -keystore target/backend-trust.p12 -storetype PKCS12 -storepass changeit
