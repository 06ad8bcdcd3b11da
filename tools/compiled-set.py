#!/usr/bin/env python3
"""Finds the largest closed set of source files that compiles, and writes it into pom.xml's compiler
<includes> and <testIncludes>
(between the compiled-set and test-set markers).

A file is left out when javac reports an error in it, or when it names a class from a left-out file
(found from its package, imports and qualified names), until javac compiles what is left with no
source path. Run after `mvn -B -q -DskipTests test-compile` (it needs the unpacked AARs and the
generated R classes): python3 tools/compiled-set.py [--dry-run]
"""
import glob, os, re, subprocess, sys, tempfile, collections

ROOTS = ["src/main/java", "stubs/main/java", "target/generated-sources/aapt"]
TEST_ROOTS = ["src/test/java", "stubs/host/java"]
LEFT_OUT = "tools/left-out.txt"
PIECE = re.compile(r"\.\d+\.java$")

def classpath():
    cp = open("target/whole-build.cp").read().strip().split(os.pathsep)
    jars = glob.glob("target/aar/unpacked/*/classes.jar") + glob.glob("target/aar/unpacked/*/libs/*.jar")
    return os.pathsep.join(cp + jars)

def left_out():
    if not os.path.exists(LEFT_OUT):
        return set()
    return {l.split("#")[0].strip() for l in open(LEFT_OUT) if l.split("#")[0].strip()}

def sources(roots=ROOTS):
    out = {}
    skip = left_out()
    for root in roots:
        for dp, _, fns in os.walk(root):
            for f in fns:
                if f.endswith(".java") and "$" not in f and not PIECE.search(f) and os.path.join(dp, f) not in skip:
                    out[os.path.join(dp, f)] = root
    return out

def fqn(path, root):
    return path[len(root) + 1:-5].replace("/", ".")

def javac(files, cp, out=None):
    with tempfile.TemporaryDirectory() as d:
        lst = os.path.join(d, "files")
        open(lst, "w").write("\n".join(sorted(files)))
        r = subprocess.run(["javac", "-J-Xmx4g", "-proc:none", "-nowarn", "-encoding", "UTF-8", "-Xmaxerrs", "1000000",
                            "-implicit:none", "-sourcepath", "", "-d", out or os.path.join(d, "out"), "-cp", cp, "@" + lst],
                           capture_output=True, text=True)
    bad = set()
    for line in (r.stdout + r.stderr).splitlines():
        m = re.match(r"^(\S+\.java):\d+: error:", line)
        if m:
            bad.add(os.path.normpath(m.group(1)))
    return r.returncode, bad, r.stdout + r.stderr

def graph(srcs):
    by_fqn = {fqn(p, r): p for p, r in srcs.items()}
    pkgs = collections.defaultdict(dict)
    for name, p in by_fqn.items():
        pkg, _, simple = name.rpartition(".")
        pkgs[pkg][simple] = p
    users = collections.defaultdict(set)
    for p, r in srcs.items():
        text = open(p, encoding="utf-8", errors="replace").read()
        pkg = fqn(p, r).rpartition(".")[0]
        names = dict(pkgs.get(pkg, {}))
        for imp in re.findall(r"^\s*import\s+(?:static\s+)?([\w.]+)(\.\*)?\s*;", text, re.M):
            base, star = imp
            if star:
                names.update(pkgs.get(base, {}))
                # import static a.b.C.* / import a.b.C.* (nested)
                if base in by_fqn:
                    names[base.rpartition(".")[2]] = by_fqn[base]
            else:
                parts = base.split(".")
                for i in range(len(parts), 0, -1):
                    cand = ".".join(parts[:i])
                    if cand in by_fqn:
                        names[parts[-1]] = by_fqn[cand]
                        names[parts[i - 1]] = by_fqn[cand]
                        break
        tokens = set(re.findall(r"\b[A-Za-z_$][\w$]*\b", text))
        for t in tokens:
            if t in names and names[t] != p:
                users[names[t]].add(p)
        for q in set(re.findall(r"\b((?:[a-z_][\w]*\.)+[A-Z][\w$]*)", text)):
            if q in by_fqn and by_fqn[q] != p:
                users[by_fqn[q]].add(p)
    return users

def closed(srcs, cp, out):
    users = graph(srcs)
    keep = set(srcs)
    rounds = 0
    while True:
        rounds += 1
        if os.path.isdir(out):
            subprocess.run(["rm", "-rf", out])
        os.makedirs(out)
        rc, bad, log = javac(keep, cp, out)
        bad &= keep
        print(f"round {rounds}: {len(keep)} files, {len(bad)} with errors (javac exit {rc})", flush=True)
        if rc == 0 and not bad:
            break
        if not bad:
            print(log[-3000:])
            sys.exit("javac failed with no file named")
        stack = list(bad)
        while stack:
            f = stack.pop()
            if f in keep:
                keep.discard(f)
                stack.extend(users.get(f, ()))
    return keep

def main():
    cp = classpath()
    srcs = sources()
    keep = closed(srcs, cp, "target/compiled-set/main")
    tsrcs = sources(TEST_ROOTS)
    tkeep = closed(tsrcs, os.pathsep.join(["target/compiled-set/main", cp]), "target/compiled-set/test")
    provider = "stubs/host/java/com/media/stubs/StubShadowProvider.java"
    if os.path.exists(provider) and provider not in tkeep:
        sys.exit(provider + " does not compile: META-INF/services names it, so every Robolectric test would fail")
    write(keep, srcs, ROOTS, "compiled-set")
    write(tkeep, tsrcs, TEST_ROOTS, "test-set")

def write(keep, srcs, roots, marker):
    # Per package folder (the same relative folder in every root): a wildcard where every file there is kept.
    byrel = collections.defaultdict(list)
    for p, r in srcs.items():
        byrel[os.path.dirname(p[len(r) + 1:])].append((p, r))
    pats = set()
    for rel, files in byrel.items():
        listed = [x for r in roots if os.path.isdir(os.path.join(r, rel)) for x in os.listdir(os.path.join(r, rel)) if x.endswith(".java")]
        kept = [p[len(r) + 1:] for p, r in files if p in keep]
        if kept and len(kept) == len(listed):
            pats.add((rel + "/" if rel else "") + "*.java")
        else:
            pats.update(kept)
    lines = "\n".join(f"            <include>{p}</include>" for p in sorted(pats))
    print(f"{marker}: {len(keep)} of {len(srcs)} files, {len(pats)} patterns")
    if "--dry-run" in sys.argv:
        return
    pom = open("pom.xml").read()
    pom = re.sub(r"(<!-- " + marker + r":begin -->\n).*?(\s*<!-- " + marker + r":end -->)", lambda m: m.group(1) + lines + m.group(2), pom, flags=re.S)
    open("pom.xml", "w").write(pom)

if __name__ == "__main__":
    main()
