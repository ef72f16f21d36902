/*
 * Turns the library archives into plain class and resource folders and compiles the app's
 * resources together with theirs in one aapt run, so the app and its libraries share one set of
 * resource ids. main works in a fixed order: it cleans the outputs, unpacks each archive, runs
 * aapt, then reads aapt's symbol list and passes it to writeLibraryR so each library R field
 * carries the id aapt assigned. unzip, copyRewritten, hasFiles and manifestPackage serve the
 * unpack step, and deleteTree serves the cleaning. libraryRes and libraryRTxt are filled while
 * unpacking and read only afterwards.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step of the Maven build (run from source by exec-maven-plugin in generate-sources):
 * unpacks the AARs that maven-dependency-plugin copied into target/aar/{runtime,test}, puts their classes
 * on the class path, runs Debian's aapt once over the app's resources and every AAR's resources, writes an
 * R class for each library package from its R.txt with the ids aapt gave, and writes Robolectric's
 * test_config.properties.
 *
 * Arguments: project base dir, build dir (target), framework-res.apk.
 */
public class AndroidResources {

    /**
     * The app's own package: aapt's -J output already holds its R class, so library R.txt files
     * declaring it are skipped, and the test config names it as the custom package.
     */
    private static final String APP_PACKAGE = "com.alroro.sarbjit.uhbvnapp";

    /**
     * args must hold at least three entries, in the order base dir, build dir, framework-res.apk;
     * with fewer, this throws ArrayIndexOutOfBoundsException before anything is deleted.
     */
    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = Path.of(args[1]);
        Path framework = Path.of(args[2]);
        Path exploded = target.resolve("aar/exploded");
        Path android = target.resolve("android");
        Path generated = target.resolve("generated-sources/aapt");
        // These three output trees are wiped on every run, so classes, R files or symbols from an
        // archive dropped since the last build do not linger; target/aar/res is instead cleared
        // one library at a time further down.
        deleteTree(exploded);
        deleteTree(android);
        deleteTree(generated);
        Files.createDirectories(generated);
        Files.createDirectories(android.resolve("symbols"));

        // libraryRes keeps the rewritten res folders in unpack order, which becomes the order of
        // the -S flags; libraryRTxt maps each R.txt to its manifest package, which may be null.
        List<Path> libraryRes = new ArrayList<>();
        Map<Path, String> libraryRTxt = new HashMap<>();
        for (String scope : new String[]{"runtime", "test"}) {
            Path dir = target.resolve("aar").resolve(scope);
            // Runtime archives go into the main class output and test archives into the test class
            // output, so test-only library classes stay off the main class path.
            Path classes = target.resolve(scope.equals("runtime") ? "classes" : "test-classes");
            if (!Files.isDirectory(dir)) {
                continue;
            }
            List<Path> aars;
            try (Stream<Path> s = Files.list(dir)) {
                // Sorting fixes the unpack order: unzip replaces existing files, so when two
                // archives hold the same class path, the one whose file name sorts last wins.
                aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().toList();
            }
            for (Path aar : aars) {
                // An archive present in both scopes is handled only once, as a runtime one.
                if (scope.equals("test") && Files.exists(target.resolve("aar/runtime").resolve(aar.getFileName()))) {
                    continue;
                }
                // For example, "core-1.2.0.aar" becomes "core-1.2.0", the folder name used under
                // both aar/exploded and aar/res.
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                Path out = exploded.resolve(name);
                unzip(Files.newInputStream(aar), out);
                Path classesJar = out.resolve("classes.jar");
                if (Files.exists(classesJar)) {
                    // classes.jar and every jar under libs are unpacked straight into the class
                    // folder rather than kept as jars.
                    unzip(Files.newInputStream(classesJar), classes);
                }
                Path libs = out.resolve("libs");
                if (Files.isDirectory(libs)) {
                    try (Stream<Path> s = Files.list(libs)) {
                        for (Path jar : s.filter(p -> p.toString().endsWith(".jar")).toList()) {
                            unzip(Files.newInputStream(jar), classes);
                        }
                    }
                }
                Path res = out.resolve("res");
                // Only runtime archives contribute resources; a res folder with nothing but empty
                // subfolders is skipped, so aapt is never given an empty -S root.
                if (scope.equals("runtime") && Files.isDirectory(res) && hasFiles(res)) {
                    Path fixed = target.resolve("aar/res").resolve(name);
                    deleteTree(fixed);
                    copyRewritten(res, fixed);
                    libraryRes.add(fixed);
                }
                Path rTxt = out.resolve("R.txt");
                // An empty R.txt has no symbols to remap, so it gets no entry and adds no R class.
                if (scope.equals("runtime") && Files.exists(rTxt) && Files.size(rTxt) > 0) {
                    libraryRTxt.put(rTxt, manifestPackage(out.resolve("AndroidManifest.xml")));
                }
            }
        }

