// Turns a committed R.java into the id pins for aapt:
//   public-xml mode: res/values/public.xml (<public type name id/> + <item type="id"/> for ids), aapt 1
//   stable-ids mode: lines "pkg:type/name = 0x7f..", aapt2 link --stable-ids
// Run with the JDK's single-file launcher:
//   java RToPublicXml.java public-xml|stable-ids <R.java> <out file> <package> <res dir>...
// Resource names are recovered from the res dirs, since R mangles '.' to '_' (AppTheme.Compat -> AppTheme_Compat).
// Fields with no matching resource are reported and left out (aapt 1 fails on an undefined public symbol).
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

public class RToPublicXml {
    /**
     * Tags in a values file whose name attribute names a resource of that tag's type; the three
     * -array tags are stored under "array" by scanRes.
     */
    static final Set<String> VALUE_TAGS = Set.of("string", "color", "dimen", "bool", "integer", "style", "attr",
            "array", "string-array", "integer-array", "plurals", "drawable", "fraction", "id");

    public static void main(String[] a) throws Exception {
        // At least mode, R.java, out file and package are needed; with no res dirs every field
        // ends up missing and nothing is pinned.
        if (a.length < 4) throw new IllegalArgumentException("usage: public-xml|stable-ids R.java out package resdir...");
        String mode = a[0], pkg = a[3];
        // Filled before R.java is read, so each mangled field name can be turned back into its
        // resource name.
        Map<String, String> realNames = new HashMap<>(); // "type/mangled" -> real name
        for (int i = 4; i < a.length; i++) scanRes(Paths.get(a[i]), realNames);

        String src = Files.readString(Paths.get(a[1]));
        // Comments are removed first so that a commented-out field or the word "class" in a doc
        // comment cannot match below.
        src = src.replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("//[^\n]*", "");
        // class headers and "int name = value" declarators, in source order
        Matcher m = Pattern.compile("class\\s+(\\w+)|\\bint\\s+((?:\\w+\\s*=\\s*(?:0x[0-9a-fA-F]+|\\d+)\\s*,?\\s*)+);").matcher(src);
        // Splits one statement such as "int a=0x7f010000, b=0x7f010001;" into name and value
        // pairs; "int[]" never matches the outer pattern because it needs whitespace after "int".
        Pattern decl = Pattern.compile("(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)");
        String type = null;
        // Sorted by id, so both output formats list entries in ascending id order.
        TreeMap<Integer, String[]> byId = new TreeMap<>();
        List<String> missing = new ArrayList<>();
        // Type to the first type byte seen, and byte to the first type seen: together they catch a
        // type split over two bytes and two types sharing a byte.
        Map<String, Integer> typeByte = new HashMap<>();
        Map<Integer, String> typeOfByte = new HashMap<>();
        Set<String> errors = new LinkedHashSet<>();
        while (m.find()) {
            // Closing braces are not tracked, so each field counts under the most recent class
            // header.
            if (m.group(1) != null) { type = m.group(1); continue; }
            // The outer R class and styleable are skipped; styleable ints are indexes into attr
            // arrays, not resource ids.
            if (type == null || type.equals("R") || type.equals("styleable")) continue;
            Matcher d = decl.matcher(m.group(2));
            while (d.find()) {
                // decode reads both forms, "0x7f040012" and plain decimal.
                int id = Integer.decode(d.group(2)) ;
                String real = realNames.get(type + "/" + d.group(1));
                if (real == null) { missing.add(type + "/" + d.group(1)); continue; }
                // The package's type byte, e.g. (0x7f040012 >> 16) & 0xff = 0x04.
                int b = (id >> 16) & 0xff;
                Integer tb = typeByte.putIfAbsent(type, b);
                if (tb != null && tb != b)
                    errors.add(String.format("%s/%s has type byte 0x%02x, other %s entries 0x%02x", type, real, b, type, tb));
                String other = typeOfByte.putIfAbsent(b, type);
                if (other != null && !other.equals(type))  // aapt 1 refuses; aapt2 10 silently writes a broken table
                    errors.add(String.format("types %s and %s both use type byte 0x%02x", other, type, b));
                // A non-null previous value means two fields share one id.
                String[] prev = byId.put(id, new String[] {type, real});
                if (prev != null)
                    errors.add(String.format("id 0x%08x used by %s/%s and %s/%s", id, prev[0], prev[1], type, real));
            }
        }
        // aapt 1 insists on attr being type 0x01 (LOG_ALWAYS_FATAL "First type is not attr!", exit 134)
        String first = typeOfByte.get(1);
        // A build with no attr fields counts as attr at 0x01; this only warns and does not stop
        // the run.
        if (mode.equals("public-xml") && ((first != null && !first.equals("attr")) || typeByte.getOrDefault("attr", 1) != 1))
            System.err.printf("RToPublicXml: WARNING type 0x01 is %s, attr is 0x%02x: aapt 1 will abort (\"First type is not attr!\"); use aapt2%n",
                    first, typeByte.getOrDefault("attr", 1));
        // Missing fields are listed only with RPUB_VERBOSE set; their count is always printed at
        // the end.
        if (System.getenv("RPUB_VERBOSE") != null) for (String s : missing) System.err.println("RToPublicXml: WARNING no resource for R." + s.replace('/', '.') + ", not pinned");
        // Exits before writing, so an existing output file keeps its old contents.
        if (!errors.isEmpty()) {
            errors.forEach(e -> System.err.println("RToPublicXml: ERROR " + e));
            System.exit(1);
        }

        StringBuilder out = new StringBuilder();
        if (mode.equals("public-xml")) {
            out.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- generated from ").append(a[1]).append(" -->\n<resources>\n");
            for (var e : byId.entrySet())
                out.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", e.getValue()[0], e.getValue()[1], e.getKey()));
            // aapt 1 checks <public> before it compiles layouts, so ids made by "@+id/x" count as undefined: define them here
            for (var e : byId.entrySet())
                if (e.getValue()[0].equals("id")) out.append(String.format("  <item type=\"id\" name=\"%s\"/>\n", e.getValue()[1]));
            out.append("</resources>\n");
        } else if (mode.equals("stable-ids")) {
            // One line per id, e.g. "pkg:string/app_name = 0x7f0b0001".
            for (var e : byId.entrySet())
                out.append(String.format("%s:%s/%s = 0x%08x\n", pkg, e.getValue()[0], e.getValue()[1], e.getKey()));
        } else throw new IllegalArgumentException("mode " + mode);
        Path o = Paths.get(a[2]);
        // The path is made absolute first, so a bare file name still has a parent directory to
        // create.
        Files.createDirectories(o.toAbsolutePath().getParent());
        Files.writeString(o, out, StandardCharsets.UTF_8);
        System.err.printf("RToPublicXml: %d ids pinned, %d R fields without a resource -> %s%n", byId.size(), missing.size(), o);
    }

