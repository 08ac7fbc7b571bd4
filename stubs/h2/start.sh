#!/usr/bin/env bash
# Stand-in for the Oracle database: starts an H2 server in Oracle mode on this machine (port
# 9092, or $H2_PORT), loads the Oracle functions H2 lacks, the schema and the rows that ship with
# the service (with the ROWID columns of rowid.sql), then starts the service with `mvn jetty:run`. Ctrl-C stops both.
set -euo pipefail
cd "$(dirname "$0")/../.."
port="${H2_PORT:-9092}"
mvn -q -B dependency:copy -Dartifact=com.h2database:h2:2.2.224 -DoutputDirectory=target/stubs
h2=target/stubs/h2-2.2.224.jar
java -cp "$h2" org.h2.tools.Server -tcp -tcpPort "$port" -ifNotExists &
server=$!
trap 'kill $server' EXIT
sleep 2
url="jdbc:h2:tcp://localhost:$port/mem:myphi;DB_CLOSE_DELAY=-1;MODE=Oracle"
for script in stubs/h2/functions.sql src/main/resources/db/schema.sql stubs/h2/rowid.sql src/main/resources/db/data.sql; do
    java -cp "$h2" org.h2.tools.RunScript -url "$url" -user myphi -password myphi -script "$script"
done
mvn -B jetty:run -Ddb.url="$url"
