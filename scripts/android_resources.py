#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (there is no Android Gradle plugin here).

Puts the classes of the AARs that Maven copied on the class path, rewrites the parts of their
resources that Debian's aapt (v1) cannot read, runs aapt to make R.java and the resource apk,
gives each library package an R that inherits the app's ids, and writes Robolectric's test config.
Usage: android_resources.py <build dir>
"""
import glob, os, re, shutil, subprocess, sys, zipfile

PACKAGE = "in.zalvedex.holyrosarywithaudiooffline"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
out = os.path.abspath(sys.argv[1])
gen = os.path.join(out, "generated-sources", "r")
manifest = os.path.join(root, "src", "main", "AndroidManifest.xml")


def unpack_classes(aar, dest):
    stamp = os.path.join(dest, ".unpacked-" + os.path.basename(aar))
    if os.path.exists(stamp):
        return
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                jar = zipfile.ZipFile(z.open(name))
                for entry in jar.namelist():
                    if entry.endswith(".class") or entry.startswith("META-INF/") and not entry.endswith("/"):
                        jar.extract(entry, dest)
    open(stamp, "w").close()


def aar_manifest_package(z):
    text = z.read("AndroidManifest.xml").decode()
    return re.search(r'package="([^"]+)"', text).group(1)


def rewrite_values(text, macros):
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<macro\s+name="[^"]+"\s*>.*?</macro>', "", text, flags=re.S)
    text = re.sub(r'<dimen\s+name="([^"]+)"\s*>([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
    text = re.sub(r'<attr\s+name="android:lStar"\s*/>', "", text)
    text = re.sub(r'<attr\s[^>]*name="android:[^>]*>',
                  lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), text)

    def dedupe(block):
        seen = set()

        def attr(m):
            if m.group(1) in seen:
                return ""
            seen.add(m.group(1))
            return m.group(0)
        return re.sub(r'<attr\s+name="([^"]+)"[^>]*?(?:/>|>.*?</attr>)', attr, block.group(0), flags=re.S)
    text = re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe, text, flags=re.S)
    return apply_macros(text, macros)


def apply_macros(text, macros):
    return re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)


def copy_res(z, dest):
    """Extracts res/ of one AAR into dest with the rewrites aapt v1 needs."""
    names = [n for n in z.namelist() if n.startswith("res/") and not n.endswith("/")]
    macros = {}
    for n in names:
        if "/values" in n:
            for m in re.finditer(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', z.read(n).decode(), re.S):
                macros[m.group(1)] = m.group(2).strip()
    for n in names:
        folder = n.split("/")[1]
        version = re.search(r"-v(\d+)", folder)
        if version and int(version.group(1)) > 29:
            continue
        data = z.read(n)
        if n.endswith(".xml"):
            text = data.decode()
            if folder.startswith("values"):
                text = rewrite_values(text, macros)
            else:
                text = apply_macros(text.replace('"@id/', '"@+id/'), macros)
            data = text.encode()
        path = os.path.join(dest, n)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "wb") as f:
            f.write(data)


def main():
    main_aars = sorted(glob.glob(os.path.join(out, "aars", "main", "*.aar")))
    names = {os.path.basename(a) for a in main_aars}
    test_aars = [a for a in sorted(glob.glob(os.path.join(out, "aars", "test", "*.aar")))
                 if os.path.basename(a) not in names]
    for aar in main_aars:
        unpack_classes(aar, os.path.join(out, "classes"))
    for aar in test_aars:
        unpack_classes(aar, os.path.join(out, "test-classes"))

    res_root = os.path.join(out, "aar-res")
    shutil.rmtree(res_root, ignore_errors=True)
    res_dirs, packages = [], set()
    for aar in main_aars:
        with zipfile.ZipFile(aar) as z:
            packages.add(aar_manifest_package(z))
            dest = os.path.join(res_root, os.path.basename(aar)[:-4])
            copy_res(z, dest)
            if os.path.isdir(os.path.join(dest, "res")):
                res_dirs.append(os.path.join(dest, "res"))

    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "-S", os.path.join(root, "src", "main", "res")]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["-A", os.path.join(root, "src", "main", "assets"), "-I", FRAMEWORK, "-J", gen,
            "-F", os.path.join(out, "resources.ap_")]
    subprocess.run(cmd, check=True)

    r_path = os.path.join(gen, *PACKAGE.split("."), "R.java")
    r_text = open(r_path).read().replace("public static final class", "public static class")
    l_star = re.search(r"int ColorStateListItem_lStar\s*=\s*(\d+);", r_text)
    if l_star:
        r_text = r_text.replace("public static class styleable {",
                                "public static class styleable {\n        public static final int "
                                f"ColorStateListItem_android_lStar={l_star.group(1)};", 1)
    open(r_path, "w").write(r_text)
    kinds = re.findall(r"public static class (\w+) \{", r_text)
    for package in sorted(packages - {PACKAGE}):
        folder = os.path.join(gen, *package.split("."))
        os.makedirs(folder, exist_ok=True)
        body = "".join(f"    public static final class {k} extends {PACKAGE}.R.{k} {{}}\n" for k in kinds)
        with open(os.path.join(folder, "R.java"), "w") as f:
            f.write(f"package {package};\n\npublic final class R {{\n{body}}}\n")

    config = os.path.join(out, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={manifest}\n"
                f"android_resource_apk={os.path.join(out, 'resources.ap_')}\n"
                f"android_custom_package={PACKAGE}\n")


main()
