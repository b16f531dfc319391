#!/usr/bin/env python3
"""Makes src/main/resources/net/torvaza/publicsuffixes.gz from Debian's publicsuffix list.

Format read by net.torvaza.PublicSuffixDatabase: gzip of [int length][rules][int length][exception rules],
lengths big-endian, each rule UTF-8 with a trailing '\\n', sorted by bytes; exception rules lose their '!'.
"""
import gzip
import struct
import sys

src = sys.argv[1] if len(sys.argv) > 1 else "/usr/share/publicsuffix/public_suffix_list.dat"
out = sys.argv[2] if len(sys.argv) > 2 else "src/main/resources/net/torvaza/publicsuffixes.gz"
rules, exceptions = set(), set()
with open(src, encoding="utf-8") as f:
    for line in f:
        rule = line.strip()
        if not rule or rule.startswith("//"):
            continue
        if rule.startswith("!"):
            exceptions.add(rule[1:].encode("utf-8"))
        else:
            rules.add(rule.encode("utf-8"))
body = b""
for group in (rules, exceptions):
    data = b"".join(r + b"\n" for r in sorted(group))
    body += struct.pack(">i", len(data)) + data
with open(out, "wb") as f:
    f.write(gzip.compress(body, mtime=0))
