package com.lanvotro.instrument;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Test {

    public static void main(String[] args) {
        // Negative lookahead: matches only when the input does not contain "loader.html"
        String patternRegex = "^(?!.*loader.html)";
        Pattern instance = Pattern.compile(patternRegex, Pattern.CASE_INSENSITIVE);
        String desiredValue = "file:///android_asset/loader.html";
        Matcher result = instance.matcher(desiredValue);
        // This input contains loader.html, so find() returns false and "result false" is printed.
        boolean b = result.find();
        System.out.println("result " + b);
    }
}
