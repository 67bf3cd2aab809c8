package com.example.demo.util;

import java.util.Random;

public class RandomUtils {

    private static final Random random = new Random();

    public static String generateNumberString(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }
}
