/*
 * Prepares Android resources and library classes for a Maven build. main first builds a text stamp
 * of its inputs and returns early when it matches the stamp saved by the last successful run.
 * Otherwise it unpacks each AAR, patches its resource XML, and copies the jar classes into the
 * output folders. While copying main classes, unzip scans each class for R-class references; main
 * keeps only the AAR manifest packages that turn up there and passes them to aapt. The stamp is
 * written only after aapt exits successfully.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven (exec plugin) in generate-sources: unpacks the libraries' AARs, runs
 * Debian's aapt over the app's and the libraries' resources (R sources + resources.ap_ for
 * Robolectric) and expands the AARs' classes into the output folders.
 * Usage: java tools/AndroidResources.java BASEDIR FRAMEWORK_RES_APK [MODULE_PACKAGE...]
 */
public class AndroidResources {

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        String framework = args[1];
        Path target = base.resolve("target");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path res = base.resolve("src/main/res");
        Path assets = base.resolve("src/main/assets");
        List<Path> mainAars = list(target.resolve("aar-files/main"));
        // A test AAR whose file name matches a main AAR is dropped, so that library is expanded
        // only into classes and never into test-classes.
        List<Path> testAars = new ArrayList<>();
        Set<String> mainNames = new TreeSet<>();
        for (Path p : mainAars) mainNames.add(p.getFileName().toString());
        for (Path p : list(target.resolve("aar-files/test"))) {
            if (!mainNames.contains(p.getFileName().toString())) testAars.add(p);
        }

        // The stamp records the args, each main AAR's name and size, each test AAR's name, and the
        // path, modification time and size of every file under res, assets and the manifest;
        // walking in sorted order makes the same inputs yield the same text.
        StringBuilder stamp = new StringBuilder(String.join(" ", args)).append('\n');
        for (Path p : mainAars) stamp.append(p.getFileName()).append(Files.size(p)).append('\n');
        for (Path p : testAars) stamp.append("t").append(p.getFileName()).append('\n');
        for (Path dir : List.of(res, assets, manifest)) {
            if (!Files.exists(dir)) continue;
            try (Stream<Path> s = Files.walk(dir)) {
                for (Path f : (Iterable<Path>) s.sorted()::iterator) {
                    stamp.append(f).append(Files.getLastModifiedTime(f)).append(Files.size(f)).append('\n');
                }
            }
        }
        Path stampFile = target.resolve("android-resources.stamp");
        Path apk = target.resolve("resources.ap_");
        // A matching stamp alone is not enough: deleting resources.ap_ or target/classes/androidx
        // also forces a rerun.
        if (Files.exists(stampFile) && Files.exists(apk) && Files.exists(target.resolve("classes/androidx"))
                && Files.readString(stampFile).equals(stamp.toString())) {
            System.out.println("Android resources up to date");
            return;
        }

