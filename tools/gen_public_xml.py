#!/usr/bin/env python3
"""Writes values/public.xml and values/ids.xml into the folder given, so that aapt numbers every
resource under src/main/res as the project's own R.java does. Only resources that exist are named."""
import os, re, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = os.path.join(ROOT, 'src/main/res')
R_JAVA = os.path.join(ROOT, 'src/main/java/com/solnotro/qmcg/R.java')

def numbers():
    out, kind = {}, None
    for line in open(R_JAVA, encoding='utf-8'):
        m = re.search(r'static final class (\w+)', line)
        if m:
            kind = m.group(1)
        m = re.search(r'static final int (\w+)\s*=\s*(-?\d+)', line)
        if m and kind:
            out[(kind, m.group(1))] = int(m.group(2))
    return out

def defined():
    found, ids = set(), set()
    for folder in sorted(os.listdir(RES)):
        kind = folder.split('-')[0]
        for name in sorted(os.listdir(os.path.join(RES, folder))):
            path = os.path.join(RES, folder, name)
            text = open(path, encoding='utf-8', errors='replace').read() if name.endswith('.xml') else ''
            if kind == 'values':
                if name in ('public.xml', 'ids.xml'):
                    continue
                for tag, res in re.findall(r'<(string-array|integer-array|array|string|color|dimen|style|item|integer|bool|declare-styleable)\s[^>]*?name="([^"]+)"', text):
                    t = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': 'styleable'}.get(tag, tag)
                    if tag == 'item':
                        m = re.search(r'<item\s[^>]*?type="(\w+)"[^>]*name="%s"|<item\s[^>]*name="%s"[^>]*type="(\w+)"' % (res, res), text)
                        if not m:
                            continue
                        t = m.group(1) or m.group(2)
                    found.add((t, res))
            else:
                found.add((kind, name.split('.')[0]))
            ids.update(re.findall(r'@\+id/(\w+)', text))
    found.update(('id', i) for i in ids)
    return found, ids

def main(target):
    os.makedirs(os.path.join(target, '..', 'gen'), exist_ok=True)
    nums, (found, ids) = numbers(), defined()
    os.makedirs(os.path.join(target, 'values'), exist_ok=True)
    with open(os.path.join(target, 'values', 'public.xml'), 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for kind, name in sorted(found):
            number = nums.get((kind, name.replace('.', '_')))
            if number is not None:
                f.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, number & 0xffffffff))
        f.write('</resources>\n')
    with open(os.path.join(target, 'values', 'ids.xml'), 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for name in sorted(ids):
            f.write('    <item type="id" name="%s"/>\n' % name)
        f.write('</resources>\n')

if __name__ == '__main__':
    main(sys.argv[1])
