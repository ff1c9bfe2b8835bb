#!/usr/bin/env python3
"""Maintenance helper (the build does not run it): computes the transitive closure of the
Android roots the way Gradle resolves it (highest version wins) and prints the pom blocks:
jar <dependency> entries and aar <artifactItem> entries.  Usage: tools/aar-closure.py roots.txt"""
import sys, re, urllib.request, xml.etree.ElementTree as ET, functools
REPO = 'https://repo.maven.apache.org/maven2/'
NS = '{http://maven.apache.org/POM/4.0.0}'

@functools.lru_cache(None)
def fetch(path):
    try:
        with urllib.request.urlopen(REPO + path, timeout=60) as r:
            return r.read()
    except Exception:
        return None

def base(g, a, v):
    return f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}"

@functools.lru_cache(None)
def pom(g, a, v):
    data = fetch(base(g, a, v) + '.pom')
    if data is None:
        raise SystemExit(f'missing pom {g}:{a}:{v}')
    root = ET.fromstring(data)
    def t(e, n):
        x = e.find(NS + n)
        return x.text.strip() if x is not None and x.text else None
    props = {}
    parent = root.find(NS + 'parent')
    managed = {}
    if parent is not None:
        pp = pom(t(parent, 'groupId'), t(parent, 'artifactId'), t(parent, 'version'))
        props.update(pp['props']); managed.update(pp['managed'])
    gid = t(root, 'groupId') or (t(parent, 'groupId') if parent is not None else g)
    props.update({'project.version': v, 'project.groupId': gid, 'pom.version': v})
    pe = root.find(NS + 'properties')
    if pe is not None:
        for c in pe:
            props[c.tag.replace(NS, '')] = (c.text or '').strip()
    def sub(s):
        for _ in range(5):
            s = re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s) if s else s
        return s
    dm = root.find(NS + 'dependencyManagement')
    if dm is not None:
        for d in dm.iter(NS + 'dependency'):
            if t(d, 'scope') == 'import':
                continue
            managed[(sub(t(d, 'groupId')), sub(t(d, 'artifactId')))] = sub(t(d, 'version'))
    deps = []
    ds = root.find(NS + 'dependencies')
    if ds is not None:
        for d in ds.findall(NS + 'dependency'):
            if t(d, 'optional') == 'true' or t(d, 'scope') in ('test', 'provided', 'system'):
                continue
            dg, da = sub(t(d, 'groupId')), sub(t(d, 'artifactId'))
            dv = sub(t(d, 'version')) or managed.get((dg, da))
            deps.append((dg, da, dv))
    return {'props': props, 'managed': managed, 'deps': deps, 'packaging': t(root, 'packaging') or 'jar'}

def vkey(v):
    return [int(x) if x.isdigit() else x for x in re.split(r'[.\-]', v)]

def clean(v):
    m = re.match(r'^[\[(]([^,\])]*)', v or '')
    if m:
        return m.group(1) or v
    return v

def main():
    roots = [l.split() [0] for l in open(sys.argv[1]) if l.strip() and not l.startswith('#')]
    want = {}
    queue = []
    for r in roots:
        g, a, v = r.split(':'); want[(g, a)] = v; queue.append((g, a))
    skip = set(l.strip() for l in open(sys.argv[2])) if len(sys.argv) > 2 else set()
    changed = True
    while changed:
        changed = False
        for (g, a), v in list(want.items()):
            for dg, da, dv in pom(g, a, v)['deps']:
                if f'{dg}:{da}' in skip or dv is None:
                    continue
                dv = clean(dv)
                cur = want.get((dg, da))
                if cur is None or vkey(dv) > vkey(cur):
                    want[(dg, da)] = dv; changed = True
    jars, aars = [], []
    for (g, a), v in sorted(want.items()):
        p = pom(g, a, v)
        if fetch(base(g, a, v) + '.aar') is not None if p['packaging'] == 'aar' else False:
            aars.append((g, a, v))
        elif fetch(base(g, a, v) + '.jar') is not None:
            jars.append((g, a, v))
        elif fetch(base(g, a, v) + '.aar') is not None:
            aars.append((g, a, v))
        else:
            print(f'<!-- no artifact: {g}:{a}:{v} ({p["packaging"]}) -->')
    for g, a, v in jars:
        print(f'JAR {g}:{a}:{v}')
    for g, a, v in aars:
        print(f'AAR {g}:{a}:{v}')

main()
