#!/usr/bin/env bash
# Stops the backend that start.sh started.
cd "$(dirname "$0")"
[ -f data/server.pid ] && kill "$(cat data/server.pid)" 2>/dev/null
rm -f data/server.pid