        Path unpacked = target.resolve("aar");
        // aapt gives precedence to the first -S directory that matches, so the app's res, added
        // here, wins over the library res directories appended later.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", framework, "-S", res.toString()));
        Set<String> packages = new TreeSet<>();
        Set<String> referenced = new TreeSet<>();
        for (Path aar : mainAars) {
            // Only a trailing .aar is stripped, so foo.aar unpacks into target/aar/foo.
            Path dir = unpacked.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            unzip(aar, dir);
            Path aarRes = dir.resolve("res");
            if (Files.isDirectory(aarRes)) {
                // The resources are patched before their directory joins the command, so aapt
                // reads the rewritten files.
                fixResources(aarRes);
                command.add("-S");
                command.add(aarRes.toString());
            }
            Path aarManifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(aarManifest)) {
                // Only the first package attribute in the library manifest is taken.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(aarManifest));
                if (m.find()) packages.add(m.group(1));
            }
            expandJars(dir, target.resolve("classes"), referenced);
        }
        for (Path aar : testAars) {
            Path dir = unpacked.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            unzip(aar, dir);
            // References found in test classes go into a throwaway set and never affect the extra
            // packages.
            expandJars(dir, target.resolve("test-classes"), new TreeSet<>());
        }
        // For example, manifest packages {a.b, c.d} with referenced {a.b} leave only a.b, so R
        // classes are generated just for libraries whose R the main classes read.
        packages.retainAll(referenced);
        // Packages of the app's own modules whose R the code reads (args after the framework apk).
        packages.addAll(List.of(args).subList(2, args.length));
        if (Files.isDirectory(assets)) {
            command.add("-A");
            command.add(assets.toString());
        }
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // Packages are joined with ':'; an empty set passes an empty string.
        command.addAll(List.of("--extra-packages", String.join(":", packages),
                "-J", gen.toString(), "-F", apk.toString()));
        Process process = new ProcessBuilder(command).inheritIO().start();
        // A nonzero exit throws before the stamp is written, so the next run tries again.
        if (process.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        Files.writeString(stampFile, stamp.toString());
    }

    private static List<Path> list(Path dir) throws IOException {
        // A missing folder gives an empty list, and sorting keeps the AAR order stable.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().toList();
        }
    }

    private static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            unzip(in, dir, null);
        }
    }

    private static void unzip(ZipInputStream in, Path dir, Set<String> referenced) throws IOException {
        // This matches slash-separated lowercase internal names of at least two segments followed
        // by /R$, e.g. androidx/core/R$id yields androidx/core, later stored as androidx.core.
        Pattern rRef = Pattern.compile("([a-z][a-z0-9_]*(?:/[a-z][a-z0-9_]*)+)/R\\$");
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            Path out = dir.resolve(e.getName()).normalize();
            // Entries that normalize to a path outside dir are skipped, as are directory entries;
            // parent folders are created from each file's path instead.
            if (!out.startsWith(dir) || e.isDirectory()) continue;
            Files.createDirectories(out.getParent());
            // readAllBytes reads only the current entry's data.
            byte[] data = in.readAllBytes();
            Files.write(out, data);
            if (referenced != null && e.getName().endsWith(".class")) {
                // ISO_8859_1 maps every byte to one char, so the regex scans raw class bytes
                // without decoding errors.
                Matcher m = rRef.matcher(new String(data, StandardCharsets.ISO_8859_1));
                while (m.find()) referenced.add(m.group(1).replace('/', '.'));
            }
        }
    }

    private static void expandJars(Path aarDir, Path out, Set<String> referenced) throws IOException {
        List<Path> jars = new ArrayList<>();
        // classes.jar and every jar in libs unpack into the same folder, so a later jar overwrites
        // files of the same name.
        if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
        Path libs = aarDir.resolve("libs");
        if (Files.isDirectory(libs)) {
            try (Stream<Path> s = Files.list(libs)) {
                s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        for (Path jar : jars) {
            try (InputStream raw = Files.newInputStream(jar); ZipInputStream in = new ZipInputStream(raw)) {
                unzip(in, out, referenced);
            }
        }
    }

    /** Rewrites the forms that only aapt2 accepts into ones Debian's aapt reads. */
    private static void fixResources(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : (Iterable<Path>) s.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                String text = Files.readString(f, StandardCharsets.UTF_8);
                String fixed;
                // Only folders whose names start with values, such as values-v21, get the
                // value-syntax rewrites.
                if (f.getParent().getFileName().toString().startsWith("values")) {
                    // The id rewrites turn <id name="x"/> into <item type="id" name="x"/>; the
                    // attr rewrites drop the format attribute from android: attrs, whether it
                    // comes before or after the name.
                    fixed = text.replaceAll("<id name=(\"[^\"]*\")\\s*/>", "<item type=\"id\" name=$1/>")
                            .replaceAll("<id name=(\"[^\"]*\")\\s*>([^<]*)</id>", "<item type=\"id\" name=$1>$2</item>")
                            .replaceAll("<attr format=\"[^\"]*\" (name=\"android:)", "<attr $1")
                            .replaceAll("(<attr name=\"android:[^\"]*\")\\s+format=\"[^\"]*\"", "$1");
                } else {
                    // In layouts and other XML, "@id/foo" becomes "@+id/foo", so aapt declares the
                    // id where it is used.
                    fixed = text.replace("\"@id/", "\"@+id/");
                }
                // Files that need no change are left untouched on disk.
                if (!fixed.equals(text)) Files.writeString(f, fixed, StandardCharsets.UTF_8);
            }
        }
    }
}
