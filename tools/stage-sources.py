#!/usr/bin/env python3
"""Stages the sources that the build compiles: src/main/java less the files that pom.xml's
app.excluded lists (paths relative to src/main/java, separated by white space).

usage: stage-sources.py BASEDIR TARGETDIR "EXCLUDED..."   (maven-antrun-plugin, generate-sources)
Both kotlinc and javac compile TARGET/staged-sources, so an excluded file is neither compiled nor
seen by the other compiler. Unchanged files keep their time stamps.
"""
import filecmp, os, shutil, sys

BASE, T = sys.argv[1], sys.argv[2]
SRC, OUT = os.path.join(BASE, 'src/main/java'), os.path.join(T, 'staged-sources')
excluded = set(sys.argv[3].split()) if len(sys.argv) > 3 else set()
missing = sorted(p for p in excluded if not os.path.isfile(os.path.join(SRC, p)))
if missing:
    sys.exit('stage-sources: app.excluded names files that are not there: ' + ' '.join(missing[:20]))
wanted = set()
for d, _, files in os.walk(SRC):
    for f in files:
        rel = os.path.relpath(os.path.join(d, f), SRC)
        if rel not in excluded:
            wanted.add(rel)
for d, _, files in os.walk(OUT):
    for f in files:
        p = os.path.join(d, f)
        if os.path.relpath(p, OUT) not in wanted:
            os.remove(p)
for rel in wanted:
    src, dst = os.path.join(SRC, rel), os.path.join(OUT, rel)
    if not os.path.exists(dst) or not filecmp.cmp(src, dst, shallow=False):
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        shutil.copy2(src, dst)
print(f'stage-sources: {len(wanted)} sources staged, {len(excluded)} excluded', flush=True)
