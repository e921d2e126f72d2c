/*
 * Holds only an empty main method that does nothing.
 */
package com.bralaren.huifeng.activity;

public class Snippet {

    public static void main(String[] args) {
    }
}
