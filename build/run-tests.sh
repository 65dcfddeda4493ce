#!/usr/bin/env bash
# One command for a clean checkout (CI: `bash run-tests.sh`). Installs aapt if missing, then builds and tests.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null 2>&1 || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -q && apt-get install -y -q aapt android-framework-res
fi
# no -q: Surefire's "Tests run: N, Failures: 0 ..." closing lines must be printed
exec mvn -B test "$@"
