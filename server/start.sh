#!/bin/sh
# Starts the local backend: PostgreSQL 15, then parse-server (index.js) on http://127.0.0.1:1337/parse
# with its seed, and the probe on 127.0.0.1:80. Does nothing when the server already answers.
cd "$(dirname "$0")"
health() { curl -sf http://127.0.0.1:1337/parse/health >/dev/null; }
health && exit 0
command -v pg_ctlcluster >/dev/null || { apt-get update && apt-get install -y postgresql; }
pg_ctlcluster 15 main start >/dev/null 2>&1
for i in $(seq 30); do pg_isready -q -h 127.0.0.1 && break; sleep 1; done
runuser -u postgres -- psql -qc "CREATE ROLE sketchart LOGIN PASSWORD 'sketchart'" 2>/dev/null
runuser -u postgres -- psql -qc "CREATE DATABASE sketchart OWNER sketchart" 2>/dev/null
[ -d node_modules ] || npm ci --no-audit --no-fund
nohup node index.js >server.log 2>&1 &
for i in $(seq 90); do health && exit 0; sleep 1; done
cat server.log
exit 1
