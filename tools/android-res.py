#!/usr/bin/env python3
"""Android resources and AAR classes for a Maven build without the Android SDK.

usage: android-res.py BASEDIR TARGETDIR [JAVA_HOME]   (maven-antrun-plugin, generate-sources)

1. unzips each AAR that maven-dependency-plugin copied to TARGET/aar-files into TARGET/aar/NAME,
   and its classes.jar (+ libs/*.jar) into TARGET/classes, which is on the class path of
   kotlinc, javac and surefire;
2. rewrites what Debian's aapt (v1) cannot read in library resources (aapt2-only syntax):
   <macro> (inlined), <id name=..>, attrs repeated in a <declare-styleable>, format= on
   android: attrs in a styleable, fractions in <dimen>, forward @id refs (-> @+id); and
   framework attrs/resources newer than the -I framework (items/attributes dropped, refs
   neutralised, styleable entries kept as local attrs android_X so R fields still exist);
3. aapt package: R.java for the app package and for every library package that has
   resources (--extra-packages, all with the final ids), compiled by javac into
   TARGET/classes, and TARGET/resources.ap_
   (binary manifest + resources.arsc + res/) that Robolectric loads;
4. TARGET/classes/com/android/tools/test_config.properties tells Robolectric where the apk,
   manifest and assets are (what the Android Gradle plugin writes for unit tests).
Env: ANDROID_FRAMEWORK_RES: the framework apk to link against (aapt -I); Debian's by default.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

BASE, T = sys.argv[1], sys.argv[2]
# framework to link against: Debian's framework-res.apk (aapt v1 cannot read android-all 15's)
FW = os.environ.get('ANDROID_FRAMEWORK_RES', '')
FW = FW or '/usr/share/android-framework-res/framework-res.apk'
MANIFEST = os.path.join(BASE, 'src/main/AndroidManifest.xml')
APP_PKG = re.search(r'package="([^"]+)"', open(MANIFEST).read()).group(1)
JAVAC = os.path.join(sys.argv[3], 'bin', 'javac') if len(sys.argv) > 3 else 'javac'
AAR, CLS, GEN = f'{T}/aar', f'{T}/classes', f'{T}/generated-sources/r'
SKIP = re.compile(r'^(jni/|prefab/|lint\.jar$|META-INF/MANIFEST\.MF$)')


def log(*a):
    print('android-res:', *a, flush=True)


if not shutil.which('aapt') or not os.path.exists(FW):
    sys.exit('android-res: needs aapt and a framework apk: apt-get install -y aapt android-framework-res')

# 1. AARs: redo all when the set of AAR files changed (macros are shared between libraries)
aars = sorted(glob.glob(f'{T}/aar-files/*.aar'))
stamp = FW + '\n' + '\n'.join(f'{a} {os.path.getmtime(a)}' for a in aars)
stamp_file = f'{CLS}/.aar-stamp'
if not os.path.exists(stamp_file) or open(stamp_file).read() != stamp:
    shutil.rmtree(AAR, ignore_errors=True)
    owner, dups = {}, {}
    for a in aars:
        n = os.path.basename(a)[:-4]
        d = f'{AAR}/{n}'
        with zipfile.ZipFile(a) as z:
            z.extractall(d, [m for m in z.namelist() if not SKIP.match(m)])
        for j in [f'{d}/classes.jar'] + sorted(glob.glob(f'{d}/libs/*.jar')):
            if not os.path.exists(j):
                continue
            with zipfile.ZipFile(j) as z:
                names = [m for m in z.namelist() if not SKIP.match(m)]
                for m in names:
                    if (m.endswith('.class') or m.endswith('.kotlin_module')) and m in owner and owner[m] != n:
                        dups[(owner[m], n)] = dups.get((owner[m], n), 0) + 1
                    if m.endswith('.class') or m.endswith('.kotlin_module'):
                        owner[m] = n
                z.extractall(CLS, names)
    for (a_, b_), c in sorted(dups.items()):  # the later one (in file name order) won: skip one of them
        log(f'WARNING: {c} classes of {a_} are also in {b_}')

    # 2. aapt2-only syntax in library resources -> aapt v1 syntax
    values = glob.glob(f'{AAR}/*/res/values*/*.xml')
    macros = {}
    for f in values:
        for name, body in re.findall(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', open(f, encoding='utf-8').read(), re.S):
            macros[name] = body.strip()
    styleable = re.compile(r'(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)', re.S)

    def dedupe(m):
        seen, out = set(), []
        for line in re.split(r'(?<=>)', m.group(2)):
            a = re.match(r'\s*<attr\s+name="([^"]+)"[^>]*/>\s*$', line)
            if a and a.group(1) in seen:
                continue
            if a:
                seen.add(a.group(1))
            out.append(line)
        return m.group(1) + ''.join(out) + m.group(3)

    # framework resources newer than the framework that aapt links against (API 34 from
    # android-all-14, or Debian's API 29): keep every library resource and R field, but drop
    # style items / XML attributes that set unknown framework attrs and neutralise references
    dump = subprocess.run(['aapt', 'dump', 'resources', FW], stdout=subprocess.PIPE, text=True).stdout
    fw = set(re.findall(r'spec resource 0x\w+ android:([\w-]+)/([^:\s]+): flags=0x4', dump))
    NEUTRAL = {'color': '#FF808080', 'dimen': '0dp', 'string': '', 'integer': '0', 'bool': 'false'}
    def unknown(ref):  # @android:type/name, ?android:attr/name, ?android:name
        m = re.match(r'[@?]android:(?:([\w-]+)/)?([\w.]+)$', ref)
        return m and (m.group(1) or 'attr', m.group(2)) not in fw
    def neutral(m):
        ref = m.group(0)
        if not unknown(ref):
            return ref
        t_ = re.match(r'[@?]android:(?:([\w-]+)/)?', ref).group(1) or 'attr'
        return NEUTRAL.get(t_, '@null')
    def fw_filter(t):
        t = re.sub(r'<item\s+name="android:(\w+)"[^>]*>.*?</item>',
                   lambda m: '' if ('attr', m.group(1)) not in fw else m.group(0), t, flags=re.S)
        defined = set()
        def local_attr(m):  # R.styleable.X_android_Y must still exist: use a local attr android_Y
            n_ = m.group(1)
            if ('attr', n_) in fw:
                return m.group(0)
            first = n_ not in defined
            defined.add(n_)
            return (f'<attr name="android_{n_}" format="reference|string|color|dimension|boolean|integer|float"/>'
                    if first else f'<attr name="android_{n_}"/>')
        t = re.sub(r'<attr\s+name="android:(\w+)"[^>]*/>', local_attr, t)
        t = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: '' if ('attr', m.group(1)) not in fw else m.group(0), t)
        t = re.sub(r'[@?]android:(?:[\w-]+/)?[\w.]+(?=["<\s])', neutral, t)
        return t

    fixed = 0
    for f in glob.glob(f'{AAR}/*/res/*/*.xml'):
        s = open(f, encoding='utf-8').read()
        t = re.sub(r'<macro\s+name="[^"]+"\s*>.*?</macro>', '', s, flags=re.S)
        for _ in range(5):  # macros may refer to macros
            t = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), t)
        t = re.sub(r'<id\s+name="([^"]+)"\s*(/>|>\s*</id>)', r'<item type="id" name="\1"/>', t)
        t = styleable.sub(dedupe, t)
        # a format on a framework attr inside a styleable redefines it for aapt v1
        t = re.sub(r'(<attr\s+)format="[^"]*"\s+(name="android:[^"]+")', r'\1\2', t)
        t = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r'\1', t)
        t = fw_filter(t)
        # an enum value newer than Debian's framework (API 29): drop the item
        t = re.sub(r'<item\s+name="android:windowLayoutInDisplayCutoutMode"\s*>\s*always\s*</item>', '', t)
        t = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+%p?)\s*</dimen>',  # fraction in a dimen
                   r'<item name="\1" type="dimen" format="fraction">\2</item>', t)
        t = t.replace('="@id/', '="@+id/')  # aapt2 resolves forward @id refs, aapt v1 needs @+id
        if t != s:
            open(f, 'w', encoding='utf-8').write(t)
            fixed += 1
    log(f'{len(aars)} AARs unpacked, classes into {CLS}, {len(macros)} macros inlined, {fixed} res files rewritten')
    open(stamp_file, 'w').write(stamp)

# 3. aapt: app res first (the first -S wins), then each library's
def newest(*paths):
    ts = [os.path.getmtime(f) for p_ in paths for f in ([p_] if os.path.isfile(p_) else
          glob.glob(f'{p_}/**', recursive=True)) if os.path.exists(f)]
    return max(ts) if ts else 0
apk = f'{T}/resources.ap_'
if os.path.exists(apk) and os.path.exists(f'{CLS}/.r-stamp') and os.path.getmtime(apk) > newest(
        MANIFEST, f'{BASE}/src/main/res', f'{BASE}/src/main/assets', stamp_file):
    log('resources up to date')
else:
    res, pkgs = ['-S', f'{BASE}/src/main/res'], []
    assets = f'{T}/merged-assets'
    shutil.rmtree(assets, ignore_errors=True)
    os.makedirs(assets)
    for d in [f'{BASE}/src/main'] + sorted(glob.glob(f'{AAR}/*')):
        if os.path.isdir(f'{d}/assets'):
            shutil.copytree(f'{d}/assets', assets, dirs_exist_ok=True)
        if d.startswith(AAR):
            if os.path.isdir(f'{d}/res') and os.listdir(f'{d}/res'):
                res += ['-S', f'{d}/res']
            if os.path.exists(f'{d}/R.txt') and os.path.getsize(f'{d}/R.txt') > 0:
                pkgs.append(re.search(r'package="([^"]+)"', open(f'{d}/AndroidManifest.xml').read()).group(1))
    # packages whose R the first commit's code imports without a library of their own
    pkgs += ['com.yl.adsdk', 'evsalio.compose.smooth_corner_rect_library']
    extra = ':'.join(sorted(set(pkgs) - {APP_PKG}))
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', MANIFEST, '-I', FW, *res, '-A', assets, '-J', GEN, '--extra-packages', extra,
           '-F', apk, '--min-sdk-version', '21', '--target-sdk-version', '35']
    open(f'{T}/aapt.cmd', 'w').write(' '.join(cmd) + '\n')
    r = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    open(f'{T}/aapt.log', 'w').write(r.stdout)
    if r.returncode:
        errs = [l for l in r.stdout.splitlines() if 'error' in l.lower()]
        sys.exit('android-res: aapt failed (full command in target/aapt.cmd, output in target/aapt.log):\n' +
                 '\n'.join(errs[:40]))
    # compile the R classes here (26 MB of source for ~40 packages: javac takes a few seconds,
    # kotlinc would be slowed a lot if they were a source root)
    rs = glob.glob(f'{GEN}/**/R.java', recursive=True)
    for f in rs:
        s = open(f).read()
        open(f, 'w').write(re.sub(r'\n\s*\n', '\n', re.sub(r'/\*.*?\*/', '', s, flags=re.S)))
    r = subprocess.run([JAVAC, '-nowarn', '-encoding', 'UTF-8', '--release', '17', '-d', CLS, *rs])
    if r.returncode:
        sys.exit('android-res: javac of R.java failed')
    open(f'{CLS}/.r-stamp', 'w').write('')
    log(f'aapt: {len(res) // 2} res dirs, R for {APP_PKG} + {len(extra.split(":"))} library packages '
        f'compiled into {CLS}, {apk} ({os.path.getsize(apk) // 1024} KiB)')

# 4. Robolectric: binary resources from the apk, components from the manifest
os.makedirs(f'{CLS}/com/android/tools', exist_ok=True)
with open(f'{CLS}/com/android/tools/test_config.properties', 'w') as f:
    f.write(f'android_resource_apk={T}/resources.ap_\n'
            f'android_merged_manifest={MANIFEST}\n'
            f'android_merged_assets={T}/merged-assets\n'
            f'android_custom_package={APP_PKG}\n')
