import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * java AarClasses.java AAR_DIR OUT_DIR
 * For every *.aar in AAR_DIR, writes the entries of its classes.jar and libs/*.jar into OUT_DIR
 * (a class-path directory: target/classes or target/test-classes). Run by the JDK's single-file
 * source launcher, so it needs nothing but the JDK that runs Maven.
 */
public class AarClasses {
  public static void main(String[] args) throws IOException {
    Path in = Paths.get(args[0]);
    Path out = Paths.get(args[1]).toAbsolutePath().normalize();
    if (!Files.isDirectory(in)) return;
    int aars = 0, classes = 0;
    try (DirectoryStream<Path> ds = Files.newDirectoryStream(in, "*.aar")) {
      for (Path aar : ds) {
        aars++;
        try (ZipInputStream outer = new ZipInputStream(Files.newInputStream(aar))) {
          for (ZipEntry e; (e = outer.getNextEntry()) != null; ) {
            String n = e.getName();
            if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
              classes += copyJar(new ZipInputStream(new FilterInputStream(outer) {
                @Override public void close() {} // keep the outer stream open
              }), out);
            }
          }
        }
      }
    }
    System.out.println("AarClasses: " + aars + " AAR(s), " + classes + " file(s) -> " + out);
  }

  private static int copyJar(ZipInputStream jar, Path out) throws IOException {
    int n = 0;
    for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
      String name = e.getName();
      if (e.isDirectory() || name.equalsIgnoreCase("META-INF/MANIFEST.MF")) continue;
      Path dest = out.resolve(name).normalize();
      if (!dest.startsWith(out)) throw new IOException("bad entry " + name);
      Files.createDirectories(dest.getParent());
      Files.copy((InputStream) jar, dest, StandardCopyOption.REPLACE_EXISTING);
      n++;
    }
    return n;
  }
}
