# The stand-in servers' certificate (see README.md): makes target/stubserver.p12, the key the stand-in
# answers CONNECT with and the trust store of the run and the tests (password changeit). Its SAN lists
# every https host the app names. The build runs it from the project root when the file is missing.
mkdir -p target
rm -f target/stubserver.p12
keytool -genkeypair -noprompt -storetype PKCS12 -keystore target/stubserver.p12 -storepass changeit -alias stub -keyalg RSA -keysize 2048 -dname CN=stub -validity 3650 -ext SAN=dns:api.videoservice.example,dns:ws2.videoapp.example,dns:ws2.videos.example,dns:ws2.videoservice.example,dns:ws2.service.example,dns:ws2.media.example,dns:header.billing-host.example,dns:mobi.parshub.com,dns:cdn.videoservice.example,dns:localhost,ip:127.0.0.1
