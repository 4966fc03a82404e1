#!/usr/bin/env bash
# Build step: the settings that point every fixed host the code calls at this machine (no URL in the code
# changes): a hosts file for -Djdk.net.hosts.file, a self-signed certificate whose SAN lists the hosts
# (served by the replacement server in stubs/), and a trust store holding only that certificate.
# usage: local-tls.sh <dir>
set -euo pipefail
D=$1
HOSTS="api.example api.portal.example portal.example www.portal.example web.portal.example api.service.example
 service.example news-api.example newsapi.example api.newsportal.example api.news-portal.example api.publisher.example
 api.backend.example api.update.example gov-api.example citylist.example app-web.example live-web.example
 live-socket.example live.example qr.example headline.example author.example recomendid0.example
 secret-service.example auth-service.example restapi.amap.com api.map.baidu.com wis.qq.com api.weixin.qq.com
 ssc.mohrss.gov.cn www.sczwfw.gov.cn www.sc.gov.cn zzapp.gsxt.gov.cn weibo.com appgallery.huawei.com
 cache.utovr.com authweb.alipay.com"
HOSTS=$(echo $HOSTS)
# keep an existing key pair: a server already running (separate process) must match the trust store
if [ -f "$D/server.p12" ] && [ -f "$D/trust.p12" ] && [ -f "$D/hosts" ] && grep -qF "$HOSTS" "$D/hosts"; then exit 0; fi
rm -rf "$D"; mkdir -p "$D"
SAN="ip:127.0.0.1,dns:localhost"; for h in $HOSTS; do SAN="$SAN,dns:$h"; done
keytool -genkeypair -alias localserver -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=local replacement server" -ext "SAN=$SAN" \
  -keystore "$D/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit 2>/dev/null
keytool -exportcert -rfc -alias localserver -keystore "$D/server.p12" -storepass changeit -file "$D/server.pem" 2>/dev/null
keytool -importcert -noprompt -alias localserver -file "$D/server.pem" \
  -keystore "$D/trust.p12" -storetype PKCS12 -storepass changeit 2>/dev/null
# jdk.net.hosts.file replaces DNS for the whole JVM: localhost and this machine's name are listed too
cat > "$D/hosts" <<HOSTS_EOF
127.0.0.1 localhost $(hostname)
127.0.0.1 $HOSTS
HOSTS_EOF
