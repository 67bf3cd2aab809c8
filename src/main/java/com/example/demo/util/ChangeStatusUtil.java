/*
 * Empty utility class with no members.
 */
package com.example.demo.util;

public class ChangeStatusUtil {
}
