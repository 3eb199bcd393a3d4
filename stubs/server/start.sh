#!/usr/bin/env bash
# Starts the app's backend (index.js) when it isn't running, and waits until it answers:
# PostgreSQL (started, or installed where missing), the database, npm packages, then the server.
# Its output goes to data/server.log; stop.sh stops what this started.
set -euo pipefail
cd "$(dirname "$0")"
health=http://127.0.0.1:1337/parse/health
curl -sf "$health" >/dev/null && exit 0

if ! pg_isready -q -h 127.0.0.1 -p 5432 2>/dev/null; then
    if ! command -v pg_ctlcluster >/dev/null; then
        apt-get install -y postgresql >/dev/null
    fi
    pg_ctlcluster --skip-systemctl-redirect "$(ls /etc/postgresql | head -n 1)" main start
    for _ in $(seq 30); do pg_isready -q -h 127.0.0.1 -p 5432 && break; sleep 1; done
fi
psql -h 127.0.0.1 -U postgres -tAc "SELECT 1 FROM pg_database WHERE datname = 'rashtservice'" | grep -q 1 ||
    psql -h 127.0.0.1 -U postgres -c "CREATE DATABASE rashtservice" >/dev/null

[ -d node_modules ] || npm ci --no-audit --no-fund >/dev/null
mkdir -p data
nohup node index.js >>data/server.log 2>&1 &
echo $! >data/server.pid
for _ in $(seq 60); do
    if curl -sf "$health" >/dev/null; then
        echo "backend up at http://127.0.0.1:1337/parse/ (log: stubs/server/data/server.log)"
        exit 0
    fi
    sleep 1
done
echo "backend did not start; see stubs/server/data/server.log" >&2
exit 1
