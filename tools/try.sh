#!/usr/bin/env bash
# Developer aid: builds a copy of the work tree in /tmp/try-NAME, leaving out what does not compile
# (tools/excludes.py), then runs the given Maven test arguments there.  At most 3 builds at once.
#   tools/try.sh NAME [-Dtest=SomeTest ...]
set -u
name=${1:?name}; shift
src=$(cd "$(dirname "$0")/.." && pwd)
dst=/tmp/try-$name
mkdir -p "$dst"
echo "[try] waiting for a build slot..." >&2
while :; do
  for slot in 1 2 3; do
    exec 9>/tmp/try-slot-$slot.lock
    if flock -n 9; then break 2; fi
  done
  sleep 5
done
echo "[try] slot $slot: syncing to $dst" >&2
rsync -a --delete --exclude target --exclude .git "$src/" "$dst/"
rm -rf "$dst/.git"; cp -a "$src/.git" "$dst/.git" 2>/dev/null || true
cd "$dst"
python3 tools/excludes.py 2>&1 | tail -40
rc=${PIPESTATUS[0]}
echo "[try] left-out files: $dst/target/excluded.txt ($(wc -l < target/excluded.txt) lines)" >&2
if [ $# -gt 0 ]; then
  # only the named test classes are compiled, so another area's unfinished test does not stop the run
  python3 - "$@" <<'PY'
import fnmatch, os, sys
pats = []
for a in sys.argv[1:]:
    if a.startswith("-Dtest="):
        pats += [p.split("#")[0] for p in a[7:].split(",")]
for root, _, files in os.walk("src/test/java"):
    for f in files:
        name = f.rsplit(".", 1)[0]
        if name.endswith("Test") and pats and not any(fnmatch.fnmatch(name, p) for p in pats):
            os.remove(os.path.join(root, f))
PY
  mvn -B -o test -Dexec.skip=false -DfailIfNoTests=false -Dsurefire.failIfNoSpecifiedTests=false "$@" > target/test.log 2>&1
  trc=$?
  grep -E "Tests run:|FAIL|ERROR\]" target/test.log | head -60
  echo "[try] test log: $dst/target/test.log (exit $trc)" >&2
  exit $trc
fi
exit $rc
