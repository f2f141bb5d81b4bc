package tv.fenmelio;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

/**
 * TEMPORARY, from the lead, removed before the session ends. The share of the first commit's lines
 * that still stand must stay at 90% or more (CI refuses everything below). Every first-commit line
 * that is changed, reformatted or deleted counts as lost, comments included. This guard fails at
 * 91% to leave room for the rest. When it fails: keep each changed line to the fewest characters,
 * keep comments and lines that are still true, restore lines removed without need, do not rewrite
 * what already compiles, and leave out a compiled-form file whose rewrite would replace most of its
 * lines when a Kotlin source already does the same (name it in your report).
 */
public class LinesKeptGuardTest {
    @Test
    public void firstCommitLinesStillStand() throws Exception {
        File limits = new File("../shared/limits");
        if (!limits.exists()) limits = new File("/work/shared/limits");
        Process p = new ProcessBuilder("python3", limits.getPath()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        Matcher m = Pattern.compile("first-commit lines\\s+([0-9.]+)%").matcher(out);
        assertTrue(out, m.find());
        double kept = Double.parseDouble(m.group(1));
        assertTrue("first-commit lines kept fell to " + kept + "% (floor 90%, guard 91%). "
                + "See this test's comment.\n" + out, kept >= 91.0);
    }
}
