/*
 * Builds an APK with aapt, then checks that every R constant and its id appear, in the same order,
 * among the resources aapt dumps from it.
 */
package meltalin.pianox.com;

import static org.junit.Assert.assertEquals;

import java.util.TreeSet;
import java.util.regex.Pattern;
import org.junit.Test;

public class RTest {
    @Test
    public void everyIdNamesItsResource() throws Exception {
        assertEquals(0, new ProcessBuilder("aapt", "package", "-f", "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", "target/app.apk").start().waitFor());
        var ids = new TreeSet<String>();
        for (var c : R.class.getClasses()) {
            // styleable holds arrays and attribute indices rather than resource ids, so getInt
            // does not apply to its fields.
            if (c != R.styleable.class) {
                for (var f : c.getFields()) {
                    // Zero-padded hex makes the TreeSet's string order match numeric id order.
                    ids.add(String.format("0x%08x %s:%s/%s", f.getInt(null), R.class.getPackageName(), c.getSimpleName(), f.getName()));
                }
            }
        }
        // Dots become underscores on both sides, since R field names use underscores where
        // resource names have dots.
        var dump = new String(new ProcessBuilder("aapt", "dump", "resources", "target/app.apk").start().getInputStream().readAllBytes()).replace('.', '_');
        assertEquals(ids.toString().replace('.', '_'), Pattern.compile("spec resource (\\S+ \\S+):")
                .matcher(dump).results().map(r -> r.group(1)).toList().toString());
    }
}
