/*
 * Drives aapt v1 from key=value arguments kept in the static arg map, which every later step
 * reads, so main must fill it first. The AAR order set by libOrder decides which copy wins where
 * libraries clash: the first jar entry, asset file, manifest component and attr format met are
 * kept. The merged manifest and every res folder must exist before frameworkExtension scans them.
 * The single aapt package run must finish before libraryRs, which reads the R.txt that run writes
 * into workDir. External tools run through runOut, which stops the build on a nonzero exit.
 */
import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The Android resource step of the Maven build (run by exec-maven-plugin with key=value arguments):
 * unpacks the AARs (classes into the class output, res sanitized for Debian's aapt v1), builds a small
 * framework-extension apk for framework ids newer than API 29, merges the libraries' manifests into the app's,
 * runs aapt (resources apk + R for the app and its extra packages), writes each library's own R class
 * from its R.txt with the app's ids, and writes Robolectric's test_config.properties.
 */
public class AndroidRes {
    /**
     * Only assets, libOrder and extraPackages are optional; the other keys are read with no null
     * check.
     */
    static Map<String, String> arg = new HashMap<>();
    static final Pattern FW_REF = Pattern.compile("[@?]android:(?:\\*)?([a-z]+)/([A-Za-z0-9_.]+)|\\bandroid:([A-Za-z0-9_]+)=");
    /**
     * Framework attrs that a style sets or a styleable declares, e.g. <item name="android:foo">
     * gives attr/foo.
     */
    static final Pattern ATTR_ITEM = Pattern.compile("<item name=\"android:([A-Za-z0-9_]+)\"|<attr name=\"android:([A-Za-z0-9_]+)\"");

    public static void main(String[] a) throws Exception {
        // Each argument splits at its first '=', so a value may itself hold '='; an argument with
        // no '=' throws.
        for (String s : a) {
            int i = s.indexOf('=');
            arg.put(s.substring(0, i), s.substring(i + 1));
        }
        Path aarFiles = Paths.get(arg.get("aarFiles")), aarDir = Paths.get(arg.get("aarDir"));
        Path classes = Paths.get(arg.get("classesDir")), work = Paths.get(arg.get("workDir"));
        Files.createDirectories(classes);
        Files.createDirectories(work);
        // An absent libOrder splits to one empty name, which matches no AAR.
        List<String> order = new ArrayList<>(Arrays.asList(arg.getOrDefault("libOrder", "").split(",")));
        List<Path> aars = new ArrayList<>();
        try (Stream<Path> s = Files.list(aarFiles)) { s.filter(p -> p.toString().endsWith(".aar")).sorted().forEach(aars::add); }
        // List.sort is stable, so AARs named in libOrder come first in that order and the rest
        // follow in file-name order: libOrder "b,a" with a.aar, b.aar, c.aar gives b, a, c.
        aars.sort(Comparator.comparingInt(p -> { int i = order.indexOf(name(p)); return i < 0 ? order.size() : i; }));
        List<String> resDirs = new ArrayList<>();
        List<Path> libDirs = new ArrayList<>();
        for (Path aar : aars) {
            Path dir = aarDir.resolve(name(aar));
            // Unpacked into aarDir/<name>, the folder mergeManifests and libraryRs later read
            // AndroidManifest.xml and R.txt from.
            unzip(aar, dir);
            libDirs.add(dir);
            copyJar(dir.resolve("classes.jar"), classes);
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) { for (Path j : s.sorted().collect(Collectors.toList())) copyJar(j, classes); }
            Path res = dir.resolve("res");
            // A res folder holding no regular file is left out of the -S list.
            if (Files.isDirectory(res) && hasFiles(res)) {
                Path out = work.resolve(name(aar)).resolve("res");
                sanitize(res, out);
                resDirs.add(out.toString());
            }
        }
        // The app's res folders come before the libraries' in allRes, and so in aapt's -S order.
        List<String> appRes = new ArrayList<>(Arrays.asList(arg.get("res").split(",")));
        List<String> allRes = new ArrayList<>(appRes);
        allRes.addAll(resDirs);
        Path manifest = work.resolve("AndroidManifest.xml");
        // Must run before frameworkExtension, which scans the merged manifest for framework
        // references too.
        mergeManifests(Paths.get(arg.get("manifest")), libDirs, manifest);
        Path ext = frameworkExtension(allRes, manifest, work);
        Path gen = Paths.get(arg.get("genDir"));
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(Arrays.asList(arg.get("aapt"), "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString()));
        // Folders that do not exist are left out rather than passed to aapt.
        for (String r : allRes) if (Files.isDirectory(Paths.get(r))) { cmd.add("-S"); cmd.add(r); }
        // Both the API-29 framework and the extension apk are included, so references to newer
        // framework resources resolve to their real ids; --output-text-symbols writes
        // workDir/R.txt.
        cmd.addAll(Arrays.asList("-I", arg.get("framework"), "-I", ext.toString(), "-J", gen.toString(),
                "-F", arg.get("apk"), "--output-text-symbols", work.toString()));
        // Passed as given; libraryRs splits the same value on ':' and skips those packages, since
        // aapt writes their R itself.
        if (arg.containsKey("extraPackages")) { cmd.add("--extra-packages"); cmd.add(arg.get("extraPackages")); }
        // The app's assets and, after them, the libraries' (threetenabp's time-zone data ...), in one folder.
        Path assets = work.resolve("assets");
        // Rebuilt each run so files no longer in the app or an AAR do not linger.
        deleteTree(assets);
        List<Path> assetDirs = new ArrayList<>();
        if (arg.get("assets") != null) assetDirs.add(Paths.get(arg.get("assets")));
        for (Path lib : libDirs) assetDirs.add(lib.resolve("assets"));
        for (Path dir : assetDirs) {
            if (!Files.isDirectory(dir)) continue;
            try (Stream<Path> s = Files.walk(dir)) {
                for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    Path o = assets.resolve(dir.relativize(f).toString());
                    // An existing file is kept, so the app's assets win over any library's and an
                    // earlier library's over a later one's.
                    if (Files.exists(o)) continue;
                    Files.createDirectories(o.getParent());
                    Files.copy(f, o);
                }
            }
        }
        // The folder exists only if some file was copied, so -A is passed only when there are
        // assets.
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        run(cmd);
        // Must follow the aapt run, whose R.txt it reads.
        libraryRs(libDirs, work.resolve("R.txt"), gen);
        Path tc = Paths.get(arg.get("testConfig"));
        Files.createDirectories(tc.getParent());
        // Paths are written absolute; the package is read back from the merged manifest.
        Files.write(tc, ("android_merged_manifest=" + manifest.toAbsolutePath() + "\nandroid_resource_apk="
                + Paths.get(arg.get("apk")).toAbsolutePath() + "\nandroid_custom_package=" + pkg(manifest) + "\n").getBytes());
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts each entry before its parent (a/b/c before a/b), so folders are
            // empty when deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    /**
     * Only a trailing .aar is removed: lib.aar gives lib.
     */
    static String name(Path aar) { return aar.getFileName().toString().replaceFirst("\\.aar$", ""); }

    static boolean hasFiles(Path d) throws IOException {
        try (Stream<Path> s = Files.walk(d)) { return s.anyMatch(Files::isRegularFile); }
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Entries whose normalized path leaves dir, such as ../x, are skipped.
                Path p = dir.resolve(e.getName()).normalize();
                if (!p.startsWith(dir)) continue;
                if (e.isDirectory()) { Files.createDirectories(p); continue; }
                Files.createDirectories(p.getParent());
                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Copies a jar's entries into the class output; the first library wins a clash. */
    static void copyJar(Path jar, Path classes) throws IOException {
        if (!Files.exists(jar)) return;
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                // Directories, the signature and manifest files directly under META-INF, and
                // module-info.class are not copied.
                if (e.isDirectory() || n.matches("META-INF/[^/]*\\.(SF|RSA|DSA|MF)") || n.endsWith("module-info.class")) continue;
                Path p = classes.resolve(n).normalize();
                // Entries leaving the output folder are skipped, and an existing file, from an
                // earlier library or an earlier run, is kept.
                if (!p.startsWith(classes) || Files.exists(p)) continue;
                Files.createDirectories(p.getParent());
                Files.copy(in, p);
            }
        }
    }

    /** Rewrites aapt2-era resources into a form aapt v1 accepts. */
    static void sanitize(Path res, Path out) throws IOException {
        // Macros from every values* file are gathered first, so a use in a file sorted before the
        // definition still resolves.
        Map<String, String> macros = new HashMap<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        for (Path f : files) if (f.toString().endsWith(".xml") && f.getParent().getFileName().toString().startsWith("values")) {
            Matcher m = macro.matcher(read(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path f : files) {
            Path o = out.resolve(res.relativize(f).toString());
            Files.createDirectories(o.getParent());
            if (!f.toString().endsWith(".xml")) { Files.copy(f, o, StandardCopyOption.REPLACE_EXISTING); continue; }
            String t = read(f);
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            if (values) {
                // Ids and percent dimens become <item> forms, e.g. <dimen name="w">50%</dimen>
                // becomes <item type="dimen" name="w">50%</item>.
                t = t.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                t = t.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                t = t.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>");
                // Definitions are dropped here; their uses are inlined below.
                t = t.replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "");
                // Duplicates within a styleable go first, so sameFormats sees each attr once per
                // styleable.
                t = sameFormats(dedupStyleables(t));
            } else {
                // Every @id/ reference outside values becomes @+id/, so an id used but declared
                // nowhere is created.
                t = t.replaceAll("\"@id/", "\"@+id/");
            }
            // Plain text replacement of @macro/name by the macro's trimmed body.
            for (Map.Entry<String, String> e : macros.entrySet()) t = t.replace("@macro/" + e.getKey(), e.getValue());
            Files.write(o, t.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Shared by every sanitize call, so across the run the first library in AAR order to give an
     * attr a format fixes it; app res never passes through here.
     */
    static final Map<String, String> ATTR_FORMATS = new HashMap<>();

    /** Drops the format of an attr that an earlier library already defined with another format. */
    static String sameFormats(String t) {
        Matcher m = Pattern.compile("<attr\\b[^>]*?/?>").matcher(t);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String tag = m.group();
            Matcher n = Pattern.compile("name=\"([^\"]+)\"").matcher(tag), f = Pattern.compile("format=\"([^\"]*)\"").matcher(tag);
            // Only self-closing, non-android attrs with a format take part: lib A's <attr name="x"
            // format="color"/> then lib B's <attr name="x" format="reference"/> leaves B's as
            // <attr name="x"  />.
            if (n.find() && f.find() && !n.group(1).startsWith("android:") && tag.endsWith("/>")) {
                String prev = ATTR_FORMATS.putIfAbsent(n.group(1), f.group(1));
                if (prev != null && !prev.equals(f.group(1))) tag = tag.replace(f.group(), " ");
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(tag));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static String dedupStyleables(String t) {
        // DOTALL lets a styleable span lines; the non-greedy body stops at its first closing tag.
        Matcher m = Pattern.compile("(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL).matcher(t);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            Set<String> seen = new HashSet<>();
            // An attr is either self-closing or runs to its </attr>, which covers enum and flag
            // children.
            Matcher attr = Pattern.compile("<attr\\b[^>]*?name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL).matcher(m.group(2));
            StringBuilder body = new StringBuilder();
            while (attr.find()) {
                String whole = attr.group();
                // A repeated name in the same styleable is removed; the text before it stays.
                if (!seen.add(attr.group(1))) { attr.appendReplacement(body, ""); continue; }
                // An android: attr keeps only its name, so it refers to the framework attr instead
                // of declaring one.
                if (attr.group(1).startsWith("android:")) whole = whole.replaceFirst("\\s*format=\"[^\"]*\"", " ");
                attr.appendReplacement(body, Matcher.quoteReplacement(whole));
            }
            attr.appendTail(body);
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + body + m.group(3)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** Builds an "android" package holding the framework resources newer than the API-29 framework apk, with their real ids. */
    static Path frameworkExtension(List<String> res, Path manifest, Path work) throws Exception {
        Set<String> known = new HashSet<>();
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+)/([A-Za-z0-9_.]+):");
        // Every type/name the API-29 framework apk already defines, read from aapt's resource
        // dump.
        for (String line : runOut(Arrays.asList(arg.get("aapt"), "dump", "resources", arg.get("framework"))).split("\n")) {
            Matcher m = spec.matcher(line);
            if (m.find()) known.add(m.group(1) + "/" + m.group(2));
        }
        Set<String> wanted = new TreeSet<>();
        for (String r : res) {
            if (!Files.isDirectory(Paths.get(r))) continue;
            try (Stream<Path> s = Files.walk(Paths.get(r))) {
                // Scans the app's and the sanitized libraries' XML; each match becomes a key such
                // as attr/foo or style/Theme.Foo.
                for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    String t = read(f);
                    Matcher m = FW_REF.matcher(t);
                    while (m.find()) wanted.add(m.group(1) != null ? m.group(1) + "/" + m.group(2) : "attr/" + m.group(3));
                    m = ATTR_ITEM.matcher(t);
                    while (m.find()) wanted.add("attr/" + (m.group(1) != null ? m.group(1) : m.group(2)));
                }
            }
        }
        Matcher mm = FW_REF.matcher(read(manifest));
        while (mm.find()) wanted.add(mm.group(1) != null ? mm.group(1) + "/" + mm.group(2) : "attr/" + mm.group(3));
        // What remains is referenced but absent from the API-29 framework.
        wanted.removeAll(known);
        // No parent loader, so android.R comes only from androidJar, not from this tool's own
        // classpath.
        ClassLoader cl = new URLClassLoader(new URL[]{Paths.get(arg.get("androidJar")).toUri().toURL()}, null);
        StringBuilder values = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String w : wanted) {
            String type = w.substring(0, w.indexOf('/')), n = w.substring(w.indexOf('/') + 1);
            Integer id = null;
            // Dots become underscores: style/Widget.Foo reads android.R$style.Widget_Foo; a
            // missing class or field leaves id null and the name is dropped.
            try { id = cl.loadClass("android.R$" + type).getField(n.replace('.', '_')).getInt(null); } catch (Throwable ignored) { }
            if (id == null) continue;
            String decl;
            switch (type) {
                // Each declaration is a placeholder value; the attr lists every format so any use
                // of it is accepted.
                case "attr": decl = "<attr name=\"" + n + "\" format=\"reference|color|dimension|boolean|integer|float|string|enum|flags|fraction\"/>"; break;
                case "color": decl = "<color name=\"" + n + "\">#ff000000</color>"; break;
                case "dimen": decl = "<dimen name=\"" + n + "\">0dp</dimen>"; break;
                case "string": decl = "<string name=\"" + n + "\">" + n + "</string>"; break;
                case "style": decl = "<style name=\"" + n + "\"/>"; break;
                case "integer": decl = "<integer name=\"" + n + "\">0</integer>"; break;
                case "bool": decl = "<bool name=\"" + n + "\">false</bool>"; break;
                case "id": decl = "<item type=\"id\" name=\"" + n + "\"/>"; break;
                // Other types, such as drawable or layout, get no entry.
                default: continue;
            }
            // <public> pins the resource to the id read from android.R.
            values.append("  ").append(decl).append("\n  <public type=\"").append(type).append("\" name=\"").append(n)
                    .append("\" id=\"0x").append(Integer.toHexString(id)).append("\"/>\n");
        }
        values.append("</resources>\n");
        Path dir = work.resolve("framework-ext");
        Files.createDirectories(dir.resolve("res/values"));
        Files.write(dir.resolve("res/values/public.xml"), values.toString().getBytes());
        // The package name android makes these resources answer to android:type/name references.
        Files.write(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n".getBytes());
        Path apk = dir.resolve("framework-ext.apk");
        run(Arrays.asList(arg.get("aapt"), "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    /** Adds the libraries' permissions and components to the app manifest, with ${applicationId} replaced. */
    static void mergeManifests(Path app, List<Path> libs, Path out) throws Exception {
        String text = read(app);
        String pkg = pkgOf(text);
        Set<String> seen = new HashSet<>();
        // seen starts with the app's own declarations, so a library's copy of one is dropped and
        // the app's stays untouched.
        Matcher own = Pattern.compile("<(uses-permission|activity|activity-alias|service|receiver|provider|meta-data)\\b[^>]*android:name=\"([^\"]+)\"").matcher(text);
        while (own.find()) seen.add(own.group(1) + ":" + own.group(2));
        StringBuilder perms = new StringBuilder(), comps = new StringBuilder();
        // uses-permission-sdk-23 is matched too and tracked under the uses-permission key; only
        // self-closing forms are taken.
        Pattern perm = Pattern.compile("<uses-permission(?:-sdk-23)?\\b[^>]*?/>", Pattern.DOTALL);
        Pattern comp = Pattern.compile("<(activity|activity-alias|service|receiver|provider)\\b[^>]*?(/>|>.*?</\\1>)", Pattern.DOTALL);
        Pattern appMeta = Pattern.compile("<application\\b[^>]*?>(.*?)</application>", Pattern.DOTALL);
        for (Path lib : libs) {
            Path mf = lib.resolve("AndroidManifest.xml");
            if (!Files.exists(mf)) continue;
            // Comments are removed so commented-out elements are not merged.
            String t = read(mf).replaceAll("<!--.*?-->", "");
            Matcher m = perm.matcher(t);
            while (m.find()) add(m.group(), "uses-permission", seen, perms);
            Matcher ap = appMeta.matcher(t);
            // A library with no <application> body adds only permissions.
            if (!ap.find()) continue;
            String body = ap.group(1);
            m = comp.matcher(body);
            while (m.find()) add(m.group(), m.group(1), seen, comps);
            // Components are cut out first, so only meta-data placed directly under <application>
            // is taken here.
            String rest = comp.matcher(body).replaceAll("");
            m = Pattern.compile("<meta-data\\b[^>]*?/>", Pattern.DOTALL).matcher(rest);
            while (m.find()) add(m.group(), "meta-data", seen, comps);
        }
        // Permissions go just before <application>; components and meta-data right after its
        // opening tag.
        String merged = text.replaceFirst("(<application\\b[^>]*?>)", Matcher.quoteReplacement(perms.toString()) + "$1" + Matcher.quoteReplacement(comps.toString()));
        // For a self-closing <application/> the first replace would put components after the />,
        // so it is redone from the original text with an opened and closed tag.
        if (!text.contains("</application>")) merged = text.replaceFirst("(<application\\b[^>]*?)/>", Matcher.quoteReplacement(perms.toString()) + "$1>" + Matcher.quoteReplacement(comps.toString()) + "</application>");
        // The app manifest must declare a package: a null one makes replace throw; tools:
        // attributes are stripped.
        merged = merged.replace("${applicationId}", pkg).replaceAll("\\s+tools:[A-Za-z]+=\"[^\"]*\"", "");
        if (!merged.contains("xmlns:tools")) merged = merged.replaceFirst("<manifest\\b", "<manifest xmlns:tools=\"http://schemas.android.com/tools\"");
        Files.write(out, merged.getBytes(StandardCharsets.UTF_8));
    }

    static void add(String xml, String tag, Set<String> seen, StringBuilder sb) {
        Matcher n = Pattern.compile("android:name=\"([^\"]+)\"").matcher(xml);
        // Elements without android:name, or marked tools:node="remove", are skipped.
        if (!n.find() || xml.contains("tools:node=\"remove\"")) return;
        if (seen.add(tag + ":" + n.group(1))) { sb.append("\n    ").append(xml); return; }
        // A component several libraries declare (Firebase's ComponentDiscoveryService): merge its meta-data.
        int at = sb.indexOf("android:name=\"" + n.group(1) + "\""), end = at < 0 ? -1 : sb.indexOf("</" + tag + ">", at);
        // A copy with no closing tag, such as a self-closing one or a permission, takes no merge.
        if (end < 0) return;
        Matcher md = Pattern.compile("<meta-data\\b[^>]*?/>", Pattern.DOTALL).matcher(xml);
        while (md.find()) {
            Matcher mn = Pattern.compile("android:name=\"([^\"]+)\"").matcher(md.group());
            // Meta-data whose name the earlier copy already holds is not added twice.
            if (!mn.find() || sb.substring(at, end).contains("android:name=\"" + mn.group(1) + "\"")) continue;
            String ins = md.group() + "\n    ";
            sb.insert(end, ins);
            // end moves past each insert so the next one also lands before the closing tag.
            end += ins.length();
        }
    }

    static String pkg(Path manifest) throws IOException { return pkgOf(read(manifest)); }

    static String pkgOf(String t) {
        Matcher m = Pattern.compile("<manifest\\b[^>]*?package=\"([^\"]+)\"", Pattern.DOTALL).matcher(t);
        // null when the manifest has no package attribute.
        return m.find() ? m.group(1) : null;
    }

    /** Each library's R class, holding its own symbols (from its R.txt) with the app's ids. */
    static void libraryRs(List<Path> libs, Path appSymbols, Path gen) throws IOException {
        Map<String, String> values = new HashMap<>();
        // Lines read as type, class, name, value, e.g. int[] styleable Bar { A, B }, keyed by
        // class and name.
        for (String line : Files.readAllLines(appSymbols)) {
            String[] p = line.split(" ", 4);
            if (p.length == 4) values.put(p[1] + " " + p[2], line);
        }
        // Packages aapt already generated through --extra-packages; an absent value gives an empty
        // name matching no package.
        Set<String> skip = new HashSet<>(Arrays.asList(arg.getOrDefault("extraPackages", "").split(":")));
        Set<String> done = new HashSet<>();
        for (Path lib : libs) {
            Path rtxt = lib.resolve("R.txt"), mf = lib.resolve("AndroidManifest.xml");
            if (!Files.exists(rtxt) || !Files.exists(mf)) continue;
            String pkg = pkg(mf);
            // A package already written for an earlier library is not written again.
            if (pkg == null || skip.contains(pkg) || !done.add(pkg)) continue;
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String line : Files.readAllLines(rtxt)) {
                String[] p = line.split(" ", 4);
                if (p.length < 3) continue;
                String app = values.get(p[1] + " " + p[2]);
                // Symbols missing from the app's R.txt are left out of the library's R.
                if (app == null) continue;
                String[] v = app.split(" ", 4);
                String javaType = v[0].equals("int[]") ? "int[]" : "int";
                // Type and value come from the app's line; { A, B } becomes {A, B}.
                String value = v[0].equals("int[]") ? "{" + v[3].replaceAll("[{}]", "").trim() + "}" : v[3];
                // TreeMap orders the nested classes by resource type; fields keep R.txt order.
                types.computeIfAbsent(p[1], k -> new StringBuilder()).append("    public static final ").append(javaType)
                        .append(' ').append(p[2]).append(" = ").append(value).append(";\n");
            }
            StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> e : types.entrySet())
                src.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
            src.append("}\n");
            Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.write(out, src.toString().getBytes());
        }
    }

    static String read(Path p) throws IOException { return new String(Files.readAllBytes(p), StandardCharsets.UTF_8); }

    static void run(List<String> cmd) throws Exception {
        String out = runOut(cmd);
        // && binds tighter than ||: a line prints when non-empty and none of the three known
        // messages, or whenever it contains "rror" (Error or error).
        for (String l : out.split("\n"))
            if (!l.isEmpty() && !l.contains("entry count inconsistent") && !l.contains("Package not found for resource")
                    && !l.contains("is not a valid resource") || l.contains("rror")) System.out.println(l);
    }

    static String runOut(List<String> cmd) throws Exception {
        // stderr is merged into stdout, so reading one stream to its end cannot stall on the other
        // filling up.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // On a nonzero exit all output is printed, and the exception shows at most the first 200
        // characters of the command.
        if (p.waitFor() != 0) {
            System.out.println(out);
            String line = String.join(" ", cmd);
            throw new IllegalStateException("failed (" + p.exitValue() + "): " + line.substring(0, Math.min(200, line.length())));
        }
        return out;
    }
}
