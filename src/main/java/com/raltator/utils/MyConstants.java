/*
 * Shared constants: fifteen category labels starting with "All", and a DecimalFormat that groups
 * digits in threes using the default locale's separator, so 1234567 prints as "1,234,567" where
 * that separator is a comma.
 */
package com.raltator.utils;

import java.text.DecimalFormat;

public class MyConstants {
    public static final String[] categories = {
            "All",
            "Autos & Vehicles",
            "Comedy",
            "Entertainment",
            "Film & Animation",
            "Music",
            "Gaming",
            "How to & Style",
            "News & Politics",
            "People & Blogs",
            "Pets & Animals",
            "Science & Technology",
            "Sports",
            "Travel & Events",
            "Education"
    };

    public static final DecimalFormat countFormat = new DecimalFormat("#,###,###");
}
