/*
 * Screen dimensions kept as mutable statics that start at 0. The dialogs size their windows from
 * WIDTH.
 */
package com.example.qhb.dialogs;

public class Constants {

    public static int WIDTH = 0;
    public static int HEIGHT = 0;
}
