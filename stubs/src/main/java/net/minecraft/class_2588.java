// Stand-in for Minecraft's TranslatableTextContent (class_2588): a lang key with arguments, resolved against the loaded en_us translations each time it is read.
package net.minecraft;

import java.util.Arrays;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class class_2588 implements class_7417 {
    private static final Pattern ARG_FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

    private final String key;
    private final String fallback;
    private final Object[] args;

    public class_2588(String key, String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    /** getKey. */
    public String method_11022() {
        return this.key;
    }

    /** getFallback. */
    public String method_48323() {
        return this.fallback;
    }

    /** getArgs. */
    public Object[] method_11023() {
        return this.args;
    }

    /**
     * The translation (else the fallback, else the key) with %s, %d and %N$s filled from the arguments (a text
     * argument gives its own string) and %% as "%". As in Minecraft, a template that can't be filled (unknown
     * format, argument missing, stray %) is shown as it is.
     */
    @Override
    public String asString() {
        String template = class_2477.method_10517().method_4679(this.key, this.fallback != null ? this.fallback : this.key);
        try {
            return fill(template);
        } catch (IllegalArgumentException e) {
            return template;
        }
    }

    private String fill(String template) {
        StringBuilder out = new StringBuilder();
        Matcher matcher = ARG_FORMAT.matcher(template);
        int next = 0;
        int end = 0;
        while (matcher.find(end)) {
            String plain = template.substring(end, matcher.start());
            if (plain.indexOf('%') != -1) {
                throw new IllegalArgumentException();
            }
            out.append(plain);
            String conversion = matcher.group(2);
            if ("%".equals(conversion) && matcher.end() - matcher.start() == 2) {
                out.append('%');
            } else if ("s".equals(conversion) || "d".equals(conversion)) {
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                out.append(argument(index));
            } else {
                throw new IllegalArgumentException("Unsupported format: " + matcher.group());
            }
            end = matcher.end();
        }
        String rest = template.substring(end);
        if (rest.indexOf('%') != -1) {
            throw new IllegalArgumentException();
        }
        return out.append(rest).toString();
    }

    private String argument(int index) {
        if (index < 0 || index >= this.args.length) {
            throw new IllegalArgumentException("Missing argument " + index);
        }
        Object arg = this.args[index];
        return arg instanceof class_2561 text ? text.getString() : String.valueOf(arg);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_2588 content && content.key.equals(this.key)
                && Objects.equals(content.fallback, this.fallback) && Arrays.equals(content.args, this.args);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.key, this.fallback, Arrays.hashCode(this.args));
    }
}
