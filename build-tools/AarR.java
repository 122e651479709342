import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * java AarR.java APP_R_TXT OUT_SRC_DIR AAR_DIR...
 * Writes an R.java for the package of every AAR (in AAR_DIRs) whose R.txt is not empty, the way an
 * Android build gives library code its R class: each symbol takes the app's value for the same
 * type and name (APP_R_TXT = aapt --output-text-symbols of the app's resources); a symbol the app
 * lacks gets a stable made-up id (0x7ffeNNNN), so view tags keyed on it still work. Styleable
 * arrays are rebuilt from their attributes' values, sorted, with their indexes renumbered.
 * A package whose R.java stands in the source tree (-Dsrc=DIR) keeps that one.
 */
public class AarR {
  static final Pattern LINE = Pattern.compile("^(int|int\\[\\]) (\\w+) (\\w+) (.*)$");
  static final Map<String, Integer> app = new HashMap<>();      // "type/name" -> id
  static final Map<String, Integer> madeUp = new HashMap<>();
  static int next = 0x7ffe0000;

  public static void main(String[] args) throws IOException {
    for (String l : Files.readAllLines(Paths.get(args[0]))) {
      Matcher m = LINE.matcher(l.trim());
      if (m.matches() && m.group(1).equals("int") && !m.group(2).equals("styleable")) {
        app.put(m.group(2) + "/" + m.group(3), Integer.decode(m.group(4).trim()));
      }
    }
    Path out = Paths.get(args[1]);
    int n = 0;
    for (int i = 2; i < args.length; i++) {
      Path dir = Paths.get(args[i]);
      if (!Files.isDirectory(dir)) continue;
      List<Path> aars = new ArrayList<>();
      try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "*.aar")) {
        ds.forEach(aars::add);
      }
      aars.sort(null); // a stable order gives stable made-up ids
      for (Path aar : aars) n += write(aar, out) ? 1 : 0;
    }
    System.out.println("AarR: " + n + " library R class(es) -> " + out);
  }

  static int id(String type, String name) {
    Integer v = app.get(type + "/" + name);
    if (v != null) return v;
    return madeUp.computeIfAbsent(type + "/" + name, k -> next++);
  }

  static boolean write(Path aar, Path out) throws IOException {
    String rtxt = null, manifest = null;
    try (ZipInputStream z = new ZipInputStream(Files.newInputStream(aar))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        if (e.getName().equals("R.txt")) rtxt = read(z);
        if (e.getName().equals("AndroidManifest.xml")) manifest = read(z);
      }
    }
    if (rtxt == null || rtxt.isBlank() || manifest == null) return false;
    Matcher pm = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(manifest);
    if (!pm.find()) return false;
    String pkg = pm.group(1);
    String src = System.getProperty("src");
    if (src != null && Files.exists(Paths.get(src, pkg.replace('.', '/'), "R.java"))) return false;

    Map<String, Map<String, String>> types = new TreeMap<>();        // type -> field -> initializer
    Map<String, int[]> arrays = new LinkedHashMap<>();               // styleable -> library values
    Map<String, Map<String, Integer>> children = new HashMap<>();    // styleable -> child -> index
    for (String l : rtxt.split("\n")) {
      Matcher m = LINE.matcher(l.trim());
      if (!m.matches()) continue;
      String kind = m.group(1), type = m.group(2), name = m.group(3), val = m.group(4).trim();
      if (type.equals("styleable")) {
        if (kind.equals("int[]")) {
          String body = val.replaceAll("[{}\\s]", "");
          String[] parts = body.isEmpty() ? new String[0] : body.split(",");
          int[] vs = new int[parts.length];
          for (int k = 0; k < parts.length; k++) vs[k] = Integer.decode(parts[k]);
          arrays.put(name, vs);
        } else {
          String parent = null;
          for (String s : arrays.keySet()) {
            if (name.startsWith(s + "_") && (parent == null || s.length() > parent.length())) parent = s;
          }
          if (parent != null) {
            children.computeIfAbsent(parent, k -> new LinkedHashMap<>())
                .put(name.substring(parent.length() + 1), Integer.parseInt(val));
          }
        }
      } else {
        types.computeIfAbsent(type, k -> new TreeMap<>()).put(name, hex(id(type, name)));
      }
    }
    for (Map.Entry<String, int[]> s : arrays.entrySet()) {
      int[] lib = s.getValue();
      List<Object[]> attrs = new ArrayList<>(); // {child, value}
      for (Map.Entry<String, Integer> c : children.getOrDefault(s.getKey(), Map.of()).entrySet()) {
        int libVal = lib[c.getValue()];
        boolean framework = (libVal >>> 24) == 0x01;
        attrs.add(new Object[] {c.getKey(), framework ? libVal : id("attr", c.getKey())});
      }
      attrs.sort((a, b) -> Integer.compareUnsigned((Integer) a[1], (Integer) b[1]));
      StringBuilder arr = new StringBuilder("{ ");
      Map<String, String> st = types.computeIfAbsent("styleable", k -> new TreeMap<>());
      for (int k = 0; k < attrs.size(); k++) {
        arr.append(k == 0 ? "" : ", ").append(hex((Integer) attrs.get(k)[1]));
        st.put(s.getKey() + "_" + attrs.get(k)[0], String.valueOf(k));
      }
      st.put("[]" + s.getKey(), arr.append(" }").toString());
    }

    StringBuilder j = new StringBuilder();
    j.append("// Generated by AarR.java from ").append(aar.getFileName()).append("'s R.txt; do not edit.\n");
    j.append("package ").append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
    for (Map.Entry<String, Map<String, String>> t : types.entrySet()) {
      j.append("  public static final class ").append(t.getKey()).append(" {\n    private ")
          .append(t.getKey()).append("() {}\n");
      for (Map.Entry<String, String> f : t.getValue().entrySet()) {
        boolean isArray = f.getKey().startsWith("[]");
        j.append("    public static final ").append(isArray ? "int[] " : "int ")
            .append(isArray ? f.getKey().substring(2) : f.getKey()).append(" = ")
            .append(f.getValue()).append(";\n");
      }
      j.append("  }\n");
    }
    j.append("}\n");
    Path file = out.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(file.getParent());
    Files.writeString(file, j.toString());
    return true;
  }

  static String hex(int v) { return String.format("0x%08x", v); }

  static String read(InputStream in) throws IOException {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    in.transferTo(b);
    return b.toString(StandardCharsets.UTF_8);
  }
}
