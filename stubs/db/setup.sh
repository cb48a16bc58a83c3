#!/usr/bin/env bash
# STAND-IN for the Oracle database: starts PostgreSQL 15 (installing Debian's package
# where it is missing), creates the role and database that config/DB_PARAMS.xml names
# and loads stubs/db/schema.sql afresh.
set -e
cd "$(dirname "$0")"
if [ ! -x /usr/lib/postgresql/15/bin/postgres ]; then
  apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql-15 postgresql-contrib
fi
pg_lsclusters -h | grep -q '^15 *main' || pg_createcluster 15 main
pg_lsclusters -h | grep -q '^15 *main.*online' || pg_ctlcluster 15 main start
for i in $(seq 30); do pg_isready -q -h 127.0.0.1 -p 5432 && break; sleep 1; done
runuser -u postgres -- psql -q -v ON_ERROR_STOP=1 \
  -c "drop database if exists eps with (force)" -c "drop role if exists eps" \
  -c "create role eps login password 'eps_pwd'" -c "create database eps owner eps"
runuser -u postgres -- psql -q -v ON_ERROR_STOP=1 -d eps -c "create extension pgcrypto"
PGPASSWORD=eps_pwd psql -q -v ON_ERROR_STOP=1 -h 127.0.0.1 -U eps -d eps -f schema.sql
