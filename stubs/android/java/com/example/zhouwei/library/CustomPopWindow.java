// Stand-in for the CustomPopWindow library (com.example.zhouwei.library), which the registry does not
// serve. This app only declares fields of this type and calls none of its members.
package com.example.zhouwei.library;

public class CustomPopWindow {
}
