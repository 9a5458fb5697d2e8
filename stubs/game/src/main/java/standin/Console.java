// Stand-in for the host game: the screen and mouse of the campaign, as one shared console (standard input and output).
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.UncheckedIOException;

public class Console {
    public static PrintStream out = System.out;
    private static BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    private static boolean ended;
    // piped answers are echoed, so the output reads like the session it was
    public static boolean echo = System.console() == null;

    public static void setInput(String text) {
        in = new BufferedReader(new StringReader(text));
        ended = false;
    }

    public static boolean isEnded() {
        return ended;
    }

    public static String readLine() {
        try {
            String line = in.readLine();
            ended = line == null;
            return line;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // a number from 1 to max; 0 for an empty line (Escape), -1 when the input has ended
    public static int choose(int max) {
        while (true) {
            out.print("> ");
            String line = readLine();
            if (line == null) {
                out.println();
                return -1;
            }
            if (echo) {
                out.println(line);
            }
            line = line.trim();
            if (line.isEmpty()) {
                return 0;
            }
            try {
                int n = Integer.parseInt(line);
                if (n >= 1 && n <= max) {
                    return n;
                }
            } catch (NumberFormatException e) {
                // asked again below
            }
            out.println("Choose 1 to " + max + ".");
        }
    }

    // a value for a selector, kept within min..max; min when nothing usable is given
    public static float readValue(float min, float max) {
        out.print("value (" + (int) min + "-" + (int) max + ")> ");
        String line = readLine();
        if (echo) {
            out.println(line == null ? "" : line);
        }
        try {
            return Math.max(min, Math.min(max, Float.parseFloat(line.trim())));
        } catch (RuntimeException e) {
            return min;
        }
    }
}
