/*
 * Turns a part name into the code used in image file names, scanning the name in runs with one
 * regex. Runs of allowed characters are copied as they are, and every other run becomes "&", its
 * hex bytes and "&".
 */
package com.raldetix.biaoqingme.util;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * FacePart.Feature holds a part's name in the file-safe form its image names use
 * (<part>-<g>-<code>.layer-<n>.png): lower-case letters and digits stay, every run of other
 * characters becomes "&" and the upper-case hex of its UTF-8 bytes, closed by "&" when more
 * follows. "近视镜1" gives "&E8BF91E8A786E9959C&1".
 */
public class FeatureNames {
    /**
     * Only the allowed alternative has a group, so group(1) is null exactly for runs that must be
     * encoded. Upper-case letters count as other characters: "A" becomes "&41".
     */
    private static final Pattern RUNS = Pattern.compile("([a-z0-9]+)|[^a-z0-9]+");

    public static String toCode(String name) {
        StringBuilder code = new StringBuilder();
        Matcher m = RUNS.matcher(name);
        while (m.find()) {
            if (m.group(1) != null) {
                code.append(m.group(1));
            } else {
                code.append('&');
                for (byte b : m.group().getBytes(StandardCharsets.UTF_8)) {
                    // Masking with & 0xff keeps negative bytes from giving sign-extended hex, so
                    // each byte gives exactly two digits.
                    code.append(String.format("%02X", b & 0xff));
                }
                code.append('&');
            }
        }
        // Only a closing "&" at the very end is dropped: "a b" gives "a&20&b", "b " gives "b&20",
        // and an empty name gives "".
        if (code.length() > 0 && code.charAt(code.length() - 1) == '&') {
            code.setLength(code.length() - 1);
        }
        return code.toString();
    }
}