        // -f overwrites existing outputs, -m creates the package folders for R.java under -J,
        // --auto-add-overlay lets later -S folders add resources that earlier ones lack, and
        // --max-res-version 29 makes aapt ignore resource folders whose version qualifier is above
        // 29. The app's own res is the first -S.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", framework.toString(),
                "-J", generated.toString(),
                "-F", android.resolve("resources.ap_").toString(),
                "--max-res-version", "29",
                "-S", base.resolve("src/main/res").toString()));
        for (Path res : libraryRes) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        // Makes aapt write symbols/R.txt, the full list of ids it assigned, which is read right
        // after the run.
        cmd.add("--output-text-symbols");
        cmd.add(android.resolve("symbols").toString());
        // inheritIO sends aapt's output to the build log, waitFor ensures the symbols file is
        // complete before it is read, and a non-zero exit fails the build.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        Map<String, String> symbols = new HashMap<>();
        for (String line : Files.readAllLines(android.resolve("symbols/R.txt"))) {
            // Each line is "<java type> <resource type> <name> <value>", and the key becomes, for
            // example, "string app_name"; the split limit of 4 keeps a styleable array's "{ 0x1,
            // 0x2 }" whole in p[3].
            String[] p = line.split(" ", 4);
            if (p.length == 4) {
                symbols.put(p[1] + " " + p[2], p[3]);
            }
        }
        Map<String, StringBuilder> byPackage = new HashMap<>();
        for (Map.Entry<Path, String> e : libraryRTxt.entrySet()) {
            // Archives without a manifest package, and those declaring the app's own package, get
            // no R class here.
            if (e.getValue() == null || e.getValue().equals(APP_PACKAGE)) {
                continue;
            }
            // Archives that share one package have their R.txt texts joined, so the package gets a
            // single R class; a name listed in both is written once.
            byPackage.computeIfAbsent(e.getValue(), k -> new StringBuilder())
                    .append(String.join("\n", Files.readAllLines(e.getKey()))).append('\n');
        }
        for (Map.Entry<String, StringBuilder> e : byPackage.entrySet()) {
            writeLibraryR(generated, e.getKey(), e.getValue().toString(), symbols);
        }

        // Absolute paths let tests resolve the manifest and resource package from any working
        // directory; with test-config as a class path root, the file is found at
        // com/android/tools/test_config.properties.
        Path config = android.resolve("test-config/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config,
                "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml").toAbsolutePath() + "\n"
                        + "android_resource_apk=" + android.resolve("resources.ap_").toAbsolutePath() + "\n"
                        + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    /** Writes package.R with the library's own entries and the ids that aapt gave them in the app. */
    private static void writeLibraryR(Path generated, String pkg, String rTxt, Map<String, String> symbols)
            throws IOException {
        // TreeMaps sort the nested classes by resource type and the fields by name, so the same
        // input always gives the same file.
        Map<String, Map<String, String>> types = new java.util.TreeMap<>();
        for (String line : rTxt.split("\n")) {
            String[] p = line.split(" ", 4);
            if (p.length < 4) {
                continue;
            }
            // aapt's id wins, and the library's own value is kept only for a symbol aapt did not
            // output; for example, a library line "int string ok 0x7f0a0001" becomes 0x7f0b0003 if
            // aapt gave "string ok" that id.
            String value = symbols.getOrDefault(p[1] + " " + p[2], p[3]);
            types.computeIfAbsent(p[1], k -> new java.util.TreeMap<>()).put(p[2], p[0] + " " + value);
        }
        StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, Map<String, String>> t : types.entrySet()) {
            java.append("    public static final class ").append(t.getKey()).append(" {\n");
            for (Map.Entry<String, String> f : t.getValue().entrySet()) {
                // Splitting at the first space only keeps an array literal intact: "int[] { 0x1,
                // 0x2 }" gives "int[]" and "{ 0x1, 0x2 }", written out as "public static final
                // int[] Name = { 0x1, 0x2 };".
                String[] kv = f.getValue().split(" ", 2);
                java.append("        public static final ").append(kv[0]).append(' ').append(f.getKey())
                        .append(" = ").append(kv[1]).append(";\n");
            }
            java.append("    }\n");
        }
        java.append("}\n");
        Path file = generated.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, java.toString());
    }

    /**
     * These patterns work on raw text and match only the exact spelling and attribute order they
     * encode. ID_ITEM turns <id name="x"/> into an id item, the two attr patterns drop format from
     * android: attribute references whichever side of name it stands on, and PERCENT_DIMEN turns
     * <dimen name="w">50%</dimen> into a fraction item.
     */
    private static final Pattern ID_ITEM = Pattern.compile("<id name=\"([^\"]+)\"\\s*/>");
    private static final Pattern ANDROID_ATTR_FORMAT =
            Pattern.compile("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"");
    private static final Pattern FORMAT_ANDROID_ATTR =
            Pattern.compile("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")");
    private static final Pattern PERCENT_DIMEN =
            Pattern.compile("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>");

    /** Copies a library's res folder, rewriting the aapt2-only syntax that aapt 1 can't read. */
    private static void copyRewritten(Path from, Path to) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(from)) {
            files = s.filter(Files::isRegularFile).toList();
        }
        for (Path f : files) {
            // Files keep their place relative to the res root, so res/layout/a.xml lands at the
            // same relative path, layout/a.xml, under to.
            Path dest = to.resolve(from.relativize(f).toString());
            Files.createDirectories(dest.getParent());
            // The resource folder name, such as values-v21 or layout, decides which rewrite
            // applies.
            String folder = f.getParent().getFileName().toString();
            if (!f.toString().endsWith(".xml")) {
                Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING);
                continue;
            }
            String xml = Files.readString(f, StandardCharsets.UTF_8);
            if (folder.startsWith("values")) {
                xml = ID_ITEM.matcher(xml).replaceAll("<item type=\"id\" name=\"$1\"/>");
                xml = ANDROID_ATTR_FORMAT.matcher(xml).replaceAll("$1");
                xml = FORMAT_ANDROID_ATTR.matcher(xml).replaceAll("<attr $1");
                xml = PERCENT_DIMEN.matcher(xml).replaceAll("<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
            } else {
                // Outside values folders, only @id/ references are changed, into @+id/, which
                // declares the id where it is used.
                xml = xml.replace("\"@id/", "\"@+id/");
            }
            Files.writeString(dest, xml, StandardCharsets.UTF_8);
        }
    }

    /**
     * Returns the first package="..." value in the file, or null when the manifest is missing or
     * has no such attribute.
     */
    private static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) {
            return null;
        }
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    private static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    /**
     * Writes every entry under to and replaces existing files; the try block closes the stream
     * passed in, so callers hand it over.
     */
    private static void unzip(InputStream in, Path to) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry e;
            while ((e = zip.getNextEntry()) != null) {
                Path dest = to.resolve(e.getName()).normalize();
                // An entry such as "../x.class" normalizes to a path outside to and is skipped;
                // jar manifests are skipped so the many jars unpacked into one class folder do not
                // overwrite each other's.
                if (!dest.startsWith(to) || e.getName().equals("META-INF/MANIFEST.MF")) {
                    continue;
                }
                if (e.isDirectory()) {
                    Files.createDirectories(dest);
                } else {
                    Files.createDirectories(dest.getParent());
                    Files.copy(zip, dest, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    private static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) {
            return;
        }
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse sort puts a/b/c before a/b and a, because a path sorts after its own prefix,
            // so each directory is already empty when it is deleted.
            for (Path p : s.sorted(java.util.Comparator.reverseOrder()).toList()) {
                Files.delete(p);
            }
        }
    }
}
