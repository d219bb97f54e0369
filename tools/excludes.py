#!/usr/bin/env python3
"""Finds which of src/main/java's files compile: builds, leaves out every file with a compile error,
and builds again until the rest compiles (a fixpoint).  Run from the project's root.
  python3 tools/excludes.py    writes the list into pom.xml's EXCLUDED block (each with its first error)
                               and target/excluded.txt
Files of the first commit may be left out; a new file, stubs/ or a resource that fails is reported as
a failure (exit 1), since those must compile.
"""
import os, re, shutil, subprocess, sys

ROOT = os.getcwd()
GEN = os.path.join(ROOT, "target/generated-sources/main") + "/"
STUBS = os.path.join(ROOT, "target/generated-sources/stubs") + "/"
EXTRA = os.path.join(ROOT, "target/extra-excludes.txt")
EXTRA_STUBS = os.path.join(ROOT, "target/extra-stub-excludes.txt")
KT = re.compile(r"^\[ERROR\] file://(/\S+?\.kt):(\d+):\d+ (.*)$")
JAVA = re.compile(r"^\[ERROR\] (/\S+?\.java):\[(\d+),\d+\] (.*)$")

def first_commit_files():
    first = subprocess.run(["git", "rev-list", "--max-parents=0", "HEAD"], capture_output=True, text=True).stdout.split()[-1]
    out = subprocess.run(["git", "ls-tree", "-r", "--name-only", first, "src/main/java"], capture_output=True, text=True).stdout
    return {l[len("src/main/java/"):] for l in out.splitlines()}

def build():
    # every pass from no classes: a class of a file left out in this pass must not stand in for it
    shutil.rmtree("target/classes", ignore_errors=True)
    cmd = ["mvn", "-B", "-o", "compile", "-Dextra.excludes=" + EXTRA, "-Dextra.stub.excludes=" + EXTRA_STUBS]
    p = subprocess.run(cmd, capture_output=True, text=True)
    errs, other = {}, []
    for line in p.stdout.splitlines():
        m = KT.match(line) or JAVA.match(line)
        if not m:
            continue
        path, msg = m.group(1), m.group(3).strip()
        if path.startswith(GEN):
            errs.setdefault(path[len(GEN):], "%s: %s" % (m.group(2), msg))
        elif path.startswith(STUBS):
            errs.setdefault("stubs/" + path[len(STUBS):], "%s: %s" % (m.group(2), msg))
        else:
            other.append(line)
    ok = p.returncode == 0
    if not ok and not errs and not other:
        other = [l for l in p.stdout.splitlines() if "ERROR" in l or "error:" in l][:30]
    return ok, errs, other

def main():
    first = first_commit_files()
    excluded = {}   # rel path -> reason
    os.makedirs("target", exist_ok=True)
    shutil.rmtree("target/test-classes", ignore_errors=True)
    open(EXTRA, "w").close()
    open(EXTRA_STUBS, "w").close()
    write_pom({})
    it = 0
    while True:
        it += 1
        ok, errs, other = build()
        print("[excludes] pass %d: %d files with errors" % (it, len(errs)), flush=True)
        if other:
            print("[excludes] errors outside src/main/java (stubs/, resources): these must be fixed", file=sys.stderr)
            for l in other[:60]:
                print("  " + l, file=sys.stderr)
            write(excluded, first); write_pom(excluded)
            sys.exit(1)
        if ok:
            break
        if not errs:
            print("[excludes] build failed with no file errors", file=sys.stderr); sys.exit(1)
        excluded.update(errs)
        with open(EXTRA, "w") as f:
            f.write("\n".join(k for k in excluded if not k.startswith("stubs/")) + "\n")
        with open(EXTRA_STUBS, "w") as f:
            f.write("\n".join(k[6:] for k in excluded if k.startswith("stubs/")) + "\n")
    write(excluded, first)
    new = sorted(f for f in excluded if f not in first)
    if new:
        print("[excludes] NEW files (not in the first commit) that do not compile:", file=sys.stderr)
        for f in new:
            print("  %s  %s" % (f, excluded[f]), file=sys.stderr)
    write_pom(excluded)
    total = len([f for f in first if f.endswith((".java", ".kt"))])
    print("[excludes] %d of %d first-commit source files compile; %d left out (target/excluded.txt)"
          % (total - len([f for f in excluded if f in first]), total, len(excluded)))
    sys.exit(1 if new else 0)

def write_pom(excluded):
    lines = []
    for f in sorted(excluded):
        if f.startswith("stubs/"):
            continue
        reason = excluded[f].split(": ", 1)[-1].replace("--", "- -").replace('"', "'")
        reason = re.sub(r"\s+", " ", reason)[:150]
        lines.append('              <!-- does not compile yet: %s -->\n              <exclude name="%s"/>\n' % (escape(reason), f))
    s = open("pom.xml", encoding="utf-8").read()
    a = s.index("<!-- EXCLUDED:")
    a = s.index("\n", a) + 1
    b = s.index("              <!-- END EXCLUDED -->")
    open("pom.xml", "w", encoding="utf-8").write(s[:a] + "".join(lines) + s[b:])

def escape(s):
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

def write(excluded, first):
    with open("target/excluded.txt", "w") as f:
        for k in sorted(excluded):
            f.write("%s\t%s%s\n" % (k, "" if k in first else "NEW ", excluded[k]))

if __name__ == "__main__":
    main()
