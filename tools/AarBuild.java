/*
 * Prepares Android library archives for a plain Java build: main collects every .aar under AAR_DIR
 * in sorted path order and passes that list to one of two steps chosen by the first argument.
 * unpack merges the jars inside the archives into one class folder. aapt extracts each archive's
 * resources, gathers the package name from every manifest involved, and runs the external aapt
 * tool once over all resource folders, so that each gathered package gets its own R class. The
 * steps share no state; each one works only through the files it reads and writes.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step for the Android parts that Maven can't do itself.
 * Usage: java AarBuild.java unpack AAR_DIR OUT_DIR
 *   copies each AAR's classes.jar and libs/*.jar contents into OUT_DIR (first writer wins).
 * Usage: java AarBuild.java aapt AAR_DIR TARGET_DIR RES_DIR...
 *   unpacks each AAR's res/ under TARGET_DIR/aar-res, then runs aapt over src/main and RES_DIR...
 *   and those, making R for the manifest package, each library package and each AAR package,
 *   and TARGET_DIR/resources.ap_; the Manifest.java files aapt writes are dropped.
 */
public class AarBuild {
    public static void main(String[] args) throws Exception {
        // args[1] is read before the mode is checked, so both modes need at least two arguments.
        // If AAR_DIR is missing or is not a directory, the list stays empty and no error is
        // raised.
        Path aarDir = Paths.get(args[1]);
        List<Path> aars = new ArrayList<>();
        if (Files.isDirectory(aarDir)) {
            try (Stream<Path> s = Files.walk(aarDir)) {
                // Sorting fixes the order of the archives, and the order matters in unpack because
                // the first archive to write a given path keeps it.
                aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
            }
        }
        if (args[0].equals("unpack")) {
            unpack(aars, Paths.get(args[2]));
        } else {
            aapt(aars, Paths.get(args[2]), Arrays.copyOfRange(args, 3, args.length));
        }
    }

    static void unpack(List<Path> aars, Path out) throws IOException {
        Files.createDirectories(out);
        int files = 0;
        for (Path aar : aars) {
            try (ZipFile zf = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zf.entries())) {
                    String n = e.getName();
                    // Only classes.jar at the archive root and jars under libs/ are merged; res/
                    // and the other entries are left to the aapt step.
                    if (!(n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar")))) continue;
                    try (ZipInputStream in = new ZipInputStream(zf.getInputStream(e))) {
                        for (ZipEntry c; (c = in.getNextEntry()) != null; ) {
                            String cn = c.getName();
                            // Jar manifests and signature files are skipped, so only class and
                            // resource content from the jars is merged.
                            if (c.isDirectory() || cn.equals("META-INF/MANIFEST.MF") || cn.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
                            Path t = out.resolve(cn).normalize();
                            // normalize followed by startsWith keeps an entry such as ../x from
                            // landing outside out. An existing file is never overwritten, so when
                            // two archives hold the same class, the one earlier in sorted order
                            // wins.
                            if (!t.startsWith(out) || Files.exists(t)) continue;
                            Files.createDirectories(t.getParent());
                            // This copy reads only to the end of the current nested entry, which
                            // leaves the stream positioned for the next getNextEntry.
                            Files.copy(in, t);
                            files++;
                        }
                    }
                }
            }
        }
        System.out.println("AarBuild: " + aars.size() + " aar(s) -> " + files + " file(s) into " + out);
    }

    /**
     * Finds the first package="..." attribute in the text with a regex rather than an XML parser.
     * When no such attribute is found, the result is com.app.ffcs.
     */
    static String manifestPackage(String xml) {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(xml);
        return m.find() ? m.group(1) : "com.app.ffcs";
    }

    static void aapt(List<Path> aars, Path target, String[] resDirs) throws Exception {
        // -f overwrites an existing resources.ap_, -m writes each R.java into package folders
        // under the -J directory, and -I links the resources against the framework's own.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-J", target.resolve("generated-sources/aapt").toString(), "-M", "src/main/AndroidManifest.xml",
                "-S", "src/main/res", "-A", "src/main/assets",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", target.resolve("resources.ap_").toString()));
        Set<String> packages = new TreeSet<>();
        for (String dir : resDirs) {
            // Each library res folder is inserted just before -A rather than appended, so it comes
            // after src/main/res and before the AAR folders added later. With one RES_DIR lib, the
            // list reads ... -S src/main/res -S lib/res -A src/main/assets ...
            cmd.add(cmd.indexOf("-A"), "-S");
            cmd.add(cmd.indexOf("-A"), dir + "/res");
            // Each RES_DIR must hold an AndroidManifest.xml beside its res folder; if one is
            // missing, readAllBytes throws and the build stops.
            packages.add(manifestPackage(new String(Files.readAllBytes(Paths.get(dir, "AndroidManifest.xml")), "UTF-8")));
        }
        for (Path aar : aars) {
            // Each archive's resources go to target/aar-res/<archive file name>/res.
            Path res = target.resolve("aar-res").resolve(aar.getFileName().toString()).resolve("res");
            boolean hasRes = false;
            try (ZipFile zf = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zf.entries())) {
                    if (e.getName().equals("AndroidManifest.xml")) {
                        try (InputStream in = zf.getInputStream(e)) {
                            // The package is collected even when the archive has no res entries,
                            // so that package still gets an R class.
                            packages.add(manifestPackage(new String(readAll(in), "UTF-8")));
                        }
                    }
                    if (e.isDirectory() || !e.getName().startsWith("res/")) continue;
                    // substring(4) strips the leading "res/".
                    Path t = res.resolve(e.getName().substring(4)).normalize();
                    Files.createDirectories(t.getParent());
                    try (InputStream in = zf.getInputStream(e)) {
                        // REPLACE_EXISTING lets a rerun overwrite resources extracted earlier,
                        // which unpack never does.
                        Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
                    }
                    hasRes = true;
                }
            }
            // Only archives that yielded at least one file add an -S folder, and these folders
            // come after all the library folders.
            if (hasRes) {
                cmd.add("-S");
                cmd.add(res.toString());
            }
        }
        // These two packages always get an R, whether or not any manifest names them. The TreeSet
        // keeps the packages sorted and drops duplicates.
        packages.add("com.app.ffcs");
        packages.add("com.welravia.jpush");
        cmd.add("--extra-packages");
        // For example, packages {com.a, com.app.ffcs} become "com.a:com.app.ffcs".
        cmd.add(String.join(":", packages));
        // The -J folder is created before aapt runs because aapt writes into it.
        Files.createDirectories(target.resolve("generated-sources/aapt"));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO sends aapt's output to this process's console. A nonzero exit code aborts the
        // step, and the full command appears in the exception message.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + cmd);
        try (Stream<Path> s = Files.walk(target.resolve("generated-sources/aapt"))) {
            for (Path f : s.filter(f -> f.getFileName().toString().equals("Manifest.java")).collect(Collectors.toList())) {
                Files.delete(f);
            }
        }
        System.out.println("AarBuild: aapt made R for " + packages);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // The loop ends when read returns -1 at end of stream. The test "> 0" would also stop on
        // 0, but with an 8192-byte buffer read only returns 0 if the stream itself does.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
