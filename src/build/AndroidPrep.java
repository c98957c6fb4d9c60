/*
 * Build helper run by Maven (exec-maven-plugin, phase generate-sources) as a single-file
 * Java program (JEP 330: `java AndroidPrep.java ...`), so it needs nothing but the JDK.
 *
 *  1. Unpacks every AAR that maven-dependency-plugin:copy-dependencies put in
 *     target/aar-files/{main,test} into target/aar/{main,test}/<name>/.
 *  2. Patches the AAR res/ files that Debian's aapt (aapt1) rejects but aapt2 accepts.
 *  3. Extracts each AAR's classes.jar (and libs/*.jar) into target/classes (main AARs)
 *     or target/test-classes (test-only AARs), so that javac, kotlinc and surefire see them.
 *     Classes of older libraries that name the support library are pointed at its AndroidX
 *     names on the way (what Jetifier does), since the build carries AndroidX only.
 *  4. Runs aapt: app res + every main AAR's res -> target/resources.ap_ and the app's R.java.
 *  5. Writes R.java for every library package, holding the symbols of that library's R.txt
 *     with the ids aapt gave them (what the Android Gradle Plugin does), and a copy of the app's
 *     R for every other package whose R the sources name (modules merged into this app).
 *  0. First of all: copies src/main/java and stubs/java into target/app-src, less the files that
 *     src/build/excluded-sources.txt names (one path a line, from the repository root; # comments).
 *     Kotlin and javac compile that copy.
 *
 * Usage: java AndroidPrep.java <basedir> <buildDir> <frameworkApk>
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidPrep {
  static Path base, build;
  static String frameworkApk;

  public static void main(String[] args) throws Exception {
    base = Paths.get(args[0]).toAbsolutePath();
    build = Paths.get(args[1]).toAbsolutePath();
    frameworkApk = args[2];
    long t0 = System.currentTimeMillis();
    copySources();

    List<Path> mainAars = unpackAll("main", build.resolve("classes"));
    List<Path> testAars = unpackAll("test", build.resolve("test-classes"));
    runAapt(mainAars);
    System.out.printf("[AndroidPrep] %d main AARs, %d test AARs, done in %d ms%n",
        mainAars.size(), testAars.size(), System.currentTimeMillis() - t0);
  }

  // ------------------------------------------------------------- sources
  static void copySources() throws IOException {
    Set<String> excluded = new HashSet<>();
    Path list = base.resolve("src/build/excluded-sources.txt");
    if (Files.exists(list)) {
      for (String l : Files.readAllLines(list)) {
        l = l.replaceAll("#.*", "").trim();
        if (!l.isEmpty()) excluded.add(l);
      }
    }
    Path to = build.resolve("app-src");
    deleteTree(to);
    int n = 0;
    for (String root : List.of("src/main/java", "stubs/java")) {
      Path from = base.resolve(root);
      if (!Files.isDirectory(from)) continue;
      List<Path> files;
      try (Stream<Path> s = Files.walk(from)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
      for (Path f : files) {
        if (excluded.contains(base.relativize(f).toString())) continue;
        Path t = to.resolve(from.relativize(f));
        Files.createDirectories(t.getParent());
        Files.copy(f, t, StandardCopyOption.COPY_ATTRIBUTES);
        n++;
      }
    }
    System.out.println("[AndroidPrep] " + n + " source files in the build, " + excluded.size() + " excluded");
  }

  // ---------------------------------------------------------------- AARs
  static List<Path> unpackAll(String scope, Path classesDir) throws IOException {
    Path from = build.resolve("aar-files").resolve(scope);
    Path to = build.resolve("aar").resolve(scope);
    List<Path> out = new ArrayList<>();
    if (!Files.isDirectory(from)) return out;
    List<Path> aars;
    try (Stream<Path> s = Files.list(from)) {
      aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
    }
    Path classesStamp = classesDir.resolve("META-INF/aar-classes." + scope + ".stamp");
    long newest = 0;
    for (Path aar : aars) {
      String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
      Path dir = to.resolve(name);
      Path stamp = dir.resolve(".unpacked");
      if (!Files.exists(stamp)
          || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) < 0) {
        deleteTree(dir);
        unzip(aar, dir);
        patchRes(dir.resolve("res"));
        Files.writeString(stamp, "");
      }
      newest = Math.max(newest, Files.getLastModifiedTime(stamp).toMillis());
      out.add(dir);
    }
    // Classes go into the output directory itself: javac, kotlinc and surefire all have it on
    // their class path. Redone when an AAR changed or the directory was cleaned.
    if (!Files.exists(classesStamp) || Files.getLastModifiedTime(classesStamp).toMillis() < newest) {
      Files.createDirectories(classesStamp.getParent());
      for (Path dir : out) {
        if (Files.exists(dir.resolve("classes.jar"))) extractClasses(dir.resolve("classes.jar"), classesDir);
        if (Files.isDirectory(dir.resolve("libs"))) {
          try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
            for (Path j : s.filter(p -> p.toString().endsWith(".jar")).sorted().collect(Collectors.toList()))
              extractClasses(j, classesDir);
          }
        }
      }
      Files.writeString(classesStamp, String.join("\n", aars.stream().map(a -> a.getFileName().toString()).collect(Collectors.toList())));
    }
    return out;
  }

  /** Copies class files and Kotlin module metadata (kotlinc needs it for top-level functions)
   *  into dest; merges META-INF/services; drops manifests, signatures, module-info. */
  static void extractClasses(Path jar, Path dest) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        String n = e.getName();
        if (e.isDirectory() || n.equals("module-info.class") || n.startsWith("META-INF/versions/")) continue;
        Path p = dest.resolve(n).normalize();
        if (!p.startsWith(dest)) throw new IOException("bad entry " + n);
        if (n.startsWith("META-INF/services/")) {
          Files.createDirectories(p.getParent());
          Set<String> lines = new LinkedHashSet<>();
          if (Files.exists(p)) lines.addAll(Files.readAllLines(p));
          lines.addAll(Arrays.asList(new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R")));
          lines.remove("");
          Files.write(p, lines);
          continue;
        }
        if (n.startsWith("META-INF/") && !n.endsWith(".kotlin_module")) continue;
        Files.createDirectories(p.getParent());
        if (n.endsWith(".class")) Files.write(p, jetify(in.readAllBytes()));
        else Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  /** Support-library names the served AARs use, and their AndroidX names. */
  static final String[][] JETIFY = {
    {"android/support/annotation/", "androidx/annotation/"},
    {"android/support/media/ExifInterface", "androidx/exifinterface/media/ExifInterface"},
    {"android/support/v4/view/", "androidx/core/view/"},
    {"android/support/v4/widget/", "androidx/core/widget/"},
    {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
  };

  /** Rewrites the class file's constant-pool strings by JETIFY (names and descriptors all live there). */
  static byte[] jetify(byte[] b) throws IOException {
    if (!new String(b, StandardCharsets.ISO_8859_1).contains("android/support/")) return b;
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
    ByteArrayOutputStream bo = new ByteArrayOutputStream(b.length + 256);
    DataOutputStream out = new DataOutputStream(bo);
    out.writeInt(in.readInt());     // magic
    out.writeInt(in.readInt());     // minor, major
    int count = in.readUnsignedShort();
    out.writeShort(count);
    for (int i = 1; i < count; i++) {
      int tag = in.readUnsignedByte();
      out.writeByte(tag);
      switch (tag) {
        case 1: {
          String v = in.readUTF();
          for (String[] m : JETIFY) v = v.replace(m[0], m[1]);
          out.writeUTF(v);
          break;
        }
        case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
        case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
        case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
        case 5: case 6: out.writeLong(in.readLong()); i++; break;
        default: throw new IOException("constant pool tag " + tag);
      }
    }
    in.transferTo(out);
    return bo.toByteArray();
  }

  static void unzip(Path zip, Path dest) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        Path p = dest.resolve(e.getName()).normalize();
        if (!p.startsWith(dest)) throw new IOException("bad entry " + e.getName());
        if (e.isDirectory()) { Files.createDirectories(p); continue; }
        Files.createDirectories(p.getParent());
        Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  // ------------------------------------------------------ aapt1 patches
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
  static final Pattern ATTR_TAG = Pattern.compile("<attr\\b[^>]*>");
  static final Pattern FORMAT = Pattern.compile("\\s+format=\"[^\"]*\"");

  /** aapt2 accepts, aapt1 rejects: (a) <id name="x"/> in values (aapt1 wants <item type="id">),
   *  (b) a format on <attr name="android:..."> in a declare-styleable ("already defined"),
   *  (c) forward references @id/x in layouts to ids declared further down (use @+id/x). */
  static void patchRes(Path res) throws IOException {
    if (!Files.isDirectory(res)) return;
    List<Path> xmls;
    try (Stream<Path> s = Files.walk(res)) {
      xmls = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
    }
    for (Path f : xmls) {
      String t = Files.readString(f, StandardCharsets.UTF_8), o = t;
      if (f.getParent().getFileName().toString().startsWith("values")) {
        t = ID_TAG.matcher(t).replaceAll("<item type=\"id\" name=\"$1\"/>");
        Matcher m = ATTR_TAG.matcher(t);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
          String tag = m.group();
          if (tag.contains("name=\"android:")) tag = FORMAT.matcher(tag).replaceAll("");
          m.appendReplacement(sb, Matcher.quoteReplacement(tag));
        }
        m.appendTail(sb);
        t = sb.toString();
      } else {
        t = t.replace("\"@id/", "\"@+id/");
      }
      if (!t.equals(o)) Files.writeString(f, t, StandardCharsets.UTF_8);
    }
  }

  // --------------------------------------------------------------- aapt
  static void runAapt(List<Path> aars) throws Exception {
    Path manifest = base.resolve("src/main/AndroidManifest.xml");
    Path appRes = base.resolve("src/main/res");
    Path assets = base.resolve("src/main/assets");
    Path gen = build.resolve("generated-sources/r");
    Path symbols = build.resolve("aapt");
    Path apk = build.resolve("resources.ap_");

    // Up to date? (apk newer than manifest, app res, and every unpacked AAR)
    long newestInput = Math.max(newest(manifest), newest(appRes));
    newestInput = Math.max(newestInput, newest(assets));
    for (Path a : aars) newestInput = Math.max(newestInput, newest(a.resolve(".unpacked")));
    newestInput = Math.max(newestInput, newest(base.resolve("src/build/AndroidPrep.java")));
    Set<String> rPackages = rPackagesNamed(build.resolve("app-src"));
    Path rStamp = build.resolve("aapt/r-packages.txt");
    String rList = String.join("\n", new TreeSet<>(rPackages));
    if (Files.exists(apk) && Files.exists(gen) && Files.exists(rStamp) && Files.readString(rStamp).equals(rList)
        && Files.getLastModifiedTime(apk).toMillis() > newestInput) {
      System.out.println("[AndroidPrep] resources up to date");
      return;
    }
    deleteTree(gen);
    Files.createDirectories(gen);
    Files.createDirectories(symbols);

    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", frameworkApk,
        "-J", gen.toString(), "--output-text-symbols", symbols.toString(),
        "-F", apk.toString(), "-S", appRes.toString()));
    // aapt: with several -S, the FIRST one wins. App res first, then the libraries in file-name
    // order (with the versions in the POM no resource is defined differently by two libraries,
    // so their order does not matter; if that changes, put dependents before their dependencies)
    Map<Path, String> libPackages = new LinkedHashMap<>();
    for (Path a : aars) {
      Path res = a.resolve("res");
      if (Files.isDirectory(res) && hasFiles(res)) { cmd.add("-S"); cmd.add(res.toString()); }
      String pkg = packageOf(a.resolve("AndroidManifest.xml"));
      if (pkg != null) libPackages.put(a, pkg);
    }
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    System.out.println("[AndroidPrep] " + String.join(" ", cmd));
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    if (p.waitFor() != 0) throw new IllegalStateException("aapt failed, exit " + p.exitValue());

    // aapt's R.java is ~2 MB of javadoc for a few thousand fields: strip the comments
    String appPackage = packageOf(manifest);
    Path appR = gen.resolve(appPackage.replace('.', '/')).resolve("R.java");
    String rSrc = Files.readString(appR);
    Files.writeString(appR, rSrc.replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("\\n\\s*\\n", "\n"));

    // Library R classes from the libraries' R.txt, valued from the app's R.txt
    Map<String, String> values = new HashMap<>(); // "type name" -> "int 0x7f.." / "int[] { .. }"
    for (String line : Files.readAllLines(symbols.resolve("R.txt"))) {
      String[] f = line.split(" ", 4);
      if (f.length == 4) values.put(f[1] + " " + f[2], f[0] + " " + f[3]);
    }
    int written = 0;
    for (Map.Entry<Path, String> e : libPackages.entrySet()) {
      String pkg = e.getValue();
      Path rtxt = e.getKey().resolve("R.txt");
      if (pkg.equals(appPackage) || !Files.exists(rtxt) || Files.size(rtxt) == 0) continue;
      Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
      // a package whose R stands in the sources (androidx.cardview) keeps that one
      if (Files.exists(out) || Files.exists(build.resolve("app-src").resolve(pkg.replace('.', '/')).resolve("R.java"))) continue;
      TreeMap<String, List<String>> byType = new TreeMap<>();
      int missing = 0;
      for (String line : Files.readAllLines(rtxt)) {
        String[] f = line.split(" ", 4);
        if (f.length < 3) continue;
        String v = values.get(f[1] + " " + f[2]);
        if (v == null) { missing++; continue; }
        String[] tv = v.split(" ", 2);
        String decl = tv[0].equals("int[]")
            ? "public static final int[] " + f[2] + " = " + tv[1] + ";"
            : "public static final int " + f[2] + " = " + tv[1] + ";";
        byType.computeIfAbsent(f[1], k -> new ArrayList<>()).add(decl);
      }
      StringBuilder sb = new StringBuilder("/* Generated by AndroidPrep from R.txt. */\npackage ")
          .append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
      for (Map.Entry<String, List<String>> t : byType.entrySet()) {
        sb.append("  public static final class ").append(t.getKey()).append(" {\n    private ")
            .append(t.getKey()).append("() {}\n");
        for (String d : t.getValue()) sb.append("    ").append(d).append('\n');
        sb.append("  }\n");
      }
      sb.append("}\n");
      Files.createDirectories(out.getParent());
      Files.writeString(out, sb.toString());
      written++;
      // e.g. material 1.4.0 names a few appcompat 1.1.0 drawables that appcompat 1.3.1 dropped
      if (missing > 0) System.out.println("[AndroidPrep] " + pkg + ": skipped " + missing + " R.txt symbols that no merged resource defines");
    }
    System.out.println("[AndroidPrep] wrote " + written + " library R classes");
    // Other R packages the sources name (modules merged into this app): the app's R under that name
    String appR2 = Files.readString(appR);
    for (String pkg : rPackages) {
      Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
      if (Files.exists(out) || libPackages.containsValue(pkg)
          || Files.exists(build.resolve("app-src").resolve(pkg.replace('.', '/')).resolve("R.java"))) continue;
      Files.createDirectories(out.getParent());
      Files.writeString(out, appR2.replaceFirst("package " + Pattern.quote(appPackage) + ";", "package " + pkg + ";"));
      System.out.println("[AndroidPrep] app R copied as " + pkg + ".R");
    }
    Files.writeString(rStamp, rList);
  }

  /** Packages whose R class the sources import or name in full (x.y.R.layout.z). */
  static Set<String> rPackagesNamed(Path src) throws IOException {
    Set<String> out = new TreeSet<>();
    // A Kotlin import ends with the line, not with ';'.
    Pattern p = Pattern.compile("\\b((?:[a-z][a-z0-9_]*\\.)+[a-z][a-z0-9_]*)\\.R\\b(?=\\s*[;.]|[ \\t]*$)", Pattern.MULTILINE);
    List<Path> files;
    try (Stream<Path> s = Files.walk(src)) {
      files = s.filter(f -> f.toString().endsWith(".java") || f.toString().endsWith(".kt")).collect(Collectors.toList());
    }
    for (Path f : files) {
      Matcher m = p.matcher(Files.readString(f));
      while (m.find()) if (!m.group(1).equals("android")) out.add(m.group(1));
    }
    return out;
  }

  static String packageOf(Path manifest) throws IOException {
    if (!Files.exists(manifest)) return null;
    Matcher m = Pattern.compile("\\bpackage\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
    return m.find() ? m.group(1) : null;
  }

  static boolean hasFiles(Path dir) throws IOException {
    try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
  }

  static long newest(Path p) throws IOException {
    if (!Files.exists(p)) return 0;
    try (Stream<Path> s = Files.walk(p)) {
      return s.mapToLong(x -> x.toFile().lastModified()).max().orElse(0);
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }
}
