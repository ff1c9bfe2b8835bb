#!/usr/bin/env python3
"""Maintenance helper (the build does not run it): finds the files of src/main/java that don't compile
yet by compiling, leaving out every file that has an error, until the build passes, and writes the
list into pom.xml's exclusion list.  Usage: tools/excludes.py [--keep] (--keep starts from the current list)."""
import re, subprocess, sys, os
os.chdir(os.path.dirname(os.path.abspath(__file__)) + '/..')
POM = 'pom.xml'
MARKS = {'compile-src': re.compile(r'(<excludes>\s*<!--EXCLUDES-->)(.*?)(\s*</excludes>)', re.S),
         'test-src': re.compile(r'(<excludes>\s*<!--TEST-EXCLUDES-->)(.*?)(\s*</excludes>)', re.S)}

def write(mark, ex):
    s = open(POM).read()
    body = ''.join(f'\n                    <exclude>{p}</exclude>' for p in sorted(ex))
    open(POM, 'w').write(mark.sub(lambda m: m.group(1) + body + m.group(3), s))

def current(mark):
    return set(re.findall(r'<exclude>([^<]+)</exclude>', mark.search(open(POM).read()).group(2)))

for staged, goal in (('compile-src', 'compile'), ('test-src', 'test-compile')):
    mark = MARKS[staged]
    ex = current(mark) if '--keep' in sys.argv else set()
    while True:
        write(mark, ex)
        out = subprocess.run(['mvn', '-B', '-o', goal], capture_output=True, text=True).stdout
        errors = '\n'.join(l for l in out.split('\n') if l.startswith('[ERROR]') or l.startswith('e: '))
        bad = set(re.findall(staged + r'/([\w/$.-]+\.(?:kt|java))', errors))
        print(staged, len(ex), 'excluded;', len(bad), 'more', flush=True)
        if 'BUILD SUCCESS' in out:
            break
        if not bad:
            print(out[-3000:]); sys.exit(1)
        ex |= bad