    /**
     * Does what R does to names: "AppTheme.Compat" and "a-b" become "AppTheme_Compat" and "a_b".
     */
    static String mangle(String name) { return name.replaceAll("[.:-]", "_"); }

    /**
     * putIfAbsent keeps the first real name found for a key, in order of the res dir arguments and
     * the walk.
     */
    static void put(Map<String, String> names, String type, String name) { names.putIfAbsent(type + "/" + mangle(name), name); }

    /**
     * The resource type is the folder name up to its first '-': "drawable-hdpi" gives drawable,
     * "values-v21" gives values; a path that is not a directory is skipped quietly.
     */
    static void scanRes(Path res, Map<String, String> names) throws IOException {
        if (!Files.isDirectory(res)) return;
        var dbf = DocumentBuilderFactory.newInstance();
        Pattern plusId = Pattern.compile("@\\+id/([\\w.]+)");
        List<Path> files;
        // The walk is collected into a list so its stream is closed before any file is read.
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
        for (Path f : files) {
            String dir = f.getParent().getFileName().toString(), type = dir.split("-")[0], file = f.getFileName().toString();
            if (type.equals("values")) {
                if (!file.endsWith(".xml")) continue;
                try {
                    Element root = dbf.newDocumentBuilder().parse(f.toFile()).getDocumentElement();
                    // Only direct children of the root are read; attrs nested in declare-styleable
                    // are handled below.
                    for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                        if (!(n instanceof Element)) continue;
                        Element e = (Element) n;
                        String tag = e.getTagName(), name = e.getAttribute("name");
                        if (name.isEmpty()) continue;
                        // An item takes its type from the type attribute, e.g. <item type="id"
                        // name="x"/> gives id/x.
                        if (tag.equals("item") && !e.getAttribute("type").isEmpty()) put(names, e.getAttribute("type"), name);
                        else if (VALUE_TAGS.contains(tag)) put(names, tag.endsWith("-array") ? "array" : tag, name);
                        else if (tag.equals("declare-styleable")) {
                            NodeList attrs = e.getElementsByTagName("attr");
                            for (int i = 0; i < attrs.getLength(); i++) {
                                String an = ((Element) attrs.item(i)).getAttribute("name");
                                // Names with the android: prefix are framework attrs, which get no
                                // field in the app's R.
                                if (!an.startsWith("android:")) put(names, "attr", an);
                            }
                        }
                    }
                } catch (Exception ex) {
                    // The names in a skipped file stay unknown, so its R fields are later reported
                    // as missing.
                    System.err.println("RToPublicXml: skipping unparsable " + f + ": " + ex.getMessage());
                }
            } else {
                // A file resource is named by the part before the first dot: "bg.9.png" gives
                // "bg".
                put(names, type, file.contains(".") ? file.substring(0, file.indexOf('.')) : file);
                if (file.endsWith(".xml")) {
                    // Any XML outside values, such as a layout or menu, can declare ids with
                    // "@+id/name".
                    Matcher m = plusId.matcher(Files.readString(f, StandardCharsets.UTF_8));
                    while (m.find()) put(names, "id", m.group(1));
                }
            }
        }
    }
}
