#!/bin/bash
# usage: fixpoint.sh REPO_DIR [start]
# Finds the set of src/main/java files that compile: runs `mvn -B compile` in REPO_DIR, adds every
# file with a compile error to pom.xml's app.excluded list, and repeats until the build passes.
# With "start", first resets app.excluded to the six R stand-ins and the repeats (tries every file again).
# State: REPO_DIR/target/fp/ (excl.json, build-N.log). Prints one line per round.
set -u
D=$(readlink -f "$1"); S=$D/target/fp; mkdir -p $S
if [ "${2:-}" = start ] || [ ! -f $S/excl.json ]; then
  python3 - "$D" "$S" "${2:-}" <<'PY'
import json,re,sys
d,s,mode=sys.argv[1:4]
if mode=='start':
    ex=['com/galtaria/mfbyy/R.java','com/galtaria/mfbyy/R$drawable.java','com/galtaria/mfbyy/R$font.java','com/yl/adsdk/R$drawable.java','evsalio/compose/smooth_corner_rect_library/R.java','evsalio/compose/smooth_corner_rect_library/R$drawable.java']
    # and the repeats that README.md lists (another copy of the same class is built)
    q='com/galtaria/mfbyy/presentation/screens/'
    ex+=['unnamed/'+n+'.java' for n in 'EmptyHolder.2 EmptyHolder.3 EmptyMarker.2 EmptyMarker.3 Marker.2 NoOpHelper.2 RuntimeMarker.2 StringConstants.2 StringHolder.2'.split()]
    # and, beside them, same-named helpers that repeat a built class (README), so
    # that the redeclaration does not drop the copy of the name that builds
    ex+=['unnamed/'+n+'.kt' for n in 'ArrayFactory MappingFlow.4 MappingCollector.3 ListMappingCollector.3 ItemMappingCollector.2 ForwardingFlow'.split()]
    ex+=['com/galtaria/mfbyy/CreationExtrasProvider.2.kt',q+'CreationExtrasFallback.2.kt',q+'ImageViewDrawableSetter.2.kt']+[q+'%s.%d.kt'%(n,i) for n,b in [('CreationExtrasProvider',7),('CreationExtrasSupplier',3),('ViewModelFactoryProvider',8),('ViewModelStoreProvider',7),('ViewModelStoreSupplier',6),('DefaultExtrasProvider',2),('DefaultFactoryProvider',3),('ExtrasProvider',2)] for i in range(2,b+1)]
else:
    pom=open(d+'/pom.xml').read()
    ex=re.search(r'<app\.excluded>(.*?)</app\.excluded>',pom,re.S).group(1).split()
json.dump(sorted(set(ex)),open(s+'/excl.json','w'))
PY
fi
setexcl() { python3 - "$D" "$S" <<'PY'
import json,re,sys,os
d,s=sys.argv[1:3]
excl=sorted(p for p in set(json.load(open(s+'/excl.json'))) if os.path.isfile(d+'/src/main/java/'+p))
p=d+'/pom.xml'; t=open(p).read()
t=re.sub(r'(<app\.excluded>\n).*?(\n    </app\.excluded>)',lambda m:m.group(1)+'\n'.join('      '+e for e in excl)+m.group(2),t,flags=re.S)
open(p,'w').write(t)
print('excluded',len(excl))
PY
}
setexcl
cd $D
for i in $(seq 1 40); do
  # classes compiled in an earlier round from files now left out must not satisfy later rounds:
  # drop every class compiled from the app's sources or stubs (the aapt R classes stay)
  for r in $(cd src/main/java && ls -d */) $(cd stubs && ls -d */ 2>/dev/null); do
    [ -d target/classes/$r ] && find target/classes/$r -name '*.class' ! -regex '.*/R\(\$[a-z]+\)?\.class' -newer target/classes/.aar-stamp -delete
  done
  mvn -B compile > $S/build-$i.log 2>&1
  rc=$?
  n=$(python3 - $S $i <<'PY'
import json,re,sys
s,i=sys.argv[1:3]
log=open(f'{s}/build-{i}.log',encoding='utf-8',errors='replace').read()
ex=set(json.load(open(f'{s}/excl.json')))
new=set()
for line in log.splitlines():
    if not (line.startswith('e:') or '[ERROR]' in line): continue
    for m in re.finditer(r'(?:staged-sources|src/main/java)/([^\s:\[]+\.(?:kt|java))',line):
        new.add(m.group(1))
ex|=new
json.dump(sorted(ex),open(f'{s}/excl.json','w'))
print(len(new))
PY
)
  echo "round $i: errors in $n files"
  setexcl
  if [ "$rc" = 0 ]; then echo "BUILD OK (round $i)"; exit 0; fi
  if [ "$n" = 0 ]; then echo "FAILED with no file errors: see $S/build-$i.log"; exit 1; fi
done
