/*
 * At construction, builds a trie of nested maps with one level per character and END marking where
 * a word stops. replaceSensitiveWord then scans the text left to right, asking matchLength for a
 * word at each position and either masking it or copying one character.
 */
package com.bu54.teacher.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Masks sensitive words in chat text. The words come from the asset WORDS_ASSET (UTF-8, one a
 * line) and are kept in a character trie; without the asset nothing is masked.
 */
public class SensitivewordFilter {
    private static final int MIN_MATCH = 1;
    private static final String WORDS_ASSET = "sensitive_words.txt";
    private static final String END = "end";
    /**
     * Letters are Character keys and a word end is the String END, so the marker never collides
     * with a letter key.
     */
    private final Map<Object, Object> root = new HashMap<Object, Object>();

    public SensitivewordFilter(Context context) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(WORDS_ASSET), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                addWord(line.trim());
            }
        } catch (IOException e) {
            // An error partway through the file keeps the words already added.
            LogUtil.d("no sensitive word list: " + e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void addWord(String word) {
        // Blank lines are skipped, so an empty word never marks the root itself as a match.
        if (word.length() == 0) {
            return;
        }
        Map<Object, Object> node = root;
        for (int i = 0; i < word.length(); i++) {
            Character ch = word.charAt(i);
            Map<Object, Object> next = (Map<Object, Object>) node.get(ch);
            if (next == null) {
                next = new HashMap<Object, Object>();
                node.put(ch, next);
            }
            node = next;
        }
        node.put(END, Boolean.TRUE);
    }

    /** Length of the word starting at begin (shortest or longest by matchType), 0 when none. */
    @SuppressWarnings("unchecked")
    private int matchLength(String txt, int begin, int matchType) {
        Map<Object, Object> node = root;
        int found = 0;
        for (int i = begin; i < txt.length(); i++) {
            node = (Map<Object, Object>) node.get(txt.charAt(i));
            if (node == null) {
                break;
            }
            if (node.containsKey(END)) {
                found = i - begin + 1;
                // MIN_MATCH stops at the shortest word; any other matchType keeps walking for the
                // longest. With the words "ab" and "abc", the text "abcd" gives 2 at begin 0 with
                // MIN_MATCH, else 3.
                if (matchType == MIN_MATCH) {
                    break;
                }
            }
        }
        return found;
    }

    /** Replaces every character of each sensitive word with replaceChar. */
    public String replaceSensitiveWord(String txt, int matchType, String replaceChar) {
        if (txt == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < txt.length()) {
            // After a hit the scan jumps past the word, so matches never overlap; "abcd" with "*"
            // in longest mode becomes "***d".
            int len = matchLength(txt, i, matchType);
            if (len > 0) {
                for (int k = 0; k < len; k++) {
                    // replaceChar goes in once per masked character, so a replacement longer than
                    // one character makes the output longer than the input.
                    sb.append(replaceChar);
                }
                i += len;
            } else {
                sb.append(txt.charAt(i));
                i++;
            }
        }
        return sb.toString();
    }
}
